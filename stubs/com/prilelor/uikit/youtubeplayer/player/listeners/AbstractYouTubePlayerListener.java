// Stand-in for the app's copy of an Android YouTube player library: a listener that ignores
// every callback it doesn't override.
package com.prilelor.uikit.youtubeplayer.player.listeners;

import com.prilelor.uikit.youtubeplayer.player.PlayerConstants;
import com.prilelor.uikit.youtubeplayer.player.YouTubePlayer;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override public void onReady(YouTubePlayer youTubePlayer) {}
    @Override public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {}
    @Override public void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackQuality playbackQuality) {}
    @Override public void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackRate playbackRate) {}
    @Override public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {}
    @Override public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {}
    @Override public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {}
    @Override public void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float loadedFraction) {}
    @Override public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {}
    @Override public void onApiChange(YouTubePlayer youTubePlayer) {}
}
