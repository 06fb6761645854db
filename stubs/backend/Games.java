package backend;

import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.RmDiceGame;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the live host's in-room game rounds (part of {@link LocalBackend}): /dice/send rolls
 * a die for the user and tells the room, on its RTM room channel, who rolled what.
 */
final class Games {
    private final SecureRandom random = new SecureRandom();

    /** The answer for a game path, or null when the path is not one of these. */
    Object[] route(RealTime realTime, String path, Map<String, String> p, LocalBackend.User me) {
        if (!"/dice/send".equals(path)) return null;
        String room = p.get("roomId");
        if (room == null || room.isEmpty()) return new Object[]{400, "no room", null};
        int number = 1 + random.nextInt(6);
        RmDiceGame dice = RmDiceGame.newBuilder().setId(UUID.randomUUID().toString()).setNumber(number)
                .setNtUser(NtUser.newBuilder().setUid(me.uid).setFunid(me.funid).setName(me.userName)).build();
        realTime.relay().broadcast(RmMessage.newBuilder().setChannelId(room).setType(RmMessageType.DICE_GAME_CHAT)
                .setData(dice.toByteString()).build());
        return new Object[]{200, "ok", number};
    }
}
