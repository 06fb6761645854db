package app.log.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One part of the tracker's device header: load puts its fields into the header and tells whether
 * it could. required: the header is incomplete without it; cached: its fields may be kept between
 * loads.
 */
public abstract class HeaderLoader {
    public final boolean required;
    public final boolean cached;

    protected HeaderLoader(boolean required, boolean cached) {
        this.required = required;
        this.cached = cached;
    }

    public abstract boolean load(JSONObject header) throws JSONException;
}
