// Stand-in for the Agora RTC SDK (io.agora.rtc2), whose native engine does not load here: the members
// the app calls. It keeps the state it is given (channel, role, mutes, volumes, the mixing track) and
// moves no audio.
package io.agora.rtc2;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class RtcEngine {
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    public String channel;
    public int uid;
    public int role = Constants.CLIENT_ROLE_AUDIENCE;
    public int channelProfile;
    public boolean audioEnabled = true;
    public boolean localMuted;
    public boolean allRemoteMuted;
    public boolean speakerphone;
    public final Set<Integer> mutedRemotes = new HashSet<>();
    public int playbackVolume = 100;
    public int recordingVolume = 100;
    public int mixingVolume = 100;
    public int mixingPublishVolume = 100;
    public int mixingPlayoutVolume = 100;
    public String mixingFile;
    public int mixingState = Constants.AUDIO_MIXING_STATE_STOPPED;
    public int mixingPosition;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public int setLogFile(String filePath) { return 0; }

    public int setParameters(String parameters) { return 0; }

    public int setChannelProfile(int profile) { channelProfile = profile; return 0; }

    public int setAudioProfile(int profile, int scenario) { return 0; }

    public int setClientRole(int role) {
        int old = this.role;
        this.role = role;
        if (channel != null && handler != null && old != role) handler.onClientRoleChanged(old, role, new ClientRoleOptions());
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) { return 0; }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channelName == null || channelName.isEmpty()) return -2;
        channel = channelName;
        this.uid = uid;
        // This is called inside joinChannel on the caller's thread, unlike the SDK, which reports
        // joining later on its own callback thread.
        if (handler != null) handler.onJoinChannelSuccess(channelName, uid, 0);
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        channel = null;
        if (handler != null) handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        return 0;
    }

    public int enableAudio() { audioEnabled = true; return 0; }

    public int disableAudio() { audioEnabled = false; return 0; }

    public int muteRemoteAudioStream(int uid, boolean mute) {
        if (mute) mutedRemotes.add(uid); else mutedRemotes.remove(uid);
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) { allRemoteMuted = muted; return 0; }

    public int muteLocalAudioStream(boolean muted) { localMuted = muted; return 0; }

    public int adjustPlaybackSignalVolume(int volume) { playbackVolume = volume; return 0; }

    public int adjustRecordingSignalVolume(int volume) { recordingVolume = volume; return 0; }

    public int startAudioMixing(String filePath, boolean loopback, int cycle, int startPos) {
        mixingFile = filePath;
        mixingPosition = startPos;
        // Only the field changes and no onAudioMixingStateChanged is sent, unlike the SDK, which
        // reports each mixing state change.
        mixingState = Constants.AUDIO_MIXING_STATE_PLAYING;
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixingFile != null) mixingState = Constants.AUDIO_MIXING_STATE_PAUSED;
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixingFile != null) mixingState = Constants.AUDIO_MIXING_STATE_PLAYING;
        return 0;
    }

    public int stopAudioMixing() {
        mixingFile = null;
        mixingPosition = 0;
        mixingState = Constants.AUDIO_MIXING_STATE_STOPPED;
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) { mixingVolume = volume; return 0; }

    public int adjustAudioMixingPublishVolume(int volume) { mixingPublishVolume = volume; return 0; }

    public int adjustAudioMixingPlayoutVolume(int volume) { mixingPlayoutVolume = volume; return 0; }

    public int setAudioMixingPosition(int pos) { mixingPosition = pos; return 0; }

    /**
     * The position stays where it was set because nothing plays, whereas in the SDK it advances
     * while the track plays.
     */
    public int getAudioMixingCurrentPosition() { return mixingFile == null ? 0 : mixingPosition; }

    /** No audio is decoded here, so a track's length is unknown (0). */
    public int getAudioMixingDuration() { return 0; }

    public int setEnableSpeakerphone(boolean enabled) { speakerphone = enabled; return 0; }
}
