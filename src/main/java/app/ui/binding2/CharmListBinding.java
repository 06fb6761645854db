/*
 * Gives typed access to the ten named child views of the charm list layout, whose root is a
 * LinearLayout. Both inflate overloads build the tree from IdResources.charm_list_layout and pass
 * it to bind. Callers that already hold an inflated tree can call bind directly. bind looks up
 * every child by ID and throws if one is absent, so a binding object exists only once all ten
 * views are found. The fields are final, so each binding stays tied to the one tree it was built
 * from.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.ui.view.common.CharmItemView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class CharmListBinding implements ViewBinding {
    /**
     * The same View that was passed to bind, cast to LinearLayout, and returned unchanged by
     * getRoot.
     */
    private final LinearLayout root;

    /**
     * Filled from the icon_image ID, which SwitchSettingsBinding also looks up. Each lookup
     * searches only under the view given to bind, so the shared ID does not make the two layouts
     * interfere.
     */
    public final ImageView badge;

    public final RecyclerView list;

    public final CircleImageView avatar;

    public final CharmItemView charm;

    /**
     * Holds the view found by charm_list_description.
     */
    public final RobotoRegularTextView description;

    public final RobotoMediumTextView title;

    public final ImageView background;

    /**
     * Filled from the label_text ID, which SwitchSettingsBinding also uses.
     */
    public final TextView label;

    public final RobotoMediumTextView footer;

    /**
     * Holds the view found by charm_list_subtitle.
     */
    public final RobotoRegularTextView subtitle;

    /**
     * Argument position, not parameter name, decides which field gets which view. The parameter
     * grayStar fills subtitle and desc fills description. bind passes its charm_list_subtitle view
     * in the grayStar slot, so each field ends up holding the view whose ID matches its name.
     */
    private CharmListBinding(
            LinearLayout root,
            ImageView bottom,
            RecyclerView list,
            CircleImageView avatar,
            CharmItemView charmItemView,
            RobotoRegularTextView grayStar,
            RobotoRegularTextView desc,
            RobotoMediumTextView name,
            ImageView charmIcon,
            TextView slotLevel,
            RobotoMediumTextView levelNumber
    ) {
        this.root = root;
        this.badge = bottom;
        this.list = list;
        this.avatar = avatar;
        this.charm = charmItemView;
        this.subtitle = grayStar;
        this.description = desc;
        this.title = name;
        this.background = charmIcon;
        this.label = slotLevel;
        this.footer = levelNumber;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and comes back
     * detached.
     */
    public static CharmListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CharmListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets LayoutInflater build layout params from
        // it while leaving the root detached. Inflating with attach true would return the parent
        // instead of the inflated root, which bind needs.
        View root = inflater.inflate(IdResources.charm_list_layout, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in this fixed order and stop at the first null from ViewBindings.findChildViewById, so only
     * that one ID is named in the NullPointerException. Reordering the blocks changes which
     * missing view is reported. The LinearLayout cast on the root happens only after all ten
     * lookups succeed.
     */
    public static CharmListBinding bind(View view) {
        final int id0 = ResourceIds2.icon_image;
        // Lookups search the children of view and their descendants, not view itself, so an ID on
        // the root is never matched here.
        final ImageView bottom = (ImageView) ViewBindings.findChildViewById(view, id0);
        if (bottom == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id0);
            throw new NullPointerException(message);
        }

        final int id1 = ResourceIds2.charm_list_recycler;
        final RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(view, id1);
        if (list == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id1);
            throw new NullPointerException(message);
        }

        final int id2 = ResourceIds2.charm_list_avatar;
        final CircleImageView avatar = (CircleImageView) ViewBindings.findChildViewById(view, id2);
        if (avatar == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id2);
            throw new NullPointerException(message);
        }

        final int id3 = ResourceIds2.charm_list_charm;
        final CharmItemView charmItemView = (CharmItemView) ViewBindings.findChildViewById(view, id3);
        if (charmItemView == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id3);
            throw new NullPointerException(message);
        }

        final int id4 = ResourceIds2.charm_list_subtitle;
        final RobotoRegularTextView desc = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id4);
        if (desc == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id4);
            throw new NullPointerException(message);
        }

        final int id5 = ResourceIds2.charm_list_description;
        final RobotoRegularTextView grayStar = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id5);
        if (grayStar == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id5);
            throw new NullPointerException(message);
        }

        final int id6 = ResourceIds2.charm_list_title;
        final RobotoMediumTextView name = (RobotoMediumTextView) ViewBindings.findChildViewById(view, id6);
        if (name == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id6);
            throw new NullPointerException(message);
        }

        final int id7 = ResourceIds2.charm_list_background;
        final ImageView charmIcon = (ImageView) ViewBindings.findChildViewById(view, id7);
        if (charmIcon == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id7);
            throw new NullPointerException(message);
        }

        final int id8 = ResourceIds2.label_text;
        final TextView slotLevel = (TextView) ViewBindings.findChildViewById(view, id8);
        if (slotLevel == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id8);
            throw new NullPointerException(message);
        }

        final int id9 = ResourceIds2.charm_list_footer;
        final RobotoMediumTextView levelNumber = (RobotoMediumTextView) ViewBindings.findChildViewById(view, id9);
        if (levelNumber == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id9);
            throw new NullPointerException(message);
        }

        // Arguments follow the constructor's parameter order. Here desc is the charm_list_subtitle
        // view and lands in subtitle, and grayStar is the charm_list_description view and lands in
        // description. If the root is not a LinearLayout, this cast throws ClassCastException.
        return new CharmListBinding((LinearLayout) view, bottom, list, avatar, charmItemView, desc, grayStar, name, charmIcon, slotLevel, levelNumber);
    }
}
