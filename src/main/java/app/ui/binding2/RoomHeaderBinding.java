/*
 * Binds a header layout rooted in a RelativeLayout with five required children: a plain view, two
 * images, a medium-weight title and a content container. inflate creates the layout, optionally
 * attaches it to a parent, and hands the root to bind. bind searches for the children in field
 * order and stops at the first absent one, turning its resource ID into a name for the exception
 * message.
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

import com.prilelor.uikit.textview.RobotoMediumTextView;

import app.resources2.ResourceIds2;

public final class RoomHeaderBinding implements ViewBinding {
  private final RelativeLayout root;

  /**
   * Typed only as View, so callers that need a specific widget must cast it themselves.
   */
  public final View header;

  public final ImageView avatar;

  public final ImageView icon;

  public final RobotoMediumTextView title;

  public final LinearLayout content;

  private RoomHeaderBinding(RelativeLayout root, View header, ImageView avatar, ImageView icon,
      RobotoMediumTextView title, LinearLayout content) {
    this.root = root;
    this.header = header;
    this.avatar = avatar;
    this.icon = icon;
    this.title = title;
    this.content = content;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static RoomHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RoomHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent lends layout parameters while attachment stays false, so the inflater returns the
    // new root instead of the parent and the addView below decides attachment.
    View root = inflater.inflate(app.resources2.IdResources.roomHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RoomHeaderBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = ResourceIds2.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      id = ResourceIds2.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = ResourceIds2.title;
      RobotoMediumTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = ResourceIds2.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      return new RoomHeaderBinding((RelativeLayout) rootView, header, avatar, icon, title, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
