/*
 * Binds a RelativeLayout screen layout to twenty-eight typed child references so callers can reach
 * each view without their own lookups. bind fetches the children one at a time in a fixed order
 * and stops at the first one that is missing. The failing ID is then turned into a resource name
 * for the exception message. Two of the children are not kept as views: each is wrapped in its own
 * FullLayoutBinding, which is built as soon as that child is found. All references are final and
 * set once by the private constructor, so an instance only ever exists with every lookup
 * satisfied.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.view.common.FamilyTagItemView;
import com.prilelor.livevoice.ui.view.gameview.pk.PKView;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;

/**
 * Some fields are filled from IDs whose names differ from the field names, for example
 * trailingIcon from iconImageId and countdownText from nameTextId, so check bind before changing a
 * field or an ID.
 */
public final class PkRoomBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RobotoRegularTextView titleText;

  public final ImageView leadingIcon;

  public final LinearLayout infoRow;

  public final ImageView trailingIcon;

  public final RelativeLayout headerBar;

  public final RobotoRegularTextView primaryText;

  public final RobotoRegularTextView secondaryText;

  /**
   * Declared as plain View because bind fetches it without a cast, so the layout may use any view
   * class for it.
   */
  public final View divider;

  public final FamilyTagItemView familyTag;

  public final RecyclerView memberList;

  public final RelativeLayout seatPanel;

  public final RelativeLayout rankPanel;

  public final RecyclerView giftList;

  public final FrameLayout effectContainer;

  public final LinearLayout chatPanel;

  public final SVGAImageView giftAnimation;

  public final PKView pkView;

  public final LinearLayout scorePanel;

  public final RobotoRegularTextView scoreText;

  public final SVGAImageView bannerAnimation;

  public final RelativeLayout bannerPanel;

  public final RobotoMediumTextView countdownText;

  public final SVGAImageView confettiAnimation;

  /**
   * A nested binding over the child found by leftTagViewId, so its inner views are reached through
   * this object rather than through a raw View.
   */
  public final FullLayoutBinding leftTagBinding;

  public final LinearLayout tipPanel;

  /**
   * Same as leftTagBinding, built from the child found by rightTagViewId.
   */
  public final FullLayoutBinding rightTagBinding;

  public final HorizontalScrollView tabScroller;

  public final LinearLayout tabRow;

  /**
   * Stores the references without checking them; bind is the only caller and has already rejected
   * every null.
   */
  private PkRoomBinding(RelativeLayout rootView, RobotoRegularTextView titleText,
      ImageView leadingIcon, LinearLayout infoRow,
      ImageView trailingIcon, RelativeLayout headerBar,
      RobotoRegularTextView primaryText, RobotoRegularTextView secondaryText,
      View divider, FamilyTagItemView familyTag,
      RecyclerView memberList, RelativeLayout seatPanel,
      RelativeLayout rankPanel, RecyclerView giftList,
      FrameLayout effectContainer, LinearLayout chatPanel,
      SVGAImageView giftAnimation, PKView pkView,
      LinearLayout scorePanel, RobotoRegularTextView scoreText,
      SVGAImageView bannerAnimation, RelativeLayout bannerPanel,
      RobotoMediumTextView countdownText, SVGAImageView confettiAnimation,
      FullLayoutBinding leftTagBinding, LinearLayout tipPanel,
      FullLayoutBinding rightTagBinding, HorizontalScrollView tabScroller,
      LinearLayout tabRow) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.leadingIcon = leadingIcon;
    this.infoRow = infoRow;
    this.trailingIcon = trailingIcon;
    this.headerBar = headerBar;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.divider = divider;
    this.familyTag = familyTag;
    this.memberList = memberList;
    this.seatPanel = seatPanel;
    this.rankPanel = rankPanel;
    this.giftList = giftList;
    this.effectContainer = effectContainer;
    this.chatPanel = chatPanel;
    this.giftAnimation = giftAnimation;
    this.pkView = pkView;
    this.scorePanel = scorePanel;
    this.scoreText = scoreText;
    this.bannerAnimation = bannerAnimation;
    this.bannerPanel = bannerPanel;
    this.countdownText = countdownText;
    this.confettiAnimation = confettiAnimation;
    this.leftTagBinding = leftTagBinding;
    this.tipPanel = tipPanel;
    this.rightTagBinding = rightTagBinding;
    this.tabScroller = tabScroller;
    this.tabRow = tabRow;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Works through the children in declaration order, and each lookup overwrites id before it runs.
   * A found view whose class does not match its cast throws ClassCastException at that cast rather
   * than reaching the missing-view message. A root that is not a RelativeLayout fails only at the
   * final cast, after all lookups succeed.
   */
  public static PkRoomBinding bind(View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed.
    int id;
    // Any break here skips the rest of the lookups and the return, landing on the exception code
    // below the block.
    missingId: {
      id = ResourceIds2.roomTitleTextId;
      RobotoRegularTextView titleText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.leadingIconId;
      ImageView leadingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = ResourceIds2.infoRowId;
      LinearLayout infoRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoRow == null) {
        break missingId;
      }

      id = ResourceIds2.iconImageId;
      ImageView trailingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = ResourceIds2.statusBarId;
      RelativeLayout headerBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = ResourceIds2.subtitleTextId;
      RobotoRegularTextView primaryText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ResourceIds2.secondaryTextId;
      RobotoRegularTextView secondaryText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = ResourceIds2.dividerId;
      // Fetched without a cast, so any view type with this ID is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds2.familyTagId;
      FamilyTagItemView familyTag = (FamilyTagItemView) ViewBindings.findChildViewById(rootView, id);
      if (familyTag == null) {
        break missingId;
      }

      id = ResourceIds2.memberListId;
      RecyclerView memberList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (memberList == null) {
        break missingId;
      }

      id = ResourceIds2.seatPanelId;
      RelativeLayout seatPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (seatPanel == null) {
        break missingId;
      }

      id = ResourceIds2.rankPanelId;
      RelativeLayout rankPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rankPanel == null) {
        break missingId;
      }

      id = ResourceIds2.giftListId;
      RecyclerView giftList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (giftList == null) {
        break missingId;
      }

      id = ResourceIds2.effectContainerId;
      FrameLayout effectContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (effectContainer == null) {
        break missingId;
      }

      id = ResourceIds2.chatPanelId;
      LinearLayout chatPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatPanel == null) {
        break missingId;
      }

      id = ResourceIds2.giftAnimationId;
      SVGAImageView giftAnimation = (SVGAImageView) ViewBindings.findChildViewById(rootView, id);
      if (giftAnimation == null) {
        break missingId;
      }

      id = ResourceIds2.pkViewId;
      PKView pkView = (PKView) ViewBindings.findChildViewById(rootView, id);
      if (pkView == null) {
        break missingId;
      }

      id = ResourceIds2.scorePanelId;
      LinearLayout scorePanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (scorePanel == null) {
        break missingId;
      }

      id = ResourceIds2.scoreTextId;
      RobotoRegularTextView scoreText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = ResourceIds2.animationViewId;
      SVGAImageView bannerAnimation = (SVGAImageView) ViewBindings.findChildViewById(rootView, id);
      if (bannerAnimation == null) {
        break missingId;
      }

      id = ResourceIds2.overlayLayoutId;
      RelativeLayout bannerPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bannerPanel == null) {
        break missingId;
      }

      id = ResourceIds2.nameTextId;
      RobotoMediumTextView countdownText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = ResourceIds2.confettiAnimationId;
      SVGAImageView confettiAnimation = (SVGAImageView) ViewBindings.findChildViewById(rootView, id);
      if (confettiAnimation == null) {
        break missingId;
      }

      id = ResourceIds2.leftTagViewId;
      // Fetched as a plain View because it is only used as the root of a nested binding, not
      // stored itself.
      View leftTagView = ViewBindings.findChildViewById(rootView, id);
      if (leftTagView == null) {
        break missingId;
      }
      // The nested binding is built here, before tipPanel and the later children are checked, so
      // whatever FullLayoutBinding.bind does with a bad subtree happens before those lookups.
      FullLayoutBinding leftTagBinding = FullLayoutBinding.bind(leftTagView);

      id = ResourceIds2.tipPanelId;
      LinearLayout tipPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tipPanel == null) {
        break missingId;
      }

      id = ResourceIds2.rightTagViewId;
      View rightTagView = ViewBindings.findChildViewById(rootView, id);
      if (rightTagView == null) {
        break missingId;
      }
      // Wrapped in the same way as the left tag view, right after its null check.
      FullLayoutBinding rightTagBinding = FullLayoutBinding.bind(rightTagView);

      id = ResourceIds2.tabScrollerId;
      HorizontalScrollView tabScroller = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (tabScroller == null) {
        break missingId;
      }

      id = ResourceIds2.tabRowId;
      LinearLayout tabRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabRow == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups returned non-null, so the constructor never
      // receives a missing view.
      return new PkRoomBinding((RelativeLayout) rootView, titleText, leadingIcon, infoRow,
          trailingIcon, headerBar, primaryText, secondaryText, divider, familyTag, memberList,
          seatPanel, rankPanel, giftList, effectContainer, chatPanel, giftAnimation, pkView,
          scorePanel, scoreText, bannerAnimation, bannerPanel, countdownText, confettiAnimation,
          leftTagBinding, tipPanel, rightTagBinding, tabScroller, tabRow);
    }
    // id holds the first ID that came back null. If memberList were absent, id would equal
    // ResourceIds2.memberListId and the message would end with that resource's name. None of the
    // lookups after it run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
