package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the app's backend HTTP API (main, live and report hosts): a small in-memory
 * server on localhost. A login makes or finds a user and gives a token, a follow shows in the
 * follow lists, a created room is listed and can be entered. Every answer is the app's
 * envelope {code, message, data}. {@link #start()} points the app's host setting at it.
 */
public final class LocalBackend {

    /** One account. Field names are the ones the app's user bean reads. */
    static final class User {
        String uid;
        long funid;
        String token;
        /** The IM app id the app signs in to the IM with. */
        String imd = "1400";
        String userName;
        String faceImgUrl = "";
        String bio = "";
        int level = 1;
        int sex;
        long birthday;
        boolean reg;
        boolean newUser;
        transient String loginKey;
        int userCancelStatus;
        String userCancelEndDate;
        boolean follow;
        int fansCount;
        int followingCount;
        /** On a sign-in answer only: the user is asked to set a new password with this token. */
        boolean needResetPsw;
        String resetPswToken;
        /** The user page's background slots (see {@link Backgrounds}). */
        List<Map<String, Object>> backgroundList;
        /** The family the user is in: its tag and a link to its home (see {@link Families#putUserEntry}). */
        Map<String, Object> familyTag;
        String familyAction;
        /** The code of the country the user picked (its flag shows on the user's page); not sent with the user. */
        transient String countryCode = "";
    }

    /** One room, owned by one user; its id is the owner's fun id. Field names are the room list's. */
    static final class Room {
        String id;
        String ownerUid;
        String name;
        String posterUrl = "";
        int onlineUserCount;
        int roomType;
        /** The row a room list shows it in: 100, a live room's card. */
        int itemType = 100;
        final Set<String> online = new LinkedHashSet<>();
    }

    private static LocalBackend instance;

    private final Gson gson = new Gson();
    /** The addresses given for uploaded pictures, oss/<bucket>/<key>: the object the storage stand-in keeps. */
    private static final java.util.regex.Pattern OSS_OBJECT = java.util.regex.Pattern.compile("/oss/(families|moments|backgrounds|avatars|uploads)/(.+)");
    /** The picture of a user with no avatar of their own (avatar/default.png): a plain blue-grey disc, a 48x48 PNG. */
    private static final byte[] DEFAULT_AVATAR = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAApUlEQVR42u3aMRKAMAhEUe5feQhrr6idjaODBmTZbGbs/+sMxCzwLOu2ez5DOt5oKMxodCkmKz4dkR2eCvk7PhRRFR+CqI4fQqDEf0Kgxb9CoMa7Ea0B6PGPiC7xtwgBKgHd4i8IASoBXeNPhAACCCCAAAK0BuhfSIBJ7wS6UmoyMetsiH+02H64SzFep1hwUKyYKJZ8FGtWikU3zVMDisceSM9tDqvTSrlXrn7yAAAAAElFTkSuQmCC");
    /** A country's flag (flag/<code>.png) and a store frame's ring (frame/<id>.png): placeholder pictures drawn here. */
    private static final java.util.regex.Pattern PLACEHOLDER = java.util.regex.Pattern.compile("/(flag|frame)/([A-Za-z-]+)\\.png");
    private final Map<String, User> usersByLogin = new HashMap<>();
    private final Map<String, User> usersByUid = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, Set<String>> following = new HashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Configs configs = new Configs();
    private final WebPackages webPackages = new WebPackages();
    private final ChatLimits chatLimits = new ChatLimits();
    private final UserPages userPages = new UserPages();
    private final Searches searches = new Searches();
    private final RealTime realTime = new RealTime();
    private final Rankings rankings = new Rankings();
    private final Games games = new Games();
    private final Notices notices = new Notices();
    private final LiveScreens liveScreens = new LiveScreens();
    private final Achievements achievements = new Achievements();
    private final Families families = new Families();
    private final RoomExtras roomExtras = new RoomExtras();
    private final Cinemas cinemas = new Cinemas();
    private final Guards guards = new Guards();
    private final HomeViews homeViews = new HomeViews();
    private final Gifts gifts = new Gifts();
    private final Emojis emojis = new Emojis();
    private final Recharge recharge = new Recharge();
    private final Welcomes welcomes = new Welcomes();
    private final Accounts accounts = new Accounts();
    private final WalletRecords walletRecords = new WalletRecords();
    private final SignIns signIns = new SignIns();
    private final RoomFeatures roomFeatures = new RoomFeatures();
    private final Relations relations = new Relations();
    private final Comments comments = new Comments();
    private final Moments moments = new Moments(comments);
    private final Uploads uploads = new Uploads();
    private final Profiles profiles = new Profiles(accounts);
    private final Gates gates = new Gates();
    private final Shares shares = new Shares();
    private final Backgrounds backgrounds = new Backgrounds();
    final VoiceRooms voiceRooms = new VoiceRooms(this);
    private HttpServer server;
    private String baseUrl;
    private long nextFunId = 100001;

    /** Starts the server once per process and points the app's hosts at it; returns its base URL. */
    public static synchronized String start() {
        if (instance == null) {
            instance = new LocalBackend();
            instance.listen();
            // The IM service knows the accounts kept here, by their nickname and avatar.
            LocalBackend b = instance;
            com.custom.imsdk.v2.ImAccounts.use(uid -> {
                synchronized (b) {
                    User u = b.usersByUid.get(uid);
                    return u == null ? null : new String[]{u.userName, u.faceImgUrl};
                }
            });
            // and gives a chat picture its uploaded picture on the way
            com.custom.imsdk.v2.ImAccounts.checkBeforeSend(data -> b.uploads.withPicture(b, data));
        }
        pointApp(instance.baseUrl);
        return instance.baseUrl;
    }

    public static synchronized LocalBackend get() {
        start();
        return instance;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The common services' state: host forwarding, remote settings and switches, A/B tests, usage events. */
    public Configs configs() {
        return configs;
    }

    /** The web packages the preload service publishes. */
    public WebPackages webPackages() {
        return webPackages;
    }

    /** An operator posts a notice for everyone (see {@link Notices#post}); returns its id. */
    public synchronized long postNotice(String triggerType, int type, String title, String content) {
        return notices.post(triggerType, type, title, content);
    }

    /** An operator puts up (or, with a null title, takes down) the system stop notice of a trigger ("login", "home"). */
    public synchronized void setSystemStopNotice(String triggerType, String title, String content) {
        notices.setSystemStop(triggerType, title, content);
    }

    /** Levels, badges and tasks: the badges a user wears show on the user's profile. */
    Achievements achievements() {
        return achievements;
    }

    /** Relations: a user's relation shows on the user's page. */
    Relations relations() {
        return relations;
    }

    /** Families: a user's family is the me tab's family entry. */
    Families families() {
        return families;
    }

    /** Profile edits and the accounts bound. */
    Profiles profiles() {
        return profiles;
    }

    /** Red packets, room events, profile visits and reports. */
    RoomExtras roomExtras() {
        return roomExtras;
    }

    /** An official account of the news tab posts a notice for everyone (see {@link HomeViews#postOfficial}). */
    public void postOfficialNotice(String category, String name, String content) {
        homeViews.postOfficial(category, name, content);
    }

    /** An operator's notice with the data its kind shows (for a level-up: its text, reward title and rewards). */
    public synchronized long postNotice(String triggerType, int type, String title, Map<String, Object> data) {
        return notices.post(triggerType, type, title, data);
    }

    /**
     * Writes the base URL into the app's own host setting (the main, live and report hosts of
     * GeneralPreference), the host-forward config's host and the backup host list. Reached by
     * name, so the server also runs while that class is not built.
     */
    static void pointApp(String url) {
        try {
            Class<?> pref = Class.forName("com.prilelor.livevoice.utils.GeneralPreference");
            for (String setter : new String[]{"setFunHost", "setLiveHost", "setReportHost", "setConfigHost"}) {
                pref.getMethod(setter, String.class).invoke(null, url);
            }
            pref.getMethod("setBackupHostList", String.class).invoke(null, url + "funny-static/hosts.json");
        } catch (ReflectiveOperationException | LinkageError e) {
            System.out.println("backend: host setting not reachable (" + e + ")");
        }
    }

    private void listen() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** A plain placeholder picture, a w x h PNG: filled with the colour, or (ring) a ring of it round a clear middle. */
    static byte[] placeholderPng(int w, int h, int rgb, boolean ring) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(rgb));
        g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
        if (ring) {
            g.setStroke(new java.awt.BasicStroke(w / 12f));
            g.drawOval(w / 22, h / 22, w - 2 * (w / 22) - 1, h - 2 * (h / 22) - 1);
        } else {
            g.fillRect(0, 0, w, h);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void sendFile(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] file = webPackages.file(ex.getRequestURI().getPath());
        if (file != null) {
            sendFile(ex, "application/zip", file);
            return;
        }
        byte[] picture = shares.picture(ex.getRequestURI().getPath());
        if (picture != null) {
            sendFile(ex, "image/png", picture);
            return;
        }
        if ("/avatar/default.png".equals(ex.getRequestURI().getPath())) {
            sendFile(ex, "image/png", DEFAULT_AVATAR);
            return;
        }
        java.util.regex.Matcher placeholder = PLACEHOLDER.matcher(ex.getRequestURI().getPath());
        if (placeholder.matches()) {
            byte[] png = placeholder.group(1).equals("flag") ? Accounts.flag(placeholder.group(2)) : LiveScreens.framePicture(placeholder.group(2));
            if (png != null) {
                sendFile(ex, "image/png", png);
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
            return;
        }
        byte[] avatar = profiles.avatar(ex.getRequestURI().getPath());
        if (avatar != null) {
            sendFile(ex, "image/jpeg", avatar);
            return;
        }
        java.util.regex.Matcher object = OSS_OBJECT.matcher(ex.getRequestURI().getPath());
        if (object.matches()) {
            java.io.File kept = com.amazing.sdk.android.aws.OSSClient.keptObject(object.group(1), object.group(2));
            if (kept != null && kept.isFile()) {
                sendFile(ex, java.util.Objects.requireNonNullElse(java.net.URLConnection.guessContentTypeFromName(kept.getName()), "application/octet-stream"),
                        java.nio.file.Files.readAllBytes(kept.toPath()));
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
            return;
        }
        if ("/user/setPwd".equals(ex.getRequestURI().getPath()) && !"POST".equals(ex.getRequestMethod())) {
            // The password form is posted, its passwords and reset token in the body, not the address.
            ex.sendResponseHeaders(405, -1);
            ex.close();
            return;
        }
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        byte[] raw = read(ex.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body, p);
        if (type != null && type.startsWith("multipart/form-data")) Accounts.parseMultipart(new String(raw, StandardCharsets.ISO_8859_1), type, p);
        if (type != null && type.startsWith("application/json") && body.startsWith("{")) {
            Map<?, ?> json = gson.fromJson(body, Map.class);
            for (Map.Entry<?, ?> e : json.entrySet()) p.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        String token = ex.getRequestHeaders().getFirst("token");
        if (p.get("token") != null && !p.get("token").isEmpty()) token = p.get("token");
        Object[] answer;
        synchronized (this) {
            answer = gates.signIn(this, ex.getRequestURI().getPath(), route(ex.getRequestURI().getPath(), p, token == null ? null : usersByToken.get(token)));
        }
        byte[] out = gson.toJson(envelope((Integer) answer[0], (String) answer[1], answer[2])).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object[] route(String path, Map<String, String> p, User me) {
        Object[] forbidden = gates.forbidden(path, me);
        if (forbidden != null) return forbidden;
        Object[] common = configs.route(this, path, p, me);
        if (common != null) return common;
        Object[] preload = webPackages.route(baseUrl, path, p);
        if (preload != null) return preload;
        switch (path) {
            case "/user/login":
                if ("7".equals(p.get("loginType")) && p.get("accessToken") == null && p.get("secretToken") != null) {
                    return accounts.passwordLogin(this, p.get("userId"), p.get("secretToken"));
                }
                return ok(login(p.get("loginType") + ":" + p.get("userId"), p.get("accessToken")));
            case "/notice/systemStop":
                return ok(notices.systemStop(p.get("triggerType")));
        }
        Object[] signIn = accounts.route(this, path, p);
        if (signIn != null) return signIn;
        if (me == null) return new Object[]{401, "login required", null};
        Object[] locked = gates.locked(path, me);
        if (locked != null) return locked;
        switch (path) {
            case "/user/getInfoByUid": {
                User u = usersByUid.get(p.get("uid"));
                if (u != null) roomExtras.visited(u.uid, me);
                return u == null ? new Object[]{404, "no such user", null} : ok(view(u, me));
            }
            case "/user/setPwd":
                return accounts.setPassword(me.loginKey, p);
            case "/followAction/follow":
                return ok(follow(me, p.get("followUid"), true));
            case "/followAction/disfollow":
                return ok(follow(me, p.get("disfollowUid"), false));
            case "/followAction/hasFollow":
                return ok(followsOf(me.uid).contains(p.get("followUid")));
            case "/followAction/listFollowing":
            case "/followAction/listFollower": {
                String uid = p.get("uid") == null || p.get("uid").isEmpty() ? me.uid : p.get("uid");
                List<Object> list = new ArrayList<>();
                for (User u : usersByUid.values()) {
                    boolean in = path.endsWith("Following") ? followsOf(uid).contains(u.uid) : followsOf(u.uid).contains(uid);
                    if (in) list.add(view(u, me));
                }
                Map<String, Object> data = new HashMap<>();
                data.put("apiUserList", list);
                return ok(data);
            }
            case "/followAction/listFollowingUid": {
                Map<String, Object> data = new HashMap<>();
                data.put("uidList", new ArrayList<>(followsOf(me.uid)));
                return ok(data);
            }
            case "/live/follow/list": {
                String uid = p.get("uid") == null || p.get("uid").isEmpty() ? me.uid : p.get("uid");
                List<Object> users = new ArrayList<>();
                for (String f : followsOf(uid)) users.add(followUser(usersByUid.get(f), me));
                Map<String, Object> data = new HashMap<>();
                data.put("users", users);
                data.put("sessionId", UUID.randomUUID().toString());
                return ok(data);
            }
            case "/live/follow/add":
                return follow(me, p.get("followUid"), true) ? ok(true) : new Object[]{400, "cannot follow", null};
            case "/room/create":
                return ok(createRoom(me, p.get("roomName")));
            case "/room/mine":
                return ok(rooms.get(me.uid));
            case "/room/canCreate":
                // The live tab opens the screen that the message names.
                return rooms.containsKey(me.uid) ? new Object[]{400, "You already have a room", null}
                        : new Object[]{200, "app://pkg/com.pelvefen.masti/com.prilelor.livevoice.ui.activity.ActivityAddRoom?extra_from=live_tab", true};
            case "/room/myHome": {
                Map<String, Object> data = new HashMap<>();
                data.put("myRoomId", rooms.containsKey(me.uid) ? rooms.get(me.uid).id : "");
                return ok(data);
            }
            case "/room/list": {
                Map<String, Object> data = new HashMap<>();
                data.put("list", new ArrayList<>(rooms.values()));
                data.put("isCanCreate", !rooms.containsKey(me.uid));
                data.put("sessionId", UUID.randomUUID().toString());
                return ok(data);
            }
            case "/room/userState": {
                Room r = roomIn(me.uid);
                if (r == null) return ok(null);
                Map<String, Object> data = new HashMap<>();
                data.put("id", r.id);
                data.put("position", 0);
                return ok(data);
            }
            case "/room/enter": {
                Room r = rooms.get(ownerOf(p.get("roomId") != null ? p.get("roomId") : p.get("id")));
                if (r == null) return new Object[]{404, "no such room", null};
                r.online.add(me.uid);
                r.onlineUserCount = r.online.size();
                return ok(r);
            }
            case "/room/leave": {
                Room r = rooms.get(ownerOf(p.get("roomId") != null ? p.get("roomId") : p.get("id")));
                if (r != null) {
                    r.online.remove(me.uid);
                    r.onlineUserCount = r.online.size();
                }
                return ok(r != null);
            }
        }
        Object[] page = userPages.route(this, path, p, me);
        if (page != null) return page;
        Object[] chat = chatLimits.route(this, path, p, me);
        if (chat != null) return chat;
        Object[] found = searches.route(this, path, p, me);
        if (found != null) return found;
        Object[] rtm = realTime.route(path, p, me);
        if (rtm != null) return rtm;
        Object[] ranked = rankings.route(this, path, p, me);
        if (ranked != null) return ranked;
        Object[] played = games.route(this, realTime, path, p, me);
        if (played != null) return played;
        Object[] noticed = notices.route(path, p, me);
        if (noticed != null) return noticed;
        Object[] live = liveScreens.route(this, path, p, me);
        if (live != null) return live;
        Object[] achieved = achievements.route(this, path, p, me);
        if (achieved != null) return achieved;
        Object[] family = families.route(this, path, p, me);
        if (family != null) return family;
        Object[] extra = roomExtras.route(this, path, p, me);
        if (extra != null) return extra;
        Object[] cinema = cinemas.route(this, path, p, me);
        if (cinema != null) return cinema;
        Object[] guard = guards.route(this, path, p, me);
        if (guard != null) return guard;
        Object[] home = homeViews.route(this, path, p, me);
        if (home != null) return home;
        Object[] gift = gifts.route(this, path, p, me);
        if (gift != null) return gift;
        Object[] emoji = emojis.route(path, p, me);
        if (emoji != null) return emoji;
        Object[] paid = recharge.route(this, path, p, me);
        if (paid != null) return paid;
        Object[] welcome = welcomes.route(path, p, me);
        if (welcome != null) return welcome;
        Object[] feature = roomFeatures.route(this, realTime, path, p, me);
        if (feature != null) return feature;
        Object[] related = relations.route(this, path, p, me);
        if (related != null) return related;
        Object[] commented = comments.route(path, p, me);
        if (commented != null) return commented;
        Object[] moment = moments.route(this, path, p, me);
        if (moment != null) return moment;
        Object[] background = backgrounds.route(this, path, p, me);
        if (background != null) return background;
        Object[] uploaded = uploads.route(this, path, p, me);
        if (uploaded != null) return uploaded;
        Object[] account = accounts.signedIn(this, path, p, me);
        if (account != null) return account;
        Object[] voice = voiceRooms.route(path, p, me);
        if (voice != null) return voice;
        Object[] records = walletRecords.route(path, p, me);
        if (records != null) return records;
        Object[] signed = signIns.route(this, path, me);
        if (signed != null) return signed;
        Object[] profile = profiles.route(this, path, p, me);
        if (profile != null) return profile;
        Object[] shared = shares.route(this, path, p, me);
        if (shared != null) return shared;
        return new Object[]{404, "not served here: " + path, null};
    }

    /** An operator bans a user until a time (milliseconds): the user's sign-ins answer 4030 with the ban. */
    public synchronized void ban(String uid, String reason, long until) {
        gates.ban(usersByUid.get(uid), reason, until);
    }

    /** An operator locks a user's account: its profile edits and comments answer 423. */
    public synchronized void lock(String uid) {
        gates.lock(uid);
    }

    /** Takes back a user's token: the user is signed out on the server. */
    void signOut(User u) {
        usersByToken.remove(u.token);
    }

    /** The code last sent by SMS to this phone ("countryType-phoneNum"), as the phone would show it. */
    public String lastSmsCode(String phone) {
        synchronized (this) {
            return accounts.lastCode(phone);
        }
    }

    /** The code last texted to this phone ("countryType-phoneNum") to bind it to an account. */
    public synchronized String lastBindCode(String phone) {
        return profiles.bindCode(phone);
    }

    /** The code last texted to this phone number to check it (the change of a bound phone). */
    public synchronized String lastValidateCode(String phoneNum) {
        return profiles.validateCode(phoneNum);
    }

    User login(String key, String name) {
        User u = usersByLogin.get(key);
        if (u == null) {
            u = new User();
            u.funid = nextFunId++;
            u.uid = String.valueOf(u.funid);
            u.userName = name == null || name.isEmpty() ? "user" + u.funid : name;
            u.faceImgUrl = baseUrl + "avatar/default.png";
            u.reg = true;
            u.newUser = true;
            u.loginKey = key;
            if (key.startsWith("sms:")) profiles.signedInWith(u.uid, key.substring(4));
            usersByLogin.put(key, u);
            usersByUid.put(u.uid, u);
        } else {
            u.reg = false;
            u.newUser = false;
            usersByToken.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        return u;
    }

    /** A phone account signs in with its changed phone ("countryType-phoneNum"), no longer with the old one. */
    void phoneChanged(User u, String phone) {
        if (u.loginKey == null || !u.loginKey.startsWith("sms:")) return;
        usersByLogin.remove(u.loginKey);
        accounts.phoneChanged(u.loginKey.substring(4), phone);
        u.loginKey = "sms:" + phone;
        usersByLogin.put(u.loginKey, u);
    }

    Set<String> followsOf(String uid) {
        return following.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    boolean follow(User me, String uid, boolean on) {
        if (uid == null || !usersByUid.containsKey(uid) || uid.equals(me.uid)) return false;
        return on ? followsOf(me.uid).add(uid) : followsOf(me.uid).remove(uid);
    }

    User user(String uid) {
        return uid == null ? null : usersByUid.get(uid);
    }

    User view(User u, User me) {
        User v = gson.fromJson(gson.toJson(u), User.class);
        v.token = u == me ? u.token : null;
        v.follow = followsOf(me.uid).contains(u.uid);
        v.followingCount = followsOf(u.uid).size();
        int fans = 0;
        for (String uid : usersByUid.keySet()) if (followsOf(uid).contains(u.uid)) fans++;
        v.fansCount = fans;
        v.backgroundList = backgrounds.of(u.uid);
        families.putUserEntry(v);
        return v;
    }

    private Room createRoom(User me, String name) {
        Room r = rooms.get(me.uid);
        if (r == null) {
            r = new Room();
            r.id = String.valueOf(me.funid);
            r.ownerUid = me.uid;
            rooms.put(me.uid, r);
        }
        r.name = name == null || name.isEmpty() ? me.userName : name;
        return r;
    }

    /** Puts beans into a user's wallet, as gifts received would. */
    public synchronized void earnBeans(String uid, double beans) {
        earnBeans(uid, beans, "Gift received");
    }

    /** Puts beans into a user's wallet (or takes them, below 0), kept in its records with what for. */
    synchronized void earnBeans(String uid, double beans, String desc) {
        liveScreens.account(uid).beans += beans;
        walletRecords.add(uid, WalletRecords.BEANS, beans, desc);
    }

    /** The reports users have made, oldest first. */
    public List<Map<String, Object>> reports() {
        return roomExtras.reports();
    }

    /** The recharge orders this user created, each with the fields the app sent and its id. */
    public synchronized List<Map<String, String>> ordersOf(String uid) {
        return recharge.ordersOf(uid);
    }

    /** The welcomes others sent this user, each with its sender and text. */
    public synchronized List<Map<String, String>> welcomesOf(String uid) {
        return welcomes.receivedBy(uid);
    }

    /** An operator puts up a banner on the explore page; a tap on it opens action (or defaultAction). */
    public synchronized void putUpBanner(String imgUrl, String action, String defaultAction) {
        roomFeatures.putUpBanner(imgUrl, action, defaultAction);
    }

    /** The banners put up, oldest first. */
    synchronized List<Map<String, Object>> banners() {
        return roomFeatures.banners();
    }

    /** The state of a room's PK (null before one is set up) and the length it was set up with. */
    public synchronized String pkOf(String roomId) {
        RoomFeatures.Pk pk = roomFeatures.pkOf(roomId);
        return pk == null ? null : pk.status + " " + pk.time;
    }

    /** What other users shared with this user (each with from, title, objectId, objectType, content), oldest first. */
    public synchronized List<Map<String, Object>> sharesTo(String uid) {
        return roomFeatures.sharesTo(uid);
    }

    /** The ways to share this user tapped in the share grid (their types), oldest first. */
    public synchronized List<String> shareTapsOf(String uid) {
        return shares.reportsOf(uid);
    }

    /** The texts of the comments on a post (moment), oldest first. */
    public synchronized List<String> commentsOn(String postId) {
        return comments.textsOn(postId);
    }

    /** This user's moments, oldest first, each as "text (n images, n likes)". */
    public synchronized List<String> momentsBy(String uid) {
        return moments.textsBy(uid);
    }

    /** The answer to the latest relation invite between two users (0 waiting, 1 accepted, -1 rejected, -2 ignored), or null. */
    public synchronized Integer relationBetween(String uidA, String uidB) {
        return relations.answerBetween(uidA, uidB);
    }

    /** A recharge completed outside the app (billing answers unpaid here): the user's diamonds grow. */
    public synchronized void creditDiamonds(String uid, long amount) {
        creditDiamonds(uid, amount, amount > 0 ? "Diamonds added" : "Diamonds spent");
    }

    /** Changes a user's diamonds, kept in the wallet's records with what for. */
    synchronized void creditDiamonds(String uid, long amount, String desc) {
        liveScreens.account(uid).diamond += amount;
        walletRecords.add(uid, WalletRecords.DIAMONDS, amount, desc);
    }

    public synchronized long diamondsOf(String uid) {
        return liveScreens.account(uid).diamond;
    }

    synchronized double beansOf(String uid) {
        return liveScreens.account(uid).beans;
    }

    /** The RTM side, for routes that tell a room of what happened. */
    /** The mode the room's owner set in its settings. */
    int roomMode(Room room) {
        return liveScreens.extra(room).roomMode;
    }

    String announcement(Room room) {
        return liveScreens.extra(room).announcement;
    }

    RealTime realTime() {
        return realTime;
    }

    /** The operator sells the wallet's packages through Google Play (on) or the web channel (off, the default). */
    public synchronized void sellThroughPlay(boolean on) {
        liveScreens.playChannel = on;
    }

    /** The emoji panel's catalogue (the operator's setters) and the emojis sent through /emoji/send. */
    public Emojis emojis() {
        return emojis;
    }

    /** The gift shop's catalogue, which the room server charges gifts by. */
    Gifts gifts() {
        return gifts;
    }

    /** The live screens' state, which holds the game each room plays. */
    LiveScreens liveScreens() {
        return liveScreens;
    }

    java.util.Collection<Room> rooms() {
        return rooms.values();
    }

    /** The room the user is in now, or null (a user is in one room at most: a join leaves the others). */
    Room roomIn(String uid) {
        for (Room r : rooms.values()) if (r.online.contains(uid)) return r;
        return null;
    }

    java.util.Collection<User> users() {
        return usersByUid.values();
    }

    /** The user's invite link (kept, the one the share grid gives). */
    String inviteLink(String uid) {
        return baseUrl + "invite/" + shares.inviteCode(uid);
    }

    /** The owner's uid of the room with this id. */
    private String ownerOf(String roomId) {
        for (Room r : rooms.values()) {
            if (r.id.equals(roomId)) return r.ownerUid;
        }
        return null;
    }

    /** A user as the live follow lists show it, with the room they are in now. */
    private Map<String, Object> followUser(User u, User me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("funid", u.funid);
        m.put("name", u.userName);
        m.put("avatar", u.faceImgUrl);
        m.put("bio", u.bio);
        m.put("followed", followsOf(me.uid).contains(u.uid));
        Room in = roomIn(u.uid);
        if (in != null) m.put("currentRoomId", in.id);
        return m;
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }
}
