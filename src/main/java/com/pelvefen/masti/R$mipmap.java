/*
 * Declares a class with no fields and no methods.
 */
package com.pelvefen.masti;

public final class R$mipmap {
}
