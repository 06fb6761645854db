/*
 * Binds a list panel whose root is a LinearLayout. The panel holds two LinearLayouts, a
 * RecyclerView and a nested footer binding. inflate inflates the layout and passes the root to
 * bind. bind checks four ids in turn and constructs the instance only when all are found. The top,
 * bottom and footer ids are the same ones DetailCardBinding reads, so both bindings depend on
 * those ids keeping the same view classes.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding2.ViewIds;
import app.ui.binding2.LayoutIds;

public final class ListPanelBinding implements ViewBinding {
    /**
     * Typed LinearLayout, unlike the RelativeLayout roots of the other bindings; bind's cast
     * enforces it.
     */
    private final LinearLayout rootView;

    public final LinearLayout bottomLayout;

    /**
     * Nested binding produced by MessageBinding.bind from the view with id ViewIds.messageFooter.
     */
    public final MessageBinding footer;

    public final RecyclerView recyclerView;

    public final LinearLayout topLayout;

    private ListPanelBinding(LinearLayout rootView, LinearLayout bottomLayout,
                               MessageBinding footer, RecyclerView recyclerView,
                               LinearLayout topLayout) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.footer = footer;
        this.recyclerView = recyclerView;
        this.topLayout = topLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Null parent and no attach, so the root receives no layout params from a parent.
     */
    public static ListPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Parent is used only for layout params during inflation. Attaching happens through addView
     * when attachToParent is true, which requires a non-null parent.
     */
    public static ListPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                      boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.listPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws on the first missing id, checked in the order top, bottom, recycler, footer.
     */
    public static ListPanelBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.topLinearLayout;
            LinearLayout topLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = ViewIds.bottomLinearLayout;
            LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ViewIds.listRecyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.messageFooter;
            // Fetched as a plain View because only its nested binding is stored.
            View footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }
            // The footer is checked last, so no later lookup can be pre-empted by anything this
            // call throws.
            MessageBinding binding_footer = MessageBinding.bind(footer);

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ListPanelBinding((LinearLayout) rootView, bottomLayout, binding_footer, recyclerView,
                    topLayout);
        }
        // Converts the id that failed into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
