/*
 * Binds a layout rooted in a RelativeLayout that holds a single required RecyclerView, found by
 * bind and exposed under two field names. There is no inflate here, so callers must pass an
 * already built view to bind.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds2;

public final class RecyclerBinding2 implements ViewBinding {
  private final RelativeLayout root;

  public final RecyclerView list;

  /** The seat list of the game room: the same list. */
  public final RecyclerView seatList;

  private RecyclerBinding2(RelativeLayout root, RecyclerView list) {
    this.root = root;
    this.list = list;
    // Both fields hold the same instance, so a change made through either one, such as setting an
    // adapter, is seen through the other.
    this.seatList = list;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static RecyclerBinding2 bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.recycler;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }
      return new RecyclerBinding2((RelativeLayout) rootView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
