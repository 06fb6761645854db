/*
 * Binds a user list layout rooted in a RelativeLayout with six required children: a container, a
 * subtitle, a RecyclerView, a divider view, a circular avatar and a footer text. Callers reach
 * bind either directly with an existing tree or through inflate, whose one-argument form delegates
 * with no parent and no attachment. bind performs the lookups in field order and produces a
 * binding only when all six are present. Otherwise it throws with the resource name of the first
 * absent ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;

public final class UserListBinding implements ViewBinding {
  private final RelativeLayout root;

  public final LinearLayout container;

  public final RobotoRegularTextView subtitle;

  public final RecyclerView list;

  /**
   * Typed as plain View, so bind accepts any widget type under the divider ID.
   */
  public final View divider;

  public final CircleImageView avatar;

  public final RobotoRegularTextView footer;

  private UserListBinding(RelativeLayout root, LinearLayout container,
      RobotoRegularTextView subtitle, RecyclerView list, View divider, CircleImageView avatar,
      RobotoRegularTextView footer) {
    this.root = root;
    this.container = container;
    this.subtitle = subtitle;
    this.list = list;
    this.divider = divider;
    this.avatar = avatar;
    this.footer = footer;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static UserListBinding inflate(LayoutInflater inflater) {
    // Because parent is null here, attachToParent must be false, or addView would be called on
    // null.
    return inflate(inflater, null, false);
  }

  public static UserListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(app.resources2.IdResources.userList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UserListBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = ResourceIds2.subtitle;
      RobotoRegularTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }
      id = ResourceIds2.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }
      id = ResourceIds2.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The avatar is found under userAvatar rather than the avatar constant, so the layout must
      // carry that specific ID.
      id = ResourceIds2.userAvatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      id = ResourceIds2.footer;
      RobotoRegularTextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException instead of the missing-view exception.
      return new UserListBinding((RelativeLayout) rootView, container, subtitle, list, divider,
          avatar, footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
