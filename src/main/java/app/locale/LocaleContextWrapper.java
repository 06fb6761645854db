/*
 * Builds a context whose resources use a chosen locale. It records the device language once and
 * also makes that locale the default list for the whole process. The returned wrapper sends audio
 * service lookups to the application context instead.
 */
package app.locale;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;

import com.prilelor.base.util.AppUtils;

import java.util.Locale;

public abstract class LocaleContextWrapper extends ContextWrapper {


    public static String systemLanguage;

    public static ContextWrapper wrapContext(Context context, Locale language) {
        Configuration configuration = context.getResources().getConfiguration();
        // Captured only on the first call, before the locale is overridden, so later calls keep
        // the original first language.
        if (systemLanguage == null) {
            systemLanguage = configuration.getLocales().get(0).getLanguage();
        }
        configuration.setLocale(language);
        LocaleList localeList = new LocaleList(language);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        context = context.createConfigurationContext(configuration);
        AppUtils.Logger.log("========sys language = " + systemLanguage);
        return new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                // Audio service requests skip the locale context and go to the application
                // context.
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };

    }

    protected LocaleContextWrapper() {
        super(null);
    }

}
