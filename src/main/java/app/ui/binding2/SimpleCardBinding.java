/*
 * Binds a small card layout, rooted in a LinearLayout, to two inner containers, a label and a
 * nested IncludedBinding for user info. inflate and inflateInto inflate the layout and hand the
 * root to bind. bind checks the four children in order and builds the instance only when all of
 * them exist.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.ui.binding2.LayoutIds;
import app.ui.binding2.ViewIds;

public final class SimpleCardBinding implements ViewBinding {
  private final LinearLayout rootLayout;

  public final LinearLayout firstLayout;
  public final LinearLayout secondLayout;
  public final IncludedBinding simpleUserInfo;
  public final RobotoRegularTextView label;

  private SimpleCardBinding(@androidx.annotation.NonNull LinearLayout rootLayout,
      @androidx.annotation.NonNull LinearLayout firstLayout,
      @androidx.annotation.NonNull LinearLayout secondLayout,
      @androidx.annotation.NonNull IncludedBinding simpleUserInfo,
      @androidx.annotation.NonNull RobotoRegularTextView label) {
    this.rootLayout = rootLayout;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.simpleUserInfo = simpleUserInfo;
    this.label = label;
  }


  @androidx.annotation.NonNull
  public static SimpleCardBinding bind(@androidx.annotation.NonNull View view) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId_check: {
      // firstLayout is looked up under ViewIds.headerItem and cast to LinearLayout. A missing view
      // is therefore reported under headerItem's resource name.
      id = ViewIds.headerItem;
      LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (firstLayout == null) {
        break missingId_check;
      }

      id = ViewIds.secondLayout;
      LinearLayout secondLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (secondLayout == null) {
        break missingId_check;
      }

      id = ViewIds.simpleUserInfo;
      View simpleUserInfo = ViewBindings.findChildViewById(view, id);
      if (simpleUserInfo == null) {
        break missingId_check;
      }
      // Any exception from IncludedBinding.bind is not caught here and passes straight out of
      // bind.
      IncludedBinding simpleUserInfoBinding = IncludedBinding.bind(simpleUserInfo);

      id = ViewIds.label;
      RobotoRegularTextView label = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
      if (label == null) {
        break missingId_check;
      }

      // The root cast requires the layout's top element to be a LinearLayout, otherwise
      // ClassCastException is thrown.
      return new SimpleCardBinding((LinearLayout) view, firstLayout, secondLayout,
          simpleUserInfoBinding, label);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static SimpleCardBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflateInto(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SimpleCardBinding inflateInto(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(LayoutIds.simpleCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
