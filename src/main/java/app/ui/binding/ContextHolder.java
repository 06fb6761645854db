/*
 * Binds an already inflated layout whose root is a LinearLayout holding an icon and two texts,
 * looking each child up once and keeping it in a final field. Callers read the views from the
 * fields and the root from getRoot; bind is the only way to build one, and it fails fast when a
 * child is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;

/** The empty-list notice at the head of a list: icon, title and text. */
public final class ContextHolder implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    /**
     * Private, so every instance comes from bind after all three children were found.
     */
    private ContextHolder(LinearLayout rootView, ImageView iconImage, TextView titleText, TextView valueText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the icon, title and value views in that order; the first one not found stops the
     * search and its id is reported.
     */
    @NonNull
    public static ContextHolder bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each missing child jump to the shared error path below, with id
        // still holding the id that failed.
        missingId: {
            id = R.id.contextHolder_iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = R.id.contextHolder_titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.contextHolder_valueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }
            // The cast assumes the root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ContextHolder((LinearLayout) rootView, iconImage, titleText, valueText);
        }
        // getResourceName turns the failing int into its full resource name, so with only the
        // title missing the message names the title's id entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
