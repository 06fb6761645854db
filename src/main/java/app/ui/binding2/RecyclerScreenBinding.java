/*
 * Turns one inflated list-screen layout into a typed holder of its child views. inflate builds the
 * view tree from the layout resource and hands it to bind, which finds each required child by ID,
 * wraps the two included sections in their own bindings and passes everything to the private
 * constructor. A returned binding therefore has every field non-null; a failed lookup ends in an
 * exception, never a partial binding.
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
import com.prilelor.uikit.textview.RobotoBoldTextView;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class RecyclerScreenBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView iconImage;

  public final ImageTextItemBinding headerBar;

  public final ImageView logoImage;

  public final MessageBinding toolbar;

  public final LoadMoreRecyclerView listView;

  public final RobotoBoldTextView emptyText;

  public final LinearLayout contentLayout;

  private RecyclerScreenBinding(RelativeLayout rootView, ImageView iconImage,
      ImageTextItemBinding headerBar, ImageView logoImage, MessageBinding toolbar,
      LoadMoreRecyclerView listView, RobotoBoldTextView emptyText, LinearLayout contentLayout) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.headerBar = headerBar;
    this.logoImage = logoImage;
    this.toolbar = toolbar;
    this.listView = listView;
    this.emptyText = emptyText;
    this.contentLayout = contentLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RecyclerScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecyclerScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is left false here and done
    // below, so bind receives the inflated root itself. A true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(IdResources.recyclerScreenLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerScreenBinding bind(View rootView) {
    // Looks up each required child view; stops at the first missing ID.
    int id;
    // Every lookup assigns id before searching, so after any break id holds the ID that was not
    // found. Reaching the return means all lookups succeeded.
    missingId: {
      id = ResourceIds2.iconImageId;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds2.headerBarId;
      View headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }
      // The header bar is an included layout, so its children are bound through its own binding
      // class. Any exception from that bind passes straight out of this method.
      ImageTextItemBinding binding_headerBar = ImageTextItemBinding.bind(headerBar);

      id = ResourceIds2.imageId;
      ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ResourceIds2.toolbarId;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      MessageBinding binding_toolbar = MessageBinding.bind(toolbar);

      id = ResourceIds2.listViewId;
      LoadMoreRecyclerView listView = (LoadMoreRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ResourceIds2.textViewId;
      RobotoBoldTextView emptyText = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = ResourceIds2.linearLayoutId;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException; the child casts
      // above fail the same way if a view with the right ID has another type.
      return new RecyclerScreenBinding((RelativeLayout) rootView, iconImage, binding_headerBar,
          logoImage, binding_toolbar, listView, emptyText, contentLayout);
    }
    // Reached only by a break; getResourceName turns the numeric id into its resource name, so the
    // message names the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
