/*
 * Abstract contract for a voice engine implementation. VoiceEngine holds one after init and
 * forwards its room, mute, volume and music calls to it. Subclasses must supply every method
 * except getMusicTotalPosition, which has a default.
 */
package com.prilelor.livevoice.model.voice.voicesettings;

import android.content.Context;

/** What a voice engine implementation does for the room: channel, role, mutes, volumes and music. */
public abstract class EngineSettings {
    /**
     * Role numbers passed to create, joinChannel and setRole; VoiceEngine.starRoom hands the
     * user's role straight through to create and joinChannel.
     */
    public static final int ROLE_BROADCASTER = 1;
    public static final int ROLE_AUDIENCE = 2;

    public abstract void create(Context context, int role);

    public abstract void destroy();

    public abstract void joinChannel(Context context, String token, String channelName, int uid, int role);

    public abstract void leaveChannel();

    public abstract void kick(String targetUserId, String label);

    public abstract void setChannelProfile(int profile);

    public abstract void enableAudio();

    public abstract void disableAudio();

    /**
     * The only mute call that returns a value; VoiceEngine returns 0 in its place when no engine
     * is set.
     */
    public abstract int muteRemoteAudioStream(int uid, boolean mute);

    public abstract void setRole(int role);

    public abstract void muteAllRemoteAudioStreams(boolean muted);

    public abstract void muteLocalAudioStream(boolean muted);

    public abstract void adjustPlaybackSignalVolume(int volume);

    public abstract void adjustRecordingSignalVolume(int volume);

    public abstract void playMusic(String musicUrl);

    public abstract void pauseMusic();

    public abstract void resumeMusic();

    public abstract void stopMusic();

    public abstract void adjustAudioMixingVolume(int volume);

    public abstract void adjustAudioMixingPublishVolume(int volume);

    public abstract void adjustAudioMixingPlayoutVolume(int playoutVolume);

    public abstract void seekMusic(int seconds);

    public abstract int getMusicPosition();

    /** Length of the playing track; 0 when the engine cannot tell. */
    public int getMusicTotalPosition() {
        // Left non-abstract so subclasses may skip it; VoiceEngine.getMusicTotalPosition reports
        // this value, or 0 with no engine.
        return 0;
    }

    public abstract void setEnableSpeakerphone(boolean enabled);

    public abstract void setBlueToothEnable(int enable);
}
