package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the backend's profile-page requests (part of {@link LocalBackend}): the signed-in
 * user's profile (with its bound phone), a user's photo as the big image viewer asks for it, a user's follow and visitor counters, the block list (block, unblock, check, list), and the
 * account's deactivation (status 1 until the end date, shown at login) and its taking back.
 */
final class UserPages {

    private final Map<String, Set<String>> blocked = new HashMap<>();

    /** The answer for a profile-page path, or null when the path is not one of these. */
    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/user/getInfo": {
                Map<String, Object> data = new HashMap<>();
                data.put("apiUser", backend.view(me, me));
                data.put("canUpdateCountry", true);
                data.put("bindPhone", backend.profiles().boundPhone(me.uid));
                return ok(data);
            }
            case "/user/getUserIcon": {
                LocalBackend.User u = backend.user(p.get("uid"));
                if (u == null) return new Object[]{404, "no such user", null};
                Map<String, Object> data = new HashMap<>();
                data.put("faceImgUrl", u.faceImgUrl);
                return ok(data);
            }
            case "/followAction/getUserData": {
                String uid = p.get("uid") == null || p.get("uid").isEmpty() ? me.uid : p.get("uid");
                LocalBackend.User u = backend.user(uid);
                if (u == null) return new Object[]{404, "no such user", null};
                LocalBackend.User v = backend.view(u, me);
                Map<String, Object> data = new HashMap<>();
                data.put("uid", v.uid);
                data.put("funid", v.funid);
                data.put("fansCount", v.fansCount);
                data.put("followingCount", v.followingCount);
                data.put("visitorUserCount", backend.roomExtras().visitorCount(uid));
                return ok(data);
            }
            case "/blacklist/update": {
                String uid = p.get("blackUid");
                if (backend.user(uid) == null || uid.equals(me.uid)) return new Object[]{400, "cannot block", null};
                // type 1 blocks, 2 unblocks
                if ("1".equals(p.get("type"))) blockedBy(me.uid).add(uid);
                else blockedBy(me.uid).remove(uid);
                // the app takes the change as made only on the answer "true"
                return ok("true");
            }
            case "/userCancel/cancel":
                me.userCancelStatus = 1;
                me.userCancelEndDate = java.time.LocalDate.now().plusDays(30).toString();
                return ok(me.userCancelEndDate);
            case "/userCancel/reactive":
                if (me.userCancelStatus != 1) return new Object[]{400, "account is not deactivated", null};
                me.userCancelStatus = 0;
                me.userCancelEndDate = null;
                return ok(true);
            case "/blacklist/check":
                return ok(String.valueOf(blockedBy(me.uid).contains(p.get("checkUid"))));
            case "/blacklist/list": {
                List<Object> users = new ArrayList<>();
                for (String uid : blockedBy(me.uid)) {
                    // each listed user is one the viewer blocks (the list's button unblocks them)
                    com.google.gson.JsonObject row = new com.google.gson.Gson().toJsonTree(backend.view(backend.user(uid), me)).getAsJsonObject();
                    row.addProperty("isBlocked", true);
                    users.add(row);
                }
                Map<String, Object> data = new HashMap<>();
                data.put("blacklistUserList", users);
                return ok(data);
            }
        }
        return null;
    }

    private Set<String> blockedBy(String uid) {
        return blocked.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }
}
