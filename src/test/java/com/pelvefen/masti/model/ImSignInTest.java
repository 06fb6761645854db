package com.pelvefen.masti.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import com.google.gson.Gson;
import com.prilelor.im.model.base.ChatInfo;
import com.prilelor.im.model.base.CustomIMBuilder;
import com.prilelor.im.model.customElem.CustomIMData;
import com.prilelor.livevoice.model.rtm.RoomMessagesTest;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.custom.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.callback.ImCallbacks;
import app.singleton.InstanceHolder;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Private IM as the app signs in to it: given the IM app id, the signed-in user's IM session starts
 * with a signature from the backend under the user's fun id, and a message sent from it is in the
 * other user's history.
 */
@RunWith(RobolectricTestRunner.class)
public class ImSignInTest {

    private static Map<?, ?> login(String base, String name) throws Exception {
        Request request = new Request.Builder().url(base + "user/login?loginType=1&userId=" + name + "&accessToken=" + name).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return (Map<?, ?>) new Gson().fromJson(body, Map.class).get("data");
    }

    @After
    public void signOut() {
        InstanceHolder.Companion.getInstance().logout2(new ImCallbacks.SendCallback() {
            public void onSuccess() {}
            public void onFailed(int errCode, String errInfo) {}
        });
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setLoginStatus(false);
        LiveScreens.signOut();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSignedInUserStartsAnImSessionAndTheirMessageReachesTheOtherUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-host");
        String base = backend.LocalBackend.start();
        Map<?, ?> me = login(base, "im-me"), other = login(base, "im-other");
        InstanceHolder.Companion.getInstance().logout2(new ImCallbacks.SendCallback() { // whoever an earlier run left signed in
            public void onSuccess() {}
            public void onFailed(int errCode, String errInfo) {}
        });
        UserManager users = UserManager.getInstance(app);
        users.setFunId(((Number) me.get("funid")).longValue());
        users.setUserToken((String) me.get("token"));
        users.setLoginStatus(true);
        users.setUserImAppId("1400");
        InstanceHolder im = InstanceHolder.Companion.getInstance();
        LiveScreens.await(() -> GeneralPreference.getFunId().equals(V2TIMManager.getInstance().getLoginUser()));

        CustomIMData text = CustomIMBuilder.Companion.buildSoundMessage("im-hapi", "fa", "fb", GeneralPreference.getFunId(),
                (String) other.get("uid"), false, "en", "IN", "", 0, "/rec/2.aac", 2L);
        im.sendCustomMessage(new Gson().toJson(text).getBytes(StandardCharsets.UTF_8), (String) other.get("uid"), null);
        im.logout2(new ImCallbacks.SendCallback() {
            public void onSuccess() {}
            public void onFailed(int errCode, String errInfo) {}
        });
        im.login2((String) other.get("uid"), "sig", new ImCallbacks.SendCallback() {
            public void onSuccess() {}
            public void onFailed(int errCode, String errInfo) {}
        });
        List<Object> history = new ArrayList<>();
        im.fetchHistory(String.valueOf(me.get("uid")), null, new ImCallbacks.MessageReceiver() {
            public void receiveMessage(Object value, Object... objects) { history.add(value); }
            public void onError(int errCode, String errInfo) { history.add(errCode); }
        });

        assertEquals(GeneralPreference.getFunId(), String.valueOf(((Number) me.get("funid")).longValue()));
        List<ChatInfo> messages = (List<ChatInfo>) history.get(0);
        assertEquals(1, messages.size());
        assertEquals("/rec/2.aac", CustomIMBuilder.Companion.parseSoundMessage(messages.get(0).getMessageData()).getUrl());
    }
}
