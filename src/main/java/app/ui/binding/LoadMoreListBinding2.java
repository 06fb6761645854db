/*
 * Inflates or wraps a LinearLayout layout that nests an ItemInfoBinding section, a
 * LoadMoreRecyclerView and a MessageBinding section, and exposes them as typed fields. inflate
 * always ends in bind, which finds each child by ID, builds the nested bindings from the found
 * sub-views, and throws if any required view is absent. The second field of each pair
 * (itemInfoBinding, loadMoreView, footerBinding) holds the same object as the first.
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

public final class LoadMoreListBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemInfoBinding itemInfo;

  public final ItemInfoBinding itemInfoBinding;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  public final LoadMoreRecyclerView loadMoreView;

  @NonNull
  public final MessageBinding message;

  public final MessageBinding footerBinding;

  private LoadMoreListBinding2(@NonNull LinearLayout rootView, @NonNull ItemInfoBinding itemInfo,
      @NonNull LoadMoreRecyclerView recyclerView, @NonNull MessageBinding message) {
    this.rootView = rootView;
    this.itemInfo = itemInfo;
    this.itemInfoBinding = itemInfo;
    this.recyclerView = recyclerView;
    this.loadMoreView = recyclerView;
    this.message = message;
    this.footerBinding = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadMoreListBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root LayoutParams are not applied until a container
    // adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadMoreListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build LayoutParams for the root
    // while attaching stays a separate step. When attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.o0Oo0oo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadMoreListBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss can report which one.
    int id;
    missingId: {
      id = R.id.o00O0O00;
      View itemInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemInfo == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup here. A missing view inside the item-info
      // section therefore throws from ItemInfoBinding.bind with that inner ID, not one from this
      // layout.
      ItemInfoBinding itemInfoBinding = ItemInfoBinding.bind(itemInfo);

      id = R.id.o00Oo0O;
      LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.o00ooOO0;
      View message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }
      MessageBinding messageBinding = MessageBinding.bind(message);

      return new LoadMoreListBinding2((LinearLayout) rootView, itemInfoBinding, recyclerView,
          messageBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
