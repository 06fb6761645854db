package app.log.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One part of the tracker's device header that fill puts in, telling whether it could (see
 * HeaderLoader for the two flags).
 */
public abstract class BaseLoader {
    public final boolean required;
    public final boolean cached;

    protected BaseLoader(boolean required, boolean cached) {
        this.required = required;
        this.cached = cached;
    }

    public abstract boolean fill(JSONObject json) throws JSONException;
}
