/*
 * Holds one mutable static integer id for a splash layout.
 */
package applog.core;

public abstract class LayoutIds {
    public static int splashLayoutId = 0x7f0c0080;
}
