/*
 * Binds a RelativeLayout-rooted layout that pairs a Lottie animation view with a text view.
 * inflate loads the layout resource and then calls bind. bind looks up the animation first and the
 * text second, and throws a NullPointerException naming whichever id is missing first.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class LottieTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView messageText;

  private LottieTextBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the root is attached through addView below,
    // and only when attachToParent is true.
    View root = inflater.inflate(IdResources.lottie_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieTextBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, id holds its resource id.
    int id;
    missingId: {
      id = ResourceIds2.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = ResourceIds2.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new LottieTextBinding((RelativeLayout) rootView, animationView, messageText);
    }
    // Reached when either lookup breaks out. If the animation view is found but message_text is
    // not, id is message_text and its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
