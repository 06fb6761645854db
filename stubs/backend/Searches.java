package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the backend's search requests (part of {@link LocalBackend}): rooms by name or id
 * (all rooms, and the agency room search one page at a time), and users by name or fun id (for
 * the room screens, and ciphered for the home search's user tab).
 */
final class Searches {

    /** The answer for a search path, or null when the path is not one of these. */
    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim().toLowerCase(Locale.ROOT);
        switch (path) {
            case "/room/search/agency":
                if (p.get("page") != null && !"0".equals(p.get("page"))) return ok(new ArrayList<>());
                // fall through: the first page holds every match
            case "/room/search": {
                List<Object> list = new ArrayList<>();
                for (LocalBackend.Room r : backend.rooms()) {
                    if (keyword.isEmpty() || r.id.equals(keyword) || r.name.toLowerCase(Locale.ROOT).contains(keyword)) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("id", r.id);
                        m.put("name", r.name);
                        m.put("posterUrl", r.posterUrl);
                        m.put("onlineUserCount", r.onlineUserCount);
                        m.put("roomType", r.roomType);
                        list.add(m);
                    }
                }
                return ok(list);
            }
            case "/user/search": {
                List<Object> list = new ArrayList<>();
                for (LocalBackend.User u : backend.users()) {
                    if (u == me || keyword.isEmpty()) continue;
                    if (String.valueOf(u.funid).equals(keyword) || u.userName.toLowerCase(Locale.ROOT).contains(keyword)) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("funid", u.funid);
                        m.put("userName", u.userName);
                        m.put("faceImgUrl", u.faceImgUrl);
                        m.put("bio", u.bio);
                        list.add(m);
                    }
                }
                return ok(list);
            }
            case "/search/searchUser": {
                // the home search's user tab: users by fun id or part of their name, ciphered as the app reads this list
                String key = p.get("searchKey") == null ? "" : p.get("searchKey").trim().toLowerCase(Locale.ROOT);
                List<Object> list = new ArrayList<>();
                for (LocalBackend.User u : backend.users()) {
                    if (u == me || key.isEmpty()) continue;
                    if (String.valueOf(u.funid).equals(key) || u.userName.toLowerCase(Locale.ROOT).contains(key)) {
                        list.add(backend.view(u, me));
                    }
                }
                return ok(Configs.cipher(new com.google.gson.Gson().toJson(list)));
            }
            default:
                return null;
        }
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "", data};
    }
}
