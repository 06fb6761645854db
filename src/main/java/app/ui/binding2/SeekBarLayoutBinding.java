/*
 * Binds the seek bar layout: a RelativeLayout root with thirteen typed child references, including
 * an AppCompatSeekBar, text views and SVGA image views. inflate builds the tree from
 * IdResources.layout_seek_bar, optionally attaches it, and calls bind. bind looks up each id in a
 * fixed order and throws naming the first absent one, so a returned binding always has every field
 * set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoMediumTextView;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class SeekBarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SVGAImageView svgaPrimary;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final RobotoBoldTextView titleText;

  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final RobotoMediumTextView subtitleText;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final RelativeLayout layoutFirst;

  @NonNull
  public final RobotoBoldTextView labelText;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final SVGAImageView svgaSecondary;

  @NonNull
  public final RelativeLayout layoutSecond;

  @NonNull
  public final RobotoBoldTextView valueText;

  /**
   * Private and called only from bind, which has already null-checked all thirteen views.
   */
  private SeekBarLayoutBinding(@NonNull RelativeLayout rootView, @NonNull SVGAImageView svgaPrimary,
      @NonNull FrameLayout frameContainer, @NonNull RobotoBoldTextView titleText,
      @NonNull ImageView iconFirst, @NonNull RobotoMediumTextView subtitleText,
      @NonNull ImageView iconSecond, @NonNull AppCompatSeekBar seekBar,
      @NonNull RelativeLayout layoutFirst, @NonNull RobotoBoldTextView labelText,
      @NonNull ImageView iconThird, @NonNull SVGAImageView svgaSecondary,
      @NonNull RelativeLayout layoutSecond, @NonNull RobotoBoldTextView valueText) {
    this.rootView = rootView;
    this.svgaPrimary = svgaPrimary;
    this.frameContainer = frameContainer;
    this.titleText = titleText;
    this.iconFirst = iconFirst;
    this.subtitleText = subtitleText;
    this.iconSecond = iconSecond;
    this.seekBar = seekBar;
    this.layoutFirst = layoutFirst;
    this.labelText = labelText;
    this.iconThird = iconThird;
    this.svgaSecondary = svgaSecondary;
    this.layoutSecond = layoutSecond;
    this.valueText = valueText;
  }

  /**
   * Returns the RelativeLayout that bind cast and stored, with its concrete type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * If attachToParent is true, parent must not be null, because addView is invoked on it without a
   * check.
   */
  @NonNull
  public static SeekBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root layout params from parent
    // while still returning the root itself for bind; the addView below then does the attaching.
    View root = inflater.inflate(IdResources.layout_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because attachment comes before binding, a layout missing a required child is already added
    // to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout and each view found must match its declared type; otherwise
   * a ClassCastException is thrown instead of the missing-id error.
   */
  @NonNull
  public static SeekBarLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report the id that was looked up last.
    int id;
    // Each failed lookup breaks here with id still holding the id just searched. For example, if
    // seek_bar is absent, the six views before it were found, the message names seek_bar, and the
    // six lookups after it are skipped.
    missingId: {
      id = ResourceIds2.seek_svga_primary;
      SVGAImageView svgaPrimary = ViewBindings.findChildViewById(rootView, id);
      if (svgaPrimary == null) {
        break missingId;
      }

      id = ResourceIds2.seek_frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ResourceIds2.seek_title_text;
      RobotoBoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.seek_icon_first;
      ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = ResourceIds2.seek_subtitle_text;
      RobotoMediumTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds2.seek_icon_second;
      ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = ResourceIds2.seek_bar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = ResourceIds2.seek_layout_first;
      RelativeLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = ResourceIds2.seek_label_text;
      RobotoBoldTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds2.seek_icon_third;
      ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
      if (iconThird == null) {
        break missingId;
      }

      id = ResourceIds2.seek_svga_secondary;
      SVGAImageView svgaSecondary = ViewBindings.findChildViewById(rootView, id);
      if (svgaSecondary == null) {
        break missingId;
      }

      id = ResourceIds2.seek_layout_second;
      RelativeLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = ResourceIds2.seek_value_text;
      RobotoBoldTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new SeekBarLayoutBinding((RelativeLayout) rootView, svgaPrimary, frameContainer,
          titleText, iconFirst, subtitleText, iconSecond, seekBar, layoutFirst, labelText, iconThird,
          svgaSecondary, layoutSecond, valueText);
    }
    // getResourceName converts the int id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
