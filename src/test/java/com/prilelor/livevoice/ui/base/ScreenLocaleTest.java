package com.prilelor.livevoice.ui.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.pelvefen.masti.ui.activity.ActivityLanguageSettings;
import com.prilelor.base.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.prilelor.livevoice.ui.activity.LiveScreens;

/** Locale: the language the user chose is the one each screen's resources resolve in. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLocaleTest {

    @Test
    public void aScreenOpensInTheChosenLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        LiveScreens.host();
        // What the language settings screen saves when the user picks a language.
        SharedPrefs.setSelectAppLanguage(app, "ar");

        Activity screen = Robolectric.buildActivity(ActivityLanguageSettings.class).setup().get();

        assertEquals("ar", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
