/*
 * Wraps an inflated layout with a RelativeLayout root and keeps typed references to its app bar,
 * collapsing toolbar, tab views, swipe-refresh list, view pager and an empty-state block. Callers
 * either pass an existing view to bind or call inflate, which builds the view from
 * IdResources.collapsingTab and then binds it. bind resolves each required child in a fixed order
 * and wraps the empty-state child in a MessageBinding. It stops with an exception at the first id
 * it cannot find. Every field is final and is set once by the private constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prilelor.livevoice.ui.base.view.rtlviewpager.RtlViewPager;
import com.prilelor.uikit.textview.RobotoBoldTextView;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class CollapsingTabBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AppBarLayout appBar;

  public final RobotoBoldTextView titleText;

  /**
   * Filled from the child carrying ResourceIds2.toolbar, not an id named after this field.
   */
  public final LinearLayout tabContainer;

  public final TabLayout tabLayout;

  public final LinearLayout headerContainer;

  /**
   * Not a raw view: the child under ResourceIds2.messageView goes through MessageBinding.bind, so
   * that block's own children are reached through this object.
   */
  public final MessageBinding emptyState;

  public final SwipeRefreshLayout swipeRefresh;

  public final TextView subtitleText;

  public final RecyclerView recyclerView;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final RtlViewPager viewPager;

  /**
   * Private, so instances come only from bind, which has already checked each looked-up view
   * against null.
   */
  private CollapsingTabBinding(RelativeLayout rootView, AppBarLayout appBar,
      RobotoBoldTextView titleText, LinearLayout tabContainer, TabLayout tabLayout,
      LinearLayout headerContainer, MessageBinding emptyState, SwipeRefreshLayout swipeRefresh,
      TextView subtitleText, RecyclerView recyclerView, CollapsingToolbarLayout collapsingToolbar,
      RtlViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.titleText = titleText;
    this.tabContainer = tabContainer;
    this.tabLayout = tabLayout;
    this.headerContainer = headerContainer;
    this.emptyState = emptyState;
    this.swipeRefresh = swipeRefresh;
    this.subtitleText = subtitleText;
    this.recyclerView = recyclerView;
    this.collapsingToolbar = collapsingToolbar;
    this.viewPager = viewPager;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup stores its id in id before searching, so when a null result breaks out of the
   * labeled block, id still names the view that was not found. ViewBindings.findChildViewById
   * searches below view, not view itself, and its result is cast to the declared local type.
   * Lookups stop at the first absence, so only one missing id is reported even when several are
   * absent.
   */
  public static CollapsingTabBinding bind(View view) {
    int id;
    missingId: {
      id = ResourceIds2.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
      if (appBar == null) {
        break missingId;
      }

      id = ResourceIds2.titleText;
      RobotoBoldTextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.toolbar;
      LinearLayout tabContainer = ViewBindings.findChildViewById(view, id);
      // For example, if appBar and titleText resolve but nothing carries ResourceIds2.toolbar,
      // this break leaves id equal to ResourceIds2.toolbar and the exception names that resource;
      // tabLayout and later ids are never searched for.
      if (tabContainer == null) {
        break missingId;
      }

      id = ResourceIds2.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(view, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds2.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(view, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = ResourceIds2.messageView;
      View emptyState = ViewBindings.findChildViewById(view, id);
      if (emptyState == null) {
        break missingId;
      }
      // The nested binding is built right after its null check, before the remaining lookups run.
      MessageBinding binding_emptyState = MessageBinding.bind(emptyState);

      id = ResourceIds2.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(view, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = ResourceIds2.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(view, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds2.contentRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds2.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(view, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = ResourceIds2.viewPager;
      RtlViewPager viewPager = ViewBindings.findChildViewById(view, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException here,
      // after every child has been found.
      return new CollapsingTabBinding((RelativeLayout) view, appBar, titleText, tabContainer,
          tabLayout, headerContainer, binding_emptyState, swipeRefresh, subtitleText, recyclerView,
          collapsingToolbar, viewPager);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CollapsingTabBinding inflate(LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and is left unattached.
    return inflate(inflater, null, false);
  }

  public static CollapsingTabBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false. When a parent is given, it only supplies layout params, and
    // attaching happens through addView below, so bind receives the inflated root itself. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(IdResources.collapsingTab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
