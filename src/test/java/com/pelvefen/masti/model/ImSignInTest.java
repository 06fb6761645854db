/*
 * Signs one backend user into IM through the user manager, sends a sound message to a second user,
 * then signs in as that second user and fetches history with the first. The teardown signs out of
 * both IM and the live screens so that sign-in state left by one run does not carry into the next.
 */
package com.pelvefen.masti.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.prilelor.im.model.base.ChatInfo;
import com.prilelor.im.model.base.CustomIMBuilder;
import com.prilelor.im.model.customElem.CustomIMData;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.custom.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.callback.ImCallbacks;
import app.singleton.InstanceHolder;

/**
 * Private IM as the app signs in to it: given the IM app id, the signed-in user's IM session starts
 * with a signature from the backend under the user's fun id, and a message sent from it is in the
 * other user's history.
 */
@RunWith(RobolectricTestRunner.class)
public class ImSignInTest {

    @After
    public void signOut() {
        InstanceHolder.Companion.getInstance().logout2(LiveScreens.IGNORE);
        LiveScreens.signOut();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSignedInUserStartsAnImSessionAndTheirMessageReachesTheOtherUser() throws Exception {
        Map<?, ?> me = LiveScreens.login("im-me"), other = LiveScreens.login("im-other");
        InstanceHolder.Companion.getInstance().logout2(LiveScreens.IGNORE); // whoever an earlier run left signed in
        UserManager users = UserManager.getInstance(LiveScreens.app());
        users.setFunId(((Number) me.get("funid")).longValue());
        users.setUserToken((String) me.get("token"));
        users.setLoginStatus(true);
        users.setUserImAppId("1400");
        InstanceHolder im = InstanceHolder.Companion.getInstance();
        // Polls until the IM SDK's logged-in user equals the stored fun id. Sending before then
        // would race the sign-in that these settings lead to.
        LiveScreens.await(() -> GeneralPreference.getFunId().equals(V2TIMManager.getInstance().getLoginUser()));

        CustomIMData text = CustomIMBuilder.Companion.buildSoundMessage("im-hapi", "fa", "fb", GeneralPreference.getFunId(),
                (String) other.get("uid"), false, "en", "IN", "", 0, "/rec/2.aac", 2L);
        // The message goes out as the UTF-8 bytes of the message's Gson JSON, addressed to the
        // other user's uid, with a null callback.
        im.sendCustomMessage(new Gson().toJson(text).getBytes(StandardCharsets.UTF_8), (String) other.get("uid"), null);
        im.logout2(LiveScreens.IGNORE);
        im.login2((String) other.get("uid"), "sig", LiveScreens.IGNORE);
        List<Object> history = new ArrayList<>();
        // The callback stores either the message list or the error code in `history`. The
        // assertions read `history` right after this call, so they rely on the callback having
        // already run.
        im.fetchHistory(String.valueOf(me.get("uid")), null, new ImCallbacks.MessageReceiver() {
            public void receiveMessage(Object value, Object... objects) { history.add(value); }
            public void onError(int errCode, String errInfo) { history.add(errCode); }
        });

        assertEquals(GeneralPreference.getFunId(), String.valueOf(((Number) me.get("funid")).longValue()));
        // If the fetch failed, the first entry is an error code, and this cast throws.
        List<ChatInfo> messages = (List<ChatInfo>) history.get(0);
        assertEquals(1, messages.size());
        // The URL passed to `buildSoundMessage` must survive the JSON round trip through IM
        // unchanged.
        assertEquals("/rec/2.aac", CustomIMBuilder.Companion.parseSoundMessage(messages.get(0).getMessageData()).getUrl());
    }
}
