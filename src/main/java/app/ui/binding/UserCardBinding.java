/*
 * Binds a RelativeLayout-rooted card layout with several text views, a circular avatar image, an
 * inner RelativeLayout and a nested header section bound through EnvelopeProto. inflate builds the
 * tree and hands it to bind, which resolves the eight children by id in a fixed order. Only when
 * every lookup succeeds does bind call the private constructor; otherwise it throws a
 * NullPointerException naming the first missing id. The nested header is stored as its
 * EnvelopeProto binding, not as its view.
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
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;
import com.prilelor.uikit.textview.RobotoBoldTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

public final class UserCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RobotoRegularTextView title;

  public final RobotoRegularTextView closeButton;

  @NonNull
  public final RobotoRegularTextView subtitle;

  @NonNull
  public final RobotoBoldTextView badge;

  @NonNull
  public final EnvelopeProto header;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final RobotoRegularTextView nameText;

  @NonNull
  public final NenoRobotoRegularTextView extraText;

  /**
   * Takes nine arguments, the root plus the eight looked-up children, in the same order in which
   * bind finds them.
   */
  private UserCardBinding(@NonNull RelativeLayout root, @NonNull RobotoRegularTextView title,
      @NonNull RobotoRegularTextView subtitle, @NonNull RobotoBoldTextView badge,
      @NonNull EnvelopeProto header, @NonNull RelativeLayout container,
      @NonNull CircleImageView avatar, @NonNull RobotoRegularTextView nameText,
      @NonNull NenoRobotoRegularTextView extraText) {
    this.root = root;
    this.title = title;
    this.closeButton = title;
    this.subtitle = subtitle;
    this.badge = badge;
    this.header = header;
    this.container = container;
    this.avatar = avatar;
    this.nameText = nameText;
    this.extraText = extraText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the card's own RelativeLayout root.
    // addView then attaches it only on request, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.OooOOO, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup so the failure message can name the id being searched
    // for when the break happened, for example R.id.o0000ooO if title exists but subtitle does
    // not.
    missingId: {
      id = R.id.o00000;
      RobotoRegularTextView title = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.o0000ooO;
      RobotoRegularTextView subtitle = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.o000o0OO;
      RobotoBoldTextView badge = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.o00o00oO;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is found as a plain View and converted by EnvelopeProto.bind, the same way
      // SearchBarBinding treats this id; the raw view is not kept.
      EnvelopeProto binding_header = EnvelopeProto.bind(header);

      id = R.id.o00oooOo;
      RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.o0o00O0o;
      CircleImageView avatar = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.o0o000Oo;
      RobotoRegularTextView nameText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.o0o00Oo0;
      // extraText is the last lookup, so reaching the constructor below means all eight children
      // were found.
      NenoRobotoRegularTextView extraText =
          (NenoRobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      return new UserCardBinding((RelativeLayout) rootView, title, subtitle, badge, binding_header,
          container, avatar, nameText, extraText);
    }
    // getResourceName maps the failed numeric id to its resource name so the exception is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
