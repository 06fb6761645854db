// Stand-in for the app's copy of an Android YouTube player library: remembers the player's last
// state, position, duration and video.
package com.prilelor.uikit.youtubeplayer.player.utils;

import com.prilelor.uikit.youtubeplayer.player.PlayerConstants;
import com.prilelor.uikit.youtubeplayer.player.YouTubePlayer;
import com.prilelor.uikit.youtubeplayer.player.listeners.AbstractYouTubePlayerListener;

public class YouTubePlayerTracker extends AbstractYouTubePlayerListener {
    private PlayerConstants.PlayerState state = PlayerConstants.PlayerState.UNKNOWN;
    private float currentSecond;
    private float videoDuration;
    private String videoId;

    @Override public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) { this.state = state; }
    @Override public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) { currentSecond = second; }
    @Override public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) { videoDuration = duration; }
    @Override public void onVideoId(YouTubePlayer youTubePlayer, String videoId) { this.videoId = videoId; }

    public PlayerConstants.PlayerState getState() { return state; }
    public float getCurrentSecond() { return currentSecond; }
    public float getVideoDuration() { return videoDuration; }
    public String getVideoId() { return videoId; }
}
