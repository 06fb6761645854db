/*
 * Binds a RelativeLayout-rooted list screen that has a header, an icon, a LoadMoreRecyclerView and
 * several text views, either from a freshly inflated resource or from an existing view. bind
 * resolves the children by id in a fixed order. Two of them are included sub-layouts, and each is
 * wrapped in its own ImageTextItemBinding or MessageBinding before the next lookup. Most views are
 * exposed under two field names that point to the same object, so both names see the same state.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class LoadMoreListBinding2 implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View headRoot;

  @NonNull
  public final ImageTextItemBinding layoutHeadImg;

  public final ImageTextItemBinding emptyState;

  @NonNull
  public final ImageView ivIcon;

  public final ImageView iconView;

  @NonNull
  public final MessageBinding layoutEmpty;

  public final MessageBinding includedHeader;

  @NonNull
  public final RelativeLayout main;

  public final RelativeLayout contentLayout;

  @NonNull
  public final LoadMoreRecyclerView mainRecyclerView;

  public final LoadMoreRecyclerView listView;

  @NonNull
  public final RobotoRegularTextView mainText;

  public final RobotoRegularTextView titleText;

  @NonNull
  public final RelativeLayout mainTextLayout;

  @NonNull
  public final RobotoRegularTextView mainTextMessage;

  public final RobotoRegularTextView footerText;

  @NonNull
  public final RobotoRegularTextView mainTextTips;

  public final RobotoRegularTextView detailText;

  private LoadMoreListBinding2(@NonNull RelativeLayout rootView, @NonNull View headRoot,
      @NonNull ImageTextItemBinding layoutHeadImg, @NonNull ImageView ivIcon,
      @NonNull MessageBinding layoutEmpty, @NonNull RelativeLayout main,
      @NonNull LoadMoreRecyclerView mainRecyclerView, @NonNull RobotoRegularTextView mainText,
      @NonNull RelativeLayout mainTextLayout, @NonNull RobotoRegularTextView mainTextMessage,
      @NonNull RobotoRegularTextView mainTextTips) {
    // Each alias below takes its value from the same argument as the field assigned just before
    // it: emptyState, iconView, includedHeader, contentLayout, listView, titleText, footerText and
    // detailText all mirror their neighbours.
    this.rootView = rootView;
    this.headRoot = headRoot;
    this.layoutHeadImg = layoutHeadImg;
    this.emptyState = layoutHeadImg;
    this.ivIcon = ivIcon;
    this.iconView = ivIcon;
    this.layoutEmpty = layoutEmpty;
    this.includedHeader = layoutEmpty;
    this.main = main;
    this.contentLayout = main;
    this.mainRecyclerView = mainRecyclerView;
    this.listView = mainRecyclerView;
    this.mainText = mainText;
    this.titleText = mainText;
    this.mainTextLayout = mainTextLayout;
    this.mainTextMessage = mainTextMessage;
    this.footerText = mainTextMessage;
    this.mainTextTips = mainTextTips;
    this.detailText = mainTextTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadMoreListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. With
    // attachToParent true the parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(IdResources.load_more_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadMoreListBinding2 bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, id holds its resource id.
    int id;
    missingId: {
      id = ResourceIds2.head_root;
      View headRoot = ViewBindings.findChildViewById(rootView, id);
      if (headRoot == null) {
        break missingId;
      }

      id = ResourceIds2.header_layout;
      // Found as a plain View and wrapped by ImageTextItemBinding.bind only after the null check,
      // so that call always receives a non-null view, and the lookups after it run only once it
      // returns.
      View layoutHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeadImg == null) {
        break missingId;
      }
      ImageTextItemBinding binding_layoutHeadImg = ImageTextItemBinding.bind(layoutHeadImg);

      id = ResourceIds2.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = ResourceIds2.line;
      // The view found under ResourceIds2.line is wrapped by MessageBinding.bind and stored as
      // both layoutEmpty and includedHeader. As with the header, the null check comes first and
      // the wrap second.
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      MessageBinding binding_layoutEmpty = MessageBinding.bind(layoutEmpty);

      id = ResourceIds2.content_layout;
      RelativeLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = ResourceIds2.main_recycler_view;
      LoadMoreRecyclerView mainRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.tv_level;
      RobotoRegularTextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = ResourceIds2.main_text_layout;
      RelativeLayout mainTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTextLayout == null) {
        break missingId;
      }

      id = ResourceIds2.main_text_message;
      RobotoRegularTextView mainTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (mainTextMessage == null) {
        break missingId;
      }

      id = ResourceIds2.main_text_tips;
      RobotoRegularTextView mainTextTips = ViewBindings.findChildViewById(rootView, id);
      if (mainTextTips == null) {
        break missingId;
      }

      // Arguments must follow the order of the private constructor's parameters, and the root cast
      // throws ClassCastException if the given view is not a RelativeLayout.
      return new LoadMoreListBinding2((RelativeLayout) rootView, headRoot, binding_layoutHeadImg,
          ivIcon, binding_layoutEmpty, main, mainRecyclerView, mainText, mainTextLayout, mainTextMessage,
          mainTextTips);
    }
    // If every view up to main_text_layout is found but main_text_message is not, id still holds
    // main_text_message here and the thrown message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
