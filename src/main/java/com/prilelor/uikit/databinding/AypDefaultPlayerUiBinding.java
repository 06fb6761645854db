/*
 * Gives typed access to the views of the player controls layout: inflate builds the layout with a
 * LayoutInflater and hands the root to bind, which looks up fifteen child views by resource id and
 * stores them in final fields of a new instance. An instance only exists once every child was
 * found, so callers can read the public fields without null checks. A missing child instead ends
 * bind with a NullPointerException naming that id. The root must be a FrameLayout and each child
 * must match its field type, or the casts in bind throw ClassCastException.
 */
package com.prilelor.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilelor.uikit.R;
import com.prilelor.uikit.youtubeplayer.customui.views.YouTubePlayerSeekBar;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; the constructor is
 * private, so inflate and bind are the only ways to get an instance, and no field changes after
 * it.
 */
public final class AypDefaultPlayerUiBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout controlsContainer;
    @NonNull
    public final ImageView customActionLeftButton;
    @NonNull
    public final ImageView customActionRightButton;
    @NonNull
    public final View dropShadowBottom;
    @NonNull
    public final View dropShadowTop;
    @NonNull
    public final LinearLayout extraViewsContainer;
    @NonNull
    public final ImageView fullscreenButton;
    @NonNull
    public final TextView liveVideoIndicator;
    @NonNull
    public final ImageView menuButton;
    /**
     * Typed as plain View, so bind accepts any widget class under the panel id and callers get
     * only View methods.
     */
    @NonNull
    public final View panel;
    @NonNull
    public final ImageView playPauseButton;
    @NonNull
    public final ProgressBar progress;
    /**
     * Kept private and exposed only through getRoot, which returns it already typed as
     * FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView videoTitle;
    @NonNull
    public final ImageView youtubeButton;
    /**
     * The custom seek bar type is enforced by the cast in bind, not by the id alone.
     */
    @NonNull
    public final YouTubePlayerSeekBar youtubePlayerSeekbar;

    /**
     * Called only from bind after every lookup succeeded; it stores references to the live views
     * in the hierarchy, so changes made through these fields show on screen.
     */
    private AypDefaultPlayerUiBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout controlsContainer, @NonNull ImageView customActionLeftButton, @NonNull ImageView customActionRightButton, @NonNull View dropShadowBottom, @NonNull View dropShadowTop, @NonNull LinearLayout extraViewsContainer, @NonNull ImageView fullscreenButton, @NonNull TextView liveVideoIndicator, @NonNull ImageView menuButton, @NonNull View panel, @NonNull ImageView playPauseButton, @NonNull ProgressBar progress, @NonNull TextView videoTitle, @NonNull ImageView youtubeButton, @NonNull YouTubePlayerSeekBar youtubePlayerSeekbar) {
        this.rootView = rootView;
        this.controlsContainer = controlsContainer;
        this.customActionLeftButton = customActionLeftButton;
        this.customActionRightButton = customActionRightButton;
        this.dropShadowBottom = dropShadowBottom;
        this.dropShadowTop = dropShadowTop;
        this.extraViewsContainer = extraViewsContainer;
        this.fullscreenButton = fullscreenButton;
        this.liveVideoIndicator = liveVideoIndicator;
        this.menuButton = menuButton;
        this.panel = panel;
        this.playPauseButton = playPauseButton;
        this.progress = progress;
        this.videoTitle = videoTitle;
        this.youtubeButton = youtubeButton;
        this.youtubePlayerSeekbar = youtubePlayerSeekbar;
    }

    /**
     * Returns the same view that was passed to bind, with a FrameLayout return type that spares
     * callers a cast from View.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root stays detached until the caller adds getRoot() to a
     * hierarchy.
     */
    @NonNull
    public static AypDefaultPlayerUiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent, addView
     * throws NullPointerException. The inflater gets parent with attachToRoot false so it builds
     * layout params for that parent while still returning the layout's own root, which bind needs;
     * attaching is then done by hand.
     */
    @NonNull
    public static AypDefaultPlayerUiBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ayp_default_player_ui, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the children in a fixed order with one nested null check each and stops at the
     * first missing one: if drop_shadow_bottom is absent, control falls to the throw with id still
     * equal to R.id.drop_shadow_bottom, and the later ids are never looked up.
     */
    @NonNull
    public static AypDefaultPlayerUiBinding bind(@NonNull View rootView) {
        // id always holds the view looked up last, so the error names the missing one
        int id = R.id.controls_container;
        // The cast runs before the null check, so a view with this id but another class throws
        // ClassCastException here instead of reaching the missing-view message.
        RelativeLayout controlsContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (controlsContainer != null) {
            id = R.id.custom_action_left_button;
            ImageView customActionLeftButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (customActionLeftButton != null) {
                id = R.id.custom_action_right_button;
                ImageView customActionRightButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (customActionRightButton != null) {
                    id = R.id.drop_shadow_bottom;
                    // No cast is needed for views typed as plain View, so the shadows accept any
                    // widget class.
                    View dropShadowBottom = ViewBindings.findChildViewById(rootView, id);
                    if (dropShadowBottom != null) {
                        id = R.id.drop_shadow_top;
                        View dropShadowTop = ViewBindings.findChildViewById(rootView, id);
                        if (dropShadowTop != null) {
                            id = R.id.extra_views_container;
                            LinearLayout extraViewsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (extraViewsContainer != null) {
                                id = R.id.fullscreen_button;
                                ImageView fullscreenButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (fullscreenButton != null) {
                                    id = R.id.live_video_indicator;
                                    TextView liveVideoIndicator = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (liveVideoIndicator != null) {
                                        id = R.id.menu_button;
                                        ImageView menuButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (menuButton != null) {
                                            id = R.id.panel;
                                            View panel = ViewBindings.findChildViewById(rootView, id);
                                            if (panel != null) {
                                                id = R.id.play_pause_button;
                                                ImageView playPauseButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (playPauseButton != null) {
                                                    id = R.id.progress;
                                                    ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                    if (progress != null) {
                                                        id = R.id.video_title;
                                                        TextView videoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (videoTitle != null) {
                                                            id = R.id.youtube_button;
                                                            ImageView youtubeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (youtubeButton != null) {
                                                                id = R.id.youtube_player_seekbar;
                                                                YouTubePlayerSeekBar youtubePlayerSeekbar = (YouTubePlayerSeekBar) ViewBindings.findChildViewById(rootView, id);
                                                                if (youtubePlayerSeekbar != null) {
                                                                    // Reached only when all fifteen lookups succeeded;
                                                                    // the root cast here requires the layout's top view
                                                                    // to be a FrameLayout.
                                                                    return new AypDefaultPlayerUiBinding((FrameLayout) rootView, controlsContainer, customActionLeftButton, customActionRightButton, dropShadowBottom, dropShadowTop, extraViewsContainer, fullscreenButton, liveVideoIndicator, menuButton, panel, playPauseButton, progress, videoTitle, youtubeButton, youtubePlayerSeekbar);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the numeric id to its package:type/entry resource name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
