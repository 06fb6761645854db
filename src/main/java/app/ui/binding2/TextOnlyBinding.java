/*
 * Wraps a layout whose LinearLayout root holds one bold text view. inflate creates the layout, and
 * bind looks up that single id and throws a NullPointerException with its resource name if it is
 * absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoBoldTextView;

import app.ui.binding2.LayoutIds;
import app.ui.binding2.ViewIds;

public final class TextOnlyBinding implements ViewBinding {
  private final LinearLayout root;

  public final RobotoBoldTextView label;

  private TextOnlyBinding(LinearLayout root, RobotoBoldTextView label) {
    this.root = root;
    this.label = label;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static TextOnlyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Not attached by the inflater, so the root is what gets bound; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.text_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return TextOnlyBinding.bind(root);
  }

  public static TextOnlyBinding bind(View view) {
    int id;
    missingId: {
      id = ViewIds.text_only_label;
      RobotoBoldTextView label = (RobotoBoldTextView) ViewBindings.findChildViewById(view, id);
      if (label == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new TextOnlyBinding((LinearLayout) view, label);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
