/*
 * Holds typed references to the children of a reward card whose root is a FamilyHomeRewardView;
 * bind fills them once. bind looks up each required child by resource id in a fixed order and
 * passes them to the private constructor. A missing child stops the lookups and ends in a
 * NullPointerException that names that id. Callers then reach the views through the public final
 * fields, two of which hold the same objects as other fields.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.view.family.FamilyHomeRewardView;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoMediumTextView;

import app.resources2.ResourceIds2;

public final class FamilyRewardBinding implements ViewBinding {
  @NonNull
  private final FamilyHomeRewardView rootView;

  @NonNull
  public final RobotoBoldTextView titleText;

  @NonNull
  public final FamilyHomeRewardView reward;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final View line;

  /**
   * Same object as line, since the constructor assigns both from one argument, so a change made
   * through either field shows in the other.
   */
  public final View redPoint;

  @NonNull
  public final RobotoBoldTextView subtitleText;

  @NonNull
  public final ImageView iconStart;

  @NonNull
  public final ImageView iconEnd;

  @NonNull
  public final RobotoMediumTextView actionText;

  /**
   * Same object as actionText, assigned from the same constructor argument.
   */
  public final RobotoMediumTextView redPointCount;

  private FamilyRewardBinding(@NonNull FamilyHomeRewardView rootView,
      @NonNull RobotoBoldTextView titleText, @NonNull FamilyHomeRewardView reward,
      @NonNull LinearLayout infoLayout, @NonNull View line,
      @NonNull RobotoBoldTextView subtitleText, @NonNull ImageView iconStart,
      @NonNull ImageView iconEnd, @NonNull RobotoMediumTextView actionText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.reward = reward;
    this.infoLayout = infoLayout;
    this.line = line;
    this.redPoint = line;
    this.subtitleText = subtitleText;
    this.iconStart = iconStart;
    this.iconEnd = iconEnd;
    this.actionText = actionText;
    this.redPointCount = actionText;
  }

  @Override
  @NonNull
  public FamilyHomeRewardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRewardBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, id holds its resource id.
    int id;
    missingId: {
      id = ResourceIds2.reward_title;
      RobotoBoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // No lookup is made for reward because it is the root view itself, cast. A root that is not
      // a FamilyHomeRewardView throws ClassCastException here, and reward and getRoot() then
      // return one and the same object.
      FamilyHomeRewardView reward = (FamilyHomeRewardView) rootView;

      id = ResourceIds2.reward_info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = ResourceIds2.reward_line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = ResourceIds2.reward_subtitle;
      RobotoBoldTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds2.reward_icon_start;
      ImageView iconStart = ViewBindings.findChildViewById(rootView, id);
      if (iconStart == null) {
        break missingId;
      }

      id = ResourceIds2.reward_icon_end;
      ImageView iconEnd = ViewBindings.findChildViewById(rootView, id);
      if (iconEnd == null) {
        break missingId;
      }

      id = ResourceIds2.reward_action_text;
      RobotoMediumTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      return new FamilyRewardBinding((FamilyHomeRewardView) rootView, titleText, reward, infoLayout,
          line, subtitleText, iconStart, iconEnd, actionText);
    }
    // Reached only through a break, with id left at the lookup that failed. For example, if the
    // title and the info layout are found but reward_line is not, id is reward_line and the
    // message carries its full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
