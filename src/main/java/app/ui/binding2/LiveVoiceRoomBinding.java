/*
 * Binds one inflated live voice room layout to typed references, so callers reach its child views
 * through fields instead of repeated lookups. Both inflate overloads inflate the layout without
 * attaching it, optionally add it to a parent, and then hand the root to bind. bind resolves each
 * required view by its ID under the root, wraps included sub-layouts in their own binding objects,
 * and builds the instance through the private constructor. If any required view is absent, bind
 * throws a NullPointerException naming the resource of the first ID that could not be found. No
 * instance exists with a null field.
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.prilelor.livevoice.ui.view.common.TouchSafeViewPager;
import com.prilelor.livevoice.ui.view.scrollView.FlipOutView;
import com.prilelor.livevoice.ui.view.scrollView.ScrollRelativeLayout;
import com.prilelor.uikit.animplayer.AnimView;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAScaleYImageView;
import com.prilelor.uikit.textview.RobotoRegularTextView;

import app.resources2.ResourceIds2;
import app.resources2.IdResources;

/**
 * Instances come only from bind or the inflate overloads, because the constructor is private.
 * Every public field is final and is assigned exactly once, so a binding always reflects the view
 * tree it was built from. If the layout is inflated again, a new binding is needed.
 */
public final class LiveVoiceRoomBinding implements ViewBinding {
  /**
   * Holds the same object as the public scrollRelativeLayout field, because bind passes the cast
   * root for both constructor arguments. It is kept private and exposed only through getRoot.
   */
  private final ScrollRelativeLayout rootView;

  /**
   * Each public view field is non-null in any constructed instance, because bind leaves the block
   * and throws before construction if its lookup returned null.
   */
  public final LinearLayout linearLayout;

  public final SVGAImageView svgaImageView;

  public final TouchSafeViewPager viewPager;

  public final ViewPagerIndicator pagerIndicator;

  public final SVGAImageView svgaImageView2;

  public final AnimView animView;

  public final ImageView imageView;

  public final AnimView animView2;

  public final SVGAImageView svgaImageView3;

  public final View view;

  /**
   * Nested bindings such as this one wrap an included sub-layout. bind first finds the container
   * view by its ID and then passes it to that layout's own bind, so the fields inside are reached
   * as imageOverlay.<field>.
   */
  public final ImageOverlayBinding imageOverlay;

  /**
   * Built the same way as imageOverlay: the container is looked up, null-checked, and then bound
   * by UserCardBinding.bind.
   */
  public final UserCardBinding userCard;

  public final ScrollView scrollView;

  public final View view2;

  public final RelativeLayout relativeLayout;

  public final AnimView animView3;

  public final View view3;

  public final RobotoRegularTextView robotoTextView;

  public final ImageView imageView2;

  public final AnimView animView4;

  public final SVGAScaleYImageView scaleYImageView;

  public final LinearLayout linearLayout2;

  public final View view4;

  public final RelativeLayout relativeLayout2;

  /**
   * Another included sub-layout. Its container must exist before YouTubePanelBinding.bind is
   * called, and any exception from that call passes straight out of this class's bind.
   */
  public final YouTubePanelBinding youTubePanel;

  public final TouchSafeViewPager viewPager2;

  public final LinearLayout linearLayout3;

  public final ViewPagerIndicator pagerIndicator2;

  /**
   * Bound from the pkRoom container in the same find, check, then bind order as the other nested
   * bindings.
   */
  public final PkRoomBinding pkRoom;

  public final View view5;

  public final LinearLayout linearLayout4;

  public final RelativeLayout relativeLayout3;

  public final SVGAScaleYImageView scaleYImageView2;

  public final LinearLayout linearLayout5;

  public final FlipOutView flipOutView;

  public final LinearLayout linearLayout6;

  public final View view6;

  public final View view7;

  public final FrameLayout frameLayout;

  public final RelativeLayout relativeLayout4;

  public final FrameLayout frameLayout2;

  public final RobotoRegularTextView robotoTextView2;

  public final LinearLayout linearLayout7;

  /**
   * familyTag, header, mentionInput and svga are four included sub-layouts that bind resolves one
   * after another in this field order.
   */
  public final FamilyTagBinding familyTag;

  public final HeaderBinding2 header;

  public final MentionInputBinding mentionInput;

  public final SvgaBinding svga;

  public final LinearLayout linearLayout8;

  public final FrameLayout frameLayout3;

