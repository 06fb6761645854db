/*
 * Loads three Roboto font files from the system font directory into a static map keyed by file
 * name, and hands them out through a lazily created shared instance. Each load falls back to a
 * built-in typeface when the file cannot be read. Lookups of unknown names return the default
 * typeface, so getTypeface never returns null.
 */
package com.pelvefen.masti.util.tools;

import android.graphics.Typeface;
import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

public class TypefaceManager {
    private static TypefaceManager instance;
    /**
     * The map is static, so every instance reads and refills the same map, including instances
     * made with the public constructor.
     */
    private static Map typefaces;
    private static final String fontDir;

    static {
        instance = null;
        // The root directory is /system on a typical device, which gives /system/fonts/.
        fontDir = Environment.getRootDirectory() + "/fonts/";
        typefaces = new HashMap();
    }

    public TypefaceManager() {
        super();
        this.loadTypefaces();
    }

    public static TypefaceManager getInstance() {
        if (TypefaceManager.instance == null) {
            TypefaceManager.instance = new TypefaceManager();
        }
        return TypefaceManager.instance;
    }

    /**
     * A null name or any name other than the three loaded keys yields Typeface.DEFAULT.
     */
    public Typeface getTypeface(String fontName) {
        Typeface typeface = (Typeface) TypefaceManager.typefaces.get(fontName);
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        return typeface;
    }

    public void loadTypefaces() {
        try {
            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder.append(TypefaceManager.fontDir);
            pathBuilder.append("Roboto-Bold.ttf");
            String path = pathBuilder.toString();
            TypefaceManager.typefaces.put("Roboto-Bold.ttf", Typeface.createFromFile(path));
        } catch (Exception ignored) {
            // If the file is missing or unreadable, the key still gets a built-in bold face, so
            // all three keys are present after loading.
            TypefaceManager.typefaces.put("Roboto-Bold.ttf", Typeface.DEFAULT_BOLD);
        }

        try {
            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder.append(TypefaceManager.fontDir);
            pathBuilder.append("Roboto-Medium.ttf");
            String path = pathBuilder.toString();
            TypefaceManager.typefaces.put("Roboto-Medium.ttf", Typeface.createFromFile(path));
        } catch (Exception ignored) {
            TypefaceManager.typefaces.put("Roboto-Medium.ttf", Typeface.DEFAULT_BOLD);
        }

        try {
            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder.append(TypefaceManager.fontDir);
            pathBuilder.append("Roboto-Regular.ttf");
            String path = pathBuilder.toString();
            TypefaceManager.typefaces.put("Roboto-Regular.ttf", Typeface.createFromFile(path));
        } catch (Exception ignored) {
            TypefaceManager.typefaces.put("Roboto-Regular.ttf", Typeface.DEFAULT);
        }
    }
}
