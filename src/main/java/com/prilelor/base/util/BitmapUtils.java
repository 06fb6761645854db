/*
 * Writes an Android Bitmap to a file and reports success as a boolean. saveBitmap picks the image
 * format from the path and hands off to compressToFile, which opens the stream, compresses into it
 * and closes it. Failures are logged instead of thrown.
 */
package com.prilelor.base.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import com.prilelor.base.util.AppUtils.LogUtils2;

public abstract class BitmapUtils {
    public static boolean saveBitmap(Bitmap bmp, String imgpath, int quality) {
        // Only a ".jpg" suffix, in any letter case, selects JPEG; every other path gets PNG.
        // imgpath must be non-null, since toLowerCase runs before any null check.
        return compressToFile(bmp, imgpath, quality, imgpath.toLowerCase().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG);
    }

    public static boolean compressToFile(Bitmap bmp, String path, int quality, Bitmap.CompressFormat format) {
        boolean z = false;
        // A null bitmap or path returns false without opening any file.
        if (!(bmp == null || path == null)) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(path);
                bmp.compress(format, quality, fileOutputStream);
                z = true;
            } catch (Exception e) {
                LogUtils2.log("Utils bitmapToFile met an exception:" + e);
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return z;
    }
}
