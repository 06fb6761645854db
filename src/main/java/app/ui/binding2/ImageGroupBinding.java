/*
 * Attaches typed references to five image views held in a LinearLayout root, for a view that some
 * other code has already inflated. bind checks the views in the fixed order iconFirst through
 * iconFifth. It gives up at the first one absent and throws a NullPointerException naming that
 * id's resource, so at most one missing view is reported per call.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds2;

public final class ImageGroupBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView iconFirst;

  public final ImageView iconSecond;

  public final ImageView iconThird;

  public final ImageView iconFourth;

  public final ImageView iconFifth;

  private ImageGroupBinding(LinearLayout rootView, ImageView iconFirst, ImageView iconSecond,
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
   * id tracks the lookup in progress, so the break skips straight to the error with the right id.
   * With only iconFirst present, the message names ResourceIds2.iconSecond and the other three are
   * never searched.
   */
  public static ImageGroupBinding bind(View view) {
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

      // All five icons are non-null here, and the cast requires a LinearLayout root.
      return new ImageGroupBinding((LinearLayout) view, iconFirst, iconSecond, iconThird,
          iconFourth, iconFifth);
    }
    // Runs only after a break, never after the return above.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
