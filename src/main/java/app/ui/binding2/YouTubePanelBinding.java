/*
 * Binds a LinearLayout panel to eighteen typed child references, including a YouTubePlayerView and
 * an SVGA animation view, so callers reach them without their own lookups. bind resolves the
 * children in a fixed order and stops at the first missing one. It then throws with that view's
 * resource name, or builds the instance through the private constructor once all lookups succeed.
 * Each child is checked only for presence; nothing here configures or starts the player or the
 * animation.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.textview.RobotoMediumTextView;
import com.prilelor.uikit.textview.RobotoRegularTextView;
import com.prilelor.uikit.youtubeplayer.player.views.YouTubePlayerView;

import app.resources2.ResourceIds2;

public final class YouTubePanelBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, unlike the RelativeLayout roots of the other bindings in this
   * package, so bind's final cast requires that type.
   */
  private final LinearLayout rootView;

  public final RelativeLayout contentContainer;

  public final LinearLayout headerLayout;

  public final LinearLayout footerLayout;

  public final FrameLayout frameContainer;

  public final LinearLayout leftPanel;

  public final LinearLayout rightPanel;

  public final RobotoRegularTextView titleText;

  public final LinearLayout actionRow;

  public final LinearLayout iconRow;

  public final ImageView iconImage;

  public final RelativeLayout statusBar;

  public final RobotoRegularTextView subtitleText;

  public final LinearLayout bottomBar;

  public final SVGAImageView animationView;

  public final RelativeLayout overlayLayout;

  public final RobotoMediumTextView nameText;

  public final ImageView badgeImage;

  /**
   * Looked up last in bind, so it is only checked once every other child has been found.
   */
  public final YouTubePlayerView videoPlayer;

  /**
   * Assigns each reference without checks; bind guarantees none is null before calling.
   */
  private YouTubePanelBinding(LinearLayout rootView,
      RelativeLayout contentContainer, LinearLayout headerLayout,
      LinearLayout footerLayout, FrameLayout frameContainer,
      LinearLayout leftPanel, LinearLayout rightPanel,
      RobotoRegularTextView titleText, LinearLayout actionRow,
      LinearLayout iconRow, ImageView iconImage, RelativeLayout statusBar,
      RobotoRegularTextView subtitleText, LinearLayout bottomBar,
      SVGAImageView animationView, RelativeLayout overlayLayout,
      RobotoMediumTextView nameText, ImageView badgeImage,
      YouTubePlayerView videoPlayer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.frameContainer = frameContainer;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.titleText = titleText;
    this.actionRow = actionRow;
    this.iconRow = iconRow;
    this.iconImage = iconImage;
    this.statusBar = statusBar;
    this.subtitleText = subtitleText;
    this.bottomBar = bottomBar;
    this.animationView = animationView;
    this.overlayLayout = overlayLayout;
    this.nameText = nameText;
    this.badgeImage = badgeImage;
    this.videoPlayer = videoPlayer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each step stores its ID in id and then fetches and casts the child, so a wrong view class at a
   * known ID throws ClassCastException at that step. A root that is not a LinearLayout fails at
   * the final cast, after all eighteen lookups pass.
   */
  public static YouTubePanelBinding bind(View rootView) {
    // Kept outside the labeled block so the exception code can still read the last attempted ID
    // after a break.
    int id;
    // A null lookup breaks out of this block, skipping the remaining lookups and the return.
    missingId: {
      id = ResourceIds2.contentContainerId;
      RelativeLayout contentContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ResourceIds2.headerLayoutId;
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.footerLayoutId;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds2.frameContainerId;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ResourceIds2.leftPanelId;
      LinearLayout leftPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = ResourceIds2.rightPanelId;
      LinearLayout rightPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = ResourceIds2.titleTextId;
      RobotoRegularTextView titleText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds2.actionRowId;
      LinearLayout actionRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = ResourceIds2.iconRowId;
      LinearLayout iconRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconRow == null) {
        break missingId;
      }

      id = ResourceIds2.iconImageId;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds2.statusBarId;
      RelativeLayout statusBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = ResourceIds2.subtitleTextId;
      RobotoRegularTextView subtitleText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds2.bottomBarId;
      LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = ResourceIds2.animationViewId;
      SVGAImageView animationView = (SVGAImageView) ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = ResourceIds2.overlayLayoutId;
      RelativeLayout overlayLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = ResourceIds2.nameTextId;
      RobotoMediumTextView nameText = (RobotoMediumTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds2.badgeImageId;
      ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ResourceIds2.videoPlayerId;
      YouTubePlayerView videoPlayer = (YouTubePlayerView) ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // Runs only when every one of the eighteen lookups returned non-null.
      return new YouTubePanelBinding((LinearLayout) rootView, contentContainer, headerLayout,
          footerLayout, frameContainer, leftPanel, rightPanel, titleText, actionRow, iconRow,
          iconImage, statusBar, subtitleText, bottomBar, animationView, overlayLayout, nameText,
          badgeImage, videoPlayer);
    }
    // id is the first ID that was not found. For example, if headerLayout is absent, id equals
    // ResourceIds2.headerLayoutId, the message names that resource, and footerLayout and the later
    // children are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
