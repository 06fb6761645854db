package backend;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the backend's private-chat settings (part of {@link LocalBackend}): a user may take
 * messages only from the people they follow, and the app asks before sending whether the other
 * side takes its messages. Also issues the signature with which a user logs in to the IM service.
 */
final class ChatLimits {

    /** Users who take messages only from the people they follow. */
    private final Set<String> followingOnly = new HashSet<>();
    private final Map<String, String> imSigs = new HashMap<>();

    /** The answer for a chat-settings path, or null when the path is not one of these. */
    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/chat/config": {
                Map<String, Object> data = new HashMap<>();
                data.put("followingUserLimit", followingOnly.contains(me.uid));
                return ok(data);
            }
            case "/chat/updateConfig":
                if ("1".equals(p.get("followingUserLimit"))) followingOnly.add(me.uid);
                else followingOnly.remove(me.uid);
                return ok("ok");
            case "/chat/canReceive": {
                // sendMsgUid is the user the caller wants to message.
                String to = p.get("sendMsgUid");
                boolean blocked = followingOnly.contains(to) && !backend.followsOf(to).contains(me.uid);
                Map<String, Object> data = new HashMap<>();
                data.put("blockStatus", blocked ? 1 : 0);
                return ok(data);
            }
            case "/userSigMessage/refresh": {
                Map<String, Object> data = new HashMap<>();
                data.put("userSig", imSigs.computeIfAbsent(me.uid, k -> UUID.randomUUID().toString()));
                return ok(data);
            }
        }
        return null;
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }
}
