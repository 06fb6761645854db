/*
 * Holds five style resource ids as non-final static ints.
 */
package app.resources;

public abstract class StyleIds
{

	public static int style1 = 2131886085;
	public static int style2 = 2131886382;
	public static int style3 = 2131886435;
	public static int style4 = 2131886447;
	public static int style5 = 2131886448;

}
