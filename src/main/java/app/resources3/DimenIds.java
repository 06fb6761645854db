/*
 * Groups three consecutive integer ids as static fields on a class that is never instantiated.
 */
package app.resources3;

/**
 * Dimension resource ids.
 */
public abstract class DimenIds {
    public static int dimenA = 2131165372;
    public static int dimenB = 2131165373;
    public static int dimenC = 2131165374;
}
