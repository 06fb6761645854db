package backend;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the backend's profile and account-settings requests (part of {@link LocalBackend}):
 * the profile edit (name, bio, sex, birthday) and the notice before its country changes, the account's bound phone (the phone an account is
 * made by signing in with is bound to it; a code texted to a new number binds that one), whether
 * its password is set (1 not yet, 2 set), the avatar (a file sent with the edit, or a picture
 * uploaded through oss/upload/head, whose oss/upload/notice makes it the user's; either served at
 * the address it gives), the bound third-party accounts (a bind names the account by its id there; an
 * unbind needs a passed check of the bound phone), the bind info, and the user's chosen language.
 */
final class Profiles {

    private final Map<String, String> phones = new HashMap<>();
    private final Map<String, String> bindCodes = new HashMap<>();
    private final Map<String, String> languages = new HashMap<>();
    /** A phone check's code by phone number: {countryType-phoneNum, code, bizType}; and its passed tokens. */
    private final Map<String, String[]> validateCodes = new HashMap<>();
    private final Map<String, String[]> validateTokens = new HashMap<>();
    /** The agency (its owner's fun id) each user has joined. */
    private final Map<String, String> agencies = new HashMap<>();
    private final java.util.Random random = new java.util.Random(11);
    /** Each user's bound third-party accounts: login type (1 Facebook, 2 Google, 5 Twitter) to the account's id there. */
    private final Map<String, Map<String, String>> thirds = new HashMap<>();
    private final Accounts accounts;
    /** Avatar uploads under way: upload id to {uploader's uid, object key}; and the avatars sent with an edit, by their path here. */
    private final Map<String, String[]> heads = new HashMap<>();
    private final Map<String, byte[]> avatars = new java.util.concurrent.ConcurrentHashMap<>();

    Profiles(Accounts accounts) {
        this.accounts = accounts;
    }

    /** The number of the user's bound phone, or null. */
    String boundPhone(String uid) {
        String phone = phones.get(uid);
        return phone == null ? null : phone.substring(phone.indexOf('-') + 1);
    }

    /** The phone ("countryType-phoneNum") that this new account signed in with is its bound phone. */
    void signedInWith(String uid, String phone) {
        phones.put(uid, phone);
    }

    /** An avatar sent with a profile edit, by its path, or null. */
    byte[] avatar(String path) {
        return avatars.get(path);
    }

