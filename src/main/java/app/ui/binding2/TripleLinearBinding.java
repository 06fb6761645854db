/*
 * Binds a LinearLayout root holding two named LinearLayout panels. The one inflate overload builds
 * the tree from IdResources.triple_linear_layout, and bind resolves both panel IDs before
 * constructing the binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class TripleLinearBinding implements ViewBinding {
    private final LinearLayout root;

    public final LinearLayout firstPanel;

    public final LinearLayout secondPanel;

    /**
     * headerSection fills firstPanel and avatarSection fills secondPanel. Both are LinearLayouts,
     * so swapping them compiles.
     */
    private TripleLinearBinding(
            LinearLayout root,
            LinearLayout headerSection,
            LinearLayout avatarSection
    ) {
        this.root = root;
        this.firstPanel = headerSection;
        this.secondPanel = avatarSection;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * This is the only inflate form. For a detached root, callers pass null and false. Passing
     * true requires a non-null parent.
     */
    public static TripleLinearBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(IdResources.triple_linear_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks triple_linear_first_panel before triple_linear_second_panel and throws a
     * NullPointerException naming the first one not found under view. The cast of view itself
     * comes last.
     */
    public static TripleLinearBinding bind(View view) {
        final int id0 = ResourceIds2.triple_linear_first_panel;
        final LinearLayout headerSection = (LinearLayout) ViewBindings.findChildViewById(view, id0);
        if (headerSection == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id0);
            throw new NullPointerException(message);
        }

        final int id1 = ResourceIds2.triple_linear_second_panel;
        final LinearLayout avatarSection = (LinearLayout) ViewBindings.findChildViewById(view, id1);
        if (avatarSection == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id1);
            throw new NullPointerException(message);
        }

        return new TripleLinearBinding((LinearLayout) view, headerSection, avatarSection);
    }
}
