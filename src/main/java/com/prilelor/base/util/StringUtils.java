/*
 * Text checks that accept null: null counts as both empty and blank.
 */
package com.prilelor.base.util;

/** Checks for missing text. */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(CharSequence text) {
        // trim strips characters up to U+0020, so " \t\n" counts as blank.
        return text == null || text.toString().trim().isEmpty();
    }
}
