/*
 * Static helpers that report memory and package details, hide the soft keyboard, reject repeated
 * clicks, read a length-tagged text trailer from a file and restart the app on a cleared task.
 * Most methods stand alone. isFastClick keeps one static timestamp shared by every caller, and
 * restartApp goes through startActivityClearTask. Most failures are caught, printed and turned
 * into a fallback such as 1, an empty string or null.
 */
package com.prilelor.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.prilelor.base.AppBase;
import com.prilelor.livevoice.utils.LanguageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public abstract class DeviceUtils {
  /**
   * Time in milliseconds of the previous isFastClick call. It starts at 0, so the first call
   * counts as a slow click.
   */
  private static long lastClickTime;
  
  public static String getMemoryInfo() {
    ActivityManager activityManager = (ActivityManager)AppBase.getInstance().getSystemService("activity");
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    activityManager.getMemoryInfo(memoryInfo);
    // Integer division by 1048576 bytes per MiB drops the fraction before the cast, so 1536.7 MiB
    // prints as 1536.0. The percentage uses double division: 1536 MiB free of 3072 MiB gives
    // percentAvail:50.0.
    long l = memoryInfo.availMem / 1048576L;
    return "availableMegs:" + (double) l + "|percentAvail:" + ((double) memoryInfo.availMem / memoryInfo.totalMem * 100.0D);
  }
  
  public static String getPackageCodePath(Context paramContext) {
    String str;
    if (paramContext != null) {
      str = paramContext.getPackageCodePath();
    } else {
      str = null;
    } 
    return str;
  }
  
  /**
   * Decodes the bytes at paramInt and paramInt + 1 as a little-endian short. For example, {0x05,
   * 0x00} gives 5 and {0x34, 0x12} gives 4660. The result is negative when the second byte is 0x80
   * or more, so callers mask it.
   */
  private static short getShort(byte[] paramArrayOfbyte, int paramInt) {
    ByteBuffer byteBuffer = ByteBuffer.allocate(2);
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    byteBuffer.put(paramArrayOfbyte[paramInt]);
    byteBuffer.put(paramArrayOfbyte[paramInt + 1]);
    return byteBuffer.getShort(0);
  }
  
  public static int getVersionCode(Context paramContext) {
    // A null Context and an unknown package both fall back to version code 1.
    if (paramContext == null)
      return 1; 
    try {
      return paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      nameNotFoundException.printStackTrace();
      return 1;
    } 
  }
  
  public static String getVersionName(Context paramContext) {
    try {
      PackageInfo packageInfo = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0);
      return packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      nameNotFoundException.printStackTrace();
      return "";
    } 
  }
  
  public static Locale getLocale(Context paramContext) {
    return LanguageUtils.getLocale(paramContext);
  }
  
  public static void hideSoftInput(Activity paramActivity) {
    if (paramActivity != null)
      ((InputMethodManager)paramActivity.getSystemService("input_method")).hideSoftInputFromWindow(paramActivity.getWindow().getDecorView().getWindowToken(), 2); 
  }
  
  public static final boolean isMarshmallowOrLater() {
    return isSdkAtLeast(23);
  }
  
  public static boolean isSdkAtLeast(int paramInt) {
    boolean bool;
    if (Build.VERSION.SDK_INT >= paramInt) {
      bool = true;
    } else {
      bool = false;
    } 
    return bool;
  }
  
  public static boolean isFastClick() {
    boolean bool;
    long l = System.currentTimeMillis();
    // The timestamp is updated even when a click is rejected, so each gap is measured from the
    // previous call, not the previous accepted one. Calls at t, t+800 and t+1600 ms return false,
    // true, true.
    if (l - lastClickTime < 1000L) {
      bool = true;
    } else {
      bool = false;
    } 
    lastClickTime = l;
    return bool;
  }
  
  // Reads a UTF-8 text stored just before the file's last two bytes, which hold its length (little-endian).
  public static String readTrailingText(File paramFile) {
    try (RandomAccessFile randomAccessFile = new RandomAccessFile(paramFile, "r")) {
      long length = randomAccessFile.length();
      byte[] lengthBytes = new byte[2];
      long lengthOffset = length - 2;
      randomAccessFile.seek(lengthOffset);
      randomAccessFile.readFully(lengthBytes);
      // The mask reads the length as unsigned, 0 to 65535. In a 100-byte file ending 0x05 0x00,
      // the length is 5 and the text is read from offsets 93 to 97.
      int textLength = getShort(lengthBytes, 0) & 0xFFFF;
      byte[] textBytes = new byte[textLength];
      // A file under two bytes, or a length longer than what precedes it, makes seek or readFully
      // throw IOException, and the method returns null.
      randomAccessFile.seek(lengthOffset - textLength);
      randomAccessFile.readFully(textBytes);
      return new String(textBytes, "utf-8");
    } catch (FileNotFoundException fileNotFoundException) {
      fileNotFoundException.printStackTrace();
    } catch (IOException iOException) {
      iOException.printStackTrace();
    } 
    return null;
  }
  
  public static void startActivityClearTask(Context paramContext, Class paramClass) {
    Intent intent = new Intent(paramContext, paramClass);
    // CLEAR_TASK takes effect only together with NEW_TASK: the target's existing task is emptied
    // before the activity starts. NEW_TASK also lets a non-activity Context start it.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    paramContext.startActivity(intent);
  }
  
  /** Starts the app again at the given activity on a fresh task, so a changed language applies. */
  public static void restartApp(Context paramContext, Class paramClass) {
    startActivityClearTask(paramContext, paramClass);
  }

  public static void updateResourcesLocale(Resources paramResources, Locale paramLocale) {
    try {
      DisplayMetrics displayMetrics = paramResources.getDisplayMetrics();
      Configuration configuration = paramResources.getConfiguration();
      // Edits the Configuration object from getConfiguration in place, then pushes it back. Any
      // exception is printed and swallowed.
      configuration.locale = paramLocale;
      paramResources.updateConfiguration(configuration, displayMetrics);
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      return;
    } 
  }
}
