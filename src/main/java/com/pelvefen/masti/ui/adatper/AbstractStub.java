/*
 * Declares an empty abstract class that has no fields or methods.
 */
package com.pelvefen.masti.ui.adatper;

public abstract class AbstractStub {
}
