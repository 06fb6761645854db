package app.ui.base;

import android.view.View;

/** A binding of one inflated layout: its root view and the children it looked up. */
public interface BindingRoot {
    View getRoot();
}
