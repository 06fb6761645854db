/*
 * Binds an already built user-card tree with a RelativeLayout root to typed fields. There is no
 * inflate step. bind finds 13 views in a fixed order and throws a NullPointerException naming the
 * first id it cannot find. The constructor then fills 16 public fields. idView, countText and
 * badgeImage share the same objects as charmItem, subtitleText and iconImage. Several fields are
 * found under ids with other names, so error messages use the id's name, not the field's.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.RoundRectImageView;
import com.prilelor.livevoice.ui.view.common.CharmItemView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;

/**
 * User Card
 */
public final class UserCardBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView actionImage;

  public final CharmItemView charmItem;

  /**
   * Set from the charmItem argument, so it is the same CharmItemView as charmItem.
   */
  public final CharmItemView idView;

  public final LinearLayout infoLayout;

  public final ImageView coverImage;

  public final RobotoRegularTextView subtitleText;

  /**
   * Set from the subtitleText argument. Both fields reach the view found under
   * ResourceIds2.statusText.
   */
  public final RobotoRegularTextView countText;

  public final LinearLayout footerLayout;

  public final RelativeLayout badgeLayout;

  public final RoundRectImageView frameImage;

  public final RobotoRegularTextView nameText;

  public final ImageView levelImage;

  public final LinearLayout tagLayout;

  public final ImageView avatarImage;

  public final ImageView iconImage;

  /**
   * Set from the iconImage argument, so it is the view found under ResourceIds2.userIcon.
   */
  public final ImageView badgeImage;

  /**
   * Takes 13 views besides the root. The other three public fields are filled by repeating
   * arguments.
   */
  private UserCardBinding(RelativeLayout rootView, ImageView actionImage, CharmItemView charmItem,
      LinearLayout infoLayout, ImageView coverImage, RobotoRegularTextView subtitleText,
      LinearLayout footerLayout, RelativeLayout badgeLayout, RoundRectImageView frameImage,
      RobotoRegularTextView nameText, ImageView levelImage, LinearLayout tagLayout,
      ImageView avatarImage, ImageView iconImage) {
    this.rootView = rootView;
    this.actionImage = actionImage;
    this.charmItem = charmItem;
    this.idView = charmItem;
    this.infoLayout = infoLayout;
    this.coverImage = coverImage;
    this.subtitleText = subtitleText;
    this.countText = subtitleText;
    this.footerLayout = footerLayout;
    this.badgeLayout = badgeLayout;
    this.frameImage = frameImage;
    this.nameText = nameText;
    this.levelImage = levelImage;
    this.tagLayout = tagLayout;
    this.avatarImage = avatarImage;
    this.iconImage = iconImage;
    this.badgeImage = iconImage;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static UserCardBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.actionImage;
      ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      // One lookup fills both charmItem and idView.
      id = ResourceIds2.charmItem;
      CharmItemView charmItem = ViewBindings.findChildViewById(rootView, id);
      if (charmItem == null) {
        break missingId;
      }

      // infoLayout is looked up by ResourceIds2.headerLayout. If it is absent, the message names
      // headerLayout.
      id = ResourceIds2.headerLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = ResourceIds2.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      // subtitleText comes from ResourceIds2.statusText and also fills countText.
      id = ResourceIds2.statusText;
      RobotoRegularTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds2.userFooter;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.badgeLayout;
      RelativeLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      // frameImage is a RoundRectImageView found under ResourceIds2.flagImage.
      id = ResourceIds2.flagImage;
      RoundRectImageView frameImage = ViewBindings.findChildViewById(rootView, id);
      if (frameImage == null) {
        break missingId;
      }

      id = ResourceIds2.userNameText;
      RobotoRegularTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds2.levelImage;
      ImageView levelImage = ViewBindings.findChildViewById(rootView, id);
      if (levelImage == null) {
        break missingId;
      }

      id = ResourceIds2.tagLayout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      // The avatar id here is ResourceIds2.cardAvatar, not an id called avatarImage.
      id = ResourceIds2.cardAvatar;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ResourceIds2.userIcon;
      // Found under ResourceIds2.userIcon. This single view also fills badgeImage.
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Runs only after all 13 lookups succeed. The root must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new UserCardBinding((RelativeLayout) rootView, actionImage, charmItem, infoLayout,
          coverImage, subtitleText, footerLayout, badgeLayout, frameImage, nameText, levelImage,
          tagLayout, avatarImage, iconImage);
    }
    // id holds the failed lookup. For example, if actionImage and charmItem are found but the
    // header layout is not, this resolves ResourceIds2.headerLayout's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
