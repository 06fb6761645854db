/*
 * Stores identifier strings in two SharedPreferences files: the key device_id goes to the file
 * named at construction, and every other key goes to snssdk_openudid. put, get and remove2 all
 * pick their file through getPrefs, and remove2 also calls the parent's remove2.
 */
package app.log.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsIdStore extends BasePrefs {
    public final SharedPreferences devicePrefs;
    public final SharedPreferences openUdidPrefs;

    public PrefsIdStore(Context context, String sharePreferecesName) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }

        this.openUdidPrefs = context.getSharedPreferences("snssdk_openudid", Context.MODE_PRIVATE);
        this.devicePrefs = context.getSharedPreferences(sharePreferecesName, Context.MODE_PRIVATE);
    }

    public final SharedPreferences getPrefs(String key) {
        SharedPreferences prefs;
        // Example: getPrefs("openudid") returns openUdidPrefs, because only the exact key
        // device_id selects devicePrefs.
        if ("device_id".equals(key)) {
            prefs = this.devicePrefs;
        } else {
            prefs = this.openUdidPrefs;
        }

        return prefs;
    }

    @Override
    public void remove2(String key) {
        SharedPreferences prefs = getPrefs(key);
        if (prefs != null) {
            // The key is removed only when present in the chosen file, but super.remove2 runs
            // either way.
            if (prefs.contains(key)) {
                prefs = getPrefs(key);
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(key);
                editor.apply();
            }
        }
        super.remove2(key);
    }

    @Override
    public void put(String key, String value) {
        // A null or empty value is ignored, so put cannot clear an entry; remove2 does that.
        if (!TextUtils.isEmpty(value)) {
            SharedPreferences prefs = getPrefs(key);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    @Override
    public String get(String key) {
        SharedPreferences prefs = getPrefs(key);
        // Returns null when the key is absent.
        return prefs.getString(key, null);
    }
}
