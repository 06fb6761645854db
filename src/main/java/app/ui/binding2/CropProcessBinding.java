/*
 * Gives typed access to the views of the cropProcess layout. inflate builds the view tree from
 * IdResources.cropProcess, adds it to a parent only if asked, then hands the root to bind. bind
 * looks up ten required children by id in a fixed order and wraps three of them (header, footer,
 * action) in their own binding types. Only after every lookup succeeds does it call the private
 * constructor. A caller can skip inflation and call bind on a tree it already holds, provided that
 * tree has the same ids and a RelativeLayout root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prilelor.livevoice.ui.view.common.CommonProcessView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.view.imageview.CropImageView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CropProcessBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept as the RelativeLayout that bind cast it to and returned by
     * getRoot.
     */
    private final RelativeLayout root;

    /**
     * Binding built by HeaderBinding2.bind from the child with id ResourceIds2.header, inside this
     * class's bind.
     */
    public final HeaderBinding2 header;

    public final LinearLayout bottomLayout;

    public final RobotoMediumTextView titleText;

    public final UserCardBinding footer;

    public final PkRoomBinding action;

    public final View dividerView;

    public final CropImageView cropImage;

    public final RobotoMediumTextView captionText;

    public final RelativeLayout overlayLayout;

    public final CommonProcessView progressView;

    /**
     * Private, so bind is the only way to build an instance. bind passes it only views it has
     * already checked for null, so each plain view field holds a real view.
     */
    private CropProcessBinding(RelativeLayout root, HeaderBinding2 header,
            LinearLayout bottomLayout, RobotoMediumTextView titleText, UserCardBinding footer,
            PkRoomBinding action, View dividerView, CropImageView cropImage,
            RobotoMediumTextView captionText, RelativeLayout overlayLayout,
            CommonProcessView progressView) {
        this.root = root;
        this.header = header;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
        this.footer = footer;
        this.action = action;
        this.dividerView = dividerView;
        this.cropImage = cropImage;
        this.captionText = captionText;
        this.overlayLayout = overlayLayout;
        this.progressView = progressView;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to RelativeLayout, so callers need no
     * cast.
     */
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * parent.
     */
    public static CropProcessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CropProcessBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passes parent but false for attaching, so the inflater can give the root the parent's
        // layout params while the add below happens only on request. With attachToParent true,
        // parent must be non-null or addView throws a NullPointerException.
        View root = inflater.inflate(IdResources.cropProcess, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CropProcessBinding bind(View rootView) {
        int id;
        // Each step stores the id before looking it up and breaks out of this labelled block on
        // the first null. After the block, id therefore names the first missing view in this
        // order: header, bottomLayout, cropTitleText, footer, action, cropDividerView, cropImage,
        // captionText, overlayLayout, progressView. For example, if header and cropImage are both
        // absent, the error names header.
        missingId: {
            id = ResourceIds2.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The header view is wrapped at once, before the next lookup, so the nested binding's
            // own work runs between the lookups of this method.
            HeaderBinding2 headerBinding = HeaderBinding2.bind(header);

            id = ResourceIds2.bottomLayout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ResourceIds2.cropTitleText;
            RobotoMediumTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.footer;
            View footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }
            UserCardBinding userCardBinding = UserCardBinding.bind(footer);

            id = ResourceIds2.action;
            View action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }
            PkRoomBinding pkRoomBinding = PkRoomBinding.bind(action);

            id = ResourceIds2.cropDividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = ResourceIds2.cropImage;
            CropImageView cropImage = ViewBindings.findChildViewById(rootView, id);
            if (cropImage == null) {
                break missingId;
            }

            id = ResourceIds2.captionText;
            RobotoMediumTextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = ResourceIds2.overlayLayout;
            RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
            if (overlayLayout == null) {
                break missingId;
            }

            id = ResourceIds2.progressView;
            CommonProcessView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            // The cast needs the root to be a RelativeLayout; any other root type throws
            // ClassCastException here, after all lookups have passed.
            return new CropProcessBinding((RelativeLayout) rootView, headerBinding, bottomLayout, titleText, userCardBinding, pkRoomBinding, dividerView, cropImage, captionText, overlayLayout, progressView);
        }
        // Reached only through a break. getResourceName turns the int id into its full resource
        // name for the message, and the failure surfaces as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
