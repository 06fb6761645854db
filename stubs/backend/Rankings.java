/*
 * Every path served here answers status 200 with "ok" and a map built anew on each call. The
 * boards are rebuilt from the backend's current rooms or users and sorted by the "fire" count,
 * highest first. Any type other than "rooms", including none, gives the users board. Both paged
 * paths take 20 rows a page: a missing, unreadable or below-one page number counts as page 1, and
 * a page past the end gives an empty list.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the live host's activity rankings (part of {@link LocalBackend}): the ranking page
 * with two boards (users by their fans, type "fans"; rooms by who is in them now, type "rooms"),
 * one page of a board with the viewer's own place, the top places' rewards (none are set up here)
 * and the share data; and the actives rankings (the same boards, paged, overall and of the week).
 */
final class Rankings {
    static final int PAGE_SIZE = 20;

    /** The answer for a ranking path, or null when the path is not one of these. */
    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        String type = p.get("type") == null ? "" : p.get("type");
        switch (path) {
            case "/activity/rank/page": {
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("title", "Rankings");
                page.put("bgColor", 0xFF3A2A6B);
                page.put("showFirst", true);
                page.put("banner", new ArrayList<>());
                List<Object> tabs = new ArrayList<>();
                tabs.add(tab("fans", "Fans", rows(backend, "fans", me).size()));
                tabs.add(tab("rooms", "Rooms", rows(backend, "rooms", me).size()));
                page.put("tab", tabs);
                page.put("sessionId", UUID.randomUUID().toString());
                return ok(page);
            }
            case "/activity/rank/list": {
                List<Map<String, Object>> rows = rows(backend, type, me);
                int pageNo = Math.max(1, parseInt(p.get("page")));
                int from = Math.min(rows.size(), (pageNo - 1) * PAGE_SIZE), to = Math.min(rows.size(), from + PAGE_SIZE);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("itemType", "rooms".equals(type) ? 3 : 2);
                data.put("list", new ArrayList<>(rows.subList(from, to)));
                data.put("more", to < rows.size());
                data.put("totalCount", rows.size());
                data.put("desc", "");
                data.put("my", mine(backend, type, rows, me));
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("result", data);
                result.put("sessionId", UUID.randomUUID().toString());
                return ok(result);
            }
            case "/activity/rank/top": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("rewardList", new ArrayList<>());
                return ok(data);
            }
            case "/activity/rank/share": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("title", "Rankings");
                data.put("url", backend.baseUrl() + "activity/rank/page?type=" + type);
                return ok(data);
            }
            case "/rank/actives":
            case "/rank/actives/week": {
                // The backend's counts all come from this run, so the week's board is the whole board.
                List<Map<String, Object>> rows = rows(backend, type, me);
                int pageNo = Math.max(1, parseInt(p.get("page")));
                int from = Math.min(rows.size(), (pageNo - 1) * PAGE_SIZE), to = Math.min(rows.size(), from + PAGE_SIZE);
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> row : rows.subList(from, to)) {
                    Map<String, Object> rank = new LinkedHashMap<>();
                    rank.put("id", row.containsKey("roomId") ? row.get("roomId") : row.get("funUid"));
                    rank.put("uid", row.get("funUid"));
                    rank.put("name", row.get("userName"));
                    rank.put("avatar", row.get("userIcon"));
                    rank.put("bio", row.get("userDesc"));
                    rank.put("level", row.get("userLevel") == null ? 0 : row.get("userLevel"));
                    rank.put("score", row.get("fire"));
                    rank.put("roomId", row.get("roomId"));
                    list.add(rank);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                data.put("more", to < rows.size());
                data.put("banner", new ArrayList<>());
                return ok(data);
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> tab(String id, String title, long count) {
        Map<String, Object> rank = new LinkedHashMap<>();
        rank.put("id", id);
        rank.put("title", title);
        rank.put("type", 1);
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("image", "");
        tab.put("icon", "");
        tab.put("count", count);
        tab.put("apiRankConfigDataList", Collections.singletonList(rank));
        return tab;
    }

    /** A board's rows, best first: rooms by people in them, else users by fans. */
    static List<Map<String, Object>> rows(LocalBackend backend, String type, LocalBackend.User me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if ("rooms".equals(type)) {
            for (LocalBackend.Room r : backend.rooms()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("roomId", r.id);
                m.put("funUid", r.ownerUid);
                m.put("userName", r.name);
                m.put("userIcon", r.posterUrl);
                m.put("fire", (long) r.online.size());
                m.put("memberCount", (long) r.online.size());
                rows.add(m);
            }
        } else {
            for (LocalBackend.User u : backend.users()) {
                LocalBackend.User v = backend.view(u, me);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("funUid", v.uid);
                m.put("userName", v.userName);
                m.put("userIcon", v.faceImgUrl);
                m.put("userDesc", v.bio);
                m.put("userLevel", v.level);
                m.put("fire", (long) v.fansCount);
                rows.add(m);
            }
        }
        rows.sort((a, b) -> Long.compare((Long) b.get("fire"), (Long) a.get("fire")));
        return rows;
    }

    /** The viewer's place: their own row on the users board, their room's on the rooms board. */
    private static Map<String, Object> mine(LocalBackend backend, String type, List<Map<String, Object>> rows, LocalBackend.User me) {
        Map<String, Object> my = new LinkedHashMap<>();
        my.put("rank", "-");
        my.put("headUrl", me.faceImgUrl);
        my.put("userName", me.userName);
        my.put("bio", me.bio);
        my.put("count", 0L);
        for (int i = 0; i < rows.size(); i++) {
            if (me.uid.equals(rows.get(i).get("funUid"))) {
                my.put("rank", String.valueOf(i + 1));
                my.put("count", rows.get(i).get("fire"));
            }
        }
        return my;
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 1 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }
}
