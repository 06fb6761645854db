/*
 * Inflates a LinearLayout row and exposes each part under a single field name. The parts are a
 * nested LinearLayout, a RoundImageView, three regular and one medium Roboto text view, and two
 * plain Views. inflate always passes the new view to bind, which looks the eight children up by ID
 * in a fixed order and throws naming the first one missing. Unlike LoadMoreListBinding2 or
 * RecyclerListBinding, this class has no single-argument inflate, so callers must state a parent
 * and whether to attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.view.RoundImageView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

public final class UserItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * firstView and secondView are typed as plain View. bind therefore checks only that some view
   * with their IDs exists, with no cast to a narrower type.
   */
  @NonNull
  public final View firstView;

  @NonNull
  public final RobotoRegularTextView firstRegularText;

  @NonNull
  public final RoundImageView roundImageView;

  @NonNull
  public final RobotoRegularTextView secondRegularText;

  @NonNull
  public final RobotoRegularTextView thirdRegularText;

  @NonNull
  public final View secondView;

  @NonNull
  public final RobotoMediumTextView mediumText;

  private UserItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearLayout,
      @NonNull View firstView, @NonNull RobotoRegularTextView firstRegularText,
      @NonNull RoundImageView roundImageView, @NonNull RobotoRegularTextView secondRegularText,
      @NonNull RobotoRegularTextView thirdRegularText, @NonNull View secondView,
      @NonNull RobotoMediumTextView mediumText) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.firstView = firstView;
    this.firstRegularText = firstRegularText;
    this.roundImageView = roundImageView;
    this.secondRegularText = secondRegularText;
    this.thirdRegularText = thirdRegularText;
    this.secondView = secondView;
    this.mediumText = mediumText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the inflated root. Attaching is a separate
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.Ooooooo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss can report which one.
    int id;
    // If the RoundImageView lookup fails, id still holds R.id.o00o0oOO when the block is left. The
    // exception message carries that resource's name, and the four lookups after it never run.
    missingId: {
      id = R.id.o000Ooo;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.o000ooo0;
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }

      id = R.id.o00OOOO;
      RobotoRegularTextView firstRegularText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstRegularText == null) {
        break missingId;
      }

      id = R.id.o00o0oOO;
      RoundImageView roundImageView = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
      if (roundImageView == null) {
        break missingId;
      }

      id = R.id.o00oo000;
      RobotoRegularTextView secondRegularText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondRegularText == null) {
        break missingId;
      }

      id = R.id.o0O0Oo0O;
      RobotoRegularTextView thirdRegularText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdRegularText == null) {
        break missingId;
      }

      id = R.id.o0O0Oooo;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      id = R.id.o0oOOOoo;
      RobotoMediumTextView mediumText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
      if (mediumText == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout. A view passed to
      // bind from elsewhere must meet the same rule, or a ClassCastException is thrown after all
      // eight lookups succeed.
      return new UserItemBinding((LinearLayout) rootView, linearLayout, firstView,
          firstRegularText, roundImageView, secondRegularText, thirdRegularText, secondView,
          mediumText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
