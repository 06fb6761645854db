package com.prilelor.livevoice.utils;

/** Asks the owner of a dialog content view to close the dialog. */
public interface DismissCallback {
    void dismiss();
}
