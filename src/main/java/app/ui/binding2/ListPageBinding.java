/*
 * Binds the list_page screen: a RelativeLayout root whose children include a LoadMoreRecyclerView,
 * a footer, hint and title texts, a loading view and an empty-state block wrapped in its own
 * nested ImageTextItemBinding. inflate inflates detached, optionally attaches to parent, then
 * calls bind. bind looks up each child by id in a fixed order and either builds the binding from
 * all nine, or throws naming the first id not found. The fields hold references to the views found
 * at bind time.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.ui.view.common.CommonLoadingView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class ListPageBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final LinearLayout container;

    public final ImageView image;

    public final LoadMoreRecyclerView recyclerView;

    public final LinearLayout footer;

    public final RobotoRegularTextView hintText;

    /**
     * A nested binding over the view found under the empty_state id, not a plain widget.
     */
    public final ImageTextItemBinding emptyState;

    public final CommonLoadingView loadingView;

    public final RobotoMediumTextView titleText;

    public final RelativeLayout contentLayout;

    private ListPageBinding(RelativeLayout rootView, LinearLayout container, ImageView image,
            LoadMoreRecyclerView recyclerView, LinearLayout footer, RobotoRegularTextView hintText,
            ImageTextItemBinding emptyState, CommonLoadingView loadingView,
            RobotoMediumTextView titleText, RelativeLayout contentLayout) {
        this.rootView = rootView;
        this.container = container;
        this.image = image;
        this.recyclerView = recyclerView;
        this.footer = footer;
        this.hintText = hintText;
        this.emptyState = emptyState;
        this.loadingView = loadingView;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ListPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Parent is passed only for layout params; attaching is done separately below and requires
        // parent to be non-null when attachToParent is true.
        View root = inflater.inflate(IdResources.list_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListPageBinding bind(View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each lookup writes its id into id before searching, so when a break leaves this labeled
        // block, id holds exactly the id that came back null. For example, if both image and
        // footer are absent, the search stops at image, the message names image, and footer is
        // never looked up.
        missingId: {
            id = ResourceIds2.container;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ResourceIds2.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ResourceIds2.recycler_view;
            LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds2.footer;
            LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = ResourceIds2.hint_text;
            RobotoRegularTextView hintText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ResourceIds2.empty_state;
            // Fetched as a plain View because it is handed to ImageTextItemBinding.bind below
            // instead of being cast to a widget type.
            View emptyState = ViewBindings.findChildViewById(rootView, id);
            if (emptyState == null) {
                break missingId;
            }
            // Nothing here catches exceptions from the nested bind, so they leave this method
            // before loading_view is checked.
            ImageTextItemBinding binding_emptyState = ImageTextItemBinding.bind(emptyState);

            id = ResourceIds2.loading_view;
            CommonLoadingView loadingView = (CommonLoadingView) ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = ResourceIds2.title_text;
            RobotoMediumTextView titleText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.content_layout;
            RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; the root must be a RelativeLayout for
            // this cast to pass.
            return new ListPageBinding((RelativeLayout) rootView, container, image, recyclerView,
                    footer, hintText, binding_emptyState, loadingView, titleText, contentLayout);
        }
        // Reached only through a break, since the block otherwise ends in return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
