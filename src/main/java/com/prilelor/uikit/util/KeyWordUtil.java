/*
 * Builds a SpannableString that colours every match of each keyword, and bolds it when asked. The
 * three public methods all go through match, and the single-keyword ones wrap their keyword in a
 * one-element list.
 */
package com.prilelor.uikit.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.Collections;
import java.util.List;

/** Highlights keywords inside a text: every occurrence gets the colour (and, where asked, bold). */
public class KeyWordUtil {

    public static SpannableString matchTextToNewColor(int color, String text, String keyword) {
        return match(color, false, text, Collections.singletonList(keyword));
    }

    public static SpannableString matchTextToNewColorAndBold(int color, String text, String keyword) {
        return match(color, true, text, Collections.singletonList(keyword));
    }

    public static SpannableString matchTextsToNewColorAndBold(int color, String text, List<String> keywords) {
        return match(color, true, text, keywords);
    }

    private static SpannableString match(int color, boolean bold, String text, List<String> keywords) {
        // Null text becomes an empty span, so the result is never null.
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (keywords == null) {
            return span;
        }
        String plain = span.toString();
        for (String keyword : keywords) {
            // Skipping empty keywords matters: an empty string matches at every index and the
            // search below would never move forward.
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            // Searching resumes after each match, so one keyword's matches don't overlap: "aa" in
            // "aaaa" marks 0–2 and 2–4. Different keywords may still overlap and stack their
            // spans.
            for (int at = plain.indexOf(keyword); at >= 0; at = plain.indexOf(keyword, at + keyword.length())) {
                int end = at + keyword.length();
                span.setSpan(new ForegroundColorSpan(color), at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (bold) {
                    span.setSpan(new StyleSpan(Typeface.BOLD), at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return span;
    }
}
