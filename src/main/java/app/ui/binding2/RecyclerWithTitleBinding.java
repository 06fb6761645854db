/*
 * Binds a RelativeLayout root holding a RecyclerView and a RobotoRegularTextView title. inflate
 * builds the tree from IdResources.recyclerWithTitle and passes its root to bind. bind finds the
 * list first, then the title, and throws a NullPointerException naming the first id it cannot
 * find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

/**
 * Recycler Title
 */
public final class RecyclerWithTitleBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RecyclerView recyclerView;

  public final RobotoRegularTextView titleText;

  private RecyclerWithTitleBinding(RelativeLayout rootView, RecyclerView recyclerView,
      RobotoRegularTextView titleText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RecyclerWithTitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root by hand, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(IdResources.recyclerWithTitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerWithTitleBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds2.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The title is found under ResourceIds2.recyclerTitle, not an id called titleText, so a
      // missing title is reported under that name.
      id = ResourceIds2.recyclerTitle;
      RobotoRegularTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new RecyclerWithTitleBinding((RelativeLayout) rootView, recyclerView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
