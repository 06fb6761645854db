/*
 * Gives typed access to the views of the profileHeader layout, a RelativeLayout root holding ten
 * required children. inflate builds the tree from IdResources.profileHeader and passes its root to
 * bind. bind finds each child by id in order and stops at the first one absent; only after all ten
 * are found does it call the private constructor. Unlike CropProcessBinding, no child is wrapped
 * in a nested binding here, so each field is a plain view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileHeaderBinding implements ViewBinding {
    private final RelativeLayout root;

    /**
     * Found through ResourceIds2.iconImage, the same id that SwitchListBinding uses for its
     * iconImage field.
     */
    public final ImageView avatarImage;

    public final RelativeLayout contentLayout;

    public final RobotoMediumTextView nameText;

    public final TextView statusText;

    public final RobotoBoldTextView titleText;

    public final RobotoRegularTextView subtitleText;

    public final ImageView badgeImage;

    public final View dividerView;

    public final RobotoRegularTextView detailText;

    public final LinearLayout actionsLayout;

    /**
     * Private; bind calls it only after every lookup has returned non-null, so each public field
     * holds a real view.
     */
    private ProfileHeaderBinding(RelativeLayout root, ImageView avatarImage,
            RelativeLayout contentLayout, RobotoMediumTextView nameText, TextView statusText,
            RobotoBoldTextView titleText, RobotoRegularTextView subtitleText, ImageView badgeImage,
            View dividerView, RobotoRegularTextView detailText, LinearLayout actionsLayout) {
        this.root = root;
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.nameText = nameText;
        this.statusText = statusText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.badgeImage = badgeImage;
        this.dividerView = dividerView;
        this.detailText = detailText;
        this.actionsLayout = actionsLayout;
    }

    /**
     * Returns the root with its RelativeLayout type, sparing callers the cast that a plain View
     * would need.
     */
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Shortcut for inflating with no parent and nothing attached.
     */
    public static ProfileHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProfileHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates against parent without attaching, so the parent can supply layout params. The
        // add happens only when attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(IdResources.profileHeader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProfileHeaderBinding bind(View rootView) {
        int id;
        // id is assigned before each lookup, so when a null breaks out of this block, id still
        // names the view that was not found. The order is iconImage, contentLayout, nameText,
        // statusText, titleText, subtitleText, badgeImage, dividerView, detailText, actionsLayout.
        // If only detailText and actionsLayout are absent, the message names detailText.
        missingId: {
            id = ResourceIds2.iconImage;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ResourceIds2.contentLayout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds2.nameText;
            RobotoMediumTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ResourceIds2.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ResourceIds2.titleText;
            RobotoBoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.subtitleText;
            RobotoRegularTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds2.badgeImage;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = ResourceIds2.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = ResourceIds2.detailText;
            RobotoRegularTextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ResourceIds2.actionsLayout;
            LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionsLayout == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout, even when all ten
            // children were found.
            return new ProfileHeaderBinding((RelativeLayout) rootView, avatarImage, contentLayout, nameText, statusText, titleText, subtitleText, badgeImage, dividerView, detailText, actionsLayout);
        }
        // Reached only by a break. The int id becomes its full resource name, so the
        // NullPointerException message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
