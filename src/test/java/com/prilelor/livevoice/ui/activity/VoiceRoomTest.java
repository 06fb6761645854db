package com.prilelor.livevoice.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.pelvefen.masti.model.item.UserInfo;
import com.pelvefen.masti.model.UserManager;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The voice room as a user enters it from a room list: the room's own screen, RTM and backend. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {

    private static Map<?, ?> call(String url, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        if (token != null) request.header("token", token);
        String body = new OkHttpClient().newCall(request.build()).execute().body().string();
        return (Map<?, ?>) new Gson().fromJson(body, Map.class).get("data");
    }

    private static Map<?, ?> login(String base, String name) throws Exception {
        return call(base + "user/login?loginType=1&userId=" + name + "&accessToken=" + name, null);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void enteringARoomJoinsItAndShowsItsName() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; com.prilelor.rtm.util.LogUtils.enabled = true;
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        String base = backend.LocalBackend.start();
        Map<?, ?> alice = login(base, "alice");
        String roomId = (String) call(base + "room/create?roomName=Alices", (String) alice.get("token")).get("id");
        Map<?, ?> bob = login(base, "bob");
        Gson gson = new Gson();
        UserManager.getInstance(app).saveUserInfo(gson.fromJson(gson.toJson(bob), UserInfo.class));
        GeneralPreference.setLogined(true);

        RoomCommandHelper.enterRoom(app, roomId, "test", null, null, null, "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        LiveVoiceRoomActivity room = Robolectric.buildActivity(LiveVoiceRoomActivity.class, intent).setup().get();
        await(() -> RoomState2.getInstance().getRoomInfo() != null);
        assertEquals(roomId, RoomState2.getInstance().getRoomInfo().getId());
        assertEquals("Alices", room.binding.toolbarBinding.roomName.getText().toString());
    }
}
