package com.pelvefen.masti.ui.activity;

import static com.pelvefen.masti.ui.activity.Screens.await;
import static com.pelvefen.masti.ui.activity.Screens.host;
import static com.pelvefen.masti.ui.activity.Screens.open;
import static com.pelvefen.masti.ui.activity.Screens.tap;
import static com.pelvefen.masti.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void aPhoneCodeSignsANewUserInAndOpensTheProfileGuide() {
        Application app = host();
        ActivityLogin login = open(ActivityLogin.class);
        tap(login, R.id.login_phone);
        tap(login, R.id.area_code_hint);
        ActivityPhoneCodeSearch areas = open(ActivityPhoneCodeSearch.class, shadowOf(login).getNextStartedActivity());
        await("the calling codes", () -> text(areas.getWindow().getDecorView(), "India") != null);
        tap(text(areas.getWindow().getDecorView(), "India"));
        assertTrue(areas.isFinishing());

        ((EditText) login.findViewById(R.id.phone_edit)).setText("9876543210");
        tap(login, R.id.phone_login_button);
        await("the code screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent started = shadowOf(login).getNextStartedActivity();
        ActivityLoginPhoneVerifyCode verify = open(ActivityLoginPhoneVerifyCode.class, started);
        await("the SMS", () -> backend.LocalBackend.get().lastSmsCode("91-9876543210") != null);
        ((EditText) verify.findViewById(R.id.o00O00OO)).setText(backend.LocalBackend.get().lastSmsCode("91-9876543210"));
        await("the sign-in", verify::isFinishing);

        shadowOf(login).receiveResult(started, shadowOf(verify).getResultCode(), null);
        assertTrue(UserManager.getInstance(app).getIsLogin());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityProfileGuide.class.getName(), next.getComponent().getClassName());
    }
}
