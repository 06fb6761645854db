/*
 * Produces a binding for R.layout.item_recharge_type that holds only its RelativeLayout root. The
 * root is either freshly inflated through the overloads or handed directly to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvefen.masti.R;

/** A recharge method. */
public final class ItemRechargeTypeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private ItemRechargeTypeBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRechargeTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the root's layout params from XML are not applied at this
        // point.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRechargeTypeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_recharge_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRechargeTypeBinding bind(@NonNull View rootView) {
        // Null is rejected with a NullPointerException naming rootView; the cast below then
        // demands a RelativeLayout.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ItemRechargeTypeBinding((RelativeLayout) rootView);
    }
}
