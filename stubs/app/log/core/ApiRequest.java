// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls; nothing is sent.
package app.log.core;

import android.content.Context;

import org.json.JSONObject;

/**
 * The tracker's requests to its console: the simulated launch (by QR code or without) that binds
 * this device to a debugging session at urlPrefix. No console is reached here, so there is no
 * response (null), which the launch screen reports as a failed launch.
 */
public final class ApiRequest {
    public static volatile String urlPrefix;
    /** The server's time sync that every batch carries; none until a server answers (none here). */
    public static volatile JSONObject timeSync;

    private ApiRequest() {
    }

    public static JSONObject launchByQr(String appId, String appVersion, int height, int width, String deviceId, String qrParam) {
        return null;
    }

    public static JSONObject launchByNoQr(Context context, String appId, String appVersion, int height, int width, String deviceId) {
        return null;
    }

    /** Posts a JSON body to the tracker's server; no server is reached here, so it is never done. */
    public static boolean postJson(String url, JSONObject body) {
        return false;
    }
}
