/*
 * Empty abstract class with no members or behaviour.
 */
package app.floatview;

public abstract class FloatViewBase {
}
