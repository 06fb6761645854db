// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import android.app.Application;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The header every event batch carries: app id, channel, version, device id and custom keys. */
public class DataManager {
    public final Application application;
    public final AppConfig config;
    public final JSONObject header = new JSONObject();
    public volatile boolean headerReady;
    public boolean simSerialEnabled = true;

    public DataManager(Application application, AppConfig config) {
        this.application = application;
        this.config = config;
        try {
            header.put("aid", config.getAppId());
            header.put("channel", config.getChannel());
            header.put("app_version", config.initConfig == null ? "" : config.initConfig.getVersionName());
            header.put("device_id", Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID));
            header.put("ab_sdk_version", config.getAbSdkVersion());
        } catch (JSONException ignored) {
            // the keys are plain strings
        }
        headerReady = true;
    }

    public boolean isSimSerialEnabled() {
        return simSerialEnabled;
    }

    public synchronized void updateHeader(String key, Object value) {
        try {
            if (value == null) {
                header.remove(key);
            } else {
                header.put(key, value);
            }
        } catch (JSONException ignored) {
            // a non-finite number: the key keeps its old value
        }
    }

    public String getVersion() {
        return header.optString("app_version", "");
    }

    public String getChannel() {
        return header.optString("channel", "");
    }

    public String getDeviceId() {
        return header.optString("device_id", "");
    }

    public synchronized JSONObject getHeader() {
        try {
            return new JSONObject(header.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Custom keys travel under "custom"; a null map clears them. */
    public synchronized void setCustomHeader(Map map) {
        updateHeader("custom", map == null ? null : new JSONObject(map));
    }
}
