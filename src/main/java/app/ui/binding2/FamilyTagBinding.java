/*
 * Binds an already-inflated view, rooted in a RelativeLayout, to eleven typed child references.
 * These cover text views, images, containers, a FamilyTagItemView and an SVGA animation view. bind
 * is the only way to get an instance, so the caller must inflate the layout first. bind looks up
 * every child in a fixed order and calls the private constructor only when all of them are
 * present. The final fields stay tied to that one view tree.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.view.common.FamilyTagItemView;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.ui.binding2.ViewIds;

public final class FamilyTagBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that was passed to bind, cast to RelativeLayout.
   */
  private final RelativeLayout rootLayout;

  public final RobotoRegularTextView nameText;
  public final ImageView levelImage;
  public final LinearLayout tagLayout;
  public final ImageView badgeImage;
  public final RelativeLayout rankLayout;
  public final RobotoRegularTextView countText;
  public final LinearLayout infoLayout;
  public final FamilyTagItemView familyTag;
  public final SVGAImageView animationView;
  public final RelativeLayout giftLayout;
  public final RobotoMediumTextView priceText;

  private FamilyTagBinding(@androidx.annotation.NonNull RelativeLayout rootLayout,
      @androidx.annotation.NonNull RobotoRegularTextView nameText,
      @androidx.annotation.NonNull ImageView levelImage,
      @androidx.annotation.NonNull LinearLayout tagLayout,
      @androidx.annotation.NonNull ImageView badgeImage,
      @androidx.annotation.NonNull RelativeLayout rankLayout,
      @androidx.annotation.NonNull RobotoRegularTextView countText,
      @androidx.annotation.NonNull LinearLayout infoLayout,
      @androidx.annotation.NonNull FamilyTagItemView familyTag,
      @androidx.annotation.NonNull SVGAImageView animationView,
      @androidx.annotation.NonNull RelativeLayout giftLayout,
      @androidx.annotation.NonNull RobotoMediumTextView priceText) {
    this.rootLayout = rootLayout;
    this.nameText = nameText;
    this.levelImage = levelImage;
    this.tagLayout = tagLayout;
    this.badgeImage = badgeImage;
    this.rankLayout = rankLayout;
    this.countText = countText;
    this.infoLayout = infoLayout;
    this.familyTag = familyTag;
    this.animationView = animationView;
    this.giftLayout = giftLayout;
    this.priceText = priceText;
  }


  @androidx.annotation.NonNull
  public static FamilyTagBinding bind(@androidx.annotation.NonNull View view) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each null lookup breaks out of this block to the throw below, and id keeps the id that
    // failed. For example, if infoLayout is missing, the first six lookups succeeded, id equals
    // ViewIds.infoLayout, and that id's resource name ends up in the message. The later children
    // are never looked up.
    missingId_check: {
      id = ViewIds.nameText;
      RobotoRegularTextView nameText = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
      if (nameText == null) {
        break missingId_check;
      }

      id = ViewIds.levelImage;
      ImageView levelImage = (ImageView) ViewBindings.findChildViewById(view, id);
      if (levelImage == null) {
        break missingId_check;
      }

      id = ViewIds.tagLayout;
      LinearLayout tagLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (tagLayout == null) {
        break missingId_check;
      }

      id = ViewIds.badgeImage;
      ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(view, id);
      if (badgeImage == null) {
        break missingId_check;
      }

      id = ViewIds.rankLayout;
      RelativeLayout rankLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
      if (rankLayout == null) {
        break missingId_check;
      }

      id = ViewIds.countText;
      RobotoRegularTextView countText = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
      if (countText == null) {
        break missingId_check;
      }

      id = ViewIds.infoLayout;
      LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (infoLayout == null) {
        break missingId_check;
      }

      id = ViewIds.familyTag;
      // FamilyTagItemView is a custom view class. If another kind of view carries this id, the
      // cast fails with ClassCastException rather than the missing-view exception.
      FamilyTagItemView familyTag = (FamilyTagItemView) ViewBindings.findChildViewById(view, id);
      if (familyTag == null) {
        break missingId_check;
      }

      id = ViewIds.animationView;
      // The animation view is only captured here; nothing in this class starts or stops playback.
      SVGAImageView animationView = (SVGAImageView) ViewBindings.findChildViewById(view, id);
      if (animationView == null) {
        break missingId_check;
      }

      id = ViewIds.giftLayout;
      RelativeLayout giftLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
      if (giftLayout == null) {
        break missingId_check;
      }

      id = ViewIds.priceText;
      RobotoMediumTextView priceText = (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
      if (priceText == null) {
        break missingId_check;
      }

      // This call runs only after all eleven checks pass. The root cast requires the layout's top
      // element to be a RelativeLayout.
      return new FamilyTagBinding((RelativeLayout) view, nameText, levelImage, tagLayout, badgeImage,
          rankLayout, countText, infoLayout, familyTag, animationView, giftLayout, priceText);
    }
    // getResourceName returns the package:type/entry form of the id, which is appended to a fixed
    // prefix. An id with no resource name makes this call throw instead.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootLayout;
  }
}
