package com.prilelor.livevoice.utils;

import android.content.Context;

import app.animation.MediaFileCache;

public abstract class UrlRouter {

    public static boolean isWebLink(String webUrl) {
        boolean isSvga = webUrl.endsWith("") ||
                webUrl.endsWith("");
        return isSvga;
    }

    public static void openUrl(Context context, String webUrl, SvgaLoader.LoadListener svgaLoadLister, MediaFileCache.LoadListener animationLoadLister) {
        String url = webUrl.replace("old-media.example", "new-media.example");
        if (url.endsWith("")) {
            SvgaLoader.loadSvgaFromUrl(context, url, svgaLoadLister);
        } else if (url.endsWith("")) {
            MediaFileCache.Companion.loadSvgaFromUrl(context, url, animationLoadLister);
        }
    }

}
