/*
 * Holds layout resource ids as non-final static ints. Values follow neither field order nor a
 * fixed step: layout1 to layout21 lie within 2131492864 to 2131492891, so no field can be computed
 * from its neighbours.
 */
package app.resources;

public abstract class LayoutIds
{

	public static int layout1 = 2131492877;
	public static int layout2 = 2131492864;
	public static int layout3 = 2131492866;
	public static int layout4 = 2131492867;
	public static int layout5 = 2131492869;
	public static int layout6 = 2131492871;
	public static int layout7 = 2131492870;
	public static int layout8 = 2131492875;
	public static int layout9 = 2131492876;
	public static int layout10 = 2131492878;
	public static int layout11 = 2131492879;
	public static int layout12 = 2131492880;
	public static int layout13 = 2131492882;
	public static int layout14 = 2131492881;
	public static int layout15 = 2131492883;
	public static int layout16 = 2131492885;
	public static int layout17 = 2131492887;
	public static int layout18 = 2131492886;
	public static int layout19 = 2131492888;
	public static int layout20 = 2131492891;
	public static int layout21 = 2131492889;
	/**
	 * This value is 807 above the largest of the other layout fields, well outside their cluster.
	 */
	public static int layout22 = 2131493698;

}
