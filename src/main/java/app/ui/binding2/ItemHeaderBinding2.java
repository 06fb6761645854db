/*
 * Binds the four child views of the item-header layout to typed fields around a RelativeLayout
 * root. Only the three-argument inflate exists here, so callers must always supply a parent
 * argument. inflate passes the new root to bind. bind looks up the arrow, divider, title and icon
 * in that order and throws on the first one absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoMediumTextView;

import app.ui.binding2.ViewIds;
import app.ui.binding2.LayoutIds;

public final class ItemHeaderBinding2 implements ViewBinding {
    /**
     * Private; exposed through getRoot as the RelativeLayout that bind cast it to.
     */
    private final RelativeLayout rootView;

    public final ImageView arrowImage;

    public final ImageView iconImage;

    /**
     * Plain View, so bind does no cast on it.
     */
    public final View divider;

    public final RobotoMediumTextView titleText;

    private ItemHeaderBinding2(RelativeLayout rootView, ImageView arrowImage,
                               ImageView iconImage, View divider, RobotoMediumTextView titleText) {
        this.rootView = rootView;
        this.arrowImage = arrowImage;
        this.iconImage = iconImage;
        this.divider = divider;
        this.titleText = titleText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching and then calls addView itself when attachToParent is true; parent
     * must then be non-null.
     */
    public static ItemHeaderBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.itemHeader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order is arrow, divider, title, icon. If the divider and icon are both missing, the
     * divider's id is the one reported.
     */
    public static ItemHeaderBinding2 bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.headerArrowImage;
            ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }

            id = ViewIds.headerDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.headerTitleText;
            RobotoMediumTextView titleText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.headerIconImage;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // Arguments follow the constructor's order, not the lookup order. The root cast fails
            // with ClassCastException for a non-RelativeLayout root.
            return new ItemHeaderBinding2((RelativeLayout) rootView, arrowImage, iconImage, divider, titleText);
        }
        // Names the first missing view by its full resource name in the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
