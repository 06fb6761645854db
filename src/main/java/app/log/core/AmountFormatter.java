package app.log.core;

import org.json.JSONArray;

/** The event-verify hook (EventBridge.verifier): is verification on, and takes each event sent. */
public interface AmountFormatter {
    void handleEvent(String event, JSONArray events);

    boolean isVerifyEnabled();
}
