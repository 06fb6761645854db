/*
 * Gives typed access to a RelativeLayout root and one ImageView child found under it by ID. The
 * only way to build an instance is bind, which checks the child exists first, so every instance
 * holds a non-null imageView.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds2;

public final class ImageOverlayBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView imageView;

  private ImageOverlayBinding(RelativeLayout rootView, ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A child that is absent stops here with a NullPointerException naming its resource. A root that
   * is not a RelativeLayout fails at the cast with ClassCastException.
   */
  public static ImageOverlayBinding bind(View rootView) {
    int id = ResourceIds2.imageViewId;
    ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (imageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ImageOverlayBinding((RelativeLayout) rootView, imageView);
  }
}
