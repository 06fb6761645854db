/*
 * Singleton instance plus a static SharedPreferences slot that stays null until assigned.
 */
package app.log.core;

import android.content.SharedPreferences;

public final class PrefsHolder {

    public static final PrefsHolder INSTANCE = new PrefsHolder();

    public static SharedPreferences preferences;

}
