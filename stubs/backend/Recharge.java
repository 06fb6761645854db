package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's recharge orders (part of {@link LocalBackend}): the recharge view
 * creates an order for the chosen product and channel, which is kept and answered with the pay
 * page it opens; nothing is paid here, so no diamonds are credited. The recharge record lists
 * them. Also answers the user's asset (the wallet's diamonds).
 */
final class Recharge {

    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();

    List<Map<String, String>> ordersOf(String uid) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> o : orders.values()) if (uid.equals(o.get("uid"))) mine.add(o);
        return mine;
    }

    /** The answer for a recharge path, or null when the path is not one of these. */
    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/app/recharge/create-order": {
                if (p.get("productId") == null || p.get("channelId") == null) return new Object[]{400, "no product", null};
                String id = String.valueOf(orders.size() + 1);
                Map<String, String> order = new LinkedHashMap<>(p);
                order.put("uid", me.uid);
                order.put("orderId", id);
                order.put("createTime", String.valueOf(System.currentTimeMillis()));
                orders.put(id, order);
                Map<String, Object> data = new HashMap<>();
                data.put("action", backend.baseUrl() + "pay/order/" + id);
                return new Object[]{200, "ok", data};
            }
            case "/order/list": {
                // The user's orders, newest first, all on one page: each waits for its payment
                // (state 0), a diamond package (type 0) paid through the web channel.
                List<Object> list = new ArrayList<>();
                for (Map<String, String> o : ordersOf(me.uid)) {
                    long diamonds = Long.parseLong(o.get("productId").substring("diamonds_".length()));
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", o.get("orderId"));
                    item.put("createTime", Long.parseLong(o.get("createTime")));
                    item.put("state", 0);
                    item.put("productType", 0);
                    item.put("diamonds", diamonds);
                    for (long[] pack : LiveScreens.DIAMOND_PACKAGES) {
                        if (pack[0] == diamonds) item.put("priceDesc", pack[1] + " " + o.get("currency"));
                    }
                    item.put("channel", "Web pay");
                    list.add(0, item);
                }
                Map<String, Object> data = new HashMap<>();
                data.put("list", list);
                data.put("more", false);
                data.put("contact", "+91 98765 00000");
                data.put("url", backend.baseUrl() + "help");
                return new Object[]{200, "ok", data};
            }
            case "/user/asset": {
                Map<String, Object> data = new HashMap<>();
                data.put("diamond", backend.diamondsOf(me.uid));
                return new Object[]{200, "ok", data};
            }
        }
        return null;
    }
}
