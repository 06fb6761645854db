package backend;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the backend's account gates (part of {@link LocalBackend}): an operator bans a user
 * (the user's sign-ins then answer 4030, "forbidden", with the ban's details as the message, in
 * the shape the app reads as its ResultForbid, and give no token) or locks a user's account (its
 * profile edits and comments then answer 423, "account locked").
 */
final class Gates {

    /** The paths of a sign-in that gives a token. */
    private static final Set<String> SIGN_INS = Set.of("/user/login", "/sms/login");
    /** The changes a locked account may not make. */
    private static final Set<String> LOCKED_OUT = Set.of("/user/updateInfo", "/uAction/newComment");

    private final Map<String, Map<String, Object>> bans = new HashMap<>();
    private final Set<String> locked = new HashSet<>();

    /** Bans this user until the given time (milliseconds), for a reason the user is shown. */
    void ban(LocalBackend.User u, String reason, long until) {
        Map<String, Object> ban = new LinkedHashMap<>();
        ban.put("reason", reason);
        ban.put("time", until);
        ban.put("funId", String.valueOf(u.funid));
        ban.put("type", "account");
        ban.put("action", "");
        ban.put("appealAction", "");
        bans.put(u.uid, ban);
    }

    void lock(String uid) {
        locked.add(uid);
    }

    /** A sign-in's answer, or, for a banned user, the ban (the token it made is taken back). */
    Object[] signIn(LocalBackend backend, String path, Object[] answer) {
        if (!SIGN_INS.contains(path) || !(answer[2] instanceof LocalBackend.User)) return answer;
        LocalBackend.User u = (LocalBackend.User) answer[2];
        Map<String, Object> ban = bans.get(u.uid);
        if (ban == null) return answer;
        backend.signOut(u);
        return new Object[]{4030, new Gson().toJson(ban), null};
    }

    /** The answer to a change a locked account may not make, or null. */
    Object[] locked(String path, LocalBackend.User me) {
        return locked.contains(me.uid) && LOCKED_OUT.contains(path) ? new Object[]{423, "Your account is locked", null} : null;
    }
}
