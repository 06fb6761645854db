/*
 * Binds level_item. inflate creates the layout and adds it to parent when asked. bind finds the
 * label and the icon by id and keeps them with the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pelvefen.masti.R;

/**
 * Binding for level_item: the level label and its tier icon (both required).
 */
public final class LevelItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final TextView levelText;

    public final ImageView levelIcon;

    private LevelItemBinding(RelativeLayout rootView, TextView levelText, ImageView levelIcon) {
        this.rootView = rootView;
        this.levelText = levelText;
        this.levelIcon = levelIcon;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /** With attachToParent the item's root is added to parent (the LevelItemView itself). */
    public static LevelItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the call returns the item root, which bind needs;
        // attaching through inflate would return parent instead.
        View root = inflater.inflate(R.layout.level_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LevelItemBinding bind(View rootView) {
        TextView levelText = rootView.findViewById(R.id.levelText);
        ImageView levelIcon = rootView.findViewById(R.id.levelIcon);
        if (levelText == null || levelIcon == null) {
            // When both views are missing, the error names levelText only, because it is checked
            // first.
            int id = levelText == null ? R.id.levelText : R.id.levelIcon;
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The cast throws a ClassCastException unless the layout's root is a RelativeLayout.
        return new LevelItemBinding((RelativeLayout) rootView, levelText, levelIcon);
    }
}
