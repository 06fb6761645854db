/*
 * Loader that adds an oaid object, built from the map that ListenerRegistry.getOaid returns, to
 * the JSON being filled, and reports whether it added anything.
 */
package app.log.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class OaidProvider extends BaseLoader {

    public final Context context;

    public final AppConfig params;

    public OaidProvider(Context context, AppConfig params) {
        super(true, false);
        this.context = context;
        this.params = params;
    }

    @Override
    public boolean fill(JSONObject json) throws JSONException {
        SharedPreferences oaidPrefs = params.preferences;

        Map oaids = ListenerRegistry.getOaid(context);

        if (oaids != null) {
            // JSONObject(Map) copies each entry of the map into the new object.
            JSONObject oaidJson = new JSONObject(oaids);

            json.put("oaid", oaidJson);
            return true;
        }
        // When getOaid returns null, the json is left untouched.
        return false;
    }
}
