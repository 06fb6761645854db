/*
 * Robolectric tests of the sign-in flows: a phone code for a new user, a password for a phone that
 * has one, a forgotten password set again after a code, a password change, the resend countdown,
 * and failed captcha, SMS and code requests. askForCode walks the login screen through the
 * calling-code picker and the phone entry, then stops at whichever screen the app starts next.
 * setPassword and submitNewPassword reach the set-password screen the way the settings do. SMS
 * codes are read from the local backend under the key country code, hyphen, phone, and results
 * between separately opened screens are passed back with receiveResult.
 */
package com.pelvefen.masti.ui.activity;

import static com.pelvefen.masti.ui.activity.Screens.await;
import static com.pelvefen.masti.ui.activity.Screens.host;
import static com.pelvefen.masti.ui.activity.Screens.open;
import static com.pelvefen.masti.ui.activity.Screens.signIn;
import static com.pelvefen.masti.ui.activity.Screens.tap;
import static com.pelvefen.masti.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.ui.activity.LiveScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Opens the sign-in screen, picks India's calling code, types the phone and asks for a code. */
    private static ActivityLogin askForCode(String phone) {
        ActivityLogin login = open(ActivityLogin.class);
        // The phone way is chosen before the calling code is picked.
        tap(login, R.id.login_phone);
        tap(login, R.id.area_code_hint);
        // The picker is opened from the intent the login screen started, because it runs as its
        // own activity.
        ActivityPhoneCodeSearch areas = open(ActivityPhoneCodeSearch.class, shadowOf(login).getNextStartedActivity());
        await("the calling codes", () -> text(areas.getWindow().getDecorView(), "India") != null);
        tap(text(areas.getWindow().getDecorView(), "India"));
        // Picking India must close the picker. Its +91 is what forms the "91-" keys under which
        // the tests read SMS codes.
        assertTrue(areas.isFinishing());
        ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
        tap(login, R.id.phone_login_button);
        // The peek leaves the started intent for the caller to take. It is ActivityLoginWithPwd
        // for a phone with a password and the code screen for a phone without one.
        await("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    @Test
    public void theCallingCodePickerShowsEachCountrysCallingCode() {
        host();
        ActivityLogin login = open(ActivityLogin.class);
        tap(login, R.id.login_phone);
        tap(login, R.id.area_code_hint);
        ActivityPhoneCodeSearch areas = open(ActivityPhoneCodeSearch.class, shadowOf(login).getNextStartedActivity());
        await("the calling codes", () -> text(areas.getWindow().getDecorView(), "India") != null);
        // The calling code sits in country_code, inside the same row view as the country's name.
        assertEquals("+91", ((TextView) ((View) text(areas.getWindow().getDecorView(), "India").getParent()).findViewById(R.id.country_code)).getText().toString());
    }

    @Test
    public void aPhoneCodeSignsANewUserInAndOpensTheProfileGuide() {
        Application app = host();
        ActivityLogin login = askForCode("9876543210");
        Intent started = shadowOf(login).getNextStartedActivity();
        ActivityLoginPhoneVerifyCode verify = open(ActivityLoginPhoneVerifyCode.class, started);
        // The code is stored under "91-" plus the phone, so under "91-9876543210" here.
        await("the SMS", () -> backend.LocalBackend.get().lastSmsCode("91-9876543210") != null);
        ((EditText) verify.findViewById(R.id.o00O00OO)).setText(backend.LocalBackend.get().lastSmsCode("91-9876543210"));
        // Typing the whole code is enough, with no tap needed: the screen signs in and finishes by
        // itself.
        await("the sign-in", verify::isFinishing);

        // The verify screen's result is handed to the login screen, which must then open the
        // profile guide for this new user.
        shadowOf(login).receiveResult(started, shadowOf(verify).getResultCode(), null);
        assertTrue(UserManager.getInstance(app).getIsLogin());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityProfileGuide.class.getName(), next.getComponent().getClassName());
    }

    /** Once the code screen's minute has run out, its Resend texts a new code, which signs the user in. */
    @Test
    public void theResendAfterTheCountdownTextsANewCodeThatSignsIn() {
        host();
        ActivityLogin login = askForCode("9000000067");
        ActivityLoginPhoneVerifyCode verify = open(ActivityLoginPhoneVerifyCode.class, shadowOf(login).getNextStartedActivity());
        // Waiting for the countdown text ensures the timer is running before time is moved on.
        await("the countdown", () -> ((TextView) verify.findViewById(R.id.o0O0oo0o)).length() > 0);
        // The first code is kept so the wait below can tell a new SMS from it.
        String first = backend.LocalBackend.get().lastSmsCode("91-9000000067");
        // Idling the main looper for 61 seconds runs the one-minute countdown one second past its
        // end, so Resend can be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        tap(verify, R.id.o0O0oo0o);
        // A second SMS is recognized only by a code that differs from the first.
        await("a second SMS", () -> !first.equals(backend.LocalBackend.get().lastSmsCode("91-9000000067")));
        ((EditText) verify.findViewById(R.id.o00O00OO)).setText(backend.LocalBackend.get().lastSmsCode("91-9000000067"));
        await("the sign-in", verify::isFinishing);
    }

    /** A phone whose settings give no Android id, on its first start (no device id made yet), signs in with its code. */
    @Test
    public void aPhoneWithoutAnAndroidIdSignsInWithItsCode() {
        Application app = host();
        // A null ANDROID_ID, a cleared device uuid and a removed "device_id" preference together
        // leave no id of any kind for sign-in to use.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        com.pelvefen.masti.util.DeviceId.setDeviceUuid(null);
        GeneralPreference.getPreferences().edit().remove("device_id").commit();
        signIn("9000000068");
        assertTrue(UserManager.getInstance(app).getIsLogin());
    }

    @Test
    public void aPhoneWithAPasswordSignsInWithItAndOpensTheMainPage() {
        Application app = host();
        signIn("9000000006");
        // The password is set while signed in. After the logout, askForCode therefore leads to the
        // password screen.
        setPassword("9000000006", "secret12");
        UserManager.getInstance(app).logout();

        ActivityLogin login = askForCode("9000000006");
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivityLoginWithPwd.class.getName(), started.getComponent().getClassName());
        ActivityLoginWithPwd withPassword = open(ActivityLoginWithPwd.class, started);
        ((EditText) withPassword.findViewById(R.id.password_edit_field)).setText("secret12");
        // Tapping o0O0oo0o is expected to sign in with the typed password.
        tap(withPassword, R.id.o0O0oo0o);
        await("the sign-in", withPassword::isFinishing);
        // Both the result code and the result intent go back to the login screen, which must then
        // start the main page.
        shadowOf(login).receiveResult(started, shadowOf(withPassword).getResultCode(), shadowOf(withPassword).getResultIntent());
        assertTrue(UserManager.getInstance(app).getIsLogin());
        assertEquals(ActivityMainPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sets this signed-in phone account's password as the settings do: the bind page shows the phone
     * signed in with as the bound one, whose page's password row opens the set-password screen.
     */
    private static void setPassword(String phone, String password) {
        ActivityBindAccount bind = open(ActivityBindAccount.class, new Intent(LiveScreens.app(), ActivityBindAccount.class));
        // The tap waits until the bind page shows this phone as the bound one, because the row has
        // nothing to open before that.
        await("the bound phone", () -> phone.contentEquals(((TextView) bind.findViewById(R.id.phone_text)).getText()));
        tap(bind, R.id.phone_layout);
        ActivityUnbindAccount page = open(ActivityUnbindAccount.class, shadowOf(bind).getNextStartedActivity());
        tap(page, R.id.layout_password);
        submitNewPassword(open(ActivitySetPassword.class, shadowOf(page).getNextStartedActivity()), password);
    }

    /** Types the new password and its confirmation on the set-password screen and submits it. */
    private static void submitNewPassword(ActivitySetPassword screen, String password) {
        ((EditText) screen.findViewById(R.id.new_password_input).findViewById(R.id.password_edit_field)).setText(password);
        ((EditText) screen.findViewById(R.id.confirm_password_input).findViewById(R.id.password_edit_field)).setText(password);
        // Tapping subtitle_text submits the password pair.
        tap(screen, R.id.subtitle_text);
        // The set-password screen finishing means the new password was accepted.
        await("the new password", screen::isFinishing);
    }

    @Test
    public void aForgottenPasswordIsSetAgainAfterThePhoneCodeAndSignsInAfterwards() {
        Application app = host();
        signIn("9000000043");
        setPassword("9000000043", "secret12");
        UserManager.getInstance(app).logout();

        ActivityLogin login = askForCode("9000000043");
        Intent started = shadowOf(login).getNextStartedActivity();
        ActivityLoginWithPwd withPassword = open(ActivityLoginWithPwd.class, started);
        // o0O0oOO0 leaves the password screen. Its result sends the login screen on to the code
        // screen.
        tap(withPassword, R.id.o0O0oOO0);
        shadowOf(login).receiveResult(started, shadowOf(withPassword).getResultCode(), null);
        ActivityLoginPhoneVerifyCode verify = open(ActivityLoginPhoneVerifyCode.class, shadowOf(login).getNextStartedActivity());
        await("the SMS", () -> backend.LocalBackend.get().lastSmsCode("91-9000000043") != null);
        ((EditText) verify.findViewById(R.id.o00O00OO)).setText(backend.LocalBackend.get().lastSmsCode("91-9000000043"));
        // After a code for this phone, the verify screen starts ActivitySetPassword instead of
        // finishing.
        await("the new password screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent asked = shadowOf(verify).getNextStartedActivity();
        assertEquals(ActivitySetPassword.class.getName(), asked.getComponent().getClassName());
        ActivitySetPassword newPassword = open(ActivitySetPassword.class, asked);
        submitNewPassword(newPassword, "fresh345");
        // Only the set-password screen's result makes the verify screen finish, with the user
        // signed in.
        shadowOf(verify).receiveResult(asked, shadowOf(newPassword).getResultCode(), null);
        assertTrue(verify.isFinishing());
        assertTrue(UserManager.getInstance(app).getIsLogin());
        UserManager.getInstance(app).logout();

        ActivityLoginWithPwd again = open(ActivityLoginWithPwd.class, shadowOf(askForCode("9000000043")).getNextStartedActivity());
        ((EditText) again.findViewById(R.id.password_edit_field)).setText("fresh345");
        tap(again, R.id.o0O0oo0o);
        await("the sign-in with the new password", again::isFinishing);
        // A password sign-in finishes with result code 1007, the value checked here.
        assertEquals(1007, shadowOf(again).getResultCode());
    }

    @Test
    public void aFacebookSignInTheSdkRefusesLeavesTheLoginScreenSignedOut() {
        Application app = host();
        ActivityLogin login = open(ActivityLogin.class);
        // The Facebook button is tapped only once the sign-in ways are visible.
        await("the sign-in ways", () -> login.findViewById(R.id.login_facebook).getVisibility() == View.VISIBLE);
        tap(login, R.id.login_facebook);
        // After the refusal, the loading view must be hidden, the screen stays open, the user is
        // not signed in, and no screen is started.
        assertEquals(View.GONE, login.findViewById(R.id.loading_view).getVisibility());
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance(app).getIsLogin());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A set password is changed on the password screen with the old one, and the new one signs in. */
    @Test
    public void aSetPasswordIsChangedWithTheOldOneAndTheNewOneSignsIn() {
        Application app = host();
        signIn("9000000091");
        setPassword("9000000091", "secret12");
        ActivityBindAccount bind = open(ActivityBindAccount.class, new Intent(LiveScreens.app(), ActivityBindAccount.class));
        await("the bound phone", () -> "9000000091".contentEquals(((TextView) bind.findViewById(R.id.phone_text)).getText()));
        tap(bind, R.id.phone_layout);
        ActivityUnbindAccount page = open(ActivityUnbindAccount.class, shadowOf(bind).getNextStartedActivity());
        tap(page, R.id.layout_password);
        ActivitySetPassword change = open(ActivitySetPassword.class, shadowOf(page).getNextStartedActivity());
        ((EditText) change.findViewById(R.id.password_input).findViewById(R.id.password_edit_field)).setText("secret12");
        submitNewPassword(change, "fresh345");
        UserManager.getInstance(app).logout();

        // With a password set, askForCode now leads to the password screen.
        ActivityLoginWithPwd again = open(ActivityLoginWithPwd.class, shadowOf(askForCode("9000000091")).getNextStartedActivity());
        ((EditText) again.findViewById(R.id.password_edit_field)).setText("fresh345");
        tap(again, R.id.o0O0oo0o);
        await("the sign-in with the new password", again::isFinishing);
        assertEquals(1007, shadowOf(again).getResultCode());
    }

    /** A digit typed or deleted once the countdown has run out leaves Resend on. */
    @Test
    public void resendStaysOnWhenTheCodeIsEditedAfterTheCountdown() {
        host();
        ActivityLoginPhoneVerifyCode verify = open(ActivityLoginPhoneVerifyCode.class, shadowOf(askForCode("9000000071")).getNextStartedActivity());
        await("the countdown", () -> ((TextView) verify.findViewById(R.id.o0O0oo0o)).length() > 0);
        // Idling 61 seconds ends the countdown before the code is edited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        ((EditText) verify.findViewById(R.id.o00O00OO)).setText("1");
        // Typing "1" after the countdown must not turn Resend off.
        assertTrue(verify.findViewById(R.id.o0O0oo0o).isEnabled());
    }

    /** With the network down as the code screen opens, the failed captcha request is told to the user. */
    @Test
    public void aCaptchaRequestThatFailsOnOpeningIsToldToTheUser() {
        host();
        GeneralPreference.setLiveHost("http://127.0.0.9/");
        ActivityLoginPhoneVerifyCode verify = open(ActivityLoginPhoneVerifyCode.class, new Intent(LiveScreens.app(), ActivityLoginPhoneVerifyCode.class)
                .putExtra("extra_verify_phone_number", "9000000072").putExtra("extra_verify_country_code", "91").putExtra("from_type_Login_with_pwd", "0"));
        await("the notice", () -> verify.getString(app.resources2.ResourceIds3.network_error_title).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        host();
    }

    /** With the network down after the captcha passed, the failed SMS request is told to the user. */
    @Test
    public void anSmsRequestThatFailsIsToldToTheUser() {
        host();
        // A trampoline IO scheduler runs IO work on the calling thread. The captcha is therefore
        // answered within create(), before the host change below.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(s -> io.reactivex.schedulers.Schedulers.trampoline());
        org.robolectric.android.controller.ActivityController<ActivityLoginPhoneVerifyCode> screen = org.robolectric.Robolectric.buildActivity(ActivityLoginPhoneVerifyCode.class,
                new Intent(LiveScreens.app(), ActivityLoginPhoneVerifyCode.class).putExtra("extra_verify_phone_number", "9000000073").putExtra("extra_verify_country_code", "91")
                .putExtra("from_type_Login_with_pwd", "0")).create();
        GeneralPreference.setLiveHost("http://127.0.0.9/"); // the captcha was answered as the screen was made; its SMS request is not yet sent
        // The rest of the lifecycle sends the SMS request against the changed host.
        ActivityLoginPhoneVerifyCode verify = screen.start().resume().visible().get();
        await("the notice", () -> verify.getString(app.resources2.ResourceIds3.network_error_title).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The code field stays usable after the failure, and no SMS was recorded for the phone.
        assertTrue(verify.findViewById(R.id.o00O00OO).isEnabled());
        assertNull(backend.LocalBackend.get().lastSmsCode("91-9000000073"));
        host();
    }

    /** A code typed while the network is down is told to the user, and the loading view goes. */
    @Test
    public void aCodeSentWhileTheNetworkIsDownIsToldToTheUser() {
        host();
        ActivityLoginPhoneVerifyCode verify = open(ActivityLoginPhoneVerifyCode.class, new Intent(LiveScreens.app(), ActivityLoginPhoneVerifyCode.class)
                .putExtra("extra_verify_phone_number", "9000000081").putExtra("extra_verify_country_code", "91"));
        // The toast read from o0oO0O00 marks the SMS as sent, so a code exists to read.
        await("the SMS", () -> verify.getString(app.resources2.ResourceIds3.o0oO0O00).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        String code = backend.LocalBackend.get().lastSmsCode("91-9000000081");
        // Only the fun host is changed after the SMS went out, so only the code check fails.
        GeneralPreference.setFunHost("http://127.0.0.9/");
        ((EditText) verify.findViewById(R.id.o00O00OO)).setText(code);
        await("the notice", () -> verify.getString(app.resources2.ResourceIds3.network_error_title).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The o00ooOo view must be hidden again after the failure.
        assertEquals(View.GONE, verify.findViewById(R.id.o00ooOo).getVisibility());
        host();
    }
}
