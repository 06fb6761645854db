/*
 * Gives typed access to the views of a list layout, including an included sub-layout wrapped in
 * its own IncludedBinding. inflate creates the tree and passes its root to bind. bind looks up
 * eleven required children in order, hands the included view to IncludedBinding.bind, and then
 * either constructs the binding or throws naming the first missing id. Five public fields are
 * second names: the constructor points each at a view already held by another field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class ListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LoadMoreRecyclerView listContainer;

    /**
     * Same object as listContainer; it is set in the constructor and never looked up separately.
     */
    public final LoadMoreRecyclerView listView;

    @NonNull
    public final ImageView leftIcon;

    /**
     * Same ImageView as leftIcon.
     */
    public final ImageView iconImage;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final RobotoRegularTextView toolbarTitle;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final RobotoRegularTextView emptyText;

    /**
     * Same text view as emptyText.
     */
    public final RobotoRegularTextView messageText;

    /**
     * Holds the nested binding object rather than a View, so the included layout's views are
     * reached through it.
     */
    @NonNull
    public final IncludedBinding toolbarMember;

    /**
     * Same IncludedBinding instance as toolbarMember.
     */
    public final IncludedBinding toolbarInclude;

    @NonNull
    public final RelativeLayout contentContainer;

    /**
     * Same RelativeLayout as contentContainer.
     */
    public final RelativeLayout headerLayout;

    @NonNull
    public final RobotoRegularTextView titleText;

    @NonNull
    public final LinearLayout titleLayout;

    /**
     * Only stores its arguments and fills the alias fields from them; bind has already verified
     * that each argument is non-null.
     */
    private ListBinding(
        @NonNull RelativeLayout rootView,
        @NonNull LoadMoreRecyclerView listContainer,
        @NonNull ImageView leftIcon,
        @NonNull LinearLayout bottomLayout,
        @NonNull View divider,
        @NonNull RobotoRegularTextView toolbarTitle,
        @NonNull ImageView rightIcon,
        @NonNull RobotoRegularTextView emptyText,
        @NonNull IncludedBinding toolbarMember,
        @NonNull RelativeLayout contentContainer,
        @NonNull RobotoRegularTextView titleText,
        @NonNull LinearLayout titleLayout
    ) {
        this.rootView = rootView;
        this.listContainer = listContainer;
        this.listView = listContainer;
        this.leftIcon = leftIcon;
        this.iconImage = leftIcon;
        this.bottomLayout = bottomLayout;
        this.divider = divider;
        this.toolbarTitle = toolbarTitle;
        this.rightIcon = rightIcon;
        this.emptyText = emptyText;
        this.messageText = emptyText;
        this.toolbarMember = toolbarMember;
        this.toolbarInclude = toolbarMember;
        this.contentContainer = contentContainer;
        this.headerLayout = contentContainer;
        this.titleText = titleText;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Uses the same labeled-block scheme as the other bindings. id is set before each lookup, so
     * the error path reports the first id that returned null, and no later ids are looked up once
     * one is missing.
     */
    @NonNull
    public static ListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds2.listContainer;
            LoadMoreRecyclerView listContainer = (LoadMoreRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }

            id = ResourceIds2.leftIcon;
            ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = ResourceIds2.bottomLayout;
            LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ResourceIds2.divider;
            // Plain View with no cast, so any view type with this id is accepted.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds2.toolbarTitle;
            RobotoRegularTextView toolbarTitle = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = ResourceIds2.rightIcon;
            ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = ResourceIds2.emptyText;
            RobotoRegularTextView emptyText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ResourceIds2.toolbarMember;
            // Looked up as a plain View because this id marks the root of the included layout. Its
            // typed children are bound on the following line.
            View toolbarMember = ViewBindings.findChildViewById(rootView, id);
            if (toolbarMember == null) {
                break missingId;
            }
            // Runs before contentContainer, titleText and titleLayout are looked up, so anything
            // this call throws surfaces ahead of a later missing id.
            IncludedBinding toolbarMemberBinding = IncludedBinding.bind(toolbarMember);

            id = ResourceIds2.contentContainer;
            RelativeLayout contentContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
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

            // rootView is cast to RelativeLayout only after every child lookup and the nested bind
            // have succeeded.
            return new ListBinding((RelativeLayout) rootView, listContainer, leftIcon, bottomLayout,
                divider, toolbarTitle, rightIcon, emptyText, toolbarMemberBinding, contentContainer,
                titleText, titleLayout);
        }
        // Converts the id left by the break into its resource name for the message. An unknown id
        // makes getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The layout is inflated without attaching, so root is the layout's own root, and it is
        // added manually below. A non-null parent is required when attachToParent is true.
        View root = inflater.inflate(IdResources.view_form_viewer_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
