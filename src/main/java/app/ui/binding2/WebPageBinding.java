/*
 * Binds a RelativeLayout root holding a WebView, a ProgressBar, a LoadingView and a placeholder
 * kept as a plain View. The binding is built by bind on an existing view or by inflate from
 * IdResources.webPage. Lookups run placeholder, loadingView, progressBar, webView. The first one
 * that returns null stops binding, and its resource name goes into a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.view.web.LoadingView;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class WebPageBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Typed as View, so any widget class under ResourceIds2.placeholder is accepted.
   */
  public final View placeholder;

  public final LoadingView loadingView;

  public final ProgressBar progressBar;

  public final WebView webView;

  private WebPageBinding(RelativeLayout rootView, View placeholder, LoadingView loadingView,
      ProgressBar progressBar, WebView webView) {
    this.rootView = rootView;
    this.placeholder = placeholder;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup records its id first, so the message after the block names the failing one. If
   * placeholder and loadingView exist but progressBar does not, id stays ResourceIds2.progressBar
   * at the break and webView is never searched for.
   */
  public static WebPageBinding bind(View view) {
    int id;
    missingId: {
      id = ResourceIds2.placeholder;
      View placeholder = ViewBindings.findChildViewById(view, id);
      if (placeholder == null) {
        break missingId;
      }

      id = ResourceIds2.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(view, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ResourceIds2.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds2.webView;
      WebView webView = ViewBindings.findChildViewById(view, id);
      if (webView == null) {
        break missingId;
      }

      // Every child is non-null here; the cast throws ClassCastException unless the root is a
      // RelativeLayout.
      return new WebPageBinding((RelativeLayout) view, placeholder, loadingView, progressBar,
          webView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static WebPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Never attaches during inflation, so bind gets this layout's root. A non-null parent only
    // supplies layout params, and with attachToParent true it must be non-null for addView.
    View root = inflater.inflate(IdResources.webPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
