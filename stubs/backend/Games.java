package backend;

import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.RmDiceGame;
import com.prilelor.livevoice.net.message.RmLuckyNumber;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the live host's in-room game rounds (part of {@link LocalBackend}): /dice/send rolls
 * a die for the user and tells the room, on its RTM room channel, who rolled what. The lucky number
 * game keeps each room's stake and range (/luckyNumber/config; /luckyNumber/save, by the room's
 * owner); /luckyNumber/send plays a round: a free one draws a number in the room's range and tells
 * the room, a staked one first takes the stake from the user's diamonds (kept in the wallet's
 * records), or answers 1003 with the user's wallet when it holds less.
 */
final class Games {
    private final SecureRandom random = new SecureRandom();
    private static final long[] STAKES = {0, 10, 100};
    private static final int[][] RANGES = {{1, 10}, {1, 100}, {1, 1000}};
    /** Each room's chosen stake and range ids ("d0".."d2", "r0".."r2"). */
    private final Map<String, String[]> luckyNumbers = new HashMap<>();

    /** The answer for a game path, or null when the path is not one of these. */
    Object[] route(LocalBackend backend, RealTime realTime, String path, Map<String, String> p, LocalBackend.User me) {
        String room = p.get("roomId");
        if (path.startsWith("/luckyNumber/")) return luckyNumber(backend, realTime, path, room, p, me);
        if (!"/dice/send".equals(path)) return null;
        if (room == null || room.isEmpty()) return new Object[]{400, "no room", null};
        int number = 1 + random.nextInt(6);
        RmDiceGame dice = RmDiceGame.newBuilder().setId(UUID.randomUUID().toString()).setNumber(number)
                .setNtUser(NtUser.newBuilder().setUid(me.uid).setFunid(me.funid).setName(me.userName)).build();
        realTime.relay().broadcast(RmMessage.newBuilder().setChannelId(room).setType(RmMessageType.DICE_GAME_CHAT)
                .setData(dice.toByteString()).build());
        return new Object[]{200, "ok", number};
    }

    private Object[] luckyNumber(LocalBackend backend, RealTime realTime, String path, String room, Map<String, String> p, LocalBackend.User me) {
        if (room == null || room.isEmpty()) return new Object[]{400, "no room", null};
        String[] chosen = luckyNumbers.computeIfAbsent(room, k -> new String[]{"d0", "r1"});
        switch (path) {
            case "/luckyNumber/config":
                return new Object[]{200, "ok", config(chosen)};
            case "/luckyNumber/save": {
                boolean owner = backend.rooms().stream().anyMatch(r -> r.id.equals(room) && r.ownerUid.equals(me.uid));
                if (!owner) return new Object[]{403, "only the room's owner sets the game", null};
                if (index(p.get("diamondId"), "d") < 0 || index(p.get("rangeId"), "r") < 0) return new Object[]{400, "no such choice", null};
                chosen[0] = p.get("diamondId");
                chosen[1] = p.get("rangeId");
                return new Object[]{200, "ok", config(chosen)};
            }
            case "/luckyNumber/send": {
                long stake = STAKES[index(chosen[0], "d")];
                if (backend.diamondsOf(me.uid) < stake) {
                    Map<String, Object> wallet = new LinkedHashMap<>();
                    wallet.put("diamonds", backend.diamondsOf(me.uid));
                    wallet.put("beans", backend.beansOf(me.uid));
                    return new Object[]{1003, "not enough diamonds", wallet};
                }
                if (stake > 0) backend.creditDiamonds(me.uid, -stake, "Lucky number played");
                int[] range = RANGES[index(chosen[1], "r")];
                int number = range[0] + random.nextInt(range[1] - range[0] + 1);
                RmLuckyNumber drawn = RmLuckyNumber.newBuilder().setNumber(number)
                        .setNtUser(NtUser.newBuilder().setUid(me.uid).setFunid(me.funid).setName(me.userName)).build();
                realTime.relay().broadcast(RmMessage.newBuilder().setChannelId(room).setType(RmMessageType.LUCKY_NUMBER_CHAT)
                        .setData(drawn.toByteString()).build());
                return new Object[]{200, "ok", number};
            }
            default:
                return new Object[]{404, "not served here: " + path, null};
        }
    }

    private static int index(String id, String prefix) {
        int max = "d".equals(prefix) ? STAKES.length : RANGES.length;
        if (id == null || !id.startsWith(prefix)) return -1;
        try {
            int i = Integer.parseInt(id.substring(1));
            return i >= 0 && i < max ? i : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, Object> config(String[] chosen) {
        List<Object> stakes = new java.util.ArrayList<>(), ranges = new java.util.ArrayList<>();
        for (int i = 0; i < STAKES.length; i++) stakes.add(Map.of("id", "d" + i, "diamond", STAKES[i]));
        for (int i = 0; i < RANGES.length; i++) ranges.add(Map.of("id", "r" + i, "from", RANGES[i][0], "to", RANGES[i][1]));
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("luckyNumberDiamondList", stakes);
        ext.put("luckyNumberRangeList", ranges);
        ext.put("luckyNumber", Map.of("diamondId", chosen[0], "rangeId", chosen[1]));
        ext.put("currentDiamond", STAKES[index(chosen[0], "d")]);
        return ext;
    }
}
