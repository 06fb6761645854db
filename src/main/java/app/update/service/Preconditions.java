/*
 * Null check that returns the value or throws NullPointerException with the given message.
 */
package app.update.service;

public abstract class Preconditions {

    public static Object checkNotNull(Object obj, Object obj2) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException((String) obj2);
    }
}
