/*
 * Once the YouTube player is ready, it hides the loading view, sets the init flag to 2, stores the
 * player, creates a cinema controller seeded with the event's scale and duration, registers it as
 * a player listener, then starts playback.
 */
package com.prilelor.livevoice.ui.activity

import android.view.View
import com.prilelor.livevoice.ui.view.cinema.CinemaPlayerControls
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.uikit.youtubeplayer.player.YouTubePlayer
import com.prilelor.uikit.youtubeplayer.player.listeners.AbstractYouTubePlayerListener
import app.event.model.RoomMessage

class YoutubeReadyListener(
    private val activity: LiveVoiceRoomActivity,
    private val event: RoomMessage
): AbstractYouTubePlayerListener() {
    override fun onReady(youTubePlayer: YouTubePlayer) {
        CommonUtils.logDebug("YoutubeDebug", "onReady")
        // Handle youtube player ready
        activity.binding.ovYoutube.loadingView.visibility = View.GONE
        activity.mIsInitYoutube = 2
        activity.mYoutubePlayer = youTubePlayer
        activity.mCinemaController = CinemaPlayerControls(activity, youTubePlayer,activity.binding.ovYoutube.youtubePlayerView)
        activity.mCinemaController?.updateProgress(event.scale, event.duration)
        youTubePlayer.addListener(activity.mCinemaController!!)
        // Plays mLastYoutubeEvent, not the event captured at construction, which only seeds the
        // progress.
        activity.playVideoWithEvent(activity.mLastYoutubeEvent)

    }
}
