/*
 * Wraps the inflated load-more list layout, whose root is a LinearLayout, and gives typed access
 * to a nested header binding, the LoadMoreRecyclerView and a nested footer binding. Both inflate
 * overloads inflate the layout and pass its root to bind, which can also be called directly on a
 * view inflated elsewhere. bind either returns a binding with every field set or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;

import app.ui.binding2.MessageBinding;

public final class LoadMoreListBinding3 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContextHolder header;

  @NonNull
  public final LoadMoreRecyclerView listView;

  @NonNull
  public final MessageBinding footer;

  private LoadMoreListBinding3(@NonNull LinearLayout rootView, @NonNull ContextHolder header,
      @NonNull LoadMoreRecyclerView listView, @NonNull MessageBinding footer) {
    this.rootView = rootView;
    this.header = header;
    this.listView = listView;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadMoreListBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadMoreListBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching is left to
    // the addView below, so with attachToParent false the root stays detached.
    View root = inflater.inflate(R.layout.layout_load_more_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadMoreListBinding3 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    missingId: {
      id = R.id.list_header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ContextHolder binding_header = ContextHolder.bind(header);

      id = R.id.load_more_list;
      LoadMoreRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.list_footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      MessageBinding binding_footer = MessageBinding.bind(footer);

      return new LoadMoreListBinding3((LinearLayout) rootView, binding_header, listView,
          binding_footer);
    }
    // For example, if the header and list are found but the footer is not, id still holds
    // R.id.list_footer when the block is left, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
