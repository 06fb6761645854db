/*
 * Holds typed references to the views of one inflated content layout, so callers reach them
 * through fields instead of repeated lookups. inflate builds the view tree from the layout
 * resource, may add it to a parent, and then hands the root to bind. bind can also be called
 * directly on a tree inflated elsewhere. bind resolves every child id and wraps two nested
 * children in their own binding objects. Only after all of that does it call the private
 * constructor, so an instance never holds a null view field; a missing child ends with a
 * NullPointerException instead of a partial binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

/**
 * Instances cannot change after construction. Every field is final and set once, and bind is the
 * only caller of the private constructor.
 */
public final class ContentLayoutBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with the narrower RelativeLayout type, so callers need no
   * cast.
   */
  private final RelativeLayout rootView;

  public final ImageView avatarImage;

  public final ImageView badgeImage;

  public final RecyclerView memberList;

  public final CircleImageView profileImage;

  public final LinearLayout infoLayout;

  public final RobotoRegularTextView countText;

  public final RobotoMediumTextView nameText;

  public final LinearLayout sectionOne;

  public final LinearLayout sectionTwo;

  public final LinearLayout sectionThree;

  public final RobotoRegularTextView hintText;

  /**
   * Not a view but a nested binding built from the player_info child, giving typed access to that
   * child's own views.
   */
  public final ImageTextItemBinding playerInfo;

  public final MessageBinding userInfo;

  /**
   * The parameter order differs from the field order, and bind must pass arguments in exactly this
   * order. Several parameters share a type (ImageView, LinearLayout, RobotoRegularTextView), so a
   * swapped pair would still compile and bind the wrong views.
   */
  private ContentLayoutBinding(RelativeLayout rootView, ImageView avatarImage,
      ImageTextItemBinding playerInfo, ImageView badgeImage,
      MessageBinding userInfo, CircleImageView profileImage,
      RobotoMediumTextView nameText, LinearLayout infoLayout,
      RecyclerView memberList, RobotoRegularTextView countText,
      LinearLayout sectionOne, LinearLayout sectionTwo,
      LinearLayout sectionThree, RobotoRegularTextView hintText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.playerInfo = playerInfo;
    this.badgeImage = badgeImage;
    this.userInfo = userInfo;
    this.profileImage = profileImage;
    this.nameText = nameText;
    this.infoLayout = infoLayout;
    this.memberList = memberList;
    this.countText = countText;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
    this.sectionThree = sectionThree;
    this.hintText = hintText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root element's layout params are not resolved against any container,
   * and nothing is attached.
   */
  public static ContentLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContentLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and attaching
    // is left to addView. Passing attachToParent as true with a null parent fails at
    // parent.addView.
    View root = inflater.inflate(IdResources.content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if bind throws, the root has already been added to the
    // parent and stays there.
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout or the final cast throws ClassCastException. Each child cast
   * fails the same way if its id belongs to a view of another type.
   */
  public static ContentLayoutBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // break leaves the block with id still holding the id of the lookup that failed. That is the
    // only way to reach the code after the block; success returns from inside it.
    missingId: {
      id = ResourceIds2.avatar_image;
      ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ResourceIds2.player_info;
      View playerInfo = ViewBindings.findChildViewById(rootView, id);
      if (playerInfo == null) {
        break missingId;
      }
      // The nested view is wrapped right after it is found and before later ids are checked, so
      // the binding gets exactly the view located under player_info.
      ImageTextItemBinding playerInfoBinding = ImageTextItemBinding.bind(playerInfo);

      id = ResourceIds2.badge_image;
      ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ResourceIds2.user_info;
      View userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }
      MessageBinding userInfoBinding = MessageBinding.bind(userInfo);

      id = ResourceIds2.profile_image;
      CircleImageView profileImage = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = ResourceIds2.name_text;
      RobotoMediumTextView nameText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds2.info_container;
      LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = ResourceIds2.member_list;
      RecyclerView memberList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (memberList == null) {
        break missingId;
      }

      id = ResourceIds2.count_text;
      RobotoRegularTextView countText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ResourceIds2.section_one;
      LinearLayout sectionOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      id = ResourceIds2.section_two;
      LinearLayout sectionTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionTwo == null) {
        break missingId;
      }

      id = ResourceIds2.section_three;
      LinearLayout sectionThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionThree == null) {
        break missingId;
      }

      id = ResourceIds2.hint_text;
      RobotoRegularTextView hintText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Reached only when all thirteen children were found; the cast applies to the root passed
      // in, not to a looked-up child.
      return new ContentLayoutBinding((RelativeLayout) rootView, avatarImage, playerInfoBinding,
          badgeImage, userInfoBinding, profileImage, nameText, infoLayout, memberList, countText,
          sectionOne, sectionTwo, sectionThree, hintText);
    }
    // getResourceName turns the int id into its package:type/name form, so a missing badge_image
    // child is reported by that name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
