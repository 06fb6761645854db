/*
 * Binds a RelativeLayout-rooted layout that holds an icon, an inner container and a badge, either
 * by inflating the layout resource or by wrapping a view that is already inflated. Both inflate
 * overloads end in bind, which resolves the three children by id in order and fails with a
 * NullPointerException naming the first one absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class ImageRelativeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView badge;

  private ImageRelativeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout container, @NonNull ImageView badge) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.badge = badge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageRelativeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's own
    // layout attributes in the resource are not applied, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageRelativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the inflater build matching layout
    // params for the root without attaching it. Attaching is left to the addView below, which runs
    // only when attachToParent is true.
    View root = inflater.inflate(IdResources.image_relative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageRelativeBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, id holds its resource id.
    int id;
    missingId: {
      id = ResourceIds2.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds2.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds2.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      return new ImageRelativeBinding((RelativeLayout) rootView, icon, container, badge);
    }
    // Reached only after a break; if icon and container are found but badge is not, id is still
    // badge and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
