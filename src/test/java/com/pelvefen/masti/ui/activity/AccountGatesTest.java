/*
 * Robolectric tests that drive the account gates from start to finish through the app's own
 * screens against the local backend. They cover deleting an account and reactivating it at the
 * next code sign-in, a ban met at sign-in and at app start, and a lock that stops a profile save.
 * Each test calls host() and signs a distinct phone in with the Screens helpers. It then opens
 * activities, taps views by id and polls with await until the asynchronous outcome shows. Started
 * screens are read from the Robolectric shadows, and the tests hand activity results back
 * themselves with receiveResult.
 */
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
import android.widget.EditText;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.prilelor.livevoice.ui.activity.ActivityAccountDeactivated;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountGatesTest {

    @Test
    public void aDeletedAccountSignsOutAndIsReactivatedAtTheNextSignIn() {
        Application app = host();
        signIn("9000000003");
        ActivityDeleteAccountConfirm confirm = open(ActivityDeleteAccountConfirm.class);
        // Tapping o0O0O0Oo on the confirm screen is expected to show a dialog, and its action_text
        // view is tapped to go ahead with the deletion.
        tap(confirm, R.id.o0O0O0Oo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.action_text));
        // The deletion finishes asynchronously, and the confirm screen finishing marks its end.
        // Only after that must the user be signed out with the login screen started.
        await("the deletion", confirm::isFinishing);
        assertFalse(UserManager.getInstance(app).getIsLogin());
        assertEquals(ActivityLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A code entered again for the same deleted phone is what sends the user to the
        // deactivated gate instead of signing them in.
        ActivityLoginPhoneVerifyCode verify = enterCode("9000000003");
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity below
        // still takes it.
        await("the deactivated gate", () -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent gate = shadowOf(verify).getNextStartedActivity();
        assertEquals(ActivityAccountDeactivated.class.getName(), gate.getComponent().getClassName());
        ActivityAccountDeactivated deactivated = open(ActivityAccountDeactivated.class, gate);
        tap(deactivated, R.id.tv_reactivate);
        await("the reactivation", deactivated::isFinishing);
        // The deactivated screen's result code is passed back by hand under the gate intent. The
        // code screen must then finish with the user signed in again.
        shadowOf(verify).receiveResult(gate, shadowOf(deactivated).getResultCode(), null);
        assertTrue(verify.isFinishing());
        assertTrue(UserManager.getInstance(app).getIsLogin());
    }

    @Test
    public void theBindPagesDeleteRowsConfirmLeadsToTheDeleteScreen() {
        Application app = host();
        signIn("9000000071");
        ActivityBindAccount bind = open(ActivityBindAccount.class, new Intent(app, ActivityBindAccount.class));
        tap(bind, R.id.delete_account);
        // The delete_account row opens a dialog, and its btn_confirm must start
        // ActivityBeforeDeleteAccount.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(ActivityBeforeDeleteAccount.class.getName(), next.getComponent().getClassName());
        ActivityBeforeDeleteAccount before = open(ActivityBeforeDeleteAccount.class, next);
        // o0O0O0Oo on that screen must lead on to ActivityDeleteAccount.
        tap(before, R.id.o0O0O0Oo);
        assertEquals(ActivityDeleteAccount.class.getName(),
                shadowOf(before).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBannedUsersSignInShowsTheBanAndLeavesThemSignedOut() {
        Application app = host();
        signIn("9000000041");
        UserManager me = UserManager.getInstance(app);
        String funId = String.valueOf(me.getFunId());
        // The ban ends one day ahead (24 × 60 × 60 × 1000 = 86,400,000 ms), so it is still running
        // when the user signs in again.
        long until = System.currentTimeMillis() + 86_400_000L;
        backend.LocalBackend.get().ban(me.getUserId(), "Spam in rooms", until);
        // The logout makes the code entry below a fresh sign-in that meets the ban.
        me.logout();

        ActivityLoginPhoneVerifyCode verify = enterCode("9000000041");
        await("the forbid screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(ActivityForbid.class.getName(), next.getComponent().getClassName());
        // A correct code must still leave a banned user signed out.
        assertFalse(me.getIsLogin());
        ActivityForbid forbid = open(ActivityForbid.class, next);
        assertEquals("Spam in rooms", ((TextView) forbid.findViewById(R.id.tv_reason)).getText().toString());
        assertEquals(funId, ((TextView) forbid.findViewById(R.id.tv_user_id)).getText().toString());
        // tv_time must read the ban's end formatted as dd/MM yyyy HH:mm, which the test rebuilds
        // from the same until value.
        assertEquals(new SimpleDateFormat("dd/MM yyyy HH:mm", Locale.US).format(new Date(until)),
                ((TextView) forbid.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void aLockedAccountsProfileSaveOpensTheLockedNotice() {
        Application app = host();
        signIn("9000000042");
        UserManager me = UserManager.getInstance(app);
        // The lock comes after sign-in, so the profile opens normally and only the save meets it.
        backend.LocalBackend.get().lock(me.getUserId());
        ActivityProfile profile = open(ActivityProfile.class, new Intent(app, ActivityProfile.class)
                .putExtra("userId", me.getUserId()).putExtra("userInfo", me.getCurrentUserInfo()));
        EditText name = profile.findViewById(R.id.o0O0O0o0);
        // This waits for the nickname to load into the field. Reading the field earlier would
        // capture an empty name to compare against.
        await("the profile", () -> name.getText().length() > 0);
        String before = name.getText().toString();
        name.setText("Locked out");
        // Tapping o0OOo0oo saves the edited profile.
        tap(profile, R.id.o0OOo0oo);
        await("the locked notice", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ActivityLocked.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The stored nickname must be unchanged, so the lock kept the save from taking effect.
        assertEquals(before, me.getUserNickname());
    }

    @Test
    public void aUserBannedWhileSignedInSeesTheBanWhenTheAppStarts() {
        Application app = host();
        signIn("9000000048");
        // This ban ends at the current time, yet the start-up check is still expected to show the
        // forbid screen.
        backend.LocalBackend.get().ban(UserManager.getInstance(app).getUserId(), "Rude to hosts", System.currentTimeMillis());
        Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).setClassName(app, LaunchActivity.class.getName())).setup();
        // A one-element array lets the lambda below store the intent it finds.
        Intent[] forbid = {null};
        // Start-up may launch several screens. Each poll drains every queued intent and keeps the
        // ActivityForbid one, so screens queued ahead of it cannot hide it.
        await("the forbid screen", () -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (ActivityForbid.class.getName().equals(next.getComponent().getClassName())) forbid[0] = next;
            }
            return forbid[0] != null;
        });
        ActivityForbid screen = open(ActivityForbid.class, forbid[0]);
        assertEquals("Rude to hosts", ((TextView) screen.findViewById(R.id.tv_reason)).getText().toString());
    }
}
