/*
 * Holds a single public static integer id named themeAttr; the class is abstract, so it is read
 * without an instance.
 */
package app.resources3;

public abstract class AttrIds {

    public static int themeAttr = 2130969392;

}