  public final View view8;

  public final RelativeLayout relativeLayout5;

  public final LottieAnimationView lottieView;

  public final RobotoRegularTextView robotoTextView3;

  public final RelativeLayout relativeLayout6;

  public final ImageView imageView3;

  public final FrameLayout frameLayout4;

  public final ImageView imageView4;

  public final NestedScrollView nestedScroll;

  public final ImageView imageView5;

  public final LinearLayout linearLayout9;

  public final FrameLayout frameLayout5;

  public final SVGAImageView svgaImageView4;

  public final TextView textView;

  public final LinearLayout linearLayout10;

  public final ImageView imageView6;

  /**
   * This is the last nested binding that bind resolves. Like the others, a failure in
   * ItemSocialBinding.bind reaches the caller unchanged.
   */
  public final ItemSocialBinding itemSocial;

  public final RobotoRegularTextView robotoTextView4;

  public final RelativeLayout relativeLayout7;

  /**
   * Not looked up by ID. bind casts the root view itself into this field, so it is the same object
   * that getRoot returns.
   */
  public final ScrollRelativeLayout scrollRelativeLayout;

  public final ImageView imageView7;

  public final ImageView imageView8;

  public final AnimView animView5;

  public final LinearLayout linearLayout11;

  public final LinearLayout linearLayout12;

  public final SurfaceView surfaceView;

  public final SeekBar seekBar;

  /**
   * The parameter order matches the field order. Many parameters share a type (View view through
   * view8, and the LinearLayout, ImageView and FrameLayout groups), so swapped arguments would
   * still compile and silently attach fields to the wrong views. The constructor does not check
   * for null itself; bind is what guarantees non-null arguments.
   */
  private LiveVoiceRoomBinding(ScrollRelativeLayout rootView,
      LinearLayout linearLayout, SVGAImageView svgaImageView,
      TouchSafeViewPager viewPager, ViewPagerIndicator pagerIndicator,
      SVGAImageView svgaImageView2, AnimView animView,
      ImageView imageView, AnimView animView2,
      SVGAImageView svgaImageView3, View view,
      ImageOverlayBinding imageOverlay, UserCardBinding userCard,
      ScrollView scrollView, View view2,
      RelativeLayout relativeLayout, AnimView animView3,
      View view3, RobotoRegularTextView robotoTextView,
      ImageView imageView2, AnimView animView4,
      SVGAScaleYImageView scaleYImageView, LinearLayout linearLayout2,
      View view4, RelativeLayout relativeLayout2,
      YouTubePanelBinding youTubePanel, TouchSafeViewPager viewPager2,
      LinearLayout linearLayout3, ViewPagerIndicator pagerIndicator2,
      PkRoomBinding pkRoom, View view5,
      LinearLayout linearLayout4, RelativeLayout relativeLayout3,
      SVGAScaleYImageView scaleYImageView2, LinearLayout linearLayout5,
      FlipOutView flipOutView, LinearLayout linearLayout6,
      View view6, View view7,
      FrameLayout frameLayout, RelativeLayout relativeLayout4,
      FrameLayout frameLayout2, RobotoRegularTextView robotoTextView2,
      LinearLayout linearLayout7, FamilyTagBinding familyTag,
      HeaderBinding2 header, MentionInputBinding mentionInput,
      SvgaBinding svga, LinearLayout linearLayout8,
      FrameLayout frameLayout3, View view8,
      RelativeLayout relativeLayout5, LottieAnimationView lottieView,
      RobotoRegularTextView robotoTextView3, RelativeLayout relativeLayout6,
      ImageView imageView3, FrameLayout frameLayout4,
      ImageView imageView4, NestedScrollView nestedScroll,
      ImageView imageView5, LinearLayout linearLayout9,
      FrameLayout frameLayout5, SVGAImageView svgaImageView4,
      TextView textView, LinearLayout linearLayout10,
      ImageView imageView6, ItemSocialBinding itemSocial,
      RobotoRegularTextView robotoTextView4, RelativeLayout relativeLayout7,
      ScrollRelativeLayout scrollRelativeLayout, ImageView imageView7,
      ImageView imageView8, AnimView animView5,
      LinearLayout linearLayout11, LinearLayout linearLayout12,
      SurfaceView surfaceView, SeekBar seekBar) {
    // These plain assignments have no order dependency; each field simply records the matching
    // argument.
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.svgaImageView = svgaImageView;
    this.viewPager = viewPager;
    this.pagerIndicator = pagerIndicator;
    this.svgaImageView2 = svgaImageView2;
    this.animView = animView;
    this.imageView = imageView;
    this.animView2 = animView2;
    this.svgaImageView3 = svgaImageView3;
    this.view = view;
    this.imageOverlay = imageOverlay;
    this.userCard = userCard;
    this.scrollView = scrollView;
    this.view2 = view2;
    this.relativeLayout = relativeLayout;
    this.animView3 = animView3;
    this.view3 = view3;
    this.robotoTextView = robotoTextView;
    this.imageView2 = imageView2;
    this.animView4 = animView4;
    this.scaleYImageView = scaleYImageView;
    this.linearLayout2 = linearLayout2;
    this.view4 = view4;
    this.relativeLayout2 = relativeLayout2;
    this.youTubePanel = youTubePanel;
    this.viewPager2 = viewPager2;
    this.linearLayout3 = linearLayout3;
    this.pagerIndicator2 = pagerIndicator2;
    this.pkRoom = pkRoom;
    this.view5 = view5;
    this.linearLayout4 = linearLayout4;
    this.relativeLayout3 = relativeLayout3;
    this.scaleYImageView2 = scaleYImageView2;
    this.linearLayout5 = linearLayout5;
    this.flipOutView = flipOutView;
    this.linearLayout6 = linearLayout6;
    this.view6 = view6;
    this.view7 = view7;
    this.frameLayout = frameLayout;
    this.relativeLayout4 = relativeLayout4;
    this.frameLayout2 = frameLayout2;
    this.robotoTextView2 = robotoTextView2;
    this.linearLayout7 = linearLayout7;
    this.familyTag = familyTag;
    this.header = header;
    this.mentionInput = mentionInput;
    this.svga = svga;
    this.linearLayout8 = linearLayout8;
    this.frameLayout3 = frameLayout3;
    this.view8 = view8;
    this.relativeLayout5 = relativeLayout5;
    this.lottieView = lottieView;
    this.robotoTextView3 = robotoTextView3;
    this.relativeLayout6 = relativeLayout6;
    this.imageView3 = imageView3;
    this.frameLayout4 = frameLayout4;
    this.imageView4 = imageView4;
    this.nestedScroll = nestedScroll;
    this.imageView5 = imageView5;
    this.linearLayout9 = linearLayout9;
    this.frameLayout5 = frameLayout5;
    this.svgaImageView4 = svgaImageView4;
    this.textView = textView;
    this.linearLayout10 = linearLayout10;
    this.imageView6 = imageView6;
    this.itemSocial = itemSocial;
    this.robotoTextView4 = robotoTextView4;
    this.relativeLayout7 = relativeLayout7;
    this.scrollRelativeLayout = scrollRelativeLayout;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.animView5 = animView5;
    this.linearLayout11 = linearLayout11;
    this.linearLayout12 = linearLayout12;
    this.surfaceView = surfaceView;
    this.seekBar = seekBar;
  }

