package app.share;

/**
 * Passed to ShareParams2.share. Every caller shares without one (shareSafely passes null), so it
 * declares nothing to call back.
 */
public interface ShareCallback {
}
