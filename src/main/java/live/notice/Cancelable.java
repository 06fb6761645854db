/*
 * Contract with a single method that reports whether the implementer may be cancelled.
 */
package live.notice;

public interface Cancelable {
    boolean isCancelable();
}
