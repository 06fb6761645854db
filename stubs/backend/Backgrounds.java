package backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the backend's user page backgrounds (part of {@link LocalBackend}). Each user has
 * SLOTS background slots (empty ones have no picture); a user may upload into any of them
 * (/user/uploadCheck: this backend has no SVIP levels to hold slots back). A picture is uploaded
 * the way the app's uploader does it: oss/getLimitedInfo (biz type 16, naming the slot) gives an
 * upload id and one object key in the object-storage bucket (the storage stand-in keeps the file);
 * oss/resultNotice with result 1 puts the picture in the slot, shown on the user's page (nothing
 * is held for review here); /user/theme/remove empties a slot. The slots travel with the user's
 * info as its backgroundList.
 */
final class Backgrounds {
    static final int SLOTS = 4;
    private static final String BACKGROUND = "16";

    private final Gson gson = new Gson();
    private final Map<String, List<Map<String, Object>>> slots = new HashMap<>();
    /** Upload id to the uploader's uid and the slot's id and object key. */
    private final Map<String, String[]> pending = new HashMap<>();

    /** The user's slots, as the user's info carries them. */
    List<Map<String, Object>> of(String uid) {
        return slots.computeIfAbsent(uid, k -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < SLOTS; i++) {
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("id", uid + "-" + i);
                slot.put("bigUrl", "");
                slot.put("status", 0);
                list.add(slot);
            }
            return list;
        });
    }

    private Map<String, Object> slot(String uid, String id) {
        for (Map<String, Object> s : of(uid)) if (s.get("id").equals(id)) return s;
        return null;
    }

    /** The answer for a background path, or null when the path is not one of these. */
    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/user/uploadCheck":
                return new Object[]{200, "", true};
            case "/oss/getLimitedInfo": {
                if (!BACKGROUND.equals(p.get("bizType"))) return null;
                Map<?, ?> param = gson.fromJson(p.getOrDefault("bizParam", "{}"), Map.class);
                String id = param.get("id") == null ? "" : String.valueOf(param.get("id"));
                if (slot(me.uid, id) == null) return new Object[]{404, "no such background", null};
                String uploadId = UUID.randomUUID().toString();
                String key = "background/" + uploadId + "." + p.getOrDefault("preUpload", "jpg");
                pending.put(uploadId, new String[]{me.uid, id, key});
                return new Object[]{200, "ok", Uploads.ticket(backend, uploadId, "backgrounds", List.of(key))};
            }
            case "/oss/resultNotice": {
                if (!BACKGROUND.equals(p.get("bizType"))) return null;
                String[] upload = pending.get(p.get("uploadId"));
                if (upload == null || !upload[0].equals(me.uid)) return new Object[]{404, "no such upload", null};
                pending.remove(p.get("uploadId"));
                if (!"1".equals(p.get("result"))) return new Object[]{200, "ok", false};
                Map<String, Object> s = slot(me.uid, upload[1]);
                s.put("bigUrl", backend.baseUrl() + "oss/backgrounds/" + upload[2]);
                s.put("status", 1);
                return new Object[]{200, "ok", true};
            }
            case "/user/theme/remove": {
                Map<String, Object> s = slot(me.uid, p.get("id"));
                if (s == null) return new Object[]{404, "no such background", null};
                s.put("bigUrl", "");
                s.put("status", 0);
                return new Object[]{200, "Removed", true};
            }
            default:
                return null;
        }
    }
}
