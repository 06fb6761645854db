/*
 * Keeps typed references to the views of one inflated detail-card layout, so callers reach them
 * without repeated id lookups. The inflate methods inflate the layout resource and hand the new
 * root to bind. Callers with a root that already exists can call bind directly. bind resolves
 * seventeen descendants by id, stops at the first one it cannot find, and only calls the private
 * constructor once all are present. The fields are final, so an instance stays tied to the single
 * view tree it was bound from.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.ui.binding2.ViewIds;
import app.ui.binding2.LayoutIds;

public final class DetailCardBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot; it is typed RelativeLayout because bind casts
     * the root to that class before constructing.
     */
    private final RelativeLayout rootView;

    /**
     * Filled from the view with id ViewIds.topLinearLayout, the same id that ListPanelBinding
     * stores as its topLayout.
     */
    public final LinearLayout actionLayout;

    public final CardView cardView;

    public final ImageView coverImage;

    public final LinearLayout contentLayout;

    public final RobotoMediumTextView headerText;

    public final RobotoRegularTextView countText;

    public final RobotoRegularTextView dateText;

    public final RobotoRegularTextView descText;

    public final ImageView badgeImage;

    /**
     * Filled from the view with id ViewIds.bottomLinearLayout, the same id that ListPanelBinding
     * stores as its bottomLayout.
     */
    public final LinearLayout infoLayout;

    /**
     * A nested binding rather than a view: bind passes the child with id ViewIds.messageFooter to
     * MessageBinding.bind and keeps what it returns.
     */
    public final MessageBinding footer;

    public final RobotoMediumTextView nameText;

    public final RobotoMediumTextView priceText;

    /**
     * Declared as a plain View, so bind applies no cast to it and any view class with the
     * cardSpacer id is accepted.
     */
    public final View spacer;

    public final RobotoRegularTextView statusText;

    public final RobotoRegularTextView subtitleText;

    public final RobotoRegularTextView timeText;

    /**
     * Only bind calls this, and it passes no argument it has not first checked for null.
     */
    private DetailCardBinding(RelativeLayout rootView, LinearLayout actionLayout,
                        CardView cardView, ImageView coverImage, LinearLayout contentLayout,
                        RobotoMediumTextView headerText, RobotoRegularTextView countText,
                        RobotoRegularTextView dateText, RobotoRegularTextView descText, ImageView badgeImage,
                        LinearLayout infoLayout, MessageBinding footer, RobotoMediumTextView nameText,
                        RobotoMediumTextView priceText, View spacer, RobotoRegularTextView statusText,
                        RobotoRegularTextView subtitleText, RobotoRegularTextView timeText) {
        this.rootView = rootView;
        this.actionLayout = actionLayout;
        this.cardView = cardView;
        this.coverImage = coverImage;
        this.contentLayout = contentLayout;
        this.headerText = headerText;
        this.countText = countText;
        this.dateText = dateText;
        this.descText = descText;
        this.badgeImage = badgeImage;
        this.infoLayout = infoLayout;
        this.footer = footer;
        this.nameText = nameText;
        this.priceText = priceText;
        this.spacer = spacer;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root is neither attached nor given layout params from
     * a parent.
     */
    public static DetailCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and attaches afterwards with addView. Parent is
     * still passed so the inflater can build layout params for the root. When attachToParent is
     * true, parent must be non-null or addView throws NullPointerException.
     */
    public static DetailCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                      boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.detailCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is null-checked, so a layout variant that lacks any of these views fails here
     * rather than later at first use.
     */
    public static DetailCardBinding bind(View rootView) {
        int id;
        // Labeled block: every found view falls through to the next step, and a null lookup breaks
        // out to the error path below, skipping construction.
        missingId: {
            // id is assigned before each lookup so that, after a break, it still holds the id that
            // failed. The check order decides which id is reported. For example, if both
            // coverImage and timeText are absent, the message names cardCoverImage, because it is
            // checked second.
            id = ViewIds.cardSubtitleText;
            // findChildViewById searches below the root and yields null when no descendant has the
            // id. The cast throws ClassCastException if the view found is of another class.
            RobotoRegularTextView subtitleText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.cardCoverImage;
            ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = ViewIds.cardBadgeImage;
            ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = ViewIds.cardNameText;
            RobotoMediumTextView nameText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ViewIds.cardPriceText;
            RobotoMediumTextView priceText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = ViewIds.cardDateText;
            RobotoRegularTextView dateText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = ViewIds.topLinearLayout;
            LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = ViewIds.bottomLinearLayout;
            LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = ViewIds.cardCountText;
            RobotoRegularTextView countText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = ViewIds.messageFooter;
            // The footer is fetched as a plain View because it is not stored directly; only its
            // nested binding is kept.
            View footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so an exception thrown here surfaces ahead of any
            // later missing-id error.
            MessageBinding binding_footer = MessageBinding.bind(footer);

            id = ViewIds.cardSpacer;
            View spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = ViewIds.cardDescText;
            RobotoRegularTextView descText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            id = ViewIds.cardTimeText;
            RobotoRegularTextView timeText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = ViewIds.cardStatusText;
            RobotoRegularTextView statusText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ViewIds.cardContentLayout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.detailCardView;
            CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = ViewIds.cardHeaderText;
            RobotoMediumTextView headerText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups succeeded. The root cast throws
            // ClassCastException if bind was given a root that is not a RelativeLayout.
            return new DetailCardBinding((RelativeLayout) rootView, actionLayout, cardView, coverImage,
                    contentLayout, headerText, countText, dateText, descText, badgeImage, infoLayout, binding_footer,
                    nameText, priceText, spacer, statusText, subtitleText, timeText);
        }
        // Turns the failing numeric id into its full resource name, in the form
        // package:type/entry, so the exception message shows which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
