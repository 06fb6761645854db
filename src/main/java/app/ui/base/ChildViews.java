package app.ui.base;

import android.view.View;
import android.view.ViewGroup;

/** Looks up the views a binding holds: below the root, never the root itself. */
public final class ChildViews {
    private ChildViews() {
    }

    /** The first descendant of root with this id, or null; root itself is not a match. */
    public static View find(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0, n = group.getChildCount(); i < n; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View findChild(View root, int id) {
        return find(root, id);
    }

    /** The view with this id below root (findViewById); a missing one throws with its resource name. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T require(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return (T) view;
    }
}
