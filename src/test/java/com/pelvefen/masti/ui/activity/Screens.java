package com.pelvefen.masti.ui.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests of this package do as the host and the user: open screens, wait, find and tap. */
final class Screens {

    private Screens() {
    }

    /** The host's device id and the backend stand-in, as the start has them. */
    static Application host() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        backend.LocalBackend.start();
        // The app's singletons outlive a test in Robolectric's sandbox: each test starts signed out.
        com.pelvefen.masti.model.UserManager.getInstance(app).logout();
        return app;
    }

    /** Signs in with the code the backend texts to this phone (country 91), on the app's code screen. */
    static void signIn(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLoginPhoneVerifyCode.class)
                .putExtra("extra_verify_phone_number", phone).putExtra("extra_verify_country_code", "91")
                .putExtra("from_type_Login_with_pwd", "0");
        ActivityLoginPhoneVerifyCode verify = open(ActivityLoginPhoneVerifyCode.class, intent);
        await("the SMS", () -> backend.LocalBackend.get().lastSmsCode("91-" + phone) != null);
        ((android.widget.EditText) verify.findViewById(com.pelvefen.masti.R.id.o00O00OO))
                .setText(backend.LocalBackend.get().lastSmsCode("91-" + phone));
        await("the sign-in", verify::isFinishing);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        pump();
        return activity;
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main looper a frame's time on. */
    static void pump() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper until the condition holds, at most five seconds. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            pump();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The shown text view with exactly this text, or null. */
    static TextView text(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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
