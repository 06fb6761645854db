/*
 * Answers the level, privilege, badge, daily task and collection card paths of the in-memory
 * backend, each as {code, message, data}. Badges and task progress are worked out again on every
 * call from the backend's follows and rooms, so nothing here records that a badge was earned or a
 * task done. Worn badges are kept per uid in the order they were put on, up to MAX_WORN. Claimed
 * tasks are keyed by uid and today's date, so a claim counts only for that day. Claiming a done
 * task credits the backend's wallet, and a card exchange takes its cost from the points kept per
 * uid and event.
 */
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the live host's level, privilege, badge, daily task and collection card services
 * (part of {@link LocalBackend}). Levels and privileges follow a fixed level table; a badge is
 * earned from what the user has done here (signed up, has a fan, owns a room) and can be worn, up to
 * three at once; a daily task is done from the same state and its bonus (coins, the wallet's diamonds)
 * can be claimed once a day;
 * collection card points are spent on the cards of an event.
 */
final class Achievements {
    /** Diamonds spent to reach each level (index = level). */
    static final long[] LEVEL_SPEND = {0, 0, 100, 500, 2000, 10000, 50000};
    /** Privileges by the level that unlocks them. */
    static final Object[][] PRIVILEGES = {{1, "Room chat"}, {2, "Chat bubble"}, {3, "Entry effect"}, {5, "Custom frame"}};
    /** Badges: id, name, and how it is earned. */
    static final String[][] BADGES = {{"newcomer", "Newcomer", "Sign up"}, {"popular", "Popular", "Get a fan"}, {"host", "Room host", "Open a room"}};
    static final int MAX_WORN = 3;
    /** Collection cards of an event: id, name, points needed. */
    static final Object[][] CARDS = {{1L, "Star frame", 10}, {2L, "Moon vehicle", 30}};

    private final Map<String, Set<String>> worn = new HashMap<>();
    private final Map<String, Set<Integer>> claimed = new HashMap<>();
    private final Map<String, Integer> points = new HashMap<>();
    private final List<Map<String, Object>> exchanges = new ArrayList<>();

    /** The answer for one of these paths, or null when the path is not one of them. */
    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/privilege/levels": {
                List<Object> levels = new ArrayList<>();
                for (int l = 1; l < LEVEL_SPEND.length; l++) levels.add(map("level", l, "consumption", LEVEL_SPEND[l]));
                return ok(map("levels", levels));
            }
            case "/privilege/detail": {
                int next = Math.min(me.level + 1, LEVEL_SPEND.length - 1);
                List<Object> levels = new ArrayList<>();
                for (Object[] pr : PRIVILEGES) {
                    int level = (Integer) pr[0];
                    levels.add(map("icon", "", "name", pr[1], "level", level, "state", me.level >= level ? "Unlocked" : "Locked"));
                }
                return ok(map("needDiamonds", LEVEL_SPEND[next] - LEVEL_SPEND[me.level], "percent", 0, "levels", levels));
            }
            case "/badge/all":
            case "/badge/group":
                return ok(map("badges", badges(backend, owner(backend, p, me), p.get("groupId"))));
            case "/badge/wear": {
                String id = p.get("badgeId");
                if (!earned(backend, me, id)) return new Object[]{400, "Badge not earned yet", null};
                Set<String> mine = worn.computeIfAbsent(me.uid, k -> new LinkedHashSet<>());
                if ("1".equals(p.get("wear"))) {
                    if (mine.size() >= MAX_WORN && !mine.contains(id)) return new Object[]{400, "You can wear " + MAX_WORN + " badges", null};
                    mine.add(id);
                } else {
                    mine.remove(id);
                }
                return ok(map("badges", badges(backend, me, null)));
            }
            case "/badge/wearing": {
                Set<String> mine = worn.getOrDefault(me.uid, new LinkedHashSet<>());
                List<Object> items = new ArrayList<>();
                for (String[] b : BADGES) items.add(map("img", "", "name", b[1] + ": " + b[2]));
                return ok(map("header", map("subTitle", "Worn " + mine.size() + "/" + MAX_WORN, "badges", wearing(mine)),
                        "instruction", map("title", "How to get badges", "content", "Earn a badge, then wear it on your profile", "items", items)));
            }
            case "/badge/view": {
                LocalBackend.User u = owner(backend, p, me);
                int active = 0;
                for (String[] b : BADGES) if (earned(backend, u, b[0])) active++;
                return ok(map("header", map("wearing", wearing(worn.getOrDefault(u.uid, new LinkedHashSet<>()))), "badgeActiveNum", active));
            }
            case "/badge/tabDetail": {
                LocalBackend.User u = owner(backend, p, me);
                List<Object> list = new ArrayList<>();
                for (String[] b : BADGES) if (earned(backend, u, b[0])) list.add(map("id", b[0], "icon", "", "name", b[1], "endTime", ""));
                return ok(map("badges", list));
            }
            case "/task/daily": {
                List<Object> list = new ArrayList<>();
                list.add(task(1, "Follow someone", 10, taskState(backend, me, 1)));
                list.add(task(4, "Open your own room", 20, taskState(backend, me, 4)));
                return ok(map("list", list));
            }
            case "/room/dailyTask/state": {
                // The live tab's daily task entrance: highlighted while a done task waits to be claimed; it opens the task page.
                boolean waiting = taskState(backend, me, 1) == 2 || taskState(backend, me, 4) == 2;
                String page = "app://pkg/com.pelvefen.masti/com.prilelor.livevoice.ui.activity.ActivityDailyTask";
                return ok(map("dailyTask", map("icon", "", "highlight", waiting, "action", map("action", page, "defaultAction", page))));
            }
            case "/task/bonus": {
                int type = parse(p.get("taskId"));
                if (taskState(backend, me, type) != 2) return new Object[]{400, "The task is not done yet", null};
                claimed.computeIfAbsent(me.uid + "@" + LocalDate.now(), k -> new LinkedHashSet<>()).add(type);
                String count = type == 1 ? "10" : "20";
                backend.creditDiamonds(me.uid, Long.parseLong(count), "Daily task reward");
                return ok(map("message", "You got " + count + " coins", "count", count));
            }
            case "/collection/page": {
                int mine = points.getOrDefault(me.uid + "@" + p.get("activeId"), 0);
                List<Object> cards = new ArrayList<>();
                for (Object[] c : CARDS) cards.add(map("id", c[0], "name", c[1], "resUrl", "", "pointIcon", "", "needAsset", c[2], "state", mine >= (Integer) c[2] ? 1 : 0, "warning", ""));
                return ok(map("imgUrl", "", "target", "", "defaultTarget", "", "rewardTitle", "Collect cards, exchange rewards",
                        "userInfo", map("points", mine, "pointIcon", ""), "itemList", cards));
            }
            case "/collection/exchangeInfo":
                return ok(new ArrayList<>(exchanges));
            case "/collection/exchange": {
                String key = me.uid + "@" + p.get("type");
                for (Object[] c : CARDS) {
                    if (!String.valueOf(c[0]).equals(p.get("id"))) continue;
                    int mine = points.getOrDefault(key, 0);
                    if (mine < (Integer) c[2]) return new Object[]{400, "Not enough points", null};
                    points.put(key, mine - (Integer) c[2]);
                    exchanges.add(0, map("icon", "", "content", me.userName + " got " + c[1]));
                    return ok(map("notice", null));
                }
                return new Object[]{404, "no such card", null};
            }
            default:
                return null;
        }
    }

    private static LocalBackend.User owner(LocalBackend backend, Map<String, String> p, LocalBackend.User me) {
        String id = p.get("funId") != null ? p.get("funId") : p.get("uid");
        LocalBackend.User u = backend.user(id);
        return u == null ? me : u;
    }

    private boolean earned(LocalBackend backend, LocalBackend.User u, String badge) {
        if ("newcomer".equals(badge)) return true;
        if ("popular".equals(badge)) return backend.view(u, u).fansCount > 0;
        if ("host".equals(badge)) {
            for (LocalBackend.Room r : backend.rooms()) if (r.ownerUid.equals(u.uid)) return true;
        }
        return false;
    }

    private List<Object> badges(LocalBackend backend, LocalBackend.User u, String group) {
        Set<String> mine = worn.getOrDefault(u.uid, new LinkedHashSet<>());
        List<Object> list = new ArrayList<>();
        for (String[] b : BADGES) {
            if (group != null && !group.isEmpty() && !group.equals(b[0])) continue;
            boolean on = earned(backend, u, b[0]);
            list.add(map("id", b[0], "icon", "", "name", b[1], "descNew", b[2], "nowExp", on ? "1/1" : "0/1",
                    "badgesUrl", new ArrayList<>(), "activated", on, "btn", mine.contains(b[0]) ? "Take off" : "Wear", "worn", mine.contains(b[0])));
        }
        return list;
    }

    /** The badges a user wears, as a profile shows them: id, name and icon. */
    List<Object> worn(String uid) {
        List<Object> list = new ArrayList<>();
        for (String[] b : BADGES) {
            if (worn.getOrDefault(uid, new LinkedHashSet<>()).contains(b[0])) list.add(map("id", b[0], "name", b[1], "icon", "badge:" + b[0]));
        }
        return list;
    }

    private static List<Object> wearing(Set<String> ids) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) list.add(map("icon", "badge:" + id));
        return list;
    }

    /** 1 to do, 2 done and not claimed today, 3 claimed today. */
    private int taskState(LocalBackend backend, LocalBackend.User me, int type) {
        if (claimed.getOrDefault(me.uid + "@" + LocalDate.now(), new LinkedHashSet<>()).contains(type)) return 3;
        boolean done = type == 1 ? !backend.followsOf(me.uid).isEmpty() : type == 4 && earned(backend, me, "host");
        return done ? 2 : 1;
    }

    private static Map<String, Object> task(int type, String title, int count, int state) {
        return map("taskType", type, "state", state, "title", title, "count", count, "desc", "Daily task",
                "buttonMessage", state == 1 ? "Go" : state == 2 ? "Claim" : "Done", "action", "");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }
}
