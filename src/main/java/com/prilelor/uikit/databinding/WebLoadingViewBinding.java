/*
 * Binds the views of the web_loading_view layout into one object of typed, final references.
 * inflate builds the view tree from that layout and passes it to bind. bind looks up each child by
 * id and either builds the object or throws, naming the first id it could not find. The root must
 * be a RelativeLayout, since bind casts it; getRoot returns it and rootLayout exposes it too. Once
 * built, the references never change, so each inflated tree gets its own binding.
 */
package com.prilelor.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.R;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.textview.RobotoRegularTextView;
import com.prilelor.uikit.view.progressbar.CustomProgressBar;

public final class WebLoadingViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final TextView failTips;

  @NonNull
  public final ImageView loadingBackBtn;

  @NonNull
  public final ImageView loadingCloseBtn;

  @NonNull
  public final AppCompatSeekBar loadingExpGame;

  @NonNull
  public final CustomProgressBar loadingExpWeb;

  @NonNull
  public final ImageView loadingIcon;

  @NonNull
  public final SVGAImageView loadingIconSvga;

  @NonNull
  public final RobotoRegularTextView loadingText;

  /**
   * Same object as rootView, taken by bind from the cast root rather than from a child lookup, so
   * it has no id check.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout webFailedLayout;

  @NonNull
  public final RelativeLayout webLoadingBar;

  @NonNull
  public final LinearLayout webLoadingLayout;

  @NonNull
  public final TextView webRefresh;

  private WebLoadingViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backImg,
      @NonNull TextView failTips, @NonNull ImageView loadingBackBtn,
      @NonNull ImageView loadingCloseBtn, @NonNull AppCompatSeekBar loadingExpGame,
      @NonNull CustomProgressBar loadingExpWeb, @NonNull ImageView loadingIcon,
      @NonNull SVGAImageView loadingIconSvga, @NonNull RobotoRegularTextView loadingText,
      @NonNull RelativeLayout rootLayout, @NonNull LinearLayout webFailedLayout,
      @NonNull RelativeLayout webLoadingBar, @NonNull LinearLayout webLoadingLayout,
      @NonNull TextView webRefresh) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.failTips = failTips;
    this.loadingBackBtn = loadingBackBtn;
    this.loadingCloseBtn = loadingCloseBtn;
    this.loadingExpGame = loadingExpGame;
    this.loadingExpWeb = loadingExpWeb;
    this.loadingIcon = loadingIcon;
    this.loadingIconSvga = loadingIconSvga;
    this.loadingText = loadingText;
    this.rootLayout = rootLayout;
    this.webFailedLayout = webFailedLayout;
    this.webLoadingBar = webLoadingBar;
    this.webLoadingLayout = webLoadingLayout;
    this.webRefresh = webRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false still applies the parent's layout params, while adding the view stays
    // with the branch below. When attachToParent is true, parent must be non-null, because addView
    // is called on it.
    View root = inflater.inflate(R.layout.web_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebLoadingViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block holds the success path. Any break skips the return and falls through to
    // the error below, with id still holding the lookup that failed. For example, if loading_icon
    // is absent, the first six lookups succeed, id is left at R.id.loading_icon, and the exception
    // names that id.
    missingId: {
      id = R.id.back_img;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.failTips;
      TextView failTips = ViewBindings.findChildViewById(rootView, id);
      if (failTips == null) {
        break missingId;
      }

      id = R.id.loading_back_btn;
      ImageView loadingBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (loadingBackBtn == null) {
        break missingId;
      }

      id = R.id.loading_close_btn;
      ImageView loadingCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (loadingCloseBtn == null) {
        break missingId;
      }

      id = R.id.loading_exp_game;
      AppCompatSeekBar loadingExpGame = ViewBindings.findChildViewById(rootView, id);
      if (loadingExpGame == null) {
        break missingId;
      }

      id = R.id.loading_exp_web;
      CustomProgressBar loadingExpWeb = ViewBindings.findChildViewById(rootView, id);
      if (loadingExpWeb == null) {
        break missingId;
      }

      id = R.id.loading_icon;
      ImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.loading_icon_svga;
      SVGAImageView loadingIconSvga = ViewBindings.findChildViewById(rootView, id);
      if (loadingIconSvga == null) {
        break missingId;
      }

      id = R.id.loading_text;
      RobotoRegularTextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The root itself plays this role, so there is no lookup or null check; a root that is not a
      // RelativeLayout throws ClassCastException here instead.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.webFailedLayout;
      LinearLayout webFailedLayout = ViewBindings.findChildViewById(rootView, id);
      if (webFailedLayout == null) {
        break missingId;
      }

      id = R.id.webLoadingBar;
      RelativeLayout webLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (webLoadingBar == null) {
        break missingId;
      }

      id = R.id.webLoadingLayout;
      LinearLayout webLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (webLoadingLayout == null) {
        break missingId;
      }

      id = R.id.webRefresh;
      TextView webRefresh = ViewBindings.findChildViewById(rootView, id);
      if (webRefresh == null) {
        break missingId;
      }

      return new WebLoadingViewBinding((RelativeLayout) rootView, backImg, failTips, loadingBackBtn,
          loadingCloseBtn, loadingExpGame, loadingExpWeb, loadingIcon, loadingIconSvga, loadingText,
          rootLayout, webFailedLayout, webLoadingBar, webLoadingLayout, webRefresh);
    }
    // getResourceName turns the int id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers catching that type also catch a layout lacking
    // a required child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
