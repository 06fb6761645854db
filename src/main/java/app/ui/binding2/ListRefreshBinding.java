/*
 * Binds a LinearLayout root holding a RecyclerView, a swipe-refresh container and two nested
 * layouts: the toolbar child is wrapped by ImageTextItemBinding and the empty-state child by
 * MessageBinding. inflate builds the view from IdResources.listRefresh and hands it to bind.
 * Lookups run in the order recyclerView, toolbar, emptyState, swipeRefresh. The first absent id
 * ends binding with a NullPointerException naming it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class ListRefreshBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView recyclerView;

  /**
   * A nested binding, so the toolbar's own children are reached through it rather than through
   * this class.
   */
  public final ImageTextItemBinding toolbar;

  public final MessageBinding emptyState;

  public final SwipeRefreshLayout swipeRefresh;

  private ListRefreshBinding(LinearLayout rootView, RecyclerView recyclerView,
      ImageTextItemBinding toolbar, MessageBinding emptyState, SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.emptyState = emptyState;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each id is stored before its search, so after a break, id names the lookup that failed. If
   * recyclerView and toolbar resolve but emptyState does not, the message names
   * ResourceIds2.emptyState and swipeRefresh is never searched for.
   */
  public static ListRefreshBinding bind(View view) {
    int id;
    missingId: {
      id = ResourceIds2.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.toolbar;
      // Fetched as a plain View and then passed to ImageTextItemBinding.bind, which resolves the
      // children inside it.
      View toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }
      ImageTextItemBinding binding_toolbar = ImageTextItemBinding.bind(toolbar);

      id = ResourceIds2.emptyState;
      View emptyState = ViewBindings.findChildViewById(view, id);
      if (emptyState == null) {
        break missingId;
      }
      MessageBinding binding_emptyState = MessageBinding.bind(emptyState);

      id = ResourceIds2.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(view, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ListRefreshBinding((LinearLayout) view, recyclerView, binding_toolbar,
          binding_emptyState, swipeRefresh);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ListRefreshBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; the parent is joined through
    // addView only when attachToParent is true, and then it must be non-null.
    View root = inflater.inflate(IdResources.listRefresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
