/*
 * Binds the player menu layout, whose root LinearLayout is also the menu_root view and which holds
 * one RecyclerView. bind takes the root as menuRoot directly instead of searching for it, then
 * looks up recycler_view, and if that is absent it throws a NullPointerException with the id's
 * resource name.
 */
package com.prilelor.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.R;

public final class AypPlayerMenuBinding implements ViewBinding {
    /**
     * Always the same object as rootView, since bind passes the root for both constructor
     * arguments.
     */
    @NonNull
    public final LinearLayout menuRoot;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;

    private AypPlayerMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout menuRoot, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.menuRoot = menuRoot;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent the inflated menu stays detached until the caller adds it to a hierarchy.
     */
    @NonNull
    public static AypPlayerMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AypPlayerMenuBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ayp_player_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AypPlayerMenuBinding bind(@NonNull View rootView) {
        // The root itself is the menu_root view, so it is cast rather than looked up; a root of
        // another type fails here before any lookup.
        LinearLayout menuRoot = (LinearLayout) rootView;
        int id = R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            return new AypPlayerMenuBinding((LinearLayout) rootView, menuRoot, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
