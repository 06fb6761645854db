/*
 * Declares an empty abstract class with no fields or methods, so it serves only as a supertype.
 */
package com.prilelor.livevoice.ui.view.common;

public abstract class CommonBase {

}
