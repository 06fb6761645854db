/*
 * Binds five image views, first to fifth, inside a LinearLayout root. It only binds a view that
 * was inflated elsewhere and inflates nothing itself. The first id whose lookup returns null is
 * turned into its resource name and reported in a NullPointerException, and later ids are not
 * checked.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds2;

public final class IconStripBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView iconFirst;

  public final ImageView iconSecond;

  public final ImageView iconThird;

  public final ImageView iconFourth;

  public final ImageView iconFifth;

  private IconStripBinding(LinearLayout rootView, ImageView iconFirst, ImageView iconSecond,
      ImageView iconThird, ImageView iconFourth, ImageView iconFifth) {
    this.rootView = rootView;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.iconFifth = iconFifth;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The lookup order fixes which absence gets reported. If the first three icons resolve and
   * iconFourth does not, id holds ResourceIds2.iconFourth at the break and the message names that
   * resource; iconFifth is never looked up.
   */
  public static IconStripBinding bind(View view) {
    int id;
    missingId: {
      id = ResourceIds2.iconFirst;
      ImageView iconFirst = ViewBindings.findChildViewById(view, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = ResourceIds2.iconSecond;
      ImageView iconSecond = ViewBindings.findChildViewById(view, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = ResourceIds2.iconThird;
      ImageView iconThird = ViewBindings.findChildViewById(view, id);
      if (iconThird == null) {
        break missingId;
      }

      id = ResourceIds2.iconFourth;
      ImageView iconFourth = ViewBindings.findChildViewById(view, id);
      if (iconFourth == null) {
        break missingId;
      }

      id = ResourceIds2.iconFifth;
      ImageView iconFifth = ViewBindings.findChildViewById(view, id);
      if (iconFifth == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the root is a LinearLayout.
      return new IconStripBinding((LinearLayout) view, iconFirst, iconSecond, iconThird,
          iconFourth, iconFifth);
    }
    // getResourceName can itself throw Resources.NotFoundException if view's resources do not know
    // the id.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
