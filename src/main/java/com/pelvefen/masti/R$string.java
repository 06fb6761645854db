/*
 * Holds eight int identifiers, each equal to the number in its field's name; they are static but
 * not final, so they are read at runtime.
 */
package com.pelvefen.masti;

public final class R$string {
	public static int string2131820580 = 2131820580;

	public static int string2131820588 = 2131820588;

	public static int string2131820620 = 2131820620;

	public static int string2131820900 = 2131820900;

	public static int string2131820943 = 2131820943;

	public static int string2131822109 = 2131822109;

	public static int string2131822414 = 2131822414;

	public static int string2131822415 = 2131822415;
}
