package com.pelvefen.masti.ui.activity;

import static com.pelvefen.masti.ui.activity.Screens.await;
import static com.pelvefen.masti.ui.activity.Screens.enterCode;
import static com.pelvefen.masti.ui.activity.Screens.host;
import static com.pelvefen.masti.ui.activity.Screens.open;
import static com.pelvefen.masti.ui.activity.Screens.signIn;
import static com.pelvefen.masti.ui.activity.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.prilelor.livevoice.ui.activity.ActivityAccountDeactivated;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountGatesTest {

    @Test
    public void aDeletedAccountSignsOutAndIsReactivatedAtTheNextSignIn() {
        Application app = host();
        signIn("9000000003");
        ActivityDeleteAccountConfirm confirm = open(ActivityDeleteAccountConfirm.class);
        tap(confirm, R.id.o0O0O0Oo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.action_text));
        await("the deletion", confirm::isFinishing);
        assertFalse(UserManager.getInstance(app).getIsLogin());
        assertEquals(ActivityLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ActivityLoginPhoneVerifyCode verify = enterCode("9000000003");
        await("the deactivated gate", () -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent gate = shadowOf(verify).getNextStartedActivity();
        assertEquals(ActivityAccountDeactivated.class.getName(), gate.getComponent().getClassName());
        ActivityAccountDeactivated deactivated = open(ActivityAccountDeactivated.class, gate);
        tap(deactivated, R.id.tv_reactivate);
        await("the reactivation", deactivated::isFinishing);
        shadowOf(verify).receiveResult(gate, shadowOf(deactivated).getResultCode(), null);
        assertTrue(verify.isFinishing());
        assertTrue(UserManager.getInstance(app).getIsLogin());
    }
}
