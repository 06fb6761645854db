/*
 * Gives typed access to the views of one inflated form layout, so callers do not look each view up
 * themselves. The static inflate methods inflate the layout and pass its root to bind. bind finds
 * each required child by id in a fixed order and casts it, then either builds the binding or
 * throws an exception naming the first id it could not find. The private constructor only stores
 * what bind found, and getRoot returns the root that was passed in, so every field points into
 * that one view tree.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

/**
 * All fields are final and set once in the constructor, so a binding stays tied to the tree it was
 * built from. Working with a new tree means calling bind or inflate again.
 */
public final class FormBinding implements ViewBinding {
    /**
     * This is the view handed to bind. It stays private and is reachable only through getRoot,
     * typed as RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView actionIcon;

    @NonNull
    public final RobotoRegularTextView labelText;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final RobotoRegularTextView countText;

    @NonNull
    public final ImageView clearButton;

    @NonNull
    public final View separator;

    public final View divider;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final RobotoRegularTextView hintText;

    @NonNull
    public final RobotoRegularTextView errorText;

    @NonNull
    public final RobotoRegularTextView subtitleText;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final RelativeLayout footerLayout;

    /**
     * Set from the footerLayout argument, so headerLayout and footerLayout are the same
     * RelativeLayout instance.
     */
    public final RelativeLayout headerLayout;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final NestedScrollView contentContainer;

    @NonNull
    public final RobotoRegularTextView footerText;

    @NonNull
    public final EditText secondaryInput;

    @NonNull
    public final RobotoRegularTextView titleText;

    @NonNull
    public final LinearLayout titleLayout;

    /**
     * Being private, it can only be reached through bind, which has already checked every argument
     * for null; the constructor itself checks nothing.
     */
    private FormBinding(
        @NonNull RelativeLayout rootView,
        @NonNull ImageView actionIcon,
        @NonNull RobotoRegularTextView labelText,
        @NonNull EditText inputField,
        @NonNull ImageView leftIcon,
        @NonNull RelativeLayout contentLayout,
        @NonNull RobotoRegularTextView countText,
        @NonNull ImageView clearButton,
        @NonNull View separator,
        @NonNull LinearLayout bottomLayout,
        @NonNull RobotoRegularTextView hintText,
        @NonNull RobotoRegularTextView errorText,
        @NonNull RobotoRegularTextView subtitleText,
        @NonNull ImageView avatarImage,
        @NonNull RelativeLayout footerLayout,
        @NonNull ImageView rightIcon,
        @NonNull NestedScrollView contentContainer,
        @NonNull RobotoRegularTextView footerText,
        @NonNull EditText secondaryInput,
        @NonNull RobotoRegularTextView titleText,
        @NonNull LinearLayout titleLayout
    ) {
        this.rootView = rootView;
        this.actionIcon = actionIcon;
        this.labelText = labelText;
        this.inputField = inputField;
        this.leftIcon = leftIcon;
        this.contentLayout = contentLayout;
        this.countText = countText;
        this.clearButton = clearButton;
        this.separator = separator;
        // Second reference to the separator view; no separate id is looked up for it.
        this.divider = separator;
        this.bottomLayout = bottomLayout;
        this.hintText = hintText;
        this.errorText = errorText;
        this.subtitleText = subtitleText;
        this.avatarImage = avatarImage;
        this.footerLayout = footerLayout;
        // Second reference to the footerLayout view.
        this.headerLayout = footerLayout;
        this.rightIcon = rightIcon;
        this.contentContainer = contentContainer;
        this.footerText = footerText;
        this.secondaryInput = secondaryInput;
        this.titleText = titleText;
        this.titleLayout = titleLayout;
    }

    /**
     * Meets the ViewBinding contract. The return type is narrowed to RelativeLayout because bind
     * cast the root before constructing.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up twenty required children below rootView. Each id is stored in id before its lookup,
     * so when a lookup returns null the break leaves id holding exactly the missing one. Lookups
     * run in order and stop at the first null: if both labelText and countText were absent, the
     * message names labelText only. A child whose real type differs from its cast throws
     * ClassCastException instead.
     */
    @NonNull
    public static FormBinding bind(@NonNull View rootView) {
        int id;
        // Any break in this labeled block skips the return and falls through to the error path
        // after it. Reaching the return therefore means every lookup succeeded.
        missingId: {
            id = ResourceIds2.actionIcon;
            ImageView actionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            id = ResourceIds2.labelText;
            RobotoRegularTextView labelText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ResourceIds2.inputField;
            EditText inputField = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = ResourceIds2.leftIcon;
            ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = ResourceIds2.contentLayout;
            RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds2.countText;
            RobotoRegularTextView countText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = ResourceIds2.clearButton;
            ImageView clearButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            id = ResourceIds2.separator;
            // Kept as a plain View with no cast, so a view of any type carrying this id is
            // accepted.
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = ResourceIds2.bottomLayout;
            LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ResourceIds2.hintText;
            RobotoRegularTextView hintText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ResourceIds2.errorText;
            RobotoRegularTextView errorText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = ResourceIds2.subtitleText;
            RobotoRegularTextView subtitleText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds2.avatarImage;
            ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ResourceIds2.footerLayout;
            RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ResourceIds2.rightIcon;
            ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = ResourceIds2.contentContainer;
            NestedScrollView contentContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = ResourceIds2.footerText;
            RobotoRegularTextView footerText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = ResourceIds2.secondaryInput;
            EditText secondaryInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (secondaryInput == null) {
                break missingId;
            }

            id = ResourceIds2.titleText;
            RobotoRegularTextView titleText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.titleLayout;
            LinearLayout titleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            // rootView is cast only here, after all children were found. A missing child is
            // therefore reported before a root that is not a RelativeLayout fails the cast.
            return new FormBinding((RelativeLayout) rootView, actionIcon, labelText, inputField,
                leftIcon, contentLayout, countText, clearButton, separator, bottomLayout, hintText,
                errorText, subtitleText, avatarImage, footerLayout, rightIcon, contentContainer,
                footerText, secondaryInput, titleText, titleLayout);
        }
        // Turns the numeric id left by the break into its resource name, so the message is
        // readable. getResourceName throws Resources.NotFoundException if the id is not a known
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent and does not attach. Without a parent the inflater cannot build
     * layout params for the root, so the root's layout attributes are not applied until a caller
     * adds it to a container.
     */
    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The layout is always inflated with attach set to false, so the call returns the layout's
        // own root, which is what bind expects. The parent, when given, still supplies matching
        // layout params.
        View root = inflater.inflate(IdResources.view_form_viewer, parent, false);
        // Attaching by hand keeps root pointing at the inflated view. When attachToParent is true
        // the caller must pass a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attachment, so if an id is missing the exception is thrown with the view
        // already added to parent.
        return bind(root);
    }
}
