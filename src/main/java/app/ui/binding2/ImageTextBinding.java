/*
 * Binds the two required children of a layout rooted in a RelativeLayout: an image and a text
 * label. The one-argument inflate delegates with no parent and no attachment. The three-argument
 * form inflates, optionally attaches, and ends in bind, which checks the icon before the label and
 * throws naming the first ID it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;

public final class ImageTextBinding implements ViewBinding {
  private final RelativeLayout root;

  public final ImageView icon;

  public final RobotoRegularTextView label;

  private ImageTextBinding(RelativeLayout root, ImageView icon, RobotoRegularTextView label) {
    this.root = root;
    this.icon = icon;
    this.label = label;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static ImageTextBinding inflate(LayoutInflater inflater) {
    // With no parent, attachment must stay false, since addView would otherwise be called on null.
    return inflate(inflater, null, false);
  }

  public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(app.resources2.IdResources.imageText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageTextBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = ResourceIds2.label;
      RobotoRegularTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }
      // Reached only when both lookups succeed; the cast requires the layout's root to be a
      // RelativeLayout.
      return new ImageTextBinding((RelativeLayout) rootView, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
