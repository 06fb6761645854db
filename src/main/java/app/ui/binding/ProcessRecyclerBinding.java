/*
 * Binds the process recycler layout, which has a RelativeLayout root, to typed fields for an icon,
 * a content container, a RecyclerView, a title TextView, a footer layout and a CommonProcessView.
 * Both inflate overloads inflate the layout and pass its root to bind; bind can also be called
 * directly on a view inflated elsewhere. bind checks six children in a fixed order and throws on
 * the first absent one, so every returned binding holds all six views.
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
import com.prilelor.livevoice.ui.view.common.CommonProcessView;

public final class ProcessRecyclerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final CommonProcessView progressView;

  private ProcessRecyclerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout container, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleView, @NonNull RelativeLayout footer,
      @NonNull CommonProcessView progressView) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.footer = footer;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProcessRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProcessRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only shapes the root's layout params. With attachToParent false the
    // caller must add the root itself.
    View root = inflater.inflate(R.layout.layout_process_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProcessRecyclerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    missingId: {
      id = R.id.icon_image;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.container_layout;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // titleView is taken from the id header_text, the same id that PasswordFormBinding2 binds to
      // its statusText field.
      id = R.id.header_text;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.progress_view;
      CommonProcessView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // Casting to RelativeLayout requires the layout root to be that type, which lets getRoot
      // return it with that static type.
      return new ProcessRecyclerBinding((RelativeLayout) rootView, icon, container, recyclerView,
          titleView, footer, progressView);
    }
    // For example, if only progress_view is missing, the five earlier lookups succeed, id holds
    // R.id.progress_view, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
