/*
 * Binds a LinearLayout root holding a LoadMoreRecyclerView, images, a title, a container row and
 * three included layouts: two bound as ImageTextItemBinding and one as IncludedBinding. bind walks
 * the children in order and hands each included root to its own bind method as soon as it is
 * found. It throws, naming the first missing id, if any child is absent. The fields are final and
 * set only by the private constructor, so a returned instance has every reference filled.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class RecyclerListBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView icon;
    public final LoadMoreRecyclerView recyclerView;
    /**
     * header and emptyState share the ImageTextItemBinding type, but they wrap two separate
     * included views found under different ids.
     */
    public final ImageTextItemBinding header;
    /**
     * Filled from ResourceIds2.rightIcon.
     */
    public final ImageView badge;
    public final IncludedBinding footer;
    public final ImageTextItemBinding emptyState;
    public final LinearLayout container;
    public final TextView title;

    private RecyclerListBinding(
            LinearLayout root,
            ImageView icon,
            LoadMoreRecyclerView recyclerView,
            ImageTextItemBinding header,
            ImageView badge,
            IncludedBinding footer,
            ImageTextItemBinding emptyState,
            LinearLayout container,
            TextView title) {
        this.root = root;
        this.icon = icon;
        this.recyclerView = recyclerView;
        this.header = header;
        this.badge = badge;
        this.footer = footer;
        this.emptyState = emptyState;
        this.container = container;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static RecyclerListBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attach.
        return inflate(inflater, null, false);
    }

    public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int id = IdResources.recyclerList;
        // Unattached inflation keeps the returned view the layout root; attaching here would
        // return parent instead.
        View view = inflater.inflate(id, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Throws NullPointerException for an absent child and ClassCastException for a root or child
     * of the wrong class; the nested bind calls can also throw for views inside the included
     * layouts.
     */
    public static RecyclerListBinding bind(View rootView) {
        int id;
        // Breaks out with the id of the first required view that is missing.
        missing_id:
        {
            id = ResourceIds2.icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) { break missing_id; }

            id = ResourceIds2.recyclerView;
            // The cast requires a LoadMoreRecyclerView or a subclass of it, not a plain
            // RecyclerView.
            LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) { break missing_id; }

            id = ResourceIds2.header;
            // Only presence is checked here; ImageTextItemBinding.bind on the next line checks the
            // included layout's children before the remaining lookups run.
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) { break missing_id; }
            ImageTextItemBinding header = ImageTextItemBinding.bind(headerView);

            id = ResourceIds2.rightIcon;
            ImageView badge = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badge == null) { break missing_id; }

            id = ResourceIds2.footer;
            View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) { break missing_id; }
            IncludedBinding footer = IncludedBinding.bind(footerView);

            // A second ImageTextItemBinding is built from a different included root, so it shares
            // its type with header but none of its views.
            id = ResourceIds2.emptyState;
            View emptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateView == null) { break missing_id; }
            ImageTextItemBinding emptyState = ImageTextItemBinding.bind(emptyStateView);

            id = ResourceIds2.container;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) { break missing_id; }

            id = ResourceIds2.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) { break missing_id; }

            return new RecyclerListBinding((LinearLayout) rootView, icon, recyclerView, header, badge,
                    footer, emptyState, container, title);
        }
        // Example: if title is missing, id equals ResourceIds2.title here, and the exception
        // message carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
