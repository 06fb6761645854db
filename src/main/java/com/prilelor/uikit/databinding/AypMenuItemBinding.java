/*
 * Binds the menu item layout: inflate builds it and passes the root to bind, which finds the one
 * TextView with id text and wraps it with the root in a new instance. The root must be a
 * LinearLayout, and a missing text view makes bind throw a NullPointerException carrying the
 * resource name of that id.
 */
package com.prilelor.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.R;

public final class AypMenuItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView text;

    private AypMenuItemBinding(@NonNull LinearLayout rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AypMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AypMenuItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attaching is done by the next lines, so the
        // view handed to bind is always the item root.
        View root = inflater.inflate(R.layout.ayp_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AypMenuItemBinding bind(@NonNull View rootView) {
        int id = R.id.text;
        // A view with id text but another class fails this cast with ClassCastException.
        TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (text != null) {
            return new AypMenuItemBinding((LinearLayout) rootView, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
