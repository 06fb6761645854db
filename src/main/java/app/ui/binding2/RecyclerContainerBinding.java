/*
 * Binds a LinearLayout root that holds a RecyclerView and an included footer layout. bind finds
 * the RecyclerView first and then the footer's root, whose children IncludedBinding.bind resolves.
 * Any missing view ends in a NullPointerException that names its resource.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class RecyclerContainerBinding implements ViewBinding {
    private final LinearLayout root;
    public final RecyclerView recyclerView;
    /**
     * A nested binding over the included layout found under ResourceIds2.bottomPanel.
     */
    public final IncludedBinding footer;

    private RecyclerContainerBinding(LinearLayout root, RecyclerView recyclerView, IncludedBinding footer) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.footer = footer;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static RecyclerContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RecyclerContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int id = IdResources.recyclerContainer;
        // Inflating unattached and attaching afterwards keeps the LinearLayout root as the view
        // passed to bind.
        View view = inflater.inflate(id, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static RecyclerContainerBinding bind(View rootView) {
        int id;
        // Breaks out with the id of the first required view that is missing.
        missing_id:
        {
            // The RecyclerView is looked up under ResourceIds2.itemList; id is set first so that a
            // failure reports it.
            id = ResourceIds2.itemList;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) { break missing_id; }

            id = ResourceIds2.bottomPanel;
            View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) { break missing_id; }
            // May throw for a child inside the included layout even after this method's own null
            // check has passed.
            IncludedBinding footer = IncludedBinding.bind(footerView);

            // Throws ClassCastException if rootView is not a LinearLayout.
            return new RecyclerContainerBinding((LinearLayout) rootView, recyclerView, footer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
