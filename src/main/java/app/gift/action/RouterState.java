/*
 * Holds two process-wide static values, a readiness flag starting false and a last URL starting
 * empty, behind plain getters and setters with no synchronization.
 */
package app.gift.action;

public abstract class RouterState {

    private static boolean ready;
    private static String lastUrl = "";

    public static boolean getReady() {
        return ready;
    }

    public static String getLastUrl() {
        return lastUrl;
    }

    public static void setReady(boolean stateReady) {
        ready = stateReady;
    }

    public static void setLastUrl(String url) {
        lastUrl = url;
    }
}
