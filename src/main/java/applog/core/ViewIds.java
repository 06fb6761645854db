/*
 * Holds mutable static integer ids for a title view, a content view and an action view.
 */
package applog.core;

public abstract class ViewIds {

    public static int titleViewId = 0x7f090af8;
    public static int contentViewId = 0x7f090b0a;
    public static int actionViewId = 0x7f090b28;
}
