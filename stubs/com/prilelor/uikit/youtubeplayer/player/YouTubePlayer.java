// Stand-in for the app's copy of an Android YouTube player library (a web-view video renderer that
// cannot run here): the player calls the code makes; see views/YouTubePlayerView for the local player.
package com.prilelor.uikit.youtubeplayer.player;

import com.prilelor.uikit.youtubeplayer.player.listeners.YouTubePlayerListener;

public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);

    void cueVideo(String videoId, float startSeconds);

    void play();

    void pause();

    void seekTo(float time);

    void setVolume(int volumePercent);

    void mute();

    void unMute();

    boolean addListener(YouTubePlayerListener listener);

    boolean removeListener(YouTubePlayerListener listener);
}
