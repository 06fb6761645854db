/*
 * Gives typed access to the views of an inflated family profile layout, built the same way as the
 * other bindings. inflate creates the tree, optionally adds it to a parent and then calls bind.
 * bind looks up each required child by id and casts it to its widget type. If all are present, it
 * passes them to a private constructor that stores them in final fields. Several public fields are
 * filled from the same constructor argument, so two names can refer to one view. A missing child
 * stops binding with a NullPointerException naming the id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.HexagonImageView;
import com.prilelor.livevoice.ui.view.common.FamilyTagItemView;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

/**
 * Every field is final and assigned only in the private constructor, which bind alone calls, so a
 * binding's view references never change.
 */
public final class FamilyProfileBinding implements ViewBinding {
  /**
   * Private, but returned as a RelativeLayout by getRoot so callers can use the layout-specific
   * API without casting.
   */
  private final RelativeLayout rootView;

  public final ImageView arrowImage;

  public final LinearLayout topLayout;

  public final RobotoRegularTextView badgeText;

  public final RobotoMediumTextView badgeTitle;

  public final ImageView avatarImage;

  public final LinearLayout headerLayout;

  /**
   * Typed as a plain View because bind performs no cast on it, so any widget under that id is
   * accepted.
   */
  public final View divider;

  public final EditText inputField;

  public final RobotoRegularTextView footerText;

  public final ImageView headerImage;

  /**
   * Holds the same view object as headerImage, since the constructor assigns both from one
   * argument; a change made through either name shows in both.
   */
  public final ImageView coverImage;

  public final RelativeLayout badgeLayout;

  /**
   * Same object as badgeLayout; both are set from the one badge_layout lookup.
   */
  public final RelativeLayout contentLayout;

  public final RobotoMediumTextView nameLabel;

  /**
   * Same object as nameLabel, which is set from the name_label lookup.
   */
  public final RobotoMediumTextView headerTitle;

  public final RobotoRegularTextView labelText;

  public final ImageView iconImage;

  public final RobotoRegularTextView summaryText;

  public final RobotoRegularTextView subtitleText;

  /**
   * Same object as subtitleText; there is no separate lookup for it.
   */
  public final RobotoRegularTextView tipsText;

  public final HexagonImageView hexAvatar;

  public final EditText secondInput;

  public final View secondDivider;

  public final RobotoRegularTextView titleText;

  public final ImageView summaryIcon;

  public final RelativeLayout toolbarLayout;

  public final RobotoMediumTextView tagTitle;

  public final RobotoRegularTextView tagSubtitle;

  public final FamilyTagItemView familyTag;

  public final ImageView badgeImage;

  public final ImageView tagIcon;

  public final LinearLayout tagLayout;

  public final RobotoMediumTextView sectionTitle;

  public final RobotoRegularTextView sectionText;

  /**
   * Same object as sectionText, so writing text through valueText also changes sectionText.
   */
  public final RobotoRegularTextView valueText;

  /**
   * Found under the info_container id, so a missing scroll area is reported with that id name.
   */
  public final NestedScrollView scrollArea;

  public final LinearLayout sectionOne;

  public final RobotoBoldTextView bottomText;

  public final View bottomDivider;

