/*
 * Small static helpers that write a SharedPreferences string through apply and build strings with
 * a StringBuilder.
 */
package app.log.core;

import android.content.SharedPreferences;

@SuppressWarnings("all")
public abstract class StringUtil {

    public static void putString4(SharedPreferences sp, String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * This appends to the caller's builder, so the returned string also includes anything the
     * builder already held.
     */
    public static String concat(StringBuilder sb, String str1, String str2) {
        sb.append(str1);
        sb.append(str2);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String str1) {
        return new StringBuilder().append(str1);
    }

}
