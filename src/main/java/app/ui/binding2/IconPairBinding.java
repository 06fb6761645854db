/*
 * Holds typed references to a left and right image view and a middle RelativeLayout inside a
 * RelativeLayout root. The binding comes either from bind on an existing view or from inflate
 * using IdResources.iconPair. bind looks the three children up in order and throws on the first
 * one that is absent, naming its resource.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class IconPairBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView leftIcon;

  public final RelativeLayout middleLayout;

  public final ImageView rightIcon;

  private IconPairBinding(RelativeLayout rootView, ImageView leftIcon,
      RelativeLayout middleLayout, ImageView rightIcon) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.middleLayout = middleLayout;
    this.rightIcon = rightIcon;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * id is reassigned before each lookup, so a failed check leaves the missing view's id for the
   * message after the labeled block; for example, a missing middleLayout means rightIcon is never
   * searched for.
   */
  public static IconPairBinding bind(View view) {
    int id;
    missingId: {
      id = ResourceIds2.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(view, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ResourceIds2.middleLayout;
      RelativeLayout middleLayout = ViewBindings.findChildViewById(view, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = ResourceIds2.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(view, id);
      if (rightIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new IconPairBinding((RelativeLayout) view, leftIcon, middleLayout, rightIcon);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static IconPairBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IconPairBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Never attaches during inflation; with attachToParent true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(IdResources.iconPair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
