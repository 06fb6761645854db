/*
 * Holds eight color resource ids as non-final static ints, so other classes read their current
 * values at run time.
 */
package app.resources;

public abstract class ColorIds
{

	public static int color1 = 2131099653;
	public static int color2 = 2131099654;
	public static int color3 = 2131099667;
	public static int color4 = 2131099668;
	public static int color5 = 2131099670;
	public static int color6 = 2131099669;
	public static int color7 = 2131099671;
	public static int color8 = 2131099672;

}
