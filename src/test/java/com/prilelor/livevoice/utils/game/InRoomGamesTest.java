/*
 * Drives GameEntranceClickListener for the dice and lucky number entrances and watches the room
 * channel for the message each one sends. Each test signs in over RTM, joins the room's channel
 * for one message type and points RoomManager at that room before tapping. The before hook zeroes
 * CommonUtils.lastTap by reflection so a tap is not refused as coming too soon after an earlier
 * test's tap. The staked test calls this hook again between its two taps. The lucky number tests
 * give the entrance the room's own luckyNumber config as its ext.
 */
package com.prilelor.livevoice.utils.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.liveroom.common.entrance.Entrance;
import com.prilelor.livevoice.ui.activity.LiveScreens;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.net.message.RmDiceGame;
import com.prilelor.livevoice.net.message.RmLuckyNumber;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.utils.RoomManager;

import events.EventBus;
import events.EventHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.MessageCardAdapter;
import app.event.model.RoomMessage;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

/** In-room games from the room's game entrances: a dice roll or a lucky number round is played and the room sees who got what. */
@RunWith(RobolectricTestRunner.class)
public class InRoomGamesTest {
    /** Each test is a fresh start of the app: no entrance tap before it (the tap guard keeps the last one statically). */
    @Before
    public void noEarlierTap() throws Exception {
        // lastTap is static, so setting it with a null target resets it for the whole process.
        java.lang.reflect.Field lastTap = com.prilelor.livevoice.utils.CommonUtils.class.getDeclaredField("lastTap");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
    }

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    @Test
    public void theDiceEntranceRollsAndTheRollReachesTheRoom() throws Exception {
        Map<?, ?> me = LiveScreens.signInRtm("dice-me");
        // got collects DICE_GAME_CHAT messages from the channel; the room id and the channel id
        // are the same string.
        List<RmMessage> got = LiveScreens.joinRoomChannel("dice-room", RmMessageType.DICE_GAME_CHAT);
        RoomManager.getInstance().setRoom(NtVoiceRoom.newBuilder().setId("dice-room").setImChannel("dice-room").build());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // In this test an entrance named "4" is the dice entrance; its other fields are left
        // unset.
        Entrance dice = new Gson().fromJson("{\"name\":\"4\"}", Entrance.class);
        // A fresh View stands in for the tapped entrance, and the second argument is null.
        new GameEntranceClickListener(dice, null, "room").onClick(new View(activity));

        LiveScreens.await(() -> got.size() == 1);
        // The message data is parsed back as RmDiceGame; the roller must be the signed-in uid and
        // the face must be 1 to 6.
        RmDiceGame roll = RmDiceGame.parseFrom(got.get(0).getData());
        assertEquals(me.get("uid"), roll.getNtUser().getUid());
        assertTrue(roll.getNumber() >= 1 && roll.getNumber() <= 6);
    }

    @Test
    public void theLuckyNumberEntranceDrawsInTheRoomsRangeAndTheRoomSeesIt() throws Exception {
        Map<?, ?> me = LiveScreens.signInRtm("lucky-owner");
        LiveScreens.call("room/create?roomName=Lucky");
        // The room id is the account's funid; longValue drops any decimal form of the parsed
        // number, so 5.0 becomes "5".
        String room = String.valueOf(((Number) me.get("funid")).longValue());
        List<RmMessage> got = LiveScreens.joinRoomChannel(room, RmMessageType.LUCKY_NUMBER_CHAT);
        RoomManager.getInstance().setRoom(NtVoiceRoom.newBuilder().setId(room).setImChannel(room).build());
        // The room's game entrance carries the room's lucky number setup, as the entrance list gives it.
        Entrance lucky = new Gson().fromJson("{\"name\":\"7\",\"ext\":" + LiveScreens.call("luckyNumber/config?roomId=" + room) + "}", Entrance.class);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new GameEntranceClickListener(lucky, null, "room").onClick(new View(activity));

        LiveScreens.await(() -> got.size() == 1);
        RmLuckyNumber drawn = RmLuckyNumber.parseFrom(got.get(0).getData());
        assertEquals(me.get("uid"), drawn.getNtUser().getUid());
        // The drawn number must fall within 1 to 100 for this room's configuration.
        assertTrue(drawn.getNumber() >= 1 && drawn.getNumber() <= 100);

        // No room puts a draw in its chat (the room's handler is empty); the chat's line for it, bound as a room's
        // chat binds its lines, shows a follow that says Followed once tapped.
        MessageCardAdapter chat = new MessageCardAdapter();
        chat.addMessages(got);
        RecyclerView lines = new RecyclerView(activity);
        lines.setLayoutManager(new LinearLayoutManager(activity));
        lines.setAdapter(chat);
        // The draw is the last line in the chat, so its row is read at index itemCount - 1.
        TextView follow = LiveScreens.row(lines, chat.getItemCount() - 1).findViewById(ResourceIds2.followButton);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // No await is needed: the tap must change the button to followedText synchronously.
        assertEquals(activity.getString(ResourceIds3.followedText), follow.getText().toString());
    }

    @Test
    public void aStakedRoundTakesTheStakeFromTheWalletAndOneShortIsRefusedWithTheWallet() throws Exception {
        Map<?, ?> me = LiveScreens.signInRtm("lucky-staker");
        LiveScreens.call("room/create?roomName=Staked");
        String room = String.valueOf(((Number) me.get("funid")).longValue()), uid = (String) me.get("uid");
        List<RmMessage> got = LiveScreens.joinRoomChannel(room, RmMessageType.LUCKY_NUMBER_CHAT);
        RoomManager.getInstance().setRoom(NtVoiceRoom.newBuilder().setId(room).setImChannel(room).build());
        // The stake is saved before the config is fetched, so the entrance's ext carries it.
        LiveScreens.call("luckyNumber/save?roomId=" + room + "&diamondId=d1&rangeId=r0"); // a 10-diamond stake
        // Crediting exactly the stake means the first round empties the wallet and the second
        // round cannot be paid.
        backend.LocalBackend.get().creditDiamonds(uid, 10);
        Entrance lucky = new Gson().fromJson("{\"name\":\"7\",\"ext\":" + LiveScreens.call("luckyNumber/config?roomId=" + room) + "}", Entrance.class);
        List<RoomMessage> recharge = new ArrayList<>();
        // shortOf collects room messages into recharge; it is unregistered in finally so it never
        // outlives the test.
        EventHandler shortOf = LiveScreens.roomMessages(11L, recharge);
        try {
            View tapped = new View(Robolectric.buildActivity(Activity.class).setup().get());
            new GameEntranceClickListener(lucky, null, "room").onClick(tapped);
            LiveScreens.await(() -> got.size() == 1);
            // The stake was taken: 10 credited minus 10 staked leaves 0.
            assertEquals(0, backend.LocalBackend.get().diamondsOf(uid));

            // Resets the tap guard again so the second tap is handled rather than refused as too
            // soon after the first.
            noEarlierTap();
            new GameEntranceClickListener(lucky, null, "room").onClick(tapped);
            LiveScreens.await(() -> recharge.size() == 1);
            // The refusal reports the wallet at 0 against the 10 the stake needs.
            assertEquals(0, recharge.get(0).balance);
            assertEquals(10, recharge.get(0).total);
            // got stays at one message: the refused round sends nothing to the room.
            assertEquals(1, got.size());
        } finally {
            EventBus.getInstance().unregister(shortOf);
        }
    }
}
