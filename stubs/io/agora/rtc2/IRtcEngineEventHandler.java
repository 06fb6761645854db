// Stand-in for the Agora RTC SDK (io.agora.rtc2), whose native engine does not load here: the members
// the app calls. It keeps the state it is given (channel, role, mutes, volumes, the mixing track) and
// moves no audio.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public static class RemoteAudioStats {
        public int uid;
        public int quality;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onLeaveChannel(RtcStats stats) {}

    public void onLocalAudioStateChanged(int state, int error) {}

    public void onConnectionStateChanged(int state, int reason) {}

    public void onClientRoleChanged(int oldRole, int newRole, ClientRoleOptions newRoleOptions) {}

    public void onClientRoleChangeFailed(int reason, int currentRole) {}

    public void onUserJoined(int uid, int elapsed) {}

    public void onUserOffline(int uid, int reason) {}

    public void onError(int err) {}

    public void onRemoteAudioStats(RemoteAudioStats stats) {}

    public void onUserInfoUpdated(int uid, UserInfo userInfo) {}

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}

    public void onAudioMixingStateChanged(int state, int reason) {}
}
