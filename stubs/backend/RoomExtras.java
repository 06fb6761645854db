/*
 * Serves in-memory answers by path: route matches the path and returns an array of status code,
 * message and data, or null when the path is not one it serves, so the caller can try other
 * handlers. All state lives in this object's maps and list, and one counter numbers red packets,
 * events and custom-gift reviews alike. Red packet sends and grabs move coins through the
 * backend's diamond balances. Event, subscriber, visitor and red packet record lists are built
 * newest first and cut into pages of PAGE_SIZE by page, whose page number counts from 1.
 */
package backend;

import static backend.Achievements.map;
import static backend.Achievements.parse;

import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.net.message.RmRedPacketInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the live host's red packets, room events, custom gifts, profile visitors and
 * reports (part of {@link LocalBackend}). A red packet takes its coins from the sender's diamonds,
 * tells the room the sender is in, and splits them into shares that users open one each, each share
 * going to its taker's diamonds; a room owner creates an event that others subscribe to; a custom gift waits in review
 * until its maker cancels it; a profile view is kept as a visit; a report is chosen from a two-level
 * reason list and kept.
 */
final class RoomExtras {
    static final int PAGE_SIZE = 20;
    static final String[] REASONS = {"Spam", "Abuse", "Other"};

    static final class Packet {
        String rpId, sender;
        long created = System.currentTimeMillis();
        int total, quantity;
        final List<Integer> shares = new ArrayList<>();
        final List<Map<String, Object>> received = new ArrayList<>();
        final Set<String> takers = new LinkedHashSet<>();
    }

    private final Map<String, Packet> packets = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> events = new LinkedHashMap<>();
    private final Map<String, Set<String>> subscribers = new HashMap<>();
    private final Map<String, Map<String, Object>> giftReviews = new HashMap<>();
    private final Map<String, Map<String, Long>> visits = new HashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private long nextId = 1;

    /** Keeps a view of the owner's profile by the viewer as a visit (the latest one counts). */
    void visited(String owner, LocalBackend.User viewer) {
        if (owner.equals(viewer.uid)) return;
        Map<String, Long> mine = visits.computeIfAbsent(owner, k -> new LinkedHashMap<>());
        mine.remove(viewer.uid);
        mine.put(viewer.uid, System.currentTimeMillis());
    }

    /** How many users' visits to the owner's profile are kept. */
    int visitorCount(String owner) {
        return visits.getOrDefault(owner, new LinkedHashMap<>()).size();
    }

