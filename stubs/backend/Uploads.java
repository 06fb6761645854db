package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the backend's uploads other than a moment's or a page background's (those are
 * {@link Moments} and {@link Backgrounds}): a chat's voice or picture, and the app's other files.
 * oss/getLimitedInfo gives the uploader an upload id with one object key per file (one, unless
 * bizParam lists its objects) in the object-storage bucket (the storage stand-in keeps the files);
 * oss/resultNotice takes the uploader's result for its own upload id (result 1 done, 2 failed) and
 * closes it. A chat picture sent under a finished upload's id gets the uploaded picture (served at
 * oss/uploads/<key>) as its size on its way through the IM ({@link #withPicture}).
 */
final class Uploads {
    private final Gson gson = new Gson();
    /** Upload id to {uploader's uid, biz type, first object key}, while the files go up. */
    private final Map<String, String[]> pending = new HashMap<>();
    /** Finished uploads: upload id to its first object key. */
    private final Map<String, String> done = new ConcurrentHashMap<>();

    Object[] route(LocalBackend backend, String path, Map<String, String> p, LocalBackend.User me) {
        switch (path) {
            case "/oss/getLimitedInfo": {
                String bizType = p.getOrDefault("bizType", "");
                int files = 1;
                String param = p.get("bizParam");
                if (param != null && param.trim().startsWith("{")) {
                    Object objects = gson.fromJson(param, Map.class).get("objects");
                    if (objects instanceof List) files = ((List<?>) objects).size();
                }
                String uploadId = UUID.randomUUID().toString();
                String suffix = p.get("preUpload") == null || p.get("preUpload").isEmpty() ? "bin" : p.get("preUpload");
                List<String> keys = new ArrayList<>();
                for (int i = 0; i < files; i++) keys.add("upload/" + bizType + "/" + uploadId + "/" + i + "." + suffix);
                pending.put(uploadId, new String[]{me.uid, bizType, keys.get(0)});
                return new Object[]{200, "ok", ticket(backend, uploadId, "uploads", keys)};
            }
            case "/oss/resultNotice": {
                String[] upload = pending.get(p.get("uploadId"));
                if (upload == null || !upload[0].equals(me.uid)) return new Object[]{404, "no such upload", null};
                pending.remove(p.get("uploadId"));
                if ("1".equals(p.get("result"))) done.put(p.get("uploadId"), upload[2]);
                return new Object[]{200, "ok", "1".equals(p.get("result"))};
            }
            default:
                return null;
        }
    }

    /**
     * The IM's check before it delivers a chat message: a picture (its payload's imageInfoArray
     * empty) sent under a finished upload's id gets that upload's picture, by its address, as its
     * one size, so the sender's and the receiver's chats show it. Any other message goes as sent.
     */
    byte[] withPicture(LocalBackend backend, byte[] data) {
        JsonObject message, image;
        try {
            message = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
            image = JsonParser.parseString(message.getAsJsonObject("customData").get("data").getAsString()).getAsJsonObject();
        } catch (RuntimeException notAPayload) {
            return data;
        }
        String key = image.has("uuid") ? done.get(image.get("uuid").getAsString()) : null;
        if (key == null || !image.has("imageInfoArray") || image.getAsJsonArray("imageInfoArray").size() > 0) return data;
        JsonObject size = new JsonObject();
        size.addProperty("type", 1);
        size.addProperty("url", backend.baseUrl() + "oss/uploads/" + key);
        image.getAsJsonArray("imageInfoArray").add(size);
        message.getAsJsonObject("customData").addProperty("data", image.toString());
        return message.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** An upload's ticket, as the app's uploader reads it: the object store here, the keys to write and their token. */
    static Map<String, Object> ticket(LocalBackend backend, String uploadId, String bucket, List<String> keys) {
        Map<String, Object> sts = new LinkedHashMap<>();
        sts.put("stsAccessKey", uploadId);
        sts.put("stsAccessKeySecret", uploadId);
        sts.put("securityToken", uploadId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uploadId", uploadId);
        data.put("endpoint", backend.baseUrl() + "oss");
        data.put("bucket", bucket);
        data.put("objectKeys", keys);
        data.put("ossSTSToken", sts);
        data.put("noCallBack", true);
        return data;
    }
}
