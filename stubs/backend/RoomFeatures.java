package backend;

import static backend.Achievements.map;

import com.custom.imsdk.v2.ImAccounts;
import com.google.gson.Gson;

import com.prilelor.livevoice.net.message.NtGameTpInfo;
import com.prilelor.livevoice.net.message.NtRoomPkStatus;
import com.prilelor.livevoice.net.message.PkPublicScreenType;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.net.message.RmNotice;
import com.prilelor.livevoice.net.message.RmPkPublicScreenMessage;
import com.prilelor.livevoice.net.message.RmPkScoreUpdate;
import com.prilelor.livevoice.net.message.RmRoomPkStateInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the live host's banners, room PKs and shares to chat (part of {@link LocalBackend}).
 * Banners are put up by an operator ({@link LocalBackend#putUpBanner}) and listed on the explore
 * page. A PK is set up in a room with one of the offered lengths (/pk/create), started (/pk/start)
 * and ended (/pk/end); each step tells the room, on its RTM room channel, the PK's new state and a
 * chat line naming who took the step; while it is on, the seats show their PK scores, and its end
 * shows the room its result. A
 * share (/share/chat) hands the shared room (or family) with the sender's words to each user named, as a share
 * card in their chat with the sender.
 */
final class RoomFeatures {
    /** The lengths (minutes) a PK can be set up with. */
    static final List<String> PK_TIMES = List.of("5", "10", "15");
    private static final Gson GSON = new Gson();

    static final class Pk {
        String time;
        NtRoomPkStatus status;
        long seqId;
    }

    private final List<Map<String, Object>> banners = new ArrayList<>();
    private final Map<String, Pk> pks = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> shares = new HashMap<>();

    /** What was shared with the user, oldest first. */
    List<Map<String, Object>> sharesTo(String uid) {
        return new ArrayList<>(shares.getOrDefault(uid, List.of()));
    }

    void putUpBanner(String imgUrl, String action, String defaultAction) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("imgUrl", imgUrl);
        banner.put("action", action);
        banner.put("defaultAction", defaultAction);
        banner.put("usage", "banner_" + (banners.size() + 1));
        banners.add(banner);
    }

    List<Map<String, Object>> banners() {
        return new ArrayList<>(banners);
    }

    Pk pkOf(String roomId) {
        return pks.get(roomId);
    }

    /** The answer for a PK path, or null when the path is not one of these. */
    Object[] route(LocalBackend backend, RealTime realTime, String path, Map<String, String> p, LocalBackend.User me) {
        if ("/share/chat".equals(path)) return share(backend, p, me);
        if (!path.startsWith("/pk/")) return null;
        String room = p.get("roomId");
        if (room == null || room.isEmpty()) return new Object[]{400, "no room", null};
        Pk pk = pks.get(room);
        switch (path) {
            case "/pk/create":
                if (!PK_TIMES.contains(p.get("pkId"))) return new Object[]{400, "Pick a PK length", null};
                if (pk != null && pk.status == NtRoomPkStatus.PK_ING) return new Object[]{400, "A PK is on in this room", null};
                pk = new Pk();
                pk.time = p.get("pkId");
                pk.seqId = pks.containsKey(room) ? pks.get(room).seqId : 0;
                pks.put(room, pk);
                return moveTo(backend, realTime, room, pk, NtRoomPkStatus.WAITING, "The PK is set up", me);
            case "/pk/start":
                if (pk == null || pk.status != NtRoomPkStatus.WAITING) return new Object[]{400, "No PK is waiting to start", null};
                return moveTo(backend, realTime, room, pk, NtRoomPkStatus.PK_ING, "", me);
            case "/pk/end":
                if (pk == null || pk.status != NtRoomPkStatus.PK_ING) return new Object[]{400, "No PK is on", null};
                Map<String, Object> result = backend.voiceRooms.pkResult(room);
                Object[] ended = moveTo(backend, realTime, room, pk, NtRoomPkStatus.PK_END, "", me);
                if (result != null) showResult(backend, realTime, room, pk, result);
                return ended;
            default:
                return new Object[]{404, "not served here: " + path, null};
        }
    }

    private Object[] share(LocalBackend backend, Map<String, String> p, LocalBackend.User me) {
        String uids = p.get("uids");
        if (uids == null || uids.isEmpty()) return new Object[]{400, "Pick someone to share with", null};
        List<LocalBackend.User> to = new ArrayList<>();
        for (String uid : uids.split(",")) {
            LocalBackend.User u = backend.user(uid.trim());
            if (u == null) return new Object[]{404, "no such user", null};
            to.add(u);
        }
        Shares.Shared object = Shares.shared(backend, p.get("objectType"), p.get("objectId"));
        if (object == null) return new Object[]{404, "nothing to share", null};
        for (LocalBackend.User u : to) {
            Map<String, Object> shared = new LinkedHashMap<>();
            shared.put("from", me.uid);
            for (String key : new String[]{"title", "objectId", "objectType", "content"}) shared.put(key, p.getOrDefault(key, ""));
            shares.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(shared);
            sendCard(backend, me, u, object, p.getOrDefault("content", ""));
        }
        return new Object[]{200, "ok", null};
    }

    /**
     * The shared room (or family) reaches the user's chat as the IM message the app's chat shows as a share
     * card (type -1, its data a CustomShare under the app's IM tag), in the sharer's name; a tap on
     * it enters the room (or opens the family's home).
     */
    private static void sendCard(LocalBackend backend, LocalBackend.User me, LocalBackend.User to, Shares.Shared object, String words) {
        Map<String, Object> card = map("imgUrl", object.imgUrl, "title", object.title, "desc", words.isEmpty() ? backend.user(object.ownerUid).userName : words,
                "action", object.action, "defaultAction", "");
        Map<String, Object> data = map("id", String.valueOf(System.currentTimeMillis()), "version", 1, "from", String.valueOf(me.funid),
                "to", String.valueOf(to.funid), "fromUid", me.uid, "toUid", to.uid, "type", -1, "data", GSON.toJson(card), "fromNickName", me.userName);
        ImAccounts.send(String.valueOf(me.funid), String.valueOf(to.funid), GSON.toJson(map("ext", "im-hapi", "customData", data)).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A PK's result is a notice (kind 28) of its own trigger; the room is told to show it (the
     * room's clients then ask for the trigger's notices).
     */
    private static void showResult(LocalBackend backend, RealTime realTime, String room, Pk pk, Map<String, Object> result) {
        String trigger = "pk_" + room + "_" + pk.seqId;
        backend.postNotice(trigger, 28, "PK", Map.of("roomCampPkResultVo", result));
        realTime.relay().broadcast(RmMessage.newBuilder().setChannelId(room).setType(RmMessageType.RM_SHOW_NOTICE)
                .setData(RmNotice.newBuilder().setFrom(trigger).build().toByteString()).build());
    }

    private static Object[] moveTo(LocalBackend backend, RealTime realTime, String room, Pk pk, NtRoomPkStatus status, String message, LocalBackend.User me) {
        pk.status = status;
        pk.seqId++;
        // The PK's length, and while it is on the seconds left (all of them as it starts).
        int seconds = Integer.parseInt(pk.time) * 60;
        RmRoomPkStateInfo state = RmRoomPkStateInfo.newBuilder().setStatus(status).setSeqId(pk.seqId)
                .setInitInfo(NtGameTpInfo.newBuilder().setPkSecond(seconds).setCountDownSecond(status == NtRoomPkStatus.PK_ING ? seconds : 0))
                .setPkScore(RmPkScoreUpdate.newBuilder().setRedPoints("0").setBluePoints("0").setBarPoints(500)).build();
        realTime.relay().broadcast(RmMessage.newBuilder().setChannelId(room).setType(RmMessageType.RM_PK_STATE_CHANGE)
                .setData(state.toByteString()).build());
        PkPublicScreenType line = status == NtRoomPkStatus.WAITING ? PkPublicScreenType.ROOM_PK_OPEN
                : status == NtRoomPkStatus.PK_ING ? PkPublicScreenType.ROOM_PK_START : PkPublicScreenType.ROOM_PK_END;
        realTime.relay().broadcast(RmMessage.newBuilder().setChannelId(room).setType(RmMessageType.RM_PK_PUBLIC_SCREEN_MESSAGE)
                .setData(RmPkPublicScreenMessage.newBuilder().setType(line).setUserName(me == null ? "" : me.userName).build().toByteString()).build());
        RmMessage seats = backend.voiceRooms.pkSeats(room, status == NtRoomPkStatus.PK_ING);
        if (seats != null) realTime.relay().broadcast(seats);
        return new Object[]{200, message, null};
    }
}
