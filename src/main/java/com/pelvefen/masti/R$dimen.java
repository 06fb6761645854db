/*
 * Holds two int identifiers, each equal to the number in its field's name.
 */
package com.pelvefen.masti;

public final class R$dimen {
  public static int dimen2131165386 = 2131165386;
  
  public static int dimen2131165387 = 2131165387;
}
