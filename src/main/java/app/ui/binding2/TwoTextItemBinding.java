/*
 * Binds a LinearLayout item with a title text, a value text and a divider view. Both inflate
 * overloads build the tree from IdResources.twoTextItem and pass the root to bind. bind checks the
 * three ids in order and throws a NullPointerException naming the first missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

/**
 * Two Text Title Item
 */
public final class TwoTextItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RobotoRegularTextView titleText;

  public final RobotoRegularTextView valueText;

  /**
   * Typed as a plain View, so any view class found under ResourceIds2.divider is accepted.
   */
  public final View divider;

  private TwoTextItemBinding(LinearLayout rootView, RobotoRegularTextView titleText,
      RobotoRegularTextView valueText, View divider) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.valueText = valueText;
    this.divider = divider;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TwoTextItemBinding inflate(LayoutInflater inflater) {
    // Null parent and false: the returned root has no parent, ready to be attached later by the
    // caller.
    return inflate(inflater, null, false);
  }

  public static TwoTextItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by addView only when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(IdResources.twoTextItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TwoTextItemBinding bind(View rootView) {
    int id;
    missingId: {
      // titleText is found under ResourceIds2.itemTitle, so a missing title is reported under that
      // name, not titleText.
      id = ResourceIds2.itemTitle;
      RobotoRegularTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.valueText;
      RobotoRegularTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds2.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Reached only when all three are found. The root must be a LinearLayout or the cast throws.
      return new TwoTextItemBinding((LinearLayout) rootView, titleText, valueText, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
