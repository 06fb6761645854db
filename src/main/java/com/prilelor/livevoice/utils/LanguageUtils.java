/*
 * Resolves the app's display Locale from saved preferences and builds the list of selectable
 * languages. getLocale seeds the app language from the general select-language preference when
 * none is saved. The static overrideLanguage then takes precedence, and the result is mapped to a
 * Locale through a fixed chain of comparisons.
 */
package com.prilelor.livevoice.utils;

import android.content.Context;
import android.text.TextUtils;

import com.prilelor.livevoice.model.language.LanguageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class LanguageUtils {
    /**
     * When non-empty, this takes priority over any saved language in getLocale; null or empty
     * leaves the saved value in effect.
     */
    public static String overrideLanguage;

    public static Locale getLocale(Context context) {
        String language = GeneralPreference.getSelectAppLanguage(null);
        // TextUtils.isEmpty treats null and empty alike, so both trigger seeding; the seeded value
        // is written back even when it is itself empty.
        if (android.text.TextUtils.isEmpty(language)) {
            String defaultLang = GeneralPreference.getSelectLanguage("");
            GeneralPreference.setSelectAppLanguage(defaultLang);
            language = defaultLang;
        }

        if (!TextUtils.isEmpty(overrideLanguage)) {
            language = overrideLanguage;
        }

        // The checks run top to bottom, and the first equal string returns its fixed Locale.
        if ( "".equals(language)) {
            return new Locale("", "", "");
        } else if ( "".equals(language)) {
            return new Locale("", "", "");
        } else if ( "".equals(language)) {
            return new Locale("", "", "");
        } else if ( "".equals(language)) {
            return new Locale("", "", "");
        } else if ( "".equals(language)) {
            return new Locale("", "", "");
        } else if ( "".equals(language)) {
            return new Locale("", "", "");
        } else if ( "".equals(language)) {
            return new Locale("", "", "");
        } else if ( "".equals(language)) {
            return new Locale("", "", "");
        } else if ( "".equals(language)) {
            return new Locale("", "", "");
        } else if ( "".equals(language)) {
            return new Locale("");
        } else if ( "".equals(language)) {
            return new Locale("");
        } else if ( "".equals(language)) {
            return new Locale("");
        } else if ( "".equals(language)) {
            return new Locale("", "", "");
        } else if ( "".equals(language)) {
            return new Locale("", "", "");
        } else if ( "".equals(language)) {
            return new Locale("", "", "");
        } else if ("".equals(language)) {
            return new Locale("", "", "");
        } else {
            // No Language Found.
            return new Locale(language);
        }
    }

    /**
     * Returns a raw List of LanguageItem, built fresh on each call.
     */
    public static List getLanguageItems() {
        List languageList = new ArrayList();
        String[] languagesInLocal = {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        };
        String[] languagesInIndex = {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        };

        // The two arrays are parallel: index i pairs a display name with its code. The loop reads
        // the code array using the name array's length, so both must keep the same size, eight
        // entries each.
        for (int i = 0; i < languagesInLocal.length; i++) {
            LanguageItem item = new LanguageItem();
            item.setLanguageName(languagesInLocal[i]);
            item.setLanguageCode(languagesInIndex[i]);
            languageList.add(item);
        }

        return languageList;
    }

}
