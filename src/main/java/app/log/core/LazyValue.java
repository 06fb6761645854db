/*
 * Caches the first non-null result of a subclass's create. Later get calls return it and ignore
 * their arguments, while a null result leaves create to run again.
 */
package app.log.core;

public abstract class LazyValue {
    public volatile Object value;

    // Double-checked lazy initialisation of the value.
    public final Object get(Object... objArr) {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create(objArr);
                }
            }
        }
        return value;
    }

    public abstract Object create(Object... objArr);
}
