/*
 * Binds a card layout, rooted in a RelativeLayout, to an icon, a RecyclerView with its container,
 * title, subtitle and action views, and a nested IncludedBinding for user info. Callers use
 * inflate, inflateInto or bind directly, and all three paths end in bind's ordered lookups.
 * Several fields are looked up under ids whose names differ from the field names, so that mapping
 * matters when changing the layout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding2.LayoutIds;
import app.ui.binding2.ViewIds;

public final class RecyclerCardBinding implements ViewBinding {
  private final RelativeLayout rootLayout;

  public final ImageView iconImage;
  public final LinearLayout listLayout;
  public final RecyclerView recyclerView;
  public final IncludedBinding userInfoBinding;
  public final TextView titleText;
  public final TextView subtitleText;
  public final RelativeLayout actionLayout;
  public final TextView actionText;

  private RecyclerCardBinding(@androidx.annotation.NonNull RelativeLayout rootLayout,
      @androidx.annotation.NonNull ImageView iconImage,
      @androidx.annotation.NonNull LinearLayout listLayout,
      @androidx.annotation.NonNull RecyclerView recyclerView,
      @androidx.annotation.NonNull IncludedBinding userInfoBinding,
      @androidx.annotation.NonNull TextView titleText,
      @androidx.annotation.NonNull TextView subtitleText,
      @androidx.annotation.NonNull RelativeLayout actionLayout,
      @androidx.annotation.NonNull TextView actionText) {
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.listLayout = listLayout;
    this.recyclerView = recyclerView;
    this.userInfoBinding = userInfoBinding;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionLayout = actionLayout;
    this.actionText = actionText;
  }


  @androidx.annotation.NonNull
  public static RecyclerCardBinding bind(@androidx.annotation.NonNull View view) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId_check: {
      // The iconImage field is looked up under ViewIds.coverImage. If it is missing, the exception
      // names coverImage's resource, not an icon id.
      id = ViewIds.coverImage;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
      if (iconImage == null) {
        break missingId_check;
      }

      id = ViewIds.listLayout;
      LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (listLayout == null) {
        break missingId_check;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) {
        break missingId_check;
      }

      // The include root is only checked for presence here; its contents are resolved by
      // IncludedBinding.bind on the next line.
      id = ViewIds.userInfo;
      View userInfo = ViewBindings.findChildViewById(view, id);
      if (userInfo == null) {
        break missingId_check;
      }
      // Anything thrown inside IncludedBinding.bind propagates unchanged, because this method
      // catches nothing.
      IncludedBinding userInfoBinding = IncludedBinding.bind(userInfo);

      // titleText comes from ViewIds.cardTitle, while subtitleText below comes from
      // ViewIds.titleText. Renaming either id in the layout must keep this mapping.
      id = ViewIds.cardTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId_check;
      }

      id = ViewIds.titleText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
      if (subtitleText == null) {
        break missingId_check;
      }

      id = ViewIds.actionLayout;
      RelativeLayout actionLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
      if (actionLayout == null) {
        break missingId_check;
      }

      id = ViewIds.actionText;
      TextView actionText = (TextView) ViewBindings.findChildViewById(view, id);
      if (actionText == null) {
        break missingId_check;
      }

      // This is reached only when all eight lookups succeed. The root cast requires a
      // RelativeLayout at the top of the layout.
      return new RecyclerCardBinding((RelativeLayout) view, iconImage, listLayout, recyclerView,
          userInfoBinding, titleText, subtitleText, actionLayout, actionText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static RecyclerCardBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflateInto(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static RecyclerCardBinding inflateInto(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attachment happens through addView. A null
    // parent with attachToParent set throws NullPointerException.
    View root = inflater.inflate(LayoutIds.recyclerCard, parent, false);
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
