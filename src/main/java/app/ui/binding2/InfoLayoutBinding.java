/*
 * Binds the info layout: a RelativeLayout root with fourteen widget references plus one nested
 * binding for an included sub-layout. inflate builds the tree from IdResources.layout_info and
 * hands it to bind, and bind can also be called on a tree inflated elsewhere. bind looks up each
 * id in a fixed order and throws naming the first absent one. It then binds the included view
 * through IncludedBinding before passing everything to the private constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class InfoLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final RobotoRegularTextView textFirst;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final RelativeLayout layoutFirst;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final LinearLayout layoutThird;

  @NonNull
  public final RobotoRegularTextView textSecond;

  @NonNull
  public final LinearLayout layoutFourth;

  @NonNull
  public final RobotoBoldTextView titleText;

  @NonNull
  public final ImageView imageFourth;

  @NonNull
  public final RobotoRegularTextView textThird;

  @NonNull
  public final RobotoBoldTextView textFourth;

  /**
   * Holds the include as its own binding rather than as a bare View, so its children are reached
   * through includedBinding's fields; the included View itself is not stored here.
   */
  @NonNull
  public final IncludedBinding includedBinding;

  /**
   * Only bind calls this, after checking each view, so every field, including includedBinding, is
   * non-null.
   */
  private InfoLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageFirst,
      @NonNull ImageView imageSecond, @NonNull RobotoRegularTextView textFirst,
      @NonNull LottieAnimationView lottieAnimation, @NonNull ImageView imageThird,
      @NonNull RelativeLayout layoutFirst, @NonNull LinearLayout layoutSecond,
      @NonNull LinearLayout layoutThird, @NonNull RobotoRegularTextView textSecond,
      @NonNull LinearLayout layoutFourth, @NonNull RobotoBoldTextView titleText,
      @NonNull ImageView imageFourth, @NonNull RobotoRegularTextView textThird,
      @NonNull RobotoBoldTextView textFourth, @NonNull IncludedBinding includedBinding) {
    this.rootView = rootView;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.textFirst = textFirst;
    this.lottieAnimation = lottieAnimation;
    this.imageThird = imageThird;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.layoutThird = layoutThird;
    this.textSecond = textSecond;
    this.layoutFourth = layoutFourth;
    this.titleText = titleText;
    this.imageFourth = imageFourth;
    this.textThird = textThird;
    this.textFourth = textFourth;
    this.includedBinding = includedBinding;
  }

  /**
   * Returns the same RelativeLayout given to bind, typed concretely so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since addView is called on
   * it directly.
   */
  @NonNull
  public static InfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, but attaching is deferred
    // with false and done by hand below. This way the return value is the inflated root itself,
    // which bind needs, rather than the parent.
    View root = inflater.inflate(IdResources.layout_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a child is absent the exception is thrown when the
    // root is already in the parent.
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout and every id must resolve to a view of the declared type;
   * otherwise a ClassCastException or the NullPointerException below is thrown.
   */
  @NonNull
  public static InfoLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report the id that was looked up last.
    int id;
    // id is overwritten before each lookup, so a break leaves it naming the absent view. For
    // instance, a layout without info_layout_second stops there, and the eight ids after it go
    // unchecked.
    missingId: {
      id = ResourceIds2.info_image_first;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = ResourceIds2.info_image_second;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = ResourceIds2.info_text_first;
      RobotoRegularTextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = ResourceIds2.info_lottie_animation;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = ResourceIds2.info_image_third;
      ImageView imageThird = ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      id = ResourceIds2.info_layout_first;
      RelativeLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = ResourceIds2.info_layout_second;
      LinearLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = ResourceIds2.info_layout_third;
      LinearLayout layoutThird = ViewBindings.findChildViewById(rootView, id);
      if (layoutThird == null) {
        break missingId;
      }

      id = ResourceIds2.info_text_second;
      RobotoRegularTextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = ResourceIds2.info_layout_fourth;
      LinearLayout layoutFourth = ViewBindings.findChildViewById(rootView, id);
      if (layoutFourth == null) {
        break missingId;
      }

      id = ResourceIds2.info_title_text;
      RobotoBoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.info_image_fourth;
      ImageView imageFourth = ViewBindings.findChildViewById(rootView, id);
      if (imageFourth == null) {
        break missingId;
      }

      id = ResourceIds2.info_text_third;
      RobotoRegularTextView textThird = ViewBindings.findChildViewById(rootView, id);
      if (textThird == null) {
        break missingId;
      }

      id = ResourceIds2.info_text_fourth;
      RobotoBoldTextView textFourth = ViewBindings.findChildViewById(rootView, id);
      if (textFourth == null) {
        break missingId;
      }

      // The include is looked up as a plain View first, so an absent include is reported under
      // info_included before IncludedBinding ever runs.
      id = ResourceIds2.info_included;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // Any exception from IncludedBinding.bind is not caught here; it reaches the caller of this
      // bind directly and bypasses the missing-id message below.
      IncludedBinding includedBinding__binding = IncludedBinding.bind(includedBinding);

      return new InfoLayoutBinding((RelativeLayout) rootView, imageFirst, imageSecond, textFirst,
          lottieAnimation, imageThird, layoutFirst, layoutSecond, layoutThird, textSecond, layoutFourth,
          titleText, imageFourth, textThird, textFourth, includedBinding__binding);
    }
    // Runs only on a break, naming the last id assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
