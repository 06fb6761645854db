package backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The backend's answers for the live screens: a user's rooms, a room's settings and its game
 * mode, the game room list, the wallet's balance, the store (its catalogue, buying, the user's
 * own items and wearing them), the frames and vehicles a user owns, and SVIP settings. State is
 * kept per user and per room; rooms themselves live in {@link LocalBackend}.
 */
final class LiveScreens {

    /** A room's settings that the room list does not carry, by room id. */
    static final class RoomExtra {
        String announcement = "";
        boolean superMic;
        int micMode;
        int chatMode;
        int roomMode;
        String gameId;
        /** The room's password as the app sent it (it sends it encoded; kept as given), or null. */
        String password;
    }

    /** Diamond packages: {diamonds, price in rupees}. */
    static final long[][] DIAMOND_PACKAGES = {{100, 80}, {1000, 800}};

    /** One user's wallet, owned items (id to state: 0 in use, 1 owned) and SVIP switches. */
    static final class Account {
        long diamond;
        double beans;
        final Map<String, Integer> owned = new LinkedHashMap<>();
        final Map<String, Integer> svip = new HashMap<>();
    }

    /** The catalogue this server sells: store 1 holds frames, store 2 vehicles. */
    private static final Object[][] GOODS = {
            {"frame-gold", 1, "Gold frame", 300L}, {"frame-rose", 1, "Rose frame", 500L},
            {"vehicle-car", 2, "Sports car", 1000L}, {"vehicle-jet", 2, "Jet", 3000L},
    };
    private static final String[] STORES = {"", "Frames", "Vehicles"};
    /** Each frame's picture here: a plain ring in its own colour (frame/<id>.png). */
    private static final Map<String, Integer> FRAME_COLOURS = Map.of("frame-gold", 0xFFB300, "frame-rose", 0xE91E63);
    /** Beans to diamonds: {beans paid, diamonds given}. */
    private static final long[][] BEANS_TO_DIAMONDS = {{100, 30}, {1000, 300}};
    /** The games this server offers: {id (the app reads it as a number), name}. */
    private static final String[][] GAMES = {{"1", "Ludo"}, {"2", "Dice"}};
    /** The room modes a room can switch between (those the app's mode picker draws), all open from level 0 here. */
    private static final List<Integer> ROOM_MODES = List.of(0, 1, 4, 5);
    private static final String[] SVIP_FIELDS = {"hideVisitorRecord", "avoidDisturbing", "onlineHidden"};

    private final Map<String, RoomExtra> extras = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    /** Whether the wallet sells its packages through Google Play (Play Billing) instead of the web channel. */
    boolean playChannel;

    Account account(String uid) {
        return accounts.computeIfAbsent(uid, k -> new Account());
    }

