package com.prilelor.livevoice.model.voice

import android.content.Context
import com.prilelor.livevoice.model.bean.Song
import com.prilelor.livevoice.model.voice.voicesettings.EngineSettings
import com.prilelor.livevoice.utils.GeneralPreference

/**
 * The room's voice engine as the screens see it: it passes the calls on to the engine
 * implementation set with init (the Agora one), and keeps the mic and sound switches, the music
 * state and the selected song.
 */
class VoiceEngine private constructor() {
    enum class State { START, PAUSE, RESUME, STOP }

    // The switches travel as text: the web pages read and send "on", "off", "disabled".
    @JvmField val OFF = "off"
    @JvmField val ON = "on"
    @JvmField val ENABLED = "enabled"
    @JvmField val DISABLED = "disabled"

    var engine: EngineSettings? = null
        private set

    /** Mic switch: ON or OFF while the user may talk, DISABLED when the room forbids it. */
    var micStatus: String = OFF
        @JvmName("micStatus") get
        @JvmName("micStatus") set
    /** Sound switch of the room's speakers: ON or OFF. */
    var soundStatus: String = ON
        @JvmName("soundStatus") get
        @JvmName("soundStatus") set
    private var openMic = false
    /** The user silenced the music here, while others still hear it. */
    var isLocalSilence = false
    var canOnMic = true
    var selectedSong: Song? = null
    /** Songs that playNextMusic steps through: the user's music list (the one the music screen keeps). */
    val songs: List<Song> get() = GeneralPreference.getSongs().filterIsInstance<Song>()
    var state: State = State.STOP
        private set

    fun init(settings: EngineSettings) {
        engine = settings
    }

    fun getMicStatus(): String = micStatus

    fun setMicStatus(status: String) {
        micStatus = status
    }

    fun getSoundStatus(): String = soundStatus

    fun isOpenMic(): Boolean = openMic

    fun setOpenMic(open: Boolean) {
        openMic = open
    }

    /** Whether this build can voice a room of the provider the join names (-1: none named). */
    fun getSupportEngine(provider: Int): Boolean = provider == PROVIDER_AGORA

    /**
     * Starts the room's voice: the engine is made with the user's role and joins the room's channel
     * (its im channel) as uid with the room's token, and the room's RTM channel of the same name is
     * joined for the room messages (seats, chat). bcChannel is the room's broadcast channel.
     */
    fun starRoom(context: Context, role: Int, uid: Int, token: String, imChannel: String, bcChannel: String, provider: Int) {
        if (!getSupportEngine(provider)) return
        create(context, role)
        joinChannel(context, token, imChannel, uid, role)
        com.prilelor.livevoice.model.rtm.RtmManager.get().joinRoomChannel(imChannel)
    }

    fun create(context: Context, role: Int) = engine?.create(context, role)

    fun joinChannel(context: Context, token: String, channelName: String, uid: Int, role: Int) =
        engine?.joinChannel(context, token, channelName, uid, role)

    fun leaveChannel() {
        stopMusic()
        engine?.leaveChannel()
    }

    fun setRole(role: Int) = engine?.setRole(role)

    fun enableAudio() = engine?.enableAudio()

    fun disableAudio() = engine?.disableAudio()

    fun muteLocalAudioStream(muted: Boolean) = engine?.muteLocalAudioStream(muted)

    fun muteRemoteAudioStream(uid: Int, mute: Boolean): Int = engine?.muteRemoteAudioStream(uid, mute) ?: 0

    fun muteAllRemoteAudioStreams(muted: Boolean) = engine?.muteAllRemoteAudioStreams(muted)

    fun playMusic(url: String) {
        engine?.playMusic(url)
        state = State.START
    }

    fun pauseMusic() {
        if (!isPlayMusic()) return
        engine?.pauseMusic()
        state = State.PAUSE
    }

    fun resumeMusic() {
        if (state != State.PAUSE) return
        engine?.resumeMusic()
        state = State.RESUME
    }

    fun stopMusic() {
        if (state == State.STOP) return
        engine?.stopMusic()
        state = State.STOP
    }

    fun isPlayMusic() = state == State.START || state == State.RESUME

    /** Plays the song after the selected one in songs, from the first after the last. */
    fun playNextMusic(context: Context) {
        if (songs.isEmpty()) {
            stopMusic()
            return
        }
        val index = songs.indexOfFirst { it.fileUrl == selectedSong?.fileUrl }
        val next = songs[(index + 1) % songs.size]
        selectedSong = next
        playMusic(next.fileUrl)
    }

    fun seekMusic(position: Int) = engine?.seekMusic(position)

    fun getMusicPosition(): Int = engine?.musicPosition ?: 0

    fun getMusicTotalPosition(): Int = engine?.musicTotalPosition ?: 0

    /** A negative volume silences the music here only; the room still hears it. */
    fun setMusicVolume(volume: Int) {
        if (volume < 0) {
            engine?.adjustAudioMixingPlayoutVolume(0)
        } else {
            engine?.adjustAudioMixingVolume(volume)
        }
    }

    fun adjustAudioMixingPublishVolume(volume: Int) = engine?.adjustAudioMixingPublishVolume(volume)

    fun adjustAudioMixingPlayoutVolume(volume: Int) = engine?.adjustAudioMixingPlayoutVolume(volume)

    companion object {
        /** The provider number of the Agora engine, the one engine here (the join's default). */
        const val PROVIDER_AGORA = 0

        private val instance by lazy { VoiceEngine() }

        @JvmStatic
        fun get(): VoiceEngine = instance
    }
}
