package backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the backend's uploads other than a moment's or a page background's (those are
 * {@link Moments} and {@link Backgrounds}): a chat's voice or picture, and the app's other files.
 * oss/getLimitedInfo gives the uploader an upload id with one object key per file (one, unless
 * bizParam lists its objects) in the object-storage bucket (the storage stand-in keeps the files);
 * oss/resultNotice takes the uploader's result for its own upload id (result 1 done, 2 failed) and
 * closes it.
 */
final class Uploads {
    private final Gson gson = new Gson();
    /** Upload id to {uploader's uid, biz type}, while the files go up. */
    private final Map<String, String[]> pending = new HashMap<>();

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
                pending.put(uploadId, new String[]{me.uid, bizType});
                return new Object[]{200, "ok", ticket(backend, uploadId, "uploads", keys)};
            }
            case "/oss/resultNotice": {
                String[] upload = pending.get(p.get("uploadId"));
                if (upload == null || !upload[0].equals(me.uid)) return new Object[]{404, "no such upload", null};
                pending.remove(p.get("uploadId"));
                return new Object[]{200, "ok", "1".equals(p.get("result"))};
            }
            default:
                return null;
        }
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
