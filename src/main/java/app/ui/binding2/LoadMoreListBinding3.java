/*
 * Binds a list screen layout, rooted in a RelativeLayout, to its image, container, text and
 * LoadMoreRecyclerView children. It also holds two nested bindings for included sub-layouts.
 * Inflation goes through inflateInto, which hands the new root to bind. bind looks up plain
 * children directly and passes each include's root to that include's own bind. The private
 * constructor runs only after every lookup has succeeded.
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
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.ui.binding2.LayoutIds;
import app.ui.binding2.ViewIds;

public final class LoadMoreListBinding3 implements ViewBinding {
  private final RelativeLayout rootLayout;

  public final ImageView coverImage;
  /**
   * Built from the view found under ViewIds.headerItem, so the header's own children are reached
   * through this field rather than through this class.
   */
  public final ImageTextItemBinding headerBinding;
  public final ImageView avatarImage;
  public final IncludedBinding infoBinding;
  public final LinearLayout bottomLayout;
  public final LoadMoreRecyclerView listView;
  public final RobotoRegularTextView titleText;
  public final LinearLayout footerLayout;

  private LoadMoreListBinding3(@androidx.annotation.NonNull RelativeLayout rootLayout,
      @androidx.annotation.NonNull ImageView coverImage,
      @androidx.annotation.NonNull ImageTextItemBinding headerBinding,
      @androidx.annotation.NonNull ImageView avatarImage,
      @androidx.annotation.NonNull IncludedBinding infoBinding,
      @androidx.annotation.NonNull LinearLayout bottomLayout,
      @androidx.annotation.NonNull LoadMoreRecyclerView listView,
      @androidx.annotation.NonNull RobotoRegularTextView titleText,
      @androidx.annotation.NonNull LinearLayout footerLayout) {
    this.rootLayout = rootLayout;
    this.coverImage = coverImage;
    this.headerBinding = headerBinding;
    this.avatarImage = avatarImage;
    this.infoBinding = infoBinding;
    this.bottomLayout = bottomLayout;
    this.listView = listView;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
  }


  @androidx.annotation.NonNull
  public static LoadMoreListBinding3 bind(@androidx.annotation.NonNull View view) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId_check: {
      id = ViewIds.coverImage;
      ImageView coverImage = (ImageView) ViewBindings.findChildViewById(view, id);
      if (coverImage == null) {
        break missingId_check;
      }

      id = ViewIds.headerItem;
      // The include root is fetched as a plain View because only ImageTextItemBinding knows what
      // it contains.
      View headerItem = ViewBindings.findChildViewById(view, id);
      if (headerItem == null) {
        break missingId_check;
      }
      // Nothing here catches exceptions, so anything thrown by ImageTextItemBinding.bind passes
      // straight out of this method, bypassing the message built below.
      ImageTextItemBinding headerBinding = ImageTextItemBinding.bind(headerItem);

      id = ViewIds.avatarImage;
      ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(view, id);
      if (avatarImage == null) {
        break missingId_check;
      }

      id = ViewIds.infoItem;
      View infoItem = ViewBindings.findChildViewById(view, id);
      if (infoItem == null) {
        break missingId_check;
      }
      // Same pattern for the info include. This runs after the avatar lookup, so a missing avatar
      // is reported before the info include's contents are ever checked.
      IncludedBinding infoBinding = IncludedBinding.bind(infoItem);

      id = ViewIds.bottomLayout;
      LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (bottomLayout == null) {
        break missingId_check;
      }

      id = ViewIds.listView;
      // The view is cast to LoadMoreRecyclerView, so a plain RecyclerView with this id would throw
      // ClassCastException.
      LoadMoreRecyclerView listView = (LoadMoreRecyclerView) ViewBindings.findChildViewById(view, id);
      if (listView == null) {
        break missingId_check;
      }

      id = ViewIds.titleText;
      RobotoRegularTextView titleText = (RobotoRegularTextView) ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId_check;
      }

      id = ViewIds.footerLayout;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (footerLayout == null) {
        break missingId_check;
      }

      // The constructor receives the nested binding objects, not the raw include roots.
      return new LoadMoreListBinding3((RelativeLayout) view, coverImage, headerBinding, avatarImage,
          infoBinding, bottomLayout, listView, titleText, footerLayout);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static LoadMoreListBinding3 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflateInto(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static LoadMoreListBinding3 inflateInto(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and then attaches explicitly only when asked. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(LayoutIds.loadMoreList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootLayout;
  }
}
