/*
 * Formats a template like String.format but keeps spans, both those already in the template and
 * those of Spanned arguments used with %s. formatWithLocale scans a SpannableStringBuilder with
 * formatPattern and replaces each specifier in place. It resumes after the inserted text, so
 * substituted content is never scanned again.
 */
package com.prilelor.livevoice.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SpanFormatter {

    /**
     * Group 1 is an explicit 'n$' position, '<' or empty, and group 2 holds the flags, width and
     * precision. Group 3 is the conversion, where t or T needs a second letter, as in '%1$tY'.
     */
    public static final Pattern formatPattern = Pattern.compile("%(\\d+\\$|<?)([^a-zA-z%]*)([[a-zA-Z%]&&[^tT]]|[tT][a-zA-Z])");

    /**
     * Format a string containing Spanned formatting markers.
     *
     * @see String#format(String, Object...)
     */
    public static SpannedString format(CharSequence format, Object... args) {
        return formatWithLocale(Locale.getDefault(), format, args);
    }

    public static SpannedString formatWithLocale(Locale locale, CharSequence format, Object... args) {
        SpannableStringBuilder builder = new SpannableStringBuilder(format);
        int number = -1;
        for (int i = 0; i < builder.length(); ) {
            // A new matcher is made each pass because replace changes the text the previous
            // matcher was reading.
            Matcher matcher = formatPattern.matcher(builder);
            if (!matcher.find(i)) break;
            int startHeader = matcher.start();
            int endHeader = matcher.end();
            String argPosition = matcher.group(1);
            String formatType = matcher.group(2);
            String conversion = matcher.group(3);
            int index;
            if (conversion.equals("%")) {
                builder.replace(startHeader, endHeader, "%");
                // %% and %n use no argument and do not advance the counter.
                i = startHeader + 1;
                continue;
            } else if (conversion.equals("n")) {
                builder.replace(startHeader, endHeader, "\n");
                i = startHeader + 1;
                continue;
            } else if (argPosition.equals("")) {
                // Plain specifiers take the next argument, '<' reuses the last one, and 'n$' picks
                // argument n. With 255, '%d %<x' gives '255 ff', and '%2$s' reads args[1]. A '<'
                // before any plain specifier gives index -1 and throws.
                index = ++number;
            } else if (argPosition.equals("<")) {
                index = number;
            } else {
                index = Integer.parseInt(argPosition.substring(0, argPosition.length() - 1)) - 1;
            }
            Object arg = args[index];
            CharSequence substitution;
            if (conversion.equals("s") && arg instanceof Spanned) {
                // A Spanned argument for %s is inserted as is, which keeps its spans, so any width
                // or flags in group 2 are not applied.
                substitution = (Spanned) arg;
            } else {
                substitution = String.format(locale, "%" + formatType + conversion, arg);
            }
            builder.replace(startHeader, endHeader, substitution);
            i = startHeader + substitution.length();
        }
        return new SpannedString(builder);
    }
}
