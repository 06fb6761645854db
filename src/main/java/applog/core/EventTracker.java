/*
 * Defines callbacks for config and header updates, each with a changed flag, for the start and
 * finish of typed events, and for the outcome of initialization with its identifiers.
 */
package applog.core;

import org.json.JSONObject;

public interface EventTracker {
    void onConfig(boolean changed, JSONObject config);

    void onStart(String type, String event, String platform);

    void onFinish(String type, String event);

    void onHeader(boolean changed, JSONObject header);

    void onInit(boolean succeeded, String appId, String channel, String deviceId, String installId, String sessionId, String userId);
}
