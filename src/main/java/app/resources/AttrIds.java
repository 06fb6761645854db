/*
 * Holds attribute resource ids as public static int fields for other classes to read; nothing here
 * runs beyond static initialization.
 */
package app.resources;

/**
 * Abstract and made only of static fields, so it is never instantiated. The fields are not final,
 * so each read fetches the current stored value rather than a compile-time copy.
 */
public abstract class AttrIds
{

	/**
	 * Each value is a plain literal, so these fields are not linked to the arrays in EnumValueIds.
	 * If one changes, any matching array entry must be updated by hand, for example attr1's
	 * 2130968608 at position 31 of styleable15.
	 */
	public static int attr1 = 2130968608;
	public static int attr2 = 2130968580;
	public static int attr3 = 2130968581;
	public static int attr4 = 2130968583;
	public static int attr5 = 2130968587;
	public static int attr6 = 2130968601;
	public static int attr7 = 2130968588;
	public static int attr8 = 2130968605;
	public static int attr9 = 2130968607;
	public static int attr10 = 2130968614;
	public static int attr11 = 2130968615;
	public static int attr12 = 2130968616;
	public static int attr13 = 2130968715;
	public static int attr14 = 2130968651;
	public static int attr15 = 2130968739;
	public static int attr16 = 2130968795;
	public static int attr17 = 2130968799;
	public static int attr18 = 2130968797;
	public static int attr19 = 2130968800;
	public static int attr20 = 2130968929;
	public static int attr21 = 2130968803;
	public static int attr22 = 2130968801;
	public static int attr23 = 2130968807;
	public static int attr24 = 2130968881;
	public static int attr25 = 2130969095;
	public static int attr26 = 2130968934;
	public static int attr27 = 2130969233;
	public static int attr28 = 2130969326;
	public static int attr29 = 2130969234;
	public static int attr30 = 2130969354;
	public static int attr31 = 2130969383;
	public static int attr32 = 2130969441;
	public static int attr33 = 2130969385;
	public static int attr34 = 2130969412;
	public static int attr35 = 2130969413;
	public static int attr36 = 2130969474;
	public static int attr37 = 2130969539;
	public static int attr38 = 2130969581;
	public static int attr39 = 2130969580;

}
