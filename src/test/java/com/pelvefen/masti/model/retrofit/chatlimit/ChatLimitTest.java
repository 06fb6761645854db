package com.pelvefen.masti.model.retrofit.chatlimit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvefen.masti.model.retrofit.chatlimit.canreceive.CanReceiveApiImpl;
import com.pelvefen.masti.model.retrofit.chatlimit.config.ConfigApiImpl;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Private-chat limits through the app's own chat-settings APIs, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class ChatLimitTest {
    private String base;

    @Before
    public void setUp() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        base = backend.LocalBackend.start();
    }

    /** A user who takes messages only from people they follow blocks a stranger until they follow them. */
    @Test
    public void followingOnlyBlocksStrangersUntilFollowed() throws Exception {
        JsonObject alice = call("user/login?loginType=1&userId=alice-chat&accessToken=Alice", null);
        JsonObject bob = call("user/login?loginType=1&userId=bob-chat&accessToken=Bob", null);
        String aliceUid = alice.get("uid").getAsString(), bobUid = bob.get("uid").getAsString();

        ConfigApiImpl.get().updateConfig(bob.get("token").getAsString(), 1).blockingFirst();
        assertTrue(ConfigApiImpl.get().getConfig(bob.get("token").getAsString()).blockingFirst().data.getFollowingUserLimit());
        assertFalse(CanReceiveApiImpl.get().canReceiveMessage(alice.get("token").getAsString(), bobUid).blockingFirst());

        call("followAction/follow?followUid=" + aliceUid, bob.get("token").getAsString());
        assertTrue(CanReceiveApiImpl.get().canReceiveMessage(alice.get("token").getAsString(), bobUid).blockingFirst());
    }

    private JsonObject call(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        if (token != null) c.setRequestProperty("token", token);
        try (InputStreamReader in = new InputStreamReader(c.getInputStream())) {
            JsonObject answer = new Gson().fromJson(in, JsonObject.class);
            return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : null;
        }
    }
}
