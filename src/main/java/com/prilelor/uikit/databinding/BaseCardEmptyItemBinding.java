/*
 * Binds the empty card item layout, exposing its LinearLayout root and a divider child. inflate
 * builds the layout and passes the root to bind, which finds the divider by id and throws a
 * NullPointerException naming that id if it is absent.
 */
package com.prilelor.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.R;

public final class BaseCardEmptyItemBinding implements ViewBinding {
    /**
     * Typed as plain View, so bind accepts any widget class under the divider id without a cast.
     */
    @NonNull
    public final View divider;
    @NonNull
    private final LinearLayout rootView;

    private BaseCardEmptyItemBinding(@NonNull LinearLayout rootView, @NonNull View divider) {
        this.rootView = rootView;
        this.divider = divider;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static BaseCardEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BaseCardEmptyItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.base_card_empty_item, parent, false);
        // With attachToParent true, parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BaseCardEmptyItemBinding bind(@NonNull View rootView) {
        int id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            // The root must be a LinearLayout, or this cast throws ClassCastException even though
            // the divider was found.
            return new BaseCardEmptyItemBinding((LinearLayout) rootView, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
