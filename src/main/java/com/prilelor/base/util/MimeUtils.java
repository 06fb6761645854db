package com.prilelor.base.util;

import android.webkit.MimeTypeMap;

public abstract class MimeUtils {
  public static String getMimeType(String paramString) {
    String str;
    if (!isBlank(paramString)) {
      paramString = paramString.toLowerCase();
      str = MimeTypeMap.getSingleton().getMimeTypeFromExtension(paramString);
    } else {
      str = "*/*";
    } 
    return str;
  }
  
  public static boolean isBlank(String paramString) {
    boolean bool;
    if (paramString == null || paramString.trim().length() == 0) {
      bool = true;
    } else {
      bool = false;
    } 
    return bool;
  }
}
