/*
 * Gives typed access to the views of a row layout whose root is a LinearLayout. inflate and
 * inflateInto both end in bind, and bind can also be called on a view the caller already has. bind
 * looks up all six children before the private constructor runs, so an instance exists only when
 * every field is non-null. The fields are final and are never looked up again afterwards.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.ui.binding2.LayoutIds;
import app.ui.binding2.ViewIds;

public final class BoldTextRowBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which is how this class meets the ViewBinding contract.
   */
  private final LinearLayout rootLayout;

  public final View dividerView;
  public final RobotoRegularTextView titleText;
  public final ImageView iconImage;
  public final ImageView arrowImage;
  public final RobotoBoldTextView boldText;
  public final ImageView closeImage;

  private BoldTextRowBinding(@androidx.annotation.NonNull LinearLayout rootLayout,
      @androidx.annotation.NonNull View dividerView,
      @androidx.annotation.NonNull RobotoRegularTextView titleText,
      @androidx.annotation.NonNull ImageView iconImage,
      @androidx.annotation.NonNull ImageView arrowImage,
      @androidx.annotation.NonNull RobotoBoldTextView boldText,
      @androidx.annotation.NonNull ImageView closeImage) {
    this.rootLayout = rootLayout;
    this.dividerView = dividerView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.arrowImage = arrowImage;
    this.boldText = boldText;
    this.closeImage = closeImage;
  }


  @androidx.annotation.NonNull
  public static BoldTextRowBinding bind(@androidx.annotation.NonNull View view) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block and skips the return. id still holds the last id
    // assigned, which is the one that failed. For example, if the arrow is absent, the divider,
    // title and icon were already found and id equals ViewIds.arrowImage.
    missingId_check: {
      id = ViewIds.dividerView;
      View dividerView = ViewBindings.findChildViewById(view, id);
      if (dividerView == null) {
        break missingId_check;
      }

      id = ViewIds.boldRowTitle;
      // If a child has this id but is a different class, the cast throws ClassCastException
      // instead of producing the missing-view message.
      RobotoRegularTextView titleText = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId_check;
      }

      id = ViewIds.boldRowIcon;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
      if (iconImage == null) {
        break missingId_check;
      }

      id = ViewIds.arrowImage;
      ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(view, id);
      if (arrowImage == null) {
        break missingId_check;
      }

      id = ViewIds.boldText;
      RobotoBoldTextView boldText = (RobotoBoldTextView) ViewBindings.findChildViewById(view, id);
      if (boldText == null) {
        break missingId_check;
      }

      id = ViewIds.closeImage;
      ImageView closeImage = (ImageView) ViewBindings.findChildViewById(view, id);
      if (closeImage == null) {
        break missingId_check;
      }

      // The root is cast to LinearLayout, so a layout with any other top element throws
      // ClassCastException here.
      return new BoldTextRowBinding((LinearLayout) view, dividerView, titleText, iconImage,
          arrowImage, boldText, closeImage);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static BoldTextRowBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflateInto(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static BoldTextRowBinding inflateInto(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params and the view is added
    // explicitly below. If attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(LayoutIds.boldTextRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
