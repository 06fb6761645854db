/*
 * Each test drives real wallet, store, item and SVIP screens under Robolectric against the local
 * backend, then checks both the screen and the backend's own record. Most tests sign a named user
 * in, seed a balance with creditDiamonds or earnBeans, open a screen with open, and poll with
 * await until asynchronous loading has reached the view tree. Backend state is read back through
 * call, whose JSON maps hold numbers as Double. Expected amounts are therefore written as doubles:
 * an int literal would box to Integer and never equal them.
 */
package com.prilelor.livevoice.ui.activity;

import static com.prilelor.livevoice.ui.activity.LiveScreens.app;
import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.find;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static com.prilelor.livevoice.ui.activity.LiveScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.ui.activity.svip.ActivitySvipSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.resources2.ResourceIds2;

/** The wallet, the store and what is bought there (frames, vehicles), and the SVIP switches. */
@RunWith(RobolectricTestRunner.class)
public class WalletStoreTest {

    /**
     * Casts the parsed reply of a backend path to a map; it throws ClassCastException if that path
     * answers with a list or a scalar.
     */
    private static Map<?, ?> data(String pathAndQuery) {
        return (Map<?, ?>) call(pathAndQuery);
    }

    /**
     * Returns the RecyclerView that find picks from the whole window, so it is only meant for
     * screens with a single list.
     */
    private static RecyclerView list(Activity screen) {
        return find(screen.getWindow().getDecorView(), RecyclerView.class);
    }

    /** The recharge page's list of packages. */
    private static RecyclerView packages(View root) {
        // Picks the list whose adapter is the recharge product adapter, so other lists on the
        // wallet cannot be mistaken for it.
        return LiveScreens.list(root, app.recharge.ui.RechargeProductAdapter.class);
    }

    /** The store's goods list (the first list on the store is its tabs). */
    private static RecyclerView goods(View root) {
        // Matching on the goods adapter class skips the tab strip, which is also a RecyclerView.
        return LiveScreens.list(root, app.adapter.BaseGoodsAdapter.class);
    }

    @Test
    public void theWalletShowsTheDiamondsOnTheAccount() throws Exception {
        // signIn returns the new user's id, which is credited with 750 diamonds before the wallet
        // opens, so its first load already sees them.
        backend.LocalBackend.get().creditDiamonds(signIn("payer"), 750);
        ActivityWallet wallet = open(ActivityWallet.class, new Intent(app(), ActivityWallet.class));
        // Polls the window's texts because the balance arrives after the screen is created.
        await(() -> texts(wallet.getWindow().getDecorView()).contains("750"));
    }

    @Test
    public void theRechargePageListsThePackagesOnSale() throws Exception {
        signIn("buyer");
        ActivityWallet wallet = open(ActivityWallet.class, new Intent(app(), ActivityWallet.class));
        // The list may not exist yet, so the null check comes before reading its adapter; two is
        // the number of packages the local backend offers.
        await(() -> packages(wallet.getWindow().getDecorView()) != null
                && packages(wallet.getWindow().getDecorView()).getAdapter().getItemCount() == 2);
    }

    @Test
    public void theRechargeRecordListsTheUsersOrders() throws Exception {
        signIn("orderer");
        // The order is created through the API before the record screen opens, so the screen's
        // first load contains exactly that one order.
        call("app/recharge/create-order?channelId=2&thirdPayId=5&productId=diamonds_1000&currency=INR&countryCode=IN&pageFrom=Wallet");
        ActivityRechargeRecord record = open(ActivityRechargeRecord.class, new Intent(app(), ActivityRechargeRecord.class));
        await(() -> texts(list(record)).contains("800 INR"));
        // Checked only after the await, so the count is read once the list has been filled.
        assertEquals(1, list(record).getAdapter().getItemCount());
    }

