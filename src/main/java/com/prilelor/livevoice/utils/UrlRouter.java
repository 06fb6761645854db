/*
 * Routes animation URLs to a loader according to their ending, checks URL schemes, and wraps
 * media-cache downloads in simple callbacks.
 */
package com.prilelor.livevoice.utils;

import androidx.core.util.Consumer;
import android.content.Context;

import app.animation.MediaFileCache;

public abstract class UrlRouter {

    public static boolean isWebLink(String webUrl) {
        // Tests two endings; webUrl must not be null, because endsWith is called on it directly.
        boolean isSvga = webUrl.endsWith("") ||
                webUrl.endsWith("");
        return isSvga;
    }

    public static void openUrl(Context context, String webUrl, SvgaLoader.LoadListener svgaLoadLister, MediaFileCache.LoadListener animationLoadLister) {
        // The host text is rewritten before routing, so the loaders receive the replaced host; a
        // url without that text passes through unchanged.
        String url = webUrl.replace("old-media.example", "new-media.example");
        // The first matching ending wins; a url matching neither is ignored, and no listener is
        // called.
        if (url.endsWith("")) {
            SvgaLoader.loadSvgaFromUrl(context, url, svgaLoadLister);
        } else if (url.endsWith("")) {
            MediaFileCache.Companion.loadSvgaFromUrl(context, url, animationLoadLister);
        }
    }

    public static boolean isValidUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Downloads url into the media cache; onFile gets the cached file's path. */
    public static void download(Context context, String url, Consumer<String> onFile, Runnable onError) {
        MediaFileCache.Companion.download(context, url, new MediaFileCache.LoadListener() {
            @Override
            public void loadSuccess(java.io.File file) {
                // Only the absolute path reaches the caller; on failure the error text is dropped,
                // and onError runs without it.
                onFile.accept(file.getAbsolutePath());
            }

            @Override
            public void loadFailed(String error) {
                onError.run();
            }
        });
    }
}
