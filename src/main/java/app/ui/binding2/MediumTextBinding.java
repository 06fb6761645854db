/*
 * Wraps an already built LinearLayout tree, with no inflate step, by finding its one
 * RobotoMediumTextView under ResourceIds2.mediumLabel. bind either returns the binding or throws a
 * NullPointerException carrying that id's resource name.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoMediumTextView;

import app.resources2.ResourceIds2;

/**
 * Medium Text
 */
public final class MediumTextBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RobotoMediumTextView mediumText;

  private MediumTextBinding(LinearLayout rootView, RobotoMediumTextView mediumText) {
    this.rootView = rootView;
    this.mediumText = mediumText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MediumTextBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.mediumLabel;
      RobotoMediumTextView mediumText = ViewBindings.findChildViewById(rootView, id);
      if (mediumText == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout.
      return new MediumTextBinding((LinearLayout) rootView, mediumText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
