/*
 * Tests buying a guard for the host of the current seat. Before each test the room state gets a
 * broadcaster with uid host and a bare Activity is built; after each test the user is signed out.
 * guardPage shows a GuardTabView and waits until its pager holds two pages. The test then clicks
 * the tab title and expects 300 diamonds taken from a balance of 500. Finally it checks in a fresh
 * GuardChooseView that the first held guard reads 30 days and the second shows no time.
 */
package guard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcaster;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.livevoice.utils.RoomState2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.gift.GuardChooseView;
import app.gift.GuardTabView;
import app.resources2.ResourceIds2;
import backend.LocalBackend;

/** Guards: a user buys a guard for the host on a seat, paid in diamonds, and then holds it for the combo's days. */
@RunWith(RobolectricTestRunner.class)
public class GuardTest {
    private Activity activity;

    @Before
    public void onASeat() {
        // The guard views take the seat's broadcaster from this RoomState2 singleton.
        RoomState2.getInstance().setPosition(NtVoiceRoomPosition.newBuilder()
                .setBroadcaster(NtVoiceRoomBroadcaster.newBuilder().setUser(NtUser.newBuilder().setUid("host").setName("Hostess"))).build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    /** The guard page as the seat's card opens it: the guards on sale, the first one's first combo picked. */
    private View guardPage() throws InterruptedException {
        View page = new GuardTabView(activity, 1, new DialogHelper());
        activity.setContentView(page);
        ViewPager pager = page.findViewById(ResourceIds2.pager);
        // The adapter is only set once the page is loaded, so the wait checks both that it exists
        // and that it holds two pages.
        LiveScreens.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        return page;
    }

    @Test
    public void aGuardBoughtIsPaidAndHeld() throws Exception {
        String me = LiveScreens.signIn("guard-buyer");
        LocalBackend.get().creditDiamonds(me, 500);
        guardPage().findViewById(ResourceIds2.tabTitle).performClick();
        // 500 diamonds were credited and 200 are left, so the purchase cost 300.
        LiveScreens.await(() -> LocalBackend.get().diamondsOf(me) == 200);

        RecyclerView held = new GuardChooseView(activity, 1, new DialogHelper()).findViewById(ResourceIds2.recyclerView);
        // A fresh GuardChooseView loads the held guards, and two rows are expected.
        LiveScreens.await(() -> held.getAdapter().getItemCount() == 2);
        TextView timeLeft = LiveScreens.row(held, 0).findViewById(ResourceIds2.guard_choose_time);
        assertEquals("30 days", timeLeft.getText().toString());
        // Only the first row shows a time left; the second row's time view is GONE.
        assertEquals(View.GONE, LiveScreens.row(held, 1).findViewById(ResourceIds2.guard_choose_time).getVisibility());
    }
}
