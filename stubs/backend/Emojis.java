package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's emoji catalogue (part of {@link LocalBackend}): the tabs of a room's
 * emoji panel and the emojis of each tab, kept like the gift catalogue; /emoji/send takes an emoji
 * of the catalogue sent to someone outside the room's own mic path and keeps it for them.
 * The operator's side (what a deployment would set) is the public setters.
 */
public final class Emojis {
    /** The tabs in the panel's order, each {typeId, emojiTypeUrl, emojiTag}. */
    private final List<Map<String, Object>> tabs = new ArrayList<>();
    /** The emojis of each tab's typeId, each {id, emojiName, icon, smallIcon, emojiUrl}. */
    private final Map<String, List<Map<String, Object>>> byTab = new LinkedHashMap<>();
    /** The emojis sent through /emoji/send, oldest first: from, to, id, scenariosId. */
    private final List<Map<String, String>> sent = new ArrayList<>();

    Emojis() {
        addTab("1", "", "");
        addEmoji("1", "smile", "Smile", "");
        addEmoji("1", "laugh", "Laugh", "");
    }

    /** Adds a tab to the end of the panel (its icon and tag are image URLs; the tag may be empty). */
    public synchronized void addTab(String typeId, String iconUrl, String tagUrl) {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("typeId", typeId);
        tab.put("emojiTypeUrl", iconUrl);
        tab.put("emojiTag", tagUrl);
        tabs.add(tab);
        byTab.put(typeId, new ArrayList<>());
    }

    /** Adds an emoji to a tab; its animation is an SVGA file's URL, or empty for none to download. */
    public synchronized void addEmoji(String typeId, String id, String name, String animationUrl) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", id);
        e.put("emojiName", name);
        e.put("icon", "");
        e.put("smallIcon", "");
        e.put("emojiUrl", animationUrl);
        byTab.computeIfAbsent(typeId, k -> new ArrayList<>()).add(e);
    }

    /** The emojis sent through /emoji/send, oldest first (from, to, id, scenariosId). */
    public synchronized List<Map<String, String>> sent() {
        return new ArrayList<>(sent);
    }

    /** The answer for an emoji path, or null when the path is not one of these. */
    synchronized Object[] route(String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/emoji/tabs":
                return new Object[]{200, "ok", new ArrayList<>(tabs)};
            case "/emoji/list":
                return new Object[]{200, "ok", new ArrayList<>(byTab.getOrDefault(p.get("cateId"), new ArrayList<>()))};
            case "/emoji/send": {
                boolean known = false;
                for (List<Map<String, Object>> tab : byTab.values()) {
                    for (Map<String, Object> e : tab) known |= String.valueOf(e.get("id")).equals(p.get("id"));
                }
                if (!known) return new Object[]{404, "no such emoji", null};
                Map<String, String> s = new LinkedHashMap<>();
                s.put("from", me.uid);
                s.put("to", p.get("roomId"));
                s.put("id", p.get("id"));
                s.put("scenariosId", p.get("scenariosId"));
                sent.add(s);
                return new Object[]{200, "ok", true};
            }
        }
        return null;
    }
}
