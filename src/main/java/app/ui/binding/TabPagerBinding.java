/*
 * Binds a LinearLayout-rooted layout holding an image banner, plain layouts, a RecyclerView, a
 * TabLayout, a title text view, an RtlViewPager and two nested sections. bind checks the ten
 * children in declaration order and breaks out of a labelled block at the first missing one, so
 * the exception names that id. The two nested sections are found as plain views and handed to
 * ItemInfoBinding.bind and ItemFooterBinding.bind, and the bindings they return are stored in
 * headerSection and infoSection. inflate only builds the tree and optionally attaches it before
 * delegating to bind.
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

public final class TabPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final LinearLayout bodyContainer;

  @NonNull
  public final ItemInfoBinding headerSection;

  @NonNull
  public final ItemFooterBinding infoSection;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final RobotoMediumTextView titleText;

  @NonNull
  public final RtlViewPager pager;

  private TabPagerBinding(@NonNull LinearLayout root, @NonNull ImageView banner,
      @NonNull RelativeLayout header, @NonNull LinearLayout bodyContainer,
      @NonNull ItemInfoBinding headerSection, @NonNull ItemFooterBinding infoSection,
      @NonNull RecyclerView recycler, @NonNull LinearLayout footer, @NonNull TabLayout tabs,
      @NonNull RobotoMediumTextView titleText, @NonNull RtlViewPager pager) {
    this.root = root;
    this.banner = banner;
    this.header = header;
    this.bodyContainer = bodyContainer;
    this.headerSection = headerSection;
    this.infoSection = infoSection;
    this.recycler = recycler;
    this.footer = footer;
    this.tabs = tabs;
    this.titleText = titleText;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own root, which bind casts to LinearLayout;
    // passing true would hand bind the parent instead.
    View root = inflater.inflate(R.layout.OooOo00, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // For example, if banner and header are found but bodyContainer is not, id is R.id.o00oooo at
    // the break and the later children are never looked up.
    missingId: {
      id = R.id.Oooo0OO;
      ImageView banner = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // Here this id is cast to RelativeLayout, while SearchBarBinding and UserCardBinding bind a
      // view under the same id through EnvelopeProto. Each layout decides what the id refers to.
      id = R.id.o00o00oO;
      RelativeLayout header = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.o00oooo;
      LinearLayout bodyContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bodyContainer == null) {
        break missingId;
      }

      id = R.id.o0OOoOo0;
      View headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      // The nested binding is made as soon as its view is found, so a failure inside
      // ItemInfoBinding.bind stops binding before infoSection and the later views are checked.
      ItemInfoBinding binding_headerSection = ItemInfoBinding.bind(headerSection);

      id = R.id.o0OOoo0;
      View infoSection = ViewBindings.findChildViewById(rootView, id);
      if (infoSection == null) {
        break missingId;
      }
      ItemFooterBinding binding_infoSection = ItemFooterBinding.bind(infoSection);

      id = R.id.o0OOoo0o;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.o0OOoo;
      LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.o0OoOo0O;
      TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // ListPanelBinding uses the same id for its title but expects a RobotoBoldTextView; here it
      // must be a RobotoMediumTextView.
      id = R.id.o0oOOOoo;
      RobotoMediumTextView titleText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.o0o00oOo;
      RtlViewPager pager = (RtlViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // All ten references are non-null by this point because every lookup above breaks out on
      // null.
      return new TabPagerBinding((LinearLayout) rootView, banner, header, bodyContainer,
          binding_headerSection, binding_infoSection, recycler, footer, tabs, titleText, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
