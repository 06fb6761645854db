/*
 * Names four edges and two axes that a slide can use.
 */
package app.ui.slider;

public enum Direction {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    VERTICAL,
    HORIZONTAL
}
