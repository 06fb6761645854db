/*
 * Base activity for a voice room screen. It logs into the real-time messaging service, asks the
 * server to join the room named in the launch intent, and turns each incoming server command or
 * channel message into a call on one of its abstract hooks, which a subclass implements to drive
 * the screen. onCreate fills the shared RoomState2 session from intent extras or saved
 * preferences. handleEnterIntent then either starts the RTM login or, in debug builds, goes
 * straight to registering listeners and joining. The listener fields are registered together once
 * login completes and removed together in finish and onDestroy; each one filters by type in
 * getSupportType and mostly parses the payload with RoomCommandHelper before posting a hook to the
 * UI thread. mEnterRoomStates records how far entry got, and finish reports it unless the join
 * reply arrived.
 */
package com.prilelor.livevoice.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.rtm.RtmManager;
import com.prilelor.livevoice.model.voice.voicesettings.agora.AgoraVoiceEngine;
import com.prilelor.livevoice.model.voice.VoiceEngine;
import com.prilelor.livevoice.model.rtm.clientmessage.MessageClient;
import com.prilelor.livevoice.model.rtm.listener.ChannelListener;
import com.prilelor.livevoice.model.rtm.listener.ClientListener;
import com.prilelor.livevoice.model.rtm.listener.GameChannelListener;
import com.prilelor.livevoice.model.rtm.listener.GlobalChannelListener;
import com.prilelor.livevoice.model.rtm.rtmbase.RtmInfoApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.BcGiftTabUpdate;
import com.prilelor.livevoice.net.message.BcImageTextChat;
import com.prilelor.livevoice.net.message.BcLuckyBox;
import com.prilelor.livevoice.net.message.BcLuckyGiftScreenNotice;
import com.prilelor.livevoice.net.message.BcMessage;
import com.prilelor.livevoice.net.message.BcMessageType;
import com.prilelor.livevoice.net.message.BcRelationTextChat;
import com.prilelor.livevoice.net.message.BcRoomBannerRefresh;
import com.prilelor.livevoice.net.message.BcTreasureMessage;
import com.prilelor.livevoice.net.message.GmMessage;
import com.prilelor.livevoice.net.message.GmMessageType;
import com.prilelor.livevoice.net.message.NtAppAction;
import com.prilelor.livevoice.net.message.NtApplyTakeLockPositionRequest;
import com.prilelor.livevoice.net.message.NtAttention;
import com.prilelor.livevoice.net.message.NtBottomRechargeDialogParams;
import com.prilelor.livevoice.net.message.NtCheckRoomTypeResponse;
import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtConfig;
import com.prilelor.livevoice.net.message.NtDialog;
import com.prilelor.livevoice.net.message.NtEntranceUpdate;
import com.prilelor.livevoice.net.message.NtErrorCode;
import com.prilelor.livevoice.net.message.NtErrorInfo;
import com.prilelor.livevoice.net.message.NtExtCasualGameQuitResponse;
import com.prilelor.livevoice.net.message.NtExtCasualGameStateResponse;
import com.prilelor.livevoice.net.message.NtExtGameInfoResponse;
import com.prilelor.livevoice.net.message.NtExtGameResponse;
import com.prilelor.livevoice.net.message.NtFollowUserTips;
import com.prilelor.livevoice.net.message.NtGameBackgroundResponse;
import com.prilelor.livevoice.net.message.NtGameBetResponse;
import com.prilelor.livevoice.net.message.NtGameJoinResponse;
import com.prilelor.livevoice.net.message.NtGameResult;
import com.prilelor.livevoice.net.message.NtGetRoomContributorListRequest;
import com.prilelor.livevoice.net.message.NtGetRoomContributorListResponse;
import com.prilelor.livevoice.net.message.NtGetRoomGiftLogResponse;
import com.prilelor.livevoice.net.message.NtGetUserPropActionResponse;
import com.prilelor.livevoice.net.message.NtGetVoiceGroupMemberListResponse;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.net.message.NtGiftGiveResponse;
import com.prilelor.livevoice.net.message.NtGroupInviteRequest;
import com.prilelor.livevoice.net.message.NtGroupMemberRemoveNotify;
import com.prilelor.livevoice.net.message.NtGuideEnterRoomNotice;
import com.prilelor.livevoice.net.message.NtGuideTakenPositionNotice;
import com.prilelor.livevoice.net.message.NtInviteToPositionReply;
import com.prilelor.livevoice.net.message.NtInviteToPositionRequest;
import com.prilelor.livevoice.net.message.NtLuckyBox;
import com.prilelor.livevoice.net.message.NtLuckyGiftReward;
import com.prilelor.livevoice.net.message.NtNewNotice;
import com.prilelor.livevoice.net.message.NtNoticeData;
import com.prilelor.livevoice.net.message.NtProductUpdateMessage;
import com.prilelor.livevoice.net.message.NtReplyTakeLockPositionReply;
import com.prilelor.livevoice.net.message.NtRoomBanner;
import com.prilelor.livevoice.net.message.NtRoomBonus;
import com.prilelor.livevoice.net.message.NtRoomConfig;
import com.prilelor.livevoice.net.message.NtRoomTaskResponse;
import com.prilelor.livevoice.net.message.NtSetRoomAdminResponse;
import com.prilelor.livevoice.net.message.NtSpecialAttentionInvite;
import com.prilelor.livevoice.net.message.NtSpecialAttentionNewUser;
import com.prilelor.livevoice.net.message.NtSpecialAttentionUser;
import com.prilelor.livevoice.net.message.NtString;
import com.prilelor.livevoice.net.message.NtTrackerChat;
import com.prilelor.livevoice.net.message.NtTreasuresResponse;
import com.prilelor.livevoice.net.message.NtTreasuresStatusResponse;
import com.prilelor.livevoice.net.message.NtUpdateSvipUserMessage;
import com.prilelor.livevoice.net.message.NtUpdateVipUserMessage;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtUserAssetChanged;
import com.prilelor.livevoice.net.message.NtUserFrameAdminChat;
import com.prilelor.livevoice.net.message.NtUserFrameBottomTips;
import com.prilelor.livevoice.net.message.NtUserFrameWindows;
import com.prilelor.livevoice.net.message.NtVoiceGroupInfo;
import com.prilelor.livevoice.net.message.NtVoiceGroupJoinResponse;
import com.prilelor.livevoice.net.message.NtVoiceRoom;
import com.prilelor.livevoice.net.message.NtVoiceRoomAlert;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterNotice;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterUpdateResponse;
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinBusinessResponse;
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinResponse;
import com.prilelor.livevoice.net.message.NtVoiceRoomToGameResponse;
import com.prilelor.livevoice.net.message.NtVoiceRoomType;
import com.prilelor.livevoice.net.message.NtVoiceRoomUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomUserList;
import com.prilelor.livevoice.net.message.NtVoiceRoomUserNotice;
import com.prilelor.livevoice.net.message.RmChatMessage;
import com.prilelor.livevoice.net.message.RmChatModeUpdateSuccessChat;
import com.prilelor.livevoice.net.message.RmCleanChatMessage;
import com.prilelor.livevoice.net.message.RmGameBackgroundResponse;
import com.prilelor.livevoice.net.message.RmGiftMessage;
import com.prilelor.livevoice.net.message.RmGroupUpdate;
import com.prilelor.livevoice.net.message.RmImageMessage;
import com.prilelor.livevoice.net.message.RmImageTextChat;
import com.prilelor.livevoice.net.message.RmLuckyBoxChat;
import com.prilelor.livevoice.net.message.RmLuckyGiftScreenNotice;
import com.prilelor.livevoice.net.message.RmLuckyNumber;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.net.message.RmMicEmojiMessage;
import com.prilelor.livevoice.net.message.RmMicModeUpdateSuccessChat;
import com.prilelor.livevoice.net.message.RmNotice;
import com.prilelor.livevoice.net.message.RmPkScoreUpdate;
import com.prilelor.livevoice.net.message.RmPositionUpdate;
import com.prilelor.livevoice.net.message.RmRedEnvelopeWar;
import com.prilelor.livevoice.net.message.RmRedPacketInfo;
import com.prilelor.livevoice.net.message.RmRedPacketReceiveSuccessThankChat;
import com.prilelor.livevoice.net.message.RmRedPacketSendSuccessChat;
import com.prilelor.livevoice.net.message.RmRelationTextChat;
import com.prilelor.livevoice.net.message.RmRoomBannerRefresh;
import com.prilelor.livevoice.net.message.RmRoomCinemaFilmState;
import com.prilelor.livevoice.net.message.RmRoomGiftRankMessage;
import com.prilelor.livevoice.net.message.RmRoomInfoUpdate;
import com.prilelor.livevoice.net.message.RmGarsaVelApplyNotice;
import com.prilelor.livevoice.net.message.RmRoomModeChange;
import com.prilelor.livevoice.net.message.RmRoomModeNotice;
import com.prilelor.livevoice.net.message.RmRoomPkStateInfo;
import com.prilelor.livevoice.net.message.RmRoomRideUpdate;
import com.prilelor.livevoice.net.message.RmRoomTopContributorUpdate;
import com.prilelor.livevoice.net.message.RmRoomUserUpdate;
import com.prilelor.livevoice.net.message.RmString;
import com.prilelor.livevoice.net.message.RmSystemMessage;
import com.prilelor.livevoice.net.message.RmTrackerChat;
import com.prilelor.livevoice.net.message.RmTreasureExprUpdate;
import com.prilelor.livevoice.net.message.RmTreasureReward;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.fragment.LiveSquareFragment;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.VoiceRoomState;
import com.prilelor.rtm.model.FunErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.resources2.ResourceIds3;

import app.event.model.RoomMessage;

import action.ActionRouter;

/**
 * Subclasses implement the abstract hooks declared near the end. Apart from rtmLoginSuccess, which
 * runs inside the login callback or during onCreate, every hook is reached through runOnUiThread
 * from one of the listener fields, so implementations can touch views directly.
 */
