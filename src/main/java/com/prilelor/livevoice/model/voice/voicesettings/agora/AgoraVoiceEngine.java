/*
 * Wraps one Agora RtcEngine behind the EngineSettings operations the app calls. create builds the
 * engine once, with a live-broadcasting channel profile, the requested role, volume reports every
 * 500 ms and a fixed set of noise-suppression parameters, and sends the SDK log to the app's
 * external data folder. The forwarding methods call the engine only while mRtcEngine is non-null,
 * so calls made before create or after destroy do nothing, and the int-returning ones give 0.
 * muteLocalAudioStream checks shared room state before choosing the real mute value, and destroy
 * clears the field so a later create builds a fresh engine.
 */
package com.prilelor.livevoice.model.voice.voicesettings.agora;

import android.content.Context;
import android.os.Environment;

import com.prilelor.livevoice.model.voice.voicesettings.EngineSettings;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.ClickUtils;
import com.prilelor.livevoice.utils.LevelPermissions;
import com.prilelor.livevoice.utils.RoomState2;

import io.agora.rtc2.Constants;
import io.agora.rtc2.RtcEngine;

import java.io.File;

/**
 * Agora 配置类
 */
public class AgoraVoiceEngine extends EngineSettings {

    /**
     * The engine shared by every method; null until create succeeds and null again after destroy.
     */
    public RtcEngine mRtcEngine;


    @Override
    public void create(Context context, int role) {
        // Any failure during creation or configuration, including one from RtcEngine.create, is
        // rethrown as a RuntimeException that does not carry the original exception.
        try {
            // A repeated create on a live engine only applies the new role; the profile, volume
            // reporting, noise settings and log path keep their first values.
            if (mRtcEngine != null) {
                setRole(role);
                return;
            }
            // The event handler is given the application context, so the engine does not hold on
            // to the caller's activity.
            mRtcEngine = RtcEngine.create(context, AppConfig.AGORA_APP_ID,
                    new AgoraVoiceEngineHandler(context.getApplicationContext()));
            // The channel profile is set before the role because the broadcaster and audience
            // roles that setClientRole takes belong to the live-broadcasting profile.
            setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            setRole(role);
            enableAudioVolumeIndication();

            // Noise suppression is applied after the role and volume setup and before the log
            // path; each parameter is skipped if the engine is missing.
            denoise();

            // The log path is built from the package name: for com.example.app it becomes
            // <external storage>/Android/data/com.example.app/agoralog/agora-rtc.log.
            if (mRtcEngine != null)
                mRtcEngine.setLogFile(Environment.getExternalStorageDirectory()
                        + File.separator + "Android/data/"
                        + context.getPackageName()
                        + "/agoralog/agora-rtc.log");
        } catch (Exception e) {
            throw new RuntimeException("Need to init rtc engine");
        }
    }

    /**
     * 降噪处理
     */
    private void denoise() {
        // Each JSON string is handed unchanged to setParameters, in this order.
        setParams("{\"che.audio.ans.enable\":true}");//开启ans
        setParams("{\"che.audio.ains_mode\":2}");//模式
        setParams("{\"che.audio.nsng.lowerBound\":80}");
        setParams("{\"che.audio.nsng.lowerMask\":50}");
        setParams("{\"che.audio.nsng.statisticalbound\":5} ");
        setParams("{\"che.audio.nsng.finallowermask\":30}");
        setParams("{\"che.audio.nsng.enhfactorstastical\":200}");
    }


    /**
     * 高保真模式
     */
    private void highQualityVoice() {

        // 强制指定编码器
        setParams("{\"che.audio.specify.codec\":true}");

        //强制声音码率,128kb/s
        setParams("{\"che.audio.bitrate.force\":128000}");

        //采集音量
        setParams("{\"che.audio.input.volume\":128}");

        //使能双声道
        setParams("{\"che.audio.stereo.capture\":true}");

    }

    /**
     * Guards every raw parameter write, so noise settings sent without an engine are silently
     * dropped.
     */
    private void setParams(String key) {
        if (mRtcEngine != null)
            mRtcEngine.setParameters(key);
    }

    /**
     * The SDK reports speaker volumes every 500 ms with smoothing factor 3 and no voice-activity
     * flag; these reports arrive in the handler's onAudioVolumeIndication.
     */
    public void enableAudioVolumeIndication() {
        if (mRtcEngine != null)
            mRtcEngine.enableAudioVolumeIndication(500, 3, false);
    }

    /**
     * The field is cleared first, so the forwarding methods become no-ops right away.
     * RtcEngine.destroy then releases the SDK engine even if the field was already null.
     */
    @Override
    public void destroy() {
        if (mRtcEngine != null) {
            mRtcEngine = null;
        }

        RtcEngine.destroy();
    }

    @Override
    public void joinChannel(Context context, String token, String channelName, int uid, int role) {
        // 设置音频模式后加入频道
        if (mRtcEngine != null) {
            // The audio profile is set before joining so that it applies to this session; the
            // numeric arguments are passed as given.
            mRtcEngine.setAudioProfile(2, 3);
            mRtcEngine.joinChannel(token, channelName, "", uid);
        }
    }


