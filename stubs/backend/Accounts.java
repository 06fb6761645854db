package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the backend's sign-in requests (part of {@link LocalBackend}): which sign-in ways
 * are open, the calling codes by continent, the SMS gateway (a sent code is printed as the SMS the
 * phone would get, and a phone login needs the last code sent to that number) and the account
 * password (set once signed in; the phone's account then signs in with it, and asking for a code
 * for that phone answers 9000, "has a password"). A code sign-in reached from the password screen
 * (its captcha sent with from 1) of a phone that has a password answers needResetPsw with a reset
 * token, which then sets a new password without the old one. Codes come from a fixed-seed generator, so a
 * scripted run of the start meets the same codes each time.
 */
final class Accounts {

    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    /** The phones whose next code sign-in offers a new password; the reset tokens given, by phone. */
    private final java.util.Set<String> resetOffered = new java.util.HashSet<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private final Random random = new Random(7);

    /** The code last sent to this phone number ("countryType-phoneNum"), or null. */
    String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The answer for a sign-in path, or null when the path is not one of these. */
    Object[] route(LocalBackend backend, String path, Map<String, String> p) {
        String phone = p.get("countryType") + "-" + p.get("phoneNum");
        switch (path) {
            case "/common/entrance": {
                Map<String, Object> data = new HashMap<>();
                data.put("openFacebook", true);
                data.put("showSms", true);
                return ok(data);
            }
            case "/phone/code/list": {
                List<Object> areas = areas();
                // Each country's flag: a placeholder picture that the backend draws (flag/<code>.png).
                for (Object area : areas) {
                    for (Object c : (List<?>) ((Map<?, ?>) area).get("countryList")) {
                        @SuppressWarnings("unchecked") Map<String, Object> country = (Map<String, Object>) c;
                        country.put("countryUrl", flagUrl(backend, (String) country.get("countryCode")));
                    }
                }
                return ok(areas);
            }
            case "/sms/getCaptcha":
                return passwords.containsKey(phone) ? new Object[]{9000, "has a password", null} : ok(null);
            case "/sms/captcha":
                if (passwords.containsKey(phone) && p.get("from") != null && Double.parseDouble(p.get("from")) == 1) resetOffered.add(phone);
                return ok(null);
            case "/sms/encryptSend":
            case "/sms/send": {
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(phone, code);
                System.out.println("backend: sms to +" + p.get("countryType") + " " + p.get("phoneNum") + ": code " + code);
                return ok("sent");
            }
            case "/sms/login": {
                String code = codes.get(phone);
                if (code == null || !code.equals(p.get("loginCode"))) return new Object[]{4001, "Wrong verification code", null};
                codes.remove(phone);
                LocalBackend.User u = backend.login("sms:" + phone, null);
                if (!resetOffered.remove(phone)) return ok(u);
                LocalBackend.User v = backend.view(u, u);
                v.needResetPsw = true;
                v.resetPswToken = java.util.UUID.randomUUID().toString();
                resetTokens.put(v.resetPswToken, phone);
                return ok(v);
            }
        }
        return null;
    }

