package backend;

import static backend.Achievements.map;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the live host's family service (part of {@link LocalBackend}): a user creates one
 * family and owns it; another user joins it at once (join mode 1) or applies and waits for the
 * owner's answer; members leave; the family page shows the viewer's role (1 owner, 4 member,
 * -1 applied, 0 none) and its Share (the share screen for the family), the rooms of its members, the week's support (its level, the week's
 * contribution and top members), the member list page by page and, for the owner, the applications
 * waiting. The owner makes members admins (3) and back; the owner, or an admin
 * for a member, removes one. Before creating or editing, beforeCreate gives
 * the joinable level range and the owner's renames and picture changes left; the owner updates the
 * family (each rename or new picture uses one), edits its announcement alone, or disbands it. The family picture goes up through
 * oss/upload/family/icon and oss/upload/notice, which gives its address.
 */
final class Families {
    static final int MAX_MEMBERS = 100;
    /** How many times an owner may rename the family or change its picture; the joinable levels. */
    static final int EDITS = 3, LEVEL_START = 0, LEVEL_END = 50;
    /** A family's level (every family's, as nothing earns family credit) and the week's support its next level needs. */
    static final int LEVEL = 1, NEXT_LEVEL_SUPPORT = 1000;
    private static final String CREATE_TIPS = "Create your family";
    /** The colour of a family tag's name, on its tag and on the create form's preview of it. */
    private static final String TAG_TEXT_COLOR = "#FFFFFF";

    static final class Family {
        long fid;
        String name, avatar, notice, createUid;
        int joinMode, joinableMembershipLevel;
        int nameEdits = EDITS, avatarEdits = EDITS;
        final Map<String, Integer> roles = new LinkedHashMap<>();
    }