public abstract class BaseLiveVoiceRoomActivity extends BaseActivity {
    public static final int CHOOSE_PICK_REQUEST_CODE = 1;
    private static final int MIN_DELAY_TIME = 5000;
    /**
     * Back-off step for login retries: nextRetryDelay multiplies it by the number of retries
     * already made, capped at five steps, so the longest wait is 5 × 2000 = 10000 ms.
     */
    private static final long STATIC_DELAY_TIME = 2000L;
    /**
     * Keys for the launch intent's extras, read in onCreate, handleEnterIntent and the login
     * callbacks. ROOM carries the room id to join; an empty value or "-1" means there is no room
     * to join.
     */
    public static final String FROM = "from";
    public static final String ROOM = "room";
    public static final String UID = "uid";
    public static final String USER_NAME = "user_name";
    public static final String PUSH_ID = "pushId";
    public static final String TOKEN = "token";
    public static final String FUN_ID = "fun_id";
    public static final String GAME_ID = "game_id";
    public static final String GAME_PASSWORD = "gamePassword";
    public static final boolean DEBUG = false;
    /**
     * Time in ms of the latest canEnter call. Because it is static, it is shared by all instances
     * of this activity, so the re-join throttle survives one room screen replacing another.
     */
    private static long lastEnter;
    /**
     * Set to this in onCreate; the CASUAL_GAME_QUIT branch uses it as the context for its toast.
     */
    public Activity mActivity;
    /**
     * Session id taken from the PUSH_ID extra in onCreate, null when that extra is absent. The
     * heartbeat listener passes it again when it re-joins the room after the server says the user
     * is not in it.
     */
    public String mPushId = "";
    /**
     * Progress of room entry, kept for reporting: onCreate, then RtmLogin, then JoinRoom or
     * NoRoomId, then Success once a JOIN_ROOM reply is parsed. finish reports any value other than
     * Success as an unfinished entry.
     */
    private String mEnterRoomStates = "onCreate";
    /**
     * Written by the mic listener just before each changeMicState call: true on a MUTE_SELF notice
     * and false on DISMISS_MUTE_SELF. The subclass reads it to learn the new state.
     */
    public boolean mMicOpen = false;
    /**
     * Callback for the RTM info request made in startRtmLogin. Both outcomes end in the same entry
     * steps (register listeners, join or report, rtmLoginSuccess). The one exception is a failure
     * with any code other than 8, which schedules another attempt instead.
     */
    private RtmInfoApiImpl.OnRtmLoginListener mRtmListener = new RtmInfoApiImpl.OnRtmLoginListener() {
        // Repeats the login with the intent captured when the failure arrived, so a retry uses the
        // same launch extras.
        private void retryRtmLogin(Intent intent) {
            startRtmLogin(BaseLiveVoiceRoomActivity.this, intent);
        }

        @Override
        public void onFailed(FunErrorInfo info) {
            CommonUtils.logTrace("Login failed : " + info.toString());
            Handler mRtmHandler = BaseLiveVoiceRoomActivity.this.mRtmHandler;
            mRtmHandler.removeCallbacks(null);

            // Only error code 8 continues into room entry below. Every other code returns after
            // queueing a retry, so repeated failures keep retrying for as long as the activity is
            // not finishing.
            if (info.getErrorCode() != 8) {
                final Intent intent = BaseLiveVoiceRoomActivity.this.getIntent();
                mRtmHandler = BaseLiveVoiceRoomActivity.this.mRtmHandler;
                Runnable runnable = () -> this.retryRtmLogin(intent);
                // The delay comes from nextRetryDelay: the first retry is queued with 0 ms, the
                // next ones with 2000, 4000, 6000 and 8000 ms, and every one after that with 10000
                // ms.
                mRtmHandler.postDelayed(runnable, nextRetryDelay());
                return;
            }

            // Resets the back-off, so a later failure starts again from a 0 ms retry.
            delayCount = 0;
            // Listeners go in before the join request, so the JOIN_ROOM reply and the commands
            // that follow it have a receiver.
            registerListener();
            CommonUtils.logTrace("Login Success");
            Intent intent = BaseLiveVoiceRoomActivity.this.getIntent();
            if (intent != null) {
                String roomId = intent.getStringExtra(ROOM);
                String from = intent.getStringExtra(FROM);
                String sessionId = intent.getStringExtra(PUSH_ID);
                CommonUtils.logTrace("Room Name : " + roomId);
                // A room id of "-1" is handled like a missing one. Example: a ROOM extra of "-1"
                // leads to the NoRoomId branch and the usage report.
                if (!TextUtils.isEmpty(roomId) && !roomId.equals("-1")) {
                    mEnterRoomStates = "JoinRoom";
                    RoomCommandHelper.joinRoom(roomId, from, sessionId);
                } else {
                    mEnterRoomStates = "NoRoomId";

                    // Reports the room-less launch to the usage API under Recommend_Push, with a
                    // missing session id sent as empty text and a missing room id as
                    // "EmptyRoomId". A failure while reporting is only printed and does not stop
                    // entry.
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "LiveVoiceRoomActivity");
                        String str = "";
                        map.put("sessionId", TextUtils.isEmpty(sessionId) ? str : sessionId);
                        map.put("roomId", TextUtils.isEmpty(roomId) ? "EmptyRoomId" : roomId);
                        UsageApiImpl.get().report(BaseLiveVoiceRoomActivity.this, "Recommend_Push", new Gson().toJson(map));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs whether or not a join was requested, so the subclass sees both a pending
                // join and a room-less entry here.
                rtmLoginSuccess();
            }
        }

        @Override
        public void onSuccess() {
            // A successful login resets the retry back-off and then runs the same entry steps used
            // for error code 8, plus one extra case for a room that is already shown.
            delayCount = 0;
            mRtmHandler.removeCallbacks(null);
            registerListener();
            CommonUtils.logTrace("Login Success");
            Intent current = BaseLiveVoiceRoomActivity.this.getIntent();
            if (current != null) {
                String mainRoom = current.getStringExtra(ROOM);
                String mFrom = current.getStringExtra(FROM);
                String str = current.getStringExtra(PUSH_ID);
                CommonUtils.logTrace("Room Name : " + mainRoom);
                if (!TextUtils.isEmpty(mainRoom) && !mainRoom.equals("-1")) {
                    mEnterRoomStates = "JoinRoom";
                    RoomCommandHelper.joinRoom(mainRoom, mFrom, str);
                } else {
                    // With no room id and the voice room already shown, the intent is read as a
                    // social game request. The gameId extra is parsed and sent with ext, and the
                    // method returns before the report and before rtmLoginSuccess.
                    if (VoiceRoomState.getInstance().isShown()) {
                        String socialGameId = current.getStringExtra("gameId");
                        String ext = current.getStringExtra("ext");

                        try {
                            // Integer.parseInt throws for a null or non-numeric gameId, such as
                            // "abc"; the exception is printed and nothing is sent.
                            RoomCommandHelper.sendSocialGameInfo(Integer.parseInt(socialGameId), ext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return;
                    }
                    mEnterRoomStates = "NoRoomId";
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "LiveVoiceRoomActivity");
                        String str2 = "";
                        map.put("sessionId", TextUtils.isEmpty(str) ? str2 : str);
                        map.put("roomId", TextUtils.isEmpty(mainRoom) ? "EmptyRoomId" : mainRoom);
                        UsageApiImpl.get().report(BaseLiveVoiceRoomActivity.this, "Recommend_Push", new Gson().toJson(map));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                rtmLoginSuccess();
            }
        }
    };
    /**
     * The no-argument constructor binds it to the looper of the thread that builds the activity,
     * which is the main thread, so login retries are posted there.
     */
    private Handler mRtmHandler = new Handler();
    /**
     * Number of retries scheduled since the last successful login. nextRetryDelay reads and
     * advances it and keeps it between 0 and 5.
     */
    private int delayCount = 0;
    /**
     * Returns the wait for the next retry as delayCount × 2000 ms and then advances the count
     * until it reaches 5. Trace: counts 0, 1, 2, 3, 4, 5, 5 give 0, 2000, 4000, 6000, 8000, 10000
     * and 10000 ms.
     */
    private Long nextRetryDelay() {
        Long delay = ((long) delayCount) * STATIC_DELAY_TIME;

        if (delayCount < 5) {
            delayCount++;
        }

        return delay;
    }
    /**
     * Decides whether a channel message belongs to the room now shown. With no main room nothing
     * matches. Otherwise a message matches when its channel id is empty or equals the room's IM
     * channel.
     */
    private boolean matchesCurrentRoomChannel(RmMessage rmMessage) {
        NtVoiceRoom mainRoom = VoiceRoomState.getInstance().getMainRoom();

        if (mainRoom == null) {
            return false;
        } else {
            CommonUtils.logTrace("ChannelId : " + rmMessage.getChannelId());
            CommonUtils.logTrace("RoomManager.get().getCurrentRoom().getImChannel() : " + VoiceRoomState.getInstance().getMainRoom().getImChannel());
            // Example: with room channel "c1", a message channel of "" gives true, "c1" gives true
            // and "c2" gives false.
            return !TextUtils.isEmpty(rmMessage.getChannelId()) && !VoiceRoomState.getInstance().getMainRoom().getImChannel().equals(rmMessage.getChannelId()) ? false : true;
        }
    }
    /**
     * Starts the RTM login with the token kept in RoomState2; the result arrives in mRtmListener.
     */
    private void startRtmLogin(Context context, Intent loginIntent) {
        CommonUtils.logTrace("Rtm Login in base live room activity");
        // The state is set before the finishing check, so an entry that stops here still reports
        // RtmLogin.
        mEnterRoomStates = "RtmLogin";
        // Once the activity is finishing no request goes out, which also ends a chain of retries
        // posted by onFailed.
        if (isFinishing()) {
            return;
        }
        RtmInfoApiImpl.get().getRtmInfo(RoomState2.getInstance().loadUserToken(context), mRtmListener);
    }
    /**
     * Throttle for automatic re-joins. It returns true only when at least 5000 ms have passed
     * since the previous call, and it records the current time on every call, including one that
     * returns false.
     */
    public static boolean canEnter() {
        long val2 = System.currentTimeMillis();
        // Example: after a long pause, calls at t, t+3000 and t+7000 return true, false and false.
        // The third call is false because the t+3000 call moved lastEnter, so only 4000 ms have
        // passed since then.
        boolean isEnter = val2 - lastEnter >= 5000L;
        lastEnter = val2;
        return isEnter;
    }
    /**
     * Accepts only HEARTBEAT commands and acts only on errors. A ROOM_USER_NOT_IN error makes it
     * join the current main room again.
     */
    private ClientListener mHeartListener = new ClientListener() {
        private void onRejoinRoom() {
            rejoinRoom();
        }

        @Override
        public void onErrorReceived(NtCommand cmd) {
            NtErrorInfo errorInfo = cmd.getError();

            // canEnter is checked last, so the throttle timestamp moves only when the code matches
            // and a main room exists. Any two accepted errors are therefore at least 5000 ms
            // apart.
            if (errorInfo.getCode() == NtErrorCode.ROOM_USER_NOT_IN && RoomState2.getInstance().getMainRoom() != null && canEnter()) {
                CommonUtils.logTrace("Not In Romm");
                // A heartbeat goes out before the join request. The join reuses the main room id,
                // with "re_login" as its origin and mPushId as the session, and the subclass is
                // then told through rejoinRoom on the UI thread.
                RoomCommandHelper.sendHeartbeat();
                RoomCommandHelper.joinRoom(RoomState2.getInstance().getMainRoom().getId(), "re_login", mPushId);
                runOnUiThread(this::onRejoinRoom);
            }
        }

        @Override
        public void onMessageReceived(NtCommand cmd, String clientSeq) {
        }

        @Override
        public boolean getSupportType(NtCommandType type) {
            return type == NtCommandType.HEARTBEAT;
        }

        @Override
        public void onConnectionStateChanged(int newState, int reason) {
            CommonUtils.logTrace("Connection State : " + newState + "   Reason : " + reason);
        }
    };
    /**
     * Handles room-channel state messages: seats, room info, users, ranks, treasure, room mode,
     * banners, red envelopes, alerts, game background, chat clearing, PK, notices, cinema and mic
     * applications. Every accepted type except ROOM_ATTENTION has a branch that parses the
     * payload, drops a null result and posts the matching hook to the UI thread.
     */
    private ChannelListener mBroadcastListener = new ChannelListener() {
        private void onBannerRefresh(RmRoomBannerRefresh rmRoomBannerRefresh) {
            refreshBannerData(rmRoomBannerRefresh);
        }

        private void onMicInfoUpdate(RmPositionUpdate rmPositionUpdate) {
            updateMicInfo(rmPositionUpdate);
        }

        private void onRoomInfoUpdate(RmRoomInfoUpdate rmRoomInfoUpdate) {
            updateRoomInfo(rmRoomInfoUpdate);
        }

        private void onServerTip(RmString rmString) {
            toastServerTip(rmString.getString());
        }

        private void onRedPack(RmRedEnvelopeWar rmRedEnvelopeWar) {
            receiveRedPack(rmRedEnvelopeWar);
        }

        private void onGameBackgroundUpdate(RmGameBackgroundResponse response) {
            receiveGameBackGroundUpdate(response.getGameId(), response.getBackgroundImg());
        }

        private void onRedBagInfo(RmRedPacketInfo redPacketInfo) {
            receiveRedBagInfo(redPacketInfo);
        }

        private void onCleanChat(RmCleanChatMessage rmCleanChatMessage) {
            cleanChat(rmCleanChatMessage);
        }

        private void onPkScore(RmPkScoreUpdate rmPkScoreUpdate) {
            updatePkScore(rmPkScoreUpdate);
        }

        private void onPkState(RmRoomPkStateInfo rmRoomPkStateInfo) {
            updatePkState(rmRoomPkStateInfo);
        }

        private void onGameModeNotice(RmRoomModeNotice modeNotice) {
            sendGameModeNoticeMessage(modeNotice);
        }

        private void onMicApplyNotice(RmGarsaVelApplyNotice rmGarsaVelApplyNotice) {
            updateMicNotice(rmGarsaVelApplyNotice);
        }

        private void onNoticeDialog(RmNotice notice) {
            // getFrom() is turned into text by appending "", so requestNoticeDialog always
            // receives a String for the sender.
            requestNoticeDialog(notice.getFrom() + "", notice.getArgs());
        }

        private void onFilmState(RmRoomCinemaFilmState state) {
            filmStateChanged(state);
        }

        private void onUserUpdate(RmRoomUserUpdate update) {
            roomUserUpdate(update);
        }

        private void onRoomRank(RmRoomGiftRankMessage message) {
            updateRoomRank(message);
        }

        private void onTopContributor(RmRoomTopContributorUpdate update) {
            updateTopContributor(update);
        }

        private void onTreasureReward(RmTreasureReward reward) {
            startCountDownToOpenTreasureBox(reward);
        }

        private void onTreasureExpr(RmTreasureExprUpdate update) {
            updateTreasureExpr(update);
        }

        private void onTreasurePrize(BcTreasureMessage message) {
            receiveTreasurePrizeMessage(message);
        }

        private void onGameModeChange(RmRoomModeChange modeChange) {
            // Only the response wrapped inside the mode change is handed on to the subclass.
            onGameModeChanged(modeChange.getResponse());
        }

        @Override
        public void onMessageReceived(RmMessage rmMessage) {
            // Messages for another room's channel are dropped here, before any parsing.
            if (matchesCurrentRoomChannel(rmMessage)) {
                if (rmMessage.getType() == RmMessageType.POSITION_UPDATE) {
                    RmPositionUpdate rmPositionUpdate = RoomCommandHelper.parseRmPositionUpdate(rmMessage);

                    if (rmPositionUpdate != null) {
                        runOnUiThread(() -> this.onMicInfoUpdate(rmPositionUpdate));
                    }
                } else if (rmMessage.getType() == RmMessageType.ROOM_INFO_UPDATE) {
                    RmRoomInfoUpdate rmRoomInfoUpdate = RoomCommandHelper.parseRmRoomInfoUpdate(rmMessage);

                    if (rmRoomInfoUpdate != null) {
                        runOnUiThread(() -> this.onRoomInfoUpdate(rmRoomInfoUpdate));
                    }
                } else if (rmMessage.getType() == RmMessageType.USER_UPDATE) {
                    RmRoomUserUpdate update = RoomCommandHelper.parseRmRoomUserUpdate(rmMessage);

                    if (update != null) {
                        runOnUiThread(() -> this.onUserUpdate(update));
                    }
                } else if (rmMessage.getType() == RmMessageType.ROOM_GIFT_RANK_MESSAGE) {
                    RmRoomGiftRankMessage message = RoomCommandHelper.parseRmRoomGiftRank(rmMessage);

                    if (message != null) {
                        runOnUiThread(() -> this.onRoomRank(message));
                    }
                } else if (rmMessage.getType() == RmMessageType.ROOM_TOP_CONTRIBUTOR_UPDATE) {
                    RmRoomTopContributorUpdate update = RoomCommandHelper.parseRmRoomTopContributorUpdate(rmMessage);

                    if (update != null) {
                        runOnUiThread(() -> this.onTopContributor(update));
                    }
                } else if (rmMessage.getType() == RmMessageType.TREASURE_EXPR_UPDATE_V3) {
                    RmTreasureExprUpdate update = RoomCommandHelper.parseRmTreasureExprUpdate(rmMessage);

                    if (update != null) {
                        runOnUiThread(() -> this.onTreasureExpr(update));
                    }
                } else if (rmMessage.getType() == RmMessageType.TREASURE_REWARD_V3) {
                    RmTreasureReward reward = RoomCommandHelper.parseRmTreasureReward(rmMessage);

                    if (reward != null) {
                        runOnUiThread(() -> this.onTreasureReward(reward));
                    }
                } else if (rmMessage.getType() == RmMessageType.TREASURE_REWARD_MESSAGE_V2) {
                    BcTreasureMessage message = RoomCommandHelper.parseBcTreasure(rmMessage);

                    if (message != null) {
                        runOnUiThread(() -> this.onTreasurePrize(message));
                    }
                } else if (rmMessage.getType() == RmMessageType.ROOM_MODE_CHANGE) {
                    RmRoomModeChange modeChange = RoomCommandHelper.parseRmRoomModeChange(rmMessage);

                    if (modeChange != null) {
                        runOnUiThread(() -> this.onGameModeChange(modeChange));
                    }
                } else if (rmMessage.getType() == RmMessageType.ROOM_MODE_NOTICE) {
                    RmRoomModeNotice modeNotice = RoomCommandHelper.parseRmRoomModeNotice(rmMessage);

                    if (modeNotice != null) {
                        runOnUiThread(() -> this.onGameModeNotice(modeNotice));
                    }
                } else if (rmMessage.getType() == RmMessageType.ROOM_ATTENTION) {
                    // ROOM_ATTENTION needs no UI. When its ko field is 6, the same nani and ko
                    // values go straight back to the server with "OK", from the listener's own
                    // thread; any other ko value is ignored.
                    NtAttention ntAttention = RoomCommandHelper.parseNtAttention(rmMessage);

                    if (ntAttention != null && ntAttention.getKo() == 6) {
                        RoomCommandHelper.sendAttention(ntAttention.getNani(), ntAttention.getKo(), "OK");
                    }
                } else if (rmMessage.getType() == RmMessageType.ROOM_ICON_BANNER) {
                    RmRoomBannerRefresh rmRoomBannerRefresh = RoomCommandHelper.parseRmRoomBannerRefresh(rmMessage);

                    if (rmRoomBannerRefresh != null) {
                        runOnUiThread(() -> this.onBannerRefresh(rmRoomBannerRefresh));
                    }
                } else if (rmMessage.getType() == RmMessageType.RED_ENVELOPE_WAR) {
                    RmRedEnvelopeWar rmRedEnvelopeWar = RoomCommandHelper.parseRmRedEnvelopeWar(rmMessage);

                    if (rmRedEnvelopeWar != null) {
                        runOnUiThread(() -> this.onRedPack(rmRedEnvelopeWar));
                    }
                } else if (rmMessage.getType() == RmMessageType.RM_ALERT) {
                    RmString rmString = RoomCommandHelper.parseRmString(rmMessage);

                    if (rmString != null) {
                        runOnUiThread(() -> this.onServerTip(rmString));
                    }
                } else if (rmMessage.getType() == RmMessageType.RM_GAME_BACKGROUND) {
                    RmGameBackgroundResponse response = RoomCommandHelper.parseRmGameBackgroundResponse(rmMessage);

                    if (response != null) {
                        runOnUiThread(() -> this.onGameBackgroundUpdate(response));
                    }
                } else if (rmMessage.getType() == RmMessageType.CLEAN_CHAT) {
                    RmCleanChatMessage rmCleanChatMessage = RoomCommandHelper.parseRmCleanChat(rmMessage);

                    if (rmCleanChatMessage != null) {
                        runOnUiThread(() -> this.onCleanChat(rmCleanChatMessage));
                    }
                } else if (rmMessage.getType() == RmMessageType.RM_RED_PACKET_STATUS_NOTICE) {
                    RmRedPacketInfo redPacketInfo = RoomCommandHelper.parseRmRedPacketInfo(rmMessage);

                    if (redPacketInfo != null) {
                        runOnUiThread(() -> this.onRedBagInfo(redPacketInfo));
                    }
                } else if (rmMessage.getType() == RmMessageType.RM_PK_SCORE_UPDATE) {
                    RmPkScoreUpdate rmPkScoreUpdate = RoomCommandHelper.parseRmPkScoreUpdate(rmMessage);

                    if (rmPkScoreUpdate != null) {
                        runOnUiThread(() -> this.onPkScore(rmPkScoreUpdate));
                    }
                } else if (rmMessage.getType() == RmMessageType.RM_PK_STATE_CHANGE) {
                    RmRoomPkStateInfo rmRoomPkStateInfo = RoomCommandHelper.parseRmRoomPkStateInfo(rmMessage);

                    if (rmRoomPkStateInfo != null) {
                        runOnUiThread(() -> this.onPkState(rmRoomPkStateInfo));
                    }
                } else if (rmMessage.getType() == RmMessageType.RM_SHOW_NOTICE) {
                    RmNotice notice = RoomCommandHelper.parseRmNotice(rmMessage);

                    if (notice != null) {
                        runOnUiThread(() -> this.onNoticeDialog(notice));
                    }
                } else if (rmMessage.getType() == RmMessageType.RM_CINEMA_FILM_STATE_CHANGE) {
                    RmRoomCinemaFilmState state = RoomCommandHelper.parseRmRoomCinemaFilmState(rmMessage);

                    if (state != null) {
                        runOnUiThread(() -> this.onFilmState(state));
                    }
                } else if (rmMessage.getType() == RmMessageType.RM_ROOM_MIC_APPLY_NOTICE) {
                    RmGarsaVelApplyNotice rmGarsaVelApplyNotice = RoomCommandHelper.parseRmGarsaVelApplyNotice(rmMessage);

                    if (rmGarsaVelApplyNotice != null) {
                        runOnUiThread(() -> this.onMicApplyNotice(rmGarsaVelApplyNotice));
                    }
                }
            }

        }

        @Override
        public boolean getSupportType(RmMessageType type) {
            // Accepts exactly the 22 types that have a branch above, so adding a type needs both
            // an entry here and a branch there.
            return type == RmMessageType.ROOM_INFO_UPDATE || type == RmMessageType.POSITION_UPDATE || type == RmMessageType.USER_UPDATE || type == RmMessageType.ROOM_GIFT_RANK_MESSAGE || type == RmMessageType.ROOM_TOP_CONTRIBUTOR_UPDATE || type == RmMessageType.TREASURE_EXPR_UPDATE_V3 || type == RmMessageType.TREASURE_REWARD_V3 || type == RmMessageType.TREASURE_REWARD_MESSAGE_V2 || type == RmMessageType.ROOM_MODE_CHANGE || type == RmMessageType.ROOM_MODE_NOTICE || type == RmMessageType.ROOM_ATTENTION || type == RmMessageType.ROOM_ICON_BANNER || type == RmMessageType.RED_ENVELOPE_WAR || type == RmMessageType.RM_ALERT || type == RmMessageType.RM_GAME_BACKGROUND || type == RmMessageType.CLEAN_CHAT || type == RmMessageType.RM_RED_PACKET_STATUS_NOTICE || type == RmMessageType.RM_PK_SCORE_UPDATE || type == RmMessageType.RM_PK_STATE_CHANGE || type == RmMessageType.RM_SHOW_NOTICE || type == RmMessageType.RM_CINEMA_FILM_STATE_CHANGE || type == RmMessageType.RM_ROOM_MIC_APPLY_NOTICE;
        }
    };
    /**
     * Handles chat-like room messages that end in receiveMessage, the chat-list hook. Some are
     * filtered or rerouted first: gifts, group updates, the user's own echoes, system messages
     * aimed at other builds, kicks, ride entrances, emoji, lucky numbers, red packet chats and
     * mode changes. A branch that returns keeps the message out of the chat list; a branch that
     * falls through still reaches the final receiveMessage call.
     */
    private ChannelListener mMessageListener = new ChannelListener() {
        // Runs on the UI thread. For a gift whose sender uid equals RoomState2's room uid, it may
        // first call levelUp and stamp the paid-gift time. Every gift then reaches showGift and
        // then receiveGiftMessage, in that order.
        private void onGiftMessage(RmGiftMessage rmGiftMessage, NtGift ntGift) {
            if (rmGiftMessage.getFromUser().getUid().equals(RoomState2.getInstance().getRoomUid())) {
                // levelUp fires when the level carried by the gift differs from the stored room
                // user's level, in either direction. It is skipped while no room user is stored.
                // Example: stored level 9 and gift level 10 give levelUp(10).
                if (RoomState2.getInstance().getRoomUser() != null && rmGiftMessage.getFromUser().getLevel() != RoomState2.getInstance().getRoomUser().getUser().getLevel()) {
                    levelUp(rmGiftMessage.getFromUser().getLevel());
                }

                // Only a gift priced above 0 stamps the last paid gift time; free gifts leave it
                // unchanged.
                if (ntGift.getPrice() > 0.0F) {
                    GeneralPreference.setLastPaidGiftTime(System.currentTimeMillis());
                }
            }

            showGift(ntGift, rmGiftMessage);
            receiveGiftMessage(ntGift, rmGiftMessage);
        }

        private void onGroupUpdate(RmGroupUpdate update) {
            receiveGroupUpdate(update);
        }

        private void onEnterAnim(RmRoomRideUpdate rmRoomRideUpdate) {
            showEnterAnim(rmRoomRideUpdate);
        }

        private void onKickedOut(RmMessage rmMessage) {
            receiveKickedOutMessage(rmMessage);
        }

        private void onMicEmoji(RmMicEmojiMessage rmMicEmojiMessage) {
            showMicEmoji(rmMicEmojiMessage);
        }

        private void onLuckyNumber(RmLuckyNumber luckyNumber) {
            receiveLuckyNumberMessage(luckyNumber);
        }

        private void onRedPacketSendChat(RmMessage message) {
            receiveMessage(message);
        }

        private void onEntranceRefresh() {
            updateGameEntrance();
        }

        private void onRedPacketThankChat(RmMessage message) {
            receiveMessage(message);
        }

        private void onGenericMessage(RmMessage message) {
            receiveMessage(message);
        }

        @Override
        public void onMessageReceived(RmMessage rmMessage) {
            if (matchesCurrentRoomChannel(rmMessage)) {
                if (rmMessage.getType() == RmMessageType.GIFT) {
                    RmGiftMessage giftMessage = RoomCommandHelper.parseRmGiftMessage(rmMessage);
                    NtGift gift = giftMessage.getNtGiftGive();

                    // A gift without its gift data or without a recipient is not shown. In every
                    // case the return below keeps gifts out of the chat list.
                    if (gift != null && giftMessage.getToUser() != null) {
                        runOnUiThread(() -> this.onGiftMessage(giftMessage, gift));
                    }

                    return;
                }

                if (rmMessage.getType() == RmMessageType.GROUP_INFO_UPDATE) {
                    RmGroupUpdate update = RoomCommandHelper.parseRmGroupUpdate(rmMessage);

                    if (update != null) {
                        // Group updates always reach receiveGroupUpdate. Only an update whose
                        // action number is 0 also falls through to the chat list. An update that
                        // fails to parse goes to the chat list alone.
                        runOnUiThread(() -> this.onGroupUpdate(update));

                        if (update.getAction().getNumber() != 0) {
                            return;
                        }
                    }
                } else if (rmMessage.getType() == RmMessageType.ENTER_ROOM) {
                    RmChatMessage rmChatMessage = RoomCommandHelper.parseRmChatMessage(rmMessage);

                    // The user's own entrance message is not shown. It is compared with the uid of
                    // the room user stored in RoomState2, so while no room user is stored every
                    // entrance is shown.
                    if (rmChatMessage != null && RoomState2.getInstance().getRoomUser() != null && rmChatMessage.getUid().equals(RoomState2.getInstance().getRoomUser().getUser().getUid())) {
                        return;
                    }
                } else if (rmMessage.getType() == RmMessageType.SYSTEM) {
                    RmSystemMessage rmSystemMessage = RoomCommandHelper.parseRmSystemMessage(rmMessage);

                    if (rmSystemMessage != null) {
                        // A system message passes when its package name is empty or equals the
                        // fixed package name in this check. After that, optional version bounds
                        // apply, where a value of 0 or less means there is no bound.
                        boolean pass = !TextUtils.isEmpty(rmSystemMessage.getPackageName()) && !"com.pelvefen.masti".equals(rmSystemMessage.getPackageName()) ? false : true;

                        if (rmSystemMessage.getMinAppVersion() > 0) {
                            // Example: min 120, max 0 and app version 118 make pass false, so the
                            // message is dropped; with app version 125 it passes.
                            pass = pass && CommonUtils.getAppVersionCode() >= rmSystemMessage.getMinAppVersion();
                        }

                        if (rmSystemMessage.getMaxAppVersion() > 0) {
                            pass = pass && CommonUtils.getAppVersionCode() <= rmSystemMessage.getMaxAppVersion();
                        }

                        if (!pass) {
                            return;
                        }
                    }

                    // A kick notice goes to receiveKickedOutMessage instead of the chat list. A
                    // system message that fails to parse skips both the filter and this check and
                    // is shown as it is.
                    if (rmSystemMessage != null && rmSystemMessage.getType() == RmSystemMessage.Type.USER_KICK) {
                        runOnUiThread(() -> this.onKickedOut(rmMessage));
                        return;
                    }
                } else if (rmMessage.getType() == RmMessageType.ROOM_RIDE_UPDATE) {
                    RmRoomRideUpdate rmRoomRideUpdate = RoomCommandHelper.parseRmRoomRideUpdate(rmMessage);

                    if (rmRoomRideUpdate != null) {
                        // The user's own ride entrance is not animated, while other users' rides
                        // are, and neither reaches the chat list. If parsing fails, the raw
                        // message falls through to the chat list.
                        if (RoomState2.getInstance().getRoomUid().equals(rmRoomRideUpdate.getRoomUser().getUser().getUid())) {
                            return;
                        }

                        runOnUiThread(() -> this.onEnterAnim(rmRoomRideUpdate));
                        return;
                    }
                } else {
                    // Mic emoji and lucky number messages go only to their own hooks and never to
                    // the chat list, even when parsing fails.
                    if (rmMessage.getType() == RmMessageType.MIC_EMOJI) {
                        RmMicEmojiMessage micEmojiMessage = RoomCommandHelper.parseRmMicEmoji(rmMessage);

                        if (micEmojiMessage != null) {
                            runOnUiThread(() -> this.onMicEmoji(micEmojiMessage));
                        }

                        return;
                    }

                    if (rmMessage.getType() == RmMessageType.LUCKY_NUMBER_CHAT) {
                        RmLuckyNumber number = RoomCommandHelper.parseRmLuckyNumber(rmMessage);

                        if (number != null) {
                            runOnUiThread(() -> this.onLuckyNumber(number));
                        }

                        return;
                    }

                    // An entrance refresh carries no payload; it only asks the subclass to reload
                    // the game entrance.
                    if (rmMessage.getType() == RmMessageType.REFRESH_ENTRANCE) {
                        runOnUiThread(this::onEntranceRefresh);
                        return;
                    }

                    if (rmMessage.getType() == RmMessageType.CHAT) {
                        RmChatMessage rmChatMessage = RoomCommandHelper.parseRmChatMessage(rmMessage);

                        // Chat whose uid equals the saved fun id is dropped. All other chat, and
                        // chat that fails to parse, reaches the chat list.
                        if (rmChatMessage != null && rmChatMessage.getUid().equals(GeneralPreference.getFunId())) {
                            return;
                        }
                    } else if (rmMessage.getType() == RmMessageType.PHOTO) {
                        // Photos are dropped unless VoiceRoomState's enabled flag is true; a null
                        // flag counts as off. Photos whose uid equals the saved fun id are dropped
                        // as well.
                        if (VoiceRoomState.getInstance().getEnabled() == null || !VoiceRoomState.getInstance().getEnabled()) {
                            return;
                        }

                        RmImageMessage rmImageMessage = RoomCommandHelper.parseRmImageMessage(rmMessage);

                        if (rmImageMessage != null && rmImageMessage.getUid().equals(GeneralPreference.getFunId())) {
                            return;
                        }
                    } else {
                        if (rmMessage.getType() == RmMessageType.RM_RED_PACKET_SEND_SUCCESS_CHAT) {
                            RmRedPacketSendSuccessChat sendSuccessChat = RoomCommandHelper.parseRmRedPacketSendSuccess(rmMessage);

                            // The server payload is rebuilt into a chat line. The localized send
                            // template gets the coin amount as text (500 becomes "500"), the
                            // sender's uid is the only mention id, and the sender becomes the
                            // message author. If parsing fails, the raw message reaches the chat
                            // list instead.
                            if (sendSuccessChat != null) {
                                List<String> tempId = new ArrayList<>();
                                tempId.add(sendSuccessChat.getFromUser().getUid());
                                String tempMessage = String.format(BaseLiveVoiceRoomActivity.this.getString(ResourceIds3.redPacketSendSuccess), sendSuccessChat.getCoinsAmount() + "");
                                NtVoiceRoomUser user = NtVoiceRoomUser.newBuilder().setUser(sendSuccessChat.getFromUser()).build();
                                RmMessage message = RoomCommandHelper.buildTypedChatMessage(BaseLiveVoiceRoomActivity.this, RmMessageType.RM_RED_PACKET_SEND_SUCCESS_CHAT, tempMessage, user, tempId).build();
                                runOnUiThread(() -> this.onRedPacketSendChat(message));
                                return;
                            }
                        } else if (rmMessage.getType() == RmMessageType.RM_RED_PACKET_RECEIVE_SUCCESS_THANK_CHAT) {
                            RmRedPacketReceiveSuccessThankChat sendSuccessChat = RoomCommandHelper.parseRmRedPacketReceiveThank(rmMessage);

                            // Same rebuilding for thank messages. The two template arguments are
                            // the thank name prefixed with "@" and the coin amount; the thanked
                            // uid is the mention id and the receiving user is the author.
                            if (sendSuccessChat != null) {
                                List<String> thankId = new ArrayList<>();
                                thankId.add(sendSuccessChat.getThankUid());
                                String thankMessage = String.format(BaseLiveVoiceRoomActivity.this.getString(ResourceIds3.redPacketThankSuccess), "@" + sendSuccessChat.getThankName(), sendSuccessChat.getCoinsAmount() + "");
                                NtVoiceRoomUser user = NtVoiceRoomUser.newBuilder().setUser(sendSuccessChat.getReceiveUser()).build();
                                RmMessage message = RoomCommandHelper.buildTypedChatMessage(BaseLiveVoiceRoomActivity.this, RmMessageType.RM_RED_PACKET_RECEIVE_SUCCESS_THANK_CHAT, thankMessage, user, thankId).build();
                                runOnUiThread(() -> this.onRedPacketThankChat(message));
                                return;
                            }
                        } else {
                            RmMicModeUpdateSuccessChat updateSuccessChat;

                            if (rmMessage.getType() == RmMessageType.RM_MIC_MODE_UPDATE_SUCCESS_CHAT) {
                                updateSuccessChat = RoomCommandHelper.parseRmMicModeUpdateSuccess(rmMessage);

                                // A mic mode change stores getOpen() as VoiceRoomState's paused
                                // flag before asking the subclass to redraw the request-mic icon.
                                // The message then still falls through to the chat list.
                                if (updateSuccessChat != null) {
                                    VoiceRoomState.getInstance().setPaused(updateSuccessChat.getOpen());
                                    runOnUiThread(BaseLiveVoiceRoomActivity.this::updateRequestMicIcon);
                                }
                            } else if (rmMessage.getType() == RmMessageType.RM_CHAT_MODE_UPDATE_SUCCESS_CHAT) {
                                RmChatModeUpdateSuccessChat chatModeUpdateSuccessChat = RoomCommandHelper.parseRmChatModeUpdateSuccess(rmMessage);

                                // A chat mode change only stores getOpen() as VoiceRoomState's
                                // override flag, and the message then also reaches the chat list.
                                if (chatModeUpdateSuccessChat != null) {
                                    VoiceRoomState.getInstance().setOverrideFlag(chatModeUpdateSuccessChat.getOpen());
                                }
                            }
                        }
                    }
                }

                // Reached by every message not returned above, including accepted types that have
                // no branch of their own, such as LUCKY_BOX_CHAT or TRACKER_CHAT.
                runOnUiThread(() -> this.onGenericMessage(rmMessage));
            }

        }

        @Override
        public boolean getSupportType(RmMessageType type) {
            return type == RmMessageType.GIFT || type == RmMessageType.CHAT || type == RmMessageType.PHOTO || type == RmMessageType.GROUP_INFO_UPDATE || type == RmMessageType.SYSTEM || type == RmMessageType.ROOM_RIDE_UPDATE || type == RmMessageType.LUCKY_BOX_CHAT || type == RmMessageType.MIC_EMOJI || type == RmMessageType.LUCKY_NUMBER_CHAT || type == RmMessageType.REFRESH_ENTRANCE || type == RmMessageType.IMAGE_TEXT_CHAT || type == RmMessageType.DICE_GAME_CHAT || type == RmMessageType.TRACKER_CHAT || type == RmMessageType.RM_LUCK_GIFT_SCREEN_NOTICE || type == RmMessageType.RM_RED_PACKET_SEND_SUCCESS_CHAT || type == RmMessageType.RM_RED_PACKET_RECEIVE_SUCCESS_THANK_CHAT || type == RmMessageType.RM_EMOJI_CHAT || type == RmMessageType.RM_PK_PUBLIC_SCREEN_MESSAGE || type == RmMessageType.RM_CINEMA_PUBLIC_SCREEN_MESSAGE || type == RmMessageType.RM_MIC_MODE_UPDATE_SUCCESS_CHAT || type == RmMessageType.RM_CHAT_MODE_UPDATE_SUCCESS_CHAT || type == RmMessageType.RM_ROOM_LEVEL_UPGRADE;
        }
    };
    /**
     * Follows the join handshake: room-type checks, join and business-join replies, exit
     * confirmations, and join errors for kicks, blacklists, passwords, forbidden rooms, generic
     * failures and missing rooms. Most of these are mapped to a subclass hook on the UI thread.
     */
    private ClientListener mJoinListener = new ClientListener() {
        // Turns the kick-block wait, sent as a number of seconds in the error message, into a tip.
        // Above 60 seconds it is shown in whole minutes by integer division, otherwise in seconds.
        // Example: "150" gives the minutes template with "2", and "45" gives the seconds template
        // with "45".
        private void onKickWaitError(NtErrorInfo errorInfo) {
            String tip = "";
            int time;

            try {
                time = Integer.valueOf(errorInfo.getMessage());

                if (time > 60) {
                    tip = String.format(Locale.US, BaseLiveVoiceRoomActivity.this.getString(ResourceIds3.kickBlockMinutes), time / 60 + "");
                } else {
                    tip = String.format(Locale.US, BaseLiveVoiceRoomActivity.this.getString(ResourceIds3.kickBlockSeconds), time + "");
                }
            } catch (Exception e) {
            }

            // A non-numeric message leaves the tip as "", and the rejection still reaches the
            // subclass with that empty text.
            rejectEnterRoom(tip);
        }

        private void onBlockedEnter() {
            blockedEnterRoom();
        }

        private void onRejectEnter(NtErrorInfo errorInfo) {
            rejectEnterRoom(errorInfo.getMessage());
        }

        private void onPassportError(NtErrorInfo errorInfo) {
            enterRoomPassPortError(errorInfo.getMessage());
        }

        private void onCheckRoomType(NtCheckRoomTypeResponse response) {
            checkRoomType(response);
        }

        private void onExitRoomRequest() {
            exitRoom();
        }

        private void onJoinRoom(NtVoiceRoomJoinResponse response) {
            joinRoom(response);
        }

        private void onCheckRoomTypeReply(NtCheckRoomTypeResponse reply) {
            checkRoomType(reply);
        }

        private void onJoinRoomBusiness(NtVoiceRoomJoinBusinessResponse response) {
            joinRoomBusiness(response);
        }

        private void onExitRoomCallback() {
            exitRoomCallBack(true);
        }

        @Override
        public void onErrorReceived(NtCommand cmd) {
            NtErrorInfo errorInfo = RoomCommandHelper.getCommandError(cmd);

            // Commands without an error are ignored. The codes below are checked in order, and at
            // most one branch runs.
            if (errorInfo != null) {
                if (errorInfo.getCode().equals(NtErrorCode.ROOM_BLOCK_BY_KICK)) {
                    runOnUiThread(() -> this.onKickWaitError(errorInfo));
                } else if (errorInfo.getCode().equals(NtErrorCode.ROOM_BLOCK_BY_BLACK_LIST)) {
                    CommonUtils.logTrace("Room block user");
                    runOnUiThread(this::onBlockedEnter);
                } else if (errorInfo.getCode().equals(NtErrorCode.ROOM_PASSWORD_ERROR)) {
                    runOnUiThread(() -> this.onPassportError(errorInfo));
                } else if (errorInfo.getCode().equals(NtErrorCode.ROOM_FORBIDDEN)) {
                    runOnUiThread(() -> this.onRejectEnter(errorInfo));
                } else if (errorInfo.getCode().equals(NtErrorCode.ROOM_REQUIRE_PASSWORD)) {
                    // A password requirement is turned into a CHECK_ROOM_TYPE-style reply with
                    // type PASSWORD and the room id taken from the error message. The subclass
                    // then handles it the same way as a real room-type check.
                    NtCheckRoomTypeResponse response = NtCheckRoomTypeResponse.newBuilder().setRoomType(NtVoiceRoomType.PASSWORD).setRoomId(errorInfo.getMessage()).build();
                    runOnUiThread(() -> this.onCheckRoomType(response));
                } else if (errorInfo.getCode().equals(NtErrorCode.FAIL)) {
                    // A FAIL with empty text shows nothing. Otherwise the text is toasted with the
                    // application instance directly from this callback, without going through
                    // runOnUiThread.
                    if (!errorInfo.getMessage().isEmpty()) {
                        ToastUtils.showToast(LiveVoiceApplication.getInstance(), errorInfo.getMessage(), 1);
                    }
                } else if (errorInfo.getCode().equals(NtErrorCode.ROOM_NOT_EXISTS)) {
                    // A room that no longer exists makes the subclass exit it.
                    runOnUiThread(this::onExitRoomRequest);
                }

                // Every error, matched or not, is logged with its code and text.
                CommonUtils.logTrace("Code : " + errorInfo.getCode() + "   Message : " + errorInfo.getMessage());
            }

        }

        @Override
        public void onMessageReceived(NtCommand cmd, String clientSeq) {
            try {
                if (cmd.getType() == NtCommandType.CHECK_ROOM_TYPE) {
                    NtCheckRoomTypeResponse response = RoomCommandHelper.parseNtCheckRoomTypeResponse(cmd);

                    if (response != null) {
                        runOnUiThread(() -> this.onCheckRoomTypeReply(response));
                    }
                } else if (cmd.getType() == NtCommandType.JOIN_ROOM) {
                    NtVoiceRoomJoinResponse reply = RoomCommandHelper.parseNtVoiceRoomJoinResponse(cmd);
                    CommonUtils.logTrace("加入房间成功");

                    if (reply != null) {
                        // The state is set on the receiving thread before the hook is posted, so a
                        // finish that follows no longer reports an unfinished entry.
                        mEnterRoomStates = "Success";
                        runOnUiThread(() -> this.onJoinRoom(reply));
                    }
                } else if (cmd.getType() == NtCommandType.JOIN_ROOM_BUSINESS) {
                    NtVoiceRoomJoinBusinessResponse response = RoomCommandHelper.parseNtVoiceRoomJoinBusiness(cmd);

                    if (response != null) {
                        runOnUiThread(() -> this.onJoinRoomBusiness(response));
                    }
                } else if (cmd.getType() == NtCommandType.EXIT_ROOM) {
                    runOnUiThread(this::onExitRoomCallback);
                }
            } catch (Exception e) {
                // Any exception while parsing or posting is only logged, and the command is
                // dropped.
                CommonUtils.logTrace("Error : " + e.getMessage());
            }

        }

        @Override
        public boolean getSupportType(NtCommandType type) {
            return type == NtCommandType.JOIN_ROOM || type == NtCommandType.CHECK_ROOM_TYPE || type == NtCommandType.JOIN_ROOM_BUSINESS || type == NtCommandType.EXIT_ROOM;
        }
    };
    /**
     * Handles the user's own seat: taking and leaving a position, broadcaster notices (kick,
     * remove, shut up, allow speak, self mute and its reversal), broadcaster update replies, and
     * seat errors.
     */
    private ClientListener mMicroManager = new ClientListener() {
        private void onTakenPosition() {
            pickUpMicrophone();
        }

        private void onLeavePosition() {
            putDownMicrophone();
        }

        private void onKickedNotice(NtVoiceRoomBroadcasterNotice notice) {
            kicked(notice.getReason());
        }

        private void onMuteNotice(NtVoiceRoomBroadcasterNotice notice) {
            mute(notice.getReason());
        }

        private void onRemovedNotice(NtVoiceRoomBroadcasterNotice notice) {
            removed(notice.getReason());
        }

        private void onAllowSpeakNotice(NtVoiceRoomBroadcasterNotice notice) {
            allowSpeak(notice.getReason());
        }

        private void onMuteSelf() {
            mMicOpen = true;
            changeMicState();
        }

        private void onBroadcasterUpdate(NtVoiceRoomBroadcasterUpdateResponse broadcasterUpdateResponse) {
            updateManagerResult(broadcasterUpdateResponse);
        }

        private void onDismissMuteSelf() {
            mMicOpen = false;
            changeMicState();
        }

        @Override
        public void onErrorReceived(NtCommand cmd) {
            NtErrorInfo errorInfo = RoomCommandHelper.getCommandError(cmd);
            CommonUtils.logTrace("Info : " + errorInfo.getMessage());
            NtCommandType type = cmd.getType();
            // A taken or locked seat only shows the server's message as a short toast.
            if (errorInfo.getCode().equals(NtErrorCode.ROOM_POSITION_HAS_USER) || errorInfo.getCode().equals(NtErrorCode.ROOM_POSITION_LOCK)) {
                ToastUtils.showShort(BaseLiveVoiceRoomActivity.this, errorInfo.getMessage());
            } else if (errorInfo.getCode().equals(NtErrorCode.ROOM_MIC_MODE_IS_INVITE_ONLY)) {
                try {
                    // An invite-only mic mode sends the mode as a number in the error message,
                    // which is posted on the app event bus as a priority room message. A
                    // non-numeric message is only printed.
                    int mode = Integer.parseInt(errorInfo.getMessage());
                    events.EventBus.getInstance().post(RoomMessage.forPriority(mode));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        }

        @Override
        public void onMessageReceived(NtCommand cmd, String clientSeq) {
            NtCommandType type = cmd.getType();

            if (type == NtCommandType.TAKEN_POSITION) {
                runOnUiThread(this::onTakenPosition);
            } else if (type == NtCommandType.LEAVE_POSITION) {
                runOnUiThread(this::onLeavePosition);
            } else if (type == NtCommandType.NOTICE_ROOM_BROADCASTER) {
                NtVoiceRoomBroadcasterNotice notice = RoomCommandHelper.parseNtVoiceRoomBroadcasterNotice(cmd);

                if (notice != null) {
                    // KICK, ALLOW_SPEAK, MUTE_SELF and DISMISS_MUTE_SELF are also echoed back with
                    // noticeRoomBroadcaster from this thread, right after the UI hook is posted.
                    // REMOVE and SHUT_UP only reach their hooks, and other notice values are
                    // ignored.
                    switch (notice.getNoctice()) {
                        case KICK:
                            runOnUiThread(() -> this.onKickedNotice(notice));
                            RoomCommandHelper.noticeRoomBroadcaster(notice);
                            break;

                        case REMOVE:
                            runOnUiThread(() -> this.onRemovedNotice(notice));
                            break;

                        case SHUT_UP:
                            runOnUiThread(() -> this.onMuteNotice(notice));
                            break;

                        case ALLOW_SPEAK:
                            runOnUiThread(() -> this.onAllowSpeakNotice(notice));
                            RoomCommandHelper.noticeRoomBroadcaster(notice);
                            break;

                        case MUTE_SELF:
                            runOnUiThread(this::onMuteSelf);
                            RoomCommandHelper.noticeRoomBroadcaster(notice);
                            break;

                        case DISMISS_MUTE_SELF:
                            runOnUiThread(this::onDismissMuteSelf);
                            RoomCommandHelper.noticeRoomBroadcaster(notice);
                            break;
                    }
                }
            } else if (type == NtCommandType.UPDATE_ROOM_BROADCASTER) {
                NtVoiceRoomBroadcasterUpdateResponse broadcasterUpdateResponse = RoomCommandHelper.parseNtVoiceRoomBroadcasterUpdateResponse(cmd);

                if (broadcasterUpdateResponse != null) {
                    runOnUiThread(() -> this.onBroadcasterUpdate(broadcasterUpdateResponse));
                }
            }

        }

        @Override
        public boolean getSupportType(NtCommandType type) {
            return type == NtCommandType.TAKEN_POSITION || type == NtCommandType.LEAVE_POSITION || type == NtCommandType.NOTICE_ROOM_BROADCASTER || type == NtCommandType.UPDATE_ROOM_BROADCASTER || type == NtCommandType.AUTO_TAKE_POSITION;
        }
    };
    /**
     * Handles per-user server commands: user info, contributor lists, admin and ban notices,
     * gifts, groups, seat invites, notices, assets, VIP data, treasure, lucky boxes, games,
     * frames, special attention, guides, room config and banners. Most branches parse with
     * RoomCommandHelper, drop a null result and post a private forwarder to the UI thread.
     */
    private ClientListener mUserManager = new ClientListener() {
        // Handles an asset shortage error, whose message carries a diamond count as a number. A
        // non-numeric message is printed, and updateDiamond is not called.
        private void handleDiamondUpdate(NtErrorInfo errorInfo) {
            try {
                long diamond = Long.valueOf(errorInfo.getMessage());
                updateDiamond(diamond);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        private void getUserInfoFromCommand(NtVoiceRoomUser user, NtCommand cmd) {
            // The command's cs field, decoded as UTF-8, is passed as the key argument alongside
            // the parsed user.
            getUserInfo(user, cmd.getCs().toStringUtf8());
        }

        // The guard keeps a second USER_NOT_LOGIN error from calling finish again and sending
        // another exit report.
        private void finishActivity() {
            if (!isFinishing()) {
                finish();
            }
        }

        // Maps the list type echoed back in the command's cs text to an enum by comparing it with
        // each type's number as text, in turn: daily, weekly, then monthly. Example: if cs equals
        // NEW_WEEKLY's number written as text, the weekly type is chosen.
        private void getRoomContributorByType(String type, NtGetRoomContributorListResponse response) {
            NtGetRoomContributorListRequest.Type tp = NtGetRoomContributorListRequest.Type.NEW_DAILY;

            if (type.equals(tp.getNumber() + "")) {
                tp = NtGetRoomContributorListRequest.Type.NEW_DAILY;
            } else {
                tp = NtGetRoomContributorListRequest.Type.NEW_WEEKLY;

                if (type.equals(tp.getNumber() + "")) {
                    tp = NtGetRoomContributorListRequest.Type.NEW_WEEKLY;
                } else {
                    tp = NtGetRoomContributorListRequest.Type.NEW_MONTHLY;

                    // unknown values fall back to the daily list
                    if (!type.equals(tp.getNumber() + "")) {
                        tp = NtGetRoomContributorListRequest.Type.NEW_DAILY;
                    }
                }
            }

            getRoomContributor(response, tp);
        }

        private void onInviteMicRequest(NtInviteToPositionRequest invite) {
            receiveInviteMic(invite);
        }

        private void onSetAdminResponse(NtSetRoomAdminResponse response) {
            setAdminResponse(response);
        }

        private void onTreasureResponse(NtTreasuresResponse response) {
            treasureResponse(response);
        }

        private void onLockMicReply(NtReplyTakeLockPositionReply reply) {
            receiveLockMicReply(reply);
        }

        private void onAdminList(NtVoiceRoomUserList reply) {
            getAdminList(reply);
        }

        private void onUpdateVipUser(NtUpdateVipUserMessage vipUserMessage) {
            updateVipUser(vipUserMessage);
        }

        private void onRequireLogin() {
            login();
        }

        private void onTreasureStateResponse(NtTreasuresStatusResponse response) {
            treasureStateResponse(response);
        }

        private void onLuckyBox(NtLuckyBox luckyBox) {
            receiveLuckyBox(luckyBox);
        }

        private void onBottomRechargeDialog(NtBottomRechargeDialogParams params) {
            showBottomRechargeView(params);
        }

        private void onH5GameInfo(NtExtGameInfoResponse infoResponse) {
            getH5GameInfo(infoResponse);
        }

        private void onSocialGameMsg(NtExtGameResponse response) {
            updateSocialGameMsg(response);
        }

        private void onFrameWindows(NtUserFrameWindows windows) {
            receiveFrameWindow(windows);
        }

        private void onGuideTakenPosition(NtGuideTakenPositionNotice notice) {
            guideTakenPosition(notice);
        }

        private void onSpecialNewUser(NtSpecialAttentionNewUser ntSpecialAttentionNewUser) {
            receiveSpecialNewUser(ntSpecialAttentionNewUser);
        }

        private void onBottomWearFrame(NtUserFrameBottomTips ntUserFrameBottomTips) {
            popBottomWearFrame(ntUserFrameBottomTips);
        }

        private void onRoomMessage(RmMessage rmMessage) {
            receiveMessage(rmMessage);
        }

        private void onRoomBonus(NtRoomBonus ntRoomBonus) {
            receiveRoomBonus(ntRoomBonus);
        }

        private void onUpdateSvipUser(NtUpdateSvipUserMessage message) {
            updateSvipUser(message);
        }

        private void onRoomConfig(NtRoomConfig config) {
            receiveRoomConfig(config);
        }

        private void onRoomGiftLog(NtGetRoomGiftLogResponse reply) {
            getRoomGiftLog(reply);
        }

        private void onLuckyGiftReward(NtLuckyGiftReward reward) {
            receiveLuckyGiftReward(reward);
        }

        private void onAppAction(NtAppAction ntAppAction) {
            // Routes the Android action of the server's app action through ActionRouter from this
            // activity, with its default action as the fallback argument.
            ActionRouter.startTarget(BaseLiveVoiceRoomActivity.this, ntAppAction.getAndroid().getAction(), ntAppAction.getAndroid().getDefaultAction());
        }

        private void onRoomTaskInfo(NtRoomTaskResponse response) {
            getRoomTaskInfo(response);
        }

        private void onH5GameMsg(NtExtGameResponse response) {
            updateH5GameMsg(response);
        }

        private void onFollowState(NtString state) {
            getFollowState(state);
        }

        private void onSocialGameInfo(NtExtGameInfoResponse infoResponse) {
            getSocialGameInfo(infoResponse);
        }

        private void onRoomBanner(NtRoomBanner banner) {
            updateRoomBanner(banner);
        }

        private void onSendGiftSuccess(NtGiftGiveResponse response) {
            sendGiftSuccess(response);
        }

        private void onSpecialUser(NtSpecialAttentionUser ntSpecialAttentionUser) {
            receiveSpecialUser(ntSpecialAttentionUser);
        }

        private void onDialogTip(NtDialog dialog) {
            dialogServerTip(dialog);
        }

        private void onKickConfirm(NtUser user) {
            kickConfirm(user);
        }

        private void onSpecialInvite(NtSpecialAttentionInvite invite) {
            receiveSpecialInvite(invite);
        }

        private void onWelcomeNotice(NtGuideEnterRoomNotice notice) {
            showWelcomeMessage(notice);
        }

        private void onTakingLockMicRequest(NtApplyTakeLockPositionRequest request) {
            receiveTakingLockMicRequest(request);
        }

        private void onGroupUserList(NtGetVoiceGroupMemberListResponse response) {
            receiveGroupUserList(response);
        }

        private void onJoinGroup(NtVoiceGroupJoinResponse response) {
            joinGroupSuccess(response);
        }

        private void onUnjoinGroup() {
            unJoinGroupSuccess();
        }

        private void onGroupMemberRemoved(NtGroupMemberRemoveNotify notify) {
            beRemoveGroup(notify);
        }

        // Chooses the hook by the notice's enum number: 0 or 1 goes to banChat, 2 or 3 to beAdmin,
        // and 5 or 6 to beSuperAdmin. The boolean is true only for BAN_CHAT, BE_ADMIN or
        // BE_SUPER_ADMIN respectively, and the id comes from the command's cs text.
        private void onUserNotice(NtVoiceRoomUserNotice notice, NtCommand cmd) {
            switch (notice.getNoctice().getNumber()) {
                case 0:
                case 1:
                    banChat(notice.getNoctice() == NtVoiceRoomUserNotice.Notice.BAN_CHAT);
                    break;

                case 2:
                case 3:
                    beAdmin(cmd.getCs().toStringUtf8(), notice.getNoctice() == NtVoiceRoomUserNotice.Notice.BE_ADMIN);
                    break;

                // Number 4 and any unknown number do nothing.
                case 4:
                default:
                    break;

                case 5:
                case 6:
                    beSuperAdmin(cmd.getCs().toStringUtf8(), notice.getNoctice() == NtVoiceRoomUserNotice.Notice.BE_SUPER_ADMIN);
            }

        }

        private void onBadgeAlert(NtVoiceRoomAlert alert) {
            receiveBadgeAlert(alert);
        }

        private void onGroupInvite(NtGroupInviteRequest invite) {
            beInviteIntoGroup(invite);
        }

        private void onLockMicRequest(NtApplyTakeLockPositionRequest request) {
            receiveLockMicRequest(request);
        }

        private void onUserAssetChanged(NtUserAssetChanged userAssetChanged) {
            updateUserAsset(userAssetChanged);
        }

        private void onNewNotice(NtNewNotice ntNewNotice) {
            requestNoticeDialog(ntNewNotice.getFrom() + "", ntNewNotice.getArgs());
        }

        private void onEntranceUpdate(NtEntranceUpdate entranceUpdate) {
            updateGameEntrance(entranceUpdate);
        }

        private void onInviteMicReply(NtInviteToPositionReply reply) {
            receiveInviteMicReply(reply);
        }

        private void onUserPropAction(NtGetUserPropActionResponse response) {
            receiveUserPropAction(response);
        }

        private void onProductUpdate(NtProductUpdateMessage message) {
            receiveProductUpdateResponse(message);
        }

        private void onNoticeData(NtNoticeData noticeData) {
            receiveNotice(noticeData);
        }

        private void onCommonConfig(NtConfig config) {
            receiveCommonConfig(config);
        }

        private void onFollowUserTip(NtFollowUserTips tips) {
            receiveUserFollowTip(tips);
        }

        private void onGroupInfo(NtVoiceGroupInfo info, NtCommand cmd) {
            receiveGroupInfo(info, cmd.getCs().toStringUtf8());
        }

        @Override
        public void onErrorReceived(NtCommand cmd) {
            NtErrorInfo errorInfo = RoomCommandHelper.getCommandError(cmd);

            if (errorInfo != null) {
                // Only these three error codes are acted on; all others are ignored.
                if (errorInfo.getCode().equals(NtErrorCode.USER_ASSET_NOT_ENOUGH)) {
                    runOnUiThread(() -> this.handleDiamondUpdate(errorInfo));
                } else if (errorInfo.getCode().equals(NtErrorCode.USER_NOT_LOGIN)) {
                    runOnUiThread(this::finishActivity);
                } else if (errorInfo.getCode().equals(NtErrorCode.ROOM_POSITION_HAS_USER)) {
                    // When the chosen seat is taken, the client asks the server to seat it
                    // automatically. The request is sent from this thread without any UI step.
                    RoomCommandHelper.sendAutoTakePosition();
                }
            }

        }

        @Override
        public void onMessageReceived(NtCommand cmd, String clientSeq) {
            if (cmd.getType() == NtCommandType.GET_USER_INFO) {
                NtVoiceRoomUser user = RoomCommandHelper.parseNtVoiceRoomUser(cmd);

                if (user != null) {
                    runOnUiThread(() -> this.getUserInfoFromCommand(user, cmd));
                }
            } else if (cmd.getType() == NtCommandType.GET_NEW_ROOM_CONTRIBUTOR_LIST) {
                NtGetRoomContributorListResponse reply = RoomCommandHelper.parseNtGetRoomContributorListResponse(cmd);

                // A reply with an empty cs is dropped, because cs carries the list type needed to
                // choose daily, weekly or monthly.
                if (reply != null && !cmd.getCs().isEmpty()) {
                    String type = cmd.getCs().toStringUtf8();
                    runOnUiThread(() -> this.getRoomContributorByType(type, reply));
                }
            } else if (cmd.getType() == NtCommandType.NOTICE_ROOM_USER) {
                NtVoiceRoomUserNotice notice = RoomCommandHelper.parseNtVoiceRoomUserNotice(cmd);

                if (notice != null) {
                    // For every user notice, the cinema admin flag is stored in RoomState2 on this
                    // thread before the UI hook runs.
                    RoomState2.getInstance().setCinemaAdmin(notice.getRoomCinemaAdmin());
                    runOnUiThread(() -> this.onUserNotice(notice, cmd));
                }
            } else if (cmd.getType() == NtCommandType.GET_ROOM_ADMIN_LIST) {
                NtVoiceRoomUserList reply = RoomCommandHelper.parseNtVoiceRoomUserList(cmd);
                runOnUiThread(() -> this.onAdminList(reply));
            } else if (cmd.getType() == NtCommandType.SET_ROOM_ADMIN) {
                NtSetRoomAdminResponse reply = RoomCommandHelper.parseNtSetRoomAdminResponse(cmd);

                if (reply != null) {
                    runOnUiThread(() -> this.onSetAdminResponse(reply));
                }
            } else if (cmd.getType() == NtCommandType.GET_ROOM_GIFT_LOG) {
                NtGetRoomGiftLogResponse reply = RoomCommandHelper.parseNtGetRoomGiftLogResponse(cmd);

                if (reply != null) {
                    runOnUiThread(() -> this.onRoomGiftLog(reply));
                }
            } else if (cmd.getType() == NtCommandType.SEND_GIFT) {
                NtGiftGiveResponse reply = RoomCommandHelper.parseNtGiftGiveResponse(cmd);

                if (reply != null) {
                    runOnUiThread(() -> this.onSendGiftSuccess(reply));
                }
            } else if (cmd.getType() == NtCommandType.GET_FOLLOW_STATE) {
                NtString response = RoomCommandHelper.parseNtString(cmd);

                if (response != null) {
                    runOnUiThread(() -> this.onFollowState(response));
                }
            } else if (cmd.getType() == NtCommandType.DIALOG) {
                NtDialog dialog = RoomCommandHelper.parseNtDialog(cmd);

                if (dialog != null) {
                    runOnUiThread(() -> this.onDialogTip(dialog));
                }
            } else if (cmd.getType() == NtCommandType.KICK_USER_REQUEST) {
                NtUser user = RoomCommandHelper.parseNtUser(cmd);

                if (user != null) {
                    runOnUiThread(() -> this.onKickConfirm(user));
                }
            } else if (cmd.getType() == NtCommandType.INVITE_TO_POSITION) {
                NtInviteToPositionRequest invite = RoomCommandHelper.parseNtInviteToPositionRequest(cmd);

                // An invite without a ticket is dropped.
                if (invite != null && !TextUtils.isEmpty(invite.getInviteTicket())) {
                    runOnUiThread(() -> this.onInviteMicRequest(invite));
                }
            } else if (cmd.getType() == NtCommandType.INVITE_TO_POSITION_REPLY) {
                NtInviteToPositionReply reply = RoomCommandHelper.parseNtInviteToPositionReply(cmd);

                if (reply != null) {
                    runOnUiThread(() -> this.onInviteMicReply(reply));
                }
            } else if (cmd.getType() == NtCommandType.GROUP_INFO) {
                NtVoiceGroupInfo info = RoomCommandHelper.parseNtVoiceGroupInfo(cmd);

                if (info != null) {
                    runOnUiThread(() -> this.onGroupInfo(info, cmd));
                }
            } else if (cmd.getType() == NtCommandType.GROUP_MEMBER_LIST) {
                NtGetVoiceGroupMemberListResponse response = RoomCommandHelper.parseVoiceGroupMemberList(cmd);

                if (response != null) {
                    runOnUiThread(() -> this.onGroupUserList(response));
                }
            } else if (cmd.getType() == NtCommandType.GROUP_JOIN) {
                NtVoiceGroupJoinResponse response = RoomCommandHelper.parseVoiceGroupJoinResponse(cmd);

                if (response != null) {
                    runOnUiThread(() -> this.onJoinGroup(response));
                }
            } else if (cmd.getType() == NtCommandType.GROUP_EXIT) {
                runOnUiThread(this::onUnjoinGroup);
            } else if (cmd.getType() == NtCommandType.GROUP_MEMBER_REMOVE_NOTIFY) {
                NtGroupMemberRemoveNotify notify = RoomCommandHelper.parseNtGroupMemberRemove(cmd);

                if (notify != null) {
                    runOnUiThread(() -> this.onGroupMemberRemoved(notify));
                }
            } else if (cmd.getType() == NtCommandType.GROUP_MEMBER_INVITE) {
                NtGroupInviteRequest invite = RoomCommandHelper.parseNtGroupInviteRequest(cmd);

                if (invite != null) {
                    runOnUiThread(() -> this.onGroupInvite(invite));
                }
            } else if (cmd.getType() == NtCommandType.CONFIG) {
                NtConfig config = RoomCommandHelper.parseNtConfig(cmd);

                if (config != null) {
                    runOnUiThread(() -> this.onCommonConfig(config));
                }
            } else if (cmd.getType() == NtCommandType.GET_ROOM_BADGET_INFO) {
                NtVoiceRoomAlert alert = RoomCommandHelper.parseNtVoiceRoomAlert(cmd);

                if (alert != null) {
                    runOnUiThread(() -> this.onBadgeAlert(alert));
                }
            } else if (cmd.getType() == NtCommandType.GET_USER_PROP_ACTION) {
                NtGetUserPropActionResponse response = RoomCommandHelper.parseNtGetUserPropActionResponse(cmd);

                if (response != null) {
                    runOnUiThread(() -> this.onUserPropAction(response));
                }
            } else if (cmd.getType() == NtCommandType.PRODUCT_UPDATE_MESSAGE) {
                NtProductUpdateMessage message = RoomCommandHelper.parseNtProductUpdateMessage(cmd);

                if (message != null) {
                    runOnUiThread(() -> this.onProductUpdate(message));
                }
            } else if (cmd.getType() == NtCommandType.SHOW_NOTICE) {
                NtNoticeData noticeData = RoomCommandHelper.parseNtNoticeData(cmd);

                if (noticeData != null) {
                    runOnUiThread(() -> this.onNoticeData(noticeData));
                }
            } else if (cmd.getType() == NtCommandType.NEW_NOTICE) {
                NtNewNotice notice = RoomCommandHelper.parseNtNewNotice(cmd);

                if (notice != null) {
                    runOnUiThread(() -> this.onNewNotice(notice));
                }
            } else if (cmd.getType() == NtCommandType.UPDATE_ENTRANCE) {
                NtEntranceUpdate update = RoomCommandHelper.parseNtEntranceUpdate(cmd);

                if (update != null) {
                    runOnUiThread(() -> this.onEntranceUpdate(update));
                }
            } else if (cmd.getType() == NtCommandType.ASSET_CHANGED) {
                NtUserAssetChanged userAssetChanged = RoomCommandHelper.parseNtUserAssetChanged(cmd);

                if (userAssetChanged != null) {
                    runOnUiThread(() -> this.onUserAssetChanged(userAssetChanged));
                }
            } else if (cmd.getType() == NtCommandType.FOLLOW_USER_TIPS) {
                NtFollowUserTips tips = RoomCommandHelper.parseNtFollowUserTips(cmd);

                if (tips != null) {
                    runOnUiThread(() -> this.onFollowUserTip(tips));
                }
            } else if (cmd.getType() == NtCommandType.APPLY_TAKE_LOCK_POSITION) {
                NtApplyTakeLockPositionRequest request = RoomCommandHelper.parseNtApplyTakeLockPositionRequest(cmd);

                if (request != null) {
                    runOnUiThread(() -> this.onLockMicRequest(request));
                }
            } else if (cmd.getType() == NtCommandType.APPLY_TAKE_LOCK_POSITION_TO_SELF) {
                NtApplyTakeLockPositionRequest request = RoomCommandHelper.parseNtApplyTakeLockPositionRequest(cmd);

                if (request != null) {
                    runOnUiThread(() -> this.onTakingLockMicRequest(request));
                }
            } else if (cmd.getType() == NtCommandType.REPLY_TAKE_LOCK_POSITION) {
                NtReplyTakeLockPositionReply reply = RoomCommandHelper.parseNtReplyTakeLockPositionReply(cmd);

                if (reply != null) {
                    runOnUiThread(() -> this.onLockMicReply(reply));
                }
            } else if (cmd.getType() == NtCommandType.UPDATE_VIP_USER_MESSAGE) {
                NtUpdateVipUserMessage message = RoomCommandHelper.parseNtUpdateVipUserMessage(cmd);

                if (message != null) {
                    runOnUiThread(() -> this.onUpdateVipUser(message));
                }
            } else if (cmd.getType() == NtCommandType.TREASURES_RESULT_V3) {
                NtTreasuresResponse response = RoomCommandHelper.parseNtTreasuresResponse(cmd);

                if (response != null) {
                    runOnUiThread(() -> this.onTreasureResponse(response));
                }
            } else if (cmd.getType() == NtCommandType.TREASURES_STATUS_V2) {
                NtTreasuresStatusResponse response = RoomCommandHelper.parseNtTreasuresStatusResponse(cmd);

                if (response != null) {
                    runOnUiThread(() -> this.onTreasureStateResponse(response));
                }
            } else if (cmd.getType() == NtCommandType.REQUIRE_LOGIN) {
                runOnUiThread(this::onRequireLogin);
            } else if (cmd.getType() == NtCommandType.LUCKY_BOX) {
                NtLuckyBox luckyBox = RoomCommandHelper.parseNtLuckyBox(cmd);
                runOnUiThread(() -> this.onLuckyBox(luckyBox));
            } else if (cmd.getType() == NtCommandType.SHOW_BOTTOM_RECHARGE_DIALOG) {
                NtBottomRechargeDialogParams params = RoomCommandHelper.parseNtBottomRechargeDialogParams(cmd);

                if (params != null) {
                    runOnUiThread(() -> this.onBottomRechargeDialog(params));
                }
            } else if (cmd.getType() == NtCommandType.COMMON_GAME_INFO) {
                NtExtGameInfoResponse response = RoomCommandHelper.parseExtGameInfoResponse(cmd);

                if (response != null) {
                    runOnUiThread(() -> this.onH5GameInfo(response));
                }
            } else if (cmd.getType() == NtCommandType.COMMON_GAME_REQUEST) {
                NtExtGameResponse response = RoomCommandHelper.parseExtGameResponse(cmd);

                if (response != null) {
                    runOnUiThread(() -> this.onH5GameMsg(response));
                }
            } else if (cmd.getType() == NtCommandType.SOCIAL_GAME_REQUEST) {
                NtExtGameResponse response = RoomCommandHelper.parseExtGameResponse(cmd);

                if (response != null) {
                    runOnUiThread(() -> this.onSocialGameMsg(response));
                }
            } else if (cmd.getType() == NtCommandType.USER_FRAME_WINDOWS) {
                NtUserFrameWindows windows = RoomCommandHelper.parseNtUserFrameWindows(cmd);

                if (windows != null) {
                    runOnUiThread(() -> this.onFrameWindows(windows));
                }
            } else if (cmd.getType() == NtCommandType.USER_FRAME_BOTTOM_TIPS) {
                NtUserFrameBottomTips tips = RoomCommandHelper.parseNtUserFrameBottomTips(cmd);

                if (tips != null) {
                    runOnUiThread(() -> this.onBottomWearFrame(tips));
                }
            } else if (cmd.getType() == NtCommandType.USER_FRAME_ADMIN_CHAT) {
                NtUserFrameAdminChat ntUserFrameAdminChat = RoomCommandHelper.parseNtUserFrameAdminChat(cmd);

                if (ntUserFrameAdminChat != null) {
                    runOnUiThread(() -> receiveAdminFrameChat(ntUserFrameAdminChat));
                }
            } else if (cmd.getType() == NtCommandType.SPECIAL_ATTENTION_INVITE) {
                NtSpecialAttentionInvite invite = RoomCommandHelper.parseNtSpecialAttentionInvite(cmd);

                if (invite != null) {
                    runOnUiThread(() -> this.onSpecialInvite(invite));
                }
            } else if (cmd.getType() == NtCommandType.SPECIAL_ATTENTION_USER) {
                NtSpecialAttentionUser user = RoomCommandHelper.parseNtSpecialAttentionUser(cmd);

                if (user != null) {
                    runOnUiThread(() -> this.onSpecialUser(user));
                }
            } else if (cmd.getType() == NtCommandType.SPECIAL_ATTENTION_NEW_USER) {
                NtSpecialAttentionNewUser user = RoomCommandHelper.parseNtSpecialAttentionNewUser(cmd);

                if (user != null) {
                    runOnUiThread(() -> this.onSpecialNewUser(user));
                }
            } else if (cmd.getType() == NtCommandType.SPECIAL_ATTENTION_V2_INVITE) {
                // The invite is only stored in RoomState2; no UI hook is called.
                RoomState2.getInstance().setInvite(RoomCommandHelper.parseNtSpecialAttentionV2Invite(cmd));
            } else if (cmd.getType() == NtCommandType.TRACKER_MESSAGE) {
                NtTrackerChat chat = RoomCommandHelper.parseNtTrackerChat(cmd);

                if (chat != null) {
                    // A tracker command is rewrapped as a TRACKER_CHAT room message on the current
                    // room's channel, or on "" with no room. It is then fed to the chat-list hook
                    // in the same way as channel chat.
                    RmTrackerChat rmTrackerChat = RmTrackerChat.newBuilder().setUid(chat.getUid()).setName(chat.getName()).setBgUrl(chat.getBgUrl()).setBgUrl2(chat.getBgUrl2()).build();
                    RmMessage rmMessage = RmMessage.newBuilder().setChannelId(VoiceRoomState.getInstance().getMainRoom() != null ? VoiceRoomState.getInstance().getMainRoom().getImChannel() : "").setType(RmMessageType.TRACKER_CHAT).setData(rmTrackerChat.toByteString()).build();
                    runOnUiThread(() -> this.onRoomMessage(rmMessage));
                }
            } else {
                if (cmd.getType() == NtCommandType.GUIDE_ENTER_ROOM_NOTICE) {
                    NtGuideEnterRoomNotice notice = RoomCommandHelper.parseNtGuideEnterRoomNotice(cmd);

                    // A welcome guide is shown only when it names the room now held in RoomState2.
                    // Notices for other rooms, or notices that arrive with no room, are dropped.
                    if (notice != null && RoomState2.getInstance().getMainRoom() != null && RoomState2.getInstance().getMainRoom().getId().equals(notice.getRoomId())) {
                        runOnUiThread(() -> this.onWelcomeNotice(notice));
                    }
                } else if (cmd.getType() == NtCommandType.GUIDE_TAKEN_POSITION_NOTICE) {
                    NtGuideTakenPositionNotice notice = RoomCommandHelper.parseNtGuideTakenPositionNotice(cmd);

                    if (notice != null) {
                        runOnUiThread(() -> this.onGuideTakenPosition(notice));
                    }
                } else if (cmd.getType() == NtCommandType.UPDATE_SVIP_USER_MESSAGE) {
                    NtUpdateSvipUserMessage message = RoomCommandHelper.parseNtUpdateSvipUserMessage(cmd);

                    if (message != null) {
                        runOnUiThread(() -> this.onUpdateSvipUser(message));
                    }
                } else if (cmd.getType() == NtCommandType.ROOM_BONUS_MESSAGE) {
                    NtRoomBonus ntRoomBonus = RoomCommandHelper.parseNtRoomBonus(cmd);

                    if (ntRoomBonus != null) {
                        runOnUiThread(() -> this.onRoomBonus(ntRoomBonus));
                    }
                } else if (cmd.getType() == NtCommandType.ROOM_CONFIG) {
                    NtRoomConfig config = RoomCommandHelper.parseNtRoomConfig(cmd);

                    if (config != null) {
                        runOnUiThread(() -> this.onRoomConfig(config));
                    }
                } else if (cmd.getType() == NtCommandType.RECEIVE_ACTION_IN_ROOM) {
                    NtAppAction ntAppAction = RoomCommandHelper.parseNtAppAction(cmd);

                    if (ntAppAction != null) {
                        runOnUiThread(() -> this.onAppAction(ntAppAction));
                    }
                } else if (cmd.getType() == NtCommandType.LUCKY_GIFT_REWARD) {
                    NtLuckyGiftReward reward = RoomCommandHelper.parseNtLuckyGiftReward(cmd);

                    if (reward != null) {
                        runOnUiThread(() -> this.onLuckyGiftReward(reward));
                    }
                } else if (cmd.getType() == NtCommandType.ROOM_TASK_INFO) {
                    NtRoomTaskResponse response = RoomCommandHelper.parseNtRoomTaskResponse(cmd);

                    if (response != null) {
                        runOnUiThread(() -> this.onRoomTaskInfo(response));
                    }
                } else if (cmd.getType() == NtCommandType.SOCIAL_GAME_INFO) {
                    NtExtGameInfoResponse response = RoomCommandHelper.parseExtGameInfoResponse(cmd);

                    if (response != null) {
                        runOnUiThread(() -> this.onSocialGameInfo(response));
                    }
                } else if (cmd.getType() == NtCommandType.UPDATE_USER_ROOM_BANNER) {
                    NtRoomBanner ntRoomBanner = RoomCommandHelper.parseNtRoomBanner(cmd);

                    if (ntRoomBanner != null) {
                        runOnUiThread(() -> this.onRoomBanner(ntRoomBanner));
                    }
                }
            }

        }

        @Override
        public boolean getSupportType(NtCommandType type) {
            return type == NtCommandType.GET_USER_INFO || type == NtCommandType.GET_ROOM_USER_LIST || type == NtCommandType.GET_NEW_ROOM_CONTRIBUTOR_LIST || type == NtCommandType.NOTICE_ROOM_USER || type == NtCommandType.SET_ROOM_ADMIN || type == NtCommandType.GET_ROOM_ADMIN_LIST || type == NtCommandType.GET_ROOM_GIFT_LOG || type == NtCommandType.SEND_GIFT || type == NtCommandType.GET_FOLLOW_STATE || type == NtCommandType.DIALOG || type == NtCommandType.KICK_USER_REQUEST || type == NtCommandType.INVITE_TO_POSITION || type == NtCommandType.INVITE_TO_POSITION_REPLY || type == NtCommandType.GROUP_INFO || type == NtCommandType.GROUP_MEMBER_LIST || type == NtCommandType.GROUP_JOIN || type == NtCommandType.GROUP_EXIT || type == NtCommandType.GROUP_MEMBER_REMOVE_NOTIFY || type == NtCommandType.GROUP_MEMBER_INVITE || type == NtCommandType.CONFIG || type == NtCommandType.GET_ROOM_BADGET_INFO || type == NtCommandType.GET_USER_PROP_ACTION || type == NtCommandType.PRODUCT_UPDATE_MESSAGE || type == NtCommandType.SHOW_NOTICE || type == NtCommandType.NEW_NOTICE || type == NtCommandType.UPDATE_ENTRANCE || type == NtCommandType.ASSET_CHANGED || type == NtCommandType.FOLLOW_USER_TIPS || type == NtCommandType.APPLY_TAKE_LOCK_POSITION || type == NtCommandType.APPLY_TAKE_LOCK_POSITION_TO_SELF || type == NtCommandType.REPLY_TAKE_LOCK_POSITION || type == NtCommandType.UPDATE_VIP_USER_MESSAGE || type == NtCommandType.TREASURES_RESULT_V3 || type == NtCommandType.TREASURES_STATUS_V2 || type == NtCommandType.REQUIRE_LOGIN || type == NtCommandType.LUCKY_BOX || type == NtCommandType.SHOW_BOTTOM_RECHARGE_DIALOG || type == NtCommandType.COMMON_GAME_INFO || type == NtCommandType.COMMON_GAME_REQUEST || type == NtCommandType.USER_FRAME_WINDOWS || type == NtCommandType.USER_FRAME_BOTTOM_TIPS || type == NtCommandType.USER_FRAME_ADMIN_CHAT || type == NtCommandType.SPECIAL_ATTENTION_INVITE || type == NtCommandType.SPECIAL_ATTENTION_USER || type == NtCommandType.SPECIAL_ATTENTION_NEW_USER || type == NtCommandType.SPECIAL_ATTENTION_V2_INVITE || type == NtCommandType.TRACKER_MESSAGE || type == NtCommandType.GUIDE_ENTER_ROOM_NOTICE || type == NtCommandType.GUIDE_TAKEN_POSITION_NOTICE || type == NtCommandType.UPDATE_SVIP_USER_MESSAGE || type == NtCommandType.ROOM_BONUS_MESSAGE || type == NtCommandType.ROOM_CONFIG || type == NtCommandType.RECEIVE_ACTION_IN_ROOM || type == NtCommandType.LUCKY_GIFT_REWARD || type == NtCommandType.ROOM_TASK_INFO || type == NtCommandType.SOCIAL_GAME_INFO || type == NtCommandType.SOCIAL_GAME_REQUEST || type == NtCommandType.UPDATE_USER_ROOM_BANNER;
        }
    };
    /**
     * Handles world-broadcast messages, where one message can reach two hooks. Types in the first
     * list go to receiveGlobalQuaratro, and then the type is checked again against the win, H5 and
     * activity chain below. Chat-like broadcasts are rewrapped as room messages on the current
     * channel and sent to the chat-list hook.
     */
    private GlobalChannelListener mGlobalQuaratroListener = new GlobalChannelListener() {
        private void onGlobalBelraToWinMessage(BcMessage bcMessage) {
            receiveGlobalBelraToWinMessage(bcMessage);
        }

        private void onGlobalQuaratro(BcMessage bcMessage) {
            receiveGlobalQuaratro(bcMessage);
        }

        private void onGiftTabUpdate(BcGiftTabUpdate update) {
            updateGiftTab(update);
        }

        private void onBannerRefreshMessage(RmRoomBannerRefresh rmMessage) {
            refreshBannerData(rmMessage);
        }

        private void onActivityAnimMessage(BcMessage bcMessage) {
            receiveActivityAnimMessage(bcMessage);
        }

        private void onGlobalH5GameMessage(BcMessage bcMessage) {
            receiveGlobalH5GameMessage(bcMessage);
        }

        private void onClearTreasureExpr(BcMessage bcMessage) {
            clearTreasureExpr(bcMessage);
        }

        private void onLuckyGiftScreenChat(RmMessage rmMessage) {
            receiveMessage(rmMessage);
        }

        private void onImageTextChat(RmMessage rmMessage) {
            receiveMessage(rmMessage);
        }

        private void onH5ActivityNoticeMessage(BcMessage bcMessage) {
            receiveH5ActivityNotice(bcMessage);
        }

        private void onLuckyBoxChat(RmMessage rmMessage) {
            receiveMessage(rmMessage);
        }

        private void onRelationTextChat(RmMessage rmMessage) {
            receiveMessage(rmMessage);
        }

        @Override
        public void onMessageReceived(BcMessage bc) {
            // Broadcast types shown through receiveGlobalQuaratro. After this, the type still runs
            // through the chain below, where most of them match nothing more.
            if (bc.getType() == BcMessageType.BC_GIFT || bc.getType() == BcMessageType.BC_STORE || bc.getType() == BcMessageType.BC_LEVEL_UP || bc.getType() == BcMessageType.BC_GAME_USER_WIN_MONEY || bc.getType() == BcMessageType.BC_H5GAME_USER_WIN_MONEY || bc.getType() == BcMessageType.BC_H5_ACTIVITY_BROADCAST || bc.getType() == BcMessageType.BC_RELATIONSHIP_BROADCAST || bc.getType() == BcMessageType.BC_TREASURE_OPEN || bc.getType() == BcMessageType.BC_TREASURE_GET_SPECIAL_REWARD || bc.getType() == BcMessageType.BC_ACTIVITY_DAILY_JACKPOT || bc.getType() == BcMessageType.BC_USER_RELATION_BIND || bc.getType() == BcMessageType.BC_USER_RELATION_FRIEND_BIND || bc.getType() == BcMessageType.BC_MEDAL_GOT || bc.getType() == BcMessageType.BC_ACTIVITY_OPEN || bc.getType() == BcMessageType.BC_ROOM_SEND_RED_PACKET_NOTICE || bc.getType() == BcMessageType.BC_ROOM_PK_RECEIVE_GIFT_NOTICE) {
                runOnUiThread(() -> this.onGlobalQuaratro(bc));
            }

            // BC_GAME_WIN_NOTICE goes to the win hook, and the two H5 win notices go to the H5
            // game hook through the final else. Every other type continues into the inner chain.
            if (bc.getType() == BcMessageType.BC_GAME_WIN_NOTICE) {
                runOnUiThread(() -> this.onGlobalBelraToWinMessage(bc));
            } else if (bc.getType() != BcMessageType.BC_H5GAME_WIN_NOTICE && bc.getType() != BcMessageType.BC_H5GAME_NEW_WIN_NOTICE) {
                if (bc.getType() == BcMessageType.BC_H5_ACTIVITY_ANIM) {
                    runOnUiThread(() -> this.onActivityAnimMessage(bc));
                } else if (bc.getType() == BcMessageType.BC_TREASURE_CLEAR_V2) {
                    runOnUiThread(() -> this.onClearTreasureExpr(bc));
                } else if (bc.getType() == BcMessageType.BC_H5_ACTIVITY_NOTICE) {
                    runOnUiThread(() -> this.onH5ActivityNoticeMessage(bc));
                } else {
                    if (bc.getType() == BcMessageType.BC_IMAGE_TEXT_CHAT) {
                        // Image-text chat is copied field by field into an IMAGE_TEXT_CHAT room
                        // message on the current channel, or on "" when no room is set, and then
                        // shown in the chat list.
                        BcImageTextChat imageTextChat = RoomCommandHelper.parseBcImageTextChat(bc);

                        RmImageTextChat rmImageTextChat = RmImageTextChat.newBuilder()
                                .setMessage(imageTextChat.getMessage())
                                .setAction(imageTextChat.getAction())
                                .setTextColor(imageTextChat.getTextColor())
                                .setBackgroundUrl(imageTextChat.getBackgroundUrl())
                                .setBackgroundUrl2(imageTextChat.getBackgroundUrl2()).build();
                        String NONE_UID = VoiceRoomState.getInstance().getMainRoom() != null ? VoiceRoomState.getInstance().getMainRoom().getImChannel() : "";
                        RmMessage rmMessage = RmMessage.newBuilder().setChannelId(NONE_UID).setData(rmImageTextChat.toByteString()).setType(RmMessageType.IMAGE_TEXT_CHAT).build();
                        runOnUiThread(() -> this.onImageTextChat(rmMessage));
                    } else if (bc.getType() == BcMessageType.BC_LUCKY_BOX) {
                        BcLuckyBox luckyBox = RoomCommandHelper.parseBcLuckyBox(bc);

                        if (luckyBox != null) {
                            // A lucky box from the room now shown is skipped here. Boxes from
                            // other rooms become LUCKY_BOX_GLOBAL_CHAT lines in this room's chat
                            // list.
                            if (VoiceRoomState.getInstance().getMainRoom() != null && luckyBox.getRoomId().equals(VoiceRoomState.getInstance().getMainRoom().getId())) {
                                CommonUtils.logDebug("LuckyDebug", "return");
                                return;
                            }

                            CommonUtils.logDebug("LuckyDebug", "not return");
                            RmLuckyBoxChat luckyBoxChat = RmLuckyBoxChat.newBuilder().setMeUid(luckyBox.getMeUid()).setMeName(luckyBox.getMeName()).setUid(luckyBox.getUid()).setName(luckyBox.getName()).setGiftId(luckyBox.getGiftId()).setGiftName(luckyBox.getGiftName()).setGiftUrl(luckyBox.getGiftUrl()).setNeedDiamond(luckyBox.getNeedDiamond()).setGiftTabId(luckyBox.getGiftTabId()).setRoomId(luckyBox.getRoomId()).setBoxDiamond(luckyBox.getBoxDiamond()).setBoxUrl(luckyBox.getBoxUrl()).setType(luckyBox.getType()).build();
                            String NONE_UID = VoiceRoomState.getInstance().getMainRoom() != null ? VoiceRoomState.getInstance().getMainRoom().getImChannel() : "";
                            RmMessage rmMessagex = RmMessage.newBuilder().setChannelId(NONE_UID).setData(luckyBoxChat.toByteString()).setType(RmMessageType.LUCKY_BOX_GLOBAL_CHAT).build();
                            runOnUiThread(() -> this.onLuckyBoxChat(rmMessagex));
                        }
                    } else if (bc.getType() == BcMessageType.BC_RELATION_TEXT_CHAT) {
                        BcRelationTextChat relationTextChat = RoomCommandHelper.parseBcRelationTextChat(bc);

                        if (relationTextChat != null) {
                            // Relation text keeps only its message, text colour and button image,
                            // and is sent on as RM_RELATION_TEXT_CHAT.
                            RmRelationTextChat rmRelationTextChat = RmRelationTextChat.newBuilder().setMessage(relationTextChat.getMessage()).setTextColor(relationTextChat.getTextColor()).setBtnImg(relationTextChat.getBtnImg()).build();
                            String NONE_UID = VoiceRoomState.getInstance().getMainRoom() != null ? VoiceRoomState.getInstance().getMainRoom().getImChannel() : "";
                            RmMessage rmMessagex = RmMessage.newBuilder().setChannelId(NONE_UID).setData(rmRelationTextChat.toByteString()).setType(RmMessageType.RM_RELATION_TEXT_CHAT).build();
                            runOnUiThread(() -> this.onRelationTextChat(rmMessagex));
                        }
                    } else if (bc.getType() == BcMessageType.BC_LUCK_GIFT_SCREEN_NOTICE) {
                        BcLuckyGiftScreenNotice luckyGiftScreenNotice = RoomCommandHelper.parseBcLuckyGiftScreen(bc);

                        if (luckyGiftScreenNotice != null) {
                            // Lucky gift screen notices become RM_LUCK_GIFT_SCREEN_NOTICE chat
                            // lines. The lock-room listener builds the same message from its
                            // room-channel copy.
                            RmLuckyGiftScreenNotice rmLuckyGiftScreenNotice = RmLuckyGiftScreenNotice.newBuilder().setGiftName(luckyGiftScreenNotice.getGiftName()).setUserName(luckyGiftScreenNotice.getUserName()).setTimes(luckyGiftScreenNotice.getTimes()).setBubbleUrl(luckyGiftScreenNotice.getBubbleUrl()).setBubbleB2Url(luckyGiftScreenNotice.getBubbleB2Url()).build();
                            String NONE_UID = VoiceRoomState.getInstance().getMainRoom() != null ? VoiceRoomState.getInstance().getMainRoom().getImChannel() : "";
                            RmMessage rmMessagex = RmMessage.newBuilder().setChannelId(NONE_UID).setData(rmLuckyGiftScreenNotice.toByteString()).setType(RmMessageType.RM_LUCK_GIFT_SCREEN_NOTICE).build();
                            runOnUiThread(() -> this.onLuckyGiftScreenChat(rmMessagex));
                        }
                    } else if (bc.getType() == BcMessageType.BC_GIFT_TAB_UPDATE) {
                        BcGiftTabUpdate update = RoomCommandHelper.parseBcGiftTab(bc);

                        if (update != null) {
                            runOnUiThread(() -> this.onGiftTabUpdate(update));
                        }
                    } else if (bc.getType() == BcMessageType.BC_ACTIVITY_EXPR_UPDATE_V2) {
                        BcRoomBannerRefresh refresh = RoomCommandHelper.parseBcRoomBannerRefresh(bc);

                        if (refresh != null) {
                            // The progress update carries a banner list, which is copied into a
                            // room banner refresh. It then reaches refreshBannerData, the same
                            // hook used for the room channel's ROOM_ICON_BANNER.
                            RmRoomBannerRefresh rmRoomBannerRefresh = RmRoomBannerRefresh.newBuilder().addAllRoomBanner(refresh.getRoomBannerList()).build();

                            if (rmRoomBannerRefresh != null) {
                                runOnUiThread(() -> this.onBannerRefreshMessage(rmRoomBannerRefresh));
                            }
                        }
                    }
                }
            } else {
                runOnUiThread(() -> this.onGlobalH5GameMessage(bc));
            }

        }

        @Override
        public boolean getSupportType(BcMessageType type) {
            return type == BcMessageType.BC_GIFT || type == BcMessageType.BC_STORE || type == BcMessageType.BC_LEVEL_UP || type == BcMessageType.BC_GAME_WIN_NOTICE || type == BcMessageType.BC_GAME_USER_WIN_MONEY || type == BcMessageType.BC_TREASURE_CLEAR_V2 || type == BcMessageType.BC_H5GAME_USER_WIN_MONEY || type == BcMessageType.BC_H5GAME_WIN_NOTICE || type == BcMessageType.BC_H5GAME_NEW_WIN_NOTICE || type == BcMessageType.BC_H5_ACTIVITY_BROADCAST || type == BcMessageType.BC_H5_ACTIVITY_ANIM || type == BcMessageType.BC_H5_ACTIVITY_NOTICE || type == BcMessageType.BC_IMAGE_TEXT_CHAT || type == BcMessageType.BC_LUCKY_BOX || type == BcMessageType.BC_RELATIONSHIP_BROADCAST || type == BcMessageType.BC_RELATION_TEXT_CHAT || type == BcMessageType.BC_LUCK_GIFT_SCREEN_NOTICE || type == BcMessageType.BC_TREASURE_OPEN || type == BcMessageType.BC_ACTIVITY_OPEN || type == BcMessageType.BC_TREASURE_GET_SPECIAL_REWARD || type == BcMessageType.BC_ACTIVITY_DAILY_JACKPOT || type == BcMessageType.BC_USER_RELATION_BIND || type == BcMessageType.BC_MEDAL_GOT || type == BcMessageType.BC_GIFT_TAB_UPDATE || type == BcMessageType.BC_ACTIVITY_EXPR_UPDATE_V2 || type == BcMessageType.BC_ROOM_SEND_RED_PACKET_NOTICE || type == BcMessageType.BC_USER_RELATION_FRIEND_BIND || type == BcMessageType.BC_ROOM_PK_RECEIVE_GIFT_NOTICE;
        }
    };
    /**
     * Game-channel listener that accepts only GM_TP_STATE_CHANGE.
     */
    private GameChannelListener mBelraToChannelListener = new GameChannelListener() {
        private void onBelraToStateChange(GmMessage message) {
            receiveBelraToStateChange(message);
        }

        private void onBelraToMessage(GmMessage message) {
            receiveBelraToMessage(message);
        }

        @Override
        public void onMessageReceived(GmMessage gm) {
            // A state change reaches receiveBelraToStateChange and then receiveBelraToMessage;
            // both are posted in this order, so they run in this order. Any other message
            // delivered here reaches only receiveBelraToMessage.
            if (gm.getType() == GmMessageType.GM_TP_STATE_CHANGE) {
                runOnUiThread(() -> this.onBelraToStateChange(gm));
            }

            runOnUiThread(() -> this.onBelraToMessage(gm));
        }

        @Override
        public boolean getSupportType(GmMessageType type) {
            return type == GmMessageType.GM_TP_STATE_CHANGE;
        }
    };
    /**
     * Game-channel listener for COMMON_GAME_NOTICE, which is passed on unchanged to
     * receiveH5GameNotice.
     */
    private GameChannelListener mH5GameChannelListener = new GameChannelListener() {
        @Override
        public void onMessageReceived(GmMessage gm) {
            if (gm.getType() == GmMessageType.COMMON_GAME_NOTICE) {
                runOnUiThread(() -> this.onH5GameNotice(gm));
            }

        }

        private void onH5GameNotice(GmMessage message) {
            receiveH5GameNotice(message);
        }

        @Override
        public boolean getSupportType(GmMessageType type) {
            return type == GmMessageType.COMMON_GAME_NOTICE;
        }
    };

    /**
     * Handles game commands (join, bet, chip bet, result, background, casual game state and quit)
     * and server broadcasts that arrive as commands. Room, game and world broadcasts are unwrapped
     * and fanned out to the matching RtmManager listeners, so they take the same path as channel
     * messages. It is registered with both RtmManager and MessageClient.
     */
    private ClientListener mRoomGameManager = new ClientListener() {
        private void onBelraToBet(NtGameBetResponse response) {
            receiveBelraToBetResponse(response);
        }

        private void onBelraToJoin(NtGameJoinResponse response) {
            joinBelratoSuccess(response);
        }

        // Gives a room message to every registered channel listener whose getSupportType accepts
        // its type, this activity's own listeners included. Because it runs on the UI thread,
        // those listeners' runOnUiThread calls then execute at once.
        private static void dispatchChannelMessage(RmMessage message) {
            Iterator iterator = RtmManager.get().getChannelListeners().iterator();

            while (iterator.hasNext()) {
                ChannelListener listener = (ChannelListener) iterator.next();

                if (listener.getSupportType(message.getType())) {
                    CommonUtils.logTrace("Channel type : " + message.getType());
                    listener.onMessageReceived(message);
                }
            }

        }

        private void onExitRoom() {
            exitRoom();
        }

        // Same fan-out as dispatchChannelMessage, for world messages sent to the global channel
        // listeners.
        private static void dispatchGlobalMessage(BcMessage data) {
            Iterator iterator = RtmManager.get().getGlobalChannelListeners().iterator();

            while (iterator.hasNext()) {
                GlobalChannelListener listener = (GlobalChannelListener) iterator.next();

                if (listener.getSupportType(data.getType())) {
                    CommonUtils.logTrace("Channel type : " + data.getType());
                    listener.onMessageReceived(data);
                }
            }

        }

        // Same fan-out for game messages sent to the game channel listeners.
        private static void dispatchGameMessage(GmMessage data) {
            Iterator iterator = RtmManager.get().getGameChannelListeners().iterator();

            while (iterator.hasNext()) {
                GameChannelListener listener = (GameChannelListener) iterator.next();

                if (listener.getSupportType(data.getType())) {
                    CommonUtils.logTrace("Channel type : " + data.getType());
                    listener.onMessageReceived(data);
                }
            }

        }

        private void onGameBackground(NtGameBackgroundResponse response) {
            receiveGameBackGroundUpdate(response.getGameId(), response.getBackgroundImg());
        }

        private void onCasualGameState(NtExtCasualGameStateResponse response) {
            updateGameRoomStates(response);
        }

        private void onBelraToBetResult(NtGameResult result) {
            receiveBelraToBetResult(result);
        }

        private void onBelraToChipBet(NtGameBetResponse response) {
            receiveBelraToChipBetResponse(response);
        }

        private void onGlobalQuaratro(BcMessage message) {
            receiveGlobalQuaratro(message);
        }

        private void onGlobalH5GameMessage(BcMessage message) {
            receiveGlobalH5GameMessage(message);
        }

        private void onGlobalBelraToWin(BcMessage message) {
            receiveGlobalBelraToWinMessage(message);
        }

        private void onH5ActivityNotice(BcMessage message) {
            receiveH5ActivityNotice(message);
        }

        private void onActivityAnim(BcMessage message) {
            receiveActivityAnimMessage(message);
        }

        private void onCollectCardTip(BcMessage message) {
            receiveCollectCardTip(message);
        }

        @Override
        public void onMessageReceived(NtCommand cmd, String clientSeq) {

            if (cmd.getType() == NtCommandType.GAME_JOIN) {
                NtGameJoinResponse response = RoomCommandHelper.parseNtGameJoinResponse(cmd);

                if (response != null) {
                    runOnUiThread(() -> this.onBelraToJoin(response));
                }
            } else if (cmd.getType() == NtCommandType.GAME_BET) {
                NtGameBetResponse response = RoomCommandHelper.parseNtGameBetResponse(cmd);

                if (response != null) {
                    runOnUiThread(() -> this.onBelraToBet(response));
                }
            } else if (cmd.getType() == NtCommandType.GAME_BET_CHIP) {
                NtGameBetResponse response = RoomCommandHelper.parseNtGameBetResponse(cmd);

                if (response != null) {
                    runOnUiThread(() -> this.onBelraToChipBet(response));
                }
            } else if (cmd.getType() == NtCommandType.GAME_RESULT) {
                NtGameResult result = RoomCommandHelper.parseNtGameResult(cmd);

                if (result != null) {
                    runOnUiThread(() -> this.onBelraToBetResult(result));
                }
            } else if (cmd.getType() == NtCommandType.B_GAME_USER_WIN_MONEY || cmd.getType() == NtCommandType.B_GAME_WIN_NOTICE || cmd.getType() == NtCommandType.B_H5GAME_USER_WIN_MONEY || cmd.getType() == NtCommandType.B_H5GAME_WIN_NOTICE || cmd.getType() == NtCommandType.B_H5ACTIVITY_NOTICE || cmd.getType() == NtCommandType.B_H5ACTIVITY_ANIM) {
                // Broadcasts sent as commands: the two user-win-money types go to
                // receiveGlobalQuaratro. Then the game win notice, the H5 win notices, the H5
                // activity notice and the activity animation each reach the hook the world
                // listener uses for them.
                BcMessage message = RoomCommandHelper.parseBcMessage(cmd);

                if (message.getType() == BcMessageType.BC_GAME_USER_WIN_MONEY || message.getType() == BcMessageType.BC_H5GAME_USER_WIN_MONEY) {
                    runOnUiThread(() -> this.onGlobalQuaratro(message));
                }

                if (message.getType() == BcMessageType.BC_GAME_WIN_NOTICE) {
                    runOnUiThread(() -> this.onGlobalBelraToWin(message));
                } else if (message.getType() != BcMessageType.BC_H5GAME_WIN_NOTICE && message.getType() != BcMessageType.BC_H5GAME_NEW_WIN_NOTICE) {
                    if (message.getType() == BcMessageType.BC_H5_ACTIVITY_NOTICE) {
                        runOnUiThread(() -> this.onH5ActivityNotice(message));
                    } else if (message.getType() == BcMessageType.BC_H5_ACTIVITY_ANIM) {
                        runOnUiThread(() -> this.onActivityAnim(message));
                    }
                } else {
                    runOnUiThread(() -> this.onGlobalH5GameMessage(message));
                }
            } else if (cmd.getType() == NtCommandType.B_REWARD_POINT_WIN_NOTICE) {
                BcMessage message = RoomCommandHelper.parseBcMessage(cmd);

                if (message != null) {
                    runOnUiThread(() -> this.onCollectCardTip(message));
                }
            } else if (cmd.getType() == NtCommandType.B_ROOM_BROADCAST) {
                // B_ROOM_BROADCAST carries a room message, which is dispatched to the channel
                // listeners as if it had come from the room channel.
                RmMessage message = RoomCommandHelper.parseRmMessage(cmd);

                if (message != null) {
                    runOnUiThread(() -> dispatchChannelMessage(message));
                }
            } else if (cmd.getType() == NtCommandType.B_GAME_BROADCAST) {
                GmMessage message = RoomCommandHelper.parseGmMessage(cmd);

                if (message != null) {
                    runOnUiThread(() -> dispatchGameMessage(message));
                }
            } else if (cmd.getType() == NtCommandType.B_WORLD_BROADCAST) {
                BcMessage message = RoomCommandHelper.parseBcMessage(cmd);

                if (message != null) {
                    runOnUiThread(() -> dispatchGlobalMessage(message));
                }
            } else if (cmd.getType() == NtCommandType.GAME_BACKGROUND) {
                NtGameBackgroundResponse response = RoomCommandHelper.parseNtGameBackgroundResponse(cmd);

                if (response != null) {
                    runOnUiThread(() -> this.onGameBackground(response));
                }
            } else if (cmd.getType() == NtCommandType.CASUAL_GAME_STATE) {
                NtExtCasualGameStateResponse response = RoomCommandHelper.parseNtExtCasualGameStateResponse(cmd);

                if (response != null) {
                    // The casual game state is stored in VoiceRoomState on this thread before
                    // updateGameRoomStates runs.
                    VoiceRoomState.getInstance().setCasualGameState(response.getState());
                    runOnUiThread(() -> this.onCasualGameState(response));
                }
            } else if (cmd.getType() == NtCommandType.CASUAL_GAME_QUIT) {
                NtExtCasualGameQuitResponse response = RoomCommandHelper.parseNtExtCasualGameQuitResponse(cmd);

                if (response != null) {
                    // The quit reply's text is toasted from this thread when present, and only
                    // code 0 makes the subclass exit the room.
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.showShort(mActivity, response.getMessage());
                    }

                    if (response.getCode() == 0) {
                        runOnUiThread(this::onExitRoom);
                    }
                }
            }

        }

        @Override
        public void onErrorReceived(NtCommand cmd) {
        }

        @Override
        public boolean getSupportType(NtCommandType type) {
            return type == NtCommandType.GAME_JOIN || type == NtCommandType.GAME_BET || type == NtCommandType.GAME_BET_CHIP || type == NtCommandType.GAME_RESULT || type == NtCommandType.B_GAME_USER_WIN_MONEY || type == NtCommandType.B_GAME_WIN_NOTICE || type == NtCommandType.B_REWARD_POINT_WIN_NOTICE || type == NtCommandType.B_H5GAME_WIN_NOTICE || type == NtCommandType.B_H5GAME_USER_WIN_MONEY || type == NtCommandType.B_H5ACTIVITY_NOTICE || type == NtCommandType.B_H5ACTIVITY_ANIM || type == NtCommandType.B_ROOM_BROADCAST || type == NtCommandType.B_GAME_BROADCAST || type == NtCommandType.B_WORLD_BROADCAST || type == NtCommandType.GAME_BACKGROUND || type == NtCommandType.CASUAL_GAME_STATE || type == NtCommandType.CASUAL_GAME_QUIT;
        }
    };
    /**
     * Room-channel listener for gift and lucky-gift-screen messages whose payload is a broadcast
     * message. Gifts go to receiveGlobalQuaratro, and screen notices become
     * RM_LUCK_GIFT_SCREEN_NOTICE chat lines.
     */
    private ChannelListener mLockRoomBroadcastListener = new ChannelListener() {
        private void onGlobalQuaratroBroadcast(BcMessage bcMessage) {
            receiveGlobalQuaratro(bcMessage);
        }

        private void onLockRoomMessage(RmMessage rmMessage) {
            receiveMessage(rmMessage);
        }

        @Override
        public void onMessageReceived(RmMessage rmMessage) {
            if (matchesCurrentRoomChannel(rmMessage)) {
                if (rmMessage.getType() == RmMessageType.SEND_GIFT_MESSAGE) {
                    BcMessage bcMessage = RoomCommandHelper.parseBcMessage(rmMessage);

                    if (bcMessage != null) {
                        runOnUiThread(() -> this.onGlobalQuaratroBroadcast(bcMessage));
                    }
                } else if (rmMessage.getType() == RmMessageType.SEND_LUCK_GIFT_SCREEN_NOTICE) {
                    BcMessage bcMessage = RoomCommandHelper.parseBcMessage(rmMessage);

                    if (bcMessage != null) {
                        BcLuckyGiftScreenNotice luckyGiftScreenNotice = RoomCommandHelper.parseBcLuckyGiftScreen(bcMessage);

                        if (luckyGiftScreenNotice != null) {
                            RmLuckyGiftScreenNotice rmLuckyGiftScreenNotice = RmLuckyGiftScreenNotice.newBuilder().setGiftName(luckyGiftScreenNotice.getGiftName()).setUserName(luckyGiftScreenNotice.getUserName()).setTimes(luckyGiftScreenNotice.getTimes()).setBubbleUrl(luckyGiftScreenNotice.getBubbleUrl()).setBubbleB2Url(luckyGiftScreenNotice.getBubbleB2Url()).build();
                            String NONE_UID = VoiceRoomState.getInstance().getMainRoom() != null ? VoiceRoomState.getInstance().getMainRoom().getImChannel() : "";
                            RmMessage message = RmMessage.newBuilder().setChannelId(NONE_UID).setData(rmLuckyGiftScreenNotice.toByteString()).setType(RmMessageType.RM_LUCK_GIFT_SCREEN_NOTICE).build();
                            runOnUiThread(() -> this.onLockRoomMessage(message));
                        }
                    }
                }
            }

        }

        @Override
        public boolean getSupportType(RmMessageType type) {
            return type == RmMessageType.SEND_GIFT_MESSAGE || type == RmMessageType.SEND_LUCK_GIFT_SCREEN_NOTICE;
        }
    };
    /**
     * Handles the newer game commands (join, bet and result), the scoring-guide flag and the
     * request to open the game pad.
     */
    private ClientListener mGameManager = new ClientListener() {
        private void onGameBetResponse(NtGameBetResponse response) {
            receiveGameBetResponse(response);
        }

        private void onGameJoin(NtGameJoinResponse response) {
            joinGameSuccess(response);
        }

        private void onGameResult(NtGameResult result) {
            receiveGameResult(result);
        }

        private void onOpenGamePad() {
            autoPopGamePad();
        }

        @Override
        public void onErrorReceived(NtCommand cmd) {
        }

        @Override
        public void onMessageReceived(NtCommand cmd, String clientSeq) {
            if (cmd.getType() == NtCommandType.NEW_GAME_JOIN) {
                NtGameJoinResponse reply = RoomCommandHelper.parseNtGameJoinResponse(cmd);

                if (reply != null) {
                    runOnUiThread(() -> this.onGameJoin(reply));
                }
            } else if (cmd.getType() == NtCommandType.NEW_GAME_BET) {
                NtGameBetResponse response = RoomCommandHelper.parseNtGameBetResponse(cmd);

                if (response != null) {
                    runOnUiThread(() -> this.onGameBetResponse(response));
                }
            } else if (cmd.getType() == NtCommandType.NEW_GAME_RESULT) {
                NtGameResult result = RoomCommandHelper.parseNtGameResult(cmd);

                if (result != null) {
                    runOnUiThread(() -> this.onGameResult(result));
                }
            } else if (cmd.getType() == NtCommandType.APP_GUIDE_TO_SCORING) {
                // Only stores a preference flag; nothing is shown.
                GeneralPreference.putBoolean3("key_app_guide_score", true);
            } else if (cmd.getType() != NtCommandType.DBG_MSG) {
                // DBG_MSG falls through with no action; from this group, only OPEN_GAME_PAD
                // reaches the subclass.
                if (cmd.getType() == NtCommandType.OPEN_GAME_PAD) {
                    runOnUiThread(this::onOpenGamePad);
                }
            }

        }

        @Override
        public boolean getSupportType(NtCommandType type) {
            return type == NtCommandType.NEW_GAME_JOIN || type == NtCommandType.NEW_GAME_BET || type == NtCommandType.NEW_GAME_RESULT || type == NtCommandType.APP_GUIDE_TO_SCORING || type == NtCommandType.DBG_MSG || type == NtCommandType.OPEN_GAME_PAD;
        }
    };

    /**
     * Continues entry after onCreate has filled RoomState2. In debug builds it skips the RTM login
     * and runs the success steps at once; otherwise it starts the login, whose callback continues
     * the entry.
     */
    private void handleEnterIntent(Intent baseIntent){
        // The debug path mirrors mRtmListener.onSuccess, including the social game case, but it
        // does not touch the retry counter.
        if (AppConfig.isDebug) {
            if (baseIntent != null) {
                registerListener();
                CommonUtils.logTrace("Login Success");
                String roomId = baseIntent.getStringExtra(ROOM);
                String from = baseIntent.getStringExtra(FROM);
                String loginIntent = baseIntent.getStringExtra(PUSH_ID);
                CommonUtils.logTrace("Room Name : " + roomId);
                if (!TextUtils.isEmpty(roomId) && !roomId.equals("-1")) {
                    mEnterRoomStates = "JoinRoom";
                    RoomCommandHelper.joinRoom(roomId, from, loginIntent);
                } else {
                    if (VoiceRoomState.getInstance().isShown()) {
                        String gameId = baseIntent.getStringExtra("gameId");
                        String ext = baseIntent.getStringExtra("ext");

                        try {
                            RoomCommandHelper.sendSocialGameInfo(Integer.parseInt(gameId), ext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return;
                    }
                    mEnterRoomStates = "NoRoomId";
                    try {
                        Map<String, String> map = new HashMap();
                        map.put("type", "LiveVoiceRoomActivity");
                        map.put("sessionId", TextUtils.isEmpty(loginIntent) ? "" : loginIntent);
                        map.put("roomId", TextUtils.isEmpty(roomId) ? "EmptyRoomId" : roomId);
                        UsageApiImpl.get().report(BaseLiveVoiceRoomActivity.this, "Recommend_Push", new Gson().toJson(map));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                rtmLoginSuccess();
            }
        } else {
            CommonUtils.logTrace("RTM Login");
            // startRtmLogin sets this same state again before checking whether the activity is
            // finishing.
            mEnterRoomStates = "RtmLogin";
            startRtmLogin(BaseLiveVoiceRoomActivity.this, getIntent());
        }
    }

    /**
     * Unregisters the listeners, then reports an entry that never reached Success. Example: a user
     * who is not logged in is sent to login from onCreate, and this reports exitState onCreate.
     */
    @Override
    public void finish() {
        unregisterListener();
        CommonUtils.logDebug("ExitState", mEnterRoomStates);
        if (!TextUtils.isEmpty(mEnterRoomStates) && !mEnterRoomStates.equals("Success")) {
            Map<String, String> map = new HashMap<>();
            map.put("funId", GeneralPreference.getFunId());
            map.put("exitState", mEnterRoomStates);
            UsageApiImpl.get().report(this, "EnterRoomReport", new Gson().toJson(map));
        }

        super.finish();
    }

    /**
     * Sets up a room screen. It starts the voice engine, leaves a different room's channels and
     * clears room listeners. It then either fills RoomState2 from the intent and continues entry,
     * or sends a logged-out user to login and closes.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mActivity = this;
        // The room's voice runs on the Agora engine; it is set once, on the first room entered.
        if (VoiceEngine.Companion.get().getEngine() == null) {
            VoiceEngine.Companion.get().init(new AgoraVoiceEngine());
        }
        Intent baseIntent = getIntent();
        String roomId = baseIntent.getStringExtra(ROOM);

        // Leaving is needed only when a different room is current; reopening the same room id
        // keeps its channels.
        if (RoomState2.getInstance().getMainRoom() != null && !TextUtils.isEmpty(roomId) && !roomId.equals(RoomState2.getInstance().getMainRoom().getId())) {
            RoomCommandHelper.leaveRoomChannels();
        }

        // Room listeners are cleared on every create, and this screen registers its own again once
        // login completes.
        RtmManager.get().clearAllRoomListener();
        // Either a logged-in flag or a stored login token is enough to continue into the room.
        if (GeneralPreference.isLoggedIn() || GeneralPreference.hasLoginToken()) {
            // Window and status bar appearance for the room screen; the light status bar
            // appearance is then turned off through the insets controller when one is available.
            getWindow().clearFlags(67108864);
            getWindow().getDecorView().setSystemUiVisibility(9216);
            getWindow().setStatusBarColor(0);
            WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(getWindow().getDecorView());

            if (controller != null) {
                controller.setAppearanceLightStatusBars(false);
            }

            mPushId = baseIntent.getStringExtra(PUSH_ID);
            String roomUid = baseIntent.getStringExtra(UID);
            String userName = baseIntent.getStringExtra(USER_NAME);
            String fkey = baseIntent.getStringExtra(FUN_ID);
            String token = baseIntent.getStringExtra(TOKEN);
            String from = baseIntent.getStringExtra(FROM);
            String room = baseIntent.getStringExtra(ROOM);
            String gamePassword = baseIntent.getStringExtra(GAME_PASSWORD);
            // The game password is reset to "" when the extra is absent, so a password from an
            // earlier room is not reused.
            if (!TextUtils.isEmpty(gamePassword)) {
                RoomState2.getInstance().setGamePassword(gamePassword);
            } else {
                RoomState2.getInstance().setGamePassword("");
            }

            Gson gson = new Gson();
            Map<String, String> map = new HashMap<>();
            map.put(FROM, from);
            // The enter event is reported before entry starts; a missing room id is sent as the
            // text "RoomId is empty".
            map.put(ROOM, TextUtils.isEmpty(room) ? "RoomId is empty" : room);
            map.put(UID, GeneralPreference.getUid());
            // The clientType field is filled with AppConfig.maxRetries written as text.
            map.put("clientType", AppConfig.maxRetries + "");
            String json = gson.toJson(map);
            UsageApiImpl.get().report(this, "event_enter_room", json, true);
            // Each RoomState2 field below takes the intent extra when present and the saved
            // preference otherwise. Room uid and room id both fall back to the saved fun id.
            if (!TextUtils.isEmpty(roomUid)) {
                RoomState2.getInstance().setRoomUid(roomUid);
            } else {
                RoomState2.getInstance().setRoomUid(GeneralPreference.getFunId());
            }

            if (!TextUtils.isEmpty(userName)) {
                RoomState2.getInstance().setUserName(userName);
            } else {
                RoomState2.getInstance().setUserName(GeneralPreference.getUserName());
            }

            if (!TextUtils.isEmpty(fkey)) {
                RoomState2.getInstance().setRoomId(fkey);
            } else {
                RoomState2.getInstance().setRoomId(GeneralPreference.getFunId());
            }

            if (!TextUtils.isEmpty(token)) {
                RoomState2.getInstance().setUserToken(token);
            } else {
                RoomState2.getInstance().setUserToken(GeneralPreference.getToken());
            }

            // Session id: the push id when present. Otherwise, for a launch with a from value and
            // no session yet, it becomes from + "-" + a random UUID, such as "banner-<uuid>". An
            // existing session id is kept, and with neither push id nor from it is left unchanged.
            if (!TextUtils.isEmpty(mPushId)) {
                RoomState2.getInstance().setSessionId(mPushId);
            } else {
                if (!TextUtils.isEmpty(from)) {
                    if (TextUtils.isEmpty(RoomState2.getInstance().getSessionId())) {
                        UUID uuid = UUID.randomUUID();
                        RoomState2.getInstance().setSessionId(from + "-" + uuid.toString());
                    }
                }
            }
            // Entry continues only after RoomState2 holds the token that startRtmLogin reads.
            handleEnterIntent(baseIntent);

        } else {
            // The pending room and game ids are kept in LiveSquareFragment's static fields, and
            // the login screen is opened with from prefixed by "live_" ("share" gives
            // "live_share", a null from gives "live_null"). This screen then closes.
            LiveSquareFragment.pendingRoomId = getIntent().getStringExtra(ROOM);
            LiveSquareFragment.pendingGameId = getIntent().getStringExtra(GAME_ID);
            Intent intent = new Intent("com.pelvefen.masti.internal.action.LiveLogin");
            String from = "live_" + baseIntent.getStringExtra(FROM);
            intent.putExtra(FROM, from);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Gets the reason of an ALLOW_SPEAK broadcaster notice; the listener also echoes the same
     * notice back to the server.
     */
    protected abstract void allowSpeak(String s);

    /**
     * Called for an OPEN_GAME_PAD command, which carries no data.
     */
    protected abstract void autoPopGamePad();

    /**
     * disable is true for a BAN_CHAT user notice and false for the other notice numbered 0 or 1.
     */
    protected abstract void banChat(boolean disable);

    /**
     * id is the command's cs text; admin is true only for a BE_ADMIN notice and false for the
     * other notice numbered 2 or 3.
     */
    protected abstract void beAdmin(String id, boolean admin);

    /**
     * Receives a parsed GROUP_MEMBER_INVITE request.
     */
    protected abstract void beInviteIntoGroup(NtGroupInviteRequest request);

    /**
     * Receives a parsed GROUP_MEMBER_REMOVE_NOTIFY for this user.
     */
    protected abstract void beRemoveGroup(NtGroupMemberRemoveNotify notify);

    /**
     * Like beAdmin but for notice numbers 5 and 6; superAdmin is true only for BE_SUPER_ADMIN.
     */
    protected abstract void beSuperAdmin(String id, boolean superAdmin);

    /**
     * Called when joining fails with ROOM_BLOCK_BY_BLACK_LIST.
     */
    protected abstract void blockedEnterRoom();

    /**
     * Called right after a self-mute notice has set mMicOpen; read mMicOpen to learn the new
     * state.
     */
    protected abstract void changeMicState();

    /**
     * Receives real CHECK_ROOM_TYPE replies and also the PASSWORD replies built from
     * ROOM_REQUIRE_PASSWORD errors, whose room id is the error message.
     */
    protected abstract void checkRoomType(NtCheckRoomTypeResponse reply);

    /**
     * Receives a parsed CLEAN_CHAT room message for the current channel.
     */
    protected abstract void cleanChat(RmCleanChatMessage rmCleanChatMessage);

    /**
     * Receives a BC_TREASURE_CLEAR_V2 world broadcast unchanged.
     */
    protected abstract void clearTreasureExpr(BcMessage bc);

    /**
     * Receives a parsed DIALOG command.
     */
    protected abstract void dialogServerTip(NtDialog dialog);

    /**
     * Gets the error text of a ROOM_PASSWORD_ERROR reply to a join.
     */
    protected abstract void enterRoomPassPortError(String errMessage);

    /**
     * Called when a join fails with ROOM_NOT_EXISTS and when a casual game quit reply has code 0.
     */
    protected abstract void exitRoom();

    /**
     * Called with true when the server confirms EXIT_ROOM.
     */
    protected abstract void exitRoomCallBack(Boolean exit);

    /**
     * Receives cinema film state changes for the current channel.
     */
    protected abstract void filmStateChanged(RmRoomCinemaFilmState state);

    /**
     * Receives the parsed GET_ROOM_ADMIN_LIST reply.
     */
    protected abstract void getAdminList(NtVoiceRoomUserList reply);

    /**
     * Receives the GET_FOLLOW_STATE reply as a parsed string message.
     */
    protected abstract void getFollowState(NtString followState);

    /**
     * Receives COMMON_GAME_INFO replies; SOCIAL_GAME_INFO uses the same parser but goes to
     * getSocialGameInfo.
     */
    protected abstract void getH5GameInfo(NtExtGameInfoResponse infoResponse);

    /**
     * type is resolved from the command's cs text, and unknown values are given as NEW_DAILY.
     */
    protected abstract void getRoomContributor(NtGetRoomContributorListResponse response, NtGetRoomContributorListRequest.Type type);

    /**
     * Receives the parsed GET_ROOM_GIFT_LOG reply.
     */
    protected abstract void getRoomGiftLog(NtGetRoomGiftLogResponse response);

    /**
     * Receives the parsed ROOM_TASK_INFO command.
     */
    protected abstract void getRoomTaskInfo(NtRoomTaskResponse response);

    /**
     * Receives SOCIAL_GAME_INFO replies, which are parsed as the same type as getH5GameInfo's.
     */
    protected abstract void getSocialGameInfo(NtExtGameInfoResponse infoResponse);

    /**
     * key is the UTF-8 text of the command's cs field.
     */
    protected abstract void getUserInfo(NtVoiceRoomUser reply, String key);

    /**
     * Receives a parsed GUIDE_TAKEN_POSITION_NOTICE.
     */
    protected abstract void guideTakenPosition(NtGuideTakenPositionNotice notice);

    /**
     * Called for NEW_GAME_JOIN replies, which are handled by the newer game listener.
     */
    protected abstract void joinGameSuccess(NtGameJoinResponse response);

    /**
     * Called for a parsed GROUP_JOIN reply.
     */
    protected abstract void joinGroupSuccess(NtVoiceGroupJoinResponse ack);

    /**
     * Called for a parsed JOIN_ROOM reply, after mEnterRoomStates has become Success.
     */
    protected abstract void joinRoom(NtVoiceRoomJoinResponse ack);

    /**
     * Called for a parsed JOIN_ROOM_BUSINESS reply.
     */
    protected abstract void joinRoomBusiness(NtVoiceRoomJoinBusinessResponse ack);

    /**
     * Called for GAME_JOIN replies, which are handled by mRoomGameManager.
     */
    protected abstract void joinBelratoSuccess(NtGameJoinResponse response);

    /**
     * Receives the target user of a KICK_USER_REQUEST command.
     */
    protected abstract void kickConfirm(NtUser targetUser);

    /**
     * Gets the reason of a KICK broadcaster notice; the notice is also echoed back to the server.
     */
    protected abstract void kicked(String reason);

    /**
     * Gets the level carried by a gift from the room uid when it differs from the stored room
     * user's level.
     */
    protected abstract void levelUp(int newLevel);

    /**
     * Called for a REQUIRE_LOGIN command, which carries no data.
     */
    protected abstract void login();

    /**
     * Gets the reason of a SHUT_UP notice; unlike a kick, it is not echoed back.
     */
    protected abstract void mute(String reason);

    /**
     * Receives the response wrapped in a ROOM_MODE_CHANGE room message.
     */
    protected abstract void onGameModeChanged(NtVoiceRoomToGameResponse response);

    /**
     * Called for TAKEN_POSITION; no payload is parsed.
     */
    protected abstract void pickUpMicrophone();

    /**
     * Receives parsed USER_FRAME_BOTTOM_TIPS.
     */
    protected abstract void popBottomWearFrame(NtUserFrameBottomTips ntUserFrameBottomTips);

    /**
     * Called for LEAVE_POSITION; no payload is parsed.
     */
    protected abstract void putDownMicrophone();

    /**
     * Reached both by the world broadcast BC_H5_ACTIVITY_ANIM and by the B_H5ACTIVITY_ANIM
     * command.
     */
    protected abstract void receiveActivityAnimMessage(BcMessage bc);

    /**
     * Receives a parsed USER_FRAME_ADMIN_CHAT command.
     */
    protected abstract void receiveAdminFrameChat(NtUserFrameAdminChat chat);

    /**
     * Receives the parsed GET_ROOM_BADGET_INFO reply.
     */
    protected abstract void receiveBadgeAlert(NtVoiceRoomAlert ans);

    /**
     * Receives the broadcast carried by a B_REWARD_POINT_WIN_NOTICE command.
     */
    protected abstract void receiveCollectCardTip(BcMessage bc);

    /**
     * Receives a parsed CONFIG command.
     */
    protected abstract void receiveCommonConfig(NtConfig config);

    /**
     * Receives parsed USER_FRAME_WINDOWS.
     */
    protected abstract void receiveFrameWindow(NtUserFrameWindows windows);

    /**
     * Fed both by the room channel's RM_GAME_BACKGROUND and by the GAME_BACKGROUND command, each
     * giving a game id and image.
     */
    protected abstract void receiveGameBackGroundUpdate(int gameId, String backgroundImg);

    /**
     * Receives NEW_GAME_BET replies.
     */
    protected abstract void receiveGameBetResponse(NtGameBetResponse response);

    /**
     * Receives NEW_GAME_RESULT results.
     */
    protected abstract void receiveGameResult(NtGameResult result);

    /**
     * Always called right after showGift with the same gift and message.
     */
    protected abstract void receiveGiftMessage(NtGift gift, RmGiftMessage gm);

    /**
     * Receives the H5 win notices, from world broadcasts and from the broadcast commands.
     */
    protected abstract void receiveGlobalH5GameMessage(BcMessage bc);

    /**
     * Reached from the world listener's first type list, from the user-win-money broadcast
     * commands and from the lock-room SEND_GIFT_MESSAGE.
     */
    protected abstract void receiveGlobalQuaratro(BcMessage bc);

    /**
     * Receives BC_GAME_WIN_NOTICE, from the world channel or from a broadcast command.
     */
    protected abstract void receiveGlobalBelraToWinMessage(BcMessage bc);

    /**
     * id is the UTF-8 text of the GROUP_INFO command's cs field.
     */
    protected abstract void receiveGroupInfo(NtVoiceGroupInfo info, String id);

    /**
     * Receives every parsed GROUP_INFO_UPDATE; those with action number 0 also reach the chat
     * list.
     */
    protected abstract void receiveGroupUpdate(RmGroupUpdate rmGroupUpdate);

    /**
     * Receives a parsed GROUP_MEMBER_LIST reply.
     */
    protected abstract void receiveGroupUserList(NtGetVoiceGroupMemberListResponse response);

    /**
     * Receives BC_H5_ACTIVITY_NOTICE from the world channel or from a broadcast command.
     */
    protected abstract void receiveH5ActivityNotice(BcMessage bc);

    /**
     * Receives COMMON_GAME_NOTICE game-channel messages unchanged.
     */
    protected abstract void receiveH5GameNotice(GmMessage gm);

    /**
     * Called only for seat invites that carry a non-empty ticket.
     */
    protected abstract void receiveInviteMic(NtInviteToPositionRequest invite);

    /**
     * Receives a parsed INVITE_TO_POSITION_REPLY.
     */
    protected abstract void receiveInviteMicReply(NtInviteToPositionReply reply);

    /**
     * Gets the raw system message of a USER_KICK; that message is kept out of the chat list.
     */
    protected abstract void receiveKickedOutMessage(RmMessage rmMessage);

    /**
     * Receives a parsed REPLY_TAKE_LOCK_POSITION.
     */
    protected abstract void receiveLockMicReply(NtReplyTakeLockPositionReply reply);

    /**
     * Receives APPLY_TAKE_LOCK_POSITION requests; the TO_SELF variant goes to
     * receiveTakingLockMicRequest instead.
     */
    protected abstract void receiveLockMicRequest(NtApplyTakeLockPositionRequest request);

    /**
     * Receives the LUCKY_BOX command's parse result.
     */
    protected abstract void receiveLuckyBox(NtLuckyBox ntLuckyBox);

    /**
     * Receives a parsed LUCKY_GIFT_REWARD.
     */
    protected abstract void receiveLuckyGiftReward(NtLuckyGiftReward reward);

    /**
     * Receives a parsed LUCKY_NUMBER_CHAT, which never reaches the chat list.
     */
    protected abstract void receiveLuckyNumberMessage(RmLuckyNumber rmLuckyNumber);

    /**
     * Shared chat-list sink. It is fed by room chat that passes the filters, rebuilt red packet
     * lines, tracker commands, world image-text, lucky-box, relation and lucky-gift broadcasts,
     * and the lock-room screen notice.
     */
    protected abstract void receiveMessage(RmMessage rmMessage);

    /**
     * Receives parsed SHOW_NOTICE data.
     */
    protected abstract void receiveNotice(NtNoticeData noticeData);

    /**
     * Receives a parsed PRODUCT_UPDATE_MESSAGE.
     */
    protected abstract void receiveProductUpdateResponse(NtProductUpdateMessage message);

    /**
     * Receives RM_RED_PACKET_STATUS_NOTICE room messages.
     */
    protected abstract void receiveRedBagInfo(RmRedPacketInfo redPacketInfo);

    /**
     * Receives RED_ENVELOPE_WAR room messages.
     */
    protected abstract void receiveRedPack(RmRedEnvelopeWar rmRedEnvelopeWar);

    /**
     * Receives a parsed ROOM_BONUS_MESSAGE.
     */
    protected abstract void receiveRoomBonus(NtRoomBonus ntRoomBonus);

    /**
     * Receives a parsed ROOM_CONFIG.
     */
    protected abstract void receiveRoomConfig(NtRoomConfig config);

    /**
     * Receives a parsed SPECIAL_ATTENTION_INVITE; V2 invites are only stored in RoomState2.
     */
    protected abstract void receiveSpecialInvite(NtSpecialAttentionInvite invite);

    /**
     * Receives a parsed SPECIAL_ATTENTION_NEW_USER.
     */
    protected abstract void receiveSpecialNewUser(NtSpecialAttentionNewUser ntSpecialAttentionNewUser);

    /**
     * Receives a parsed SPECIAL_ATTENTION_USER.
     */
    protected abstract void receiveSpecialUser(NtSpecialAttentionUser ntSpecialAttentionUser);

    /**
     * Receives APPLY_TAKE_LOCK_POSITION_TO_SELF requests, which have the same payload type as
     * receiveLockMicRequest.
     */
    protected abstract void receiveTakingLockMicRequest(NtApplyTakeLockPositionRequest request);

    /**
     * Receives GAME_BET replies handled by mRoomGameManager.
     */
    protected abstract void receiveBelraToBetResponse(NtGameBetResponse response);

    /**
     * Receives GAME_RESULT results handled by mRoomGameManager.
     */
    protected abstract void receiveBelraToBetResult(NtGameResult response);

    /**
     * Receives GAME_BET_CHIP replies, which are parsed as the same type as GAME_BET.
     */
    protected abstract void receiveBelraToChipBetResponse(NtGameBetResponse response);

    /**
     * Receives every message delivered to the game listener that accepts GM_TP_STATE_CHANGE, with
     * state changes included.
     */
    protected abstract void receiveBelraToMessage(GmMessage gm);

    /**
     * Receives GM_TP_STATE_CHANGE messages, just before receiveBelraToMessage gets the same
     * message.
     */
    protected abstract void receiveBelraToStateChange(GmMessage gm);

    /**
     * Receives TREASURE_REWARD_MESSAGE_V2 room messages, parsed as a treasure broadcast.
     */
    protected abstract void receiveTreasurePrizeMessage(BcTreasureMessage bcTreasureMessage);

    /**
     * Receives parsed FOLLOW_USER_TIPS.
     */
    protected abstract void receiveUserFollowTip(NtFollowUserTips tips);

    /**
     * Receives a parsed GET_USER_PROP_ACTION reply.
     */
    protected abstract void receiveUserPropAction(NtGetUserPropActionResponse response);

    /**
     * Fed by the room channel's ROOM_ICON_BANNER and by banner lists from
     * BC_ACTIVITY_EXPR_UPDATE_V2 broadcasts.
     */
    protected abstract void refreshBannerData(RmRoomBannerRefresh rmMessage);

    /**
     * Gets the ROOM_FORBIDDEN text, or the kick-wait tip, which is "" when the wait could not be
     * parsed.
     */
    protected abstract void rejectEnterRoom(String message);

    /**
     * Called on the UI thread after the heartbeat listener has sent a new join request.
     */
    protected abstract void rejoinRoom();

    /**
     * Gets the reason of a REMOVE notice; it is not echoed back.
     */
    protected abstract void removed(String reason);

    /**
     * Fed by RM_SHOW_NOTICE room messages and NEW_NOTICE commands, with the sender turned into
     * text.
     */
    protected abstract void requestNoticeDialog(String from, String args);

    /**
     * Receives USER_UPDATE room messages.
     */
    protected abstract void roomUserUpdate(RmRoomUserUpdate rmRoomUserUpdate);

    /**
     * Called at the end of the login handling, except when a social game request returned early.
     */
    protected abstract void rtmLoginSuccess();

    /**
     * Receives ROOM_MODE_NOTICE room messages.
     */
    protected abstract void sendGameModeNoticeMessage(RmRoomModeNotice modeNotice);

    /**
     * Receives the parsed SEND_GIFT reply.
     */
    protected abstract void sendGiftSuccess(NtGiftGiveResponse response);

    /**
     * Receives the parsed SET_ROOM_ADMIN reply.
     */
    protected abstract void setAdminResponse(NtSetRoomAdminResponse reply);

    /**
     * Receives parsed SHOW_BOTTOM_RECHARGE_DIALOG parameters.
     */
    protected abstract void showBottomRechargeView(NtBottomRechargeDialogParams params);

    /**
     * Called only for ride entrances of users other than the room uid.
     */
    protected abstract void showEnterAnim(RmRoomRideUpdate update);

    /**
     * Called for every accepted gift, before receiveGiftMessage.
     */
    protected abstract void showGift(NtGift gift, RmGiftMessage gm);

    /**
     * Receives a parsed MIC_EMOJI message.
     */
    protected abstract void showMicEmoji(RmMicEmojiMessage rmMicEmojiMessage);

    /**
     * Called only for guide notices whose room id equals the current main room id.
     */
    protected abstract void showWelcomeMessage(NtGuideEnterRoomNotice notice);

    /**
     * Receives TREASURE_REWARD_V3 room messages.
     */
    protected abstract void startCountDownToOpenTreasureBox(RmTreasureReward rmTreasureReward);

    /**
     * Gets the text of an RM_ALERT room message.
     */
    protected abstract void toastServerTip(String tip);

    /**
     * Receives TREASURES_RESULT_V3 replies.
     */
    protected abstract void treasureResponse(NtTreasuresResponse reply);

    /**
     * Receives TREASURES_STATUS_V2 replies.
     */
    protected abstract void treasureStateResponse(NtTreasuresStatusResponse response);

    /**
     * Called for GROUP_EXIT, which carries no parsed payload.
     */
    protected abstract void unJoinGroupSuccess();

    /**
     * Gets the number parsed from a USER_ASSET_NOT_ENOUGH error message.
     */
    protected abstract void updateDiamond(long diamond);

    /**
     * Called for REFRESH_ENTRANCE room messages, which carry no data; the overload below takes
     * UPDATE_ENTRANCE commands.
     */
    protected abstract void updateGameEntrance();

    /**
     * Receives a parsed UPDATE_ENTRANCE command.
     */
    protected abstract void updateGameEntrance(NtEntranceUpdate update);

    /**
     * Called after the casual game state has been stored in VoiceRoomState.
     */
    protected abstract void updateGameRoomStates(NtExtCasualGameStateResponse response);

    /**
     * Receives parsed BC_GIFT_TAB_UPDATE broadcasts.
     */
    protected abstract void updateGiftTab(BcGiftTabUpdate giftTabUpdate);

    /**
     * Receives COMMON_GAME_REQUEST replies; SOCIAL_GAME_REQUEST goes to updateSocialGameMsg.
     */
    protected abstract void updateH5GameMsg(NtExtGameResponse response);

    /**
     * Receives the parsed UPDATE_ROOM_BROADCASTER reply.
     */
    protected abstract void updateManagerResult(NtVoiceRoomBroadcasterUpdateResponse response);

    /**
     * Receives POSITION_UPDATE room messages.
     */
    protected abstract void updateMicInfo(RmPositionUpdate rmPositionUpdate);

    /**
     * Receives RM_ROOM_MIC_APPLY_NOTICE room messages.
     */
    protected abstract void updateMicNotice(RmGarsaVelApplyNotice rmGarsaVelApplyNotice);

    /**
     * Receives RM_PK_SCORE_UPDATE room messages.
     */
    protected abstract void updatePkScore(RmPkScoreUpdate rmPkScoreUpdate);

    /**
     * Receives RM_PK_STATE_CHANGE room messages.
     */
    protected abstract void updatePkState(RmRoomPkStateInfo rmRoomPkStateInfo);

    /**
     * Called after a mic mode change has stored the paused flag in VoiceRoomState.
     */
    protected abstract void updateRequestMicIcon();

    /**
     * The only hook with an empty default, so UPDATE_USER_ROOM_BANNER has no effect unless a
     * subclass overrides it.
     */
    protected void updateRoomBanner(NtRoomBanner banner) {}

    /**
     * Receives ROOM_INFO_UPDATE room messages.
     */
    protected abstract void updateRoomInfo(RmRoomInfoUpdate rmRoomInfoUpdate);

    /**
     * Receives ROOM_GIFT_RANK_MESSAGE room messages.
     */
    protected abstract void updateRoomRank(RmRoomGiftRankMessage rmRoomGiftRankMessage);

    /**
     * Receives SOCIAL_GAME_REQUEST replies, which are parsed as the same type as
     * updateH5GameMsg's.
     */
    protected abstract void updateSocialGameMsg(NtExtGameResponse response);

    /**
     * Receives a parsed UPDATE_SVIP_USER_MESSAGE.
     */
    protected abstract void updateSvipUser(NtUpdateSvipUserMessage ntUpdateSvipUser);

    /**
     * Receives ROOM_TOP_CONTRIBUTOR_UPDATE room messages.
     */
    protected abstract void updateTopContributor(RmRoomTopContributorUpdate rmRoomTopContributorUpdate);

    /**
     * Receives TREASURE_EXPR_UPDATE_V3 room messages.
     */
    protected abstract void updateTreasureExpr(RmTreasureExprUpdate rmTreasureExprUpdate);

    /**
     * Receives a parsed ASSET_CHANGED command.
     */
    protected abstract void updateUserAsset(NtUserAssetChanged userAssetChanged);

    /**
     * Receives a parsed UPDATE_VIP_USER_MESSAGE.
     */
    protected abstract void updateVipUser(NtUpdateVipUserMessage vip);

    /**
     * Registers six command listeners, three room-channel listeners, one world listener and two
     * game-channel listeners with RtmManager. It is called after a login success, after error code
     * 8 and on the debug path.
     */
    private void registerListener() {
        RtmManager.get().registerClientListener(this.mHeartListener);
        RtmManager.get().registerChannelListener(this.mBroadcastListener);
        RtmManager.get().registerClientListener(this.mJoinListener);
        RtmManager.get().registerClientListener(this.mMicroManager);
        RtmManager.get().registerChannelListener(this.mMessageListener);
        RtmManager.get().registerClientListener(this.mUserManager);
        RtmManager.get().registerClientListener(this.mRoomGameManager);
        RtmManager.get().registerClientListener(this.mGameManager);
        RtmManager.get().registerChannelListener(this.mLockRoomBroadcastListener);
        RtmManager.get().registerGlobalChannelListener(this.mGlobalQuaratroListener);
        RtmManager.get().registerGameChannelListener(this.mBelraToChannelListener);
        RtmManager.get().registerGameChannelListener(this.mH5GameChannelListener);
        // mRoomGameManager is also registered with MessageClient, so its commands can arrive from
        // that client as well as from RtmManager.
        MessageClient.Companion.get().registerListener(this.mRoomGameManager);
    }

    /**
     * Resets RtmManager's retry count and unregisters the listeners again, which finish may
     * already have done.
     */
    @Override
    protected void onDestroy() {
        RtmManager.get().resetRetryCount();
        this.unregisterListener();
        super.onDestroy();
    }

    /**
     * Detaches each listener that registerListener attached, together with the login callback from
     * RtmInfoApiImpl.
     */
    protected void unregisterListener() {
        RtmInfoApiImpl.get().unregisterListener(this.mRtmListener);
        RtmManager.get().unregisterClientListener(this.mHeartListener);
        RtmManager.get().unregisterClientListener(this.mJoinListener);
        RtmManager.get().unregisterClientListener(this.mMicroManager);
        RtmManager.get().unregisterChannelListener(this.mMessageListener);
        RtmManager.get().unregisterChannelListener(this.mBroadcastListener);
        RtmManager.get().unregisterClientListener(this.mUserManager);
        RtmManager.get().unregisterClientListener(this.mRoomGameManager);
        RtmManager.get().unregisterClientListener(this.mGameManager);
        RtmManager.get().unregisterChannelListener(this.mLockRoomBroadcastListener);
        RtmManager.get().unregisterGlobalChannelListener(this.mGlobalQuaratroListener);
        RtmManager.get().unregisterGameChannelListener(this.mBelraToChannelListener);
        RtmManager.get().unregisterGameChannelListener(this.mH5GameChannelListener);
        MessageClient.Companion.get().unregisterListener(this.mRoomGameManager);
    }
}
