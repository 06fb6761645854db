/*
 * Binds a RelativeLayout-rooted layout with one RobotoRegularTextView. inflate creates the tree
 * and passes it to bind, which looks up that single child and builds the binding around it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;
import com.prilelor.uikit.textview.RobotoRegularTextView;

public final class SingleTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RobotoRegularTextView text;

  private SingleTextBinding(@NonNull RelativeLayout root, @NonNull RobotoRegularTextView text) {
    this.root = root;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SingleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the layout's root, not parent. addView below
    // does the attaching when asked, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.o000O0O0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleTextBinding bind(@NonNull View rootView) {
    // With only one child there is no labelled block: a failed lookup throws at once, naming this
    // id's resource name.
    int id = R.id.o0ooOOO0;
    RobotoRegularTextView text = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
    if (text == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new SingleTextBinding((RelativeLayout) rootView, text);
  }
}
