package app.adapter;

import static com.prilelor.livevoice.ui.activity.LiveScreens.app;
import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static com.prilelor.livevoice.ui.activity.LiveScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.ui.activity.ActivityStore;
import com.prilelor.livevoice.ui.activity.ActivityWalletHistory;
import com.prilelor.livevoice.ui.activity.LiveScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources2.ResourceIds2;
import app.ui.fragment.MineStoreFragment;
import app.ui.fragment.WalletHistoryFragment;
import resources.R;

/** The lists of the wallet and the store: the wallet's records, and the goods a user owns. */
@RunWith(RobolectricTestRunner.class)
public class WalletStoreListsTest {

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    /** The view of the first fragment of this type on the screen, once it has one. */
    private static View fragmentView(FragmentActivity screen, Class<? extends Fragment> type) {
        Fragment f = LiveScreens.fragment(screen, type);
        return f == null ? null : f.getView();
    }

    @Test
    public void theDiamondHistoryListsWhatCameInAndWhatWasSpent() throws Exception {
        backend.LocalBackend.get().creditDiamonds(signIn("recorder"), 400);
        call("store/buy?id=frame-gold&days=7&from=store");
        ActivityWalletHistory.start(open(FragmentActivity.class, new Intent(app(), FragmentActivity.class)), 0);
        ActivityWalletHistory history = open(ActivityWalletHistory.class, shadowOf(app()).getNextStartedActivity());
        await(() -> fragmentView(history, WalletHistoryFragment.class) != null
                && ((RecyclerView) fragmentView(history, WalletHistoryFragment.class).findViewById(R.id.rv_histories)).getAdapter().getItemCount() == 2);
        View page = fragmentView(history, WalletHistoryFragment.class);
        assertTrue(texts(LiveScreens.row(page.findViewById(R.id.rv_histories), 0)).contains("-300"));
        assertEquals(history.getString(R.string.expend_prefix) + "-300", ((TextView) page.findViewById(R.id.tv_expend)).getText().toString());
    }

    /** Turning the phone rebuilds the screen; the pager's restored pages still load the history. */
    @Test
    public void theDiamondHistoryStillLoadsAfterTheScreenIsRebuilt() throws Exception {
        backend.LocalBackend.get().creditDiamonds(signIn("turner"), 400);
        call("store/buy?id=frame-gold&days=7&from=store");
        ActivityWalletHistory.start(open(FragmentActivity.class, new Intent(app(), FragmentActivity.class)), 0);
        org.robolectric.android.controller.ActivityController<ActivityWalletHistory> screen =
                org.robolectric.Robolectric.buildActivity(ActivityWalletHistory.class, shadowOf(app()).getNextStartedActivity()).setup();
        screen.recreate();
        ActivityWalletHistory history = screen.get();
        LiveScreens.pump();
        await(() -> fragmentView(history, WalletHistoryFragment.class) != null
                && ((RecyclerView) fragmentView(history, WalletHistoryFragment.class).findViewById(R.id.rv_histories)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void choosingSpendingListsOnlyWhatWasSpent() throws Exception {
        String uid = signIn("spender");
        backend.LocalBackend.get().creditDiamonds(uid, 400);
        call("store/buy?id=frame-gold&days=7&from=store");
        backend.LocalBackend.get().creditDiamonds(uid, 100);
        ActivityWalletHistory.start(open(FragmentActivity.class, new Intent(app(), FragmentActivity.class)), 0);
        ActivityWalletHistory history = open(ActivityWalletHistory.class, shadowOf(app()).getNextStartedActivity());
        await(() -> fragmentView(history, WalletHistoryFragment.class) != null
                && ((RecyclerView) fragmentView(history, WalletHistoryFragment.class).findViewById(R.id.rv_histories)).getAdapter().getItemCount() == 3);
        View page = fragmentView(history, WalletHistoryFragment.class);
        ((android.widget.Spinner) page.findViewById(R.id.sp_message)).setSelection(2);
        RecyclerView list = page.findViewById(R.id.rv_histories);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(LiveScreens.row(list, 0)).contains("-300"));
    }

    @Test
    public void myStoreListsTheFrameTheUserBought() throws Exception {
        backend.LocalBackend.get().creditDiamonds(signIn("owner"), 500);
        call("store/buy?id=frame-rose&days=7&from=store");
        ActivityStore.start(open(FragmentActivity.class, new Intent(app(), FragmentActivity.class)), "", "1", "true", "test");
        ActivityStore mine = open(ActivityStore.class, shadowOf(app()).getNextStartedActivity());
        await(() -> fragmentView(mine, MineStoreFragment.class) != null
                && ((RecyclerView) fragmentView(mine, MineStoreFragment.class).findViewById(ResourceIds2.recyclerGoods)).getAdapter().getItemCount() == 1);
    }

    /** A charm id the user owns takes as many digits as it is long: a suggested six-digit id fills its boxes. */
    @Test
    public void aSuggestedSixDigitCharmIdFillsTheCharmIdBoxes() throws Exception {
        signIn("charmer");
        ActivityStore mine = open(ActivityStore.class, new Intent(app(), ActivityStore.class).putExtra("extra_store_is_mine", "true"));
        com.prilelor.livevoice.model.bean.ItemStoreGoods charmId = new com.prilelor.livevoice.model.bean.ItemStoreGoods();
        charmId.customIdLen = 6;
        // the dialog that tapping an owned charm id opens
        new CharmIdGoodsAdapter(true, new BaseGoodsAdapter.StoreActionCallback() {
            @Override public void onBuySuccess() { }
            @Override public void onUseSuccess() { }
        }).showOwnedGoodsDialog(mine, charmId, false);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView suggested = dialog.findViewById(ResourceIds2.recommend_list);
        // the suggestions, as the store's charm id suggestions answer them
        ((CharmIdRecommendAdapter) suggested.getAdapter()).setDatas(java.util.List.of("123456"));
        LiveScreens.row(suggested, 0).performClick();
        assertEquals("123456", ((android.widget.EditText) dialog.findViewById(ResourceIds2.password_input)).getText().toString());
    }
}
