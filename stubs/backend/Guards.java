package backend;

import static backend.Achievements.map;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the live host's room guards (part of {@link LocalBackend}): the guards on sale,
 * each with combos of a price in diamonds for a number of days; buying one takes the price from
 * the buyer's diamonds and adds the days to the buyer's guard of that kind; the choose list gives
 * each kind with the time the buyer still holds it.
 */
final class Guards {
    private static final long DAY = 24L * 3600 * 1000;
    /** {type, name, {combo id, price, days}...}. */
    private static final Object[][] GUARDS = {
            {1, "Knight", new Object[][]{{"knight-30", 300, 30}, {"knight-90", 800, 90}}},
            {2, "Baron", new Object[][]{{"baron-30", 1000, 30}}},
    };

    /** Per user, per guard type: until when it is held. */
    private final Map<String, Map<Integer, Long>> held = new HashMap<>();

    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        Map<Integer, Long> mine = held.computeIfAbsent(me.uid, k -> new HashMap<>());
        switch (path) {
            case "/room/guard/buyList": {
                List<Object> list = new ArrayList<>();
                for (Object[] g : GUARDS) {
                    List<Object> combos = new ArrayList<>();
                    for (Object[] c : (Object[][]) g[2]) combos.add(map("id", c[0], "count", c[1], "days", c[2]));
                    list.add(map("type", g[0], "name", g[1], "icon", "", "title", "Guard the host as " + g[1], "guardDay", "Days held",
                            "privilegeList", List.of(map("icon", "", "name", "Guard badge"), map("icon", "", "name", "Room entrance")),
                            "guardComboList", combos));
                }
                return ok(list);
            }
            case "/room/guard/chooseList": {
                List<Object> list = new ArrayList<>();
                long now = System.currentTimeMillis();
                for (Object[] g : GUARDS) {
                    long left = mine.getOrDefault((Integer) g[0], 0L) - now;
                    list.add(map("type", g[0], "name", g[1], "timeLeft", left > 0 ? ((left + DAY - 1) / DAY) + " days" : ""));
                }
                return ok(list);
            }
            case "/room/guard/buy": {
                int type = Achievements.parse(p.get("type"));
                for (Object[] g : GUARDS) {
                    if ((Integer) g[0] != type) continue;
                    for (Object[] c : (Object[][]) g[2]) {
                        if (!c[0].equals(p.get("comboId"))) continue;
                        int price = (Integer) c[1];
                        if (backend.diamondsOf(me.uid) < price) return new Object[]{1003, "Not enough diamonds", null};
                        backend.creditDiamonds(me.uid, -price, "Guard bought");
                        long from = Math.max(System.currentTimeMillis(), mine.getOrDefault(type, 0L));
                        mine.put(type, from + (Integer) c[2] * DAY);
                        return ok(true);
                    }
                }
                return new Object[]{400, "No such guard", null};
            }
            default:
                return null;
        }
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }
}
