/*
 * Binds a RelativeLayout-rooted layout containing two image views, a medium and a bold text view,
 * and a RecyclerView, and exposes each as a public final field. inflate creates the view tree from
 * R.layout.OooOOo and passes it to bind. bind looks up the five children in a fixed order and
 * builds the binding only when all of them are present. The constructor is private, so instances
 * come only from bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoMediumTextView;

public final class ListPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RobotoMediumTextView subtitle;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RobotoBoldTextView title;

  @NonNull
  public final ImageView action;

  private ListPanelBinding(@NonNull RelativeLayout root, @NonNull ImageView icon,
      @NonNull RobotoMediumTextView subtitle, @NonNull RecyclerView list,
      @NonNull RobotoBoldTextView title, @NonNull ImageView action) {
    this.root = root;
    this.icon = icon;
    this.subtitle = subtitle;
    this.list = list;
    this.title = title;
    this.action = action;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below so that the returned root is always the
    // layout's own top view, which bind casts to RelativeLayout.
    View root = inflater.inflate(R.layout.OooOOo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPanelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in declaration order and stop at the first null. If both list and action are
    // absent, id holds R.id.o0OOO0oo at the break, so only the list is reported.
    missingId: {
      id = R.id.o0000OO0;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.o0000oo0;
      RobotoMediumTextView subtitle = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.o0OOO0oo;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // TabPagerBinding looks up the same id and casts it to RobotoMediumTextView, so each layout
      // must declare the view type its own binding casts to.
      id = R.id.o0oOOOoo;
      RobotoBoldTextView title = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.o0Ooo0oo;
      ImageView action = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      return new ListPanelBinding((RelativeLayout) rootView, icon, subtitle, list, title, action);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
