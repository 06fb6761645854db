package com.linecorp.linesdk;

/**
 * Stand-in for the BR class that the data-binding compiler generates in an Android build: the ids
 * of the bindable properties that the app's generated bindings (ui.databinding) name.
 */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
}
