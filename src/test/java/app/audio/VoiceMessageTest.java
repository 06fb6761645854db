/*
 * Drives the chat screen's voice recording with synthetic touches under Robolectric. One helper
 * grants the audio permissions and switches the chat to voice input. Another presses the record
 * button, writes a small file at the recorder's output path, and registers a ShadowMediaPlayer
 * duration for that path before letting go, so the sent message carries that length. The chat
 * list's cards are then scanned for a ChatInfo whose data parses as a sound message with a URL.
 * After each test, both the instance holder and the test helper sign out.
 */
package app.audio;

import static com.prilelor.livevoice.ui.activity.LiveScreens.app;
import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.activity.ActivityChat;
import com.prilelor.im.model.base.ChatInfo;
import com.prilelor.im.model.base.CustomIMBuilder;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.uikit.view.cardbase.BaseCard;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import app.overlay.MessageMenuTest;
import app.singleton.InstanceHolder;

/** A voice message: held down, the chat's record button records one; let go, it is sent; a tap on it plays it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {

    @After
    public void signOut() {
        // Runs after every test, passed or failed, so each test's logins start without the
        // previous user's session.
        InstanceHolder.Companion.getInstance().logout2(LiveScreens.IGNORE);
        LiveScreens.signOut();
    }

    private static void touch(View view, int action) {
        // The down time and the event time are both the current uptime. Every synthetic touch
        // lands at (10, 10) with meta state 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** The chat's record button, shown with the microphone allowed. */
    private static View recordButton(ActivityChat chat) {
        // Grants both audio permissions before tapping the voice toggle. The record button is
        // looked up only after that click.
        shadowOf(app()).grantPermissions("android.permission.READ_MEDIA_AUDIO", "android.permission.RECORD_AUDIO");
        chat.findViewById(R.id.chat_voice).performClick();
        return chat.findViewById(R.id.chat_record);
    }

    /** Holds the record button while the microphone gives a recording this long, then lets go; returns the recorder's file. */
    private static String record(View record, int millis) throws Exception {
        touch(record, MotionEvent.ACTION_DOWN);
        // The output path is read after the press starts. The file gets three bytes, and
        // ShadowMediaPlayer is told that this path plays for millis milliseconds. For example,
        // record(button, 3000) leads the sent message to report 3 seconds.
        String path = AudioRecorder.Companion.getInstance().getOutputPath();
        Files.write(new File(path).toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
        // Letting go is what sends the recording; the caller gets back the path so it can check
        // playback later.
        touch(record, MotionEvent.ACTION_UP);
        return path;
    }

    /** The chat's first voice message, or null. */
    private static ChatInfo voice(ActivityChat chat) {
        // Walks every card of the chat list's adapter and every data item in it. Returns the first
        // ChatInfo whose message data parses as a sound message with a non-null URL, or null when
        // there is none.
        for (BaseCard card : ((BaseCardAdapter) ((RecyclerView) chat.findViewById(R.id.chat_list)).getAdapter()).getCardList()) {
            for (Object item : card.getCardData()) {
                if (item instanceof ChatInfo && ((ChatInfo) item).getMessageData() != null
                        && CustomIMBuilder.Companion.parseSoundMessage(((ChatInfo) item).getMessageData()).getUrl() != null) return (ChatInfo) item;
            }
        }
        return null;
    }

    @Test
    public void aRecordedVoiceMessageIsSentWithItsLengthAndPlaysOnATap() throws Exception {
        ActivityChat chat = MessageMenuTest.chatWith(login("voiceOther"), "voiceMe");
        // What the microphone gives: the recorder's file, three seconds long.
        String path = record(recordButton(chat), 3000);
        await("the sent voice message", () -> voice(chat) != null);
        // The 3000 ms registered for the file comes back from getSecond() as 3, the length in
        // whole seconds.
        assertEquals(3L, (long) CustomIMBuilder.Companion.parseSoundMessage(voice(chat).getMessageData()).getSecond());

        View bubble = chat.findViewById(R.id.self_bubble);
        assertNotNull(bubble);
        // Tapping the user's own bubble starts playback, so the player's URL must equal the
        // recorded file's path.
        bubble.performClick();
        assertEquals(path, AudioPlayer.Companion.getInstance().getUrl());
        // Passes only once the player's URL is null again, which happens at the end of the
        // message.
        await("the end of the message", () -> AudioPlayer.Companion.getInstance().getUrl() == null);
    }

    /** A press dragged far up is cancelled; the next press, let go where it began, is sent. */
    @Test
    public void aPressAfterACancelledOneIsSent() throws Exception {
        ActivityChat chat = MessageMenuTest.chatWith(login("voiceAgainOther"), "voiceAgainMe");
        View record = recordButton(chat);
        touch(record, MotionEvent.ACTION_DOWN);
        long now = SystemClock.uptimeMillis();
        // Moves the pointer to (10, 2000), far from where the press began, so the release that
        // follows ends a cancelled press.
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 2000, 0));
        touch(record, MotionEvent.ACTION_UP);
        LiveScreens.pump();

        // The second press lets go where it began and gives a 2000 ms recording. The test passes
        // once a voice message shows in the chat.
        record(record, 2000);
        await("the sent voice message", () -> voice(chat) != null);
    }
}