    @Test
    public void beansExchangedOnTheExchangeScreenBecomeDiamonds() throws Exception {
        // The user starts with 500 beans and no diamonds.
        backend.LocalBackend.get().earnBeans(signIn("earner"), 500);
        ActivityWallet wallet = open(ActivityWallet.class, new Intent(app(), ActivityWallet.class));
        await(() -> texts(wallet.getWindow().getDecorView()).contains("500"));
        // Until the wallet's settings have loaded, the exchange button only reports the tap.
        await(() -> wallet.findViewById(ResourceIds2.exchange_diamond_button).performClick()
                && shadowOf(wallet).peekNextStartedActivityForResult() != null);
        // Taking the intent consumes it, so the peek in the await above is what keeps it available
        // until this line.
        Intent next = shadowOf(wallet).getNextStartedActivityForResult().intent;
        ActivityWithdrawExchange exchange = open(ActivityWithdrawExchange.class, next);
        RecyclerView offers = list(exchange);
        // Waits for both exchange offers to be bound as child views, since only bound rows can be
        // clicked.
        await(() -> offers.getChildCount() == 2);
        offers.getChildAt(0).performClick();
        // Tapping the first offer opens a dialog; its confirm button leads to a second
        // confirmation view on the screen itself.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds2.confirm_button).performClick();
        await(() -> exchange.findViewById(ResourceIds2.dialogConfirmView) != null);
        exchange.findViewById(ResourceIds2.dialogConfirmView).performClick();
        // Finishing the screen signals the exchange succeeded: 500 beans minus 100 leaves 400, and
        // the first offer gives 30 diamonds.
        assertTrue(exchange.isFinishing());
        assertEquals(30.0, data("user/profile").get("diamond"));
        assertEquals(400.0, data("user/profile").get("funnyBean"));
        // The wallet history lists it as the exchange it was.
        assertEquals("Exchange of 100 beans", ((Map<?, ?>) ((java.util.List<?>) data("userAccountRecord/list?assetId=1").get("list")).get(0)).get("desc"));
    }

    /** Opens the store, taps its first goods and confirms the purchase in the dialog it shows; returns that dialog. */
    private Dialog buyFirstGoods() throws Exception {
        ActivityStore store = open(ActivityStore.class, new Intent(app(), ActivityStore.class));
        View root = store.getWindow().getDecorView();
        // The profile must have loaded as well as the goods, because the purchase dialog needs the
        // user's balance.
        await(() -> store.getUserProfile() != null && goods(root) != null && goods(root).getChildCount() > 0);
        goods(root).getChildAt(0).performClick();
        // The dialog opened by the tap is the latest one, so it is read right after the click.
        Dialog buy = ShadowDialog.getLatestDialog();
        // The returned dialog lets callers tell a closed purchase dialog from one still showing
        // after a refusal.
        buy.findViewById(ResourceIds2.btnAction).performClick();
        return buy;
    }

    @Test
    public void buyingInTheStoreSpendsDiamondsAndTheItemIsTheUsersOwn() throws Exception {
        // 400 diamonds buy the first goods; the 100 left over shows that it costs 300.
        backend.LocalBackend.get().creditDiamonds(signIn("shopper"), 400);
        Dialog buy = buyFirstGoods();
        // The purchase dialog closes once the backend has accepted the order.
        await(() -> !buy.isShowing());
        assertEquals(100.0, data("user/profile").get("diamond"));
        // Exactly one owned item must exist afterwards in store 1.
        assertEquals(1, ((java.util.List<?>) data("store/mine/goods?storeId=1").get("items")).size());
    }

    @Test
    public void anOwnedFrameIsWornFromMyItemsThroughGeneralUse() throws Exception {
        backend.LocalBackend.get().creditDiamonds(signIn("wearer"), 300);
        // Buys the frame through the API, so the "mine" view of the store already lists it.
        call("store/buy?id=frame-gold&days=7&from=store");
        // The "true" extra switches the store to the user's own items.
        ActivityStore mine = open(ActivityStore.class, new Intent(app(), ActivityStore.class).putExtra("extra_store_is_mine", "true"));
        View root = mine.getWindow().getDecorView();
        await(() -> goods(root) != null && goods(root).getChildCount() > 0);
        goods(root).getChildAt(0).performClick();
        // Choosing the use option in the item's dialog should make the frame the worn one.
        ShadowDialog.getLatestDialog().findViewById(app.resources2.IdResources.use_desc).performClick();
        // The item's state turns 0 once it is worn; the await polls the backend until then.
        await(() -> ((Number) ((Map<?, ?>) ((java.util.List<?>) data("store/mine/goods?storeId=1").get("items")).get(0)).get("state")).intValue() == 0);
    }

