/*
 * Inflates or wraps a LinearLayout that nests an ItemInfoBinding section and a plain RecyclerView,
 * and exposes both as typed fields. inflate hands the new view to bind, which finds the two
 * children by ID, builds the nested binding, and throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;

public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemInfoBinding itemInfo;

  /**
   * Second name for the same ItemInfoBinding instance as itemInfo.
   */
  public final ItemInfoBinding itemInfoBinding;

  @NonNull
  public final RecyclerView recyclerView;

  private RecyclerListBinding(@NonNull LinearLayout rootView, @NonNull ItemInfoBinding itemInfo,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.itemInfo = itemInfo;
    this.itemInfoBinding = itemInfo;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's LayoutParams. Attaching
    // happens separately and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.o000000, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss can report which one.
    int id;
    missingId: {
      id = R.id.o00O0O00;
      View itemInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemInfo == null) {
        break missingId;
      }
      // If the section exists but lacks one of its own children, this call throws with that
      // child's ID before the RecyclerView is looked up.
      ItemInfoBinding itemInfoBinding = ItemInfoBinding.bind(itemInfo);

      id = R.id.o0OOO0o0;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new RecyclerListBinding((LinearLayout) rootView, itemInfoBinding, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
