/*
 * Holds one mutable static layout resource id that is shared across the whole process.
 */
package app.res;

public abstract class DefaultLayoutIds {
    public static int layoutId = 2131820615;
}
