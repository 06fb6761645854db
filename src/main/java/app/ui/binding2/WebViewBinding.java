/*
 * Binds a layout, rooted in a RelativeLayout, to a content container and a WebView. inflate and
 * inflateInto inflate the layout and pass the root to bind, which checks both children before
 * building the instance. Two public fields expose the same WebView.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding2.LayoutIds;
import app.ui.binding2.ViewIds;

public final class WebViewBinding implements ViewBinding {
  private final RelativeLayout rootLayout;

  public final LinearLayout contentLayout;
  public final WebView webView;
  /**
   * This field is assigned the same object as webView, so configuring or loading through either
   * field affects the one WebView.
   */
  public final WebView cinemaWeb;

  private WebViewBinding(@androidx.annotation.NonNull RelativeLayout rootLayout,
      @androidx.annotation.NonNull LinearLayout contentLayout,
      @androidx.annotation.NonNull WebView webView) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.webView = webView;
    this.cinemaWeb = webView;
  }


  @androidx.annotation.NonNull
  public static WebViewBinding bind(@androidx.annotation.NonNull View view) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // If the container is missing, the WebView is never looked up and id equals
    // ViewIds.contentLayout when the throw runs.
    missingId_check: {
      id = ViewIds.contentLayout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (contentLayout == null) {
        break missingId_check;
      }

      id = ViewIds.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(view, id);
      if (webView == null) {
        break missingId_check;
      }

      return new WebViewBinding((RelativeLayout) view, contentLayout, webView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static WebViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflateInto(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static WebViewBinding inflateInto(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(LayoutIds.webView, parent, false);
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
