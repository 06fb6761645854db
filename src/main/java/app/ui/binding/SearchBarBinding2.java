/*
 * Binds an already inflated RelativeLayout search bar to typed fields; there is no inflate method.
 * bind looks up the icon, title, input field and container in order, throwing with the resource
 * name of the first one missing. It takes content to be the root itself rather than a looked-up
 * child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pelvefen.masti.R;
import com.prilelor.uikit.textview.RobotoRegularTextView;

public final class SearchBarBinding2 implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView searchIcon;

  public final ImageView searchButton;

  @NonNull
  public final RobotoRegularTextView title;

  @NonNull
  public final EditText input;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout content;

  private SearchBarBinding2(@NonNull RelativeLayout rootView, @NonNull ImageView searchIcon,
      @NonNull RobotoRegularTextView title, @NonNull EditText input,
      @NonNull LinearLayout container, @NonNull RelativeLayout content) {
    this.rootView = rootView;
    this.searchIcon = searchIcon;
    this.searchButton = searchIcon;
    this.title = title;
    this.input = input;
    this.container = container;
    this.content = content;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.o0ooOOo;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.o00000O0;
      RobotoRegularTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.o00O00O;
      // Typed as EditText, so a view of another class at this ID fails with ClassCastException
      // here rather than with the missing-ID error.
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.o0OOoo0O;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // content needs no lookup and can't trigger the missing-ID error; it is the same object as
      // rootView, and the cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout content = (RelativeLayout) rootView;

      return new SearchBarBinding2((RelativeLayout) rootView, searchIcon, title, input, container,
          content);
    }
    // id is the ID of the first lookup that returned null, e.g. a missing title leaves id at the
    // title's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
