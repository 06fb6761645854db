/*
 * Builds the tip bar from the bottom_tips layout, either by inflating it or by binding an existing
 * root, and keeps its text, image, SVGA animation view and action view in final fields. Both
 * inflate overloads end in bind, which looks the four children up in order and throws on the first
 * missing one, so a binding is only returned with every field set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.prilelor.uikit.svgaplayer.SVGAImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;

/** The tip bar under the gift panel: text, icon, animation and its action. */
public final class BottomTipsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final ImageView imageView;

    /**
     * The animation view is bound like the others; starting or stopping its playback is left to
     * callers.
     */
    @NonNull
    public final SVGAImageView svgaView;

    /**
     * Held as plain View, so whatever widget carries this id can serve as the action.
     */
    @NonNull
    public final View actionView;

    private BottomTipsBinding(RelativeLayout rootView, TextView tipText, ImageView imageView, SVGAImageView svgaView, View actionView) {
        this.rootView = rootView;
        this.tipText = tipText;
        this.imageView = imageView;
        this.svgaView = svgaView;
        this.actionView = actionView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomTipsBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the bar is built without a parent and not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomTipsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is ignored by the inflater call and handled below, so the root is always
        // added, if at all, before bind sees it.
        View root = inflater.inflate(R.layout.bottom_tips, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; a null parent throws
            // here before any binding exists.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomTipsBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names exactly the view that
        // was not found.
        int id;
        // Order matters only for the error: with tipText present and imageView absent, the message
        // reports imageView and the later two are never looked up.
        missingId: {
            id = R.id.bottomTipsBinding_tipText;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }
            id = R.id.bottomTipsBinding_imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.bottomTipsBinding_svgaView;
            // The lookup is typed to the SVGA view; a different widget with this id would fail on
            // the assignment's cast rather than report a missing view.
            SVGAImageView svgaView = ViewBindings.findChildViewById(rootView, id);
            if (svgaView == null) {
                break missingId;
            }
            id = R.id.bottomTipsBinding_actionView;
            View actionView = ViewBindings.findChildViewById(rootView, id);
            if (actionView == null) {
                break missingId;
            }
            // Reached only after all four lookups succeeded; the root must be a RelativeLayout or
            // the cast throws.
            return new BottomTipsBinding((RelativeLayout) rootView, tipText, imageView, svgaView, actionView);
        }
        // Turns the int id into its resource name so the NullPointerException message says which
        // view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