    Object[] route(LocalBackend b, String path, Map<String, String> p, LocalBackend.User me) {
        String uid = p.get("uid") == null || p.get("uid").isEmpty() ? me.uid : p.get("uid");
        LocalBackend.Room mine = null;
        for (LocalBackend.Room r : b.rooms()) if (r.ownerUid.equals(me.uid)) mine = r;
        switch (path) {
            case "/room/personal": {
                Map<String, Object> data = new LinkedHashMap<>();
                List<Object> in = new ArrayList<>();
                for (LocalBackend.Room r : b.rooms()) {
                    if (r.ownerUid.equals(uid)) data.put("my", roomInfo(r));
                    else if (r.online.contains(uid)) in.add(roomInfo(r));
                }
                data.put("list", in);
                data.put("more", false);
                data.put("roomTitle", "My room");
                data.put("roomListTitle", "Rooms I am in");
                return ok(data);
            }
            case "/room/popular": {
                // The explore page: one tab per room list, the banners put up and a top card per ranking board.
                List<Object> tabs = new ArrayList<>();
                for (String[] t : new String[][]{{"popular", "Popular"}, {"new", "New"}}) {
                    Map<String, Object> tab = new LinkedHashMap<>();
                    tab.put("type", t[0]);
                    tab.put("tabName", t[1]);
                    tabs.add(tab);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("bannerList", b.banners());
                data.put("topRankingList", topRankings(b, me));
                data.put("roomTypeList", tabs);
                return ok(data);
            }
            case "/room/me": {
                // The "me" page: the user's own room (or the offer to create one) and its tabs.
                List<Object> tabs = new ArrayList<>();
                // A USER tab's list asks live/follow/list with the tab's id as the uid: the following tab is the viewer's.
                for (String[] t : new String[][]{{me.uid, "Following", "USER"}, {"joined", "Joined", "ROOM"}}) {
                    Map<String, Object> tab = new LinkedHashMap<>();
                    tab.put("id", t[0]);
                    tab.put("title", t[1]);
                    tab.put("type", t[2]);
                    tabs.add(tab);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                if (mine != null) data.put("my", roomInfo(mine));
                data.put("canCreate", mine == null);
                data.put("canRealCreate", mine == null);
                data.put("tab", tabs);
                data.put("sessionId", UUID.randomUUID().toString());
                return ok(data);
            }
            case "/game/tab": {
                // The games tab: the viewer's coins (diamonds) and the games with a button that opens matching.
                List<Object> games = new ArrayList<>();
                for (String[] game : GAMES) {
                    Map<String, Object> button = new LinkedHashMap<>();
                    button.put("icon", "");
                    button.put("actionType", 1);
                    button.put("gameId", game[0]);
                    button.put("ext", "");
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("name", game[1]);
                    g.put("buttonLists", java.util.Collections.singletonList(java.util.Collections.singletonList(button)));
                    games.add(g);
                }
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("avatar", me.faceImgUrl);
                user.put("coin", b.diamondsOf(me.uid));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("userInfo", user);
                data.put("tops", new ArrayList<>());
                data.put("games", games);
                return ok(data);
            }
            case "/game/match/check":
                return gameName(p.get("gameId")) == null ? fail("No such game") : ok(true);
            case "/room/game/open":
                if (mine == null) return fail("You have no room");
                extra(mine).gameId = p.get("gameId");
                return ok(true);
            case "/game/list": {
                List<Object> games = new ArrayList<>();
                for (LocalBackend.Room r : b.rooms()) {
                    String game = extra(r).gameId;
                    if (game == null || game.isEmpty()) continue;
                    Map<String, Object> m = roomInfo(r);
                    m.put("gameId", game);
                    m.put("gameName", gameName(game) == null ? game : gameName(game));
                    games.add(m);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", "1".equals(p.get("page")) || p.get("page") == null ? games : new ArrayList<>());
                data.put("more", false);
                data.put("sessionId", UUID.randomUUID().toString());
                return ok(data);
            }
            case "/room/settings": {
                LocalBackend.Room r = null;
                for (LocalBackend.Room x : b.rooms()) if (x.id.equals(p.get("roomId"))) r = x;
                if (r == null) return fail("no such room");
                RoomExtra e = extra(r);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("roomName", r.name);
                data.put("posterUrl", r.posterUrl);
                data.put("announcementContent", e.announcement);
                data.put("openSuperMic", e.superMic);
                data.put("micMode", e.micMode);
                data.put("chatMode", e.chatMode);
                data.put("roomMode", e.roomMode);
                List<Object> modes = new ArrayList<>();
                List<Object> levels = new ArrayList<>();
                for (int mode : ROOM_MODES) {
                    modes.add(mode);
                    Map<String, Object> level = new LinkedHashMap<>();
                    level.put("roomMode", mode);
                    level.put("unlockLevel", 0);
                    level.put("locked", false);
                    levels.add(level);
                }
                data.put("roomModeList", modes);
                data.put("roomModeLevelList", levels);
                return ok(data);
            }
            case "/room/modify":
            case "/room/superMic":
            case "/room/micMode":
            case "/room/chatMode":
            case "/room/modifyMode": {
                if (mine == null) return fail("You have no room");
                RoomExtra e = extra(mine);
                if (path.equals("/room/modify")) {
                    if (p.get("name") != null && !p.get("name").isEmpty()) mine.name = p.get("name");
                    if (p.get("desc") != null) e.announcement = p.get("desc");
                    b.voiceRooms.roomChanged(mine);
                } else if (path.equals("/room/superMic")) {
                    e.superMic = "1".equals(p.get("open"));
                } else if (path.equals("/room/modifyMode")) {
                    int mode = Integer.parseInt(p.get("roomMode"));
                    if (!ROOM_MODES.contains(mode)) return fail("no such room mode");
                    e.roomMode = mode;
                    b.voiceRooms.roomChanged(mine);
                } else if (path.equals("/room/micMode")) {
                    e.micMode = Integer.parseInt(p.get("micMode"));
                } else {
                    e.chatMode = Integer.parseInt(p.get("chatMode"));
                }
                return ok(true);
            }
            case "/voice_room/set_password": {
                // The owner locks their room with a password, or unlocks it when none is sent.
                if (mine == null) return fail("You have no room");
                String password = p.get("password");
                extra(mine).password = password == null || password.isEmpty() ? null : password;
                return ok(true);
            }
            case "/user/profile": {
                LocalBackend.User u = b.user(uid);
                if (u == null) return fail("no such user");
                Account a = account(u.uid);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("uid", u.uid);
                data.put("funid", u.funid);
                data.put("name", u.userName);
                data.put("avatar", u.faceImgUrl);
                data.put("level", u.level);
                data.put("countryUrl", Accounts.flagUrl(b, u.countryCode));
                data.put("wearFrameUrl", wornFrameUrl(b, u.uid));
                data.put("diamond", b.diamondsOf(u.uid));
                data.put("funnyBean", a.beans);
                // The beans' worth in the wallet's currency (the exchange settings' rate below).
                data.put("moneyOfBeans", String.format(java.util.Locale.US, "%.2f", a.beans * 0.01));
                data.put("currencyType", "INR");
                data.put("currencyLocaleName", "INR");
                data.put("requestId", p.get("requestId"));
                LocalBackend.Room in = b.roomIn(me.uid);
                if (u == me && in != null) data.put("currentRoomId", in.id);
                // The me tab's entries, each a link that the app's router opens: the level and its
                // privileges, the badges, the family, and the agency program's auth centre.
                data.put("levelViewAction", "app://pkg/com.pelvefen.masti/com.prilelor.livevoice.ui.activity.PrivilegeDetailActivity?UserIcon="
                        + URLEncoder.encode(u.faceImgUrl, StandardCharsets.UTF_8) + "&UserName=" + URLEncoder.encode(u.userName, StandardCharsets.UTF_8)
                        + "&UserLevel=" + u.level);
                data.put("medalViewAction", "app://pkg/com.pelvefen.masti/com.prilelor.livevoice.ui.activity.BadgeActivity?funId=" + u.funid + "&from=user_center");
                b.families().putProfileEntry(data, u.uid);
                data.put("showAgent", true);
                data.put("agentAction", "app://pkg/com.pelvefen.masti/com.pelvefen.masti.ui.activity.ActivityAuthCenter");
                // The relation (cp) entry opens the relation messages; friends are on for every user
                // here; the invite entry opens the user's kept invite link.
                data.put("showCp", true);
                data.put("cpDetailViewAction", "app://pkg/com.pelvefen.masti/com.pelvefen.masti.ui.activity.ActivityRelation");
                data.put("openFriend", true);
                data.put("inviteFriends", java.util.Map.of("icon", b.baseUrl() + "share/card.png", "text", "Share your link",
                        "action", webPage(b.inviteLink(u.uid), "Invite friends")));
                return ok(data);
            }
            case "/app/recharge/recharge-info": {
                // What the wallet sells here: diamond packages paid through one web channel of one
                // country (no Play products, so nothing is asked of Play Billing).
                Map<String, Object> country = new LinkedHashMap<>();
                country.put("key", "IN");
                country.put("value", "India");
                Map<String, Object> channel = new LinkedHashMap<>();
                // Or, where the operator sells through Google Play, one Play channel: its prices come from Play Billing.
                channel.put("channelId", playChannel ? "1" : "2");
                channel.put("thirdPayId", playChannel ? "0" : "5");
                channel.put("thirdPayName", playChannel ? "Google Play" : "Web pay");
                channel.put("countryCode", "IN");
                channel.put("currency", "INR");
                channel.put("googleProduct", playChannel);
                List<Object> products = new ArrayList<>();
                for (long[] pack : DIAMOND_PACKAGES) {
                    Map<String, Object> product = new LinkedHashMap<>();
                    product.put("id", playChannel ? "1-IN-1-0-INR" : "1-IN-2-5-INR");
                    product.put("productId", "diamonds_" + pack[0]);
                    product.put("diamond", pack[0]);
                    product.put("diamondPrice", String.valueOf(pack[1]));
                    product.put("totalMoney", String.valueOf(pack[1]));
                    product.put("currency", "INR");
                    product.put("googleProduct", playChannel);
                    products.add(product);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("countryCode", "IN");
                data.put("countryList", java.util.Collections.singletonList(country));
                data.put("rechargeTypeList", java.util.Collections.singletonList(channel));
                data.put("rechargeProductList", products);
                data.put("lastRechargeType", "");
                data.put("helpCenterAction", webPage(b.baseUrl() + "help/recharge", "Help center"));
                data.put("invisibleCode", 0);
                return ok(data);
            }
            case "/common/payShow": {
                // The recharge help block: how the wallet sells here, and its help page.
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("content", "Diamonds are sold here through " + (playChannel ? "Google Play" : "Web pay") + ".");
                data.put("whatsapp", "");
                data.put("url", b.baseUrl() + "help/recharge");
                return ok(data);
            }
            case "/config/common": {
                // The wallet's settings: withdrawing is shown, and beans exchange to diamonds by these offers.
                Map<String, Object> exchange = new LinkedHashMap<>();
                exchange.put("beans", "100");
                exchange.put("money", "1");
                exchange.put("minExchangeBeans", 100);
                exchange.put("beans2MoneyRate", 0.01);
                List<Object> offers = new ArrayList<>();
                for (long[] offer : BEANS_TO_DIAMONDS) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("from", offer[0]);
                    o.put("to", offer[1]);
                    offers.add(o);
                }
                exchange.put("bean2Diamond", offers);
                exchange.put("bean2Money", new ArrayList<>());
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("apiShowWithdraw", java.util.Collections.singletonMap("newShowWithdraw", 2));
                data.put("exchange", exchange);
                return ok(data);
            }
            case "/withdraw/bean_to_diamond": {
                long beans = Long.parseLong(p.get("value"));
                Account a = account(me.uid);
                for (long[] offer : BEANS_TO_DIAMONDS) {
                    if (offer[0] != beans) continue;
                    if (a.beans < beans) return fail("Not enough beans");
                    b.earnBeans(me.uid, -beans, "Exchange for " + offer[1] + " diamonds");
                    b.creditDiamonds(me.uid, offer[1], "Exchange of " + beans + " beans");
                    return ok(new LinkedHashMap<>());
                }
                return fail("no such exchange");
            }
            case "/store/types":
            case "/store/mine/types": {
                List<Object> types = new ArrayList<>();
                for (int id = 1; id < STORES.length; id++) {
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("id", id);
                    t.put("name", STORES[id]);
                    types.add(t);
                }
                return ok(java.util.Collections.singletonMap("types", types));
            }
            case "/store/goods":
            case "/store/mine/goods": {
                boolean owned = path.startsWith("/store/mine");
                List<Object> items = new ArrayList<>();
                for (Object[] g : GOODS) {
                    if (!String.valueOf(g[1]).equals(p.get("storeId"))) continue;
                    Integer state = account(me.uid).owned.get((String) g[0]);
                    if (owned && state == null) continue;
                    items.add(goods(b, g, owned ? state : 1));
                }
                return ok(java.util.Collections.singletonMap("items", items));
            }
            case "/store/buy": {
                Object[] g = find(p.get("id"));
                if (g == null) return fail("no such item");
                Account a = account(me.uid);
                long price = (Long) g[3];
                if (b.diamondsOf(me.uid) < price) return fail("Not enough diamonds");
                b.creditDiamonds(me.uid, -price);
                a.owned.putIfAbsent((String) g[0], 1);
                return ok(java.util.Collections.singletonMap("item", goods(b, g, a.owned.get((String) g[0]))));
            }
            case "/store/use":
            case "/store/unUse":
            case "/store/friendUse": {
                // friendUse wears an item of the user's own (no friendUid) or one a friend shared (none are shared here).
                String friend = p.get("friendUid");
                if (friend != null && !friend.isEmpty() && !friend.equals(me.uid)) return fail("No item shared by this friend");
                Object[] g = find(path.equals("/store/friendUse") ? p.get("itemId") : p.get("id"));
                Account a = account(me.uid);
                if (g == null || !a.owned.containsKey((String) g[0])) return fail("You do not own this item");
                boolean use = !path.equals("/store/unUse");
                if (use) {
                    // One item of a kind is worn at a time.
                    for (Object[] other : GOODS) {
                        if (other[1].equals(g[1]) && a.owned.containsKey((String) other[0])) a.owned.put((String) other[0], 1);
                    }
                }
                a.owned.put((String) g[0], use ? 0 : 1);
                return ok(true);
            }
            case "/user/frame/all":
            case "/user/vehicle/all":
                return ok(owned(b, uid, path.contains("frame") ? 1 : 2));
            case "/svip/setting/info": {
                Map<String, Object> data = new LinkedHashMap<>();
                for (int i = 0; i < SVIP_FIELDS.length; i++) data.put(SVIP_FIELDS[i], account(me.uid).svip.getOrDefault(SVIP_FIELDS[i], 0));
                return ok(data);
            }
            case "/svip/setting/update": {
                int type = Integer.parseInt(p.get("modifyType"));
                int value = Integer.parseInt(p.get("value"));
                if (type < 0 || type >= SVIP_FIELDS.length || (value != 0 && value != 1)) return fail("bad setting");
                account(me.uid).svip.put(SVIP_FIELDS[type], value);
                return ok(true);
            }
            case "/room/guide":
                // The live square's room guide picture: none set up here, so the square shows its own.
                return ok("");
        }
        return null;
    }

    /** The name of the game with this id, or null when this server offers no such game. */
    static String gameName(String id) {
        for (String[] g : GAMES) if (g[0].equals(id)) return g[1];
        return null;
    }

    /** A link that the app's router opens as a web page with this title. */
    static String webPage(String url, String title) {
        return "app://pkg/com.pelvefen.masti/com.prilelor.livevoice.ui.activity.ActivityWebViewNormal?extra_external_url="
                + URLEncoder.encode(url, StandardCharsets.UTF_8) + "&extra_webview_title=" + URLEncoder.encode(title, StandardCharsets.UTF_8);
    }

    /** The name of the store item with this id, or null. */
    String itemName(String id) {
        Object[] g = id == null ? null : find(id);
        return g == null ? null : (String) g[2];
    }

    /** The frames (store 1) or vehicles (store 2) a user owns, as the user's pages list them. */
    List<Object> owned(LocalBackend b, String uid, int store) {
        List<Object> list = new ArrayList<>();
        for (Object[] g : GOODS) {
            if ((Integer) g[1] != store || !account(uid).owned.containsKey((String) g[0])) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", g[2]);
            m.put("icon", picture(b, g));
            m.put("url", picture(b, g));
            list.add(m);
        }
        return list;
    }

    /** The picture of the frame the user wears, or "" when none is worn. */
    String wornFrameUrl(LocalBackend b, String uid) {
        for (Object[] g : GOODS) {
            if ((Integer) g[1] == 1 && Integer.valueOf(0).equals(account(uid).owned.get((String) g[0]))) return picture(b, g);
        }
        return "";
    }

    /** A store item's picture: a frame's ring, which the backend draws; vehicles have none here. */
    private static String picture(LocalBackend b, Object[] g) {
        return FRAME_COLOURS.containsKey((String) g[0]) ? b.baseUrl() + "frame/" + g[0] + ".png" : "";
    }

    /** A frame's ring (an 88x88 PNG), or null for an id that is no frame. */
    static byte[] framePicture(String id) {
        Integer colour = FRAME_COLOURS.get(id);
        return colour == null ? null : LocalBackend.placeholderPng(88, 88, colour, true);
    }

    /** Gives a user a store item (owned, not worn); returns its name. */
    String give(String uid, String id) {
        account(uid).owned.putIfAbsent(id, 1);
        return itemName(id);
    }

    RoomExtra extra(LocalBackend.Room r) {
        return extras.computeIfAbsent(r.id, k -> new RoomExtra());
    }

    private static Object[] find(String id) {
        for (Object[] g : GOODS) if (g[0].equals(id)) return g;
        return null;
    }

    private static Map<String, Object> goods(LocalBackend b, Object[] g, int state) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g[0]);
        m.put("type", g[1]);
        m.put("name", g[2]);
        m.put("title", g[2]);
        m.put("icon", picture(b, g));
        m.put("price", g[3]);
        m.put("expire", "7 days");
        m.put("state", state);
        Map<String, Object> week = new LinkedHashMap<>();
        week.put("days", 7);
        week.put("price", g[3]);
        week.put("expire", "7 days");
        week.put("checked", true);
        m.put("timePrices", java.util.Collections.singletonList(week));
        return m;
    }

    /**
     * The explore page's top cards: one per ranking board (users by fans, type 1; rooms by who is
     * in them, type 2, shown before any room is made, as the page loads them once), its one entry
     * showing the top three's pictures and opening the board's ranking page.
     */
    private static List<Object> topRankings(LocalBackend b, LocalBackend.User me) {
        List<Object> cards = new ArrayList<>();
        String[][] boards = {{"fans", "Fans"}, {"rooms", "Rooms"}};
        for (int i = 0; i < boards.length; i++) {
            List<Map<String, Object>> rows = Rankings.rows(b, boards[i][0], me);
            List<Object> users = new ArrayList<>();
            for (Map<String, Object> row : rows.subList(0, Math.min(3, rows.size()))) {
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("avatar", row.get("userIcon"));
                user.put("avatarFrame", b.liveScreens().wornFrameUrl(b, (String) row.get("funUid")));
                users.add(user);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("rank", 0);
            item.put("action", "app://pkg/com.pelvefen.masti/com.prilelor.livevoice.ui.activity.ActivesRankNewListActivity?active_type=" + boards[i][0]);
            item.put("userInfoList", users);
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("type", i + 1);
            card.put("name", boards[i][1]);
            card.put("topRankingList", java.util.Collections.singletonList(item));
            cards.add(card);
        }
        return cards;
    }

    private static Map<String, Object> roomInfo(LocalBackend.Room r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("roomId", r.id);
        m.put("name", r.name);
        m.put("posterUrl", r.posterUrl);
        m.put("onlineUserCount", r.onlineUserCount);
        return m;
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }

    private static Object[] fail(String message) {
        return new Object[]{400, message, null};
    }
}
