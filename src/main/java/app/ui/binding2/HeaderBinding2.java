/*
 * Wraps a RelativeLayout room header with no bound children; bind only checks the root for null
 * and casts it.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The header of a room page. */
public final class HeaderBinding2 implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private HeaderBinding2(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderBinding2 bind(@NonNull View rootView) {
        // Fails at once with a NullPointerException named rootView; a root of another type fails
        // the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new HeaderBinding2((RelativeLayout) rootView);
    }
}
