/*
 * Walks the settings screens as a signed-in user and checks each outcome in the local backend or
 * in the started activities. The tests cover logout, binding and changing a phone, deleting an
 * account, unlinking a third-party account, resending a code, switching language and blocking a
 * user. The helpers share one pattern: open a screen from an intent the last screen started, type
 * the code the backend recorded for that phone, tap next and wait for the screen to finish.
 * Robolectric does not hand results between activities, so passCheck feeds the code screen's
 * result back to the screen that started it.
 */
package com.pelvefen.masti.ui.activity;

import static com.pelvefen.masti.ui.activity.Screens.await;
import static com.pelvefen.masti.ui.activity.Screens.host;
import static com.pelvefen.masti.ui.activity.Screens.open;
import static com.pelvefen.masti.ui.activity.Screens.signIn;
import static com.pelvefen.masti.ui.activity.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.retrofit.InvitedJoinPlanApi;
import com.pelvefen.masti.ui.adatper.BlockListAdapter;
import com.pelvefen.masti.ui.view.pulltorefresh.PullToRefreshListView;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.base.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Every settings screen the tests open gets these extras: isSelf true and an empty bind_phone.
     */
    private static Intent settings(Application app) {
        return new Intent(app, ActivitySettings.class).putExtra("isSelf", true).putExtra("bind_phone", "");
    }

    @Test
    public void loggingOutSignsOutAndOpensTheLogin() {
        Application app = host();
        signIn("9000000024");
        ActivitySettings screen = open(ActivitySettings.class, settings(app));
        // Logout asks first, and its dialog is the framework AlertDialog, unlike the appcompat
        // dialogs used further down.
        tap(screen, R.id.logout);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm queued, so the sign-out and the start of the login screen have
        // happened before the checks.
        Screens.pump();
        assertFalse(UserManager.getInstance(app).getIsLogin());
        // getNextStartedActivity takes the oldest intent started from the application off its
        // queue.
        assertEquals(ActivityLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhoneBoundWithItsCodeShowsOnTheBindPage() {
        Application app = host();
        LiveScreens.signIn("binder"); // a Facebook account: no phone is bound to it yet
        ActivitySettings screen = open(ActivitySettings.class, settings(app));
        tap(screen, R.id.bind_account);
        ActivityBindAccount bind = open(ActivityBindAccount.class, shadowOf(app).getNextStartedActivity());
        // The phone row only gets its click listener once the bind info has loaded, so tapping
        // earlier would do nothing.
        await("the bind info", () -> bind.findViewById(R.id.phone_layout).hasOnClickListeners());
        tap(bind, R.id.phone_layout);
        ActivityBindPhone phone = open(ActivityBindPhone.class, shadowOf(app).getNextStartedActivity());

        // Starts the code screen directly with the phone and country code instead of typing them
        // on the bind phone screen.
        ActivityBindPhoneVerifyCode.startForResult(phone, "9811100025", "91", -1, 110, null);
        // The intent was started from the phone screen, so it is read from that activity's shadow,
        // not the application's.
        ActivityBindPhoneVerifyCode verify = open(ActivityBindPhoneVerifyCode.class, shadowOf(phone).getNextStartedActivity());
        await("the SMS", () -> backend.LocalBackend.get().lastBindCode("91-9811100025") != null);
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(backend.LocalBackend.get().lastBindCode("91-9811100025"));
        tap(verify, R.id.tv_next);
        await("the binding", verify::isFinishing);

        // A fresh bind screen loads the binding again, so the phone it shows comes from the
        // backend rather than from the earlier screen.
        ActivityBindAccount again = open(ActivityBindAccount.class, new Intent(app, ActivityBindAccount.class));
        await("the bound phone", () -> "9811100025".contentEquals(((TextView) again.findViewById(R.id.phone_text)).getText()));
    }

    @Test
    public void choosingTheOtherLanguageSavesItAndRestartsTheMainPage() {
        Application app = host();
        // The saved language is hi and the app language en, so the save below is expected to
        // switch the app language to hi.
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
        // The same intent is later matched by receiveResult, so it is taken here before the code
        // screen opens.
        Intent started = shadowOf(from).getNextStartedActivity();
        ActivityBindPhoneVerifyCode verify = open(ActivityBindPhoneVerifyCode.class, started);
        await("the SMS", () -> backend.LocalBackend.get().lastValidateCode(phone) != null);
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(backend.LocalBackend.get().lastValidateCode(phone));
        tap(verify, R.id.tv_next);
        await("the check", verify::isFinishing);
        // Hands the code screen's result code and intent to the starting screen as its activity
        // result.
        shadowOf(from).receiveResult(started, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
    }

    /** Binds this phone (country 91) to the signed-in account with the code the backend texts, on the app's code screen. */
    private static void bindPhone(Application app, String phone) {
        // The bind phone screen is opened only to serve as the activity that starts the code
        // screen for its result.
        ActivityBindPhone first = open(ActivityBindPhone.class, new Intent(app, ActivityBindPhone.class));
        ActivityBindPhoneVerifyCode.startForResult(first, phone, "91", -1, 110, null);
        ActivityBindPhoneVerifyCode code = open(ActivityBindPhoneVerifyCode.class, shadowOf(first).getNextStartedActivity());
        await("the SMS", () -> backend.LocalBackend.get().lastBindCode("91-" + phone) != null);
        ((EditText) code.findViewById(R.id.et_verify_code)).setText(backend.LocalBackend.get().lastBindCode("91-" + phone));
        tap(code, R.id.tv_next);
        // The code screen finishes once the backend accepts the code, so binding is done when this
        // returns.
        await("the binding", code::isFinishing);
    }

    /** The code screen's resend comes back once its minute's countdown has run, and texts a new code. */
    @Test
    public void theCodeScreensResendTextsANewCodeOnceItsCountdownHasRun() {
        Application app = host();
        signIn("9000000125");
        ActivityBindPhone first = open(ActivityBindPhone.class, new Intent(app, ActivityBindPhone.class));
        ActivityBindPhoneVerifyCode.startForResult(first, "9811100125", "91", -1, 110, null);
        ActivityBindPhoneVerifyCode code = open(ActivityBindPhoneVerifyCode.class, shadowOf(first).getNextStartedActivity());
        await("the SMS", () -> backend.LocalBackend.get().lastBindCode("91-9811100125") != null);
        String sent = backend.LocalBackend.get().lastBindCode("91-9811100125");
        // Advances the main looper's clock 61 seconds, past the screen's one-minute countdown, so
        // the resend button works again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        tap(code, R.id.tv_resend);
        // Each text keeps a code of its own, even when its digits repeat the last one's.
        await("the second SMS", () -> backend.LocalBackend.get().lastBindCode("91-9811100125") != sent);
    }

    @Test
    public void theDeleteScreensCheckOfTheBoundPhoneOpensTheDeletionConfirm() {
        Application app = host();
        signIn("9000000072");
        bindPhone(app, "9811100072");
        ActivityDeleteAccount delete = open(ActivityDeleteAccount.class, new Intent(app, ActivityDeleteAccount.class));
        // The bound accounts load into this list; the delete button below acts on the row chosen
        // first.
        androidx.recyclerview.widget.RecyclerView rows = delete.findViewById(R.id.o000o0O0);
        await("the bound accounts", () -> rows.getChildCount() > 0);
        // Chooses the first bound account, which here is the phone bound above.
        tap(rows.getChildAt(0));
        tap(delete, R.id.o0O0O0Oo);
        passCheck(delete, "9811100072");
        assertEquals(ActivityDeleteAccountConfirm.class.getName(),
                shadowOf(delete).getNextStartedActivity().getComponent().getClassName());
    }

    /** The phone signed in with is the bound phone, and changing it to another forgets it: the new one signs in to the account, the old one makes a new user. */
    @Test
    public void changingTheBoundPhoneMovesTheAccountsSignInToTheNewOne() {
        Application app = host();
        signIn("9000000026");
        // Kept to compare with whichever account each phone signs in to after the change.
        String account = UserManager.getInstance(app).getUserId();

        ActivityBindAccount bind = open(ActivityBindAccount.class, new Intent(app, ActivityBindAccount.class));
        // The phone used to sign in already shows as bound, with no separate binding step.
        await("the bound phone", () -> "9000000026".contentEquals(((TextView) bind.findViewById(R.id.phone_text)).getText()));
        tap(bind, R.id.phone_layout);
        ActivityUnbindAccount unbind = open(ActivityUnbindAccount.class, shadowOf(bind).getNextStartedActivity());
        tap(unbind, R.id.layout_unbind);
        passCheck(unbind, "9000000026");
        ActivityBindPhone rebind = open(ActivityBindPhone.class, shadowOf(unbind).getNextStartedActivity());
        tap(rebind, R.id.area_selector);
        ActivityPhoneCodeSearch areas = open(ActivityPhoneCodeSearch.class, shadowOf(rebind).getNextStartedActivity());
        // The calling codes load into the search screen, and the view whose text reads India is
        // the row to tap.
        await("the calling codes", () -> Screens.text(areas.getWindow().getDecorView(), "India") != null);
        tap(Screens.text(areas.getWindow().getDecorView(), "India"));
        ((EditText) rebind.findViewById(R.id.phone_input)).setText("9811100027");
        tap(rebind, R.id.send_button);
        // peek leaves the intent queued, so passCheck can still take it as the code screen's
        // start.
        await("the code screen", () -> shadowOf(rebind).peekNextStartedActivity() != null);
        passCheck(rebind, "9811100027");
        // The bind screen closes itself once the new phone is saved.
        await("the phone update", rebind::isFinishing);

        ActivityBindAccount again = open(ActivityBindAccount.class, new Intent(app, ActivityBindAccount.class));
        await("the new phone", () -> "9811100027".contentEquals(((TextView) again.findViewById(R.id.phone_text)).getText()));
        UserManager.getInstance(app).logout();
        // Signing in with the new phone has to reach the same account id.
        signIn("9811100027");
        assertEquals(account, UserManager.getInstance(app).getUserId());
        UserManager.getInstance(app).logout();
        signIn("9000000026");
        // The old phone no longer leads to the account, so signing in with it yields a different
        // user id.
        assertNotEquals(account, UserManager.getInstance(app).getUserId());
    }

    @Test
    public void unbindingALinkedFacebookAccountAfterThePhoneCheckShowsItNotBound() {
        Application app = host();
        signIn("9000000028");
        bindPhone(app, "9811100028");
        // A one-element array lets the subscriber lambda record the result for the await below.
        boolean[] linked = {false};
        // Links the third-party account straight through the API, without its login screen.
        InvitedJoinPlanApi.getBindThird(1, "fb-28", "fb-token-28", null).subscribe(result -> linked[0] = result.isOk());
        await("the link", () -> linked[0]);

        ActivityBindAccount bind = open(ActivityBindAccount.class, new Intent(app, ActivityBindAccount.class));
        // The bind screen shows the linked account's name once it has loaded.
        await("the linked account", () -> "fb-28".contentEquals(((TextView) bind.findViewById(R.id.facebook_name)).getText()));
        tap(bind, R.id.facebook_layout);
        ActivityUnbindAccount unbind = open(ActivityUnbindAccount.class, shadowOf(bind).getNextStartedActivity());
        tap(unbind, R.id.layout_unbind);
        passCheck(unbind, "9811100028");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the unbind", unbind::isFinishing);

        ActivityBindAccount again = open(ActivityBindAccount.class, new Intent(app, ActivityBindAccount.class));
        // An unlinked account shows the not_bound string in place of a name.
        await("the unlinked account", () -> app.getString(R.string.not_bound).contentEquals(((TextView) again.findViewById(R.id.facebook_name)).getText()));
    }

    /** A user blocked from their page's menu is listed on the block list, whose button unblocks them. */
    @Test
    public void aUserBlockedFromTheirPageIsListedAndTheListsButtonUnblocksThem() {
        Application app = host();
        // Creates the other user through the backend without opening any screen; the returned map
        // holds its uid.
        String other = (String) LiveScreens.login("9000000061").get("uid");
        signIn("9000000060");
        ActivityUserPage page = open(ActivityUserPage.class, new Intent(app, ActivityUserPage.class).putExtra("userId", other));
        await("the menu", () -> page.findViewById(R.id.btn_menu).getVisibility() == View.VISIBLE);
        tap(page, R.id.btn_menu);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_block));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The menu button goes away once the user on this page is blocked, so its hiding marks the
        // block as done.
        await("the block", () -> page.findViewById(R.id.btn_menu).getVisibility() == View.GONE);

        BlockListAdapter blocked = blockList(app);
        assertEquals(other, blocked.getItem(0).uid);
        // Builds the first row's view from the adapter and taps its button, since the list's own
        // row views are not needed.
        tap(blocked.getView(0, null, null).findViewById(R.id.block_button));
        // Polls the backend's blacklist check until it reports this user as unblocked.
        await("the unblock", () -> "false".equals(LiveScreens.call("blacklist/check?checkUid=" + other)));
        // The list is opened again so its count comes from a new load.
        assertEquals(0, blockList(app).getCount());
    }

    /** The block list opened from the settings' privacy row and the privacy screen's block list row, once loaded. */
    private static BlockListAdapter blockList(Application app) {
        tap(open(ActivitySettings.class, settings(app)), R.id.privacy_settings);
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivitySettingsPrivacy.class.getName(), privacy.getComponent().getClassName());
        tap(open(ActivitySettingsPrivacy.class, privacy), R.id.block_list);
        PullToRefreshListView list = open(ActivityBlockList.class, shadowOf(app).getNextStartedActivity()).findViewById(R.id.list_view);
        // The list is loaded once its refresh ends; reading it earlier could give an empty
        // adapter.
        await("the block list", () -> !list.isRefreshing());
        android.widget.ListAdapter rows = list.getRefreshableView().getAdapter();
        // The list view wraps its adapter in a HeaderViewListAdapter when it has headers or
        // footers, so the wrapped adapter is unwrapped for the cast.
        return (BlockListAdapter) (rows instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) rows).getWrappedAdapter() : rows);
    }
}
