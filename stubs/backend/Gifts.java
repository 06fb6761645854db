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
