package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's room welcome phrases (part of {@link LocalBackend}): each user keeps
 * up to 20 phrases of their own, and sending one to a newcomer in the room leaves it with them.
 */
final class Welcomes {

    private final Map<String, List<Map<String, String>>> phrases = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private long nextId = 1;

    List<Map<String, String>> receivedBy(String uid) {
        return received.getOrDefault(uid, new ArrayList<>());
    }

    /** The answer for a welcome path, or null when the path is not one of these. */
    Object[] route(String path, Map<String, String> p, LocalBackend.User me) {
        List<Map<String, String>> mine = phrases.computeIfAbsent(me.uid, k -> new ArrayList<>());
        switch (path) {
            case "/chat/welcome/list":
                return new Object[]{200, "ok", mine};
            case "/chat/welcome/add": {
                String text = p.get("text");
                if (text == null || text.trim().isEmpty()) return new Object[]{400, "empty welcome", null};
                if (mine.size() >= 20) return new Object[]{400, "20 welcomes at most", null};
                Map<String, String> w = new LinkedHashMap<>();
                w.put("id", String.valueOf(nextId++));
                w.put("text", text);
                mine.add(w);
                return new Object[]{200, "", true};
            }
            case "/chat/welcome/remove":
                return new Object[]{200, "", mine.removeIf(w -> w.get("id").equals(p.get("id")))};
            case "/chat/welcome/send":
                for (Map<String, String> w : mine) {
                    if (!w.get("id").equals(p.get("id"))) continue;
                    Map<String, String> sent = new LinkedHashMap<>();
                    sent.put("fromUid", me.uid);
                    sent.put("text", w.get("text"));
                    received.computeIfAbsent(p.get("toUid"), k -> new ArrayList<>()).add(sent);
                    return new Object[]{200, "Sent", true};
                }
                return new Object[]{404, "no such welcome", null};
        }
        return null;
    }
}
