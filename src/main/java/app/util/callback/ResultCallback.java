/*
 * Declares a one-method callback that takes a single untyped result.
 */
package app.util.callback;

public interface ResultCallback {
    void accept(Object result);
}
