/*
 * Binds a header item layout rooted in a LinearLayout: a title, a RelativeLayout holding content,
 * an icon, and a footer row wrapped as InfoRowBinding. bind checks the four children in a fixed
 * order and throws on the first one not found, while inflateInto inflates the layout and then
 * calls bind. getRoot returns the root that bind cast to LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvefen.masti.R;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.ui.base.BindingRoot;
import app.ui.base.ChildViews;

public final class ItemHeaderBinding implements BindingRoot {
    private final LinearLayout rootLayout;

    public final RelativeLayout contentLayout;

    public final ImageView iconImage;

    public final InfoRowBinding footer;

    public final RobotoRegularTextView titleText;

    private ItemHeaderBinding(LinearLayout rootLayout, RobotoRegularTextView titleText,
                              RelativeLayout contentLayout, ImageView iconImage, InfoRowBinding footer) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.footer = footer;
    }

    /**
     * The root must be a LinearLayout or the final cast throws ClassCastException; each child cast
     * likewise fails that way if the found view has another type, instead of giving the
     * missing-view error.
     */
    public static ItemHeaderBinding bind(View root) {
        int id;
        id = R.id.OooOo0;
        RobotoRegularTextView titleText = (RobotoRegularTextView) ChildViews.find(root, id);
        if (titleText != null) {
            id = R.id.Oooo00O;
            RelativeLayout contentLayout = (RelativeLayout) ChildViews.find(root, id);
            if (contentLayout != null) {
                id = R.id.o00O0OOo;
                ImageView iconImage = (ImageView) ChildViews.find(root, id);
                if (iconImage != null) {
                    // The footer is found as a plain View, and its own children are bound by
                    // InfoRowBinding.bind, whose exceptions are not caught here.
                    id = R.id.o00o00oO;
                    View footerView = ChildViews.find(root, id);
                    if (footerView != null) {
                        InfoRowBinding footer = InfoRowBinding.bind(footerView);
                        return new ItemHeaderBinding((LinearLayout) root, titleText, contentLayout, iconImage, footer);
                    }
                }
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemHeaderBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout attributes from XML have no parent to build layout
        // params from.
        return inflateInto(inflater, null, false);
    }

    public static ItemHeaderBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.OooO00o, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
