package com.prilelor.livevoice.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.liveroom.followlist.FollowListApiImpl;
import com.prilelor.livevoice.model.liveroom.followlist.FollowUserList;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The live requests reach the backend through the app's host setting, signed with the user's token. */
@RunWith(RobolectricTestRunner.class)
public class LiveRequestsTest {

    /** Logs in on the backend as another client would, and returns the data of the answer. */
    private static Map<?, ?> login(String base, String name) throws Exception {
        Request request = new Request.Builder().url(base + "user/login?loginType=1&userId=" + name + "&accessToken=" + name).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return (Map<?, ?>) new Gson().fromJson(body, Map.class).get("data");
    }

    @After
    public void restoreMainThread() {
        RxAndroidPlugins.reset();
    }

    @Test
    public void aFollowMadeThroughTheAppShowsInTheFollowList() throws Exception {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        String base = backend.LocalBackend.start();
        String alice = (String) login(base, "alice").get("uid");
        GeneralPreference.putString3("token", (String) login(base, "bob").get("token"));

        assertTrue(FollowListApiImpl.get().requestFollow(null, alice).blockingFirst().isOk());
        BasicResponse<FollowUserList> page = FollowListApiImpl.get().getFollowUserList("", "test", 1).blockingFirst();
        assertEquals(1, page.data.getUsers().size());
        assertEquals(alice, page.data.getUsers().get(0).getUid());
    }
}
