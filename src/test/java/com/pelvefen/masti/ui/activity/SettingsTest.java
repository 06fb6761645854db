package com.pelvefen.masti.ui.activity;

import static com.pelvefen.masti.ui.activity.Screens.await;
import static com.pelvefen.masti.ui.activity.Screens.host;
import static com.pelvefen.masti.ui.activity.Screens.open;
import static com.pelvefen.masti.ui.activity.Screens.signIn;
import static com.pelvefen.masti.ui.activity.Screens.tap;
import static com.pelvefen.masti.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.model.retrofit.UserApi;
import com.pelvefen.masti.ui.view.pulltorefresh.PullToRefreshListView;
import com.pelvefen.masti.model.retrofit.InvitedJoinPlanApi;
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

    /** Checks a phone with the code the backend texts on the app's code screen, hands its answer back. */
    private static void passCheck(android.app.Activity from, String phone) {
        Intent started = shadowOf(from).getNextStartedActivity();
        ActivityBindPhoneVerifyCode verify = open(ActivityBindPhoneVerifyCode.class, started);
        await("the SMS", () -> backend.LocalBackend.get().lastValidateCode(phone) != null);
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(backend.LocalBackend.get().lastValidateCode(phone));
        tap(verify, R.id.tv_next);
        await("the check", verify::isFinishing);
        shadowOf(from).receiveResult(started, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
    }

    /** Binds this phone (country 91) to the signed-in account with the code the backend texts, on the app's code screen. */
    private static void bindPhone(Application app, String phone) {
        ActivityBindPhone first = open(ActivityBindPhone.class, new Intent(app, ActivityBindPhone.class));
        ActivityBindPhoneVerifyCode.startForResult(first, phone, "91", -1, 110, null);
        ActivityBindPhoneVerifyCode code = open(ActivityBindPhoneVerifyCode.class, shadowOf(first).getNextStartedActivity());
        await("the SMS", () -> backend.LocalBackend.get().lastBindCode("91-" + phone) != null);
        ((EditText) code.findViewById(R.id.et_verify_code)).setText(backend.LocalBackend.get().lastBindCode("91-" + phone));
        tap(code, R.id.tv_next);
        await("the binding", code::isFinishing);
    }

    @Test
    public void changingTheBoundPhoneForgetsTheOldOneOnTheBindPage() {
        Application app = host();
        signIn("9000000026");
        bindPhone(app, "9811100026");

        ActivityBindAccount bind = open(ActivityBindAccount.class, new Intent(app, ActivityBindAccount.class));
        await("the bound phone", () -> "9811100026".contentEquals(((TextView) bind.findViewById(R.id.phone_text)).getText()));
        tap(bind, R.id.phone_layout);
        ActivityUnbindAccount unbind = open(ActivityUnbindAccount.class, shadowOf(bind).getNextStartedActivity());
        tap(unbind, R.id.layout_unbind);
        passCheck(unbind, "9811100026");
        ActivityBindPhone rebind = open(ActivityBindPhone.class, shadowOf(unbind).getNextStartedActivity());
        tap(rebind, R.id.area_selector);
        ActivityPhoneCodeSearch areas = open(ActivityPhoneCodeSearch.class, shadowOf(rebind).getNextStartedActivity());
        await("the calling codes", () -> Screens.text(areas.getWindow().getDecorView(), "India") != null);
        tap(Screens.text(areas.getWindow().getDecorView(), "India"));
        ((EditText) rebind.findViewById(R.id.phone_input)).setText("9811100027");
        tap(rebind, R.id.send_button);
        await("the code screen", () -> shadowOf(rebind).peekNextStartedActivity() != null);
        passCheck(rebind, "9811100027");
        await("the phone update", rebind::isFinishing);

        ActivityBindAccount again = open(ActivityBindAccount.class, new Intent(app, ActivityBindAccount.class));
        await("the new phone", () -> "9811100027".contentEquals(((TextView) again.findViewById(R.id.phone_text)).getText()));
    }

    @Test
    public void unbindingALinkedFacebookAccountAfterThePhoneCheckShowsItNotBound() {
        Application app = host();
        signIn("9000000028");
        bindPhone(app, "9811100028");
        boolean[] linked = {false};
        InvitedJoinPlanApi.getBindThird(1, "fb-28", "fb-token-28", null).subscribe(result -> linked[0] = result.isOk());
        await("the link", () -> linked[0]);

        ActivityBindAccount bind = open(ActivityBindAccount.class, new Intent(app, ActivityBindAccount.class));
        await("the linked account", () -> "fb-28".contentEquals(((TextView) bind.findViewById(R.id.facebook_name)).getText()));
        tap(bind, R.id.facebook_layout);
        ActivityUnbindAccount unbind = open(ActivityUnbindAccount.class, shadowOf(bind).getNextStartedActivity());
        tap(unbind, R.id.layout_unbind);
        passCheck(unbind, "9811100028");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the unbind", unbind::isFinishing);

        ActivityBindAccount again = open(ActivityBindAccount.class, new Intent(app, ActivityBindAccount.class));
        await("the unlinked account", () -> app.getString(R.string.not_bound).contentEquals(((TextView) again.findViewById(R.id.facebook_name)).getText()));
    }

    @Test
    public void aUserUnblockedInThePrivacySettingsBlockListIsGoneWhenItReopens() {
        Application app = host();
        signIn("9000000046");
        String blocked = UserManager.getInstance(app).getUserId();
        String name = UserManager.getInstance(app).getUserNickname();
        UserManager.getInstance(app).logout();
        signIn("9000000047");
        Object[] done = {null};
        UserApi.getBlockUpdate(blocked, "1").subscribe(result -> done[0] = result.data);
        await("the block", () -> done[0] != null);

        tap(open(ActivitySettings.class, settings(app)), R.id.privacy_settings);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivitySettingsPrivacy.class.getName(), next.getComponent().getClassName());
        ActivitySettingsPrivacy privacy = open(ActivitySettingsPrivacy.class, next);
        tap(privacy, R.id.block_list);
        ActivityBlockList list = open(ActivityBlockList.class, shadowOf(app).getNextStartedActivity());
        await("the blocked user", () -> text(list.getWindow().getDecorView(), name) != null);
        tap(list.findViewById(R.id.block_button));
        await("the unblock", () -> ChatUtils.getInstance().getReceiveState(blocked) != null);

        ActivityBlockList again = open(ActivityBlockList.class, new Intent(app, ActivityBlockList.class));
        PullToRefreshListView refresh = again.findViewById(R.id.list_view);
        await("the block list", () -> !refresh.isRefreshing());
        assertEquals(0, ((HeaderViewListAdapter) refresh.getrefreshableView().getAdapter()).getWrappedAdapter().getCount());
    }
}
