/*
 * Binds a LinearLayout row holding one TextView found under the label id, either freshly inflated
 * from label_item or wrapped around a view that already exists. Both routes end in bind, which
 * rejects a tree lacking that child, so the label field is never null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class LabelItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView label;

    private LabelItemBinding(LinearLayout rootView, TextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LabelItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating detached with parent supplied still gives the root parent-based layout params;
        // the manual addView below then attaches it only on request, and it needs a non-null
        // parent.
        View root = inflater.inflate(IdResources.label_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LabelItemBinding bind(View rootView) {
        int id = ResourceIds2.label;
        TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
        // Rather than returning a binding with a null label, the missing id is turned into its
        // resource name for the exception text.
        if (label == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Only a LinearLayout root passes this cast; a different root type fails with
        // ClassCastException.
        return new LabelItemBinding((LinearLayout) rootView, label);
    }
}
