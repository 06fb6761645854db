/*
 * Holds ten drawable resource ids as non-final static ints. Field numbering does not follow value
 * order: drawable1 is larger than drawable2 through drawable9.
 */
package app.resources;

public abstract class DrawableIds
{

	public static int drawable1 = 2131165517;
	public static int drawable2 = 2131165206;
	public static int drawable3 = 2131165207;
	public static int drawable4 = 2131165225;
	public static int drawable5 = 2131165226;
	public static int drawable6 = 2131165239;
	public static int drawable7 = 2131165238;
	public static int drawable8 = 2131165514;
	public static int drawable9 = 2131165515;
	public static int drawable10 = 2131165518;

}
