/*
 * An empty abstract class that declares nothing and does nothing by itself.
 */
package app.trace;

public abstract class ReservedBase {
}
