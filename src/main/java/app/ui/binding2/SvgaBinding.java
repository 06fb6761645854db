/*
 * Binds a layout rooted in a RelativeLayout that pairs a static ImageView with an SVGAImageView.
 * Only bind is offered, so the view tree must already exist.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.svgaplayer.SVGAImageView;

import app.resources2.ResourceIds2;

public final class SvgaBinding implements ViewBinding {
  private final RelativeLayout root;

  public final ImageView image;

  public final SVGAImageView animation;

  private SvgaBinding(RelativeLayout root, ImageView image, SVGAImageView animation) {
    this.root = root;
    this.image = image;
    this.animation = animation;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * The image is checked before the animation, so when both are missing the exception names the
   * image ID; the binding is built only after both lookups succeed.
   */
  public static SvgaBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = ResourceIds2.animation;
      SVGAImageView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }
      return new SvgaBinding((RelativeLayout) rootView, image, animation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
