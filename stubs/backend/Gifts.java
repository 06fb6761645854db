package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's gift shop (part of {@link LocalBackend}): the gifts of each gift-panel
 * tab, a page at a time, and the panel's top bar with the user's diamond balance. A new account has
 * no diamonds (nothing here sells them).
 */
final class Gifts {

    static final int PAGE = 20;

    /** The gifts of each tab id, in the order the panel lists them. Field names are the app's Gift. */
    private final Map<Integer, List<Map<String, Object>>> byTab = new HashMap<>();
    private final Map<String, Long> diamonds = new HashMap<>();

    Gifts() {
        add(1, 101, "Rose", 1, 0, true);
        add(1, 102, "Car", 500, 0, false);
        add(2, 201, "Lucky Clover", 10, 0, true);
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

    /** What a completed recharge does: the user's balance grows by this many diamonds. */
    void credit(String uid, long amount) {
        diamonds.merge(uid, amount, Long::sum);
    }

    long diamondsOf(String uid) {
        return diamonds.getOrDefault(uid, 0L);
    }

    /** The answer for a gift path, or null when the path is not one of these. */
    Object[] route(String path, Map<String, String> p, LocalBackend.User me) {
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
            case "/gift/topBar": {
                Map<String, Object> data = new HashMap<>();
                data.put("myDiamonds", diamondsOf(me.uid));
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
