// Stand-in for the app's copy of an Android YouTube player library. The real view plays videos in
// a web view, which cannot run here: this one hosts the custom UI and drives a local player that
// keeps the state, video, position and volume the calls give it and tells its listeners.
package com.prilelor.uikit.youtubeplayer.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.prilelor.uikit.youtubeplayer.player.PlayerConstants.PlayerState;
import com.prilelor.uikit.youtubeplayer.player.YouTubePlayer;
import com.prilelor.uikit.youtubeplayer.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout {
    private final LocalPlayer player = new LocalPlayer();
    private View customUi;
    private boolean initialized;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts the player once; the listener hears onReady and every later callback. */
    public void initialize(YouTubePlayerListener listener) {
        player.addListener(listener);
        if (!initialized) {
            initialized = true;
            post(() -> {
                for (YouTubePlayerListener l : new ArrayList<>(player.listeners)) {
                    l.onReady(player);
                }
            });
        }
    }

    public boolean addYouTubePlayerListener(YouTubePlayerListener listener) {
        return player.addListener(listener);
    }

    public boolean removeYouTubePlayerListener(YouTubePlayerListener listener) {
        return player.removeListener(listener);
    }

    public void setEnableAutomaticInitialization(boolean enable) {
    }

    public View inflateCustomPlayerUi(int layoutId) {
        if (customUi != null) {
            removeView(customUi);
        }
        customUi = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(customUi);
        return customUi;
    }

    public void release() {
        player.listeners.clear();
    }

    private static final class LocalPlayer implements YouTubePlayer {
        final List<YouTubePlayerListener> listeners = new ArrayList<>();
        String videoId;
        float second;
        int volume = 100;
        boolean muted;

        private void state(PlayerState state) {
            for (YouTubePlayerListener l : new ArrayList<>(listeners)) {
                l.onStateChange(this, state);
            }
        }

        private void video(String id, float start, PlayerState state) {
            videoId = id;
            second = start;
            for (YouTubePlayerListener l : new ArrayList<>(listeners)) {
                l.onVideoId(this, id);
                l.onCurrentSecond(this, start);
            }
            state(state);
        }

        @Override public void loadVideo(String videoId, float startSeconds) { video(videoId, startSeconds, PlayerState.PLAYING); }
        @Override public void cueVideo(String videoId, float startSeconds) { video(videoId, startSeconds, PlayerState.VIDEO_CUED); }
        @Override public void play() { if (videoId != null) state(PlayerState.PLAYING); }
        @Override public void pause() { if (videoId != null) state(PlayerState.PAUSED); }

        @Override
        public void seekTo(float time) {
            second = time;
            for (YouTubePlayerListener l : new ArrayList<>(listeners)) {
                l.onCurrentSecond(this, time);
            }
        }

        @Override public void setVolume(int volumePercent) { volume = Math.max(0, Math.min(100, volumePercent)); }
        @Override public void mute() { muted = true; }
        @Override public void unMute() { muted = false; }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return listener != null && !listeners.contains(listener) && listeners.add(listener);
        }

        @Override
        public boolean removeListener(YouTubePlayerListener listener) {
            return listeners.remove(listener);
        }
    }
}
