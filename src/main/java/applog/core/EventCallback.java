/*
 * Defines a callback for single events, with label, parameters, two ids and extra log text, and
 * for session events given as JSON.
 */
package applog.core;

import org.json.JSONObject;

public interface EventCallback {
    
    void onEvent(String eventName, String label, String params, long id1, long id2, String logExtra);
    
    void onSessionEvent(String action, JSONObject params);
}
