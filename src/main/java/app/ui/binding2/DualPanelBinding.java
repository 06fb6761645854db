/*
 * Binds a two-panel layout to typed fields: a LinearLayout root holding left and right
 * RelativeLayout panels, each with an ImageView. inflate builds the tree from
 * IdResources.dualPanel and hands its root to bind. bind looks up the four views by id and either
 * returns the filled binding or throws a NullPointerException naming the first id it could not
 * find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

/**
 * Dual Panel
 */
public final class DualPanelBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RelativeLayout leftPanel;

  public final ImageView leftImage;

  public final RelativeLayout rightPanel;

  public final ImageView rightImage;

  private DualPanelBinding(LinearLayout rootView, RelativeLayout leftPanel, ImageView leftImage,
      RelativeLayout rightPanel, ImageView rightImage) {
    this.rootView = rootView;
    this.leftPanel = leftPanel;
    this.leftImage = leftImage;
    this.rightPanel = rightPanel;
    this.rightImage = rightImage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DualPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching. Attaching is done by
    // addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(IdResources.dualPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DualPanelBinding bind(View rootView) {
    int id;
    // Each step stores its id before the null test, so a break leaves id holding the first missing
    // view. For example, if leftPanel is found but leftImage is not, the message names
    // ResourceIds2.leftImage.
    missingId: {
      id = ResourceIds2.leftPanel;
      RelativeLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = ResourceIds2.leftImage;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = ResourceIds2.rightPanel;
      RelativeLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = ResourceIds2.rightImage;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new DualPanelBinding((LinearLayout) rootView, leftPanel, leftImage, rightPanel,
          rightImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
