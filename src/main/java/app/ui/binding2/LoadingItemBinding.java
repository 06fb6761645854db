/*
 * Wraps an already inflated ConstraintLayout tree holding a loading indicator and a no-data area.
 * Unlike the other bindings here it has no inflate method, so callers must pass a view they
 * inflated themselves to bind. bind resolves five children in order and throws naming the first
 * absent id. Three of the eight public fields are aliases, each giving a second name to a view
 * another field already holds.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.view.common.CommonLoadingView;
import com.prilelor.uikit.textview.RobotoMediumTextView;

import app.resources2.ResourceIds2;

public final class LoadingItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final CommonLoadingView loadingView;

    public final ImageView icon;

    public final LinearLayout container;

    /**
     * Always the same object as container, since both are assigned from one constructor argument;
     * a change made through either name affects the same view.
     */
    public final LinearLayout noDataLayout;

    public final TextView label;

    /**
     * Alias of label, assigned from the same argument.
     */
    public final TextView emptyText;

    public final RobotoMediumTextView titleText;

    /**
     * Alias of titleText: the view under loading_title_text serves both names.
     */
    public final RobotoMediumTextView retryBtn;

    private LoadingItemBinding(ConstraintLayout rootView, CommonLoadingView loadingView,
            ImageView icon, LinearLayout container, TextView label, RobotoMediumTextView titleText) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.icon = icon;
        this.container = container;
        this.noDataLayout = container;
        this.label = label;
        this.emptyText = label;
        this.titleText = titleText;
        this.retryBtn = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LoadingItemBinding bind(View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id is updated before each search, so after a break it names the missing child; for
        // example, if loading_icon is absent, loading_container and the later ids are never
        // searched.
        missingId: {
            id = ResourceIds2.loading_view;
            CommonLoadingView loadingView = (CommonLoadingView) ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = ResourceIds2.loading_icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ResourceIds2.loading_container;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ResourceIds2.loading_label;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = ResourceIds2.loading_title_text;
            RobotoMediumTextView titleText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // All five children were found; the root must be a ConstraintLayout for this cast.
            return new LoadingItemBinding((ConstraintLayout) rootView, loadingView, icon, container,
                    label, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
