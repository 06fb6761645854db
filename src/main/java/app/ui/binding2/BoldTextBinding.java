/*
 * Wraps a layout rooted in a LinearLayout and exposes its three required child views as final
 * fields. Callers either inflate the layout through inflate, which then delegates to bind, or pass
 * an existing view to bind directly. bind looks up each child in a fixed order and stops at the
 * first one missing, so a binding is constructed only when every field is non-null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoBoldTextView;

import app.resources2.ResourceIds2;

public final class BoldTextBinding implements ViewBinding {
  private final LinearLayout root;

  public final RobotoBoldTextView primaryText;

  public final LinearLayout panel;

  public final RobotoBoldTextView secondaryText;

  private BoldTextBinding(LinearLayout root, RobotoBoldTextView primaryText, LinearLayout panel,
      RobotoBoldTextView secondaryText) {
    this.root = root;
    this.primaryText = primaryText;
    this.panel = panel;
    this.secondaryText = secondaryText;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static BoldTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters, but attachment stays false here and is done by hand
    // below, so bind receives the new root rather than the parent; a true flag with a null parent
    // throws on addView.
    View root = inflater.inflate(app.resources2.IdResources.boldText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BoldTextBinding bind(View rootView) {
    int id;
    // id always holds the last ID tried, so a break reports exactly the missing view: a found
    // primaryText but an absent panel ends with id equal to ResourceIds2.panel.
    missingId: {
      id = ResourceIds2.primaryText;
      RobotoBoldTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }
      id = ResourceIds2.panel;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }
      id = ResourceIds2.secondaryText;
      RobotoBoldTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }
      return new BoldTextBinding((LinearLayout) rootView, primaryText, panel, secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
