/*
 * Binds a layout whose root is a RelativeLayout holding three named views: two ImageViews and a
 * nested RelativeLayout. The inflate overloads build the tree from
 * IdResources.relative_image_layout and pass it to bind. bind resolves all three IDs before any
 * binding object is created.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class RelativeImageBinding implements ViewBinding {
    private final RelativeLayout root;

    public final ImageView badge;

    public final ImageView icon;

    /**
     * The nested RelativeLayout found by relative_image_container. It is a child view, separate
     * from the root that getRoot returns.
     */
    public final RelativeLayout container;

    /**
     * bottom fills badge and avatar fills icon. container sits between them in the parameter list,
     * the same order in which bind looks up the IDs.
     */
    private RelativeImageBinding(
            RelativeLayout root,
            ImageView bottom,
            RelativeLayout container,
            ImageView avatar
    ) {
        this.root = root;
        this.badge = bottom;
        this.container = container;
        this.icon = avatar;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }

    public static RelativeImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RelativeImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the inflated root, not the parent, is what gets bound.
        // The parent is used only for layout params, and it must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(IdResources.relative_image_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A null result from ViewBindings.findChildViewById counts as a missing view, and the first one found stops
     * binding with a NullPointerException naming that resource. The view must itself be a
     * RelativeLayout, or the final cast throws.
     */
    public static RelativeImageBinding bind(View view) {
        final int id0 = ResourceIds2.relative_image_badge;
        final ImageView bottom = (ImageView) ViewBindings.findChildViewById(view, id0);
        if (bottom == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id0);
            throw new NullPointerException(message);
        }

        final int id1 = ResourceIds2.relative_image_container;
        final RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(view, id1);
        if (container == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id1);
            throw new NullPointerException(message);
        }

        final int id2 = ResourceIds2.relative_image_icon;
        final ImageView avatar = (ImageView) ViewBindings.findChildViewById(view, id2);
        if (avatar == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id2);
            throw new NullPointerException(message);
        }

        // Both ImageView arguments share a type, so swapping bottom and avatar would compile and
        // cross badge with icon.
        return new RelativeImageBinding((RelativeLayout) view, bottom, container, avatar);
    }
}
