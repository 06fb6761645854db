package com.pelvefen.masti.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prilelor.livevoice.ui.activity.LiveScreens;

import java.util.function.BooleanSupplier;

/** The masti screens' steps as the user takes them (the code screen's sign-in, taps); the rest is LiveScreens'. */
final class Screens {

    private Screens() {
    }

    /** The host as the start has it, with each test signed out and the app's own schedulers and resolver. */
    static Application host() {
        LiveScreens.host();
        // The app's singletons outlive a test in Robolectric's sandbox (another test may have left its hooks in).
        io.reactivex.android.plugins.RxAndroidPlugins.reset();
        io.reactivex.plugins.RxJavaPlugins.reset();
        com.prilelor.apisdk.dns.DnsUtils.INSTANCE.setUseDoh(false);
        com.pelvefen.masti.model.UserManager.getInstance(LiveScreens.app()).logout();
        return LiveScreens.app();
    }

    /** Signs in with the code the backend texts to this phone (country 91), on the app's code screen. */
    static void signIn(String phone) {
        ActivityLoginPhoneVerifyCode verify = enterCode(phone);
        await("the sign-in", verify::isFinishing);
    }

    /** Opens the app's code screen for this phone (country 91) and types the code the backend texts. */
    static ActivityLoginPhoneVerifyCode enterCode(String phone) {
        Intent intent = new Intent(LiveScreens.app(), ActivityLoginPhoneVerifyCode.class)
                .putExtra("extra_verify_phone_number", phone).putExtra("extra_verify_country_code", "91")
                .putExtra("from_type_Login_with_pwd", "0");
        ActivityLoginPhoneVerifyCode verify = open(ActivityLoginPhoneVerifyCode.class, intent);
        await("the SMS", () -> backend.LocalBackend.get().lastSmsCode("91-" + phone) != null);
        ((android.widget.EditText) verify.findViewById(com.pelvefen.masti.R.id.o00O00OO))
                .setText(backend.LocalBackend.get().lastSmsCode("91-" + phone));
        pump();
        return verify;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return LiveScreens.open(type, intent);
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(LiveScreens.app(), type));
    }

    static void pump() {
        LiveScreens.pump();
    }

    static void await(String what, BooleanSupplier condition) {
        LiveScreens.await(what, condition);
    }

    static TextView text(View view, String text) {
        return LiveScreens.text(view, text);
    }

    /** Taps the view, or the row or button holding it when it takes no taps itself. */
    static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        pump();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }
}
