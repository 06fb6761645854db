package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the backend's share services (part of {@link LocalBackend}). The share grid
 * (/share/pop) offers the signed-in user's ways to share: inviting friends in the app to the room
 * the user is in (or owns), WhatsApp, copying the link and the system share; each carries the
 * user's invite link, made once per user and kept. A tap on a way is counted (/share/report). The
 * in-app invite lists the people the user follows (type 0) or who follow the user (type 1), to
 * invite (/game/board/invite-list). /share/info tells what a shared room or family is (its name,
 * its owner's name, picture and id), and the share card's picture is served as a file.
 */
final class Shares {
    /** The share card's picture: a 1x1 PNG. */
    private static final byte[] CARD = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final String CARD_PATH = "/share/card.png";
    /** The share type (and shared object's type) of a family; a room's is "1". */
    static final String FAMILY = "2";

    /** What a share names: its title, its owner, its picture, its id and the link a tap on its card opens. */
    static final class Shared {
        final String title, ownerUid, imgUrl, objectId, action;

        Shared(String title, String ownerUid, String imgUrl, String objectId, String action) {
            this.title = title;
            this.ownerUid = ownerUid;
            this.imgUrl = imgUrl;
            this.objectId = objectId;
            this.action = action;
        }
    }

    /** The family (type FAMILY) or else the room that a share names by its id, or null when there is none. */
    static Shared shared(LocalBackend backend, String type, String id) {
        Families.Family f = FAMILY.equals(type) ? backend.families().find(id) : null;
        if (f != null) return new Shared(f.name, f.createUid, f.avatar, String.valueOf(f.fid), Families.home(f, "share"));
        for (LocalBackend.Room r : backend.rooms()) {
            if (r.id.equals(id)) return new Shared(r.name, r.ownerUid, r.posterUrl, r.id,
                    "app://pkg/com.pelvefen.masti/com.prilelor.livevoice.ui.activity.LiveVoiceRoomActivity?roomId=" + r.id);
        }
        return null;
    }

    private final Map<String, String> inviteCodes = new HashMap<>();
    private final Map<String, List<String>> reports = new HashMap<>();

    /** The user's invite code, made on first ask and kept. */
    String inviteCode(String uid) {
        return inviteCodes.computeIfAbsent(uid, k -> UUID.randomUUID().toString().substring(0, 8));
    }

    /** The ways to share this user tapped in the grid (their types), oldest first. */
    List<String> reportsOf(String uid) {
        return new ArrayList<>(reports.getOrDefault(uid, List.of()));
    }

    /** The bytes of a picture file served at this path, or null. */
    byte[] picture(String path) {
        return CARD_PATH.equals(path) ? CARD : null;
    }

    /** The answer for a share path, or null when the path is not one of these. */
    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/share/pop": {
                String link = backend.inviteLink(me.uid);
                String room = roomOf(backend, me);
                List<Map<String, Object>> items = new ArrayList<>();
                if (room != null) items.add(entrance(backend, 4, "Friends", link, room));
                items.add(entrance(backend, 1, "WhatsApp", link, room));
                items.add(entrance(backend, 3, "Copy link", link, room));
                items.add(entrance(backend, 100, "More", link, room));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("bgUrl", "");
                data.put("shareActionText", "");
                data.put("shareAction", "");
                data.put("items", items);
                return new Object[]{200, "ok", data};
            }
            case "/share/report":
                reports.computeIfAbsent(me.uid, k -> new ArrayList<>()).add(p.getOrDefault("type", ""));
                return new Object[]{200, "ok", null};
            case "/share/info": {
                Shared shared = shared(backend, p.get("shareType"), p.get("shareId"));
                if (shared == null) return new Object[]{404, "nothing to share", null};
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("title", shared.title);
                data.put("desc", backend.user(shared.ownerUid).userName);
                data.put("imgUrl", shared.imgUrl);
                data.put("objectId", shared.objectId);
                data.put("objectType", p.getOrDefault("shareType", "1"));
                return new Object[]{200, "ok", data};
            }
            case "/game/board/invite-list": {
                boolean fans = "1".equals(p.get("type"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (LocalBackend.User u : backend.users()) {
                    boolean iFollow = backend.followsOf(me.uid).contains(u.uid);
                    boolean followsMe = backend.followsOf(u.uid).contains(me.uid);
                    if (fans ? !followsMe : !iFollow) continue;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("uid", u.uid);
                    item.put("userName", u.userName);
                    item.put("avatar", u.faceImgUrl);
                    item.put("mutualFollowed", iFollow && followsMe ? "Friends" : "");
                    // the words the row shows under the name: whether the user is in a room now
                    item.put("state", backend.roomIn(u.uid) != null ? "In a room" : "Not in a room");
                    list.add(item);
                }
                return new Object[]{200, "ok", list};
            }
            default:
                return null;
        }
    }

    /** The room the user is in now, else the user's own room, else null. */
    private static String roomOf(LocalBackend backend, LocalBackend.User u) {
        String own = null;
        LocalBackend.Room in = backend.roomIn(u.uid);
        if (in != null) return in.id;
        for (LocalBackend.Room r : backend.rooms()) if (r.ownerUid.equals(u.uid)) own = r.id;
        return own;
    }

    private static Map<String, Object> entrance(LocalBackend backend, int type, String name, String link, String room) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("type", type);
        e.put("tabName", name);
        e.put("tabIcon", "");
        e.put("tabSubscript", "");
        e.put("shareText", "Come and talk with me: %s");
        e.put("shareImg", backend.baseUrl().replaceAll("/$", "") + CARD_PATH);
        e.put("shareLink", link);
        e.put("shareAction", "");
        e.put("roomId", room == null ? "" : room);
        e.put("objectMode", "");
        e.put("objectType", "1");
        return e;
    }
}
