/*
 * Holds one mutable static int value that other code reads.
 */
package app.theme;

public abstract class StyleRes {
    public static int defaultStyleRes = 0x7f11043b;
}
