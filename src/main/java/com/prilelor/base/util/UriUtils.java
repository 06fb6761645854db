/*
 * Delegates to AppUtils.getFileUri, so a file outside the provider's configured paths yields null.
 */
package com.prilelor.base.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Shareable file URIs (see {@link AppUtils#getFileUri}). */
public final class UriUtils {

    private UriUtils() {
    }

    public static Uri getUriFromFile(Context context, File file) {
        return AppUtils.getFileUri(context, file);
    }
}
