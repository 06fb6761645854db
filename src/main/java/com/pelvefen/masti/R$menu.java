/*
 * Holds two int identifiers, each equal to the number in its field's name.
 */
package com.pelvefen.masti;

public final class R$menu {
  public static int menu2131558400 = 2131558400;
  
  public static int menu2131558401 = 2131558401;
}
