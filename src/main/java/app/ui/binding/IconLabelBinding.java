/*
 * Wraps an inflated layout whose root is a LinearLayout and holds direct references to its image
 * and text child views. inflate builds the view tree from the layout resource and hands it to
 * bind. bind looks up each required child by id and either constructs the binding or throws an
 * exception naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;
import com.prilelor.uikit.textview.RobotoRegularTextView;

public final class IconLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RobotoRegularTextView label;

  private IconLabelBinding(@NonNull LinearLayout root, @NonNull ImageView icon,
      @NonNull RobotoRegularTextView label) {
    this.root = root;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static IconLabelBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, so bind
    // searches that root; attaching, when asked, is done by addView below.
    View root = inflater.inflate(R.layout.o0000O0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconLabelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so on break it holds the id that failed; for example, if
    // the icon is found but the label is not, the message names R.id.o00O0o0O.
    missingId: {
      id = R.id.o00O0o0;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.o00O0o0O;
      RobotoRegularTextView label = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new IconLabelBinding((LinearLayout) rootView, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
