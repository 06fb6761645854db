/*
 * Gives typed access to a RelativeLayout that holds a medium-weight label and one image. Both
 * inflate overloads end in bind. bind looks up the label and then the image, and throws a
 * NullPointerException naming the first id it does not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoMediumTextView;

import app.ui.binding2.LayoutIds;
import app.ui.binding2.ViewIds;

public final class TitleIconBinding implements ViewBinding {
  private final RelativeLayout root;

  public final RobotoMediumTextView label;

  public final ImageView icon;

  private TitleIconBinding(RelativeLayout root, RobotoMediumTextView label, ImageView icon) {
    this.root = root;
    this.label = label;
    this.icon = icon;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static TitleIconBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  public static TitleIconBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater does not attach; the optional addView below does, and it needs a non-null
    // parent.
    View root = inflater.inflate(LayoutIds.title_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return TitleIconBinding.bind(root);
  }

  public static TitleIconBinding bind(View view) {
    // id keeps the last id tried. If title_icon_label is missing, the image lookup never runs and
    // that label id is reported.
    int id;
    missingId: {
      id = ViewIds.title_icon_label;
      RobotoMediumTextView label = (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.title_icon_image;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
      if (icon == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException after both
      // children were found.
      return new TitleIconBinding((RelativeLayout) view, label, icon);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
