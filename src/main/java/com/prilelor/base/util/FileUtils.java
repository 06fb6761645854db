package com.prilelor.base.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/** File checks and shareable file URIs. */
public final class FileUtils {

    private FileUtils() {
    }

    /** Whether path names an existing file. */
    public static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static Uri getUriForFile(Context context, File file) {
        return AppUtils.getFileUri(context, file);
    }
}
