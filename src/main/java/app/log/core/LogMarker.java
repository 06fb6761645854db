/*
 * Marker interface with no members; types implementing it gain no methods.
 */
package app.log.core;

public interface LogMarker {
}
