/*
 * Tests the rewards listed in a level-up notice. levelUp signs in a user named after the trigger
 * and posts a kind-12 notice titled Level 5 with the given data. It then has NoticeDispatcher show
 * that trigger's notices and returns the dialog once it is showing. One test passes two rewards
 * with a reward title and checks the list and each card's rarity badge. The other leaves the title
 * out and expects the list to be gone.
 */
package reward;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.ui.activity.LiveScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.resources2.ResourceIds2;
import live.notice.NoticeDispatcher;

/** Rewards: a level-up notice lists the rewards the level brings, each as a card. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    /**
     * Each caller passes its own trigger, 31 or 32, which also gives it its own user.
     */
    private static Dialog levelUp(String trigger, Map<String, Object> data) throws Exception {
        LiveScreens.signIn("reward-" + trigger);
        backend.LocalBackend.get().postNotice(trigger, 12, "Level 5", data);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The notice is looked up by trigger, so only the notice posted just above can show.
        new NoticeDispatcher().showLiveNotices(activity, trigger);
        LiveScreens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aLevelUpNoticeShowsItsRewards() throws Exception {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", "You reached level 5");
        data.put("rewardTitle", "Your rewards");
        // Two rewards, one of rarity 2 and one of rarity 0, with empty icons.
        data.put("rewards", List.of(Map.of("icon", "", "rarity", 2, "days", "7"), Map.of("icon", "", "rarity", 0, "days", "3")));
        RecyclerView list = levelUp("31", data).findViewById(ResourceIds2.rewardList);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, LiveScreens.row(list, 0).findViewById(ResourceIds2.rarityContainer).getVisibility());
        // The card of rarity 2 shows its rarity badge, while the card of rarity 0 keeps it
        // INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, LiveScreens.row(list, 1).findViewById(ResourceIds2.rarityContainer).getVisibility());
    }

    /** Without a reward title the reward row stays hidden, even with rewards. */
    @Test
    public void rewardsWithoutATitleStayHidden() throws Exception {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", "You reached level 5");
        data.put("rewards", List.of(Map.of("icon", "", "rarity", 1, "days", "7")));
        // There is one reward but no rewardTitle key, so the list is expected to be GONE.
        assertEquals(View.GONE, levelUp("32", data).findViewById(ResourceIds2.rewardList).getVisibility());
    }
}
