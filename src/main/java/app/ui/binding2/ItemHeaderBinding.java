/*
 * Gathers the header layout's eight children and its RelativeLayout root into one immutable
 * holder. Both inflate overloads end in bind, which resolves the children in a fixed order. When a
 * child is missing, bind throws with that id's resource name instead of returning a partly filled
 * object. Every child here is a single view, so no nested binding is created.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class ItemHeaderBinding implements ViewBinding {
    private final RelativeLayout root;
    /**
     * Filled from the view with id ResourceIds2.icon, the same id the detail screen binding uses
     * for its left icon.
     */
    public final ImageView logo;
    public final RobotoBoldTextView nameText;
    public final RelativeLayout actionRow;
    public final RobotoBoldTextView priceText;
    public final RobotoRegularTextView detailText;
    /**
     * Declared as a plain TextView and filled from ResourceIds2.heading, so the cast in bind
     * accepts any TextView subclass placed under that id.
     */
    public final TextView legacyText;
    public final ImageView arrow;
    public final RobotoMediumTextView tagText;

    private ItemHeaderBinding(
            RelativeLayout root,
            ImageView logo,
            RobotoBoldTextView nameText,
            RelativeLayout actionRow,
            RobotoBoldTextView priceText,
            RobotoRegularTextView detailText,
            TextView legacyText,
            ImageView arrow,
            RobotoMediumTextView tagText) {
        this.root = root;
        this.logo = logo;
        this.nameText = nameText;
        this.actionRow = actionRow;
        this.priceText = priceText;
        this.detailText = detailText;
        this.legacyText = legacyText;
        this.arrow = arrow;
        this.tagText = tagText;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static ItemHeaderBinding inflate(LayoutInflater inflater) {
        // Delegates with no parent and no attach; the caller adds the root to a container later.
        return inflate(inflater, null, false);
    }

    public static ItemHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int id = IdResources.itemHeader;
        // Inflated unattached even when attaching is requested, so the returned view is always the
        // header root, which bind then casts to RelativeLayout.
        View view = inflater.inflate(id, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent true throws NullPointerException here.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Accepts a root from any source, such as an already inflated item view, as long as it is a
     * RelativeLayout containing all eight children.
     */
    public static ItemHeaderBinding bind(View rootView) {
        int id;
        // Breaks out with the id of the first required view that is missing.
        missing_id:
        {
            // Each id assignment comes before its lookup, so the failure path below reports the
            // exact view that was not found.
            id = ResourceIds2.icon;
            ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logo == null) { break missing_id; }

            id = ResourceIds2.nameText;
            RobotoBoldTextView nameText = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) { break missing_id; }

            id = ResourceIds2.actionRow;
            RelativeLayout actionRow = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionRow == null) { break missing_id; }

            id = ResourceIds2.priceText;
            RobotoBoldTextView priceText = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) { break missing_id; }

            id = ResourceIds2.detailText;
            RobotoRegularTextView detailText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) { break missing_id; }

            id = ResourceIds2.heading;
            TextView legacyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (legacyText == null) { break missing_id; }

            id = ResourceIds2.arrow;
            ImageView arrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) { break missing_id; }

            id = ResourceIds2.tagText;
            RobotoMediumTextView tagText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (tagText == null) { break missing_id; }

            return new ItemHeaderBinding((RelativeLayout) rootView, logo, nameText, actionRow,
                    priceText, detailText, legacyText, arrow, tagText);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
