/*
 * Wraps an already inflated view that holds an image and a count text. Both children are looked up
 * once by id and kept as final fields. There is no inflate method, so the caller must supply the
 * view.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;

/** The guest count of an online-user list: icon and count. */
public final class IncludedUserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView countText;

    private IncludedUserBinding(LinearLayout rootView, ImageView iconImage, TextView countText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.countText = countText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedUserBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves the missing view's id for the message
        // below. The icon is checked first, so when both children are missing the icon's id is the
        // one reported.
        missingId: {
            id = R.id.includedUserBinding_iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = R.id.includedUserBinding_countText;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }
            // The root is cast only after both children are found, so a root that is not a
            // LinearLayout throws ClassCastException here.
            return new IncludedUserBinding((LinearLayout) rootView, iconImage, countText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
