// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import java.util.UUID;

/** The tracker's current session id. */
public class SessionManager {
    private String sessionId = UUID.randomUUID().toString();

    public String getSessionId() {
        return sessionId;
    }

    public void startSession() {
        sessionId = UUID.randomUUID().toString();
    }
}
