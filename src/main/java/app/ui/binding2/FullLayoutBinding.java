/*
 * Binds an already-inflated view tree whose root is a RelativeLayout to typed references for
 * eighteen child views, so callers reach each widget through a field instead of repeated id
 * lookups. The static bind method is the only way to obtain an instance. It looks up each id in a
 * fixed order, stops at the first one that is absent, and throws with that id's resource name.
 * Otherwise it passes every view it found to the private constructor. No inflate method is offered
 * here, so the caller supplies the tree.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;

public final class FullLayoutBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot with its concrete RelativeLayout type, which bind
   * obtains by casting the view it was given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SVGAImageView svgaPrimary;

  @NonNull
  public final SVGAImageView svgaSecondary;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final RelativeLayout layoutFirst;

  @NonNull
  public final SVGAImageView svgaThird;

  @NonNull
  public final RelativeLayout layoutSecond;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final NenoRobotoRegularTextView nameText;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final RobotoRegularTextView descriptionText;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final ImageView imageFourth;

  @NonNull
  public final RobotoBoldTextView titleText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final RobotoRegularTextView footerText;

  @NonNull
  public final SVGAImageView svgaFourth;

  /**
   * Private so that bind is the sole caller; because bind null-checks every child before calling
   * it, each public field is non-null for the life of the object. The fields are final, so a
   * binding never points at a different view later, and a new tree needs a new bind call.
   */
  private FullLayoutBinding(@NonNull RelativeLayout rootView, @NonNull SVGAImageView svgaPrimary,
      @NonNull SVGAImageView svgaSecondary, @NonNull ImageView imageFirst,
      @NonNull RelativeLayout layoutFirst, @NonNull SVGAImageView svgaThird,
      @NonNull RelativeLayout layoutSecond, @NonNull LottieAnimationView lottieAnimation,
      @NonNull ImageView imageSecond, @NonNull CircleImageView avatar,
      @NonNull NenoRobotoRegularTextView nameText, @NonNull LinearLayout infoLayout,
      @NonNull RobotoRegularTextView descriptionText, @NonNull ImageView imageThird,
      @NonNull ImageView imageFourth, @NonNull RobotoBoldTextView titleText,
      @NonNull LinearLayout footerLayout, @NonNull RobotoRegularTextView footerText,
      @NonNull SVGAImageView svgaFourth) {
    this.rootView = rootView;
    this.svgaPrimary = svgaPrimary;
    this.svgaSecondary = svgaSecondary;
    this.imageFirst = imageFirst;
    this.layoutFirst = layoutFirst;
    this.svgaThird = svgaThird;
    this.layoutSecond = layoutSecond;
    this.lottieAnimation = lottieAnimation;
    this.imageSecond = imageSecond;
    this.avatar = avatar;
    this.nameText = nameText;
    this.infoLayout = infoLayout;
    this.descriptionText = descriptionText;
    this.imageThird = imageThird;
    this.imageFourth = imageFourth;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.svgaFourth = svgaFourth;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout so callers need no cast; it returns the
   * same view that was passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a RelativeLayout, and each of the eighteen ids must resolve to
   * a view of the declared type under it. A view of another type throws ClassCastException at its
   * assignment, and a root of another type throws only at the final cast, after all lookups
   * succeed.
   */
  @NonNull
  public static FullLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report the id that was looked up last.
    int id;
    // Every failed lookup breaks out of this labelled block, and id is reassigned before each
    // lookup so that at the break it names the view that was not found. For example, if both SVGA
    // views are found but full_image_first is absent, the break happens with id set to
    // full_image_first, and the remaining fifteen ids are never looked up.
    missingId: {
      id = ResourceIds2.full_svga_primary;
      SVGAImageView svgaPrimary = ViewBindings.findChildViewById(rootView, id);
      if (svgaPrimary == null) {
        break missingId;
      }

      id = ResourceIds2.full_svga_secondary;
      SVGAImageView svgaSecondary = ViewBindings.findChildViewById(rootView, id);
      if (svgaSecondary == null) {
        break missingId;
      }

      id = ResourceIds2.full_image_first;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = ResourceIds2.full_layout_first;
      RelativeLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = ResourceIds2.full_svga_third;
      SVGAImageView svgaThird = ViewBindings.findChildViewById(rootView, id);
      if (svgaThird == null) {
        break missingId;
      }

      id = ResourceIds2.full_layout_second;
      RelativeLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = ResourceIds2.full_lottie_animation;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = ResourceIds2.full_image_second;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = ResourceIds2.full_avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ResourceIds2.full_name_text;
      NenoRobotoRegularTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds2.full_info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = ResourceIds2.full_description_text;
      RobotoRegularTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ResourceIds2.full_image_third;
      ImageView imageThird = ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      id = ResourceIds2.full_image_fourth;
      ImageView imageFourth = ViewBindings.findChildViewById(rootView, id);
      if (imageFourth == null) {
        break missingId;
      }

      id = ResourceIds2.full_title_text;
      RobotoBoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.full_footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.full_footer_text;
      RobotoRegularTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ResourceIds2.full_svga_fourth;
      SVGAImageView svgaFourth = ViewBindings.findChildViewById(rootView, id);
      if (svgaFourth == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast here is the one point where a
      // root of another type fails.
      return new FullLayoutBinding((RelativeLayout) rootView, svgaPrimary, svgaSecondary, imageFirst,
          layoutFirst, svgaThird, layoutSecond, lottieAnimation, imageSecond, avatar, nameText,
          infoLayout, descriptionText, imageThird, imageFourth, titleText, footerLayout, footerText,
          svgaFourth);
    }
    // Turns the numeric id into its package:type/entry resource name so the message is readable;
    // this runs only after a break, so id holds the id that was just looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
