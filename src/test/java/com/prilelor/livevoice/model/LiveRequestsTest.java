/*
 * Sends follow requests through the live module's API against the local backend for a signed-in
 * user. One user is created only to be followed; a second signs in, follows the first, and the
 * follow list must then hold exactly that user.
 */
package com.prilelor.livevoice.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prilelor.livevoice.model.liveroom.followlist.FollowListApiImpl;
import com.prilelor.livevoice.model.liveroom.followlist.FollowUserList;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import com.prilelor.livevoice.ui.activity.LiveScreens;

/** The live requests reach the backend through the app's host setting, signed with the user's token. */
@RunWith(RobolectricTestRunner.class)
public class LiveRequestsTest {

    @After
    public void restoreMainThread() {
        // Undoes the main-thread scheduler override so later tests get the usual scheduler.
        RxAndroidPlugins.reset();
    }

    @Test
    public void aFollowMadeThroughTheAppShowsInTheFollowList() throws Exception {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Creates the user to be followed without signing in as them.
        String alice = (String) LiveScreens.login("alice").get("uid");
        LiveScreens.signIn("bob");

        // blockingFirst waits for the reply, and trampoline runs the main-thread part inline so it
        // cannot stall here.
        assertTrue(FollowListApiImpl.get().requestFollow(null, alice).blockingFirst().isOk());
        BasicResponse<FollowUserList> page = FollowListApiImpl.get().getFollowUserList("", "test", 1).blockingFirst();
        // The signed-in user follows only the one user, so the first page holds just that entry.
        assertEquals(1, page.data.getUsers().size());
        assertEquals(alice, page.data.getUsers().get(0).getUid());
    }
}
