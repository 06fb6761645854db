/*
 * Declares a class whose only member is an empty public no-argument constructor.
 */
package com.pelvefen.masti;

public final class R$attr {
	public R$attr() {
	}
}
