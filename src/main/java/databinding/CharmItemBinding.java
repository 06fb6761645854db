/*
 * Binds the charm_item layout. inflate creates it, adds it to parent when asked, then hands the
 * item root to bind, which looks up the six child views by id and keeps them with the root. bind
 * throws a NullPointerException that names the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pelvefen.masti.R;

/**
 * Binding for charm_item (CharmItemView): its icon, label, and the number and text rows (all
 * required).
 */
public final class CharmItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView icon;
    public final TextView labelText;
    public final LinearLayout numberContainer;
    public final TextView numberText;
    public final LinearLayout contentContainer;
    public final TextView contentText;

    private CharmItemBinding(RelativeLayout rootView, ImageView icon, TextView labelText, LinearLayout numberContainer,
                             TextView numberText, LinearLayout contentContainer, TextView contentText) {
        this.rootView = rootView;
        this.icon = icon;
        this.labelText = labelText;
        this.numberContainer = numberContainer;
        this.numberText = numberText;
        this.contentContainer = contentContainer;
        this.contentText = contentText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /** With attachToParent the item's root is added to parent (the CharmItemView itself). */
    public static CharmItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the call returns the item root rather than parent,
        // which bind needs; the root is added by hand afterwards.
        View root = inflater.inflate(R.layout.charm_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CharmItemBinding bind(View rootView) {
        // The order of these ids sets each view's index, which the constructor call below relies
        // on: index 0 is the icon, index 5 the content text. A new view must go in the same place
        // in both.
        int[] ids = {R.id.charmItem_icon, R.id.charmItem_labelText, R.id.charmItem_numberContainer,
                R.id.charmItem_numberText, R.id.charmItem_contentContainer, R.id.charmItem_contentText};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                // The message names the missing id by its resource name, so a layout change that
                // drops a view is easy to find.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // The cast throws a ClassCastException unless the layout's root is a RelativeLayout.
        return new CharmItemBinding((RelativeLayout) rootView, (ImageView) views[0], (TextView) views[1],
                (LinearLayout) views[2], (TextView) views[3], (LinearLayout) views[4], (TextView) views[5]);
    }
}
