/*
 * Holds int identifiers, and each one equals the number in its field's name. The fields are static
 * but not final, so readers fetch their values at runtime.
 */
package com.pelvefen.masti;

public final class R$color {

    public static int color2131099682 = 2131099682;

    public static int color2131099689 = 2131099689;

    public static int color2131099692 = 2131099692;

    public static int color2131099706 = 2131099706;

    public static int color2131099721 = 2131099721;

    public static int color2131099776 = 2131099776;

    public static int color2131099790 = 2131099790;

    public static int color2131099820 = 2131099820;

    public static int color2131099841 = 2131099841;

    public static int color2131099845 = 2131099845;

    public static int color2131100106 = 2131100106;

    public static int color2131100110 = 2131100110;

    /**
     * Listed last, yet 2131099704 is smaller than every field from 2131099706 onward, so field
     * order in this class does not follow value.
     */
    public static int color2131099704 = 2131099704;
}
