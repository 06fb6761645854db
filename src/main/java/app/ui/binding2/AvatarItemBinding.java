/*
 * Wraps a layout whose root is a LinearLayout and gives typed access to five required child views.
 * inflate builds the layout from IdResources.avatarItemLayout, attaches it on request and passes
 * it to bind. bind looks the children up by ResourceIds2 ids in a fixed order and either builds
 * the binding or throws. Nothing changes after construction: every field is final and set once.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class AvatarItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RobotoRegularTextView avatar;

    public final View divider;

    public final LinearLayout parent;

    public final CircleImageView subtitle;

    public final NenoRobotoRegularTextView title;

    /**
     * Arguments arrive in bind's lookup order: itemText becomes avatar, itemDivider becomes
     * divider, itemContainer becomes parent, itemAvatar becomes subtitle and itemLabel becomes
     * title.
     */
    private AvatarItemBinding(LinearLayout linearLayout, RobotoRegularTextView robotoRegularTextView, View view, LinearLayout linearLayout2, CircleImageView circleImageView, NenoRobotoRegularTextView nenoRobotoRegularTextView) {
        this.rootView = linearLayout;
        this.avatar = robotoRegularTextView;
        this.divider = view;
        this.parent = linearLayout2;
        this.subtitle = circleImageView;
        this.title = nenoRobotoRegularTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static AvatarItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Because attachToRoot is false, the parent only lends layout parameters, and attaching
        // happens by hand below; so z may be true only when viewGroup is non-null.
        View view = layoutInflater.inflate(IdResources.avatarItemLayout, viewGroup, false);
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static AvatarItemBinding bind(View view) {
        // id always holds the last looked-up view id, so a missing view is reported by its own id
        int id = ResourceIds2.itemText;
        RobotoRegularTextView robotoRegularTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
        if (robotoRegularTextView != null) {
            id = ResourceIds2.itemDivider;
            View childViewById = ViewBindings.findChildViewById(view, id);
            if (childViewById != null) {
                id = ResourceIds2.itemContainer;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = ResourceIds2.itemAvatar;
                    CircleImageView circleImageView = (CircleImageView) ViewBindings.findChildViewById(view, id);
                    if (circleImageView != null) {
                        id = ResourceIds2.itemLabel;
                        NenoRobotoRegularTextView nenoRobotoRegularTextView = (NenoRobotoRegularTextView) ViewBindings.findChildViewById(view, id);
                        if (nenoRobotoRegularTextView != null) {
                            // The root is cast only after all five children are found, so a root
                            // of another type fails with ClassCastException, not with the
                            // missing-view exception.
                            return new AvatarItemBinding((LinearLayout) view, robotoRegularTextView, childViewById, linearLayout, circleImageView, nenoRobotoRegularTextView);
                        }
                    }
                }
            }
        }
        // For example, if itemAvatar is absent, the message names itemAvatar and itemLabel is
        // never queried.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
