/*
 * Binds the simple layout, whose root is a LinearLayout, to two RelativeLayout and two ImageView
 * children. inflate creates the tree from IdResources.layout_simple and then calls bind. bind
 * checks the four ids in order and throws with the name of the first one it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class SimpleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layoutFirst;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final RelativeLayout layoutSecond;

  @NonNull
  public final ImageView imageSecond;

  private SimpleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layoutFirst, @NonNull ImageView imageFirst,
      @NonNull RelativeLayout layoutSecond, @NonNull ImageView imageSecond) {
    this.rootView = rootView;
    this.layoutFirst = layoutFirst;
    this.imageFirst = imageFirst;
    this.layoutSecond = layoutSecond;
    this.imageSecond = imageSecond;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Setting attachToParent to true requires a non-null parent. Inflation itself never attaches,
   * and the root is added by hand before binding.
   */
  @NonNull
  public static SimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(IdResources.layout_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the other bindings here, this one casts the root to LinearLayout, so a RelativeLayout
   * root throws ClassCastException after all four lookups succeed.
   */
  @NonNull
  public static SimpleLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report the id that was looked up last.
    int id;
    // If, say, simple_layout_second is absent, the break leaves id at that value and
    // simple_image_second is never looked up.
    missingId: {
      id = ResourceIds2.simple_layout_first;
      RelativeLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = ResourceIds2.simple_image_first;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = ResourceIds2.simple_layout_second;
      RelativeLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = ResourceIds2.simple_image_second;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      return new SimpleLayoutBinding((LinearLayout) rootView, layoutFirst, imageFirst, layoutSecond,
          imageSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
