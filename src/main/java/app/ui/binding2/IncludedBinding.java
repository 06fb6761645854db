/*
 * Binds a RelativeLayout panel and its one status text, found once by bind; callers show or hide
 * the panel through getRoot and set the status through the field.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;

/** A panel that a page includes and shows or hides as a whole, with its status line. */
public final class IncludedBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The only child bound; it is looked up anywhere below the root.
     */
    @NonNull
    public final TextView statusText;

    private IncludedBinding(RelativeLayout rootView, TextView statusText) {
        this.rootView = rootView;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Has a single lookup, so it either returns a binding with statusText set or throws naming
     * that one id.
     */
    @NonNull
    public static IncludedBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.includedBinding_statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            // The cast requires a RelativeLayout root, or it throws ClassCastException.
            return new IncludedBinding((RelativeLayout) rootView, statusText);
        }
        // Reached only when statusText was not found; the message carries that view's resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
