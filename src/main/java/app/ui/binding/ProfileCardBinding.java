/*
 * Binds seven required children of a layout with a LinearLayout root: a circular avatar, a
 * RelativeLayout, a LinearLayout, an ImageView and three text views. inflate creates the tree
 * without attaching it, adds it to the parent when asked, then delegates to bind. bind resolves
 * each child by id in turn and assigns the id before each lookup, so a failure reports exactly
 * which view is missing. It returns a binding whose fields never change after construction.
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
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

public final class ProfileCardBinding implements ViewBinding {

    /**
     * Private, unlike the child fields; callers reach it through getRoot, which returns it typed
     * as LinearLayout.
     */
    private final LinearLayout rootView;

    public final CircleImageView avatar;

    public final RelativeLayout container;

    public final RobotoRegularTextView name;

    public final LinearLayout footer;

    public final RobotoMediumTextView title;

    public final ImageView badge;

    public final RobotoMediumTextView caption;

    /**
     * Private, so instances come only from bind, which reaches this call only after every child
     * lookup has returned non-null.
     */
    private ProfileCardBinding(LinearLayout rootView,
                               CircleImageView avatar,
                               RelativeLayout container,
                               RobotoRegularTextView name,
                               LinearLayout footer,
                               RobotoMediumTextView title,
                               ImageView badge,
                               RobotoMediumTextView caption) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.container = container;
        this.name = name;
        this.footer = footer;
        this.title = title;
        this.badge = badge;
        this.caption = caption;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ProfileCardBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent,
                                             boolean attachToParent) {
        // Same attach rule as the other inflate methods: false here, then addView when asked. The
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.o000O0o0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProfileCardBinding bind(View rootView) {
        // On the first missing child, id still holds that child's resource id.
        int id;
        // Up to seven lookups run. If, say, the footer lookup returns null, the avatar, container
        // and name have already been found, id equals R.id.oooo00o, and the remaining three
        // children are never searched.
        missingId: {
            id = R.id.Oooo0O0;
            CircleImageView avatar = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.o000Ooo;
            RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.o000o00o;
            RobotoRegularTextView name = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.oooo00o;
            LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.o00oOooo;
            RobotoMediumTextView title = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.o0OOOo;
            ImageView badge = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            // This id value also appears as the title id in AvatarTitleBinding. The lookup only
            // examines the tree under the rootView passed in, so whichever layout was inflated
            // decides what it finds.
            id = R.id.o0o00Oo0;
            RobotoMediumTextView caption = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            // The root cast comes after all lookups, so a correctly laid-out tree with a
            // non-LinearLayout root fails only at this point.
            return new ProfileCardBinding((LinearLayout) rootView, avatar, container, name, footer,
                    title, badge, caption);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException with the resource name, rather than
        // returning a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
