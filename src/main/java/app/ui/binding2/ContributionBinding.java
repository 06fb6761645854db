/*
 * Wraps an inflated contribution layout, rooted at a RelativeLayout, in a holder that exposes its
 * required child views as public final fields. inflate creates the view tree and passes it to
 * bind, which looks up each child by resource id in a fixed order and calls the private
 * constructor only after every lookup has succeeded. The first lookup that finds nothing ends the
 * search, and bind throws a NullPointerException naming that id, so callers get either a fully
 * populated holder or an exception. Two fields mirror other fields, and one child is wrapped in a
 * nested IncludedBinding instead of being stored as a view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.prilelor.livevoice.ui.view.common.ContributionTopThreeItemView;
import com.prilelor.livevoice.ui.view.gameview.treasure.WaveProgressView;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoMediumTextView;

import app.resources2.ResourceIds2;
import resources.LayoutResources;

/**
 * Instances come only from bind, because the constructor is private; every field is assigned once
 * there and cannot be reassigned afterwards.
 */
public final class ContributionBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object that was passed to bind, cast to RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final SVGAImageView svgaImage;
    public final FrameLayout frameTop;
    public final NestedScrollView scrollView;
    public final View dividerView;
    public final RobotoMediumTextView titleText;
    public final LinearLayout infoLayout;
    /**
     * Holds the same LinearLayout as infoLayout, so anything done through either field acts on
     * that one view.
     */
    public final LinearLayout bottomTreasureChestMaxGroup;
    public final ContributionTopThreeItemView topThreeView;
    public final RobotoBoldTextView nameText;
    public final View topDivider;
    public final View bottomDivider;
    public final FrameLayout frameContainer;
    /**
     * Built by IncludedBinding.bind from the child found under ResourceIds2.contentLayout, which
     * is a different id from the one used to fill the contentLayout field below.
     */
    public final IncludedBinding itemBinding;
    public final ImageView iconImage;
    public final RobotoMediumTextView countText;
    public final RecyclerView listView;
    public final TabLayout tabLayout;
    public final RobotoMediumTextView subtitleText;
    /**
     * Refers to the same view as subtitleText; bind does no separate lookup for it.
     */
    public final RobotoMediumTextView dailyLimitReached;
    public final ImageView arrowImage;
    public final RobotoMediumTextView labelText;
    public final RobotoMediumTextView valueText;
    public final RobotoMediumTextView hintText;
    public final LinearLayout footerLayout;
    public final RecyclerView secondListView;
    public final WaveProgressView waveProgress;
    /**
     * Found under ResourceIds2.innerContentLayout, not ResourceIds2.contentLayout, since that id
     * is already used to build itemBinding.
     */
    public final RelativeLayout contentLayout;

    /**
     * The two mirroring fields have no parameters of their own; each is filled from the argument
     * of the field it mirrors, so the argument order here must match the single call in bind.
     */
    private ContributionBinding(RelativeLayout rootView, SVGAImageView svgaImage, FrameLayout frameTop, NestedScrollView scrollView, View dividerView, RobotoMediumTextView titleText, LinearLayout infoLayout, ContributionTopThreeItemView topThreeView, RobotoBoldTextView nameText, View topDivider, View bottomDivider, FrameLayout frameContainer, IncludedBinding itemBinding, ImageView iconImage, RobotoMediumTextView countText, RecyclerView listView, TabLayout tabLayout, RobotoMediumTextView subtitleText, ImageView arrowImage, RobotoMediumTextView labelText, RobotoMediumTextView valueText, RobotoMediumTextView hintText, LinearLayout footerLayout, RecyclerView secondListView, WaveProgressView waveProgress, RelativeLayout contentLayout) {
        this.rootView = rootView;
        this.svgaImage = svgaImage;
        this.frameTop = frameTop;
        this.scrollView = scrollView;
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.bottomTreasureChestMaxGroup = infoLayout;
        this.topThreeView = topThreeView;
        this.nameText = nameText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.frameContainer = frameContainer;
        this.itemBinding = itemBinding;
        this.iconImage = iconImage;
        this.countText = countText;
        this.listView = listView;
        this.tabLayout = tabLayout;
        this.subtitleText = subtitleText;
        this.dailyLimitReached = subtitleText;
        this.arrowImage = arrowImage;
        this.labelText = labelText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.footerLayout = footerLayout;
        this.secondListView = secondListView;
        this.waveProgress = waveProgress;
        this.contentLayout = contentLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is passed to inflate with attachToRoot false, so it can supply layout parameters
     * without the view being added yet; when z is true the view is then added explicitly.
     * viewGroup must be non-null whenever z is true, because addView is called on it directly.
     */
    public static ContributionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View view = layoutInflater.inflate(LayoutResources.contribution, viewGroup, false);
        if (z) { viewGroup.addView(view); }
        // bind runs after any addView, so when z is true and a required child is missing, the
        // exception is thrown after the view has already been attached to viewGroup.
        return bind(view);
    }

    /**
     * Checks the required children one by one, each lookup nested inside the success of the
     * previous one, so only the first missing id is ever reported even if several are absent. The
     * root itself is never searched by id; it is used as the holder's root as it is.
     */
    public static ContributionBinding bind(View view) {

        // id is reassigned before every lookup, so when a lookup returns null the value left in id
        // is exactly the one that failed, and the code after the nested blocks reads it to build
        // the error.
        int id = ResourceIds2.svgaImage;
        // findChildViewById searches the children of view and their descendants, not view itself.
        // Each cast assumes the layout declares that id with a compatible type; a mismatch throws
        // ClassCastException on that line instead of the missing-view error.
        SVGAImageView svgaImage = (SVGAImageView) ViewBindings.findChildViewById(view, id);
        if (svgaImage != null) {

            id = ResourceIds2.frameTop;
            FrameLayout frameTop = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (frameTop != null) {

                id = ResourceIds2.contributionScroll;
                NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                if (scrollView != null) {

                    id = ResourceIds2.dividerView;
                    // Plain View lookups such as this one need no cast, so only a missing id can
                    // stop them.
                    View dividerView = ViewBindings.findChildViewById(view, id);
                    if (dividerView != null) {

                        id = ResourceIds2.contributionTitleText;
                        RobotoMediumTextView titleText = (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
                        if (titleText != null) {

                            id = ResourceIds2.infoLayout;
                            LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (infoLayout != null) {

                                id = ResourceIds2.topThreeView;
                                ContributionTopThreeItemView topThreeView = (ContributionTopThreeItemView) ViewBindings.findChildViewById(view, id);
                                if (topThreeView != null) {

                                    id = ResourceIds2.nameText;
                                    RobotoBoldTextView nameText = (RobotoBoldTextView) ViewBindings.findChildViewById(view, id);
                                    if (nameText != null) {

                                        id = ResourceIds2.topDivider;
                                        View topDivider = ViewBindings.findChildViewById(view, id);
                                        if (topDivider != null) {

                                            id = ResourceIds2.bottomDivider;
                                            View bottomDivider = ViewBindings.findChildViewById(view, id);
                                            if (bottomDivider != null) {

                                                id = ResourceIds2.frameContainer;
                                                FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                if (frameContainer != null) {

                                                    id = ResourceIds2.contentLayout;
                                                    // This child is fetched as a plain View and handed
                                                    // to IncludedBinding.bind; the holder keeps the
                                                    // resulting binding, not the view.
                                                    View itemView = ViewBindings.findChildViewById(view, id);
                                                    if (itemView != null) {
                                                        // Runs before iconImage is looked up, so anything
                                                        // thrown inside IncludedBinding.bind propagates from
                                                        // here before the remaining ids are checked.
                                                        IncludedBinding itemBinding = IncludedBinding.bind(itemView);

                                                        id = ResourceIds2.contributionIconImage;
                                                        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                        if (iconImage != null) {

                                                            id = ResourceIds2.countText;
                                                            RobotoMediumTextView countText = (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
                                                            if (countText != null) {

                                                                id = ResourceIds2.listView;
                                                                RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                                                if (listView != null) {

                                                                    id = ResourceIds2.contributionTabLayout;
                                                                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
                                                                    if (tabLayout != null) {

                                                                        id = ResourceIds2.contributionSubtitleText;
                                                                        RobotoMediumTextView subtitleText = (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
                                                                        if (subtitleText != null) {

                                                                            id = ResourceIds2.arrowImage;
                                                                            ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                            if (arrowImage != null) {

                                                                                id = ResourceIds2.labelText;
                                                                                RobotoMediumTextView labelText = (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
                                                                                if (labelText != null) {

                                                                                    id = ResourceIds2.valueText;
                                                                                    RobotoMediumTextView valueText = (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (valueText != null) {

                                                                                        id = ResourceIds2.hintText;
                                                                                        RobotoMediumTextView hintText = (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (hintText != null) {

                                                                                            id = ResourceIds2.contributionFooterLayout;
                                                                                            LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                            if (footerLayout != null) {

                                                                                                id = ResourceIds2.contributionSecondList;
                                                                                                RecyclerView secondListView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                                                                                if (secondListView != null) {

                                                                                                    id = ResourceIds2.waveProgress;
                                                                                                    WaveProgressView waveProgress = (WaveProgressView) ViewBindings.findChildViewById(view, id);
                                                                                                    if (waveProgress != null) {

                                                                                                        // Last of the lookups; failing here still leaves all
                                                                                                        // earlier views found but discarded, because nothing
                                                                                                        // is stored until the constructor call.
                                                                                                        id = ResourceIds2.innerContentLayout;
                                                                                                        RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                                                                        if (contentLayout != null) {
                                                                                                            // Reached only when every lookup returned non-null.
                                                                                                            // The root cast assumes the inflated layout's top
                                                                                                            // element is a RelativeLayout; otherwise a
                                                                                                            // ClassCastException is thrown here.
                                                                                                            return new ContributionBinding((RelativeLayout) view, svgaImage, frameTop, scrollView, dividerView, titleText, infoLayout, topThreeView, nameText, topDivider, bottomDivider, frameContainer, itemBinding, iconImage, countText, listView, tabLayout, subtitleText, arrowImage, labelText, valueText, hintText, footerLayout, secondListView, waveProgress, contentLayout);
                                                                                                        }

                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Control reaches here only after some lookup returned null. For example, if every view up
        // to nameText is found but topDivider is missing, id still holds ResourceIds2.topDivider,
        // and getResourceName turns it into that resource's full name for the message.
        String missingId = view.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled holder
        // and need no null check on the result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
