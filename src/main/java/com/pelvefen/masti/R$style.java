/*
 * Holds one int identifier, 2131886088, which matches the number in its field's name.
 */
package com.pelvefen.masti;

public final class R$style {
	public static int style2131886088 = 2131886088;
}
