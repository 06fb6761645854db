/*
 * Binds the pager_item layout, a LinearLayout holding an icon, a title and an RtlViewPager.
 * inflate inflates detached, optionally attaches to parent, and hands the root to bind. bind
 * resolves the three children in order and throws with the resource name of the first id it cannot
 * find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.rtlviewpager.RtlViewPager;
import com.prilelor.uikit.textview.RobotoMediumTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class PagerItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Looked up with the image id rather than the icon id, so the layout must give this ImageView
     * the image id.
     */
    public final ImageView icon;

    public final RobotoMediumTextView titleText;

    public final RtlViewPager pager;

    private PagerItemBinding(LinearLayout rootView, ImageView icon, RobotoMediumTextView titleText,
            RtlViewPager pager) {
        this.rootView = rootView;
        this.icon = icon;
        this.titleText = titleText;
        this.pager = pager;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PagerItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Parent only informs layout params here; addView below needs a non-null parent when
        // attaching is requested.
        View root = inflater.inflate(IdResources.pager_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PagerItemBinding bind(View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id always holds the id being searched when a break occurs. For example, if only pager is
        // missing, icon and titleText are found first and the message names pager.
        missingId: {
            id = ResourceIds2.image;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ResourceIds2.pager_title_text;
            RobotoMediumTextView titleText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds2.pager;
            RtlViewPager pager = (RtlViewPager) ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed; a root that is not a LinearLayout
            // fails this cast.
            return new PagerItemBinding((LinearLayout) rootView, icon, titleText, pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
