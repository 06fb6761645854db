/*
 * Binds a LinearLayout-rooted layout with an EditText, two regular text views, one bold text view
 * and a nested section bound through EnvelopeProto. bind resolves the children by id in a fixed
 * order. The nested section is found as a plain View and passed to EnvelopeProto.bind, so
 * headerSection holds that inner binding rather than the view. A missing child ends the lookups
 * and raises a NullPointerException with that id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText input;

  @NonNull
  public final RobotoRegularTextView label;

  @NonNull
  public final EnvelopeProto headerSection;

  @NonNull
  public final RobotoRegularTextView hint;

  @NonNull
  public final RobotoBoldTextView submit;

  private SearchBarBinding(@NonNull LinearLayout root, @NonNull EditText input,
      @NonNull RobotoRegularTextView label, @NonNull EnvelopeProto headerSection,
      @NonNull RobotoRegularTextView hint, @NonNull RobotoBoldTextView submit) {
    this.root = root;
    this.input = input;
    this.label = label;
    this.headerSection = headerSection;
    this.hint = hint;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.OooOo0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // On break, id names the first absent child in the order input, label, header section, hint,
    // submit.
    missingId: {
      id = R.id.OooOo00;
      EditText input = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.o00oOOo;
      RobotoRegularTextView label = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // UserCardBinding uses the same id for its nested header, and TabPagerBinding uses it for a
      // RelativeLayout. Here the view is only checked for presence before it is handed to
      // EnvelopeProto.bind.
      id = R.id.o00o00oO;
      View headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      // The nested binding is made before the hint and submit lookups, so an exception raised
      // inside EnvelopeProto.bind surfaces before those two ids are checked.
      EnvelopeProto binding_headerSection = EnvelopeProto.bind(headerSection);

      id = R.id.o0oOOo;
      RobotoRegularTextView hint = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.o0ooOO;
      RobotoBoldTextView submit = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      return new SearchBarBinding((LinearLayout) rootView, input, label, binding_headerSection,
          hint, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