    /** The answer for a profile path, or null when the path is not one of these. */
    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/user/updateInfo":
                if (p.get("userName") == null || p.get("userName").trim().isEmpty()) return new Object[]{400, "no name", null};
                me.userName = p.get("userName").trim();
                if (p.get("bio") != null) me.bio = p.get("bio");
                if (p.get("sex") != null && !p.get("sex").isEmpty()) me.sex = Integer.parseInt(p.get("sex"));
                if (p.get("birthday") != null && !p.get("birthday").isEmpty()) me.birthday = Long.parseLong(p.get("birthday"));
                if (p.get("countryCode") != null && !p.get("countryCode").isEmpty()) me.countryCode = p.get("countryCode");
                if (p.get("faceFile") != null && !p.get("faceFile").isEmpty()) {
                    String face = "/avatar/" + me.uid + "/" + java.util.UUID.randomUUID() + ".jpg";
                    avatars.put(face, p.get("faceFile").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
                    me.faceImgUrl = backend.baseUrl() + face.substring(1);
                }
                // data is the new small avatar
                return ok(me.faceImgUrl);
            case "/user/getModifyCountryNotice":
                // the notice the profile editor shows before a country change (a plain notice, type 1): the app fills
                // its text's %s with the picked country; Confirm (type 2) hands the pick back to the editor, Cancel (type 0) closes it
                return ok(Achievements.map("id", 0, "type", 1, "title", "Change country",
                        "buttons", java.util.List.of(Achievements.map("text", "Confirm", "type", 2), Achievements.map("text", "Cancel", "type", 0)),
                        "data", Achievements.map("content", "Your country will be changed to %s.")));
            case "/oss/upload/head": {
                String uploadId = java.util.UUID.randomUUID().toString();
                String key = "head/" + uploadId + "." + p.getOrDefault("suffix", "jpg");
                heads.put(uploadId, new String[]{me.uid, key});
                return ok(Uploads.ticket(backend, uploadId, "avatars", java.util.List.of(key)));
            }
            case "/oss/upload/notice": {
                // (a family picture's is Families'); no message: the app shows any it gets as a toast
                String[] upload = heads.get(p.get("uploadId"));
                if (upload == null || !upload[0].equals(me.uid)) return null;
                heads.remove(p.get("uploadId"));
                boolean done = "1".equals(p.get("uploadRes"));
                if (done) me.faceImgUrl = backend.baseUrl() + "oss/avatars/" + upload[1];
                return new Object[]{200, "", Achievements.map("result", done, "url", done ? me.faceImgUrl : "")};
            }
            case "/sms/sendBind": {
                String phone = p.get("countryType") + "-" + p.get("phoneNum");
                String code = String.format("%04d", random.nextInt(10000));
                bindCodes.put(phone, code);
                System.out.println("backend: sms to +" + p.get("countryType") + " " + p.get("phoneNum") + ": code " + code);
                return ok("sent");
            }
            case "/sms/bind": {
                String phone = p.get("countryType") + "-" + p.get("phoneNum");
                if (!p.getOrDefault("loginCode", "").equals(bindCodes.get(phone))) return new Object[]{4001, "Wrong verification code", null};
                if (phones.containsValue(phone)) return new Object[]{4003, "This phone is bound to another account", null};
                bindCodes.remove(phone);
                phones.put(me.uid, phone);
                return ok(true);
            }
            case "/user/bindInfo": {
                Map<String, Object> data = new HashMap<>();
                String phone = phones.get(me.uid);
                if (phone != null) {
                    data.put("phoneStatus", 1);
                    data.put("countryType", phone.substring(0, phone.indexOf('-')));
                    data.put("phone", boundPhone(me.uid));
                    data.put("passwordStatus", accounts.hasPassword(me.loginKey) ? 2 : 1);
                }
                Map<String, String> mine = thirds.getOrDefault(me.uid, new HashMap<>());
                for (String[] kind : new String[][]{{"1", "facebook"}, {"2", "google"}, {"5", "twitter"}}) {
                    if (!mine.containsKey(kind[0])) continue;
                    data.put(kind[1] + "Status", 1);
                    data.put(kind[1] + "Name", mine.get(kind[0]));
                }
                return ok(data);
            }
            case "/user/bind": {
                // one account of each kind per user, and an account binds to one user only
                String type = p.get("loginType"), id = p.get("userId");
                if (id == null || id.isEmpty()) return new Object[]{400, "No account to bind", null};
                for (Map.Entry<String, Map<String, String>> e : thirds.entrySet()) {
                    if (!e.getKey().equals(me.uid) && id.equals(e.getValue().get(type))) return new Object[]{4003, "This account is bound to another user", null};
                }
                thirds.computeIfAbsent(me.uid, k -> new HashMap<>()).put(type, id);
                return ok(true);
            }
            case "/account/third/unbound": {
                // the account's bound phone checked (bizType 2) unbinds one kind
                String[] passed = validateTokens.get(p.getOrDefault("validateToken", ""));
                if (passed == null || !passed[0].equals(me.uid) || !"2".equals(passed[2])) return new Object[]{4002, "Verification expired", null};
                validateTokens.remove(p.get("validateToken"));
                if (thirds.getOrDefault(me.uid, new HashMap<>()).remove(p.get("thirdLoginType")) == null) return new Object[]{400, "Not bound", null};
                return ok(true);
            }
            case "/user/reportLanguage":
                languages.put(me.uid, p.get("languageType"));
                return ok(true);
            case "/sms/validatePhone": {
                // a number bound to another account is refused with the notices to show, as a JSON list
                String phone = p.get("countryType") + "-" + p.get("phoneNum");
                if (phones.containsValue(phone) && (me == null || !phone.equals(phones.get(me.uid)))) {
                    return new Object[]{4003, "[{\"id\":1,\"type\":1,\"title\":\"This phone is bound to another account\"}]", null};
                }
                return ok(true);
            }
            case "/validate/phone/send": {
                // bizType 1 checks a new number (free of any account); the others the account's bound phone
                String phone = p.get("countryType") + "-" + p.get("phoneNum");
                boolean newNumber = "1".equals(p.get("bizType"));
                if (newNumber && phones.containsValue(phone)) return new Object[]{4003, "This phone is bound to another account", null};
                if (!newNumber && (me == null || !phone.equals(phones.get(me.uid)))) return new Object[]{4004, "This is not your bound phone", null};
                String code = String.format("%04d", random.nextInt(10000));
                validateCodes.put(p.get("phoneNum"), new String[]{phone, code, p.get("bizType")});
                System.out.println("backend: sms to +" + p.get("countryType") + " " + p.get("phoneNum") + ": code " + code);
                return ok("sent");
            }
            case "/validate/phone/identify": {
                String[] sent = validateCodes.get(p.get("phoneNum"));
                if (sent == null || !sent[1].equals(p.get("code")) || !sent[2].equals(p.get("bizType"))) return new Object[]{4001, "Wrong verification code", null};
                validateCodes.remove(p.get("phoneNum"));
                String token = java.util.UUID.randomUUID().toString();
                validateTokens.put(token, new String[]{me == null ? "" : me.uid, sent[0], sent[2]});
                Map<String, Object> data = new HashMap<>();
                data.put("validateToken", token);
                return ok(data);
            }
            case "/auth-center/info": {
                // the agency entry: a member copies the agency id; anyone else is led to the join form
                Map<String, Object> agency = new HashMap<>();
                String joined = agencies.get(me.uid);
                if (joined == null) {
                    agency.put("msg", "Join an agency");
                    agency.put("type", 1);
                    agency.put("action", "app://pkg/com.pelvefen.masti/com.pelvefen.masti.ui.activity.ActivityJoinAgency");
                } else {
                    agency.put("msg", "Agency ID: " + joined);
                    agency.put("type", 3);
                    agency.put("toast", "Agency ID copied");
                }
                Map<String, Object> data = new HashMap<>();
                data.put("agency", agency);
                return ok(data);
            }
            case "/auth-center/join-agency": {
                // an agency is known by its owner's fun id; one agency per user
                String id = p.getOrDefault("agencyId", "").trim();
                boolean known = false;
                for (LocalBackend.User u : backend.users()) known |= u != me && String.valueOf(u.funid).equals(id);
                if (!known) return new Object[]{4006, "No agency with this ID", null};
                if (agencies.containsKey(me.uid)) return new Object[]{4007, "You are already in an agency", null};
                agencies.put(me.uid, id);
                return new Object[]{200, "Joined agency " + id, null};
            }
            case "/account/phone/update": {
                // the new number's passed check moves the account's phone, and a phone account's sign-in, to it; the old one is forgotten
                String[] passed = validateTokens.get(p.getOrDefault("validateToken", ""));
                if (passed == null || me == null || !passed[0].equals(me.uid) || !"1".equals(passed[2]) || !passed[1].endsWith("-" + p.get("phoneNum"))) {
                    return new Object[]{4002, "Verification expired", null};
                }
                validateTokens.remove(p.get("validateToken"));
                phones.put(me.uid, passed[1]);
                backend.phoneChanged(me, passed[1]);
                return ok(true);
            }
        }
        return null;
    }

    /** The code last texted to this phone ("countryType-phoneNum") to bind it, or null. */
    String bindCode(String phone) {
        return bindCodes.get(phone);
    }

    /** The code last texted to this phone number to check it, or null. */
    String validateCode(String phoneNum) {
        String[] sent = validateCodes.get(phoneNum);
        return sent == null ? null : sent[1];
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }
}
