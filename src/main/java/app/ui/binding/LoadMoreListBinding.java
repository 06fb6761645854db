/*
 * Binds a LinearLayout-rooted layout built around a LoadMoreRecyclerView to typed fields, with a
 * header and a toolbar each wrapped in ItemInfoBinding and a footer wrapped in MessageBinding.
 * inflate creates the tree and hands its root to bind. bind finds the eight children in order,
 * building each nested binding as soon as its view is found. On the first missing ID it throws
 * with that resource name; otherwise the private constructor sets every final field once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.ui.binding2.MessageBinding;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.view.LoadMoreRecyclerView;

public final class LoadMoreListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * listHeader and toolbar share the ItemInfoBinding type but come from two different IDs, so each
   * wraps its own included subtree.
   */
  @NonNull
  public final ItemInfoBinding listHeader;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final MessageBinding listFooter;

  @NonNull
  public final LoadMoreRecyclerView list;

  @NonNull
  public final ItemInfoBinding toolbar;

  @NonNull
  public final LinearLayout container;

  private LoadMoreListBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull ItemInfoBinding listHeader, @NonNull TextView label, @NonNull ImageView arrow,
      @NonNull MessageBinding listFooter, @NonNull LoadMoreRecyclerView list,
      @NonNull ItemInfoBinding toolbar, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.icon = icon;
    this.listHeader = listHeader;
    this.label = label;
    this.arrow = arrow;
    this.listFooter = listFooter;
    this.list = list;
    this.toolbar = toolbar;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadMoreListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root stays unattached and receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadMoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; the parent, when given, still shapes the
    // root's layout params.
    View root = inflater.inflate(R.layout.Oooo0oo, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here, since addView is invoked on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadMoreListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.Oooo0OO;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.o00O0;
      View listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }
      // Built before the later lookups run, so any exception from ItemInfoBinding.bind surfaces
      // before the remaining children are checked.
      ItemInfoBinding binding_listHeader = ItemInfoBinding.bind(listHeader);

      id = R.id.o00o0OOo;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.o00o;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.o00ooOOo;
      View listFooter = ViewBindings.findChildViewById(rootView, id);
      if (listFooter == null) {
        break missingId;
      }
      // The footer is wrapped in MessageBinding, so the field exposes that binding rather than the
      // raw view.
      MessageBinding binding_listFooter = MessageBinding.bind(listFooter);

      id = R.id.o0O000O;
      // The lookup is typed as LoadMoreRecyclerView, so a view of another class at this ID fails
      // with ClassCastException at this assignment rather than with the missing-ID error.
      LoadMoreRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.o0O0OOO;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ItemInfoBinding binding_toolbar = ItemInfoBinding.bind(toolbar);

      id = R.id.o0oOOO0o;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new LoadMoreListBinding((LinearLayout) rootView, icon, binding_listHeader, label,
          arrow, binding_listFooter, list, binding_toolbar, container);
    }
    // id holds the ID assigned just before the failed lookup, e.g. a missing arrow leaves id at
    // the arrow's ID, and getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
