/*
 * Binds the profile header layout to typed fields with the same lookup steps as the banner
 * binding, so the two classes differ only in the layout resource they inflate. inflate delegates
 * to bind. bind either returns a holder whose six child references are all non-null or throws a
 * NullPointerException naming the first id it could not find. Lookups run title, icon, nav bar,
 * subtitle, container, badge, and that order decides which id is reported when several are absent.
 * The nav bar view is wrapped through IconStripBinding.bind during the lookup.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.ui.binding2.LayoutIds;
import app.ui.binding2.ViewIds;

public final class ProfileHeaderBinding2 implements ViewBinding {
  private final RelativeLayout root;

  public final RobotoRegularTextView title;

  public final ImageView icon;

  public final IconStripBinding navBar;

  public final RobotoRegularTextView subtitle;

  public final RelativeLayout container;

  public final ImageView badge;

  /**
   * Reached only from bind, after every lookup succeeded.
   */
  private ProfileHeaderBinding2(RelativeLayout root, RobotoRegularTextView title, ImageView icon,
      IconStripBinding navBar, RobotoRegularTextView subtitle, RelativeLayout container,
      ImageView badge) {
    this.root = root;
    this.title = title;
    this.icon = icon;
    this.navBar = navBar;
    this.subtitle = subtitle;
    this.container = container;
    this.badge = badge;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static ProfileHeaderBinding2 inflate(LayoutInflater inflater) {
    // Shortcut for inflating detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  public static ProfileHeaderBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attach is false so the inflated root is returned rather than the parent. It is added by hand
    // below when requested, and parent must then be non-null.
    View root = inflater.inflate(LayoutIds.profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ProfileHeaderBinding2.bind(root);
  }

  public static ProfileHeaderBinding2 bind(View view) {
    int id;
    missingId: {
      id = ViewIds.profile_title;
      RobotoRegularTextView title = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.profile_icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.profile_nav_bar;
      // Typed as View because the field stores the nested IconStripBinding instead of this view.
      View navBar = ViewBindings.findChildViewById(view, id);
      if (navBar == null) {
        break missingId;
      }
      IconStripBinding navBinding = IconStripBinding.bind(navBar);

      id = ViewIds.profile_subtitle;
      RobotoRegularTextView subtitle = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.profile_container;
      RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(view, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.profile_badge;
      ImageView badge = (ImageView) ViewBindings.findChildViewById(view, id);
      if (badge == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; any other type fails the cast, but only after
      // the child lookups.
      return new ProfileHeaderBinding2((RelativeLayout) view, title, icon, navBinding, subtitle,
          container, badge);
    }
    // Only reached through a break, so id is the one whose lookup returned null.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