    @Test
    public void withTooFewDiamondsTheStoreSellsNothing() throws Exception {
        // 100 diamonds is less than the 300 the first goods cost.
        backend.LocalBackend.get().creditDiamonds(signIn("broke"), 100);
        Dialog buy = buyFirstGoods();
        // A refused purchase opens another dialog, so the await waits until the latest dialog is
        // no longer the purchase one.
        await(() -> ShadowDialog.getLatestDialog() != buy);
        // The purchase dialog stays open, the balance is still 100, and no goods are owned.
        assertTrue(buy.isShowing());
        assertEquals(100.0, data("user/profile").get("diamond"));
        assertTrue(((java.util.List<?>) data("store/mine/goods?storeId=1").get("items")).isEmpty());
    }

    @Test
    public void aBoughtFrameShowsOnTheFramesScreen() throws Exception {
        // The uid is kept because the frames screen is opened for this user explicitly.
        String uid = signIn("framed");
        backend.LocalBackend.get().creditDiamonds(uid, 300);
        call("store/buy?id=frame-gold&days=7&from=store");
        // The frame is bought through the API beforehand, so the screen's one entry can only come
        // from that purchase.
        Intent intent = new Intent(app(), ActivityFrames.class).putExtra(ActivityFrames.EXTRA_USER_ID, uid);
        ActivityFrames frames = open(ActivityFrames.class, intent);
        // One bought frame means one adapter item.
        await(() -> list(frames).getAdapter().getItemCount() == 1);
    }

    @Test
    public void aBoughtFrameShowsOnTheUsersPage() throws Exception {
        String uid = signIn("shown");
        backend.LocalBackend.get().creditDiamonds(uid, 300);
        call("store/buy?id=frame-gold&days=7&from=store");
        // The user's own profile page, opened with the same uid, should list the frame.
        com.pelvefen.masti.ui.activity.ActivityUserPage page = open(com.pelvefen.masti.ui.activity.ActivityUserPage.class,
                new Intent(app(), com.pelvefen.masti.ui.activity.ActivityUserPage.class).putExtra("userId", uid));
        // The view is looked up on every poll because that list may not exist until the page's
        // data arrives.
        await(() -> page.findViewById(com.pelvefen.masti.R.id.o0oOO) != null
                && ((RecyclerView) page.findViewById(com.pelvefen.masti.R.id.o0oOO)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void aBoughtVehicleShowsOnTheVehiclesScreen() throws Exception {
        String uid = signIn("driver");
        // 1000 diamonds are credited before the car is bought for 7 days.
        backend.LocalBackend.get().creditDiamonds(uid, 1000);
        call("store/buy?id=vehicle-car&days=7&from=store");
        Intent intent = new Intent(app(), ActivityVehicles.class).putExtra(ActivityVehicles.EXTRA_USER_ID, uid);
        ActivityVehicles vehicles = open(ActivityVehicles.class, intent);
        // One bought vehicle means one adapter item.
        await(() -> list(vehicles).getAdapter().getItemCount() == 1);
    }

    @Test
    public void anSvipSwitchTurnedOnIsKeptByTheServer() throws Exception {
        signIn("svip");
        ActivitySvipSettings settings = open(ActivitySvipSettings.class, new Intent(app(), ActivitySvipSettings.class));
        // The third switch is the one whose state the server stores as onlineHidden.
        View stealth = settings.findViewById(ResourceIds2.settings_third_switch);
        // The switches take touches once the settings have loaded, with the rows.
        await(() -> settings.findViewById(ResourceIds2.settings_first_row).hasOnClickListeners());
        // A single ACTION_UP touch at (0, 0), stamped with the current uptime, toggles the switch
        // as a release would.
        long now = SystemClock.uptimeMillis();
        stealth.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // The switch reports checked only after the screen has applied the change.
        await(() -> ((android.widget.Switch) stealth).isChecked());
        // The server keeps the setting as 1.0, meaning on.
        assertEquals(1.0, data("svip/setting/info").get("onlineHidden"));
    }
}
