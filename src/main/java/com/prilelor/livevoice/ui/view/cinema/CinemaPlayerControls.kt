/*
 * Drives a custom control overlay for an embedded YouTube player in a room's shared cinema: it
 * inflates the player's custom UI, binds its buttons and bars, and, as a player listener, turns
 * state, duration and second callbacks into the play icon, status text, time labels and progress
 * bar. Play, pause and seek are allowed only when RoomState2 reports cinema admin, and each is
 * sent to the server through GameApiImpl. Play and pause change the local player only after an OK
 * reply, while a seek moves the local player at once and then reports the position. The isSeeking
 * flag links the seek bar listener with onCurrentSecond, and the volume chosen on the vertical bar
 * is stored in GeneralPreference and restored when the views are bound.
 */
package com.prilelor.livevoice.ui.view.cinema

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import app.event.model.RoomMessage
import resources.R
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.model.cinema.CinemaSyncInfo
import com.prilelor.livevoice.net.message.NtVoiceRoomGameType
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.RoomManager
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.livevoice.utils.TimeFormatter
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.uikit.view.highlightpro.util.getDp
import com.prilelor.uikit.youtubeplayer.customui.utils.FadeViewHelper
import com.prilelor.uikit.youtubeplayer.player.PlayerConstants.PlayerState
import com.prilelor.uikit.youtubeplayer.player.YouTubePlayer
import com.prilelor.uikit.youtubeplayer.player.listeners.AbstractYouTubePlayerListener
import com.prilelor.uikit.youtubeplayer.player.utils.YouTubePlayerTracker
import com.prilelor.uikit.youtubeplayer.player.views.YouTubePlayerView
import events.EventBus

/**
 * The switch button handler casts context to Activity to show its dialog, so that path needs an
 * Activity context or the cast throws.
 */
