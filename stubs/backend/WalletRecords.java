package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's wallet records (part of {@link LocalBackend}): every change to a
 * user's diamonds (asset 1) or beans (asset 2) is kept with what it was for, and the wallet history
 * lists them newest first, a page at a time after the id of the last one shown, all of them or only
 * what came in (type 1) or went out (type 2), with the income and spending of what it lists.
 */
final class WalletRecords {

    static final int DIAMONDS = 1;
    static final int BEANS = 2;
    private static final int PAGE = 20;
    private static final String[] TYPES = {"All", "Income", "Spending"};

    private final Map<String, List<Map<String, Object>>> byWallet = new HashMap<>();
    private long lastId;

    /** Keeps one change of a user's asset. */
    void add(String uid, int asset, double amount, String desc) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", ++lastId);
        r.put("desc", desc);
        r.put("amount", amount);
        r.put("count", (amount > 0 ? "+" : "") + format(amount));
        r.put("creatTime", System.currentTimeMillis());
        byWallet.computeIfAbsent(uid + "/" + asset, k -> new ArrayList<>()).add(0, r);
    }

    Object[] route(String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/userAccountRecord/message": {
                List<Object> types = new ArrayList<>();
                for (int t = 0; t < TYPES.length; t++) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("type", t);
                    m.put("name", TYPES[t]);
                    types.add(m);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("typeList", types);
                data.put("bottom", "Records of the last 90 days");
                return new Object[]{200, "ok", data};
            }
            case "/userAccountRecord/list": {
                int type = (int) parse(p.get("type"));
                long after = parse(p.get("id"));
                List<Map<String, Object>> shown = new ArrayList<>();
                double income = 0, spent = 0;
                for (Map<String, Object> r : byWallet.getOrDefault(me.uid + "/" + parse(p.get("assetId")), new ArrayList<>())) {
                    double amount = (Double) r.get("amount");
                    if (type == 1 && amount < 0 || type == 2 && amount > 0) continue;
                    if (amount > 0) income += amount; else spent += amount;
                    if ((after == 0 || (Long) r.get("id") < after) && shown.size() <= PAGE) shown.add(r);
                }
                boolean more = shown.size() > PAGE;
                if (more) shown.remove(PAGE);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", shown);
                data.put("income", format(income));
                data.put("expend", format(spent));
                data.put("lastId", shown.isEmpty() ? after : shown.get(shown.size() - 1).get("id"));
                data.put("more", more);
                return new Object[]{200, "ok", data};
            }
        }
        return null;
    }

    private static String format(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount);
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
