package app.adapter;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.host;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.ui.fragment.LiveSquareFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.ResourceIds2;
import resources.Ids;

/** The daily sign-in: the week's rewards as the sign-in dialog lists them, and claiming today's. */
@RunWith(RobolectricTestRunner.class)
public class SignInRewardsTest {

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    /** The sign-in dialog showing now, once its week of rewards has loaded. */
    private static Dialog signInDialog() throws InterruptedException {
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            RecyclerView days = d == null ? null : d.findViewById(Ids.gridView);
            return d.isShowing() && days != null && days.getAdapter().getItemCount() == 7;
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theLiveTabsSignInListsTheWeekAndClaimingTodayPaysItsRewardIntoTheWallet() throws Exception {
        String uid = signIn("signer");
        host(new LiveSquareFragment()).findViewById(ResourceIds2.sign_in_icon).performClick();
        Dialog week = signInDialog();
        week.findViewById(Ids.signin_btn).performClick();
        await(() -> !week.isShowing() && ShadowDialog.getLatestDialog() != week && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("10", ((TextView) ShadowDialog.getLatestDialog().findViewById(Ids.rewardIconTv1)).getText().toString());
        assertEquals(10, backend.LocalBackend.get().diamondsOf(uid));
    }

    @Test
    public void onceTodayIsClaimedItsDayShowsClaimedAndTheButtonClaimsNothingMore() throws Exception {
        String uid = signIn("signedAlready");
        call("signIn/sign");
        host(new LiveSquareFragment()).findViewById(ResourceIds2.sign_in_icon).performClick();
        Dialog week = signInDialog();
        View firstDay = LiveScreens.row(week.findViewById(Ids.gridView), 0);
        assertEquals(View.VISIBLE, firstDay.findViewById(ResourceIds2.iv_claimed).getVisibility());
        assertEquals(View.GONE, LiveScreens.row(week.findViewById(Ids.gridView), 1).findViewById(ResourceIds2.iv_claimed).getVisibility());
        week.findViewById(Ids.signin_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(week.isShowing());
        assertEquals(10, backend.LocalBackend.get().diamondsOf(uid));
    }
}
