package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the host's relations (part of {@link LocalBackend}): a user invites another to a
 * relation (/user/relation/bind, uid the other's fun id, op the relation type); both see the
 * invite among their relation messages (/relation/messages: received by one, sent by the other);
 * the invited one accepts or rejects it (/relation/handle), after which both see the answer; an
 * accepted one is the relation both users' pages show.
 */
final class Relations {
    static final int ACCEPT = 1, REJECT = -1, IGNORE = -2;

    static final class Invite {
        String id;
        String from, to;
        int type;
        long time = System.currentTimeMillis();
        /** 0 waiting, else the answer (ACCEPT, REJECT, IGNORE). */
        int answer;
        /** When it was accepted. */
        long since;
    }

    private final List<Invite> invites = new ArrayList<>();
    private long nextId = 1;

    /** The answer of the latest invite between the two (0 waiting), or null when there is none. */
    Integer answerBetween(String a, String b) {
        for (int i = invites.size() - 1; i >= 0; i--) {
            Invite in = invites.get(i);
            if ((in.from.equals(a) && in.to.equals(b)) || (in.from.equals(b) && in.to.equals(a))) return in.answer;
        }
        return null;
    }

    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/user/relation/bind": {
                LocalBackend.User other = backend.user(p.get("uid"));
                if (other == null || other.uid.equals(me.uid)) return new Object[]{400, "Pick someone else", null};
                Integer open = answerBetween(me.uid, other.uid);
                if (open != null && (open == 0 || open == ACCEPT)) return new Object[]{400, "You two already have an invite", null};
                Invite in = new Invite();
                in.id = String.valueOf(nextId++);
                in.from = me.uid;
                in.to = other.uid;
                in.type = Achievements.parse(p.get("op"));
                invites.add(in);
                return new Object[]{200, "Invite sent", null};
            }
            case "/relation/messages": {
                List<Object> mine = new ArrayList<>();
                for (Invite in : invites) {
                    if (in.to.equals(me.uid) || in.from.equals(me.uid)) mine.add(0, message(backend, in, me));
                }
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("result", mine);
                page.put("more", false);
                return new Object[]{200, "ok", page};
            }
            case "/relation/handle": {
                Invite in = null;
                for (Invite i : invites) if (i.id.equals(p.get("inviteId"))) in = i;
                if (in == null || !in.to.equals(me.uid)) return new Object[]{404, "no such invite", null};
                if (in.answer != 0) return new Object[]{400, "This invite is already answered", null};
                int action = Achievements.parse(p.get("action"));
                if (action != ACCEPT && action != REJECT && action != IGNORE) return new Object[]{400, "no such answer", null};
                in.answer = action;
                if (action == ACCEPT) in.since = System.currentTimeMillis();
                return new Object[]{200, "ok", message(backend, in, me)};
            }
            case "/relation/rule":
                return new Object[]{200, "ok", backend.baseUrl() + "relation/rule.html"};
            default:
                return null;
        }
    }

    /** A user's relation as the user's page shows it: none yet (level 0), or the partner of the latest accepted invite, from level 1, and its days. */
    Map<String, Object> cpOf(LocalBackend backend, LocalBackend.User u) {
        Map<String, Object> cp = new LinkedHashMap<>();
        cp.put("hasRelation", false);
        cp.put("avatar", u.faceImgUrl);
        cp.put("username", u.userName);
        cp.put("level", "0");
        cp.put("levelTextColor", 0xFF333333);
        for (Invite in : invites) {
            if (in.answer != ACCEPT || !(in.from.equals(u.uid) || in.to.equals(u.uid))) continue;
            LocalBackend.User other = backend.user(in.from.equals(u.uid) ? in.to : in.from);
            cp.put("hasRelation", true);
            cp.put("relationUid", other.uid);
            cp.put("relationName", other.userName);
            cp.put("relationAvatar", other.faceImgUrl);
            // No intimacy is kept here to raise it: a relation stays at its first level.
            cp.put("level", "1");
            cp.put("day", String.valueOf(1 + (System.currentTimeMillis() - in.since) / 86_400_000L));
        }
        return cp;
    }

    /** The invite as the user sees it: waiting (received or sent), rejected, or once accepted the relation itself. */
    private static Map<String, Object> message(LocalBackend backend, Invite in, LocalBackend.User me) {
        LocalBackend.User other = backend.user(in.from.equals(me.uid) ? in.to : in.from);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("messageType", in.answer == ACCEPT ? 3 : 2);
        m.put("messageId", "m" + in.id);
        m.put("inviteId", in.id);
        m.put("relationType", in.type);
        m.put("inviteState", in.answer == 0 ? (in.to.equals(me.uid) ? 1 : 2) : in.answer == REJECT ? -1 : -2);
        m.put("time", in.time);
        m.put("name", me.userName);
        m.put("avatar", me.faceImgUrl);
        m.put("oppoName", other.userName);
        m.put("oppoAvatar", other.faceImgUrl);
        m.put("content", in.answer == ACCEPT ? me.userName + " and " + other.userName + " are bound"
                : in.from.equals(me.uid) ? "You invited " + other.userName : other.userName + " invites you");
        // The pair's card has one button: the partner's page, which shows the pair.
        if (in.answer == ACCEPT) m.put("buttons", List.of(Map.of("buttonAction", "app://pkg/com.pelvefen.masti/com.pelvefen.masti.ui.activity.ActivityUserPage?userId=" + other.uid)));
        return m;
    }
}
