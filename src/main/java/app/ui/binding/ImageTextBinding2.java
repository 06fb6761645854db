/*
 * Binds five required children of a layout with a LinearLayout root: two ImageViews, a
 * RelativeLayout and two text views. Only the three-argument inflate is offered, so callers always
 * give a parent and an attach flag. inflate builds the tree and passes its root to bind. bind
 * resolves the children in declaration order and builds the binding only after all five lookups
 * succeed. The first null lookup ends the search with an exception naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

public final class ImageTextBinding2 implements ViewBinding {

    /**
     * Private and reached through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    private final LinearLayout rootView;

    public final ImageView icon;

    public final RelativeLayout container;

    public final ImageView badge;

    public final RobotoRegularTextView subtitle;

    public final RobotoMediumTextView title;

    private ImageTextBinding2(LinearLayout rootView,
                              ImageView icon,
                              RelativeLayout container,
                              ImageView badge,
                              RobotoRegularTextView subtitle,
                              RobotoMediumTextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.container = container;
        this.badge = badge;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ImageTextBinding2 inflate(LayoutInflater inflater,
                                            ViewGroup parent,
                                            boolean attachToParent) {
        // The tree is inflated without attaching and added below only when the flag is set. A null
        // parent is allowed only with attachToParent false, since addView would otherwise throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.o0000oO0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageTextBinding2 bind(View rootView) {
        // On the first missing child, id still holds that child's resource id.
        int id;
        // Lookups run in a fixed order, so when several children are missing only the first in
        // that order is reported. For example, with both badge and title absent, id holds
        // R.id.o0Oo00o0 when the break happens, and the title is never looked up.
        missingId: {
            id = R.id.o0OOooo0;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.o0OOooo;
            RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.o0Oo00o0;
            ImageView badge = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.o0Oo0;
            RobotoRegularTextView subtitle = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.o0ooO0O0;
            RobotoMediumTextView title = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast assumes the given root is a LinearLayout. A root of another type throws
            // ClassCastException here, even after all five children were found.
            return new ImageTextBinding2((LinearLayout) rootView, icon, container, badge, subtitle,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
