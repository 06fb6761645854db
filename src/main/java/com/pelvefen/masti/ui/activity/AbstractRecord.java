/*
 * Empty abstract base class with no members, fields or methods to inherit.
 */
package com.pelvefen.masti.ui.activity;

public abstract class AbstractRecord {
}
