/*
 * Binds the views of the home-page layout into public final fields. inflate inflates the layout
 * resource and passes the root to bind. bind looks up sixteen descendants by id and reports the
 * first one it cannot find. The root is stored privately and returned by getRoot as a
 * RelativeLayout. Several fields share a type (five RelativeLayouts, two SVGAImageViews), so the
 * id each comes from, fixed in bind, is what tells them apart.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.ui.base.view.rtlviewpager.RtlViewPager;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.textview.RobotoMediumTextView;

import app.ui.binding2.ViewIds;
import app.ui.binding2.LayoutIds;

public final class HomePageBinding implements ViewBinding {
    /**
     * Private, and returned as RelativeLayout by getRoot; bind's cast ensures that type.
     */
    private final RelativeLayout rootView;

    public final CircleImageView avatarImage;

    public final ImageView backgroundImage;

    public final RelativeLayout bannerLayout;

    public final CardView cardView;

    public final RelativeLayout bottomLayout;

    /**
     * A plain View with no cast in bind, so any view class carrying homeDivider is accepted.
     */
    public final View divider;

    public final SVGAImageView effectAnimation;

    public final RelativeLayout emptyLayout;

    public final RelativeLayout headerLayout;

    /**
     * One of two SVGAImageView fields. This one comes from ViewIds.homeGiftAnimation, while
     * effectAnimation comes from homeEffectAnimation.
     */
    public final SVGAImageView giftAnimation;

    public final RtlViewPager pager;

    public final RecyclerView recyclerView;

    /**
     * Distinct from tabsLayout: this TabLayout is read from homeTabLayout, and tabsLayout is a
     * LinearLayout read from homeTabsLayout.
     */
    public final TabLayout tabLayout;

    public final LinearLayout tabsLayout;

    public final RobotoMediumTextView titleText;

    public final RelativeLayout topLayout;

    /**
     * Private; bind is its only caller and has null-checked every view argument first.
     */
    private HomePageBinding(RelativeLayout rootView, CircleImageView avatarImage,
                            ImageView backgroundImage, RelativeLayout bannerLayout, CardView cardView,
                            RelativeLayout bottomLayout, View divider, SVGAImageView effectAnimation,
                            RelativeLayout emptyLayout, RelativeLayout headerLayout, SVGAImageView giftAnimation,
                            RtlViewPager pager, RecyclerView recyclerView, TabLayout tabLayout,
                            LinearLayout tabsLayout, RobotoMediumTextView titleText,
                            RelativeLayout topLayout) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.backgroundImage = backgroundImage;
        this.bannerLayout = bannerLayout;
        this.cardView = cardView;
        this.bottomLayout = bottomLayout;
        this.divider = divider;
        this.effectAnimation = effectAnimation;
        this.emptyLayout = emptyLayout;
        this.headerLayout = headerLayout;
        this.giftAnimation = giftAnimation;
        this.pager = pager;
        this.recyclerView = recyclerView;
        this.tabLayout = tabLayout;
        this.tabsLayout = tabsLayout;
        this.titleText = titleText;
        this.topLayout = topLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for a null parent with no attaching; the root gets no parent layout params.
     */
    public static HomePageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is given the parent, but with attach set to false, so the root gets layout
     * params sized for that parent without being added. addView then attaches it only when asked,
     * which needs a non-null parent.
     */
    public static HomePageBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                           boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.homePage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails fast with a named id when the given tree lacks any required view, so callers never
     * receive a binding with null fields.
     */
    public static HomePageBinding bind(View rootView) {
        int id;
        // Each step sets id, looks the view up, and breaks out of this block on null. Falling off
        // the end of the block never happens, because the last statement inside returns.
        missingId: {
            // The order here, not the field order, decides which id is reported when several are
            // missing. For example, with homePager and homeRecyclerView both absent, the pager is
            // reported, because it is checked sixth and the recycler last.
            id = ViewIds.homeBackgroundImage;
            // Returns null when no descendant has this id; the cast throws ClassCastException if
            // the found view has another class.
            ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = ViewIds.homeTitleText;
            RobotoMediumTextView titleText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.homeTabsLayout;
            LinearLayout tabsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabsLayout == null) {
                break missingId;
            }

            id = ViewIds.homeBannerLayout;
            RelativeLayout bannerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (bannerLayout == null) {
                break missingId;
            }

            id = ViewIds.homeGiftAnimation;
            SVGAImageView giftAnimation = (SVGAImageView) ViewBindings.findChildViewById(rootView, id);
            if (giftAnimation == null) {
                break missingId;
            }

            id = ViewIds.homePager;
            RtlViewPager pager = (RtlViewPager) ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = ViewIds.homeAvatarImage;
            CircleImageView avatarImage = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ViewIds.homeHeaderLayout;
            RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ViewIds.homeEffectAnimation;
            SVGAImageView effectAnimation = (SVGAImageView) ViewBindings.findChildViewById(rootView, id);
            if (effectAnimation == null) {
                break missingId;
            }

            id = ViewIds.homeTabLayout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = ViewIds.homeCardView;
            CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = ViewIds.homeTopLayout;
            RelativeLayout topLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = ViewIds.homeBottomLayout;
            RelativeLayout bottomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ViewIds.homeDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.homeEmptyLayout;
            RelativeLayout emptyLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = ViewIds.homeRecyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if it is not a RelativeLayout.
            return new HomePageBinding((RelativeLayout) rootView, avatarImage, backgroundImage,
                    bannerLayout, cardView, bottomLayout, divider, effectAnimation, emptyLayout, headerLayout,
                    giftAnimation, pager, recyclerView, tabLayout, tabsLayout, titleText, topLayout);
        }
        // id still holds the value set just before the failing lookup; getResourceName renders it
        // as package:type/entry for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
