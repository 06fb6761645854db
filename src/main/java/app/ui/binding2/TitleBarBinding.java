/*
 * Binds the title bar layout, a LinearLayout root with a single required bold title text. inflate
 * builds R.layout.title_bar and forwards the root to bind, which resolves title_bar_text or throws
 * with that id's resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoBoldTextView;

import app.resources2.R;

public final class TitleBarBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RobotoBoldTextView titleText;
  private TitleBarBinding(LinearLayout rootView, RobotoBoldTextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.title_bar, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * With a single lookup, the thrown message can only name title_bar_text; a root that is not a
   * LinearLayout fails at the cast instead.
   */
  public static TitleBarBinding bind(View view) {
    int id;
    missingId: {
      id = R.id.title_bar_text;
      RobotoBoldTextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      return new TitleBarBinding((LinearLayout) view, titleText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
