/*
 * Opens the daily task page after the signed-in user has followed someone. It waits until the
 * first row offers "Claim" and clicks it. It then checks the bonus dialog, the row turning to
 * "Done" and the diamonds the backend shows in the user's wallet.
 */
package com.prilelor.livevoice.ui.activity;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.row;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

/** Daily tasks: a task done shows its claim button; claiming shows the bonus, pays it into the wallet and shows the task as done. */
@RunWith(RobolectricTestRunner.class)
public class DailyTasksTest {

    @After
    public void signOut() {
        // Clears the app's sign-in, so the next test does not start as this user.
        LiveScreens.signOut();
    }

    /**
     * Returns null while the row is not laid out yet, so the await calls below can keep polling
     * it.
     */
    private static TextView action(RecyclerView list, int position) {
        View row = row(list, position);
        return row == null ? null : row.findViewById(ResourceIds2.tv_action);
    }

    @Test
    public void followingSomeoneLetsTheUserClaimTheFollowTaskOncePaidIntoTheWallet() throws Exception {
        // The friend is signed in first only to get a uid; tasks then becomes the app's user.
        String friend = signIn("taskFriend");
        String uid = signIn("tasks");
        // The follow is made as the app's user, which completes the follow task.
        call("followAction/follow?followUid=" + friend);
        ActivityDailyTask page = open(ActivityDailyTask.class, new Intent(RuntimeEnvironment.getApplication(), ActivityDailyTask.class));
        RecyclerView list = page.findViewById(IdResources.recycler_view);
        await(() -> action(list, 0) != null && "Claim".contentEquals(action(list, 0).getText()));

        action(list, 0).performClick();
        // The claim opens the bonus dialog, and the test waits until it is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog bonus = ShadowDialog.getLatestDialog();
        assertEquals("10", ((TextView) bonus.findViewById(ResourceIds2.tv_bonus_count)).getText().toString());
        await(() -> "Done".contentEquals(action(list, 0).getText()));
        // The wallet now holds the same 10 that the dialog showed.
        assertEquals(10, backend.LocalBackend.get().diamondsOf(uid));
    }
}
