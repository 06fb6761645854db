package com.pelvefen.masti.ui.activity;

import static com.pelvefen.masti.ui.activity.Screens.await;
import static com.pelvefen.masti.ui.activity.Screens.host;
import static com.pelvefen.masti.ui.activity.Screens.open;
import static com.pelvefen.masti.ui.activity.Screens.signIn;
import static com.pelvefen.masti.ui.activity.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.prilelor.base.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static Intent settings(Application app) {
        return new Intent(app, ActivitySettings.class).putExtra("isSelf", true).putExtra("bind_phone", "");
    }

    @Test
    public void loggingOutSignsOutAndOpensTheLogin() {
        Application app = host();
        signIn("9000000024");
        ActivitySettings screen = open(ActivitySettings.class, settings(app));
        tap(screen, R.id.logout);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.pump();
        assertFalse(UserManager.getInstance(app).getIsLogin());
        assertEquals(ActivityLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhoneBoundWithItsCodeShowsOnTheBindPage() {
        Application app = host();
        signIn("9000000025");
        ActivitySettings screen = open(ActivitySettings.class, settings(app));
        tap(screen, R.id.bind_account);
        ActivityBindAccount bind = open(ActivityBindAccount.class, shadowOf(app).getNextStartedActivity());
        await("the bind info", () -> bind.findViewById(R.id.phone_layout).hasOnClickListeners());
        tap(bind, R.id.phone_layout);
        ActivityBindPhone phone = open(ActivityBindPhone.class, shadowOf(app).getNextStartedActivity());

        ActivityBindPhoneVerifyCode.startForResult(phone, "9811100025", "91", -1, 110, null);
        ActivityBindPhoneVerifyCode verify = open(ActivityBindPhoneVerifyCode.class, shadowOf(phone).getNextStartedActivity());
        await("the SMS", () -> backend.LocalBackend.get().lastBindCode("91-9811100025") != null);
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(backend.LocalBackend.get().lastBindCode("91-9811100025"));
        tap(verify, R.id.tv_next);
        await("the binding", verify::isFinishing);

        ActivityBindAccount again = open(ActivityBindAccount.class, new Intent(app, ActivityBindAccount.class));
        await("the bound phone", () -> "9811100025".contentEquals(((TextView) again.findViewById(R.id.phone_text)).getText()));
    }

    @Test
    public void choosingTheOtherLanguageSavesItAndRestartsTheMainPage() {
        Application app = host();
        SharedPrefs.setSelectLanguage(app, "hi");
        SharedPrefs.setSelectAppLanguage(app, "en");
        ActivityChangeAppLanguage.start(app, false);
        ActivityChangeAppLanguage screen = open(ActivityChangeAppLanguage.class, shadowOf(app).getNextStartedActivity());
        tap(screen, R.id.rb_other_language);
        tap(screen, R.id.tv_save);
        assertEquals("hi", SharedPrefs.getSelectAppLanguage(app, "en"));
        assertEquals(ActivityMainPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
