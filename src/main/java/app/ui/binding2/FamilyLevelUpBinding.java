/*
 * Binds the fifteen named child views of a family level-up dialog whose root is a
 * FamilyLevelUpDialogView. Only bind is offered, so the caller supplies a tree that already
 * exists. bind resolves each ID, throws on the first absent one, and passes the found views by
 * position to the private constructor. The constructor's parameter names differ from the field
 * names, so the argument slot alone links each lookup to its field. The fields are public and
 * final, giving callers direct typed access to each child.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.HexagonImageView;
import com.prilelor.livevoice.ui.view.common.FamilyTagItemView;
import com.prilelor.livevoice.ui.view.family.FamilyLevelUpDialogView;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.textview.NenoRobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;

public final class FamilyLevelUpBinding implements ViewBinding {
    /**
     * Typed as the concrete dialog view so that getRoot returns it without callers needing a cast.
     */
    private final FamilyLevelUpDialogView root;

    /**
     * Filled from family_level_up_frame through the parameter bottombar.
     */
    public final FrameLayout frame;

    /**
     * Filled from family_level_up_effect_bottom through the parameter linearlayout.
     */
    public final SVGAImageView effectBottom;

    /**
     * Filled from family_level_up_effect_top through the parameter glow.
     */
    public final SVGAImageView effectTop;

    public final HexagonImageView hexAvatar;

    public final RobotoBoldTextView nameText;

    public final RobotoRegularTextView subtitle;

    /**
     * The view found by family_level_up_tag, cast to FamilyTagItemView.
     */
    public final FamilyTagItemView tagItem;

    /**
     * Typed as a plain TextView, so any TextView subclass placed at family_level_up_message passes
     * the cast.
     */
    public final TextView messageText;

    public final RobotoBoldTextView titleText;

    public final NenoRobotoBoldTextView levelText;

    /**
     * Filled from family_level_up_close through the parameter header.
     */
    public final ImageView closeButton;

    public final RecyclerView rewardList;

    /**
     * Filled from family_level_up_footer, the last of the fifteen lookups, through the parameter
     * bottompanel.
     */
    public final LinearLayout footerContainer;

    /**
     * Filled from family_level_up_rewards_container through heightcontainer. It is separate from
     * the RecyclerView held in rewardList.
     */
    public final LinearLayout rewardsContainer;

    /**
     * Filled from family_level_up_button_bar through the parameter mainpanel.
     */
    public final LinearLayout buttonBar;

    /**
     * Assigns each argument to one field with no checks. bind has already rejected nulls, so every
     * field is non-null. Parameter names do not match the fields: glow goes to effectTop, header
     * goes to closeButton, and mainpanel goes to buttonBar. To add a view, put it in the same slot
     * here and in bind's constructor call.
     */
    private FamilyLevelUpBinding(
            FamilyLevelUpDialogView root,
            HexagonImageView circle,
            RobotoBoldTextView familyName,
            RobotoRegularTextView subtitle,
            SVGAImageView glow,
            SVGAImageView linearlayout,
            FrameLayout bottombar,
            RobotoBoldTextView congrats,
            FamilyTagItemView familyTagItemView,
            NenoRobotoBoldTextView familyLevel,
            TextView framelayout,
            LinearLayout heightcontainer,
            ImageView header,
            RecyclerView rewardsList,
            LinearLayout mainpanel,
            LinearLayout bottompanel
    ) {
        this.root = root;
        this.hexAvatar = circle;
        this.nameText = familyName;
        this.subtitle = subtitle;
        this.effectTop = glow;
        this.effectBottom = linearlayout;
        this.frame = bottombar;
        this.titleText = congrats;
        this.tagItem = familyTagItemView;
        this.levelText = familyLevel;
        this.messageText = framelayout;
        this.rewardsContainer = heightcontainer;
        this.closeButton = header;
        this.rewardList = rewardsList;
        this.buttonBar = mainpanel;
        this.footerContainer = bottompanel;
    }

    @Override
    public FamilyLevelUpDialogView getRoot() {
        return this.root;
    }

    /**
     * Each lookup that returns null from ViewBindings.findChildViewById throws a NullPointerException naming
     * that resource, and binding stops there. The fifteen IDs are checked in the order written.
     * The view must be the FamilyLevelUpDialogView root, but that cast is only reached after every
     * lookup succeeds.
     */
    public static FamilyLevelUpBinding bind(View view) {
        // Lookups search the children of view and their descendants, not view itself, so the
        // root's own ID never satisfies any of these.
        final int id0 = ResourceIds2.family_level_up_avatar;
        final HexagonImageView circle = (HexagonImageView) ViewBindings.findChildViewById(view, id0);
        if (circle == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id0);
            throw new NullPointerException(message);
        }

        final int id1 = ResourceIds2.family_level_up_name;
        final RobotoBoldTextView familyName = (RobotoBoldTextView) ViewBindings.findChildViewById(view, id1);
        if (familyName == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id1);
            throw new NullPointerException(message);
        }

        final int id2 = ResourceIds2.family_level_up_subtitle;
        final RobotoRegularTextView subtitle = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id2);
        if (subtitle == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id2);
            throw new NullPointerException(message);
        }

        // The top and bottom effects are two SVGAImageView lookups of the same type. Swapping
        // their arguments in the constructor call would still compile and would bind each effect
        // to the other field.
        final int id3 = ResourceIds2.family_level_up_effect_top;
        final SVGAImageView glow = (SVGAImageView) ViewBindings.findChildViewById(view, id3);
        if (glow == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id3);
            throw new NullPointerException(message);
        }

        final int id4 = ResourceIds2.family_level_up_effect_bottom;
        final SVGAImageView linearlayout = (SVGAImageView) ViewBindings.findChildViewById(view, id4);
        if (linearlayout == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id4);
            throw new NullPointerException(message);
        }

        final int id5 = ResourceIds2.family_level_up_frame;
        final FrameLayout bottombar = (FrameLayout) ViewBindings.findChildViewById(view, id5);
        if (bottombar == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id5);
            throw new NullPointerException(message);
        }

        final int id6 = ResourceIds2.family_level_up_title;
        final RobotoBoldTextView congrats = (RobotoBoldTextView) ViewBindings.findChildViewById(view, id6);
        if (congrats == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id6);
            throw new NullPointerException(message);
        }

        final int id7 = ResourceIds2.family_level_up_tag;
        final FamilyTagItemView familyTagItemView = (FamilyTagItemView) ViewBindings.findChildViewById(view, id7);
        if (familyTagItemView == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id7);
            throw new NullPointerException(message);
        }

        // Cast to NenoRobotoBoldTextView, so a view of another type at this ID throws
        // ClassCastException rather than the NullPointerException used for absent views.
        final int id8 = ResourceIds2.family_level_up_level;
        final NenoRobotoBoldTextView familyLevel = (NenoRobotoBoldTextView) ViewBindings.findChildViewById(view, id8);
        if (familyLevel == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id8);
            throw new NullPointerException(message);
        }

        final int id9 = ResourceIds2.family_level_up_message;
        final TextView framelayout = (TextView) ViewBindings.findChildViewById(view, id9);
        if (framelayout == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id9);
            throw new NullPointerException(message);
        }

        final int id10 = ResourceIds2.family_level_up_rewards_container;
        final LinearLayout heightcontainer = (LinearLayout) ViewBindings.findChildViewById(view, id10);
        if (heightcontainer == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id10);
            throw new NullPointerException(message);
        }

        final int id11 = ResourceIds2.family_level_up_close;
        final ImageView header = (ImageView) ViewBindings.findChildViewById(view, id11);
        if (header == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id11);
            throw new NullPointerException(message);
        }

        // The RecyclerView that fills rewardList. It is looked up after the rewards container at
        // family_level_up_rewards_container.
        final int id12 = ResourceIds2.family_level_up_reward_list;
        final RecyclerView rewardsList = (RecyclerView) ViewBindings.findChildViewById(view, id12);
        if (rewardsList == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id12);
            throw new NullPointerException(message);
        }

        final int id13 = ResourceIds2.family_level_up_button_bar;
        final LinearLayout mainpanel = (LinearLayout) ViewBindings.findChildViewById(view, id13);
        if (mainpanel == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id13);
            throw new NullPointerException(message);
        }

        final int id14 = ResourceIds2.family_level_up_footer;
        final LinearLayout bottompanel = (LinearLayout) ViewBindings.findChildViewById(view, id14);
        if (bottompanel == null) {
            String message = "Missing required view with ID: ";
            message += view.getResources().getResourceName(id14);
            throw new NullPointerException(message);
        }

        // Arguments follow the constructor's parameter list, not the field order. Counting the
        // root first, the seventh argument bottombar fills frame and the tenth, familyLevel, fills
        // levelText. A root of any other type throws ClassCastException here.
        return new FamilyLevelUpBinding((FamilyLevelUpDialogView) view, circle, familyName, subtitle, glow, linearlayout, bottombar, congrats, familyTagItemView, familyLevel, framelayout, heightcontainer, header, rewardsList, mainpanel, bottompanel);
    }
}
