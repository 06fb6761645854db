/*
 * Receives Agora engine callbacks and turns some of them into app actions, while the rest only
 * log. After a rejoin it sends a heartbeat and asks the server for the user's room state, then
 * leaves the room channels or demotes the user to audience depending on the reply. Local audio
 * state changes and connection changes are sent as JSON usage reports. Volume reports become
 * Speaker lists posted on the EventBus, and a finished music track starts the next one through
 * VoiceEngine.
 */
package com.prilelor.livevoice.model.voice.voicesettings.agora;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomApiImpl;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomState;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.voice.Speaker;
import com.prilelor.livevoice.model.voice.VoiceEngine;
import com.prilelor.livevoice.model.voice.voicesettings.EngineSettings;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.ClickUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomManager;
import com.prilelor.livevoice.utils.RoomState2;

import io.agora.rtc2.ClientRoleOptions;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.model.RoomMessage;

import events.EventBus;

/**
 * Agora 事件监听类
 */
public class AgoraVoiceEngineHandler extends IRtcEngineEventHandler {

    /**
     * Application context, stored so that callbacks can start the next track without holding an
     * activity.
     */
    private Context mContext;

    public AgoraVoiceEngineHandler(Context contextParam) {
        mContext = contextParam.getApplicationContext();
    }

    /**
     * 当 App 尝试加入房间的结果回调。
     *
     * @param roomName 房间名。
     * @param uid      用户id
     * @param elapsed  从 joinChannel 开始到发生此事件过去的时间（毫秒）。
     */
    @Override
    public void onJoinChannelSuccess(String roomName, int uid, int elapsed) {
        super.onJoinChannelSuccess(roomName, uid, elapsed);
        ClickUtils.logTrace("进入频道成功 : " + uid);
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        super.onLeaveChannel(stats);


    }


    @Override
    public void onRejoinChannelSuccess(String roomName, int uid, int elapsed) {
        super.onRejoinChannelSuccess(roomName, uid, elapsed);
        ClickUtils.logTrace("重新加入声音频道成功");
        RoomCommandHelper.sendHeartbeat();
        // A reply with no data means the server has no room for this user, so the room channels
        // are left and a RoomMessage with code 12 is posted. A null reply does nothing.
        RoomApiImpl.get().getUserRoomState().subscribe((response) -> {
            if (response != null && response.data == null) {
                RoomCommandHelper.leaveRoomChannels();
                EventBus.getDefault().post(RoomMessage.ofCode(12L));
                return;
            }
            if (response != null && response.data != null) {
                RoomState roomState = response.data;
                // Position 0 demotes the user to audience and clears the on-mic flag; any other
                // position keeps the current role.
                if (roomState.getPosition() == 0) {
                    VoiceEngine.Companion.get().setRole(EngineSettings.ROLE_AUDIENCE);
                    RoomState2.getInstance().setOnMic(false);
                }
                ClickUtils.logTrace("重新加入频道成功 : " + roomState.getId());
            }
        }, (e) -> {
            // On a request error the trace is printed, and role and room state stay unchanged.
            e.printStackTrace();
        });

    }

    /**
     * 本地音频状态变化回调，上报状态与错误码
     *
     * @param state 本地音频状态
     * @param error 本地音频错误码
     */

