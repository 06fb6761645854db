/*
 * Runs the app's chat-settings and can-receive APIs against the local backend with two freshly
 * signed-in users. The test switches bob to accepting messages only from people he follows. It
 * then checks that alice is refused, and that she is accepted once bob follows her through a
 * direct backend call.
 */
package com.pelvefen.masti.model.retrofit.chatlimit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvefen.masti.model.retrofit.chatlimit.canreceive.CanReceiveApiImpl;
import com.pelvefen.masti.model.retrofit.chatlimit.config.ConfigApiImpl;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import java.util.Map;

/** Private-chat limits through the app's own chat-settings APIs, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class ChatLimitTest {
    @Before
    public void setUp() {
        // Rx main-thread scheduling goes to the trampoline, which runs work at once on the calling
        // thread. This lets the `blockingFirst` calls below get their values on the test thread.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    /** A user who takes messages only from people they follow blocks a stranger until they follow them. */
    @Test
    public void followingOnlyBlocksStrangersUntilFollowed() throws Exception {
        Map<?, ?> alice = LiveScreens.login("alice-chat"), bob = LiveScreens.login("bob-chat");
        String aliceToken = (String) alice.get("token"), bobToken = (String) bob.get("token"), bobUid = (String) bob.get("uid");

        // Updating with 1 is what the next line reads back as the following-user limit being on.
        ConfigApiImpl.get().updateConfig(bobToken, 1).blockingFirst();
        assertTrue(ConfigApiImpl.get().getConfig(bobToken).blockingFirst().data.getFollowingUserLimit());
        assertFalse(CanReceiveApiImpl.get().canReceiveMessage(aliceToken, bobUid).blockingFirst());

        // The follow goes through a raw backend call with bob's token, not through the app's APIs,
        // and the very same can-receive query then flips to true.
        LiveScreens.call(bobToken, "followAction/follow?followUid=" + alice.get("uid"));
        assertTrue(CanReceiveApiImpl.get().canReceiveMessage(aliceToken, bobUid).blockingFirst());
    }
}
