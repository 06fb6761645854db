/*
 * Binds a RelativeLayout-rooted panel holding an icon, close icon, list, heading and footer to
 * typed fields. inflate builds the tree from the layout resource and passes its root to bind,
 * which can also take a root inflated elsewhere. Lookups run in declaration order and stop at the
 * first missing child, which is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pelvefen.masti.R;

public final class ListPanelBinding2 implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView heading;

  @NonNull
  public final RelativeLayout footer;

  private ListPanelBinding2(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView closeIcon, @NonNull RecyclerView list, @NonNull TextView heading,
      @NonNull RelativeLayout footer) {
    this.rootView = rootView;
    this.icon = icon;
    this.closeIcon = closeIcon;
    this.list = list;
    this.heading = heading;
    this.footer = footer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPanelBinding2 inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPanelBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root instead of the parent; attaching
    // happens below only when requested.
    View root = inflater.inflate(R.layout.OooOo0O, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPanelBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.Oooo0OO;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.o0000oOo;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.o00oOOo0;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.o0oOOOoo;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.o0OoooO0;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // Runs only after every child lookup succeeded; the cast assumes the layout root is a
      // RelativeLayout.
      return new ListPanelBinding2((RelativeLayout) rootView, icon, closeIcon, list, heading,
          footer);
    }
    // e.g. if icon and closeIcon are found but the list is not, id still holds the list's ID and
    // that resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
