/*
 * Binds a LinearLayout-rooted conversation layout to typed fields. inflate builds the view tree
 * from the layout resource and hands its root to bind; bind can also be called on a root inflated
 * elsewhere. bind looks up each required child by ID and wraps the two included subtrees in their
 * own binding classes. If every child is found it builds the immutable holder; otherwise it throws
 * before any object exists, naming the resource of the first ID not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pelvefen.masti.R;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

public final class ConversationBinding implements ViewBinding {
  /**
   * Returned by getRoot and kept private, so callers reach the root only through the ViewBinding
   * interface method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final LinearLayout footer;

  /**
   * Holds the binding built from the included view, not the raw view, so the toolbar's own
   * children are reached through this nested binding.
   */
  @NonNull
  public final ItemInfoBinding toolbar;

  @NonNull
  public final SearchInputBinding composer;

  @NonNull
  public final RobotoRegularTextView emptyText;

  @NonNull
  public final RobotoMediumTextView titleText;

  private ConversationBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull RecyclerView list, @NonNull RelativeLayout header, @NonNull LinearLayout footer,
      @NonNull ItemInfoBinding toolbar, @NonNull SearchInputBinding composer,
      @NonNull RobotoRegularTextView emptyText, @NonNull RobotoMediumTextView titleText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.list = list;
    this.header = header;
    this.footer = footer;
    this.toolbar = toolbar;
    this.composer = composer;
    this.emptyText = emptyText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left unattached and gets no layout params generated from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that inflate returns the new root rather than the parent, which
    // bind needs; the parent is still passed so the root's layout params are generated from it.
    View root = inflater.inflate(R.layout.Oooo0OO, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflating, so a call with attachToParent true and a null
      // parent throws here when addView is invoked on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.Oooo0OO;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.o000OO0O;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.o00o00oO;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.o00oooo;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.o0OOoOo0;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ItemInfoBinding binding_toolbar = ItemInfoBinding.bind(toolbar);

      id = R.id.o0OOoOo;
      View composer = ViewBindings.findChildViewById(rootView, id);
      if (composer == null) {
        break missingId;
      }
      // The composer view is wrapped right after it is found and before the later lookups run, so
      // any exception from SearchInputBinding.bind surfaces before the remaining children are
      // checked.
      SearchInputBinding binding_composer = SearchInputBinding.bind(composer);

      id = R.id.o0OOooo;
      RobotoRegularTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.o0oOOOoo;
      RobotoMediumTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast assumes the layout's root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new ConversationBinding((LinearLayout) rootView, avatar, list, header, footer,
          binding_toolbar, binding_composer, emptyText, titleText);
    }
    // id still holds the value set just before the failed lookup, e.g. if avatar and list are
    // found but header is not, id is the header's ID; getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
