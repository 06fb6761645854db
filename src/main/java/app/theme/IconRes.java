/*
 * Holds three mutable static int values that other code reads.
 */
package app.theme;

public abstract class IconRes {
    public static int badgeIconRes = 0x7f08014f;
    public static int chatIconRes = 0x7f080406;
    public static int defaultIconRes = 0x7f0806bd;
}
