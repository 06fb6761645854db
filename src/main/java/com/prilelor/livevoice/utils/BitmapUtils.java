/*
 * Thin wrappers over BitmapFactory. fromBase64 turns both an empty string and malformed input into
 * null instead of an exception.
 */
package com.prilelor.livevoice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

/** Bitmaps from resources and from the Base64 images the server sends (captcha pieces). */
public abstract class BitmapUtils {

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** Null for empty or undecodable text. */
    public static Bitmap fromBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // Base64.decode throws on bad Base64, which is caught below; bytes that decode but
            // hold no image make decodeByteArray return null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, so calling it twice is harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
