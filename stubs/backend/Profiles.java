package backend;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the backend's profile and account-settings requests (part of {@link LocalBackend}):
 * the profile edit (name, bio, sex, birthday), the account's bound phone (a code texted to the new
 * number binds it), the bind info, and the user's chosen language.
 */
final class Profiles {

    private final Map<String, String> phones = new HashMap<>();
    private final Map<String, String> bindCodes = new HashMap<>();
    private final Map<String, String> languages = new HashMap<>();
    private final java.util.Random random = new java.util.Random(11);

    /** The answer for a profile path, or null when the path is not one of these. */
    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/user/updateInfo":
                if (p.get("userName") == null || p.get("userName").trim().isEmpty()) return new Object[]{400, "no name", null};
                me.userName = p.get("userName").trim();
                if (p.get("bio") != null) me.bio = p.get("bio");
                if (p.get("sex") != null && !p.get("sex").isEmpty()) me.sex = Integer.parseInt(p.get("sex"));
                if (p.get("birthday") != null && !p.get("birthday").isEmpty()) me.birthday = Long.parseLong(p.get("birthday"));
                // data is the new small avatar; none was sent
                return ok("");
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
                    data.put("phone", phone.substring(phone.indexOf('-') + 1));
                }
                return ok(data);
            }
            case "/user/reportLanguage":
                languages.put(me.uid, p.get("languageType"));
                return ok(true);
        }
        return null;
    }

    /** The code last texted to this phone ("countryType-phoneNum") to bind it, or null. */
    String bindCode(String phone) {
        return bindCodes.get(phone);
    }

    private static Object[] ok(Object data) {
        return new Object[]{200, "ok", data};
    }
}
