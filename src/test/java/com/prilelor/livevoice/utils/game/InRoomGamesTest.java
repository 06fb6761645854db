package com.prilelor.livevoice.utils.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.liveroom.common.entrance.Entrance;
import com.prilelor.livevoice.model.rtm.RoomMessagesTest;
import com.prilelor.livevoice.model.rtm.RtmManager;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.net.message.RmDiceGame;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.utils.RoomManager;
import com.prilelor.livevoice.model.rtm.listener.ChannelListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;


/** In-room games from the room's game entrances: a dice roll is played and the room sees who rolled what. */
@RunWith(RobolectricTestRunner.class)
public class InRoomGamesTest {

    @Test
    public void theDiceEntranceRollsAndTheRollReachesTheRoom() throws Exception {
        Map<?, ?> me = RoomMessagesTest.signIn("dice-me");
        List<RmMessage> got = Collections.synchronizedList(new ArrayList<>());
        RtmManager.get().registerChannelListener(new ChannelListener() {
            public boolean getSupportType(RmMessageType type) { return type == RmMessageType.DICE_GAME_CHAT; }
            public void onMessageReceived(RmMessage message) { got.add(message); }
        });
        RoomMessagesTest.joinRoomChannel("dice-room");
        RoomManager.getInstance().setRoom(NtVoiceRoom.newBuilder().setId("dice-room").setImChannel("dice-room").build());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Entrance dice = new Gson().fromJson("{\"name\":\"4\"}", Entrance.class);
        new GameEntranceClickListener(dice, null, "room").onClick(new View(activity));

        RoomMessagesTest.await(() -> got.size() == 1);
        RmDiceGame roll = RmDiceGame.parseFrom(got.get(0).getData());
        assertEquals(me.get("uid"), roll.getNtUser().getUid());
        assertTrue(roll.getNumber() >= 1 && roll.getNumber() <= 6);
    }
}
