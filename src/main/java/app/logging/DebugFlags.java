package app.logging;

/**
 * Abstract and holding only a static field, so it is never instantiated itself.
 */
public abstract class DebugFlags {

    // Disabled by default.
    public static boolean enabled = false;

}
