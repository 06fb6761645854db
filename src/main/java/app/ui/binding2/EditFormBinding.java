/*
 * Binds the edit form layout: a RelativeLayout root with header and content rows, a photo, a text
 * input and an action bar with a submit label. inflate creates the view tree from
 * R.layout.edit_form and delegates to bind. bind resolves nine children in their declared order
 * and stops at the first one that is absent. The constructor is private, so bind is the only way
 * to get an instance, and every field of a returned binding is non-null.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.R;

public final class EditFormBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout headerRow;

  public final RobotoRegularTextView nameText;

  public final ImageView photo;

  public final LinearLayout contentRow;

  public final RobotoRegularTextView valueText;

  public final EditText inputField;

  public final RelativeLayout actionBar;

  public final RobotoRegularTextView labelText;

  public final RobotoMediumTextView submitText;

  private EditFormBinding(RelativeLayout rootView, LinearLayout headerRow,
      RobotoRegularTextView nameText, ImageView photo, LinearLayout contentRow,
      RobotoRegularTextView valueText, EditText inputField, RelativeLayout actionBar,
      RobotoRegularTextView labelText, RobotoMediumTextView submitText) {
    this.rootView = rootView;
    this.headerRow = headerRow;
    this.nameText = nameText;
    this.photo = photo;
    this.contentRow = contentRow;
    this.valueText = valueText;
    this.inputField = inputField;
    this.actionBar = actionBar;
    this.labelText = labelText;
    this.submitText = submitText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The view is added to parent by hand after inflating unattached, so the binding's root is the
   * form itself; parent must be non-null when attachToParent is true.
   */
  public static EditFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.edit_form, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static EditFormBinding bind(View view) {
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor call; because
    // the block otherwise ends in a return, the throw after it runs only after such a break.
    missingId: {
      id = R.id.edit_header_row;
      LinearLayout headerRow = ViewBindings.findChildViewById(view, id);
      if (headerRow == null) {
        break missingId;
      }

      id = R.id.edit_name_text;
      RobotoRegularTextView nameText = ViewBindings.findChildViewById(view, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.edit_photo;
      ImageView photo = ViewBindings.findChildViewById(view, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.edit_content_row;
      LinearLayout contentRow = ViewBindings.findChildViewById(view, id);
      if (contentRow == null) {
        break missingId;
      }

      id = R.id.edit_value_text;
      RobotoRegularTextView valueText = ViewBindings.findChildViewById(view, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.edit_input;
      // The generic result is cast to EditText on assignment, so a view with this id but of
      // another type throws ClassCastException before it reaches the null check.
      EditText inputField = ViewBindings.findChildViewById(view, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.edit_action_bar;
      RelativeLayout actionBar = ViewBindings.findChildViewById(view, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.edit_label_text;
      RobotoRegularTextView labelText = ViewBindings.findChildViewById(view, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.edit_submit;
      RobotoMediumTextView submitText = ViewBindings.findChildViewById(view, id);
      if (submitText == null) {
        break missingId;
      }

      return new EditFormBinding((RelativeLayout) view, headerRow, nameText, photo, contentRow, 
          valueText, inputField, actionBar, labelText, submitText);
    }
    // Only the first missing id is reported: if edit_photo and edit_submit were both absent, id
    // still holds edit_photo when the break happens.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