  /**
   * The constructor takes 35 arguments but sets 40 fields. The five extra fields copy an argument
   * that already fills another field. Arguments must arrive in this order, and many share a type,
   * such as ImageView or RobotoRegularTextView, so a transposed pair would compile and bind the
   * wrong views.
   */
  private FamilyProfileBinding(RelativeLayout rootView, ImageView arrowImage,
      LinearLayout topLayout, RobotoRegularTextView badgeText,
      RobotoMediumTextView badgeTitle, ImageView avatarImage, LinearLayout headerLayout,
      View divider, EditText inputField, RobotoRegularTextView footerText,
      ImageView headerImage, RelativeLayout badgeLayout, RobotoMediumTextView nameLabel,
      RobotoRegularTextView labelText, ImageView iconImage,
      RobotoRegularTextView summaryText, RobotoRegularTextView subtitleText,
      HexagonImageView hexAvatar, EditText secondInput, View secondDivider,
      RobotoRegularTextView titleText, ImageView summaryIcon,
      RelativeLayout toolbarLayout, RobotoMediumTextView tagTitle,
      RobotoRegularTextView tagSubtitle, FamilyTagItemView familyTag,
      ImageView badgeImage, ImageView tagIcon, LinearLayout tagLayout,
      RobotoMediumTextView sectionTitle, RobotoRegularTextView sectionText,
      NestedScrollView scrollArea, LinearLayout sectionOne,
      RobotoBoldTextView bottomText, View bottomDivider) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.topLayout = topLayout;
    this.badgeText = badgeText;
    this.badgeTitle = badgeTitle;
    this.avatarImage = avatarImage;
    this.headerLayout = headerLayout;
    this.divider = divider;
    this.inputField = inputField;
    this.footerText = footerText;
    this.headerImage = headerImage;
    // coverImage reuses headerImage rather than a view of its own.
    this.coverImage = headerImage;
    this.badgeLayout = badgeLayout;
    // contentLayout reuses badgeLayout.
    this.contentLayout = badgeLayout;
    this.nameLabel = nameLabel;
    // headerTitle reuses nameLabel.
    this.headerTitle = nameLabel;
    this.labelText = labelText;
    this.iconImage = iconImage;
    this.summaryText = summaryText;
    this.subtitleText = subtitleText;
    // tipsText reuses subtitleText.
    this.tipsText = subtitleText;
    this.hexAvatar = hexAvatar;
    this.secondInput = secondInput;
    this.secondDivider = secondDivider;
    this.titleText = titleText;
    this.summaryIcon = summaryIcon;
    this.toolbarLayout = toolbarLayout;
    this.tagTitle = tagTitle;
    this.tagSubtitle = tagSubtitle;
    this.familyTag = familyTag;
    this.badgeImage = badgeImage;
    this.tagIcon = tagIcon;
    this.tagLayout = tagLayout;
    this.sectionTitle = sectionTitle;
    this.sectionText = sectionText;
    // valueText reuses sectionText.
    this.valueText = sectionText;
    this.scrollArea = scrollArea;
    this.sectionOne = sectionOne;
    this.bottomText = bottomText;
    this.bottomDivider = bottomDivider;
  }

  /**
   * Returns the root given to bind, which is the view inflate produced when built through inflate.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout params are not resolved against a container and nothing
   * is attached.
   */
  public static FamilyProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FamilyProfileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params; attaching is
    // left to addView.
    View view = inflater.inflate(IdResources.family_profile, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null or this call throws. The view is added
      // before bind runs, so a later bind failure leaves it attached.
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Any view whose subtree holds all 35 ids can be bound. The root must be a RelativeLayout, and
   * each found child must match its cast, or a ClassCastException is thrown.
   */
  public static FamilyProfileBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out with id left at the failing id, and the code after the block
    // reports it. A complete set of lookups returns from inside the block instead.
    missingId: {
      id = ResourceIds2.arrow_image;
      ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = ResourceIds2.top_layout;
      LinearLayout topLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = ResourceIds2.badge_text;
      RobotoRegularTextView badgeText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = ResourceIds2.badge_title;
      RobotoMediumTextView badgeTitle = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
      if (badgeTitle == null) {
        break missingId;
      }

      id = ResourceIds2.avatar_image;
      ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ResourceIds2.header_layout;
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.divider;
      // No cast is applied, so this lookup fails only when the id is absent.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds2.input_field;
      EditText inputField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ResourceIds2.footer_text;
      RobotoRegularTextView footerText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ResourceIds2.header_image;
      ImageView headerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = ResourceIds2.badge_layout;
      RelativeLayout badgeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = ResourceIds2.name_label;
      RobotoMediumTextView nameLabel = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = ResourceIds2.label_text;
      RobotoRegularTextView labelText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds2.icon_image;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds2.summary_text;
      RobotoRegularTextView summaryText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = ResourceIds2.subtitle_text;
      RobotoRegularTextView subtitleText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds2.hex_avatar;
      HexagonImageView hexAvatar = (HexagonImageView) ViewBindings.findChildViewById(rootView, id);
      if (hexAvatar == null) {
        break missingId;
      }

      id = ResourceIds2.second_input;
      EditText secondInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = ResourceIds2.second_divider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = ResourceIds2.title_text;
      RobotoRegularTextView titleText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.summary_icon;
      ImageView summaryIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (summaryIcon == null) {
        break missingId;
      }

      id = ResourceIds2.toolbar_layout;
      RelativeLayout toolbarLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = ResourceIds2.tag_title;
      RobotoMediumTextView tagTitle = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
      if (tagTitle == null) {
        break missingId;
      }

      id = ResourceIds2.tag_subtitle;
      RobotoRegularTextView tagSubtitle = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tagSubtitle == null) {
        break missingId;
      }

      id = ResourceIds2.family_tag;
      FamilyTagItemView familyTag = (FamilyTagItemView) ViewBindings.findChildViewById(rootView, id);
      if (familyTag == null) {
        break missingId;
      }

      id = ResourceIds2.badge_image;
      ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ResourceIds2.tag_icon;
      ImageView tagIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = ResourceIds2.tag_layout;
      LinearLayout tagLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = ResourceIds2.section_title;
      RobotoMediumTextView sectionTitle = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = ResourceIds2.section_text;
      RobotoRegularTextView sectionText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (sectionText == null) {
        break missingId;
      }

      id = ResourceIds2.info_container;
      // The id here is info_container while the field is named scrollArea; the error message uses
      // the id name.
      NestedScrollView scrollArea = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollArea == null) {
        break missingId;
      }

      id = ResourceIds2.section_one;
      LinearLayout sectionOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      id = ResourceIds2.bottom_text;
      RobotoBoldTextView bottomText = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = ResourceIds2.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; arguments follow the constructor's parameter
      // order, and the root is cast here.
      return new FamilyProfileBinding((RelativeLayout) rootView, arrowImage, topLayout, badgeText, badgeTitle, avatarImage, headerLayout, divider, inputField, footerText, headerImage, badgeLayout, nameLabel, labelText, iconImage, summaryText, subtitleText, hexAvatar, secondInput, secondDivider, titleText, summaryIcon, toolbarLayout, tagTitle, tagSubtitle, familyTag, badgeImage, tagIcon, tagLayout, sectionTitle, sectionText, scrollArea, sectionOne, bottomText, bottomDivider);
    }
    // getResourceName converts the failed int id to its package:type/name string. For example, a
    // missing tag_icon is reported under that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
