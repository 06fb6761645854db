package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's gift shop (part of {@link LocalBackend}): the gifts of each gift-panel
 * tab, a page at a time, and the panel's top bar with the diamond balance of the user's wallet.
 */
final class Gifts {

    static final int PAGE = 20;

    /** The gifts of each tab id, in the order the panel lists them. Field names are the app's Gift. */
    private final Map<Integer, List<Map<String, Object>>> byTab = new HashMap<>();

    /** A lucky gift's rule, by gift id: every {0}th one a sender gives wins {1} times its price back. */
    private final Map<String, int[]> luckyRules = new HashMap<>();
    /** How many of each lucky gift each user gave ("uid:giftId"). */
    private final Map<String, Long> luckyGiven = new HashMap<>();
    /** The free gift (type 1) may be given once every FREE_SECONDS by each user in each room. */
    static final int FREE_SECONDS = 300;
    private final Map<String, Long> freeGivenAt = new HashMap<>();

    Gifts() {
        add(1, 101, "Rose", 1, 0, true);
        add(1, 102, "Car", 500, 0, false);
        add(1, 103, "Heart", 0, 1, false);
        add(2, 201, "Lucky Clover", 10, 0, true);
        luckyRules.put("201", new int[]{3, 5});
    }

    /** Seconds until this user may give the free gift in this room again (0: now). */
    int frozen(String uid, String roomId) {
        Long at = freeGivenAt.get(uid + ":" + roomId);
        return at == null ? 0 : (int) Math.max(0, FREE_SECONDS - (System.currentTimeMillis() - at) / 1000);
    }

    void freeGiven(String uid, String roomId) {
        freeGivenAt.put(uid + ":" + roomId, System.currentTimeMillis());
    }

    /** Counts `given` more of a lucky gift from this user: the diamonds won and the multiple, or null when nothing won. */
    long[] lucky(String uid, String giftId, long given) {
        int[] rule = luckyRules.get(giftId);
        if (rule == null) return null;
        long before = luckyGiven.getOrDefault(uid + ":" + giftId, 0L);
        luckyGiven.put(uid + ":" + giftId, before + given);
        long wins = (before + given) / rule[0] - before / rule[0];
        long price = ((Number) gift(giftId).get("price")).longValue();
        return wins == 0 ? null : new long[]{wins * rule[1] * price, rule[1]};
    }

    private void add(int tabId, int id, String name, long price, int type, boolean combo) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", id);
        g.put("name", name);
        g.put("icon", "");
        g.put("price", price);
        g.put("type", type);
        g.put("comboSwitch", combo);
        g.put("luckyBoxGift", tabId == 2);
        byTab.computeIfAbsent(tabId, k -> new ArrayList<>()).add(g);
    }

    /** The gift with this id (its price, name, whether it is a lucky gift), or null. */
    Map<String, Object> gift(String id) {
        for (List<Map<String, Object>> tab : byTab.values()) {
            for (Map<String, Object> g : tab) if (String.valueOf(g.get("id")).equals(id)) return g;
        }
        return null;
    }

    /** Every gift of the panel, tab by tab. */
    List<Map<String, Object>> all() {
        List<Map<String, Object>> all = new ArrayList<>();
        for (List<Map<String, Object>> tab : byTab.values()) all.addAll(tab);
        return all;
    }

    /** The gift panel's tabs, as a room's join hands them to the app: {id, name}. */
    static final Object[][] TABS = {{1, "Hot"}, {2, "Lucky"}};

    /** The answer for a gift path, or null when the path is not one of these. */
    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/gift/list": {
                List<Map<String, Object>> all = byTab.getOrDefault(parse(p.get("tabId"), 0), new ArrayList<>());
                int from = Math.min(all.size(), (Math.max(1, parse(p.get("page"), 1)) - 1) * PAGE);
                int to = Math.min(all.size(), from + PAGE);
                Map<String, Object> data = new HashMap<>();
                data.put("list", new ArrayList<>(all.subList(from, to)));
                data.put("more", to < all.size());
                return new Object[]{200, "ok", data};
            }
            case "/gift/free/countDown": {
                Map<String, Object> data = new HashMap<>();
                data.put("frozen", me == null ? 0 : frozen(me.uid, p.get("roomId")));
                return new Object[]{200, "ok", data};
            }
            case "/gift/preload": {
                // The gifts' pictures, which the app fetches into its image cache ahead of the panel.
                List<String> urls = new ArrayList<>();
                for (List<Map<String, Object>> tab : byTab.values()) {
                    for (Map<String, Object> g : tab) if (!"".equals(g.get("icon")) && !urls.contains(g.get("icon"))) urls.add((String) g.get("icon"));
                }
                return new Object[]{200, "ok", urls};
            }
            case "/gift/topBar": {
                Map<String, Object> data = new HashMap<>();
                data.put("myDiamonds", backend.diamondsOf(me.uid));
                data.put("myBeans", 0.0);
                return new Object[]{200, "ok", data};
            }
        }
        return null;
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }
}
