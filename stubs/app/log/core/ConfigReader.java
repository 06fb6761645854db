// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import android.content.Context;
import android.net.Uri;

import applog.core.SwitchMode;

import org.json.JSONArray;

import java.util.Iterator;

import org.json.JSONObject;

/** Reads a typed setting out of the tracker's header, with a default. */
public final class ConfigReader {
    private ConfigReader() {
    }

    public static Object getValue(JSONObject header, String key, Object defaultValue, Class type) {
        JSONObject custom = header == null ? null : header.optJSONObject("custom");
        Object value = custom != null && custom.has(key) ? custom.opt(key) : header != null ? header.opt(key) : null;
        return value != null && (type == null || type.isInstance(value)) ? value : defaultValue;
    }

    /**
     * Adds the header's common values (aid, device id, channel, version ...) to a request URL as
     * query parameters: all of them at level L1, only the app and device ids at L0.
     */
    public static String buildUrl(Context context, JSONObject header, String url, boolean isApi, SwitchMode level) {
        if (url == null || header == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = header.opt(key);
            boolean common = level == SwitchMode.L1 || "aid".equals(key) || "device_id".equals(key);
            if (common && !(value instanceof JSONObject) && !(value instanceof JSONArray) && value != JSONObject.NULL) {
                builder.appendQueryParameter(key, String.valueOf(value));
            }
        }
        return builder.build().toString();
    }
}
