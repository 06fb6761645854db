/*
 * Binds the password form layout, whose root is a LinearLayout, to typed fields for its icon,
 * content container, three password inputs, several styled text views and a bottom layout. Both
 * inflate overloads inflate the layout and hand the root to bind, which is also the entry point
 * for views inflated elsewhere. bind looks up fourteen children by id in a fixed order and stops
 * at the first absent one. As a result, a binding is created only when every field can be set. The
 * rootView field is private and reachable only through getRoot.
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

public final class PasswordFormBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Filled from the view with id content_layout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CustomizePasEditText newPasswordInput;

  @NonNull
  public final CustomizePasEditText confirmPasswordInput;

  @NonNull
  public final CustomizePasEditText passwordInput;

  @NonNull
  public final RobotoRegularTextView titleText;

  @NonNull
  public final RobotoMediumTextView subtitleText;

  @NonNull
  public final RobotoRegularTextView labelText;

  @NonNull
  public final RobotoMediumTextView buttonText;

  @NonNull
  public final RobotoMediumTextView actionText;

  @NonNull
  public final RobotoRegularTextView hintText;

  @NonNull
  public final RobotoMediumTextView errorText;

  /**
   * Filled from the TextView with id header_text, so the field name and the layout id do not
   * match.
   */
  @NonNull
  public final TextView statusText;

  /**
   * Filled from the RelativeLayout with id bottom_layout.
   */
  @NonNull
  public final RelativeLayout footer;

  private PasswordFormBinding2(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout container, @NonNull CustomizePasEditText newPasswordInput,
      @NonNull CustomizePasEditText confirmPasswordInput,
      @NonNull CustomizePasEditText passwordInput, @NonNull RobotoRegularTextView titleText,
      @NonNull RobotoMediumTextView subtitleText, @NonNull RobotoRegularTextView labelText,
      @NonNull RobotoMediumTextView buttonText, @NonNull RobotoMediumTextView actionText,
      @NonNull RobotoRegularTextView hintText, @NonNull RobotoMediumTextView errorText,
      @NonNull TextView statusText, @NonNull RelativeLayout footer) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.newPasswordInput = newPasswordInput;
    this.confirmPasswordInput = confirmPasswordInput;
    this.passwordInput = passwordInput;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.labelText = labelText;
    this.buttonText = buttonText;
    this.actionText = actionText;
    this.hintText = hintText;
    this.errorText = errorText;
    this.statusText = statusText;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordFormBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching happens separately below, so
    // with attachToParent false the caller must add the root itself.
    View root = inflater.inflate(R.layout.layout_password_form, parent, false);
    // When attachToParent is true, parent must be non-null. addView places the root after the
    // parent's existing children and keeps the params made during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordFormBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters. If several views are absent,
      // only the first in this order is named in the exception; for example, icon_image is
      // reported before content_layout.
      id = R.id.icon_image;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.new_password_input;
      CustomizePasEditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInput == null) {
        break missingId;
      }

      id = R.id.confirm_password_input;
      CustomizePasEditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      id = R.id.password_input;
      CustomizePasEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.title_text;
      RobotoRegularTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      RobotoMediumTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.label_text;
      RobotoRegularTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.button_text;
      RobotoMediumTextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.action_text;
      RobotoMediumTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      RobotoRegularTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.error_text;
      RobotoMediumTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // This lookup feeds the statusText field even though the id is header_text.
      id = R.id.header_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. A different root type raises
      // ClassCastException here, only after all fourteen child lookups have passed.
      return new PasswordFormBinding2((LinearLayout) rootView, icon, container, newPasswordInput,
          confirmPasswordInput, passwordInput, titleText, subtitleText, labelText, buttonText,
          actionText, hintText, errorText, statusText, footer);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example,
    // when errorText is the first missing view, the message ends in id/error_text and points
    // straight at the layout element to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
