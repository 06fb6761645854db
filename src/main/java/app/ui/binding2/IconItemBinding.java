/*
 * Binds a RelativeLayout row that holds one ImageView found under the icon id. The binding comes
 * either from inflating the icon_item layout or from wrapping a view that already exists. inflate
 * always inflates detached, optionally adds the root to parent, then goes through bind, which
 * throws at once if the child is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView icon;

    private IconItemBinding(RelativeLayout rootView, ImageView icon) {
        this.rootView = rootView;
        this.icon = icon;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static IconItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater use parent for layout params
        // without adding the view; attaching happens by hand below, so parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(IdResources.icon_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static IconItemBinding bind(View rootView) {
        int id = ResourceIds2.icon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        // A null result means no child carries the icon id, so the resource name of that id goes
        // into the message rather than leaving a null field.
        if (icon == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the root to be a RelativeLayout; any other root type throws
        // ClassCastException here.
        return new IconItemBinding((RelativeLayout) rootView, icon);
    }
}
