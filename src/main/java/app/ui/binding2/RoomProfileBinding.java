/*
 * Holds typed references to the views of one inflated layout, so callers reach child views through
 * fields instead of repeated lookups. Both inflate paths build the view tree and pass its root to
 * bind. bind resolves each child id beneath that root, wraps one included sub-layout in its own
 * FamilyRewardBinding, and hands the results to the private constructor. bind stops at the first
 * absent view and throws a NullPointerException that names it, so any returned object has every
 * field set. The object keeps no other state, and its fields are final and assigned once.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.ui.base.view.HexagonImageView;
import com.prilelor.livevoice.ui.view.common.FamilyTagItemView;
import com.prilelor.livevoice.ui.view.common.FamilyTagRankView;
import com.prilelor.uikit.animplayer.AnimView;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;
import com.pelvefen.masti.R;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

/**
 * The class is final and its constructor private, so instances come only from inflate or bind.
 * Each instance refers only to the views of the single tree that was passed to bind.
 */
public final class RoomProfileBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. It is the view handed to bind itself, cast to
   * FrameLayout, not one of the children looked up beneath it.
   */
  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Each public field is final and non-null once bind returns, and points at the descendant found
   * under the matching ResourceIds2 id.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final HexagonImageView hexagonAvatar;

  @NonNull
  public final RecyclerView memberRecycler;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final ImageView centerIcon;

  @NonNull
  public final SVGAImageView svgaEffect;

  @NonNull
  public final RobotoRegularTextView nameText;

  @NonNull
  public final FamilyTagRankView familyRankTag;

  @NonNull
  public final RobotoBoldTextView titleText;

  @NonNull
  public final FamilyTagItemView familyItemTag;

  @NonNull
  public final RobotoBoldTextView subtitleText;

  @NonNull
  public final AnimView animationView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView vipBadge;

  @NonNull
  public final ImageView levelBadge;

  @NonNull
  public final LinearLayout infoRowOne;

  @NonNull
  public final LinearLayout infoRowTwo;

  @NonNull
  public final LinearLayout infoRowThree;

  @NonNull
  public final ImageView decorIcon;

  @NonNull
  public final RobotoRegularTextView descriptionText;

  @NonNull
  public final RobotoBoldTextView countText;

  @NonNull
  public final RobotoBoldTextView scoreText;

  /**
   * Not a view but the binding of an included sub-layout. Its root is the view found under
   * includedBarId, and its own fields give access to views inside that included tree.
   */
  @NonNull
  public final FamilyRewardBinding includedBar;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final TextView plainText;

  /**
   * Declared as plain View, so a view of any class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final RobotoBoldTextView labelText;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RobotoRegularTextView hintText;

  @NonNull
  public final RobotoRegularTextView valueText;

  @NonNull
  public final AppCompatSeekBar volumeSeekBar;

  @NonNull
  public final FamilyTagRankView familyRankBadge;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final RobotoBoldTextView headlineText;

  @NonNull
  public final RecyclerView giftRecycler;

  @NonNull
  public final ImageButton micButton;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final RobotoRegularTextView bodyText;

  @NonNull
  public final RobotoBoldTextView nickText;

  /**
   * Declared as RelativeLayout, so the view found under the toolbar id must be a RelativeLayout,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout avatarLayout;

  @NonNull
  public final CircleImageView avatarOne;

  @NonNull
  public final NenoRobotoRegularTextView avatarOneName;

  @NonNull
  public final CircleImageView avatarTwo;

  @NonNull
  public final NenoRobotoRegularTextView avatarTwoName;

  @NonNull
  public final CircleImageView avatarThree;

  @NonNull
  public final NenoRobotoRegularTextView avatarThreeName;

  @NonNull
  public final RelativeLayout seatLayout;

  @NonNull
  public final RelativeLayout micLayout;

  @NonNull
  public final RelativeLayout rankLayout;

  @NonNull
  public final RobotoMediumTextView mediumText;

  @NonNull
  public final RobotoBoldTextView boldText;

  /**
   * Stores each argument unchanged in the field of the same name. The parameter order must match
   * the argument order in bind's return statement. Several neighbours share a type, for example
   * the RobotoBoldTextView pair titleText and subtitleText, so swapping two of them would still
   * compile but bind the wrong views.
   */
  private RoomProfileBinding(@NonNull FrameLayout rootLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull HexagonImageView hexagonAvatar, @NonNull RecyclerView memberRecycler,
      @NonNull ImageButton backButton, @NonNull ImageView leftIcon, @NonNull ImageView rightIcon,
      @NonNull ImageView topIcon, @NonNull ImageView centerIcon, @NonNull SVGAImageView svgaEffect,
      @NonNull RobotoRegularTextView nameText, @NonNull FamilyTagRankView familyRankTag,
      @NonNull RobotoBoldTextView titleText, @NonNull FamilyTagItemView familyItemTag,
      @NonNull RobotoBoldTextView subtitleText, @NonNull AnimView animationView,
      @NonNull RelativeLayout headerLayout, @NonNull RelativeLayout footerLayout,
      @NonNull FrameLayout contentFrame, @NonNull ImageView vipBadge, @NonNull ImageView levelBadge,
      @NonNull LinearLayout infoRowOne, @NonNull LinearLayout infoRowTwo,
      @NonNull LinearLayout infoRowThree, @NonNull ImageView decorIcon,
      @NonNull RobotoRegularTextView descriptionText, @NonNull RobotoBoldTextView countText,
      @NonNull RobotoBoldTextView scoreText, @NonNull FamilyRewardBinding includedBar,
      @NonNull FrameLayout bottomFrame, @NonNull TextView plainText, @NonNull View dividerOne,
      @NonNull View dividerTwo, @NonNull View dividerThree, @NonNull ImageView arrowIcon,
      @NonNull RobotoBoldTextView labelText, @NonNull ImageButton closeButton,
      @NonNull RobotoRegularTextView hintText, @NonNull RobotoRegularTextView valueText,
      @NonNull AppCompatSeekBar volumeSeekBar, @NonNull FamilyTagRankView familyRankBadge,
      @NonNull ImageButton moreButton, @NonNull FrameLayout overlayFrame, @NonNull View dividerFour,
      @NonNull RobotoBoldTextView headlineText, @NonNull RecyclerView giftRecycler,
      @NonNull ImageButton micButton, @NonNull LinearLayout actionRow,
      @NonNull RobotoRegularTextView bodyText, @NonNull RobotoBoldTextView nickText,
      @NonNull RelativeLayout avatarLayout, @NonNull CircleImageView avatarOne,
      @NonNull NenoRobotoRegularTextView avatarOneName, @NonNull CircleImageView avatarTwo,
      @NonNull NenoRobotoRegularTextView avatarTwoName, @NonNull CircleImageView avatarThree,
      @NonNull NenoRobotoRegularTextView avatarThreeName, @NonNull RelativeLayout seatLayout,
      @NonNull RelativeLayout micLayout, @NonNull RelativeLayout rankLayout,
      @NonNull RobotoMediumTextView mediumText, @NonNull RobotoBoldTextView boldText) {
    this.rootLayout = rootLayout;
    this.appBarLayout = appBarLayout;
    this.hexagonAvatar = hexagonAvatar;
    this.memberRecycler = memberRecycler;
    this.backButton = backButton;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.topIcon = topIcon;
    this.centerIcon = centerIcon;
    this.svgaEffect = svgaEffect;
    this.nameText = nameText;
    this.familyRankTag = familyRankTag;
    this.titleText = titleText;
    this.familyItemTag = familyItemTag;
    this.subtitleText = subtitleText;
    this.animationView = animationView;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.contentFrame = contentFrame;
    this.vipBadge = vipBadge;
    this.levelBadge = levelBadge;
    this.infoRowOne = infoRowOne;
    this.infoRowTwo = infoRowTwo;
    this.infoRowThree = infoRowThree;
    this.decorIcon = decorIcon;
    this.descriptionText = descriptionText;
    this.countText = countText;
    this.scoreText = scoreText;
    this.includedBar = includedBar;
    this.bottomFrame = bottomFrame;
    this.plainText = plainText;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.arrowIcon = arrowIcon;
    this.labelText = labelText;
    this.closeButton = closeButton;
    this.hintText = hintText;
    this.valueText = valueText;
    this.volumeSeekBar = volumeSeekBar;
    this.familyRankBadge = familyRankBadge;
    this.moreButton = moreButton;
    this.overlayFrame = overlayFrame;
    this.dividerFour = dividerFour;
    this.headlineText = headlineText;
    this.giftRecycler = giftRecycler;
    this.micButton = micButton;
    this.actionRow = actionRow;
    this.bodyText = bodyText;
    this.nickText = nickText;
    this.avatarLayout = avatarLayout;
    this.avatarOne = avatarOne;
    this.avatarOneName = avatarOneName;
    this.avatarTwo = avatarTwo;
    this.avatarTwoName = avatarTwoName;
    this.avatarThree = avatarThree;
    this.avatarThreeName = avatarThreeName;
    this.seatLayout = seatLayout;
    this.micLayout = micLayout;
    this.rankLayout = rankLayout;
    this.mediumText = mediumText;
    this.boldText = boldText;
  }

  /**
   * Returns the same FrameLayout that was passed to bind. On the attachToParent path, that is the
   * view already added to the parent.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  /**
   * Builds a tree with no parent. With a null parent the inflater has no parent from which to
   * create layout params, so the root's layout attributes are not applied until a caller adds the
   * root to a container with its own params.
   */
  @NonNull
  public static RoomProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it only supplies layout params for the inflated root; attaching is done
   * separately below. Passing attachToParent true with a null parent makes parent.addView throw a
   * NullPointerException.
   */
  @NonNull
  public static RoomProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so inflate returns the layout's own root rather than the
    // parent. bind needs that root because it casts it to FrameLayout and searches beneath it.
    View root = inflater.inflate(IdResources.roomProfileLayout, parent, false);
    // The root is added after inflation, so the value passed to bind is still the layout root.
    // addView with no index appends it as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a lookup fails, the exception is thrown while the root is
    // already a child of parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all the required ids. findChildViewById searches inside the
   * children of rootView, not rootView itself, and returns null when rootView is not a ViewGroup.
   * In that case the very first lookup fails, and the exception names appBarLayoutId.
   */
  @NonNull
  public static RoomProfileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block acts as a jump target. Each failed check breaks out to the code after the
    // block, while success returns from inside it, so the throw below is reached only on a miss.
    // id is reassigned before every lookup, so at the break it still holds the id that produced
    // null.
    missingId: {
      id = ResourceIds2.appBarLayoutId;
      // The generic result is cast by the compiler to the declared local type. A view that has
      // this id but a different class therefore throws ClassCastException here instead of yielding
      // null.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = ResourceIds2.hexagonAvatarId;
      HexagonImageView hexagonAvatar = ViewBindings.findChildViewById(rootView, id);
      if (hexagonAvatar == null) {
        break missingId;
      }

      id = ResourceIds2.memberRecyclerId;
      // If two descendants share an id, the first match in child order wins. findChildViewById
      // walks the children by index and stops at the first hit from findViewById.
      RecyclerView memberRecycler = ViewBindings.findChildViewById(rootView, id);
      if (memberRecycler == null) {
        break missingId;
      }

      id = ResourceIds2.backButtonId;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds2.leftIconId;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ResourceIds2.rightIconId;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ResourceIds2.topIconId;
      ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      id = ResourceIds2.centerIconId;
      ImageView centerIcon = ViewBindings.findChildViewById(rootView, id);
      if (centerIcon == null) {
        break missingId;
      }

      id = ResourceIds2.svgaEffectId;
      SVGAImageView svgaEffect = ViewBindings.findChildViewById(rootView, id);
      if (svgaEffect == null) {
        break missingId;
      }

      id = ResourceIds2.nameTextId;
      RobotoRegularTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds2.familyRankTagId;
      FamilyTagRankView familyRankTag = ViewBindings.findChildViewById(rootView, id);
      if (familyRankTag == null) {
        break missingId;
      }

      id = ResourceIds2.titleTextId;
      RobotoBoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.familyItemTagId;
      FamilyTagItemView familyItemTag = ViewBindings.findChildViewById(rootView, id);
      if (familyItemTag == null) {
        break missingId;
      }

      id = ResourceIds2.subtitleTextId;
      RobotoBoldTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds2.animationViewId;
      AnimView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = ResourceIds2.headerLayoutId;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.footerLayoutId;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.contentFrameId;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ResourceIds2.vipBadgeId;
      ImageView vipBadge = ViewBindings.findChildViewById(rootView, id);
      if (vipBadge == null) {
        break missingId;
      }

      id = ResourceIds2.levelBadgeId;
      ImageView levelBadge = ViewBindings.findChildViewById(rootView, id);
      if (levelBadge == null) {
        break missingId;
      }

      id = ResourceIds2.infoRowOneId;
      LinearLayout infoRowOne = ViewBindings.findChildViewById(rootView, id);
      if (infoRowOne == null) {
        break missingId;
      }

      id = ResourceIds2.infoRowTwoId;
      LinearLayout infoRowTwo = ViewBindings.findChildViewById(rootView, id);
      if (infoRowTwo == null) {
        break missingId;
      }

      id = ResourceIds2.infoRowThreeId;
      LinearLayout infoRowThree = ViewBindings.findChildViewById(rootView, id);
      if (infoRowThree == null) {
        break missingId;
      }

      id = ResourceIds2.decorIconId;
      ImageView decorIcon = ViewBindings.findChildViewById(rootView, id);
      if (decorIcon == null) {
        break missingId;
      }

      id = ResourceIds2.descriptionTextId;
      RobotoRegularTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ResourceIds2.countTextId;
      RobotoBoldTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ResourceIds2.scoreTextId;
      RobotoBoldTextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = ResourceIds2.includedBarId;
      // Looked up as a plain View because only its tree matters here. It is then handed to
      // FamilyRewardBinding.bind, whose result becomes the includedBar field.
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it raises surfaces before
      // bottomFrame is even checked.
      FamilyRewardBinding binding_includedBar = FamilyRewardBinding.bind(includedBar);

      id = ResourceIds2.bottomFrameId;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = ResourceIds2.plainTextId;
      TextView plainText = ViewBindings.findChildViewById(rootView, id);
      if (plainText == null) {
        break missingId;
      }

      id = ResourceIds2.dividerOneId;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = ResourceIds2.dividerTwoId;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = ResourceIds2.dividerThreeId;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = ResourceIds2.arrowIconId;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = ResourceIds2.labelTextId;
      RobotoBoldTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds2.closeButtonId;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ResourceIds2.hintTextId;
      RobotoRegularTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ResourceIds2.valueTextId;
      RobotoRegularTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds2.volumeSeekBarId;
      AppCompatSeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      // A second FamilyTagRankView in the layout, told apart from familyRankTag only by its id.
      id = ResourceIds2.familyRankBadgeId;
      FamilyTagRankView familyRankBadge = ViewBindings.findChildViewById(rootView, id);
      if (familyRankBadge == null) {
        break missingId;
      }

      id = ResourceIds2.moreButtonId;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = ResourceIds2.overlayFrameId;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = ResourceIds2.dividerFourId;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = ResourceIds2.headlineTextId;
      RobotoBoldTextView headlineText = ViewBindings.findChildViewById(rootView, id);
      if (headlineText == null) {
        break missingId;
      }

      id = ResourceIds2.giftRecyclerId;
      RecyclerView giftRecycler = ViewBindings.findChildViewById(rootView, id);
      if (giftRecycler == null) {
        break missingId;
      }

      id = ResourceIds2.micButtonId;
      ImageButton micButton = ViewBindings.findChildViewById(rootView, id);
      if (micButton == null) {
        break missingId;
      }

      id = ResourceIds2.actionRowId;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = ResourceIds2.bodyTextId;
      RobotoRegularTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = ResourceIds2.nickTextId;
      RobotoBoldTextView nickText = ViewBindings.findChildViewById(rootView, id);
      if (nickText == null) {
        break missingId;
      }

      // This is the only id taken from R rather than ResourceIds2. If it is absent, the message
      // names the toolbar resource, not anything called avatarLayout.
      id = R.id.toolbar;
      RelativeLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = ResourceIds2.avatarOneId;
      CircleImageView avatarOne = ViewBindings.findChildViewById(rootView, id);
      if (avatarOne == null) {
        break missingId;
      }

      id = ResourceIds2.avatarOneNameId;
      NenoRobotoRegularTextView avatarOneName = ViewBindings.findChildViewById(rootView, id);
      if (avatarOneName == null) {
        break missingId;
      }

      id = ResourceIds2.avatarTwoId;
      CircleImageView avatarTwo = ViewBindings.findChildViewById(rootView, id);
      if (avatarTwo == null) {
        break missingId;
      }

      id = ResourceIds2.avatarTwoNameId;
      NenoRobotoRegularTextView avatarTwoName = ViewBindings.findChildViewById(rootView, id);
      if (avatarTwoName == null) {
        break missingId;
      }

      id = ResourceIds2.avatarThreeId;
      CircleImageView avatarThree = ViewBindings.findChildViewById(rootView, id);
      if (avatarThree == null) {
        break missingId;
      }

      id = ResourceIds2.avatarThreeNameId;
      NenoRobotoRegularTextView avatarThreeName = ViewBindings.findChildViewById(rootView, id);
      if (avatarThreeName == null) {
        break missingId;
      }

      id = ResourceIds2.seatLayoutId;
      RelativeLayout seatLayout = ViewBindings.findChildViewById(rootView, id);
      if (seatLayout == null) {
        break missingId;
      }

      id = ResourceIds2.micLayoutId;
      RelativeLayout micLayout = ViewBindings.findChildViewById(rootView, id);
      if (micLayout == null) {
        break missingId;
      }

      id = ResourceIds2.rankLayoutId;
      RelativeLayout rankLayout = ViewBindings.findChildViewById(rootView, id);
      if (rankLayout == null) {
        break missingId;
      }

      id = ResourceIds2.mediumTextId;
      RobotoMediumTextView mediumText = ViewBindings.findChildViewById(rootView, id);
      if (mediumText == null) {
        break missingId;
      }

      // This is the last check. The fixed order of checks decides which id is reported when
      // several are missing. For example, with both nameText and boldText absent, the break
      // happens at nameText, so the message names nameTextId's resource and boldText is never
      // looked up.
      id = ResourceIds2.boldTextId;
      RobotoBoldTextView boldText = ViewBindings.findChildViewById(rootView, id);
      if (boldText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast of rootView to FrameLayout happens
      // here, after all the children were found, so a root of another class fails with
      // ClassCastException only at this point.
      return new RoomProfileBinding((FrameLayout) rootView, appBarLayout, hexagonAvatar,
          memberRecycler, backButton, leftIcon, rightIcon, topIcon, centerIcon, svgaEffect,
          nameText, familyRankTag, titleText, familyItemTag, subtitleText, animationView,
          headerLayout, footerLayout, contentFrame, vipBadge, levelBadge, infoRowOne, infoRowTwo,
          infoRowThree, decorIcon, descriptionText, countText, scoreText, binding_includedBar,
          bottomFrame, plainText, dividerOne, dividerTwo, dividerThree, arrowIcon, labelText,
          closeButton, hintText, valueText, volumeSeekBar, familyRankBadge, moreButton, overlayFrame,
          dividerFour, headlineText, giftRecycler, micButton, actionRow, bodyText, nickText,
          avatarLayout, avatarOne, avatarOneName, avatarTwo, avatarTwoName, avatarThree,
          avatarThreeName, seatLayout, micLayout, rankLayout, mediumText, boldText);
    }
    // getResourceName gives the id's full name in package:type/entry form, which reads better than
    // the raw integer. An id with no resource entry makes this call throw
    // Resources.NotFoundException instead, so the NullPointerException below is never built.
    String missingId = rootView.getResources().getResourceName(id);
    // A runtime exception, not a null return: callers receive either a fully populated binding or
    // this exception, and need no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
