/*
 * Binds a nested layout made of a title, a RecyclerView, a toolbar, an image, two included
 * sub-layouts and a RelativeLayout container. bind resolves the plain views directly. For each
 * include it finds the included root view and passes it to ImageTextItemBinding.bind or
 * MessageBinding.bind, then stores the resulting sub-binding instead of the raw view. inflate
 * builds R.layout.nested_content and forwards to bind, so both entry points share the same checks
 * and order.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.R;

public final class NestedContentBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RobotoRegularTextView titleText;

  /**
   * Alias of titleText: the constructor assigns the same view to both fields.
   */
  public final RobotoRegularTextView actionBtn;

  public final RecyclerView itemList;

  public final LinearLayout toolbar;

  public final ImageView avatarImage;

  public final ImageTextItemBinding topSection;

  public final MessageBinding bottomSection;

  public final RelativeLayout container;

  private NestedContentBinding(RelativeLayout rootView, RobotoRegularTextView titleText,
      RecyclerView itemList, LinearLayout toolbar, ImageView avatarImage,
      ImageTextItemBinding topSection, MessageBinding bottomSection, RelativeLayout container) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.actionBtn = titleText;
    this.itemList = itemList;
    this.toolbar = toolbar;
    this.avatarImage = avatarImage;
    this.topSection = topSection;
    this.bottomSection = bottomSection;
    this.container = container;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static NestedContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.nested_content, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static NestedContentBinding bind(View view) {
    int id;
    missingId: {
      id = R.id.nested_title;
      RobotoRegularTextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.nested_item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(view, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.nested_toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      // Uses icon_image, which LoadMoreListBinding also resolves; the lookup searches only under
      // this root, so an id reused in another layout does not interfere.
      id = R.id.icon_image;
      ImageView avatarImage = ViewBindings.findChildViewById(view, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.nested_top_section;
      View topSection = ViewBindings.findChildViewById(view, id);
      if (topSection == null) {
        break missingId;
      }
      // The sub-binding is built right after its include is found, so a failure inside it surfaces
      // before nested_bottom_section and content_container are checked.
      ImageTextItemBinding binding1 = ImageTextItemBinding.bind(topSection);

      id = R.id.nested_bottom_section;
      View bottomSection = ViewBindings.findChildViewById(view, id);
      if (bottomSection == null) {
        break missingId;
      }
      MessageBinding binding2 = MessageBinding.bind(bottomSection);

      // Resolved last; if only this view is missing, both sub-bindings have already been created
      // and are dropped when the exception is thrown.
      id = R.id.content_container;
      RelativeLayout container = ViewBindings.findChildViewById(view, id);
      if (container == null) {
        break missingId;
      }

      return new NestedContentBinding((RelativeLayout) view, titleText, itemList, toolbar, 
          avatarImage, binding1, binding2, container);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