class CinemaPlayerControls(
    private var context: Context?,
    private var player: YouTubePlayer,
    private var playerView: YouTubePlayerView?
) : AbstractYouTubePlayerListener() {

    /**
     * Registered with the player in init so that it receives the player's events alongside the
     * other listeners.
     */
    private var playerTracker: YouTubePlayerTracker = YouTubePlayerTracker()
    private var playerUiView: View? = null
    private var fadeToggleButton: View? = null
    private var playPauseIcon: ImageView? = null
    private var statusText: TextView? = null
    private var currentTimeText: TextView? = null
    private var durationText: TextView? = null
    private var progressBar: SeekBar? = null
    private var volumeBar: VerticalSeekBar? = null
    private var helpButton: View? = null
    private var syncButton: View? = null
    private var switchButton: View? = null
    private var volumeButton: View? = null
    /**
     * True from the admin's touch on the progress bar until release, so onCurrentSecond does not
     * move the thumb while it is being dragged.
     */
    private var isSeeking = false
    /**
     * Mirrors the last PLAYING, PAUSED or ENDED state, and togglePlayback reads it to choose
     * between the pause and play requests.
     */
    private var isPlaying = false
    private var fadeHelper: FadeViewHelper? = null
    private var overlayView: View? = null

    init {
        playerUiView = playerView?.inflateCustomPlayerUi(R.layout.youtube_player_ui)
        player.addListener(playerTracker)
        // This starting volume lasts only until bindViews applies the stored cinema volume.
        player.setVolume(50)
        overlayView = playerUiView?.findViewById(R.id.overlay)
        fadeHelper = FadeViewHelper(overlayView!!)
        // Registered as a player listener so the fade helper can react to the player's events.
        player.addListener(fadeHelper!!)
        bindViews()
    }

    private fun bindViews() {
        volumeButton = playerUiView?.findViewById(R.id.volumeButton)
        syncButton = playerUiView?.findViewById(R.id.syncButton)
        switchButton = playerUiView?.findViewById(R.id.switchButton)
        playPauseIcon = playerUiView?.findViewById(R.id.playPauseIcon)
        helpButton = playerUiView?.findViewById(R.id.helpButton)
        progressBar = playerUiView?.findViewById(R.id.progressBar)
        progressBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Non-admins get an early return, so for them the time label follows only
                // onCurrentSecond and updateProgress.
                if (!RoomState2.getInstance().getCinemaAdmin()) return
                currentTimeText?.text = TimeFormatter.formatHourTime(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (!RoomState2.getInstance().getCinemaAdmin()) return
                isSeeking = true
                // Disabling the fade helper keeps the controls on screen while the thumb is
                // dragged.
                fadeHelper?.setDisabled(true)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (!RoomState2.getInstance().getCinemaAdmin()) return
                // The bar's units are whole seconds, since onVideoDuration sets its max from the
                // duration, so releasing at progress 95 seeks to 95f before any server call.
                player?.seekTo((seekBar?.progress ?: 0).toFloat())

                // With no room the seek stays local, and the fade state is restored before
                // returning, as on the normal path.
                if (RoomManager.getInstance().getRoom() == null) {
                    fadeHelper?.setDisabled(false)
                    isSeeking = false
                    fadeHelper?.toggleVisibility()
                    return
                }

                // The seek path sends code 3 with the progress as a string and the room tag, while
                // togglePlayback sends 1 from its play branch and 2 from its pause branch.
                val request = GameApiImpl.get().controlPlay(RoomManager.getInstance().getRoom()?.id,
                        3,
                    (seekBar?.progress ?: 0).toString(),
                    RoomManager.getInstance().getRoomTag())

                // The reply only triggers a toast of its message, because the local player has
                // already been moved.
                request.subscribe({ response: BasicResponse<Any?>? -> handleSeekResponse(this@CinemaPlayerControls, response) }
                ) { obj: Throwable -> handleSeekError(obj) }

                // These run right after subscribing and do not wait for the server reply.
                fadeHelper?.setDisabled(false)
                isSeeking = false
                fadeHelper?.toggleVisibility()
            }
        })

        volumeBar = playerUiView?.findViewById(R.id.volumeBar)
        volumeBar?.setOnSeekBarChangeListener(object : VerticalSeekBar.OnSeekListener {
            override fun onStartDrag(verticalSeekBar: VerticalSeekBar?) {
                fadeHelper?.setDisabled(true)
            }

            override fun onStopDrag(verticalSeekBar: VerticalSeekBar?) {
                // The volume is saved only when the drag ends, while onDragProgress applies each
                // change to the player live.
                GeneralPreference.setCinemaVoice(verticalSeekBar?.progress ?: 0)
                fadeHelper?.setDisabled(false)
                fadeHelper?.toggleVisibility()
                volumeBar?.visibility = View.GONE
            }

            override fun onDragProgress(verticalSeekBar: VerticalSeekBar?, progress: Int) {
                // The volume is read from the bar's own progress, not from the progress argument.
                player?.setVolume(verticalSeekBar?.progress ?: 0)
            }
        })

        // Restores the saved volume to both the player and the bar, replacing the 50 set in init.
        player?.setVolume(GeneralPreference.getCinemaVoice())
        volumeBar?.setProgress(GeneralPreference.getCinemaVoice())

        fadeToggleButton = playerUiView?.findViewById(R.id.fadeToggleButton)
        currentTimeText = playerUiView?.findViewById(R.id.currentTimeText)
        durationText = playerUiView?.findViewById(R.id.durationText)
        statusText = playerUiView?.findViewById(R.id.statusText)

        bindClickListeners()
        // Runs last because it changes the visibility of the views bound above.
        layoutVolumeBar()
    }

    private fun bindClickListeners() {
        // Each click flips the volume bar between shown and gone.
        volumeButton?.setOnClickListener { v ->
            if (volumeBar != null && volumeBar?.getVisibility() == View.VISIBLE) {
                volumeBar?.setVisibility(View.GONE)
            } else {
                volumeBar?.setVisibility(View.VISIBLE)
            }
        }

        fadeToggleButton?.setOnClickListener { v ->
            fadeHelper?.toggleVisibility()
        }

        playPauseIcon?.setOnClickListener { v ->
            togglePlayback()
        }

        helpButton?.setOnClickListener { v ->
            EventBus.getInstance().post(RoomMessage.forType(140L))
        }

        switchButton?.setOnClickListener { v ->
            val isCinemaRoom = RoomManager.getInstance().getGameType() === NtVoiceRoomGameType.ROOM_CINEMA
            val cb = CinemaSwitchConfirm(isCinemaRoom, this)
            val confirmText: String?
            if (isCinemaRoom) {
                confirmText = context?.getString(R.string.exit_cinema_text)
            } else {
                confirmText = context?.getString(R.string.enter_cinema_text)
            }
            DialogHelper.showNoticeDialog(context as Activity,
                confirmText,
                "",
                context?.getString(R.string.confirm_label),
                context?.getString(R.string.cancel_label),
                cb)
        }

        syncButton?.setOnClickListener { v ->
            syncCinema(v)
        }
    }

    /**
     * On confirm it asks the server for the opposite of the cinema state captured when the dialog
     * opened, and cancel does nothing. The controls reference is used only for the toast context.
     */
    private class CinemaSwitchConfirm(
        private val isCinemaRoom: Boolean,
        private val controls: CinemaPlayerControls?
    ) : DialogHelper.ConfirmCancelCallback {
        override fun confirm() {
            val request = GameApiImpl.get().controlCinemaState(RoomManager.getInstance().getRoom().id, !isCinemaRoom)
            request.subscribe({ response: BasicResponse<Any?>? -> handleConfirmResponse(controls, response) }
            ) { obj: Throwable -> handleConfirmError(obj) }
        }

        override fun cancel() {
        }
    }

    /**
     * Only admins act here. Neither branch touches the player directly; play or pause happens in
     * the response handler once the server answers OK.
     */
    private fun togglePlayback() {
        if (!RoomState2.getInstance().getCinemaAdmin()) return

        if (isPlaying) {
            if (RoomManager.getInstance().getRoom() == null) return

            // The current bar progress in seconds goes along as the position, so other clients can
            // pause at the same point.
            val request = GameApiImpl.get().controlPlay(RoomManager.getInstance().getRoom()?.id,
                2,
                progressBar?.getProgress()?.toString(),
                RoomManager.getInstance().getRoomTag())

            request.subscribe({ response: BasicResponse<Any?>? ->
                handlePauseResponse(this@CinemaPlayerControls, response)
            }
            ) { obj: Throwable -> handlePauseError(obj) }
        } else {

            if (RoomManager.getInstance().getRoom() == null) return

            val request = GameApiImpl.get().controlPlay(RoomManager.getInstance().getRoom()?.id,
                1,
                progressBar?.getProgress()?.toString(),
                RoomManager.getInstance().getRoomTag())
            request.subscribe({ response: BasicResponse<Any?>? -> handlePlayResponse(this@CinemaPlayerControls, response) }
            ) { obj: Throwable -> handlePlayError(obj) }
        }
    }

    /**
     * The overlay is shown for playing, paused, cued, buffering and unstarted, left as it is on
     * ENDED, and hidden for any other state.
     */
    override fun onStateChange(youtubePlayer: YouTubePlayer, state: PlayerState) {
        CommonUtils.logDebug("YoutubeDebug", "State : " + state)
        updatePlayerState(state)
        if (state === PlayerState.PLAYING || state === PlayerState.PAUSED || state === PlayerState.VIDEO_CUED) {
            fadeToggleButton?.setBackground(null)
            overlayView?.setVisibility(View.VISIBLE)
        } else if (state === PlayerState.BUFFERING || state === PlayerState.UNSTARTED) {
            fadeToggleButton?.setBackground(null)
            overlayView?.setVisibility(View.VISIBLE)
        } else if (state === PlayerState.ENDED) {
            // the overlay keeps its current visibility when playback ends
        } else {
            overlayView?.setVisibility(View.GONE)
        }
    }

    /**
     * States other than PLAYING, PAUSED and ENDED leave isPlaying unchanged, but the icon is still
     * refreshed from it.
     */
    private fun updatePlayerState(state: PlayerState) {
        when (state) {
            PlayerState.PLAYING -> {
                isPlaying = true
                // While a video is playing or paused, the status text shows the room session id.
                statusText?.setText(RoomManager.getInstance().getSessionId())
                statusText?.requestFocus()
            }
            PlayerState.PAUSED -> {
                isPlaying = false
                statusText?.setText(RoomManager.getInstance().getSessionId())
                statusText?.requestFocus()
            }
            PlayerState.ENDED -> {
                isPlaying = false
                statusText?.setText("")
            }
            else -> {}
        }
        updatePlayIcon(isPlaying)
    }

    private fun updatePlayIcon(isPlaying: Boolean) {
        val icon = if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play
        playPauseIcon?.setImageResource(icon)
    }

    /**
     * The duration is cut to whole seconds, so 212.7 gives a max of 212 and a label formatted from
     * 212.
     */
    override fun onVideoDuration(youtubePlayer: YouTubePlayer, duration: Float) {
        durationText?.setText(TimeFormatter.formatHourTime(duration.toInt()))
        progressBar?.setMax(duration.toInt())
    }

    override fun onCurrentSecond(youtubePlayer: YouTubePlayer, second: Float) {
        // Skipped while the admin drags, so the thumb stays under the finger.
        if (isSeeking) return
        currentTimeText?.setText(TimeFormatter.formatHourTime(second.toInt()))
        progressBar?.setProgress(second.toInt())
    }

    override fun onReady(youtubePlayer: YouTubePlayer) {
        progressBar?.setVisibility(View.VISIBLE)
    }

    /**
     * Lets callers set position and length directly. Unlike onCurrentSecond, it is applied even
     * while isSeeking is set.
     */
    fun updateProgress(currentTime: Float, duration: Int) {
        currentTimeText?.setText(TimeFormatter.formatHourTime(currentTime.toInt()))
        durationText?.setText(TimeFormatter.formatHourTime(duration))
        progressBar?.setMax(duration)
        progressBar?.setProgress(currentTime.toInt())
    }

    fun layoutVolumeBar() {
        // The volume bar is 28 by 145 dp, pinned to the parent's end and placed 2 dp above the
        // anchor view.
        val params = RelativeLayout.LayoutParams(28.getDp(), 145.getDp())
        params.addRule(RelativeLayout.ALIGN_PARENT_END, 1)
        params.bottomMargin = 2.getDp()
        params.addRule(RelativeLayout.ABOVE, R.id.anchorAboveId)

        // playback controls are only usable when this flag is set
        val isCinemaAdmin = RoomState2.getInstance().getCinemaAdmin()
        // Switch and help are hidden in both branches. Admins get the play icon, a thumb, an
        // enabled bar and a 43 dp end margin. Others get no thumb, a disabled bar and a 20 dp
        // margin.
        if (isCinemaAdmin) {
            switchButton?.setVisibility(View.GONE)
            helpButton?.setVisibility(View.GONE)
            playPauseIcon?.setVisibility(View.VISIBLE)
            progressBar?.setThumb(context?.getDrawable(R.drawable.seek_thumb))
            params.setMarginEnd(43.getDp())
            progressBar?.setEnabled(true)
        } else {
            switchButton?.setVisibility(View.GONE)
            helpButton?.setVisibility(View.GONE)
            playPauseIcon?.setVisibility(View.GONE)
            progressBar?.setThumb(null)
            params.setMarginEnd(20.getDp())
            progressBar?.setEnabled(false)
        }

        volumeBar?.setLayoutParams(params)
    }

    /**
     * Records the loaded video id in RoomManager.
     */
    override fun onVideoId(youtubePlayer: YouTubePlayer, videoId: String) {
        super.onVideoId(youtubePlayer, videoId)
        RoomManager.getInstance().setUrl(videoId)
    }

    companion object {
        /**
         * Asks the server for the room's current cinema state and posts it on the EventBus,
         * without touching this player.
         */
        private fun syncCinema(view: View) {
            if (RoomManager.getInstance().getRoom() == null) return
            val request = GameApiImpl.get().syncCinemaPlay(RoomManager.getInstance().getRoom()?.id)
            request.subscribe({ response: BasicResponse<CinemaSyncInfo>? ->
                handleSyncResponse(response)
            }
            ) { error: Throwable ->
                handleError(error)
            }
        }

        private fun handleError(error: Throwable) {
            error.printStackTrace()
        }

        private fun handleSyncResponse(response: BasicResponse<CinemaSyncInfo>?) {
            // Null or failed replies are dropped silently. Missing fields default to status 0 and
            // 0f seconds.
            if (response == null || !response.isOk()) return
            val info = response.data
            EventBus.getInstance().post(RoomMessage.forHighlight(info?.status ?: 0,
                info?.info?.siteId,
                info?.currentSeconds?:0f))
        }

        private fun handlePlayError(obj: Throwable) {
            obj.printStackTrace()
        }

        /**
         * The server message is toasted whatever the status, so a refused request can still show
         * text, but play runs only on an OK reply.
         */
        private fun handlePlayResponse(o: CinemaPlayerControls, obj: BasicResponse<Any?>?) {
            if (!TextUtils.isEmpty(obj?.message)) {
                ToastUtils.showShort(o.context, obj?.message)
            }
            if (obj == null || !obj.isOk()) return

            o.player?.play()
        }

        private fun handlePauseError(obj: Throwable) {
            obj.printStackTrace()
        }

        /**
         * Mirrors handlePlayResponse but pauses the player.
         */
        private fun handlePauseResponse(o: CinemaPlayerControls, obj: BasicResponse<Any?>?) {
            if (!TextUtils.isEmpty(obj?.message)) {
                ToastUtils.showShort(o.context, obj?.message)
            }
            if (obj == null || !obj.isOk()) return

            o.player?.pause()
        }

        private fun handleConfirmError(obj: Throwable) {
            obj.printStackTrace()
        }

        /**
         * Only the message is shown, and the player and controls are left unchanged.
         */
        private fun handleConfirmResponse(o: CinemaPlayerControls?, obj: BasicResponse<Any?>?) {
            if (!TextUtils.isEmpty(obj?.message)) {
                ToastUtils.showShort(o?.context, obj?.message)
            }
        }

        private fun handleSeekError(obj: Throwable) {
            obj.printStackTrace()
        }

        private fun handleSeekResponse(o: CinemaPlayerControls, obj: BasicResponse<Any?>?) {
            if (!TextUtils.isEmpty(obj?.message)) {
                ToastUtils.showShort(o.context, obj?.message)
            }
        }
    }
}
