/*
 * Wraps an inflated page layout whose root is a ScrollRelativeLayout and exposes its child views
 * as final fields. inflate loads the layout and hands the root to bind, which looks up each
 * required child in a fixed order. At the first missing child, bind throws a NullPointerException
 * that names that ID. Four children are bound through nested binding classes, and view_d is
 * wrapped in BottomBar, which picks out its own buttons. The constructor also exposes some of the
 * same view objects under a second set of names and looks up five more children by ID from the
 * root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.livevoice.ui.view.scrollView.FlipOutView;
import com.prilelor.livevoice.ui.view.scrollView.ScrollRelativeLayout;
import com.prilelor.uikit.animplayer.AnimView;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAScaleYImageView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

/**
 * Every field is final and assigned once in the private constructor, so instances come only from
 * bind, directly or through inflate.
 */
public final class PageLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts this same view to ScrollRelativeLayout, so it is also the
   * object held in root and scrollContainer.
   */
  @NonNull
  private final ScrollRelativeLayout rootView;

  @NonNull
  public final SVGAImageView svgaFirst;

  @NonNull
  public final SVGAImageView svgaSecond;

  @NonNull
  public final AnimView animFirst;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final AnimView animSecond;

  @NonNull
  public final SVGAImageView svgaThird;

  /**
   * Nested binding built by HeaderBinding3.bind from the view with ID header; the same object is
   * also exposed as topLayout.
   */
  @NonNull
  public final HeaderBinding3 header;

  /**
   * Nested binding built by MentionInputBinding.bind from the view with ID footer; the same object
   * is also exposed as messageInputLayout.
   */
  @NonNull
  public final MentionInputBinding footer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View viewA;

  @NonNull
  public final AnimView animThird;

  @NonNull
  public final SVGAScaleYImageView svgaScaleY;

  @NonNull
  public final ImageView imageSecond;

  /**
   * Nested binding built by SvgaBinding.bind from the view with ID controls.
   */
  @NonNull
  public final SvgaBinding controls;

  @NonNull
  public final FrameLayout frameA;

  @NonNull
  public final View viewB;

  @NonNull
  public final LinearLayout linearA;

  @NonNull
  public final RelativeLayout relativeA;

  @NonNull
  public final SVGAScaleYImageView svgaScaleYSecond;

  @NonNull
  public final LinearLayout linearB;

  @NonNull
  public final FlipOutView flipOutView;

  @NonNull
  public final LinearLayout linearC;

  @NonNull
  public final View viewC;

  /**
   * Typed as BottomBar although bind finds view_d as a plain View; the constructor wraps it, and
   * BottomBar casts it to LinearLayout.
   */
  @NonNull
  public final BottomBar viewD;

  @NonNull
  public final FrameLayout frameB;

  @NonNull
  public final RelativeLayout relativeB;

  @NonNull
  public final FrameLayout frameC;

  @NonNull
  public final RobotoRegularTextView textView;

  /**
   * Nested binding built by RecyclerBinding2.bind from the view with ID overlay; the same object
   * is also exposed as micPanel.
   */
  @NonNull
  public final RecyclerBinding2 overlay;

  @NonNull
  public final FrameLayout frameD;

  @NonNull
  public final View viewE;

  @NonNull
  public final RelativeLayout relativeC;

  @NonNull
  public final FrameLayout frameE;

  @NonNull
  public final ImageView imageThird;

  /**
   * Not a looked-up child: bind takes the root view itself by cast, so this is the same object
   * getRoot returns.
   */
  @NonNull
  public final ScrollRelativeLayout root;

  @NonNull
  public final LinearLayout linearD;

  @NonNull
  public final SurfaceView surfaceView;

  /** The names the game room reads for the views above. */
  @NonNull public final AnimView first;
  /**
   * Each of these is assigned from an existing parameter in the constructor, not from a new
   * lookup: first is animSecond, playerView is animThird, uviewV is svgaThird, coverView is
   * imageSecond, and animContainer is frameE. A change made through either name affects the same
   * view.
   */
  @NonNull public final AnimView playerView;
  @NonNull public final SVGAImageView uviewV;
  @NonNull public final ImageView coverView;
  @NonNull public final FrameLayout animContainer;
  @NonNull public final HeaderBinding3 topLayout;
  @NonNull public final ScrollRelativeLayout scrollContainer;
  @NonNull public final RecyclerBinding2 micPanel;
  @NonNull public final MentionInputBinding messageInputLayout;

  /**
   * Unlike the fields above, these five are found by ChildViews.require in the constructor, using
   * R.id values rather than ResourceIds2. They therefore sit outside bind's ordered check and its
   * "Missing required view" message.
   */
  @NonNull public final ImageView backButton;
  @NonNull public final LinearLayout roomInfoView;
  @NonNull public final FrameLayout bottomSheet;
  @NonNull public final FrameLayout chatListLayout;
  @NonNull public final TextView newMessageView;

  /** The game room's bottom bar (view_d). */
  public static final class BottomBar {
    @NonNull public final LinearLayout root;
    @NonNull public final ImageView chatButton;
    @NonNull public final ImageView emojiView;
    @NonNull public final ImageView messageIcon;
    @NonNull public final TextView messageCount;
    @NonNull public final ImageView micButton;
    @NonNull public final TextView micTips;
    @NonNull public final ImageView voiceButton;
    /**
     * Bound to the page_bar_gift ID; it is a separate field from the outer class's viewC, which
     * holds view_c.
     */
    @NonNull public final ImageView viewC;

    /**
     * The cast throws ClassCastException unless view_d is a LinearLayout. Each button is then
     * looked up under view alone, not under the page root.
     */
    BottomBar(View view) {
      root = (LinearLayout) view;
      chatButton = app.ui.base.ChildViews.require(view, com.pelvefen.masti.R.id.page_bar_chat);
      emojiView = app.ui.base.ChildViews.require(view, com.pelvefen.masti.R.id.page_bar_emoji);
      messageIcon = app.ui.base.ChildViews.require(view, com.pelvefen.masti.R.id.page_bar_message_icon);
      messageCount = app.ui.base.ChildViews.require(view, com.pelvefen.masti.R.id.page_bar_message_count);
      micButton = app.ui.base.ChildViews.require(view, com.pelvefen.masti.R.id.page_bar_mic);
      micTips = app.ui.base.ChildViews.require(view, com.pelvefen.masti.R.id.page_bar_mic_tips);
      voiceButton = app.ui.base.ChildViews.require(view, com.pelvefen.masti.R.id.page_bar_voice);
      viewC = app.ui.base.ChildViews.require(view, com.pelvefen.masti.R.id.page_bar_gift);
    }
  }

  /**
   * Takes views that bind has already found. viewD arrives as a plain View and is wrapped here,
   * and several parameters are stored twice, once under their own name and once under an alias.
   */
  private PageLayoutBinding(@NonNull ScrollRelativeLayout rootView, @NonNull SVGAImageView svgaFirst,
      @NonNull SVGAImageView svgaSecond, @NonNull AnimView animFirst,
      @NonNull ImageView imageFirst, @NonNull AnimView animSecond,
      @NonNull SVGAImageView svgaThird, @NonNull HeaderBinding3 header,
      @NonNull MentionInputBinding footer, @NonNull ScrollView scrollView, @NonNull View viewA,
      @NonNull AnimView animThird, @NonNull SVGAScaleYImageView svgaScaleY,
      @NonNull ImageView imageSecond, @NonNull SvgaBinding controls,
      @NonNull FrameLayout frameA, @NonNull View viewB, @NonNull LinearLayout linearA,
      @NonNull RelativeLayout relativeA, @NonNull SVGAScaleYImageView svgaScaleYSecond,
      @NonNull LinearLayout linearB, @NonNull FlipOutView flipOutView,
      @NonNull LinearLayout linearC, @NonNull View viewC, @NonNull View viewD,
      @NonNull FrameLayout frameB, @NonNull RelativeLayout relativeB,
      @NonNull FrameLayout frameC, @NonNull RobotoRegularTextView textView,
      @NonNull RecyclerBinding2 overlay, @NonNull FrameLayout frameD, @NonNull View viewE,
      @NonNull RelativeLayout relativeC, @NonNull FrameLayout frameE,
      @NonNull ImageView imageThird, @NonNull ScrollRelativeLayout root,
      @NonNull LinearLayout linearD, @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.svgaFirst = svgaFirst;
    this.svgaSecond = svgaSecond;
    this.animFirst = animFirst;
    this.imageFirst = imageFirst;
    this.animSecond = animSecond;
    this.svgaThird = svgaThird;
    this.header = header;
    this.footer = footer;
    this.scrollView = scrollView;
    this.viewA = viewA;
    this.animThird = animThird;
    this.svgaScaleY = svgaScaleY;
    this.imageSecond = imageSecond;
    this.controls = controls;
    this.frameA = frameA;
    this.viewB = viewB;
    this.linearA = linearA;
    this.relativeA = relativeA;
    this.svgaScaleYSecond = svgaScaleYSecond;
    this.linearB = linearB;
    this.flipOutView = flipOutView;
    this.linearC = linearC;
    this.viewC = viewC;
    // The wrapping happens during construction, so BottomBar's child lookups run only after every
    // check in bind has passed.
    this.viewD = new BottomBar(viewD);
    // The alias fields point at the same objects as the parameters above, so no extra lookup or
    // copy takes place.
    this.first = animSecond;
    this.playerView = animThird;
    this.uviewV = svgaThird;
    this.coverView = imageSecond;
    this.animContainer = frameE;
    this.topLayout = header;
    this.scrollContainer = root;
    this.micPanel = overlay;
    this.messageInputLayout = footer;
    this.backButton = app.ui.base.ChildViews.require(rootView, com.pelvefen.masti.R.id.page_back_button);
    this.roomInfoView = app.ui.base.ChildViews.require(rootView, com.pelvefen.masti.R.id.page_room_info);
    this.bottomSheet = app.ui.base.ChildViews.require(rootView, com.pelvefen.masti.R.id.page_bottom_sheet);
    this.chatListLayout = app.ui.base.ChildViews.require(rootView, com.pelvefen.masti.R.id.page_chat_list);
    this.newMessageView = app.ui.base.ChildViews.require(rootView, com.pelvefen.masti.R.id.page_new_message);
    this.frameB = frameB;
    this.relativeB = relativeB;
    this.frameC = frameC;
    this.textView = textView;
    this.overlay = overlay;
    this.frameD = frameD;
    this.viewE = viewE;
    this.relativeC = relativeC;
    this.frameE = frameE;
    this.imageThird = imageThird;
    this.root = root;
    this.linearD = linearD;
    this.surfaceView = surfaceView;
  }

  /**
   * Returns the outermost view of the layout, the one to add to a window or parent; it is the same
   * object as root and scrollContainer.
   */
  @Override
  @NonNull
  public ScrollRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes have no container to produce LayoutParams, and
   * the view is left detached.
   */
  @NonNull
  public static PageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. parent then only supplies
    // LayoutParams, and the view is added explicitly next, so the value handed to bind is the
    // inflated root and not the parent.
    View root = inflater.inflate(IdResources.page_layout, parent, false);
    // parent must be non-null when attachToParent is true, since it is used to add the view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a binding in which every looked-up field is non-null or throws; it never
   * returns a partly filled binding.
   */
  @NonNull
  public static PageLayoutBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name below.
    int id;
    // Any break jumps past the return to the throw, with id still holding the ID that failed.
    // Example: if svga_first is found but svga_second is not, the break at the second check leaves
    // id equal to ResourceIds2.svga_second, and the message names that resource. When several
    // children are missing, only the first in this order is reported.
    missingId: {
      id = ResourceIds2.svga_first;
      SVGAImageView svgaFirst = ViewBindings.findChildViewById(rootView, id);
      if (svgaFirst == null) {
        break missingId;
      }

      id = ResourceIds2.svga_second;
      SVGAImageView svgaSecond = ViewBindings.findChildViewById(rootView, id);
      if (svgaSecond == null) {
        break missingId;
      }

      id = ResourceIds2.anim_first;
      AnimView animFirst = ViewBindings.findChildViewById(rootView, id);
      if (animFirst == null) {
        break missingId;
      }

      id = ResourceIds2.image_first;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = ResourceIds2.anim_second;
      AnimView animSecond = ViewBindings.findChildViewById(rootView, id);
      if (animSecond == null) {
        break missingId;
      }

      id = ResourceIds2.svga_third;
      SVGAImageView svgaThird = ViewBindings.findChildViewById(rootView, id);
      if (svgaThird == null) {
        break missingId;
      }

      id = ResourceIds2.header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The header view is handed to HeaderBinding3.bind only after its null check, so the nested
      // binding never receives null; footer, controls and overlay follow the same pattern.
      HeaderBinding3 header = HeaderBinding3.bind(headerView);

      id = ResourceIds2.footer;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }
      MentionInputBinding footer = MentionInputBinding.bind(footerView);

      id = ResourceIds2.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds2.view_a;
      View viewA = ViewBindings.findChildViewById(rootView, id);
      if (viewA == null) {
        break missingId;
      }

      id = ResourceIds2.anim_third;
      AnimView animThird = ViewBindings.findChildViewById(rootView, id);
      if (animThird == null) {
        break missingId;
      }

      id = ResourceIds2.svga_scale_y;
      SVGAScaleYImageView svgaScaleY = ViewBindings.findChildViewById(rootView, id);
      if (svgaScaleY == null) {
        break missingId;
      }

      id = ResourceIds2.image_second;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = ResourceIds2.controls;
      View controlsView = ViewBindings.findChildViewById(rootView, id);
      if (controlsView == null) {
        break missingId;
      }
      SvgaBinding controls = SvgaBinding.bind(controlsView);

      id = ResourceIds2.frame_a;
      FrameLayout frameA = ViewBindings.findChildViewById(rootView, id);
      if (frameA == null) {
        break missingId;
      }

      id = ResourceIds2.view_b;
      View viewB = ViewBindings.findChildViewById(rootView, id);
      if (viewB == null) {
        break missingId;
      }

      id = ResourceIds2.linear_a;
      LinearLayout linearA = ViewBindings.findChildViewById(rootView, id);
      if (linearA == null) {
        break missingId;
      }

      id = ResourceIds2.relative_a;
      RelativeLayout relativeA = ViewBindings.findChildViewById(rootView, id);
      if (relativeA == null) {
        break missingId;
      }

      id = ResourceIds2.svga_scale_y_second;
      SVGAScaleYImageView svgaScaleYSecond = ViewBindings.findChildViewById(rootView, id);
      if (svgaScaleYSecond == null) {
        break missingId;
      }

      id = ResourceIds2.linear_b;
      LinearLayout linearB = ViewBindings.findChildViewById(rootView, id);
      if (linearB == null) {
        break missingId;
      }

      id = ResourceIds2.flip_out_view;
      FlipOutView flipOutView = ViewBindings.findChildViewById(rootView, id);
      if (flipOutView == null) {
        break missingId;
      }

      id = ResourceIds2.linear_c;
      LinearLayout linearC = ViewBindings.findChildViewById(rootView, id);
      if (linearC == null) {
        break missingId;
      }

      id = ResourceIds2.view_c;
      View viewC = ViewBindings.findChildViewById(rootView, id);
      if (viewC == null) {
        break missingId;
      }

      id = ResourceIds2.view_d;
      // Found as a plain View; it becomes a BottomBar only in the constructor.
      View viewD = ViewBindings.findChildViewById(rootView, id);
      if (viewD == null) {
        break missingId;
      }

      id = ResourceIds2.frame_b;
      FrameLayout frameB = ViewBindings.findChildViewById(rootView, id);
      if (frameB == null) {
        break missingId;
      }

      id = ResourceIds2.relative_b;
      RelativeLayout relativeB = ViewBindings.findChildViewById(rootView, id);
      if (relativeB == null) {
        break missingId;
      }

      id = ResourceIds2.frame_c;
      FrameLayout frameC = ViewBindings.findChildViewById(rootView, id);
      if (frameC == null) {
        break missingId;
      }

      id = ResourceIds2.text_view;
      RobotoRegularTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds2.overlay;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }
      RecyclerBinding2 overlay = RecyclerBinding2.bind(overlayView);

      id = ResourceIds2.frame_d;
      FrameLayout frameD = ViewBindings.findChildViewById(rootView, id);
      if (frameD == null) {
        break missingId;
      }

      id = ResourceIds2.view_e;
      View viewE = ViewBindings.findChildViewById(rootView, id);
      if (viewE == null) {
        break missingId;
      }

      id = ResourceIds2.relative_c;
      RelativeLayout relativeC = ViewBindings.findChildViewById(rootView, id);
      if (relativeC == null) {
        break missingId;
      }

      id = ResourceIds2.frame_e;
      FrameLayout frameE = ViewBindings.findChildViewById(rootView, id);
      if (frameE == null) {
        break missingId;
      }

      id = ResourceIds2.image_third;
      ImageView imageThird = ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup. A root that is not a ScrollRelativeLayout fails here
      // with ClassCastException, not with the missing-view message.
      ScrollRelativeLayout root = (ScrollRelativeLayout) rootView;

      id = ResourceIds2.linear_d;
      LinearLayout linearD = ViewBindings.findChildViewById(rootView, id);
      if (linearD == null) {
        break missingId;
      }

      id = ResourceIds2.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // This cast repeats the one made for root, so the first and thirty-sixth arguments are the
      // same object.
      return new PageLayoutBinding((ScrollRelativeLayout) rootView, svgaFirst, svgaSecond, animFirst,
          imageFirst, animSecond, svgaThird, header, footer, scrollView, viewA, animThird, svgaScaleY,
          imageSecond, controls, frameA, viewB, linearA, relativeA, svgaScaleYSecond, linearB, flipOutView,
          linearC, viewC, viewD, frameB, relativeB, frameC, textView, overlay, frameD, viewE, relativeC,
          frameE, imageThird, root, linearD, surfaceView);
    }
    // Reached only through a break. The String local is separate from the block label of the same
    // name, because Java keeps labels and variables in different namespaces. getResourceName turns
    // the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
