/*
 * Binds nine required children of a row layout with a LinearLayout root. They include two plain
 * View fields, a RoundImageView, an AppCompatCheckBox and several text views. The one-argument
 * inflate defers to the three-argument one, which inflates the tree, attaches it when asked and
 * hands it to bind. bind assigns each id before its lookup, working in a fixed order. It either
 * returns the complete binding or throws, naming the first id whose lookup returned null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.view.RoundImageView;
import com.prilelor.uikit.textview.RobotoMediumTextView;

public final class SelectableRowBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final LinearLayout container;

    /**
     * Typed as plain View, so bind needs no cast for it and accepts any view type under that id;
     * the same holds for separator.
     */
    public final View divider;

    public final RoundImageView avatar;

    public final TextView primaryText;

    public final TextView secondaryText;

    public final View separator;

    public final AppCompatCheckBox checkBox;

    public final TextView timeText;

    public final RobotoMediumTextView headline;

    /**
     * Parameter order mirrors the lookup order in bind, which passes each resolved child straight
     * through.
     */
    private SelectableRowBinding(LinearLayout rootView,
                                 LinearLayout container,
                                 View divider,
                                 RoundImageView avatar,
                                 TextView primaryText,
                                 TextView secondaryText,
                                 View separator,
                                 AppCompatCheckBox checkBox,
                                 TextView timeText,
                                 RobotoMediumTextView headline) {
        this.rootView = rootView;
        this.container = container;
        this.divider = divider;
        this.avatar = avatar;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.separator = separator;
        this.checkBox = checkBox;
        this.timeText = timeText;
        this.headline = headline;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SelectableRowBinding inflate(LayoutInflater inflater) {
        // With a null parent, the inflater has nothing to derive layout params from, so the root
        // carries none until it is added to a parent later.
        return inflate(inflater, null, false);
    }

    public static SelectableRowBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent,
                                               boolean attachToParent) {
        // The root is inflated unattached and added only under the flag. Passing attachToParent
        // true with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.o000OoOo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectableRowBinding bind(View rootView) {
        // On the first missing child, id still holds that child's resource id.
        int id;
        missingId: {
            id = R.id.o000Ooo;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.o000ooo0;
            // findChildViewById already returns a View, so only presence is checked here. A view
            // of any class satisfies this step.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.o00o0oOO;
            RoundImageView avatar = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.o0O000;
            TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.o0O000Oo;
            TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = R.id.o0O0Oooo;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            // The same id value serves as AvatarTitleBinding's container. Because the search
            // covers only the tree under this rootView, the cast to AppCompatCheckBox holds only
            // if this layout's view with that id is a check box.
            id = R.id.o0Oo00oo;
            AppCompatCheckBox checkBox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.o0OoOOO;
            TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // Ninth and last lookup. A null here reports R.id.o0oOOOoo after the eight earlier
            // children were already found.
            id = R.id.o0oOOOoo;
            RobotoMediumTextView headline = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (headline == null) {
                break missingId;
            }

            // With all nine lookups successful, the root cast to LinearLayout is the only
            // remaining step that can fail.
            return new SelectableRowBinding((LinearLayout) rootView, container, divider, avatar,
                    primaryText, secondaryText, separator, checkBox, timeText, headline);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
