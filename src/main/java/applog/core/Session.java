/*
 * Declares an empty interface; AppLog.getSession always returns null for it.
 */
package applog.core;

public interface Session {
}
