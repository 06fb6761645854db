/*
 * Inflates or binds a row whose RelativeLayout root has no bound children. Both inflate forms
 * build from the avatar_row_2 layout and hand the root to bind, which only checks it for null and
 * casts it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvefen.masti.R;

/** A charm-id goods row. */
public final class AvatarRowBinding2 implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private AvatarRowBinding2(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarRowBinding2 inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent and leaves the row detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AvatarRowBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets a given parent supply layout params;
        // attaching, when asked, is done by hand below.
        View root = inflater.inflate(R.layout.avatar_row_2, parent, false);
        // With attachToParent true, parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvatarRowBinding2 bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new AvatarRowBinding2((RelativeLayout) rootView);
    }
}
