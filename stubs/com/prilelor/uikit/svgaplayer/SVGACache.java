// Stand-in for the SVGA animation player's file cache: movie files kept under the app's cache
// folder, named by the MD5 of their URL.
package com.prilelor.uikit.svgaplayer;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SVGACache {

    public enum Type { DEFAULT, FILE }

    private static Type type = Type.DEFAULT;
    private static String cacheDir = "/";

    private SVGACache() {
    }

    public static void onCreate(Context context) {
        onCreate(context, Type.DEFAULT);
    }

    public static void onCreate(Context context, Type cacheType) {
        type = cacheType;
        cacheDir = context.getCacheDir().getAbsolutePath() + "/svga/";
        new File(cacheDir).mkdirs();
    }

    public static boolean isDefaultCache() {
        return type == Type.DEFAULT;
    }

    public static boolean isCached(String cacheKey) {
        return buildSvgaFile(cacheKey).exists();
    }

    public static String buildCacheKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(url.hashCode());
        }
    }

    public static File buildSvgaFile(String cacheKey) {
        if ("/".equals(cacheDir) && SvgaApplication.getDefaultApplication() != null) {
            onCreate(SvgaApplication.getDefaultApplication(), type);
        }
        return new File(cacheDir, cacheKey + ".svga");
    }
}
