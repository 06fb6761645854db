package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's home-view requests (part of {@link LocalBackend}): the rooms that
 * chat partners are in now (the news tab's conversation cards) and a user's profile tab (bio and
 * the album, friends and honour lists, which this backend keeps empty).
 */
final class HomeViews {

    /** The answer for a home-view path, or null when the path is not one of these. */
    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/chat/userRoom": {
                // One {key: uid, value: room id} for each listed user who is in a room now.
                List<Object> list = new ArrayList<>();
                String uids = p.get("uids") == null ? "" : p.get("uids");
                for (String uid : uids.split(",")) {
                    for (LocalBackend.Room r : backend.rooms()) {
                        if (!r.online.contains(uid)) continue;
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("key", uid);
                        m.put("value", r.id);
                        list.add(m);
                    }
                }
                return ok(list);
            }
            case "/user/profile/tab": {
                LocalBackend.User u = userByAnyId(backend, p.get("uid"));
                if (u == null) return new Object[]{404, "no such user", null};
                Map<String, Object> data = new HashMap<>();
                data.put("bio", u.bio);
                for (String key : new String[]{"userAlbum", "friends", "badges", "frames", "vehicles"}) {
                    data.put(key, new ArrayList<>());
                }
                return ok(data);
            }
        }
        return null;
    }

    /** The user whose uid or fun id this is. */
    private static LocalBackend.User userByAnyId(LocalBackend backend, String id) {
        for (LocalBackend.User u : backend.users()) {
            if (u.uid.equals(id) || String.valueOf(u.funid).equals(id)) return u;
        }
        return null;
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }
}
