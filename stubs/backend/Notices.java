package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the live host's notices (part of {@link LocalBackend}): the operators' notices, each
 * shown where its trigger is (a screen, a gift, ...). /notice/list gives a user the notices of a
 * trigger they have not seen yet; /notice/read (shown) and /notice/close (closed) mark one seen.
 */
final class Notices {
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final Map<String, Set<String>> seen = new HashMap<>();
    private long nextId = 1;
    /** The system stop notice the operator set for each trigger (shown each time, with or without a login). */
    private final Map<String, Map<String, Object>> systemStops = new HashMap<>();

    /** An operator's notice for everyone: its trigger, kind (1 plain text), title and text; returns its id. */
    long post(String triggerType, int type, String title, String content) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", content);
        return post(triggerType, type, title, data);
    }

    /** The same with the kind's own data (a text, a reward title and its rewards, ...). */
    long post(String triggerType, int type, String title, Map<String, Object> data) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", nextId);
        notice.put("type", type);
        notice.put("title", title);
        notice.put("triggerType", triggerType);
        notice.put("data", data);
        notices.add(notice);
        return nextId++;
    }

    /** Sets (or with a null title, takes down) the system stop notice shown at a trigger ("login", "home"). */
    void setSystemStop(String triggerType, String title, String content) {
        if (title == null) {
            systemStops.remove(triggerType);
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", content);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", nextId++);
        notice.put("type", 1);
        notice.put("title", title);
        notice.put("triggerType", triggerType);
        notice.put("data", data);
        systemStops.put(triggerType, notice);
    }

    /** The system stop notice of a trigger, or null when none is set. */
    Map<String, Object> systemStop(String triggerType) {
        return systemStops.get(triggerType);
    }

    /** The answer for a notice path, or null when the path is not one of these. */
    Object[] route(String path, Map<String, String> p, LocalBackend.User me) {
        Set<String> mine = seen.computeIfAbsent(me.uid, k -> new LinkedHashSet<>());
        switch (path) {
            case "/notice/list": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> n : notices) {
                    if (String.valueOf(n.get("triggerType")).equals(p.get("triggerType")) && !mine.contains(String.valueOf(n.get("id")))) list.add(n);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                return new Object[]{200, "ok", data};
            }
            case "/notice/read":
            case "/notice/close":
                return new Object[]{200, "ok", mine.add(p.get("id"))};
        }
        return null;
    }
}
