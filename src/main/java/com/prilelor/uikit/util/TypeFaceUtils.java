package com.prilelor.uikit.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the app's Roboto typefaces by font file name ("Roboto-Medium.ttf"), each made once.
 * A font file shipped in the app's assets is used; without it the system face of the same
 * weight and style stands in.
 */
public final class TypeFaceUtils {

    private static final TypeFaceUtils INSTANCE = new TypeFaceUtils();

    private final Map<String, Typeface> cache = new HashMap<>();
    private Context appContext;

    private TypeFaceUtils() {
    }

    public static TypeFaceUtils getInstance() {
        return INSTANCE;
    }

    /** Gives the asset manager to read font files from; the text views call it as they are made. */
    public void attach(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public synchronized Typeface getTypeFace(String fontFile) {
        Typeface face = cache.get(fontFile);
        if (face == null) {
            face = fromAssets(fontFile);
            if (face == null) {
                face = systemFace(fontFile);
            }
            cache.put(fontFile, face);
        }
        return face;
    }

    private Typeface fromAssets(String fontFile) {
        if (appContext == null) {
            return null;
        }
        try {
            return Typeface.createFromAsset(appContext.getAssets(), fontFile);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Typeface systemFace(String fontFile) {
        String name = fontFile.toLowerCase();
        boolean italic = name.contains("italic");
        if (name.contains("black")) {
            return Typeface.create(Typeface.create("sans-serif-black", Typeface.NORMAL), italic ? Typeface.ITALIC : Typeface.NORMAL);
        }
        if (name.contains("bold")) {
            return Typeface.create(Typeface.SANS_SERIF, italic ? Typeface.BOLD_ITALIC : Typeface.BOLD);
        }
        if (name.contains("medium")) {
            return Typeface.create(Typeface.create("sans-serif-medium", Typeface.NORMAL), italic ? Typeface.ITALIC : Typeface.NORMAL);
        }
        return Typeface.create(Typeface.SANS_SERIF, italic ? Typeface.ITALIC : Typeface.NORMAL);
    }
}
