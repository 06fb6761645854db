/*
 * Wraps a LinearLayout root that has no bound children; bind only checks and casts it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The footer of a tabbed pager. */
public final class ItemFooterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ItemFooterBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFooterBinding bind(@NonNull View rootView) {
        // An explicit check gives a NullPointerException named rootView at once; a root of another
        // type fails the cast below instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ItemFooterBinding((LinearLayout) rootView);
    }
}
