/*
 * Inflates or wraps a LinearLayout screen and exposes its parts as typed fields. The parts are an
 * ImageView, a RelativeLayout, two LinearLayouts, three nested sections (ItemInfoBinding,
 * SearchInputBinding, SearchBarBinding2), a RecyclerView, a TabLayout, an RtlViewPager and two
 * Roboto text views. inflate always passes the new view to bind, which resolves twelve children in
 * a fixed order, builds each nested binding from its sub-view as it goes, and throws at the first
 * missing view. contentLayout, itemInfoBinding, footerBinding, headerBinding and subtitleText hold
 * the same objects as their paired fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.pelvefen.masti.R;
import com.prilelor.livevoice.ui.base.view.rtlviewpager.RtlViewPager;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

public final class TabPagerBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout relativeLayout;

  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ItemInfoBinding itemInfo;

  public final ItemInfoBinding itemInfoBinding;

  @NonNull
  public final SearchInputBinding searchInput;

  public final SearchInputBinding footerBinding;

  @NonNull
  public final SearchBarBinding2 searchBar;

  public final SearchBarBinding2 headerBinding;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final RobotoRegularTextView regularTextView;

  public final RobotoRegularTextView subtitleText;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RobotoMediumTextView mediumTextView;

  @NonNull
  public final RtlViewPager viewPager;

  /**
   * Receives nested bindings that bind has already built, so it only stores references. Each alias
   * field is assigned the same argument as its partner.
   */
  private TabPagerBinding2(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull RelativeLayout relativeLayout, @NonNull LinearLayout linearLayout,
      @NonNull ItemInfoBinding itemInfo, @NonNull SearchInputBinding searchInput,
      @NonNull SearchBarBinding2 searchBar, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout secondLinearLayout, @NonNull RobotoRegularTextView regularTextView,
      @NonNull TabLayout tabLayout, @NonNull RobotoMediumTextView mediumTextView,
      @NonNull RtlViewPager viewPager) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.relativeLayout = relativeLayout;
    this.contentLayout = relativeLayout;
    this.linearLayout = linearLayout;
    this.itemInfo = itemInfo;
    this.itemInfoBinding = itemInfo;
    this.searchInput = searchInput;
    this.footerBinding = searchInput;
    this.searchBar = searchBar;
    this.headerBinding = searchBar;
    this.recyclerView = recyclerView;
    this.secondLinearLayout = secondLinearLayout;
    this.regularTextView = regularTextView;
    this.subtitleText = regularTextView;
    this.tabLayout = tabLayout;
    this.mediumTextView = mediumTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's LayoutParams from the layout are not applied until a
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply the root's LayoutParams.
    // addView below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.OoooOO0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a miss can report which one.
    int id;
    // With twelve lookups, id names the last one attempted when the block is left. For example, if
    // the tab layout at R.id.o0OoOo0O is absent, the nine views before it were found, the view
    // pager is never searched, and the exception names the tab layout's resource.
    missingId: {
      id = R.id.Oooo0OO;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.o00o00oO;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.o00oooo;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.o0OOoOo0;
      View itemInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemInfo == null) {
        break missingId;
      }
      // Each of the three nested binds runs right after its sub-view is found. A failure inside
      // any section therefore throws from that section's bind with its own child ID, and the later
      // lookups here never run.
      ItemInfoBinding itemInfoBinding = ItemInfoBinding.bind(itemInfo);

      id = R.id.o0OOoOo;
      View searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }
      SearchInputBinding searchInputBinding = SearchInputBinding.bind(searchInput);

      id = R.id.o0OOoo0;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      SearchBarBinding2 searchBarBinding = SearchBarBinding2.bind(searchBar);

      id = R.id.o0OOoo0o;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.o0OOoo;
      LinearLayout secondLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = R.id.o0OOooo;
      RobotoRegularTextView regularTextView =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (regularTextView == null) {
        break missingId;
      }

      id = R.id.o0OoOo0O;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.o0oOOOoo;
      // The cast throws ClassCastException if the view under this ID has a different class. A null
      // result is still handled by the break below.
      RobotoMediumTextView mediumTextView = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
      if (mediumTextView == null) {
        break missingId;
      }

      id = R.id.o0o00oOo;
      RtlViewPager viewPager = (RtlViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The root must be a LinearLayout for
      // its cast to succeed.
      return new TabPagerBinding2((LinearLayout) rootView, imageView, relativeLayout, linearLayout,
          itemInfoBinding, searchInputBinding, searchBarBinding, recyclerView, secondLinearLayout,
          regularTextView, tabLayout, mediumTextView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
