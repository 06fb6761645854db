/*
 * Binds eleven required children of a card layout with a RelativeLayout root. They are a
 * FrameLayout, a LinearLayout, a RoundRectImageView, three RelativeLayouts, an ImageView and four
 * TextViews. Callers use inflate, whose one-argument form delegates with no parent, or call bind
 * on an existing tree. bind performs eleven id lookups in a fixed order and stops at the first
 * null, so the exception names that child. Only after all eleven succeed does it cast the root and
 * build the binding, whose fields never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;
import com.prilelor.livevoice.ui.base.view.RoundRectImageView;

public final class ThumbnailCardBinding implements ViewBinding {

    /**
     * Private root, returned by getRoot typed as RelativeLayout. bind sets it by casting the view
     * it receives.
     */
    private final RelativeLayout rootView;

    public final FrameLayout frame;

    public final LinearLayout container;

    public final RoundRectImageView thumbnail;

    public final RelativeLayout overlay;

    public final ImageView icon;

    public final TextView caption;

    public final RelativeLayout footer;

    public final TextView titleText;

    public final RelativeLayout actions;

    public final TextView duration;

    public final TextView views;

    /**
     * Parameter order matches the lookup order in bind, so each resolved child goes into the field
     * of the same position.
     */
    private ThumbnailCardBinding(RelativeLayout rootView,
                                 FrameLayout frame,
                                 LinearLayout container,
                                 RoundRectImageView thumbnail,
                                 RelativeLayout overlay,
                                 ImageView icon,
                                 TextView caption,
                                 RelativeLayout footer,
                                 TextView titleText,
                                 RelativeLayout actions,
                                 TextView duration,
                                 TextView views) {
        this.rootView = rootView;
        this.frame = frame;
        this.container = container;
        this.thumbnail = thumbnail;
        this.overlay = overlay;
        this.icon = icon;
        this.caption = caption;
        this.footer = footer;
        this.titleText = titleText;
        this.actions = actions;
        this.duration = duration;
        this.views = views;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ThumbnailCardBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a parent and stays detached.
        return inflate(inflater, null, false);
    }

    public static ThumbnailCardBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent,
                                               boolean attachToParent) {
        // Inflates unattached so the parent only supplies layout params, then attaches by hand
        // when asked. A null parent works only with attachToParent false.
        View root = inflater.inflate(R.layout.o000O0oO, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ThumbnailCardBinding bind(View rootView) {
        // On the first missing child, id still holds that child's resource id.
        int id;
        // Example: if the duration child is missing, frame through actions are found first, the
        // break happens with id equal to R.id.o0OOo00, and views is never looked up.
        missingId: {
            id = R.id.OooOOOo;
            FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = R.id.o000oooO;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.o00o0o0O;
            RoundRectImageView thumbnail = (RoundRectImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.o0O0o0o0;
            RelativeLayout overlay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            id = R.id.o0O0oOoO;
            // This ImageView lookup comes fifth. When it fails, the four groups and the thumbnail
            // found before it are discarded, since nothing escapes the block except by the final
            // return.
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.o0OO0;
            TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = R.id.o0OO0OoO;
            RelativeLayout footer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.o0OOOooo;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.o0OOo000;
            RelativeLayout actions = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (actions == null) {
                break missingId;
            }

            id = R.id.o0OOo00;
            TextView duration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            id = R.id.o0o000OO;
            // Last lookup. Only after it succeeds does control leave the block by return instead
            // of falling through to the throw.
            TextView views = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (views == null) {
                break missingId;
            }

            // The root cast runs after every child check, so a tree with a non-RelativeLayout root
            // throws ClassCastException here, not the missing-view exception.
            return new ThumbnailCardBinding((RelativeLayout) rootView, frame, container, thumbnail,
                    overlay, icon, caption, footer, titleText, actions, duration, views);
        }
        // getResourceName turns the int id into its full resource name for the message. This line
        // runs only after a break, since the block otherwise ends in a return.
        String missingId = rootView.getResources().getResourceName(id);
        // concat joins the fixed prefix with the resource name. The exception tells the caller
        // which required child the layout lacked.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
