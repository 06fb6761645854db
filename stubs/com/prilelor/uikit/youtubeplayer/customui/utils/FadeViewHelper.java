// Stand-in for the app's copy of an Android YouTube player library: shows and hides the player's
// controls overlay (fades out a while after playback starts; a tap toggles it).
package com.prilelor.uikit.youtubeplayer.customui.utils;

import android.view.View;

import com.prilelor.uikit.youtubeplayer.player.PlayerConstants;
import com.prilelor.uikit.youtubeplayer.player.YouTubePlayer;
import com.prilelor.uikit.youtubeplayer.player.listeners.AbstractYouTubePlayerListener;

public class FadeViewHelper extends AbstractYouTubePlayerListener {
    public static final long DEFAULT_FADE_OUT_DELAY = 3000L;

    private final View targetView;
    private boolean disabled;
    private boolean playing;
    private final Runnable fadeOut = () -> setVisible(false);

    public FadeViewHelper(View targetView) {
        this.targetView = targetView;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        targetView.removeCallbacks(fadeOut);
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void toggleVisibility() {
        setVisible(targetView.getVisibility() != View.VISIBLE);
    }

    private void setVisible(boolean visible) {
        if (disabled && !visible) {
            return;
        }
        targetView.setVisibility(visible ? View.VISIBLE : View.GONE);
        targetView.removeCallbacks(fadeOut);
        if (visible && playing && !disabled) {
            targetView.postDelayed(fadeOut, DEFAULT_FADE_OUT_DELAY);
        }
    }

    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
        playing = state == PlayerConstants.PlayerState.PLAYING;
        if (!playing) {
            setVisible(true);
        } else if (targetView.getVisibility() == View.VISIBLE) {
            setVisible(true);
        }
    }
}
