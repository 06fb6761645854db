/*
 * Wraps an existing view whose root is a LinearLayout and exposes no child fields. There is no
 * inflate method, so callers pass a view they already hold.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The social bar of a room page. */
public final class ItemSocialBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ItemSocialBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSocialBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Null is rejected before the cast; any root that is not a LinearLayout throws
        // ClassCastException.
        return new ItemSocialBinding((LinearLayout) rootView);
    }
}
