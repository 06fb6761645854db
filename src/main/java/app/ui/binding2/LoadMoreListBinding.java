/*
 * Binds a list screen whose RelativeLayout root holds an icon, a LinearLayout container and a
 * LoadMoreRecyclerView. inflate is a shortcut for inflateWithParent with no parent and no
 * attaching. inflateWithParent inflates R.layout.load_more_list and passes the root to bind, which
 * resolves the three children or throws with the resource name of the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;

import app.resources2.R;

public final class LoadMoreListBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView iconImage;

  /**
   * Looked up under R.id.content_container, not under an id that matches this field's name.
   */
  public final LinearLayout emptyState;

  public final LoadMoreRecyclerView listView;

  private LoadMoreListBinding(RelativeLayout rootView, ImageView iconImage, LinearLayout emptyState,
      LoadMoreRecyclerView listView) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.emptyState = emptyState;
    this.listView = listView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater ignores the layout_ attributes on the root element, so the
   * caller supplies layout parameters when it adds the view.
   */
  public static LoadMoreListBinding inflate(LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  public static LoadMoreListBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, 
      boolean attachToParent) {
    // Inflates unattached and adds the view itself, so bind always receives the layout root;
    // parent must be non-null when attachToParent is true.
    View view = inflater.inflate(R.layout.load_more_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static LoadMoreListBinding bind(View view) {
    int id;
    missingId: {
      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(view, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout emptyState = ViewBindings.findChildViewById(view, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.load_more_recycler;
      LoadMoreRecyclerView listView = ViewBindings.findChildViewById(view, id);
      if (listView == null) {
        break missingId;
      }

      return new LoadMoreListBinding((RelativeLayout) view, iconImage, emptyState, listView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
