/*
 * Binds a RelativeLayout row that holds a medium-weight label and two images. inflate creates the
 * layout and passes its root to bind. bind checks the label, then the first icon, then the second
 * icon, and throws a NullPointerException naming the first id that is missing. The two images are
 * told apart only by their ids, two_icon_first and two_icon_second.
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

public final class TextTwoIconBinding implements ViewBinding {
  private final RelativeLayout root;

  public final RobotoMediumTextView label;

  public final ImageView icon;

  public final ImageView secondIcon;

  private TextTwoIconBinding(RelativeLayout root, RobotoMediumTextView label, ImageView icon,
      ImageView secondIcon) {
    this.root = root;
    this.label = label;
    this.icon = icon;
    this.secondIcon = secondIcon;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static TextTwoIconBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation runs detached, then an optional manual attach that needs a non-null parent, then
    // bind.
    View root = inflater.inflate(LayoutIds.text_two_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return TextTwoIconBinding.bind(root);
  }

  public static TextTwoIconBinding bind(View view) {
    int id;
    // Lookups stop at the first null, so later ids are never searched once one is missing.
    missingId: {
      id = ViewIds.two_icon_label;
      RobotoMediumTextView label = (RobotoMediumTextView) ViewBindings.findChildViewById(view, id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.two_icon_first;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.two_icon_second;
      ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(view, id);
      if (secondIcon == null) {
        break missingId;
      }

      // All three children were found, but the root cast still fails if the view is not a
      // RelativeLayout.
      return new TextTwoIconBinding((RelativeLayout) view, label, icon, secondIcon);
    }
    // Example: a layout with the label and two_icon_first but no two_icon_second lands here with
    // id set to two_icon_second.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
