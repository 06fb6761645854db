/*
 * Stores small per-project values in one private SharedPreferences file. Plain strings and ints go
 * under their own keys, a project's Last-Modified goes under "<project>:LastModified", and its
 * ProjectDetail goes as Gson JSON under "<project>:Detail". Every method reaches the file through
 * prefs, so they all share one store. Writes use apply, which updates the in-memory value at once
 * and writes to disk in the background. A missing string reads as "" and a missing int as 0.
 */
package com.prilelor.apisdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.prilelor.apisdk.beans.preload.ProjectDetail;

/**
 * The preload's own preferences: each web package's installed version, its Last-Modified and its
 * project detail (as JSON).
 */
public final class SpUtils {

    /**
     * Name of the preferences file; renaming it would leave every value saved under the old name
     * unread.
     */
    private static final String FILE = "preload_download";

    private SpUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key yields "", which getProjectDetail reads as "no detail saved".
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** A stored download value (such as a package's Last-Modified) by its key; "" when none. */
    public static String getDownloadString(Context context, String key) {
        return getString(context, key);
    }

    public static void saveLastModified(Context context, String projectName, String lastModified) {
        // A null value is stored as "", so a later read can't tell it from a value that was never
        // saved; for project "home" the key is "home:LastModified".
        putString(context, projectName + ":LastModified", lastModified == null ? "" : lastModified);
    }

    public static ProjectDetail getProjectDetail(Context context, String projectName) {
        String json = getString(context, projectName + ":Detail");
        // Empty means never saved, or cleared by saving a null detail; anything else is rebuilt by
        // Gson.
        return json.isEmpty() ? null : new Gson().fromJson(json, ProjectDetail.class);
    }

    public static void saveProjectDetail(Context context, String projectName, ProjectDetail detail) {
        // A null detail is written as "", so the next getProjectDetail returns null.
        putString(context, projectName + ":Detail", detail == null ? "" : new Gson().toJson(detail));
    }

    public static void putProjectDetail(Context context, String projectName, ProjectDetail detail) {
        saveProjectDetail(context, projectName, detail);
    }
}
