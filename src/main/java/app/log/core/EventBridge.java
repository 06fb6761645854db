/*
 * Looks up an optional event verifier by reflection when the class loads, then forwards events and
 * the enabled check to it if it is present. The verifier comes from the static inst method of a
 * class loaded by name.
 */
package app.log.core;

import org.json.JSONArray;

public abstract class EventBridge {

    public static AmountFormatter verifier;

    static {
        try {
            Class clazz = Class.forName("com.obvibex.applog.et_verify.EventVerify");
            verifier = (AmountFormatter) clazz.getMethod("inst").invoke(null);
        } catch (Exception e) {
            // verifier stays null, so sendEvent does nothing and isEnabled returns false.
            verifier = null;
        } finally {
            // This sits in finally, so the message is logged whether or not the lookup succeeded.
            Logger2.debug("can't find event verify, should compile with ET", null);
        }
    }

    public static void sendEvent(String event, JSONArray jb) {
        if (verifier != null) {
            verifier.handleEvent(event, jb);
        }
    }

    public static boolean isEnabled() {
        if (verifier != null) {
            return verifier.isVerifyEnabled();
        }
        return false;
    }
}
