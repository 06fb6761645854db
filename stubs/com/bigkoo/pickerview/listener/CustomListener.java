// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: the members the app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called with the custom layout once it is inflated, so the caller can wire its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
