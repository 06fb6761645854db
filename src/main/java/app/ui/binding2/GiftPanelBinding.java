/*
 * Binds the views of one inflated panel layout into final fields so callers can reach them without
 * repeated lookups. Control runs from inflateWithParent, which inflates the layout and may attach
 * it, into bind. bind looks up each required child by id in a fixed order and hands them all to
 * the private constructor. If a child is absent, bind stops at the first gap and throws with that
 * view's resource name, so a binding object exists only when every listed view was found. The
 * fields are set once and never reassigned.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.ui.view.gameview.redbag.StrokeRobotoBlackItalicTextView;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

public final class GiftPanelBinding implements ViewBinding {
    private final RelativeLayout root;
    public final RobotoRegularTextView badgeText;
    public final RelativeLayout cardLayout;
    public final View divider;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final RobotoMediumTextView nameText;
    public final RobotoBoldTextView priceText;
    public final RelativeLayout overlayLayout;
    public final ImageView coverImage;
    /**
     * Holds the same ImageView as coverImage, because the constructor assigns both from one
     * argument, so anything done through either field acts on one view.
     */
    public final ImageView openBagBlingBg;
    /**
     * Holds the same RelativeLayout as effectLayout, assigned from the same constructor argument.
     */
    public final RelativeLayout effectLayout;
    public final RelativeLayout openLayout;
    public final StrokeRobotoBlackItalicTextView strokeTextA;
    public final SVGAImageView svgaView;
    public final StrokeRobotoBlackItalicTextView strokeTextB;
    public final ImageView starImage;
    public final RobotoMediumTextView mediumText;
    public final RobotoRegularTextView regularText;
    public final CircleImageView avatar;
    public final RobotoBoldTextView boldText;
    public final LinearLayout bottomPanel;

    /**
     * Private, so instances come only from bind, which passes views it has already checked for
     * null; the argument order here must match the call at the end of bind or views land in the
     * wrong fields.
     */
    private GiftPanelBinding(RelativeLayout root, RobotoRegularTextView badgeText, RelativeLayout cardLayout, View divider, LinearLayout leftPanel,
            LinearLayout rightPanel, RobotoMediumTextView nameText, RobotoBoldTextView priceText, RelativeLayout overlayLayout,
            ImageView coverImage, RelativeLayout effectLayout, StrokeRobotoBlackItalicTextView strokeTextA, SVGAImageView svgaView,
            StrokeRobotoBlackItalicTextView strokeTextB, ImageView starImage, RobotoMediumTextView mediumText, RobotoRegularTextView regularText,
            CircleImageView avatar, RobotoBoldTextView boldText, LinearLayout bottomPanel) {
        this.root = root;
        this.badgeText = badgeText;
        this.cardLayout = cardLayout;
        this.divider = divider;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.nameText = nameText;
        this.priceText = priceText;
        this.overlayLayout = overlayLayout;
        this.coverImage = coverImage;
        // No separate lookup is made for this field, so it can never refer to a different view
        // than coverImage.
        this.openBagBlingBg = coverImage;
        this.effectLayout = effectLayout;
        this.openLayout = effectLayout;
        this.strokeTextA = strokeTextA;
        this.svgaView = svgaView;
        this.strokeTextB = strokeTextB;
        this.starImage = starImage;
        this.mediumText = mediumText;
        this.regularText = regularText;
        this.avatar = avatar;
        this.boldText = boldText;
        this.bottomPanel = bottomPanel;
    }

    /**
     * Returns the layout root, which bind casts to RelativeLayout; a root of another type fails
     * there with a ClassCastException.
     */
    @Override
    public RelativeLayout getRoot() { return root; }

    /**
     * Inflates with attachment off so the parent only supplies layout parameters, then adds the
     * view itself when asked. parent must be non-null when attachToParent is true, since addView
     * is called on it.
     */
    public static GiftPanelBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(IdResources.giftPanelLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child of rootView by id and casts it to the expected view type. A view found
     * with the wrong type fails with a ClassCastException rather than the missing-view exception
     * below.
     */
    public static GiftPanelBinding bind(View rootView) {
        // Declared outside the block so that after a break it still holds the id of the view that
        // was not found.
        int id;
        // A missing view breaks out of this block so its resource name can be reported.
        lookup: {
        id = ResourceIds2.giftBadgeText;
        RobotoRegularTextView badgeText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
        if (badgeText == null) {
          break lookup;
        }

        id = ResourceIds2.giftCardLayout;
        RelativeLayout cardLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (cardLayout == null) {
          break lookup;
        }

        id = ResourceIds2.giftDivider;
        // Kept as a plain View, so no cast is made and any view type with this id is accepted.
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
          break lookup;
        }

        id = ResourceIds2.giftLeftPanel;
        LinearLayout leftPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (leftPanel == null) {
          break lookup;
        }

        id = ResourceIds2.giftRightPanel;
        LinearLayout rightPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (rightPanel == null) {
          break lookup;
        }

        id = ResourceIds2.giftNameText;
        RobotoMediumTextView nameText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
        if (nameText == null) {
          break lookup;
        }

        id = ResourceIds2.giftPriceText;
        RobotoBoldTextView priceText = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
        if (priceText == null) {
          break lookup;
        }

        id = ResourceIds2.giftOverlayLayout;
        RelativeLayout overlayLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (overlayLayout == null) {
          break lookup;
        }

        id = ResourceIds2.giftCoverImage;
        ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (coverImage == null) {
          break lookup;
        }

        id = ResourceIds2.giftEffectLayout;
        RelativeLayout effectLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (effectLayout == null) {
          break lookup;
        }

        id = ResourceIds2.giftStrokeTextA;
        StrokeRobotoBlackItalicTextView strokeTextA = (StrokeRobotoBlackItalicTextView) ViewBindings.findChildViewById(rootView, id);
        if (strokeTextA == null) {
          break lookup;
        }

        id = ResourceIds2.giftSvgaView;
        SVGAImageView svgaView = (SVGAImageView) ViewBindings.findChildViewById(rootView, id);
        if (svgaView == null) {
          break lookup;
        }

        id = ResourceIds2.giftStrokeTextB;
        StrokeRobotoBlackItalicTextView strokeTextB = (StrokeRobotoBlackItalicTextView) ViewBindings.findChildViewById(rootView, id);
        if (strokeTextB == null) {
          break lookup;
        }

        id = ResourceIds2.giftStarImage;
        ImageView starImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (starImage == null) {
          break lookup;
        }

        id = ResourceIds2.giftMediumText;
        RobotoMediumTextView mediumText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
        if (mediumText == null) {
          break lookup;
        }

        id = ResourceIds2.giftRegularText;
        RobotoRegularTextView regularText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
        if (regularText == null) {
          break lookup;
        }

        id = ResourceIds2.giftAvatar;
        CircleImageView avatar = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
        if (avatar == null) {
          break lookup;
        }

        id = ResourceIds2.giftBoldText;
        RobotoBoldTextView boldText = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
        if (boldText == null) {
          break lookup;
        }

        id = ResourceIds2.giftBottomPanel;
        LinearLayout bottomPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (bottomPanel == null) {
          break lookup;
        }

        // Reached only when all nineteen lookups succeeded. coverImage and effectLayout are passed
        // once each, which is why the alias fields share their views.
        return new GiftPanelBinding((RelativeLayout) rootView, badgeText, cardLayout, divider, leftPanel, rightPanel, nameText, priceText, overlayLayout, coverImage, effectLayout, strokeTextA, svgaView, strokeTextB, starImage, mediumText, regularText, avatar, boldText, bottomPanel
        );
    }
    // Runs only after a break. For example, if badgeText is found but cardLayout is absent, the
    // lookups stop, id still holds giftCardLayout, and its full resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
