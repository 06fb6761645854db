/*
 * Writes a Bitmap to a file path as JPEG or PNG and reports the outcome as a boolean rather than
 * throwing for ordinary exceptions; saveBitmap picks the format from the file name and hands off
 * to saveBitmapAs.
 */
package com.prilelor.livevoice.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

public abstract class ByteCodec {

    public static boolean saveBitmap(Bitmap bitmap, String str, int i) {
        // Only a ".jpg" suffix, in any case, selects JPEG; for example "a.JPG" gives JPEG, while
        // "a.jpeg" or "a.webp" fall back to PNG.
        return saveBitmapAs(bitmap, str, i, str.toLowerCase().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG);
    }

    public static boolean saveBitmapAs(Bitmap bitmap, String str, int i, Bitmap.CompressFormat compressFormat) {
        if (bitmap == null || str == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            FileOutputStream fileOutputStream2 = new FileOutputStream(str);
            fileOutputStream = fileOutputStream2;
            bitmap.compress(compressFormat, i, fileOutputStream2);
            try {
                fileOutputStream2.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } catch (Exception e2) {
            CommonUtils.logWarning("Utils bitmapToFile met an exception:" + e2);
            e2.printStackTrace();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            return false;
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
    }

}
