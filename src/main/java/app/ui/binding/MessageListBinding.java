/*
 * Binds a LinearLayout-rooted message screen to typed fields: a MessageRecyclerView, two included
 * subtrees wrapped in ItemInfoBinding, one in MessageBinding, plus icons, a container and a status
 * text. inflate creates the tree and passes its root to bind, which may also receive a root
 * inflated elsewhere. bind checks the children in order and builds each nested binding when its
 * view is found. The first missing ID ends the lookups with a NullPointerException naming that
 * resource.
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
import com.pelvefen.masti.ui.view.MessageRecyclerView;

public final class MessageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * itemHeader and inputBar are both ItemInfoBinding instances, each wrapping the subtree found
   * under its own ID.
   */
  @NonNull
  public final ItemInfoBinding itemHeader;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final MessageBinding itemFooter;

  @NonNull
  public final MessageRecyclerView messages;

  @NonNull
  public final ItemInfoBinding inputBar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView status;

  private MessageListBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull ItemInfoBinding itemHeader, @NonNull ImageView badge,
      @NonNull MessageBinding itemFooter, @NonNull MessageRecyclerView messages,
      @NonNull ItemInfoBinding inputBar, @NonNull LinearLayout container, @NonNull TextView status) {
    this.rootView = rootView;
    this.icon = icon;
    this.itemHeader = itemHeader;
    this.badge = badge;
    this.itemFooter = itemFooter;
    this.messages = messages;
    this.inputBar = inputBar;
    this.container = container;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the new root, which bind needs; the parent is still used for
    // layout params.
    View root = inflater.inflate(R.layout.Oooo0oO, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.Oooo0OO;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.o00O0;
      View itemHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemHeader == null) {
        break missingId;
      }
      // Created right after its view is found, so any exception from ItemInfoBinding.bind comes
      // before the later children are checked.
      ItemInfoBinding binding_itemHeader = ItemInfoBinding.bind(itemHeader);

      id = R.id.o00o;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.o00ooOOo;
      View itemFooter = ViewBindings.findChildViewById(rootView, id);
      if (itemFooter == null) {
        break missingId;
      }
      // The footer field keeps this MessageBinding, not the raw view.
      MessageBinding binding_itemFooter = MessageBinding.bind(itemFooter);

      id = R.id.o0O000O;
      // Typed as MessageRecyclerView, so a view of another class at this ID throws
      // ClassCastException at this assignment instead of taking the missing-ID path.
      MessageRecyclerView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.o0O0OOO;
      View inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
        break missingId;
      }
      ItemInfoBinding binding_inputBar = ItemInfoBinding.bind(inputBar);

      id = R.id.o0oOOO0o;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.o0Ooo0Oo;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // All children were found; the cast assumes the root is a LinearLayout.
      return new MessageListBinding((LinearLayout) rootView, icon, binding_itemHeader, badge,
          binding_itemFooter, messages, binding_inputBar, container, status);
    }
    // id holds the last ID assigned, which is the one whose lookup returned null, e.g. a missing
    // status leaves id at the status ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
