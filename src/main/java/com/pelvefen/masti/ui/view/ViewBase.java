/*
 * Abstract class that declares nothing; subclasses gain only Object's members.
 */
package com.pelvefen.masti.ui.view;

public abstract class ViewBase {
}
