/*
 * Plays a film for a room end to end. An owner signed in with RTM creates a room and adds a film
 * to its playlist through the server API. The app's room state is pointed at that room in cinema
 * mode, and a tap on the playlist dialog's row starts the film. After each state change is heard
 * on the room channel, a cinema sync runs, and the single room message it posts is checked. A
 * second test recreates an activity that shows the page dialog and expects the dialog gone.
 */
package cinema.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.net.message.NtVoiceRoomGameType;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.utils.RoomManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.animation.RoomController;
import app.event.model.RoomMessage;
import app.resources2.ResourceIds2;
import events.EventBus;
import events.EventHandler;

/** Watch together: a film picked from the room's playlist plays for the room, and its viewers follow play and pause. */
@RunWith(RobolectricTestRunner.class)
public class WatchTogetherTest {
    /**
     * A synchronized list, because the event handler that fills it and the polling test thread
     * both touch it.
     */
    private final List<RoomMessage> synced = Collections.synchronizedList(new ArrayList<>());
    /**
     * Kept so that the after-hook can unregister it; a handler left registered would go on
     * collecting in later tests.
     */
    private EventHandler follower;

    @After
    public void signOut() {
        EventBus.getInstance().unregister(follower);
        LiveScreens.signOut();
    }

    /** A viewer hears of a change in the film's state on the room's channel and syncs as the room does. */
    private RoomMessage follow(List<RmMessage> heard, int count) throws InterruptedException {
        // Waits for the count-th state change on the channel, so that the sync reads the new
        // state.
        LiveScreens.await(() -> heard.size() == count);
        // Cleared first, so that a size of one below counts only this sync's message.
        synced.clear();
        RoomController.INSTANCE.syncCinemaPlay2();
        LiveScreens.await(() -> synced.size() == 1);
        return synced.get(0);
    }

    @Test
    public void aFilmPickedFromThePlaylistPlaysAndPausesForTheRoom() throws Exception {
        Map<?, ?> owner = LiveScreens.signInRtm("cinema-owner");
        // The owner's funid, written as a long, serves as both the room id and the channel name.
        String token = (String) owner.get("token"), room = String.valueOf(((Number) owner.get("funid")).longValue());
        LiveScreens.call(token, "room/create?roomName=Movies");
        LiveScreens.call(token, "cinema/playlist/control?roomId=" + room + "&op=1&value=https%3A%2F%2Fwww.youtube.com%2Fwatch%3Fv%3Dfilm42");
        // Joined before any play, so the first state change is captured.
        List<RmMessage> heard = LiveScreens.joinRoomChannel(room, RmMessageType.RM_CINEMA_FILM_STATE_CHANGE);
        RoomManager.getInstance().setRoom(NtVoiceRoom.newBuilder().setId(room).setImChannel(room).build());
        RoomManager.getInstance().setGameType(NtVoiceRoomGameType.ROOM_CINEMA);
        // Collects room messages of type 139 into synced.
        follower = LiveScreens.roomMessages(139L, synced);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CinemaPlayListDialog playlist = CinemaPlayListDialog.Companion.newInstance(room);
        playlist.show(activity.getSupportFragmentManager(), "playlist");
        // Idling the main looper lets the dialog create its views before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView films = playlist.getDialog().findViewById(ResourceIds2.recycler_view);
        // The playlist loads the one film the owner added.
        LiveScreens.await(() -> films.getAdapter().getItemCount() == 1);
        LiveScreens.row(films, 0).performClick();

        RoomMessage playing = follow(heard, 1);
        // The synced message carries the film's id in nickname and the state in quantity: 1 after
        // the pick and 2 after the pause, whose second (30) is carried in scale.
        assertEquals("film42", playing.nickname);
        assertEquals(1, playing.quantity);
        // The player's pause at second 30, as its controls send it for the film playing.
        LiveScreens.call(token, "cinema/play/control?roomId=" + room + "&op=2&value=30");
        RoomMessage paused = follow(heard, 2);
        assertEquals(2, paused.quantity);
        assertEquals(30f, paused.scale, 0f);
    }

    /** A screen re-created with the page dialog on it (as a rotation does) comes back; the dialog show() did not open closes. */
    @Test
    public void aScreenShowingTheUrlPagerIsRecreated() {
        LiveScreens.host();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        UrlPagerDialog.Companion.create("about:blank").show(screen.get().getSupportFragmentManager(), "pager");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity, restoring its saved fragments; the
        // assertion then requires that no fragment with the tag pager comes back.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("pager"));
    }
}
