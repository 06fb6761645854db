package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's recharge (part of {@link LocalBackend}): the countries, pay channels
 * and diamond products of the recharge view, and the orders it creates. A product's id is the
 * app's "1-country-channel-payId-currency" key of its channel. An order is kept with its product
 * and answered with the pay page it opens; nothing is paid here, so no diamonds are credited.
 */
final class Recharge {

    private final List<Map<String, Object>> types = new ArrayList<>();
    private final List<Map<String, Object>> products = new ArrayList<>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();

    Recharge() {
        channel("card", "11", "Card", new int[]{100, 500, 1000}, new String[]{"1.99", "9.99", "19.99"});
        channel("transferAgent", "12", "Agent", new int[0], new String[0]);
    }

    private void channel(String channelId, String payId, String name, int[] diamonds, String[] prices) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("channelId", channelId);
        t.put("thirdPayId", payId);
        t.put("thirdPayName", name);
        t.put("countryCode", "IN");
        t.put("currency", "USD");
        t.put("googleProduct", false);
        types.add(t);
        for (int i = 0; i < diamonds.length; i++) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", "1-IN-" + channelId + "-" + payId + "-USD");
            p.put("productId", channelId + "_" + diamonds[i]);
            p.put("diamond", diamonds[i]);
            p.put("totalMoney", prices[i]);
            p.put("currency", "USD");
            p.put("googleProduct", false);
            products.add(p);
        }
    }

    private static Map<String, Object> area(String continent, String[][] countries) {
        List<Object> list = new ArrayList<>();
        for (String[] c : countries) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("countryCode", c[0]);
            m.put("countryName", c[1]);
            m.put("phonePrefix", c[2]);
            m.put("countryUrl", "");
            list.add(m);
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("continentName", continent);
        a.put("countryList", list);
        return a;
    }

    List<Map<String, String>> ordersOf(String uid) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> o : orders.values()) if (uid.equals(o.get("uid"))) mine.add(o);
        return mine;
    }

    /** The answer for a recharge path, or null when the path is not one of these. */
    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/app/recharge/recharge-info": {
                Map<String, Object> data = new HashMap<>();
                Map<String, Object> india = new HashMap<>();
                india.put("key", "IN");
                india.put("value", "India");
                List<Object> countries = new ArrayList<>();
                countries.add(india);
                data.put("countryCode", "IN");
                data.put("countryList", countries);
                data.put("rechargeTypeList", types);
                data.put("rechargeProductList", products);
                data.put("invisibleCode", 0);
                return new Object[]{200, "ok", data};
            }
            case "/app/recharge/create-order": {
                for (Map<String, Object> product : products) {
                    if (!product.get("productId").equals(p.get("productId"))) continue;
                    String id = String.valueOf(orders.size() + 1);
                    Map<String, String> order = new LinkedHashMap<>(p);
                    order.put("uid", me.uid);
                    order.put("orderId", id);
                    orders.put(id, order);
                    Map<String, Object> data = new HashMap<>();
                    data.put("action", backend.baseUrl() + "pay/order/" + id);
                    return new Object[]{200, "ok", data};
                }
                return new Object[]{400, "no such product", null};
            }
            case "/phone/code/list": {
                // The countries by continent, as the phone-code search lists them (the same for
                // every screen that asks: login, recharge, bind phone, register, profile).
                List<Object> areas = new ArrayList<>();
                areas.add(area("Asia", new String[][]{{"IN", "India", "+91"}, {"PK", "Pakistan", "+92"}}));
                areas.add(area("Middle East", new String[][]{{"AE", "United Arab Emirates", "+971"}}));
                return new Object[]{200, "ok", areas};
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