    @Override
    public void onLocalAudioStateChanged(int state, int error) {
        super.onLocalAudioStateChanged(state, error);
        ClickUtils.logTrace("错误 ："+error);
        try {
            String hapiId = RoomState2.getInstance().getRoomId();
            // Reports are sent only while a room id is set; a null or empty id skips reporting.
            if (TextUtils.isEmpty(hapiId)) return;
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("hapiId", hapiId);
            paramMap.put("State", "" + state);
            paramMap.put("ErrorCode", "" + error);
            // errorDesc gives text for codes 0–5 and 8; every other code gets the fallback text.
            paramMap.put("ErrorDesc", errorDesc(error));
            UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "RtcError", new Gson().toJson(paramMap));
        } catch (Exception e) {
            // Exceptions from building or sending the report are printed here and never reach the
            // SDK callback thread.
            e.printStackTrace();
        }

    }


    @Override
    public void onConnectionStateChanged(int state, int errorCode) {
        super.onConnectionStateChanged(state, errorCode);
        ClickUtils.logTrace("网络变更, State : " + state + " Reason : " + errorCode);
        ClickUtils.logDebug("ReasonDebug", "Reason : " + errorCode);
        // Reason is stored as a string. RoomId is added only while RoomManager holds a room, so
        // the payload may have just Reason and FunId.
        Map<String, Object> map = new HashMap<>();
        map.put("Reason", "" + errorCode);
        map.put("FunId", GeneralPreference.getFunId());
        if (RoomManager.getInstance().getRoom() != null)
            map.put("RoomId", RoomManager.getInstance().getRoom().getId());
        UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_rtc_connect_change_result", new Gson().toJson(map));
    }


    @Override
    public void onClientRoleChanged(int oldRole, int newRole, ClientRoleOptions newRoleOptions) {
        super.onClientRoleChanged(oldRole, newRole, newRoleOptions);
        ClickUtils.logTrace("频道角色变化 : " + oldRole + "  新角色 ：" + newRole);
    }

    @Override
    public void onClientRoleChangeFailed(int reason, int currentRole) {
        super.onClientRoleChangeFailed(reason, currentRole);
        ClickUtils.logTrace("角色切换失败 reason : " + reason + "  当前角色 ：" + currentRole);
    }


    @Override
    public void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
        ClickUtils.logTrace("新主播加入（Agora 建议连麦主播不超过 17 人）, 主播ID : " + uid + "   elasped : " + elapsed);


    }

    @Override
    public void onUserOffline(int uid, int reason) {
        super.onUserOffline(uid, reason);
        ClickUtils.logTrace("主播退出, 主播Id : " + uid + "   退出理由 ： " + reason);
    }


    @Override
    public void onError(int err) {
        super.onError(err);

    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        super.onRemoteAudioStats(stats);
    }


    @Override
    public void onUserInfoUpdated(int uid, UserInfo userInfo) {
        super.onUserInfoUpdated(uid, userInfo);
        ClickUtils.logTrace("onUserInfoUpdated : " + uid + " User Info : " + userInfo.uid + "    " + userInfo.userAccount);
    }

    private static long lastUpdateTime;
    private static final int MIN_DELAY_TIME = 3000;//3s

    @Override
    public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, int totalVolume) {
        super.onAudioVolumeIndication(speakers, totalVolume);
        // In the ready state every volume report is dropped, matching the forced local mute in
        // muteLocalAudioStream.
        if (RoomState2.getInstance().getReady()) {
            return;
        }
        List<Speaker> speakerList = new ArrayList<>();
        for (AudioVolumeInfo info : speakers) {
            // Only volumes strictly above 10 count. For volumes 5, 10 and 42, a single Speaker
            // with volume 42 is built.
            if (info.volume > 10) {
                Speaker speaker = new Speaker();
                speaker.setSpeakerId(info.uid);
                speaker.setSpeakerVoice(info.volume);
                speakerList.add(speaker);
            }
        }
        // An all-quiet report posts nothing, so listeners get no event instead of an empty list.
        if (speakerList.size() > 0) {
           EventBus.getDefault().post(RoomMessage.ofSpeakers(speakerList));
        }
    }

    @Override
    public void onAudioMixingStateChanged(int state, int errorCode) {
        super.onAudioMixingStateChanged(state, errorCode);
        ClickUtils.logTrace("AudioMixingStateChanged State : " + state + "  Reason : " + errorCode);
        // The state and reason codes are compared as given. The next track starts before
        // RoomMessage code 3 with flag false is posted.
        if (state == 713 && errorCode == 723 && mContext != null) {
            ClickUtils.logTrace("音乐播放完成，准备播放下一首");
            VoiceEngine.Companion.get().playNextMusic(mContext);

            EventBus.getDefault().post(RoomMessage.ofCodeAndFlag(3L, false));
        }
    }

    /**
     * Maps local audio error codes to the description text stored in the RtcError report.
     */
    private String errorDesc(int error) {
        switch (error) {
            case 0:
                return "Local audio status is normal";
            case 1:
                return "The cause of the local audio error is unclear. It is recommended to prompt the user to try rejoining the channel";
            case 2:
                return "No permission to start the local audio capture device. Please prompt the user to grant permission";
            case 3:
                return "The local audio capture device is already in use. Please prompt the user to check if the microphone is being used by other applications. The local audio capture will automatically resume after the microphone is free for about 5 seconds, and you can also try rejoining the channel after the microphone is free";
            case 4:
                return "Local audio capture failed";
            case 5:
                return "Local audio encoding failed";
            case 8:
                return "Local audio capture was interrupted by a system call or alarm clock. To resume local audio capture, please ask the user to stop the call or alarm clock";
            default:
                return "未知错误";
        }
    }

}
