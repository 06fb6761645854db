// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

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
}
