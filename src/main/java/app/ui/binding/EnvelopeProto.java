/*
 * Holds the four children of a RelativeLayout title bar, two texts, an image and a footer view,
 * found once by bind and kept as final fields. bind walks the ids in field order and either
 * returns a complete binding or throws naming the first missing id, so a built instance always has
 * every field set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;

/** The title bar that a search bar and a user card hold. */
public final class EnvelopeProto implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView hint;

    @NonNull
    public final ImageView input;

    @NonNull
    public final TextView subtitle;

    /**
     * Typed as plain View, so any widget with the footer id satisfies the lookup.
     */
    @NonNull
    public final View footer;

    private EnvelopeProto(RelativeLayout rootView, TextView hint, ImageView input, TextView subtitle, View footer) {
        this.rootView = rootView;
        this.hint = hint;
        this.input = input;
        this.subtitle = subtitle;
        this.footer = footer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Checks hint, input, subtitle and footer in that order; if, say, hint and footer are both
     * absent, only hint is reported, since the search stops at the first gap.
     */
    @NonNull
    public static EnvelopeProto bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.envelopeProto_hint;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }
            id = R.id.envelopeProto_input;
            ImageView input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }
            id = R.id.envelopeProto_subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.envelopeProto_footer;
            View footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }
            // Reached only when all four lookups succeeded; the cast requires a RelativeLayout
            // root.
            return new EnvelopeProto((RelativeLayout) rootView, hint, input, subtitle, footer);
        }
        // id still holds the last id assigned, which is the one whose lookup came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
