/*
 * Binds a RelativeLayout-rooted profile layout: avatar, name, level progress bar and label, a
 * RecyclerView list and several containers. inflate loads the layout and passes it to bind. bind
 * resolves eleven children by id in a fixed order and builds the binding only when all of them are
 * present; otherwise it throws a NullPointerException naming the first missing id. Four views are
 * also exposed under a second field name that refers to the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class ProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  /**
   * Alias of bottom, set from the same constructor argument.
   */
  public final LinearLayout infoLayout;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final RobotoRegularTextView ivName;

  @NonNull
  public final RelativeLayout layout;

  /**
   * Alias of layout, which bind finds under ResourceIds2.header_layout.
   */
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout line;

  /**
   * Alias of line, a LinearLayout found under ResourceIds2.line.
   */
  public final LinearLayout actionLayout;

  @NonNull
  public final ProgressBar pbLev;

  @NonNull
  public final RobotoMediumTextView tvLevel;

  @NonNull
  public final View viewLineParent;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RobotoRegularTextView tvCatid;

  /**
   * Alias of tvCatid, sharing the same text view.
   */
  public final RobotoRegularTextView subtitleText;

  @NonNull
  public final RelativeLayout tvBooth;

  private ProfileBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottom,
      @NonNull CircleImageView ivAvatar, @NonNull RobotoRegularTextView ivName,
      @NonNull RelativeLayout layout, @NonNull LinearLayout line, @NonNull ProgressBar pbLev,
      @NonNull RobotoMediumTextView tvLevel, @NonNull View viewLineParent,
      @NonNull RecyclerView listView, @NonNull RobotoRegularTextView tvCatid,
      @NonNull RelativeLayout tvBooth) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.infoLayout = bottom;
    this.ivAvatar = ivAvatar;
    this.ivName = ivName;
    this.layout = layout;
    this.headerLayout = layout;
    this.line = line;
    this.actionLayout = line;
    this.pbLev = pbLev;
    this.tvLevel = tvLevel;
    this.viewLineParent = viewLineParent;
    this.listView = listView;
    this.tvCatid = tvCatid;
    this.subtitleText = tvCatid;
    this.tvBooth = tvBooth;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params for the root come from parent when one is given. The root is added to parent
    // only when attachToParent is true, and bind runs on it either way.
    View root = inflater.inflate(IdResources.profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, id holds its resource id.
    int id;
    missingId: {
      id = ResourceIds2.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = ResourceIds2.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = ResourceIds2.iv_name;
      RobotoRegularTextView ivName = ViewBindings.findChildViewById(rootView, id);
      if (ivName == null) {
        break missingId;
      }

      id = ResourceIds2.header_layout;
      // This lookup expects a RelativeLayout under ResourceIds2.header_layout. The generic result
      // is cast to the declared type at this assignment, so a view of another type under this id
      // throws ClassCastException instead of breaking out to the missing-id message.
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ResourceIds2.line;
      LinearLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = ResourceIds2.pb_level;
      ProgressBar pbLev = ViewBindings.findChildViewById(rootView, id);
      if (pbLev == null) {
        break missingId;
      }

      id = ResourceIds2.tv_level;
      RobotoMediumTextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = ResourceIds2.view_line_parent;
      View viewLineParent = ViewBindings.findChildViewById(rootView, id);
      if (viewLineParent == null) {
        break missingId;
      }

      id = ResourceIds2.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ResourceIds2.tv_catid;
      RobotoRegularTextView tvCatid = ViewBindings.findChildViewById(rootView, id);
      if (tvCatid == null) {
        break missingId;
      }

      id = ResourceIds2.tv_booth;
      RelativeLayout tvBooth = ViewBindings.findChildViewById(rootView, id);
      if (tvBooth == null) {
        break missingId;
      }

      // All eleven children have been found by this point. The root cast throws ClassCastException
      // if rootView is not a RelativeLayout.
      return new ProfileBinding((RelativeLayout) rootView, bottom, ivAvatar, ivName, layout, line,
          pbLev, tvLevel, viewLineParent, listView, tvCatid, tvBooth);
    }
    // id still holds the id of the lookup that broke out. For example, a layout lacking only
    // tv_booth passes ten checks and then reports tv_booth.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
