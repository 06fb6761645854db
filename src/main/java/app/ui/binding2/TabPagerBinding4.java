/*
 * Binds a layout rooted in a RelativeLayout that combines a ViewPager with a sliding tab strip and
 * three regular-weight text views. inflate builds the layout against an optional parent, attaches
 * it only on request and then calls bind. bind looks up title, pager, tabs, caption and subtitle
 * in that order and throws naming the first one missing. One tab strip instance is exposed under
 * two field names.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.prilelor.livevoice.ui.base.view.PagerSlidingTabStrip;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;

public final class TabPagerBinding4 implements ViewBinding {
  private final RelativeLayout root;

  public final RobotoRegularTextView title;

  public final ViewPager pager;

  public final PagerSlidingTabStrip tabs;

  public final PagerSlidingTabStrip guardTab;

  public final RobotoRegularTextView caption;

  public final RobotoRegularTextView subtitle;

  private TabPagerBinding4(RelativeLayout root, RobotoRegularTextView title, ViewPager pager,
      PagerSlidingTabStrip tabs, RobotoRegularTextView caption, RobotoRegularTextView subtitle) {
    this.root = root;
    this.title = title;
    this.pager = pager;
    this.tabs = tabs;
    // guardTab is not looked up on its own; it gets the same object as tabs, so any call made
    // through one field acts on the strip seen through the other.
    this.guardTab = tabs;
    this.caption = caption;
    this.subtitle = subtitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static TabPagerBinding4 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(app.resources2.IdResources.tabPager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabPagerBinding4 bind(View rootView) {
    int id;
    missingId: {
      // The title and subtitle fields come from the constants tabTitle and tabSubtitle, not title
      // and subtitle, so the layout must carry those specific IDs.
      id = ResourceIds2.tabTitle;
      RobotoRegularTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = ResourceIds2.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      id = ResourceIds2.tabs;
      PagerSlidingTabStrip tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }
      id = ResourceIds2.caption;
      RobotoRegularTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }
      id = ResourceIds2.tabSubtitle;
      RobotoRegularTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }
      return new TabPagerBinding4((RelativeLayout) rootView, title, pager, tabs, caption, subtitle);
    }
    // id still holds the last constant tried, so a layout missing only the caption produces a
    // message with the resource name of ResourceIds2.caption.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
