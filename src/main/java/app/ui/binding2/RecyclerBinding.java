/*
 * Gives typed access to a layout holding a title row, two icons and a RecyclerView. inflate
 * creates the tree from its layout resource and passes the root to bind. bind finds five required
 * children in order and either builds the binding or throws an exception naming the first missing
 * id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class RecyclerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final RecyclerView listView;

    /**
     * Same RecyclerView as listView, assigned in the constructor rather than looked up.
     */
    public final RecyclerView recyclerView;

    @NonNull
    public final RobotoRegularTextView titleText;

    @NonNull
    public final LinearLayout titleLayout;

    private RecyclerBinding(
        @NonNull RelativeLayout rootView,
        @NonNull ImageView leftIcon,
        @NonNull ImageView rightIcon,
        @NonNull RecyclerView listView,
        @NonNull RobotoRegularTextView titleText,
        @NonNull LinearLayout titleLayout
    ) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.listView = listView;
        this.recyclerView = listView;
        this.titleText = titleText;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Each id is stored before its lookup, and the first null breaks out of the block. For
     * example, if listView is absent, id still holds listView's id, titleText and titleLayout are
     * never looked up, and the message names listView.
     */
    @NonNull
    public static RecyclerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds2.leftIcon;
            ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = ResourceIds2.rightIcon;
            ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = ResourceIds2.listView;
            RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ResourceIds2.titleText;
            RobotoRegularTextView titleText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.titleLayout;
            LinearLayout titleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only once all five children are found; a root of
            // any other type throws ClassCastException here.
            return new RecyclerBinding((RelativeLayout) rootView, leftIcon, rightIcon, listView, titleText,
                titleLayout);
        }
        // Builds the message from the resource name of the id left by the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates without attaching so that root is the layout's own root. It is then added to
        // parent by hand, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(IdResources.view_form_viewer_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
