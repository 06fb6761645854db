/*
 * Binds a RelativeLayout-rooted layout holding a RecyclerView, a ProgressBar, text and image
 * views, three LinearLayout rows and two plain views into one holder. Only the three-argument
 * inflate is offered, so callers must pass a parent, or null together with false. bind resolves
 * the twelve children in order, each as a single view, and throws with the resource name of the
 * first one that is absent. A successful bind means every field is non-null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class LoadingListBinding implements ViewBinding {
    private final RelativeLayout root;
    public final RobotoMediumTextView emptyTitle;
    /**
     * Declared as a plain View, so bind applies no cast and any view class under this id is
     * accepted.
     */
    public final View overlay;
    public final ImageView emptyIcon;
    public final RobotoRegularTextView emptyMessage;
    /**
     * Filled from ResourceIds2.titleRow.
     */
    public final LinearLayout headerRow;
    /**
     * Filled from ResourceIds2.bottomPanel, which in this layout must be a LinearLayout; the
     * detail screen binding binds the same id as an included layout instead.
     */
    public final LinearLayout contentRow;
    public final LinearLayout errorRow;
    public final RecyclerView list;
    public final ProgressBar progress;
    public final RobotoRegularTextView retryLabel;
    /**
     * Filled from ResourceIds2.heading and cast to RobotoMediumTextView, while the detail screen
     * casts the same id to RobotoBoldTextView; each layout determines which class sits there.
     */
    public final RobotoMediumTextView retryTitle;
    public final View divider;

    private LoadingListBinding(
            RelativeLayout root,
            RobotoMediumTextView emptyTitle,
            View overlay,
            ImageView emptyIcon,
            RobotoRegularTextView emptyMessage,
            LinearLayout headerRow,
            LinearLayout contentRow,
            LinearLayout errorRow,
            RecyclerView list,
            ProgressBar progress,
            RobotoRegularTextView retryLabel,
            RobotoMediumTextView retryTitle,
            View divider) {
        this.root = root;
        this.emptyTitle = emptyTitle;
        this.overlay = overlay;
        this.emptyIcon = emptyIcon;
        this.emptyMessage = emptyMessage;
        this.headerRow = headerRow;
        this.contentRow = contentRow;
        this.errorRow = errorRow;
        this.list = list;
        this.progress = progress;
        this.retryLabel = retryLabel;
        this.retryTitle = retryTitle;
        this.divider = divider;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * There is no one-argument overload; when attachToParent is true, parent must be non-null
     * because it is used in the attach step.
     */
    public static LoadingListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int id = IdResources.loadingList;
        // false keeps the inflater from attaching, so the returned view is the layout root rather
        // than parent, and bind can cast it.
        View view = inflater.inflate(id, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static LoadingListBinding bind(View rootView) {
        int id;
        // Breaks out with the id of the first required view that is missing.
        missing_id:
        {
            // id is reassigned before every lookup; after a break it still identifies the view
            // that was not found, and because lookups stop at the first failure, later missing
            // views go unreported.
            id = ResourceIds2.emptyTitle;
            RobotoMediumTextView emptyTitle = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyTitle == null) { break missing_id; }

            id = ResourceIds2.overlay;
            // Only a null check and no cast, so the overlay may be any View type.
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) { break missing_id; }

            id = ResourceIds2.emptyIcon;
            ImageView emptyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (emptyIcon == null) { break missing_id; }

            id = ResourceIds2.emptyMessage;
            RobotoRegularTextView emptyMessage = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyMessage == null) { break missing_id; }

            id = ResourceIds2.titleRow;
            LinearLayout headerRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerRow == null) { break missing_id; }

            id = ResourceIds2.bottomPanel;
            // If the view under this id is not a LinearLayout, the cast fails with
            // ClassCastException before the null check is reached.
            LinearLayout contentRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentRow == null) { break missing_id; }

            id = ResourceIds2.errorRow;
            LinearLayout errorRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (errorRow == null) { break missing_id; }

            id = ResourceIds2.list;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list == null) { break missing_id; }

            id = ResourceIds2.progress;
            ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progress == null) { break missing_id; }

            id = ResourceIds2.retryLabel;
            RobotoRegularTextView retryLabel = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (retryLabel == null) { break missing_id; }

            id = ResourceIds2.heading;
            RobotoMediumTextView retryTitle = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (retryTitle == null) { break missing_id; }

            id = ResourceIds2.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) { break missing_id; }

            return new LoadingListBinding((RelativeLayout) rootView, emptyTitle, overlay, emptyIcon,
                    emptyMessage, headerRow, contentRow, errorRow, list, progress, retryLabel,
                    retryTitle, divider);
        }
        // Example: if only progress is missing, every earlier lookup succeeds, the block breaks
        // with id equal to ResourceIds2.progress, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
