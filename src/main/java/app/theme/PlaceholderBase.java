/*
 * An empty abstract class with no members and no behaviour of its own.
 */
package app.theme;

public abstract class PlaceholderBase {
}
