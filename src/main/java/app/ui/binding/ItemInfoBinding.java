/*
 * Wraps an already-inflated LinearLayout that holds two TextViews and one ImageView, and gives
 * callers typed fields for them. bind is the only way to get an instance: it looks up the three
 * children by ID, casts the root, and throws if any child is absent. Several public fields are
 * aliases, so writing through titleText or message changes the same TextView as firstTextView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvefen.masti.R;

public final class ItemInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstTextView;

  /**
   * emptyText, titleText and message all refer to the firstTextView object, and the image and
   * second-text aliases below do the same, so the binding holds only three distinct child views.
   */
  public final TextView emptyText;

  public final TextView titleText;

  public final TextView message;

  @NonNull
  public final ImageView imageView;

  public final ImageView emptyImage;

  public final ImageView iconImage;

  public final ImageView icon;

  @NonNull
  public final TextView secondTextView;

  public final TextView container;

  public final TextView emptyButton;

  private ItemInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView firstTextView,
      @NonNull ImageView imageView, @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.firstTextView = firstTextView;
    this.emptyText = firstTextView;
    this.titleText = firstTextView;
    this.message = firstTextView;
    this.imageView = imageView;
    this.emptyImage = imageView;
    this.iconImage = imageView;
    this.icon = imageView;
    this.secondTextView = secondTextView;
    this.container = secondTextView;
    this.emptyButton = secondTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order first TextView, ImageView, second TextView, and the first null ends
   * the search. A found view or root of another class makes its cast throw ClassCastException.
   * With no inflate method here, the view must come from an enclosing layout or the caller's own
   * inflation.
   */
  @NonNull
  public static ItemInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss can report which one.
    int id;
    missingId: {
      id = R.id.o00O00oO;
      TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.oo00o;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.o00O0O0O;
      TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      return new ItemInfoBinding((LinearLayout) rootView, firstTextView, imageView, secondTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