    @Override
    public void leaveChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
    }

    @Override
    public void kick(String targetUserId, String label) {

    }

    @Override
    public void setChannelProfile(int profile) {
        if (mRtcEngine != null)
            mRtcEngine.setChannelProfile(profile);
    }

    @Override
    public void enableAudio() {
        if (mRtcEngine != null) {
            mRtcEngine.enableAudio();
        }
    }

    @Override
    public void disableAudio() {
        if (mRtcEngine != null) {
            mRtcEngine.disableAudio();
        }
    }

    @Override
    public int muteRemoteAudioStream(int uid, boolean mute) {
        if (mRtcEngine != null) {
            return mRtcEngine.muteRemoteAudioStream(uid, mute);
        }
        // 0 is returned when there is no engine.
        return 0;
    }

    @Override
    public void setRole(int role) {
        int agoraRole;
        // Any role other than ROLE_BROADCASTER, unknown values included, maps to the audience
        // role.
        if (role == EngineSettings.ROLE_BROADCASTER) {
            agoraRole = Constants.CLIENT_ROLE_BROADCASTER;
        } else {
            agoraRole = Constants.CLIENT_ROLE_AUDIENCE;
        }
        if (mRtcEngine != null) {
            // The SDK result is only logged, not returned to the caller.
            int result = mRtcEngine.setClientRole(agoraRole);
            ClickUtils.logTrace("SetRole Result : " + result);
        }
    }

    @Override
    public void muteAllRemoteAudioStreams(boolean muted) {
        if (mRtcEngine != null) {
            mRtcEngine.muteAllRemoteAudioStreams(muted);
        }
    }


    @Override
    public void muteLocalAudioStream(boolean muted) {
        if (mRtcEngine != null) {
            // In the ready state, local audio is always muted whatever the argument. Otherwise a
            // level-3 user with seatMuted off is always unmuted.
            if (RoomState2.getInstance().getReady()) {
                mRtcEngine.muteLocalAudioStream(true);
            } else {
                if (LevelPermissions.INSTANCE.canAccess(LevelPermissions.INSTANCE.getLevel3()) && !RoomState2.getInstance().getSeatMuted()) {
                    mRtcEngine.muteLocalAudioStream(false);
                } else {
                    mRtcEngine.muteLocalAudioStream(muted);
                }
            }
            // The recording volume follows the argument, not the mute actually applied. muted=true
            // gives 0 even when the level-3 branch unmuted the stream, and muted=false gives 100
            // even when the ready state forced a mute.
            int volume = muted ? 0 : 100;

            adjustRecordingSignalVolume(volume);
        }
    }

    @Override
    public void adjustPlaybackSignalVolume(int volume) {
        if (mRtcEngine != null) {
            ClickUtils.logTrace("Voice : " + volume);
            mRtcEngine.adjustPlaybackSignalVolume(volume);
        }

    }

    @Override
    public void adjustRecordingSignalVolume(int volume) {
        if (mRtcEngine != null) {
            mRtcEngine.adjustRecordingSignalVolume(volume);
        }
    }

    @Override
    public void playMusic(String musicUrl) {

        // The track plays once, is mixed into the published stream and starts from the beginning.
        // When the SDK reports it finished, the handler's onAudioMixingStateChanged starts the
        // next track.
        if (mRtcEngine != null)
            mRtcEngine.startAudioMixing(musicUrl, false, 1, 0);
    }

    @Override
    public void pauseMusic() {
        if (mRtcEngine != null) {
            mRtcEngine.pauseAudioMixing();
        }

    }

    @Override
    public void resumeMusic() {
        if (mRtcEngine != null) {
            mRtcEngine.resumeAudioMixing();
        }
    }

    @Override
    public void stopMusic() {
        if (mRtcEngine != null) {
            mRtcEngine.stopAudioMixing();
        }
    }

    @Override
    public void adjustAudioMixingVolume(int volume) {
        if (mRtcEngine != null) {
            mRtcEngine.adjustAudioMixingVolume(volume);
        }
    }

    @Override
    public void adjustAudioMixingPublishVolume(int volume) {
        if (mRtcEngine != null)
            mRtcEngine.adjustAudioMixingPublishVolume(volume);
    }

    @Override
    public void adjustAudioMixingPlayoutVolume(int playoutVolume) {
        if (mRtcEngine != null) {
            mRtcEngine.adjustAudioMixingPlayoutVolume(playoutVolume);
        }
    }

    @Override
    public void seekMusic(int seconds) {
        // The value is passed unchanged as the mixing position.
        if (mRtcEngine != null)
            mRtcEngine.setAudioMixingPosition(seconds);
    }

    @Override
    public int getMusicPosition() {
        if (mRtcEngine != null) {

            return mRtcEngine.getAudioMixingCurrentPosition();
        }
        return 0;
    }


    /**
     * Duration of the current mixing file as reported by the SDK, or 0 without an engine; this is
     * not part of EngineSettings.
     */
    public int getMusicTotalPosition() {
        if (mRtcEngine != null) {

            return mRtcEngine.getAudioMixingDuration();
        }
        return 0;
    }


    @Override
    public void setEnableSpeakerphone(boolean enabled) {
        if (mRtcEngine != null) {
            mRtcEngine.setEnableSpeakerphone(enabled);
        }
    }

    @Override
    public void setBlueToothEnable(int enable) {
        if (mRtcEngine != null) {

            // The integer is spliced into the JSON text: enable 1 gives
            // {"che.audio.force.bluetooth.a2dp":1}.
            mRtcEngine.setParameters("{\"che.audio.force.bluetooth.a2dp\":" + enable + "}");
        }
    }
}
