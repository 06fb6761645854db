package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's home-view requests (part of {@link LocalBackend}): the rooms that
 * chat partners are in now (the news tab's conversation cards) and a user's profile tab (bio, the
 * badges the user wears, the friends: users who follow each other, of all the user follows; the
 * relation, the frames and vehicles the user owns, and the album, which this backend keeps empty), and the official accounts'
 * notices of the news tab: each account (a category) lists its notices newest first, and a user's
 * unread count falls as the user reads the account's pages; the activities account's (n001)
 * notices are also its activity page's cards.
 */
final class HomeViews {
    /** A page of official notices, as the app's list counts a full one. */
    private static final int PAGE = 15;
    /** Official account (category id) to its name and notices, in the order they were posted. */
    private final Map<String, String> officialNames = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> officialNotices = new LinkedHashMap<>();
    /** A user's uid to the ids of the official notices the user has read. */
    private final Map<String, java.util.Set<Object>> readNotices = new HashMap<>();
    private long nextNoticeId = 1;

    /** An official account posts a notice for everyone: its category, the account's name and the text. */
    synchronized void postOfficial(String category, String name, String content) {
        officialNames.put(category, name);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", nextNoticeId++);
        notice.put("relateUserName", name);
        notice.put("content", content);
        notice.put("noticeTime", System.currentTimeMillis());
        officialNotices.computeIfAbsent(category, k -> new ArrayList<>()).add(0, notice);
    }

    /** The official accounts with notices, each with its newest notice and the user's unread count. */
    private synchronized Object officialList(LocalBackend.User me) {
        java.util.Set<Object> read = readNotices.computeIfAbsent(me.uid, k -> new java.util.HashSet<>());
        List<Object> officials = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : officialNotices.entrySet()) {
            Map<String, Object> newest = e.getValue().get(0);
            int unread = 0;
            for (Map<String, Object> n : e.getValue()) if (!read.contains(n.get("id"))) unread++;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", e.getKey());
            o.put("name", officialNames.get(e.getKey()));
            o.put("icon", "");
            o.put("lastContent", newest.get("content"));
            o.put("lastNoticeTime", String.valueOf(newest.get("noticeTime")));
            o.put("unReadNum", String.valueOf(unread));
            officials.add(o);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("apiOfficials", officials);
        return data;
    }

    /** A page (from 1) of an official account's notices, newest first; the user has now read them. */
    private synchronized Object officialNotices(LocalBackend.User me, String category, int page) {
        List<Map<String, Object>> all = officialNotices.getOrDefault(category, new ArrayList<>());
        List<Object> out = new ArrayList<>();
        for (int i = (Math.max(page, 1) - 1) * PAGE; i < all.size() && out.size() < PAGE; i++) {
            Map<String, Object> n = new LinkedHashMap<>(all.get(i));
            n.put("hasOpen", readNotices.computeIfAbsent(me.uid, k -> new java.util.HashSet<>()).contains(n.get("id")));
            readNotices.get(me.uid).add(n.get("id"));
            out.add(n);
        }
        return out;
    }

    /**
     * A page (from 1) of the activities account's (category n001) notices as the activity page's
     * text cards (type 1), newest page first, and whether older ones follow; the user has now read them.
     */
    private synchronized Object officialActivities(LocalBackend.User me, int page) {
        List<Object> list = new ArrayList<>();
        for (Object o : (List<?>) officialNotices(me, "n001", page)) {
            Map<?, ?> n = (Map<?, ?>) o;
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("type", 1);
            card.put("time", n.get("noticeTime"));
            card.put("img", "");
            card.put("content", n.get("content"));
            card.put("action", "");
            card.put("defaultAction", "");
            list.add(card);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("more", officialNotices.getOrDefault("n001", new ArrayList<>()).size() > Math.max(page, 1) * PAGE);
        return data;
    }

    /** The answer for a home-view path, or null when the path is not one of these. */
    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/chat/userRoom": {
                // One {key: uid, value: room id} for each listed user who is in a room now.
                List<Object> list = new ArrayList<>();
                String uids = p.get("uids") == null ? "" : p.get("uids");
                for (String uid : uids.split(",")) {
                    LocalBackend.Room r = backend.roomIn(uid);
                    if (r == null) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("key", uid);
                    m.put("value", r.id);
                    list.add(m);
                }
                return ok(list);
            }
            case "/notification/officialList":
                return ok(officialList(me));
            case "/notice/officialList": {
                String page = p.get("pageNo");
                return ok(officialNotices(me, p.get("category"), page == null ? 1 : Integer.parseInt(page)));
            }
            case "/notice/officialActivity": {
                String page = p.get("pageNo");
                return ok(officialActivities(me, page == null ? 1 : Integer.parseInt(page)));
            }
            case "/user/profile/tab": {
                LocalBackend.User u = userByAnyId(backend, p.get("uid"));
                if (u == null) return new Object[]{404, "no such user", null};
                Map<String, Object> data = new HashMap<>();
                data.put("bio", u.bio);
                data.put("userAlbum", new ArrayList<>());
                data.put("frames", backend.liveScreens().owned(backend, u.uid, 1));
                data.put("vehicles", backend.liveScreens().owned(backend, u.uid, 2));
                // The user's relation; its title opens the relation messages, an empty partner's place the invite list.
                data.put("cp", backend.relations().cpOf(backend, u));
                data.put("cpDetailViewAction", "app://pkg/com.pelvefen.masti/com.pelvefen.masti.ui.activity.ActivityRelation");
                data.put("cpInviteViewAction", "app://pkg/com.pelvefen.masti/com.prilelor.livevoice.ui.activity.ActivityChooseFollowing");
                List<Object> friends = new ArrayList<>();
                for (String uid : backend.followsOf(u.uid)) {
                    LocalBackend.User f = backend.user(uid);
                    if (!backend.followsOf(uid).contains(u.uid)) continue;
                    Map<String, Object> friend = new LinkedHashMap<>();
                    friend.put("uid", u.uid);
                    friend.put("username", u.userName);
                    friend.put("relationUid", f.uid);
                    friend.put("relationName", f.userName);
                    friend.put("relationAvatar", f.faceImgUrl);
                    friend.put("level", String.valueOf(f.level));
                    // Every friendship here began in this run of the server: it is on its first day.
                    friend.put("day", "1");
                    friends.add(friend);
                }
                data.put("openFriend", true);
                // The friends row's More and a friend's card open the user's following list (where the friends are),
                // the user's own "Add relation" slot the invite list, as the relation's.
                data.put("friendDetailViewAction", "app://pkg/com.pelvefen.masti/com.pelvefen.masti.ui.activity.ActivityFollowList?userId=" + u.uid);
                data.put("friendInviteViewAction", "app://pkg/com.pelvefen.masti/com.prilelor.livevoice.ui.activity.ActivityChooseFollowing");
                data.put("showInviteFriends", true);
                data.put("friends", friends);
                data.put("currentFriendNum", friends.size());
                // Each user followed may follow back: the most friends the user can have now.
                data.put("maxFriendNum", backend.followsOf(u.uid).size());
                data.put("badges", backend.achievements().worn(u.uid));
                return ok(data);
            }
        }
        return null;
    }

    /** The user whose uid or fun id this is. */
    private static LocalBackend.User userByAnyId(LocalBackend backend, String id) {
        for (LocalBackend.User u : backend.users()) {
            if (u.uid.equals(id) || String.valueOf(u.funid).equals(id)) return u;
        }
        return null;
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }
}
