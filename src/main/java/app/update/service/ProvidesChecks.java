/*
 * Returns the value unchanged, or throws NullPointerException with a fixed message when it is
 * null.
 */
package app.update.service;

public abstract class ProvidesChecks {

    public static Object checkNotNullProvision(Object obj) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