    /** The reports kept, oldest first. */
    List<Map<String, Object>> reports() {
        return reports;
    }

    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/redPacket/send": {
                int amount = parse(p.get("amount")), quantity = parse(p.get("quantity"));
                if (quantity <= 0 || amount < quantity) return new Object[]{400, "Each share needs at least one coin", null};
                // The coins leave the sender's wallet for the pot; the room the sender is in is told.
                if (backend.diamondsOf(me.uid) < amount) return new Object[]{1003, "Not enough diamonds", null};
                backend.creditDiamonds(me.uid, -amount, "Red bag sent");
                Packet rp = new Packet();
                rp.rpId = String.valueOf(nextId++);
                rp.sender = me.uid;
                rp.total = amount;
                rp.quantity = quantity;
                for (int i = 0; i < quantity; i++) rp.shares.add(amount / quantity + (i < amount % quantity ? 1 : 0));
                packets.put(rp.rpId, rp);
                LocalBackend.Room in = backend.roomIn(me.uid);
                if (in != null) {
                    RmRedPacketInfo info = RmRedPacketInfo.newBuilder().setRpId(rp.rpId).setFromAvatar(me.faceImgUrl).setFromUserName(me.userName).build();
                    backend.realTime().relay().broadcast(RmMessage.newBuilder().setChannelId(in.id)
                            .setType(RmMessageType.RM_RED_PACKET_STATUS_NOTICE).setData(info.toByteString()).build());
                }
                return ok(map("rpId", rp.rpId));
            }
            case "/redPacket/open": {
                Packet rp = packets.get(p.get("rpId"));
                if (rp == null) return new Object[]{404, "no such red packet", null};
                if (rp.takers.contains(me.uid)) return ok(map("rpId", rp.rpId, "receiveResult", 3));
                if (rp.shares.isEmpty()) return ok(map("rpId", rp.rpId, "receiveResult", 2));
                int coins = rp.shares.remove(0);
                rp.takers.add(me.uid);
                backend.creditDiamonds(me.uid, coins, "Red bag grabbed");
                rp.received.add(map("receiveUserDto", user(me), "createTime", String.valueOf(System.currentTimeMillis()),
                        "currencyCoinsAmount", String.valueOf(coins), "luckiestDraw", false));
                return ok(map("rpId", rp.rpId, "receiveResult", 1, "receiveCoinsAmount", String.valueOf(coins), "luckiestDraw", false));
            }
            case "/redPacket/detail": {
                Packet rp = packets.get(p.get("rpId"));
                return rp == null ? new Object[]{404, "no such red packet", null} : ok(detail(backend, rp));
            }
            case "/redPacket/record": {
                List<Object> mine = new ArrayList<>();
                for (Packet rp : packets.values()) if (rp.sender.equals(me.uid) || rp.takers.contains(me.uid)) mine.add(0, detail(backend, rp));
                return ok(page(mine, parse(p.get("pg")), "result"));
            }
            case "/room/activity/beforeCreate": {
                boolean owner = roomOf(backend, me) != null;
                return ok(map("isAllow", owner, "needDiamonds", "0", "ruleUrl", "", "previewHour", "24", "msg", owner ? "" : "Open your own room first"));
            }
            case "/room/activity/create": {
                LocalBackend.Room room = roomOf(backend, me);
                if (room == null) return new Object[]{400, "Open your own room first", null};
                if (p.get("name") == null || p.get("name").isEmpty()) return new Object[]{400, "The event needs a name", null};
                String id = String.valueOf(nextId++);
                events.put(id, map("activityId", id, "name", p.get("name"), "desc", p.getOrDefault("desc", ""), "cover", p.getOrDefault("cover", ""),
                        "beginDate", Long.parseLong(p.getOrDefault("beginDate", "0")), "duration", parse(p.get("hour")) * 3600L,
                        "acStatus", 1, "uid", me.funid, "charmId", me.funid, "roomId", room.id));
                return ok(map("status", "ok", "index", events.size() - 1, "subIndex", 0, "activityId", id));
            }
            case "/room/activity/tabs": {
                List<Object> tabs = new ArrayList<>();
                tabs.add(map("id", "all", "title", "All events"));
                tabs.add(map("id", "subscribed", "title", "Subscribed"));
                return ok(map("tabs", tabs));
            }
            case "/room/activity/tab":
                return ok(map("banners", new ArrayList<>(), "categorys", List.of(map("id", "upcoming", "name", "Upcoming", "index", 0))));
            case "/room/activity/list": {
                boolean mine = "subscribed".equals(p.get("tabId"));
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> ev : events.values()) {
                    boolean subscribed = subscribersOf(ev).contains(me.uid);
                    if (mine && !subscribed) continue;
                    LocalBackend.User owner = backend.user(String.valueOf(ev.get("uid")));
                    items.add(0, map("activityId", ev.get("activityId"), "uid", owner.uid, "userName", owner.userName, "avatar", owner.faceImgUrl,
                            "name", ev.get("name"), "cover", ev.get("cover"), "desc", ev.get("desc"), "beginDate", ev.get("beginDate"),
                            "acStatus", ev.get("acStatus"), "status", "", "reason", "", "type", subscribed ? 1 : 2, "tabId", p.get("tabId")));
                }
                Map<String, Object> page = page(items, parse(p.get("pg")), "items");
                page.put("isMore", page.remove("more"));
                return ok(page);
            }
            case "/room/activity/detail": {
                Map<String, Object> ev = events.get(p.get("activityId"));
                if (ev == null) return new Object[]{404, "no such event", null};
                Map<String, Object> active = new LinkedHashMap<>(ev);
                active.put("type", subscribersOf(ev).contains(me.uid) ? 1 : 2);
                return ok(map("roomActivity", active, "owner", user(backend.user(String.valueOf(ev.get("uid"))))));
            }
            case "/room/activity/subscribe": {
                Map<String, Object> ev = events.get(p.get("activityId"));
                if (ev == null) return new Object[]{404, "no such event", null};
                if ("true".equals(p.get("alert"))) subscribersOf(ev).add(me.uid); else subscribersOf(ev).remove(me.uid);
                return ok(map("alert", "true".equals(p.get("alert")), "userInfo", user(me), "index", new ArrayList<>(events.keySet()).indexOf(ev.get("activityId"))));
            }
            case "/room/activity/subscribers": {
                Map<String, Object> ev = events.get(p.get("activityId"));
                if (ev == null) return new Object[]{404, "no such event", null};
                List<Object> users = new ArrayList<>();
                for (String uid : subscribersOf(ev)) users.add(user(backend.user(uid)));
                Map<String, Object> page = page(users, parse(p.get("pg")), "subscribeRecords");
                page.put("recordNum", users.size());
                page.put("isMore", page.remove("more"));
                return ok(page);
            }
            case "/gift/customized/commit": {
                if (giftReviews.containsKey(me.uid)) return new Object[]{400, "A custom gift is already in review", null};
                if (p.get("name") == null || p.get("name").isEmpty()) return new Object[]{400, "The gift needs a name", null};
                giftReviews.put(me.uid, map("auditId", nextId++, "auditStatus", 0, "auditMsg", "In review", "name", p.get("name"),
                        "icon", p.getOrDefault("iconUploadId", ""), "giftRes", p.getOrDefault("resUploadId", ""), "nameAuditDesc", "",
                        "iconAuditDesc", "", "giftResAuditDesc", "", "reviewTitle", "In review", "reviewDesc", "Your gift is being reviewed"));
                return ok(true);
            }
            case "/gift/customized/review": {
                Map<String, Object> review = giftReviews.get(me.uid);
                return review == null ? new Object[]{404, "No custom gift in review", null} : ok(review);
            }
            case "/gift/customized/cancel": {
                Map<String, Object> review = giftReviews.get(me.uid);
                if (review == null || !String.valueOf(review.get("auditId")).equals(p.get("auditId"))) return new Object[]{404, "No such review", null};
                giftReviews.remove(me.uid);
                return ok(true);
            }
            case "/user/visitors": {
                String owner = p.get("uid") == null || p.get("uid").isEmpty() ? me.uid : p.get("uid");
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, Long> v : visits.getOrDefault(owner, new LinkedHashMap<>()).entrySet()) {
                    LocalBackend.User u = backend.user(v.getKey());
                    list.add(0, map("uid", u.uid, "visitorUid", u.uid, "name", u.userName, "avatar", u.faceImgUrl, "bio", u.bio, "sex", u.sex, "time", v.getValue()));
                }
                Map<String, Object> page = page(list, parse(p.get("page")), "result");
                page.put("total", list.size());
                page.put("viewAll", true);
                page.put("level", "");
                page.put("action", "");
                return ok(page);
            }
            case "/report/list": {
                int parent = parse(p.get("parentKey"));
                if (parent < 0 || parent > REASONS.length) return new Object[]{404, "no such reason", null};
                List<Object> items = new ArrayList<>();
                if (parent == 0) {
                    for (int i = 0; i < REASONS.length; i++) items.add(map("key", i + 1, "value", REASONS[i], "checked", false));
                } else {
                    for (String detail : new String[]{"In chat", "In the profile", "In a room"}) {
                        items.add(map("key", parent * 10 + items.size() + 1, "value", REASONS[parent - 1] + " " + detail.toLowerCase(), "checked", false));
                    }
                }
                return ok(map("toast", parent == 0 ? "Why are you reporting?" : "Where did it happen?", "end", parent != 0, "data", items));
            }
            case "/report/submit": {
                if (p.get("keys") == null || p.get("keys").isEmpty() || p.get("funId") == null) return new Object[]{400, "Choose a reason", null};
                reports.add(map("reporter", me.uid, "funId", p.get("funId"), "keys", p.get("keys"), "from", p.get("from"), "desc", p.get("desc")));
                return ok(true);
            }
            default:
                return null;
        }
    }

    private Set<String> subscribersOf(Map<String, Object> ev) {
        return subscribers.computeIfAbsent((String) ev.get("activityId"), k -> new LinkedHashSet<>());
    }

    private static LocalBackend.Room roomOf(LocalBackend backend, LocalBackend.User me) {
        for (LocalBackend.Room r : backend.rooms()) if (r.ownerUid.equals(me.uid)) return r;
        return null;
    }

    private static Map<String, Object> user(LocalBackend.User u) {
        return u == null ? map() : map("uid", u.uid, "userName", u.userName, "name", u.userName, "faceImgUrl", u.faceImgUrl,
                "avatar", u.faceImgUrl, "level", u.level, "medalUrlList", new ArrayList<>());
    }

    private Map<String, Object> detail(LocalBackend backend, Packet rp) {
        int taken = 0;
        for (Map<String, Object> r : rp.received) taken += parse((String) r.get("currencyCoinsAmount"));
        return map("rpId", rp.rpId, "sendUserDto", user(backend.user(rp.sender)), "createTime", String.valueOf(rp.created),
                "receiveQuantity", String.valueOf(rp.received.size()), "totalQuantity", String.valueOf(rp.quantity),
                "receiveCoinsAmount", String.valueOf(taken), "totalCoinsAmount", String.valueOf(rp.total), "receiveRecordDtoList", rp.received);
    }

    /** One page (from 1) of a list under the given name, with whether more follow. */
    private static Map<String, Object> page(List<Object> all, int pg, String name) {
        int from = Math.min(all.size(), (Math.max(1, pg) - 1) * PAGE_SIZE), to = Math.min(all.size(), from + PAGE_SIZE);
        return map(name, new ArrayList<>(all.subList(from, to)), "more", to < all.size());
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }
}