  /**
   * The return type is narrowed from View to ScrollRelativeLayout, so callers can use the root's
   * own methods without a cast.
   */
  @Override
  public ScrollRelativeLayout getRoot() {
    // Returns the object that bind cast from its rootView argument, so it is the same root that
    // was passed in.
    return rootView;
  }

  /**
   * Uses no parent and no attachment. The layout is inflated without a parent, so layout
   * parameters that depend on a parent are not resolved against one, and the caller must add the
   * root to a container itself.
   */
  public static LiveVoiceRoomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a non-null parent and attachToParent false, the parent is used only to inflate the
   * layout, and the result is left unattached. With attachToParent true, the parent must be
   * non-null, because parent.addView is called on it directly.
   */
  public static LiveVoiceRoomBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, so the call returns the layout's own
    // root rather than the parent. That root is what bind needs, and attaching is handled
    // separately below.
    View root = inflater.inflate(IdResources.live_voice_room, parent, false);
    // Attaching here, after inflation, keeps the returned root pointing at the layout rather than
    // the parent. The root is added as the parent's last child.
    if (attachToParent) {
      // If parent is null while attachToParent is true, this call throws a NullPointerException
      // before bind runs.
      parent.addView(root);
    }
    // Any missing view is reported from bind. By that point the root may already have been added
    // to the parent, so a failure can leave it attached.
    return bind(root);
  }

  /**
   * rootView must be the root of the live voice room layout and must be a ScrollRelativeLayout.
   * Otherwise the cast partway through this method throws a ClassCastException rather than the
   * missing-view exception. The method reads no state, so it can be called for any inflated copy
   * of the layout.
   */
  public static LiveVoiceRoomBinding bind(View rootView) {
    // Views are looked up in order; the first missing one is reported by its resource name.
    int viewId;
    // The labeled block replaces a chain of nested ifs. Each failed lookup breaks out of the block
    // and falls through to the error code after it, while full success returns from inside the
    // block. The return inside the block is the only way to reach the constructor.
    missingId: {
      // viewId is updated before every lookup. At a break it therefore holds the ID that just
      // failed, and the error code after the block uses it to name that resource.
      viewId = ResourceIds2.linearLayout;
      // findChildViewById searches the views under rootView, not rootView itself. If two views
      // share an ID, the one in the earliest child subtree is returned. A view that has the ID but
      // a different class fails the cast with a ClassCastException instead of the null check.
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (linearLayout == null) {
        break missingId;
      }

      viewId = ResourceIds2.svgaImageView;
      SVGAImageView svgaImageView = (SVGAImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (svgaImageView == null) {
        break missingId;
      }

      viewId = ResourceIds2.viewPager;
      TouchSafeViewPager viewPager = (TouchSafeViewPager) ViewBindings.findChildViewById(rootView, viewId);
      if (viewPager == null) {
        break missingId;
      }

      viewId = ResourceIds2.pagerIndicator;
      ViewPagerIndicator pagerIndicator = (ViewPagerIndicator) ViewBindings.findChildViewById(rootView, viewId);
      if (pagerIndicator == null) {
        break missingId;
      }

      viewId = ResourceIds2.svgaImageView2;
      SVGAImageView svgaImageView2 = (SVGAImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (svgaImageView2 == null) {
        break missingId;
      }

      viewId = ResourceIds2.animView;
      AnimView animView = (AnimView) ViewBindings.findChildViewById(rootView, viewId);
      if (animView == null) {
        break missingId;
      }

      viewId = ResourceIds2.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (imageView == null) {
        break missingId;
      }

      viewId = ResourceIds2.animView2;
      AnimView animView2 = (AnimView) ViewBindings.findChildViewById(rootView, viewId);
      if (animView2 == null) {
        break missingId;
      }

      viewId = ResourceIds2.svgaImageView3;
      SVGAImageView svgaImageView3 = (SVGAImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (svgaImageView3 == null) {
        break missingId;
      }

      // A plain View lookup needs no cast, so only a missing view can fail this step.
      viewId = ResourceIds2.view;
      View view = ViewBindings.findChildViewById(rootView, viewId);
      if (view == null) {
        break missingId;
      }

      // For an included layout, the lookup finds the container view. Its children are then
      // resolved by the nested binding instead of by this method.
      viewId = ResourceIds2.imageOverlay;
      View imageOverlayView = ViewBindings.findChildViewById(rootView, viewId);
      if (imageOverlayView == null) {
        break missingId;
      }
      // This runs only after the null check, so the nested bind never receives null. Its
      // exceptions are not caught here.
      ImageOverlayBinding imageOverlay = ImageOverlayBinding.bind(imageOverlayView);

      viewId = ResourceIds2.userCard;
      View userCardView = ViewBindings.findChildViewById(rootView, viewId);
      if (userCardView == null) {
        break missingId;
      }
      UserCardBinding userCard = UserCardBinding.bind(userCardView);

      // The scroll containers, pagers and indicators in this sequence are checked in the same
      // find-then-null-check pattern. The order of the checks decides which ID is reported when
      // several views are missing.
      viewId = ResourceIds2.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, viewId);
      if (scrollView == null) {
        break missingId;
      }

      viewId = ResourceIds2.view2;
      View view2 = ViewBindings.findChildViewById(rootView, viewId);
      if (view2 == null) {
        break missingId;
      }

      viewId = ResourceIds2.relativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (relativeLayout == null) {
        break missingId;
      }

      viewId = ResourceIds2.animView3;
      AnimView animView3 = (AnimView) ViewBindings.findChildViewById(rootView, viewId);
      if (animView3 == null) {
        break missingId;
      }

      viewId = ResourceIds2.view3;
      View view3 = ViewBindings.findChildViewById(rootView, viewId);
      if (view3 == null) {
        break missingId;
      }

      viewId = ResourceIds2.robotoTextView;
      RobotoRegularTextView robotoTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, viewId);
      if (robotoTextView == null) {
        break missingId;
      }

      viewId = ResourceIds2.imageView2;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (imageView2 == null) {
        break missingId;
      }

      viewId = ResourceIds2.animView4;
      AnimView animView4 = (AnimView) ViewBindings.findChildViewById(rootView, viewId);
      if (animView4 == null) {
        break missingId;
      }

      viewId = ResourceIds2.scaleYImageView;
      SVGAScaleYImageView scaleYImageView = (SVGAScaleYImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (scaleYImageView == null) {
        break missingId;
      }

      viewId = ResourceIds2.linearLayout2;
      LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (linearLayout2 == null) {
        break missingId;
      }

      viewId = ResourceIds2.view4;
      View view4 = ViewBindings.findChildViewById(rootView, viewId);
      if (view4 == null) {
        break missingId;
      }

      viewId = ResourceIds2.relativeLayout2;
      RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (relativeLayout2 == null) {
        break missingId;
      }

      // The youTubePanel container is checked before the nested binding is created. This is the
      // same two-step pattern used for imageOverlay and userCard.
      viewId = ResourceIds2.youTubePanel;
      View youTubePanelView = ViewBindings.findChildViewById(rootView, viewId);
      if (youTubePanelView == null) {
        break missingId;
      }
      YouTubePanelBinding youTubePanel = YouTubePanelBinding.bind(youTubePanelView);

      viewId = ResourceIds2.viewPager2;
      TouchSafeViewPager viewPager2 = (TouchSafeViewPager) ViewBindings.findChildViewById(rootView, viewId);
      if (viewPager2 == null) {
        break missingId;
      }

      viewId = ResourceIds2.linearLayout3;
      LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (linearLayout3 == null) {
        break missingId;
      }

      viewId = ResourceIds2.pagerIndicator2;
      ViewPagerIndicator pagerIndicator2 = (ViewPagerIndicator) ViewBindings.findChildViewById(rootView, viewId);
      if (pagerIndicator2 == null) {
        break missingId;
      }

      // Trace: if every view up to pagerIndicator2 is found but no view has the pkRoom ID, the
      // break leaves viewId equal to ResourceIds2.pkRoom, and the exception message names that
      // resource. PkRoomBinding.bind is never called.
      viewId = ResourceIds2.pkRoom;
      View pkRoomView = ViewBindings.findChildViewById(rootView, viewId);
      if (pkRoomView == null) {
        break missingId;
      }
      PkRoomBinding pkRoom = PkRoomBinding.bind(pkRoomView);

      viewId = ResourceIds2.view5;
      View view5 = ViewBindings.findChildViewById(rootView, viewId);
      if (view5 == null) {
        break missingId;
      }

      viewId = ResourceIds2.linearLayout4;
      LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (linearLayout4 == null) {
        break missingId;
      }

      viewId = ResourceIds2.relativeLayout3;
      RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (relativeLayout3 == null) {
        break missingId;
      }

      viewId = ResourceIds2.scaleYImageView2;
      SVGAScaleYImageView scaleYImageView2 = (SVGAScaleYImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (scaleYImageView2 == null) {
        break missingId;
      }

      viewId = ResourceIds2.linearLayout5;
      LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (linearLayout5 == null) {
        break missingId;
      }

      // A FlipOutView found here is used only as a typed reference. This method does not touch its
      // scrolling behaviour.
      viewId = ResourceIds2.flipOutView;
      FlipOutView flipOutView = (FlipOutView) ViewBindings.findChildViewById(rootView, viewId);
      if (flipOutView == null) {
        break missingId;
      }

      viewId = ResourceIds2.linearLayout6;
      LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (linearLayout6 == null) {
        break missingId;
      }

      viewId = ResourceIds2.view6;
      View view6 = ViewBindings.findChildViewById(rootView, viewId);
      if (view6 == null) {
        break missingId;
      }

      viewId = ResourceIds2.view7;
      View view7 = ViewBindings.findChildViewById(rootView, viewId);
      if (view7 == null) {
        break missingId;
      }

      viewId = ResourceIds2.frameLayout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (frameLayout == null) {
        break missingId;
      }

      viewId = ResourceIds2.relativeLayout4;
      RelativeLayout relativeLayout4 = (RelativeLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (relativeLayout4 == null) {
        break missingId;
      }

      viewId = ResourceIds2.frameLayout2;
      FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (frameLayout2 == null) {
        break missingId;
      }

      viewId = ResourceIds2.robotoTextView2;
      RobotoRegularTextView robotoTextView2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, viewId);
      if (robotoTextView2 == null) {
        break missingId;
      }

      viewId = ResourceIds2.linearLayout7;
      LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (linearLayout7 == null) {
        break missingId;
      }

      // Four included sub-layouts are resolved one after another from here on. Each container is
      // null-checked before its own bind is called, so the first absent container ends the
      // sequence.
      viewId = ResourceIds2.familyTag;
      View familyTagView = ViewBindings.findChildViewById(rootView, viewId);
      if (familyTagView == null) {
        break missingId;
      }
      FamilyTagBinding familyTag = FamilyTagBinding.bind(familyTagView);

      viewId = ResourceIds2.header;
      View headerView = ViewBindings.findChildViewById(rootView, viewId);
      if (headerView == null) {
        break missingId;
      }
      HeaderBinding2 header = HeaderBinding2.bind(headerView);

      viewId = ResourceIds2.mentionInput;
      View mentionInputView = ViewBindings.findChildViewById(rootView, viewId);
      if (mentionInputView == null) {
        break missingId;
      }
      MentionInputBinding mentionInput = MentionInputBinding.bind(mentionInputView);

      viewId = ResourceIds2.svga;
      View svgaView = ViewBindings.findChildViewById(rootView, viewId);
      if (svgaView == null) {
        break missingId;
      }
      SvgaBinding svga = SvgaBinding.bind(svgaView);

      viewId = ResourceIds2.linearLayout8;
      LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (linearLayout8 == null) {
        break missingId;
      }

      viewId = ResourceIds2.frameLayout3;
      FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (frameLayout3 == null) {
        break missingId;
      }

      viewId = ResourceIds2.view8;
      View view8 = ViewBindings.findChildViewById(rootView, viewId);
      if (view8 == null) {
        break missingId;
      }

      viewId = ResourceIds2.relativeLayout5;
      RelativeLayout relativeLayout5 = (RelativeLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (relativeLayout5 == null) {
        break missingId;
      }

      // A LottieAnimationView is bound here like any other view. The lookup only finds it and does
      // not start, stop or configure the animation.
      viewId = ResourceIds2.lottieView;
      LottieAnimationView lottieView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, viewId);
      if (lottieView == null) {
        break missingId;
      }

      viewId = ResourceIds2.robotoTextView3;
      RobotoRegularTextView robotoTextView3 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, viewId);
      if (robotoTextView3 == null) {
        break missingId;
      }

      viewId = ResourceIds2.relativeLayout6;
      RelativeLayout relativeLayout6 = (RelativeLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (relativeLayout6 == null) {
        break missingId;
      }

      viewId = ResourceIds2.imageView3;
      ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (imageView3 == null) {
        break missingId;
      }

      viewId = ResourceIds2.frameLayout4;
      FrameLayout frameLayout4 = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (frameLayout4 == null) {
        break missingId;
      }

      viewId = ResourceIds2.imageView4;
      ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (imageView4 == null) {
        break missingId;
      }

      // nestedScroll is an androidx NestedScrollView and is separate from the platform ScrollView
      // found earlier. Each needs its own ID.
      viewId = ResourceIds2.nestedScroll;
      NestedScrollView nestedScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, viewId);
      if (nestedScroll == null) {
        break missingId;
      }

      viewId = ResourceIds2.imageView5;
      ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (imageView5 == null) {
        break missingId;
      }

      viewId = ResourceIds2.linearLayout9;
      LinearLayout linearLayout9 = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (linearLayout9 == null) {
        break missingId;
      }

      viewId = ResourceIds2.frameLayout5;
      FrameLayout frameLayout5 = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (frameLayout5 == null) {
        break missingId;
      }

      viewId = ResourceIds2.svgaImageView4;
      SVGAImageView svgaImageView4 = (SVGAImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (svgaImageView4 == null) {
        break missingId;
      }

      viewId = ResourceIds2.textView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
      if (textView == null) {
        break missingId;
      }

      viewId = ResourceIds2.linearLayout10;
      LinearLayout linearLayout10 = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (linearLayout10 == null) {
        break missingId;
      }

      viewId = ResourceIds2.imageView6;
      ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (imageView6 == null) {
        break missingId;
      }

      // This is the last included sub-layout. After ItemSocialBinding.bind returns, only the
      // remaining direct views are still to be resolved.
      viewId = ResourceIds2.itemSocial;
      View itemSocialView = ViewBindings.findChildViewById(rootView, viewId);
      if (itemSocialView == null) {
        break missingId;
      }
      ItemSocialBinding itemSocial = ItemSocialBinding.bind(itemSocialView);

      viewId = ResourceIds2.robotoTextView4;
      RobotoRegularTextView robotoTextView4 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, viewId);
      if (robotoTextView4 == null) {
        break missingId;
      }

      viewId = ResourceIds2.relativeLayout7;
      RelativeLayout relativeLayout7 = (RelativeLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (relativeLayout7 == null) {
        break missingId;
      }

      // The root is cast instead of looked up, so this step sets no viewId and has no null check.
      // A root of the wrong class throws a ClassCastException here even though every earlier
      // lookup succeeded.
      ScrollRelativeLayout scrollRelativeLayout = (ScrollRelativeLayout) rootView;

      // viewId is updated again after the cast, so a missing imageView7 is reported by its own ID
      // rather than by relativeLayout7's.
      viewId = ResourceIds2.imageView7;
      ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (imageView7 == null) {
        break missingId;
      }

      viewId = ResourceIds2.imageView8;
      ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
      if (imageView8 == null) {
        break missingId;
      }

      viewId = ResourceIds2.animView5;
      AnimView animView5 = (AnimView) ViewBindings.findChildViewById(rootView, viewId);
      if (animView5 == null) {
        break missingId;
      }

      viewId = ResourceIds2.linearLayout11;
      LinearLayout linearLayout11 = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (linearLayout11 == null) {
        break missingId;
      }

      viewId = ResourceIds2.linearLayout12;
      LinearLayout linearLayout12 = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
      if (linearLayout12 == null) {
        break missingId;
      }

      // A SurfaceView is only located here. Whether its surface exists is a separate matter that
      // finding the view does not settle.
      viewId = ResourceIds2.surfaceView;
      SurfaceView surfaceView = (SurfaceView) ViewBindings.findChildViewById(rootView, viewId);
      if (surfaceView == null) {
        break missingId;
      }

      // This is the final lookup. Reaching the return below means every required view and
      // container was found and every nested bind returned normally.
      viewId = ResourceIds2.seekBar;
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, viewId);
      if (seekBar == null) {
        break missingId;
      }

      // The cast root is passed first as rootView and again in the scrollRelativeLayout position.
      // The arguments must follow the constructor's parameter order exactly, because many
      // neighbouring parameters share a type and a swap would still compile.
      return new LiveVoiceRoomBinding(scrollRelativeLayout, linearLayout, svgaImageView,
          viewPager, pagerIndicator, svgaImageView2, animView, imageView, animView2,
          svgaImageView3, view, imageOverlay, userCard, scrollView, view2, relativeLayout,
          animView3, view3, robotoTextView, imageView2, animView4, scaleYImageView,
          linearLayout2, view4, relativeLayout2, youTubePanel, viewPager2, linearLayout3,
          pagerIndicator2, pkRoom, view5, linearLayout4, relativeLayout3, scaleYImageView2,
          linearLayout5, flipOutView, linearLayout6, view6, view7, frameLayout,
          relativeLayout4, frameLayout2, robotoTextView2, linearLayout7, familyTag, header,
          mentionInput, svga, linearLayout8, frameLayout3, view8, relativeLayout5, lottieView,
          robotoTextView3, relativeLayout6, imageView3, frameLayout4, imageView4, nestedScroll,
          imageView5, linearLayout9, frameLayout5, svgaImageView4, textView, linearLayout10,
          imageView6, itemSocial, robotoTextView4, relativeLayout7, scrollRelativeLayout,
          imageView7, imageView8, animView5, linearLayout11, linearLayout12, surfaceView,
          seekBar);
    }
    // This is reached only by a break, so viewId is the first ID whose lookup returned null.
    // getResourceName returns the full "package:type/entry" name. If the ID is not in the resource
    // table, it throws Resources.NotFoundException instead.
    String resourceName = rootView.getResources().getResourceName(viewId);
    // A NullPointerException is used for a missing view. Callers that catch it get the resource
    // name in the message, for example the first missing name such as the viewPager entry when
    // only linearLayout and svgaImageView were found.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
