/*
 * Binds a LinearLayout-rooted layout holding a RoundRectImageView and a caption text view. Callers
 * use inflate, with or without a parent, and both paths end in bind. bind resolves the two
 * children by id and either returns the binding or throws an exception naming the missing id.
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
import com.prilelor.livevoice.ui.base.view.RoundRectImageView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

public final class RoundImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RoundRectImageView roundImage;

  @NonNull
  public final RobotoRegularTextView caption;

  private RoundImageBinding(@NonNull LinearLayout root, @NonNull RoundRectImageView roundImage,
      @NonNull RobotoRegularTextView caption) {
    this.root = root;
    this.roundImage = roundImage;
    this.caption = caption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RoundImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoundImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root itself; passing true would
    // return parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.o000Oo0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoundImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The image is checked before the caption, so when both are absent the message names
    // R.id.o000O0oO.
    missingId: {
      id = R.id.o000O0oO;
      RoundRectImageView roundImage = (RoundRectImageView) ViewBindings.findChildViewById(rootView, id);
      if (roundImage == null) {
        break missingId;
      }

      id = R.id.o000O;
      RobotoRegularTextView caption = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      return new RoundImageBinding((LinearLayout) rootView, roundImage, caption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