    /** The answer for a signed-in user's account path (profile set-up, first follows), or null. */
    Object[] signedIn(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/user/updateOpenAppUserInfo": {
                if (p.get("userName") != null && !p.get("userName").trim().isEmpty()) me.userName = p.get("userName").trim();
                if (p.get("sex") != null) me.sex = Integer.parseInt(p.get("sex"));
                if (p.get("countryCode") != null && !p.get("countryCode").isEmpty()) me.countryCode = p.get("countryCode");
                me.newUser = false;
                Map<String, Object> data = new HashMap<>();
                data.put("user", backend.view(me, me));
                return ok(data);
            }
            case "/userCancel/info": {
                Map<String, Object> data = new HashMap<>();
                data.put("coins", "0");
                data.put("diamonds", "0");
                data.put("followers", String.valueOf(backend.view(me, me).fansCount));
                data.put("level", String.valueOf(me.level));
                return ok(data);
            }
            case "/recommendFollow/guide": {
                List<Object> list = new ArrayList<>();
                String session = java.util.UUID.randomUUID().toString();
                for (LocalBackend.User u : backend.users()) {
                    if (u == me || backend.followsOf(me.uid).contains(u.uid) || list.size() == 9) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("uid", u.uid);
                    m.put("username", u.userName);
                    m.put("avatar", u.faceImgUrl);
                    m.put("sessionId", session);
                    m.put("categoryId", "guide");
                    list.add(m);
                }
                return ok(list);
            }
            case "/recommendFollow/commit": {
                String uids = p.getOrDefault("followUids", "").replaceAll("[\\[\\]\\s]", "");
                int n = 0;
                for (String uid : uids.split(",")) {
                    if (backend.user(uid) != null && !uid.equals(me.uid) && backend.followsOf(me.uid).add(uid)) n++;
                }
                return ok(n);
            }
        }
        return null;
    }

    /** The fields of a multipart/form-data body, read byte for byte (ISO-8859-1): text as UTF-8, a file's bytes one char each. */
    static void parseMultipart(String body, String type, Map<String, String> into) {
        int at = type.indexOf("boundary=");
        if (at < 0) return;
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (!name.find()) continue;
            String value = part.substring(head + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            into.put(name.group(1), part.substring(0, head).contains("filename=") ? value : new String(value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** A sign-in with a phone ("countryType-phoneNum") and its password, as sent. */
    Object[] passwordLogin(LocalBackend backend, String phone, String password) {
        String kept = passwords.get(phone);
        if (kept == null || !kept.equals(password)) return new Object[]{4002, "Wrong phone number or password", null};
        return ok(backend.login("sms:" + phone, null));
    }

    /** A phone account's password goes with it to its changed phone. */
    void phoneChanged(String from, String to) {
        if (passwords.containsKey(from)) passwords.put(to, passwords.remove(from));
    }

    /** Whether the phone account of this login ("sms:countryType-phoneNum") has a password. */
    boolean hasPassword(String loginKey) {
        return loginKey != null && loginKey.startsWith("sms:") && passwords.containsKey(loginKey.substring(4));
    }

    /** Sets the signed-in phone account's password; a kept one must be given as the old one, or the reset token. */
    Object[] setPassword(String loginKey, Map<String, String> p) {
        if (loginKey == null || !loginKey.startsWith("sms:")) return new Object[]{400, "no phone on this account", null};
        String phone = loginKey.substring(4);
        String kept = passwords.get(phone);
        boolean reset = phone.equals(resetTokens.get(p.get("resetPswToken")));
        if (kept != null && !kept.equals(p.get("oldPwd")) && !reset) return new Object[]{3001, "Wrong password", null};
        if (p.get("newPwd") == null || p.get("newPwd").isEmpty()) return new Object[]{400, "no password", null};
        passwords.put(phone, p.get("newPwd"));
        if (reset) resetTokens.remove(p.get("resetPswToken"));
        return ok(true);
    }

    private static List<Object> areas() {
        List<Object> list = new ArrayList<>();
        list.add(area("Asia", country("IN", "India", 91, "404,405,406"), country("PK", "Pakistan", 92, "410"),
                country("BD", "Bangladesh", 880, "470"), country("AE", "United Arab Emirates", 971, "424,430,431"),
                country("SA", "Saudi Arabia", 966, "420")));
        list.add(area("Africa", country("EG", "Egypt", 20, "602"), country("NG", "Nigeria", 234, "621")));
        list.add(area("Europe", country("GB", "United Kingdom", 44, "234,235")));
        list.add(area("America", country("US", "United States", 1, "310,311,312,313,314,315,316")));
        return list;
    }

    /** The address of this country's flag, or "" for a country not listed here. */
    static String flagUrl(LocalBackend backend, String code) {
        return countryCodes().contains(code) ? backend.baseUrl() + "flag/" + code + ".png" : "";
    }

    /** A listed country's flag: a plain 30x20 PNG in a colour of its own (hues spread over the list), or null. */
    static byte[] flag(String code) {
        List<String> codes = countryCodes();
        int i = codes.indexOf(code);
        return i < 0 ? null : LocalBackend.placeholderPng(30, 20, java.awt.Color.HSBtoRGB(i / (float) codes.size(), 0.75f, 0.9f), false);
    }

    /** The listed countries' codes, in the list's order. */
    private static List<String> countryCodes() {
        List<String> codes = new ArrayList<>();
        for (Object area : areas()) {
            for (Object c : (List<?>) ((Map<?, ?>) area).get("countryList")) codes.add((String) ((Map<?, ?>) c).get("countryCode"));
        }
        return codes;
    }

    private static Map<String, Object> area(String continent, Object... countries) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("continentName", continent);
        m.put("countryList", new ArrayList<>(Arrays.asList(countries)));
        return m;
    }

    private static Map<String, Object> country(String code, String name, int phoneType, String mcc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("countryCode", code);
        m.put("countryName", name);
        m.put("phoneType", phoneType);
        m.put("phonePrefix", "+" + phoneType);
        m.put("mcc", mcc);
        m.put("countryUrl", "");
        return m;
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }
}
