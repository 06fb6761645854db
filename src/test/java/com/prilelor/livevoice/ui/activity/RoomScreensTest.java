package com.prilelor.livevoice.ui.activity;

import static com.prilelor.livevoice.ui.activity.LiveScreens.answer;
import static com.prilelor.livevoice.ui.activity.LiveScreens.app;
import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.find;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static com.prilelor.livevoice.ui.activity.LiveScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.prilelor.livevoice.ui.activity.game.ActivityGame;
import com.prilelor.livevoice.utils.GeneralPreference;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.adapter.CardListAdapter;
import app.resources2.IdResources;
import app.resources2.ResourceIds3;

/** Creating a room, the user's rooms, room discovery, a room's settings and the game room list. */
@RunWith(RobolectricTestRunner.class)
public class RoomScreensTest {

    private static void createRoom(String name, String gameId) throws Exception {
        Intent intent = new Intent(app(), ActivityAddRoom.class).putExtra("game_id", gameId);
        ActivityAddRoom add = open(ActivityAddRoom.class, intent);
        ((EditText) add.findViewById(IdResources.roomNameInput)).setText(name);
        add.findViewById(IdResources.submitButton).performClick();
        await(add::isFinishing);
    }

    private static void awaitText(Activity screen, String text) {
        await(() -> texts(screen.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void aRoomCreatedOnTheAddRoomScreenIsListedAsTheUsersOwnRoom() throws Exception {
        signIn("creator");
        createRoom("Night talk", null);
        awaitText(open(PersonalRoomActivity.class, new Intent(app(), PersonalRoomActivity.class)), "Night talk");
    }

    @Test
    public void anEmptyRoomNameIsRefusedAndTheCounterFollowsTheName() throws Exception {
        signIn("hesitant");
        ActivityAddRoom add = open(ActivityAddRoom.class, new Intent(app(), ActivityAddRoom.class));
        EditText name = add.findViewById(IdResources.roomNameInput);
        name.setText("Twelve chars");
        assertEquals("12/30", ((android.widget.TextView) add.findViewById(IdResources.limitTipsText)).getText().toString());
        name.setText("");
        add.findViewById(IdResources.submitButton).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(add.isFinishing());
        assertEquals("", ((java.util.Map<?, ?>) call("room/myHome")).get("myRoomId"));
    }

    @Test
    public void theRoomListPageShowsTheRoomsOthersOpened() throws Exception {
        signIn("host");
        createRoom("Morning tea", null);
        signIn("guest");
        Intent intent = new Intent(app(), ActivityRoomList.class).putExtra("type", "1").putExtra("title", "Popular");
        ActivityRoomList page = open(ActivityRoomList.class, intent);
        RecyclerView list = find(page.getWindow().getDecorView(), RecyclerView.class);
        await(() -> list.getAdapter() != null && ((CardListAdapter) list.getAdapter()).getCards().stream()
                .anyMatch(room -> "Morning tea".equals(((RoomInfo) room).getName())));
    }

    @Test
    public void roomSettingsShowTheRoomsNameAndChatMode() throws Exception {
        signIn("admin");
        createRoom("Quiet room", null);
        assertEquals(200.0, answer(GeneralPreference.getToken(), "room/chatMode?chatMode=1").get("code"));
        Intent intent = new Intent(app(), RoomSettingsActivity.class).putExtra("roomId", GeneralPreference.getFunId());
        RoomSettingsActivity settings = open(RoomSettingsActivity.class, intent);
        awaitText(settings, "Quiet room");
        awaitText(settings, settings.getString(ResourceIds3.chatModeOneLabel));
    }

    @Test
    public void aRoomOpenedForAGameIsListedInTheGameRooms() throws Exception {
        signIn("player");
        createRoom("Ludo night", "ludo");
        await(() -> String.valueOf(call("game/list?page=1")).contains("Ludo night"));
        awaitText(open(ActivityGame.class, new Intent(app(), ActivityGame.class)), "Ludo night");
    }
}
