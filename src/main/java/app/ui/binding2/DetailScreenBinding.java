/*
 * Holds typed references to the children of the detail screen layout, so callers can reach each
 * view without repeated lookups. A caller either uses an inflate overload, which inflates and then
 * calls bind, or passes an already inflated root to bind directly. bind resolves thirteen children
 * in a fixed order and wraps the bottom panel in its own IncludedBinding. It builds an instance
 * only when every child is present; otherwise it throws, naming the first absent id. Every
 * reference is final and assigned once in the private constructor, so a returned binding never
 * changes.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class DetailScreenBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, whose return type stays RelativeLayout
     * because bind casts the root to that class.
     */
    private final RelativeLayout root;
    public final LinearLayout actionBar;
    public final ImageView leftIcon;
    public final ImageView thumbnail;
    public final RobotoMediumTextView price;
    public final RobotoRegularTextView description;
    public final RobotoMediumTextView status;
    public final RobotoMediumTextView subtitle;
    public final LinearLayout titleRow;
    public final LinearLayout footerRow;
    public final ImageView rightIcon;
    /**
     * A nested binding over an included layout rather than a single view; IncludedBinding.bind
     * resolves its children while this binding is being built.
     */
    public final IncludedBinding bottomPanel;
    public final NestedScrollView scrollView;
    public final RobotoBoldTextView heading;

    /**
     * Private so that instances come only from bind, which checks every argument for null first.
     */
    private DetailScreenBinding(
            RelativeLayout root,
            LinearLayout actionBar,
            ImageView leftIcon,
            ImageView thumbnail,
            RobotoMediumTextView price,
            RobotoRegularTextView description,
            RobotoMediumTextView status,
            RobotoMediumTextView subtitle,
            LinearLayout titleRow,
            LinearLayout footerRow,
            ImageView rightIcon,
            IncludedBinding bottomPanel,
            NestedScrollView scrollView,
            RobotoBoldTextView heading) {
        this.root = root;
        this.actionBar = actionBar;
        this.leftIcon = leftIcon;
        this.thumbnail = thumbnail;
        this.price = price;
        this.description = description;
        this.status = status;
        this.subtitle = subtitle;
        this.titleRow = titleRow;
        this.footerRow = footerRow;
        this.rightIcon = rightIcon;
        this.bottomPanel = bottomPanel;
        this.scrollView = scrollView;
        this.heading = heading;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, the class the root was cast to in
     * bind.
     */
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attach, so the root gets no layout params from a container
     * until the caller adds it somewhere.
     */
    public static DetailScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because the attach step calls
     * parent.addView.
     */
    public static DetailScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int id = IdResources.detailScreen;
        // Passing false stops the inflater from attaching, while a non-null parent still supplies
        // the root's layout params; inflate returns the layout root instead of parent, and bind
        // needs that root for its cast.
        View view = inflater.inflate(id, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Throws NullPointerException when a required child is absent, and ClassCastException when the
     * root or a child is present but of a different class than its field.
     */
    public static DetailScreenBinding bind(View rootView) {
        int id;
        // Breaks out with the id of the first required view that is missing.
        missing_id:
        {
            // id is assigned before each lookup so that a failed lookup leaves it naming that
            // view; lookups run in this order, so only the earliest missing view is reported even
            // if several are absent.
            id = ResourceIds2.actionBar;
            LinearLayout actionBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) { break missing_id; }

            // The left icon comes from the view with id ResourceIds2.icon.
            id = ResourceIds2.icon;
            ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) { break missing_id; }

            id = ResourceIds2.thumbnail;
            ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) { break missing_id; }

            id = ResourceIds2.price;
            RobotoMediumTextView price = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (price == null) { break missing_id; }

            id = ResourceIds2.description;
            RobotoRegularTextView description = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (description == null) { break missing_id; }

            id = ResourceIds2.status;
            RobotoMediumTextView status = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (status == null) { break missing_id; }

            id = ResourceIds2.subtitle;
            RobotoMediumTextView subtitle = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) { break missing_id; }

            id = ResourceIds2.titleRow;
            LinearLayout titleRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (titleRow == null) { break missing_id; }

            id = ResourceIds2.footerRow;
            LinearLayout footerRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerRow == null) { break missing_id; }

            id = ResourceIds2.rightIcon;
            ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) { break missing_id; }

            id = ResourceIds2.bottomPanel;
            // Fetched as a plain View because only its presence is checked here.
            View bottomPanelView = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanelView == null) { break missing_id; }
            // May throw for a missing child inside the included layout before the scroll view and
            // heading are looked up.
            IncludedBinding bottomPanel = IncludedBinding.bind(bottomPanelView);

            id = ResourceIds2.scrollView;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) { break missing_id; }

            id = ResourceIds2.heading;
            RobotoBoldTextView heading = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
            if (heading == null) { break missing_id; }

            return new DetailScreenBinding((RelativeLayout) rootView, actionBar, leftIcon, thumbnail,
                    price, description, status, subtitle, titleRow, footerRow, rightIcon, bottomPanel,
                    scrollView, heading);
        }
        // Example: if titleRow is missing but all earlier views exist, id holds
        // ResourceIds2.titleRow here, and the message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
