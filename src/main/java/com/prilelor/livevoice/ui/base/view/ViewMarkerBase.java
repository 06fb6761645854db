/*
 * Abstract class with no members, so it adds no state or behavior to subclasses.
 */
package com.prilelor.livevoice.ui.base.view;

public abstract class ViewMarkerBase {
}
