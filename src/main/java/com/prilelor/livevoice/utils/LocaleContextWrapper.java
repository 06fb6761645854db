/*
 * Builds a context whose resources use a chosen Locale, and records the system language the first
 * time it runs. It also installs the chosen locale as the process-wide default LocaleList, so
 * Locale-dependent code elsewhere follows it too.
 */
package com.prilelor.livevoice.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleContextWrapper extends ContextWrapper {
    public static String systemLanguage;

    public static ContextWrapper wrapContext(Context context, Locale newLocale) {
        final Resources resources = context.getResources();
        // A copy, so the source context's own configuration is not modified.
        final Configuration configuration = new Configuration(resources.getConfiguration());

        // Captured only on the first call, from the configuration before the new locale is
        // applied; later calls never replace it.
        if (null == systemLanguage) {
            LocaleList ll = configuration.getLocales();
            systemLanguage = ll.get(0).getLanguage();
        }

        configuration.setLocale(newLocale);

        LocaleList localeList = new LocaleList(newLocale);
        // Changes the default for the whole process, not just for the returned context.
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);

        // The audio service is looked up on the application context.
        Context ctx = context.createConfigurationContext(configuration);
        ContextWrapper wrapedCtx = new ContextWrapper(ctx) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                } else {
                    // Every other service comes from the configuration context.
                    return super.getSystemService(name);
                }
            }
        };

        return wrapedCtx;
    }

    /**
     * The class is abstract and its useful members are static; the base context passed up is null.
     */
    protected LocaleContextWrapper() {
        super(null);
    }

}
