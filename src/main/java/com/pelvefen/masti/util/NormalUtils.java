package com.pelvefen.masti.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.pelvefen.masti.model.phonecodesearch.PhoneArea;
import com.pelvefen.masti.model.retrofit.languagechoose.LanguageCountry;
import com.pelvefen.masti.model.retrofit.languagechoose.LanguageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Small helpers of the home screens: relative times, the language picker's countries, phone areas. */
public final class NormalUtils {

    private NormalUtils() {
    }

    /** "5 minutes ago", "2 days ago" and so on, in the app's language; a time in ms. */
    public static String formatTimeAgo(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * The countries of the language picker with their languages, from the locales the system knows
     * (a country with a language of its own), by country name. No mobile country code is known
     * for them.
     */
    public static List<LanguageCountry> getLanguageCountries() {
        Map<String, List<LanguageInfo>> byCountry = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        Locale[] locales = Locale.getAvailableLocales();
        for (Locale l : locales) {
            if (l.getCountry().length() != 2 || l.getLanguage().isEmpty() || !l.getVariant().isEmpty() || !l.getScript().isEmpty()) {
                continue;
            }
            names.put(l.getCountry(), l.getDisplayCountry(Locale.ENGLISH));
            byCountry.computeIfAbsent(l.getCountry(), k -> new ArrayList<>())
                    .add(new LanguageInfo(l.getLanguage(), l.getDisplayLanguage(l)));
        }
        List<LanguageCountry> countries = new ArrayList<>();
        for (Map.Entry<String, List<LanguageInfo>> e : byCountry.entrySet()) {
            countries.add(new LanguageCountry(e.getKey(), names.get(e.getKey()), "", 0, e.getValue()));
        }
        Collections.sort(countries, (a, b) -> a.getCountry().compareTo(b.getCountry()));
        return countries;
    }

    /**
     * The phone areas to fall back on when the server's list cannot be had. This build bundles no
     * list of calling codes, so there are none.
     */
    public static List<PhoneArea> getPhoneAreas() {
        return new ArrayList<>();
    }

    public static List<PhoneArea> getPhoneAreas(Context context) {
        return getPhoneAreas();
    }

    public static List<PhoneArea> getRegionalPhoneAreas(Context context) {
        return getPhoneAreas();
    }
}
