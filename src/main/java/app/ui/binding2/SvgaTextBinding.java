/*
 * Binds a RelativeLayout root holding a text view and an SVGA animation view, either on an
 * existing view or after inflating IdResources.svgaText. The text view is looked up first, then
 * the animation, and the first one absent ends binding with a NullPointerException naming its
 * resource.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class SvgaTextBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Looked up under ResourceIds2.svgaTitleText.
   */
  public final RobotoRegularTextView titleText;

  public final SVGAImageView animation;

  private SvgaTextBinding(RelativeLayout rootView, RobotoRegularTextView titleText,
      SVGAImageView animation) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.animation = animation;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * id is set before each search, so a missing animation view leaves ResourceIds2.animation in id
   * for the message after the block.
   */
  public static SvgaTextBinding bind(View view) {
    int id;
    missingId: {
      id = ResourceIds2.svgaTitleText;
      RobotoRegularTextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.animation;
      SVGAImageView animation = ViewBindings.findChildViewById(view, id);
      if (animation == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new SvgaTextBinding((RelativeLayout) view, titleText, animation);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The caller always chooses the parent and attach flag; parent may be null only when
   * attachToParent is false, because addView is called on it otherwise.
   */
  public static SvgaTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(IdResources.svgaText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
