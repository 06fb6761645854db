/*
 * Inflates or wraps a LinearLayout form that holds an ImageView, a CustomizePasEditText, several
 * Roboto text views, a plain TextView and a RelativeLayout, and exposes each as a typed field.
 * inflate always ends in bind, which looks up nine children by ID in a fixed order and throws on
 * the first one it cannot find. Six of the views also carry a second public field name that refers
 * to the same object, so either name reaches the same widget.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.view.password.CustomizePasEditText;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

public final class PasswordFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Same object as imageView. The aliases below follow this pattern for the edit text and four of
   * the Roboto text views, while thirdMediumText, textView and relativeLayout have one name each.
   */
  public final ImageView iconImage;

  @NonNull
  public final CustomizePasEditText passwordEditText;

  public final CustomizePasEditText passwordEdit;

  @NonNull
  public final RobotoRegularTextView firstRegularText;

  public final RobotoRegularTextView descriptionText;

  @NonNull
  public final RobotoMediumTextView firstMediumText;

  public final RobotoMediumTextView titleText;

  @NonNull
  public final RobotoMediumTextView secondMediumText;

  public final RobotoMediumTextView labelText;

  @NonNull
  public final RobotoRegularTextView secondRegularText;

  public final RobotoRegularTextView hintText;

  @NonNull
  public final RobotoMediumTextView thirdMediumText;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Only stores views that bind has already found. Being private, it is reachable only through
   * bind, which has ruled out null for every argument before calling it.
   */
  private PasswordFormBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull CustomizePasEditText passwordEditText,
      @NonNull RobotoRegularTextView firstRegularText,
      @NonNull RobotoMediumTextView firstMediumText,
      @NonNull RobotoMediumTextView secondMediumText,
      @NonNull RobotoRegularTextView secondRegularText,
      @NonNull RobotoMediumTextView thirdMediumText,
      @NonNull TextView textView, @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.iconImage = imageView;
    this.passwordEditText = passwordEditText;
    this.passwordEdit = passwordEditText;
    this.firstRegularText = firstRegularText;
    this.descriptionText = firstRegularText;
    this.firstMediumText = firstMediumText;
    this.titleText = firstMediumText;
    this.secondMediumText = secondMediumText;
    this.labelText = secondMediumText;
    this.secondRegularText = secondRegularText;
    this.hintText = secondRegularText;
    this.thirdMediumText = thirdMediumText;
    this.textView = textView;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root LayoutParams are not applied until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's LayoutParams. Attaching is
    // done separately and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.OooOoOO, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordFormBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss can report which one.
    int id;
    // Each failed lookup breaks out of this block with id still set to that lookup's resource. For
    // example, if the edit text at R.id.o00O0000 is absent, the seven lookups after it are
    // skipped. The exception then names that resource in the package:type/entry form that
    // getResourceName returns.
    missingId: {
      id = R.id.Oooo0OO;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.o00O0000;
      CustomizePasEditText passwordEditText =
          (CustomizePasEditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.o00Oo0oO;
      RobotoRegularTextView firstRegularText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstRegularText == null) {
        break missingId;
      }

      id = R.id.o0O0oo0o;
      RobotoMediumTextView firstMediumText =
          (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstMediumText == null) {
        break missingId;
      }

      id = R.id.o0O0oOO0;
      RobotoMediumTextView secondMediumText =
          (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondMediumText == null) {
        break missingId;
      }

      id = R.id.o0OoO0oo;
      RobotoRegularTextView secondRegularText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondRegularText == null) {
        break missingId;
      }

      id = R.id.o0Ooo0O;
      RobotoMediumTextView thirdMediumText =
          (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdMediumText == null) {
        break missingId;
      }

      id = R.id.o0oOOOoo;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.o0Ooo0o;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout. Any other root type
      // throws ClassCastException here, even when every child was found.
      return new PasswordFormBinding((LinearLayout) rootView, imageView, passwordEditText,
          firstRegularText, firstMediumText, secondMediumText, secondRegularText, thirdMediumText,
          textView, relativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
