/*
 * A single test runs one ChatManager as two IM users in turn. As im-a it sends a custom voice
 * message to im-b. It then logs in as im-b and reads the history with im-a and the conversation
 * list. into() turns each asynchronous callback into an entry in a list that the test reads by
 * index.
 */
package app.im.chat;

import static com.prilelor.livevoice.ui.activity.LiveScreens.IGNORE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.prilelor.im.model.base.ChatInfo;
import com.prilelor.im.model.base.ConversationInfo;
import com.prilelor.im.model.base.CustomIMBuilder;
import com.prilelor.im.model.customElem.CustomIMData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.callback.ImCallbacks;
import app.im.model.UpdateStatus;
import com.prilelor.livevoice.ui.activity.LiveScreens;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {
    /**
     * Successes and error codes go into the same list. A failure therefore puts an Integer at
     * index 0, and the later List cast fails instead of passing quietly.
     */
    private static ImCallbacks.MessageReceiver into(List<Object> got) {
        return new ImCallbacks.MessageReceiver() {
            public void receiveMessage(Object value, Object... objects) { got.add(value); }
            public void onError(int errCode, String errInfo) { got.add(errCode); }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    public void voiceMessageSentToAUserIsInTheirHistoryAndConversations() {
        // ChatManager is made as an empty anonymous subclass, and the extension is set before the
        // SDK starts.
        ChatManager chat = new ChatManager() {};
        chat.setExtension("masti");
        // initSdk must come before login2, since all later calls use the session it sets up.
        chat.initSdk(RuntimeEnvironment.getApplication(), 1, LiveScreens.CONNECTING);
        chat.login2("im-a", "sig", IGNORE);
        CustomIMData voice = CustomIMBuilder.Companion.buildSoundMessage("masti", "fa", "fb", "im-a", "im-b",
                false, "en", "IN", "", 0, "/rec/1.aac", 3L);
        // The message goes out as the UTF-8 bytes of the builder's JSON, addressed to im-b, with
        // no callback.
        chat.sendCustomMessage(new Gson().toJson(voice).getBytes(StandardCharsets.UTF_8), "im-b", null);
        // Logging out before logging back in as im-b lets the same manager play the receiver.
        chat.logout2(IGNORE);

        chat.login2("im-b", "sig", IGNORE);
        List<Object> history = new ArrayList<>();
        chat.fetchHistory("im-a", null, into(history));
        // The history callback delivers a list of ChatInfo as its first value.
        List<ChatInfo> messages = (List<ChatInfo>) history.get(0);
        assertEquals(1, messages.size());
        ChatInfo received = messages.get(0);
        // getSelf is false because im-b, now signed in, did not send this message.
        assertFalse(received.getSelf());
        assertEquals(UpdateStatus.INSTANCE.getStateInstalled(), (int) received.getMessageType());
        // Parsing the stored data gives back the recording path passed to the builder, so the
        // payload survived the round trip.
        assertEquals("/rec/1.aac", CustomIMBuilder.Companion.parseSoundMessage(received.getMessageData()).getUrl());

        List<Object> conversations = new ArrayList<>();
        chat.fetchConversations(0, 20, into(conversations));
        ConversationInfo withA = ((List<ConversationInfo>) conversations.get(0)).get(0);
        assertEquals("im-a", withA.getUid());
        // The unread count is 1 because im-b has fetched the history but nothing has marked the
        // message read.
        assertEquals(1, withA.getUnReadCount());
    }
}