    private final Map<Long, Family> families = new LinkedHashMap<>();
    private long nextFid = 1001;
    /** A family picture's upload id to {uploader's uid, object key}, while it goes up. */
    private final Map<String, String[]> pictures = new LinkedHashMap<>();

    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/family/create": {
                if (familyOf(me.uid) != null) return new Object[]{400, "You are already in a family", null};
                if (p.get("name") == null || p.get("name").isEmpty()) return new Object[]{400, "The family needs a name", null};
                Family f = new Family();
                f.fid = nextFid++;
                f.name = p.get("name");
                f.avatar = p.getOrDefault("avatar", "");
                f.notice = p.getOrDefault("notice", "");
                f.joinMode = Achievements.parse(p.get("joinMode"));
                f.joinableMembershipLevel = Achievements.parse(p.get("joinableMembershipLevel"));
                f.createUid = me.uid;
                f.roles.put(me.uid, 1);
                families.put(f.fid, f);
                return ok(map("fid", f.fid));
            }
            case "/family/get": {
                Family f = find(p.get("fid"));
                if (f == null) return new Object[]{404, "no such family", null};
                Family mine = familyOf(me.uid);
                Map<String, Object> info = map("name", f.name, "avatar", f.avatar, "fid", f.fid, "joinMode", f.joinMode,
                        "joinableMembershipLevel", f.joinableMembershipLevel, "createUid", f.createUid, "state", 1,
                        "maxMembers", MAX_MEMBERS, "currentMembers", members(f).size(), "level", LEVEL, "notice", f.notice,
                        "mineFid", mine == null ? 0 : mine.fid, "mineRole", f.roles.getOrDefault(me.uid, 0),
                        "approveMembers", Integer.valueOf(1).equals(f.roles.get(me.uid)) ? applicants(f).size() : 0,
                        "familyTag", tag(f), "shareViewAction", "app://pkg/com.pelvefen.masti/com.pelvefen.masti.ui.activity.ActivityShare?share_type="
                        + Shares.FAMILY + "&share_id=" + f.fid);
                return ok(info);
            }
            case "/family/support": {
                // The week's support: the family's level, this week's contribution towards the next (nothing here
                // earns family credit, so none yet) and its top members, the owner first.
                Family f = find(p.get("fid"));
                if (f == null) return new Object[]{404, "no such family", null};
                List<Object> top = new ArrayList<>();
                for (String uid : members(f)) if (top.size() < 3) top.add(member(backend, f, backend.user(uid)));
                return ok(map("thisWeekLevel", LEVEL, "rewardCoins", 0, "currentExp", 0, "nextExp", NEXT_LEVEL_SUPPORT, "maxLevel", false,
                        "topMember", top, "rankAction", "", "outRankAction", ""));
            }
            case "/family/apply": {
                Family f = find(p.get("fid"));
                if (f == null) return new Object[]{404, "no such family", null};
                if (familyOf(me.uid) != null) return new Object[]{400, "You are already in a family", null};
                if (members(f).size() >= MAX_MEMBERS) return new Object[]{400, "The family is full", null};
                f.roles.put(me.uid, f.joinMode == 1 ? 4 : -1);
                return ok(true);
            }
            case "/family/member/agree":
            case "/family/member/reject": {
                Family f = familyOf(me.uid);
                String uid = p.get("uid");
                if (f == null || f.roles.get(me.uid) != 1 || !Integer.valueOf(-1).equals(f.roles.get(uid))) {
                    return new Object[]{400, "No such application", null};
                }
                if (path.endsWith("agree")) f.roles.put(uid, 4); else f.roles.remove(uid);
                return ok(true);
            }
            case "/family/exit": {
                Family f = find(p.get("fid"));
                if (f == null || !f.roles.containsKey(me.uid) || f.roles.get(me.uid) == 1) return new Object[]{400, "You cannot leave this family", null};
                f.roles.remove(me.uid);
                return ok(true);
            }
            case "/family/member/view": {
                Family f = find(p.get("fid"));
                if (f == null) return new Object[]{404, "no such family", null};
                List<Object> list = new ArrayList<>();
                for (String uid : members(f)) list.add(member(backend, f, backend.user(uid)));
                return ok(list);
            }
            case "/family/member/list":
            case "/family/member/approval/list": {
                // One page from start: the members, or (for the owner) the users who applied; query is the family's id.
                Family f = find(p.get("query"));
                if (f == null) return new Object[]{404, "no such family", null};
                boolean applied = path.contains("approval");
                if (applied && !Integer.valueOf(1).equals(f.roles.get(me.uid))) return new Object[]{400, "Only the owner sees the applications", null};
                List<String> uids = applied ? applicants(f) : members(f);
                int start = Math.min(Math.max(Achievements.parse(p.get("start")), 0), uids.size());
                int end = Math.min(uids.size(), start + Math.max(Achievements.parse(p.get("size")), 0));
                List<Object> list = new ArrayList<>();
                for (String uid : uids.subList(start, end)) {
                    LocalBackend.User u = backend.user(uid);
                    list.add(applied ? map("uid", u.uid, "name", u.userName, "avatar", u.faceImgUrl) : member(backend, f, u));
                }
                return ok(map("result", list, "more", end < uids.size()));
            }
            case "/family/member/rank":
            case "/family/member/remove":
            case "/family/admin/set":
            case "/family/admin/remove": {
                // The owner (1) manages admins (3) and members (4); an admin removes members alone. The rank
                // asks for a member (query) before the removal's second confirm; nothing here earns family credit.
                Family f = find(p.get("fid"));
                String uid = path.endsWith("rank") ? p.get("query") : p.get("uid");
                int mine = f == null ? 0 : f.roles.getOrDefault(me.uid, 0), theirs = f == null || uid == null ? 0 : f.roles.getOrDefault(uid, 0);
                boolean may = path.startsWith("/family/admin/") ? mine == 1 && theirs == (path.endsWith("set") ? 4 : 3)
                        : (mine == 1 && (theirs == 3 || theirs == 4)) || (mine == 3 && theirs == 4);
                if (!may) return new Object[]{400, "Only the owner or an admin can manage this member", null};
                if (path.endsWith("rank")) return new Object[]{200, "", map("uid", uid, "username", backend.user(uid).userName, "credit", 0)};
                if (path.endsWith("member/remove")) f.roles.remove(uid); else f.roles.put(uid, path.endsWith("set") ? 3 : 4);
                return new Object[]{200, "", true};
            }
            case "/family/member/room": {
                Family f = find(p.get("fid"));
                List<Object> list = new ArrayList<>();
                if (f != null) {
                    for (LocalBackend.Room r : backend.rooms()) if (members(f).contains(r.ownerUid)) list.add(r);
                }
                return ok(list);
            }
            case "/family/beforeCreate": {
                Family f = familyOf(me.uid);
                boolean modify = "modify".equals(p.get("type"));
                if (modify ? f == null || f.roles.get(me.uid) != 1 : f != null) return new Object[]{400, modify ? "You own no family" : "You are already in a family", null};
                return ok(map("tips", modify ? "Changes are saved at once" : CREATE_TIPS, "buttonDesc", modify ? "Save" : "Create",
                        "levelStart", LEVEL_START, "levelEnd", LEVEL_END,
                        "nameEditsNum", modify ? f.nameEdits : EDITS, "avatarEditsNum", modify ? f.avatarEdits : EDITS,
                        "nameEditsTips", "%s renames left", "avatarEditsTips", "%s picture changes left",
                        "nameUpdateConfirmText", "Rename the family?", "avatarUpdateConfirmText", "Change the picture?"));
            }
            case "/family/update": {
                Family f = find(p.get("fid"));
                if (f == null || !Integer.valueOf(1).equals(f.roles.get(me.uid))) return new Object[]{400, "Only the owner can change the family", null};
                if ((p.get("name") != null && f.nameEdits <= 0) || (p.get("avatar") != null && f.avatarEdits <= 0)) return new Object[]{400, "No changes left", null};
                if (p.get("name") != null) { f.name = p.get("name"); f.nameEdits--; }
                if (p.get("avatar") != null) { f.avatar = p.get("avatar"); f.avatarEdits--; }
                if (p.get("notice") != null) f.notice = p.get("notice");
                if (p.get("joinMode") != null) f.joinMode = Achievements.parse(p.get("joinMode"));
                if (p.get("joinableMembershipLevel") != null) f.joinableMembershipLevel = Achievements.parse(p.get("joinableMembershipLevel"));
                return ok(map("fid", f.fid));
            }
            case "/family/info/update": {
                // The announcement's own edit: its call sends the family id as uid and the announcement as fid
                // (and whether to notify the members as error; nothing here tells members of anything).
                Family f = find(p.get("uid"));
                if (f == null || !Integer.valueOf(1).equals(f.roles.get(me.uid))) return new Object[]{400, "Only the owner can change the family", null};
                f.notice = p.getOrDefault("fid", "");
                return new Object[]{200, "", map("fid", f.fid)};
            }
            case "/family/disband": {
                Family f = find(p.get("fid"));
                if (f == null || !Integer.valueOf(1).equals(f.roles.get(me.uid))) return new Object[]{400, "Only the owner can disband the family", null};
                families.remove(f.fid);
                return ok(true);
            }
            case "/oss/upload/family/icon": {
                String uploadId = java.util.UUID.randomUUID().toString();
                String key = "family/" + uploadId + "." + p.getOrDefault("suffix", "jpg");
                pictures.put(uploadId, new String[]{me.uid, key});
                // No message: the app shows any message it gets here as a toast, off the main thread.
                return new Object[]{200, "", map("uploadId", uploadId, "endpoint", backend.baseUrl() + "oss", "bucket", "families", "objectKeys", List.of(key),
                        "ossSTSToken", map("stsAccessKey", uploadId, "stsAccessKeySecret", uploadId, "securityToken", uploadId), "noCallBack", true)};
            }
            case "/oss/upload/notice": {
                String[] upload = pictures.get(p.get("uploadId"));
                if (upload == null || !upload[0].equals(me.uid)) return null;
                pictures.remove(p.get("uploadId"));
                boolean done = "1".equals(p.get("uploadRes"));
                return new Object[]{200, "", map("result", done, "url", done ? backend.baseUrl() + "oss/families/" + upload[1] : "")};
            }
            default:
                return null;
        }
    }

    /**
     * The me tab's family entry on a user's profile: the family's tag and a link to its home, or,
     * for a user in none, a link to creating one (with what beforeCreate gives).
     */
    void putProfileEntry(Map<String, Object> profile, String uid) {
        Family f = familyOf(uid);
        profile.put("showFamily", true);
        if (f != null) profile.put("familyTag", tag(f));
        profile.put("familyAction", f != null ? home(f, "user_center") : "app://pkg/com.pelvefen.masti/com.prilelor.livevoice.ui.activity.family.CreateFamilyActivity?fid=&button_text=Create&tips="
                        + URLEncoder.encode(CREATE_TIPS, StandardCharsets.UTF_8) + "&level_start=" + LEVEL_START + "&level_end=" + LEVEL_END + "&family_text_color=" + URLEncoder.encode(TAG_TEXT_COLOR, StandardCharsets.UTF_8));
    }

    /** A user's info (another user's page): the family they are in, its tag and a link to its home; none for a user in none. */
    void putUserEntry(LocalBackend.User view) {
        Family f = familyOf(view.uid);
        view.familyTag = f == null ? null : tag(f);
        view.familyAction = f == null ? null : home(f, "user_page");
    }

    static String home(Family f, String from) {
        return "app://pkg/com.pelvefen.masti/com.prilelor.livevoice.ui.activity.family.FamilyHomeActivity?fid=" + f.fid + "&family_home_from=" + from;
    }

    private static Map<String, Object> tag(Family f) {
        return map("text", f.name, "familyTextColor", TAG_TEXT_COLOR, "familyIconUrl", "", "familyBgUrl", "");
    }

    Family find(String fid) {
        try {
            // A JSON body's fid comes as a number (1001.0).
            return fid == null ? null : families.get((long) Double.parseDouble(fid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The family the user is in (owner or member), or null. */
    private Family familyOf(String uid) {
        for (Family f : families.values()) {
            Integer role = f.roles.get(uid);
            if (role != null && role > 0) return f;
        }
        return null;
    }

    /** A member as the member lists give one. */
    private static Map<String, Object> member(LocalBackend backend, Family f, LocalBackend.User u) {
        return map("fid", f.fid, "uid", u.uid, "name", u.userName, "username", u.userName, "avatar", u.faceImgUrl,
                "role", f.roles.get(u.uid), "wearFrameUrl", backend.liveScreens().wornFrameUrl(backend, u.uid), "wealthLevel", u.level);
    }

    private static List<String> applicants(Family f) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : f.roles.entrySet()) if (e.getValue() == -1) list.add(e.getKey());
        return list;
    }

    private static List<String> members(Family f) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : f.roles.entrySet()) if (e.getValue() > 0) list.add(e.getKey());
        return list;
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }
}
