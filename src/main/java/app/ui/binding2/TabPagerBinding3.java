/*
 * Binds a RelativeLayout-rooted page with a title, a TabLayout header, a content area, a
 * SwipeRefreshLayout, an RtlViewPager and an empty-state message. It can inflate its layout
 * resource, with or without a parent, or bind an existing view. Either way, bind resolves eight
 * children by id in order, wraps the empty-state view in a MessageBinding, and throws a
 * NullPointerException naming the first id it cannot find. tabs and postViewpager are second names
 * for tabLayout and viewPager.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.prilelor.livevoice.ui.base.view.rtlviewpager.RtlViewPager;
import com.prilelor.uikit.textview.RobotoBoldTextView;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public final class TabPagerBinding3 implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoBoldTextView titleText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Same TabLayout object as tabLayout.
   */
  public final TabLayout tabs;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MessageBinding empty;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final RtlViewPager viewPager;

  /**
   * Same RtlViewPager object as viewPager, assigned from one constructor argument.
   */
  public final RtlViewPager postViewpager;

  private TabPagerBinding3(@NonNull RelativeLayout rootView,
      @NonNull RobotoBoldTextView titleText, @NonNull LinearLayout headerLayout,
      @NonNull TabLayout tabLayout, @NonNull LinearLayout contentLayout,
      @NonNull MessageBinding empty, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView tvEmpty, @NonNull RtlViewPager viewPager) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.tabLayout = tabLayout;
    this.tabs = tabLayout;
    this.contentLayout = contentLayout;
    this.empty = empty;
    this.refreshLayout = refreshLayout;
    this.tvEmpty = tvEmpty;
    this.viewPager = viewPager;
    this.postViewpager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding3 inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params. Attachment happens through
    // addView, and only when attachToParent is true.
    View root = inflater.inflate(IdResources.tab_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding3 bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, id holds its resource id.
    int id;
    missingId: {
      id = ResourceIds2.title_text;
      RobotoBoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds2.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds2.empty;
      // Found as a plain View and wrapped by MessageBinding.bind once the null check passes, so
      // the field empty holds a MessageBinding rather than the view itself.
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      MessageBinding binding_empty = MessageBinding.bind(empty);

      id = ResourceIds2.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds2.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = ResourceIds2.view_pager;
      RtlViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, and the root cast fails with ClassCastException
      // for a view that is not a RelativeLayout.
      return new TabPagerBinding3((RelativeLayout) rootView, titleText, headerLayout, tabLayout,
          contentLayout, binding_empty, refreshLayout, tvEmpty, viewPager);
    }
    // If tab_layout is absent, the first two checks pass, id is left at tab_layout, and the
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
