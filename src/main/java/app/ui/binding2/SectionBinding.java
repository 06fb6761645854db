/*
 * A typed holder for the views of the section dialog layout, created from a fresh inflation or
 * from an existing view tree. Both inflate entry points end in bind, which looks up each required
 * child by id in a fixed order. It also builds nested bindings for two included sub-layouts and
 * passes everything to the private constructor. A missing id stops the lookups and throws with
 * that id's resource name, so a returned binding has every field set and its root is always a
 * RelativeLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.ui.binding2.LayoutIds;
import app.ui.binding2.ViewIds;

public final class SectionBinding implements ViewBinding {
    /**
     * All fields are final and assigned once in the constructor, and bind never builds a binding
     * with a null among them.
     */
    @NonNull
    public final ImageView logoView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final LinearLayout leftContainer;

    @NonNull
    public final LinearLayout rightContainer;

    @NonNull
    public final RecyclerView recyclerView;
    /**
     * A nested binding that HeaderBinding.bind builds from the view found under the header_binding
     * id.
     */
    @NonNull
    public final HeaderBinding headerBinding;

    /**
     * Built the same way, by MessageBinding.bind, from the view found under the
     * footer_message_binding id.
     */
    @NonNull
    public final MessageBinding footerBinding;

    @NonNull
    public final LinearLayout footerContainer;

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final ImageView imageView5;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final RobotoRegularTextView textView;

    @NonNull
    public final RelativeLayout bottomRoot;
    @NonNull
    public final LinearLayout bottomActions;



    /**
     * Exposed through getRoot, which returns the narrower RelativeLayout type.
     */
    private final RelativeLayout rootView;

    /**
     * The parameter order differs from the field declarations. Six parameters are ImageViews, so a
     * swapped argument in bind would compile but would bind the wrong view.
     */
    private SectionBinding(@NonNull RelativeLayout rootView,
                           @NonNull ImageView logoView,
                           @NonNull TextView titleView,
                           @NonNull LinearLayout leftContainer,
                           @NonNull LinearLayout rightContainer,
                           @NonNull RecyclerView recyclerView,
                           @NonNull HeaderBinding headerBinding,
                           @NonNull ImageView imageView1,
                           @NonNull ImageView imageView2,
                           @NonNull ImageView imageView3,
                           @NonNull ImageView imageView4,
                           @NonNull MessageBinding footerBinding,
                           @NonNull LinearLayout footerContainer,
                           @NonNull ImageView imageView5,
                           @NonNull ImageView imageView6,
                           @NonNull RobotoRegularTextView textView,
                           @NonNull LinearLayout bottomActions,
                           @NonNull RelativeLayout bottomRoot
    ) {
        this.rootView = rootView;
        this.logoView = logoView;
        this.titleView = titleView;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.recyclerView = recyclerView;
        this.headerBinding = headerBinding;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.footerBinding = footerBinding;
        this.footerContainer = footerContainer;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;

        this.textView = textView;
        this.bottomActions = bottomActions;
        this.bottomRoot = bottomRoot;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflated root gets no layout params from a parent and the layout_
     * attributes on the layout's root are not applied.
     */
    @NonNull
    public static SectionBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since the view is then added to it with
     * addView.
     */
    @NonNull
    public static SectionBinding inflateAttached(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach set to false so the result is the section root itself, and
        // attaching, when asked for, is done by hand right after.
        View root = inflater.inflate(LayoutIds.dialog_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first missing id, and ClassCastException if rootView
     * is not a RelativeLayout. It also passes on whatever the nested bind calls throw.
     */
    @NonNull
    public static SectionBinding bind(@NonNull View rootView) {
        // Tracks the id currently being looked up, so after a break it still holds the one that
        // was missing.
        int id;
        // Each failed lookup breaks out of this labelled block, which skips the return below.
        missingId:
        {
            id = ViewIds.logo_view;
            ImageView logoView = ViewBindings.findChildViewById(rootView, id);
            if (logoView == null) {
                break missingId;
            }

            id = ViewIds.section_title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.left_container;
            LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
            if (leftContainer == null) {
                break missingId;
            }

            id = ViewIds.right_container;
            LinearLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
            if (rightContainer == null) {
                break missingId;
            }

            id = ViewIds.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.header_binding;
            // Looked up as a plain View because only its presence is checked here, and the typed
            // nested binding is built from it in the next step.
            View headerBinding = ViewBindings.findChildViewById(rootView, id);
            if (headerBinding == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so a failure inside the header sub-layout
            // surfaces ahead of a missing imageView1 or any later id.
            HeaderBinding bindingHeaderBinding = HeaderBinding.bind(headerBinding);

            id = ViewIds.imageView1;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = ViewIds.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = ViewIds.imageView3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = ViewIds.imageView4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = ViewIds.footer_message_binding;
            View footerBinding = ViewBindings.findChildViewById(rootView, id);
            if (footerBinding == null) {
                break missingId;
            }
            // As with the header, the nested bind runs in sequence, so its failures surface before
            // footer_container and the later views are checked.
            MessageBinding bindingFooterMessageBinding = MessageBinding.bind(footerBinding);

            id = ViewIds.footer_container;
            LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
            if (footerContainer == null) {
                break missingId;
            }

            id = ViewIds.imageView5;
            ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = ViewIds.imageView6;
            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }


            // For example, if every view through imageView6 is present but textView is absent, id
            // is left at ViewIds.textView, the block exits here, and the message gives that
            // resource's name.
            id = ViewIds.textView;
            RobotoRegularTextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = ViewIds.bottom_actions;
            LinearLayout bottomActions = ViewBindings.findChildViewById(rootView, id);
            if (bottomActions == null) {
                break missingId;
            }

            id = ViewIds.bottom_root;
            RelativeLayout bottomRoot = ViewBindings.findChildViewById(rootView, id);
            if (bottomRoot == null) {
                break missingId;
            }

            // The arguments follow the constructor's parameter order, which matches the lookup
            // order above, and the cast fails for a root that is not a RelativeLayout.
            return new SectionBinding((RelativeLayout) rootView,
                    logoView,
                    titleView,
                    leftContainer,
                    rightContainer,
                    recyclerView,
                    bindingHeaderBinding,
                    imageView1,
                    imageView2,
                    imageView3,
                    imageView4,
                    bindingFooterMessageBinding,
                    footerContainer,
                    imageView5,
                    imageView6,
                    textView,
                    bottomActions,
                    bottomRoot);
        }
        // Reached only through a break. getResourceName gives the id in package:type/name form,
        // and it throws Resources.NotFoundException itself if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
