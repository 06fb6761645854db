/*
 * Wraps an already inflated RelativeLayout row in typed references to its five child views; with
 * no inflate method, the caller must supply the root to bind. bind finds each child in a fixed
 * order and throws on the first one absent, naming its resource; otherwise it builds the holder
 * around the cast root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pelvefen.masti.R;

public final class InfoRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView thumbnail;

  private InfoRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView label, @NonNull ImageView badge, @NonNull TextView subtitle,
      @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.badge = badge;
    this.subtitle = subtitle;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.Oooo0OO;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.o0OOo00O;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.o0Oo0OO0;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.o0oOOOoo;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.o0Ooo;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // All five children were found at this point; the cast requires the row's root to be a
      // RelativeLayout.
      return new InfoRowBinding((RelativeLayout) rootView, icon, label, badge, subtitle, thumbnail);
    }
    // id names the lookup that failed, because each ID is assigned just before its own lookup and
    // the break skips every later assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
