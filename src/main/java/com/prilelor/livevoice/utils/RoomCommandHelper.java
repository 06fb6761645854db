package com.prilelor.livevoice.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo;
import com.prilelor.livevoice.model.rtm.RtmManager;
import com.prilelor.livevoice.model.rtm.clientmessage.MessageClient;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.voice.VoiceEngine;
import com.prilelor.livevoice.model.web.ItemWebTheme;
import com.prilelor.livevoice.net.message.BcActivityAnim;
import com.prilelor.livevoice.net.message.BcActivityDailyJackpot;
import com.prilelor.livevoice.net.message.BcActivityOpenMessage;
import com.prilelor.livevoice.net.message.BcGameUserWinMoney;
import com.prilelor.livevoice.net.message.BcGameWinNotice;
import com.prilelor.livevoice.net.message.BcGiftMessage;
import com.prilelor.livevoice.net.message.BcGiftTabUpdate;
import com.prilelor.livevoice.net.message.BcH5ActivityBroadcast;
import com.prilelor.livevoice.net.message.BcH5ActivityNotice;
import com.prilelor.livevoice.net.message.BcH5GameUserWinMoney;
import com.prilelor.livevoice.net.message.BcH5GameWinNotice;
import com.prilelor.livevoice.net.message.BcImageTextChat;
import com.prilelor.livevoice.net.message.BcLevelUpMessage;
import com.prilelor.livevoice.net.message.BcLuckyBox;
import com.prilelor.livevoice.net.message.BcLuckyGiftScreenNotice;
import com.prilelor.livevoice.net.message.BcMedalGot;
import com.prilelor.livevoice.net.message.BcMessage;
import com.prilelor.livevoice.net.message.BcRelationTextChat;
import com.prilelor.livevoice.net.message.BcRelationshipBroadcast;
import com.prilelor.livevoice.net.message.BcRoomBannerRefresh;
import com.prilelor.livevoice.net.message.BcRoomPkReceiveGiftNotice;
import com.prilelor.livevoice.net.message.BcRoomSendRedPacketNotice;
import com.prilelor.livevoice.net.message.BcStoreMessage;
import com.prilelor.livevoice.net.message.BcTreasureClearMessage;
import com.prilelor.livevoice.net.message.BcTreasureGetSpecialReward;
import com.prilelor.livevoice.net.message.BcTreasureMessage;
import com.prilelor.livevoice.net.message.BcTreasureOpenMessage;
import com.prilelor.livevoice.net.message.BcUserRelationMessage;
import com.prilelor.livevoice.net.message.GameId;
import com.prilelor.livevoice.net.message.GmExtGameNotice;
import com.prilelor.livevoice.net.message.GmMessage;
import com.prilelor.livevoice.net.message.GmTpStateChangeMessage;
import com.prilelor.livevoice.net.message.LoadingConfig;
import com.prilelor.livevoice.net.message.NtAgoraGameRequest;
import com.prilelor.livevoice.net.message.NtAppAction;
import com.prilelor.livevoice.net.message.NtApplyTakeLockPositionRequest;
import com.prilelor.livevoice.net.message.NtAttention;
import com.prilelor.livevoice.net.message.NtBottomRechargeDialogParams;
import com.prilelor.livevoice.net.message.NtBroadcastState;
import com.prilelor.livevoice.net.message.NtCalcResetRequest;
import com.prilelor.livevoice.net.message.NtCheckRoomTypeResponse;
import com.prilelor.livevoice.net.message.NtClientReport;
import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtConfig;
import com.prilelor.livevoice.net.message.NtDialog;
import com.prilelor.livevoice.net.message.NtEntranceUpdate;
import com.prilelor.livevoice.net.message.NtErrorInfo;
import com.prilelor.livevoice.net.message.NtExtCasualGameQuitResponse;
import com.prilelor.livevoice.net.message.NtExtCasualGameStateResponse;
import com.prilelor.livevoice.net.message.NtExtGameInfoRequest;
import com.prilelor.livevoice.net.message.NtExtGameInfoResponse;
import com.prilelor.livevoice.net.message.NtExtGameRequest;
import com.prilelor.livevoice.net.message.NtExtGameResponse;
import com.prilelor.livevoice.net.message.NtFollowUserTips;
import com.prilelor.livevoice.net.message.NtGameBackgroundResponse;
import com.prilelor.livevoice.net.message.NtGameBetRequest;
import com.prilelor.livevoice.net.message.NtGameBetResponse;
import com.prilelor.livevoice.net.message.NtGameInRoomRequest;
import com.prilelor.livevoice.net.message.NtGameJoinRequest;
import com.prilelor.livevoice.net.message.NtGameJoinResponse;
import com.prilelor.livevoice.net.message.NtGameResult;
import com.prilelor.livevoice.net.message.NtGetRoomAdminListRequest;
import com.prilelor.livevoice.net.message.NtGetRoomContributorListRequest;
import com.prilelor.livevoice.net.message.NtGetRoomContributorListResponse;
import com.prilelor.livevoice.net.message.NtGetRoomGiftLogRequest;
import com.prilelor.livevoice.net.message.NtGetRoomGiftLogResponse;
import com.prilelor.livevoice.net.message.NtGetRoomUserListRequest;
import com.prilelor.livevoice.net.message.NtGetRoomUserListResponse;
import com.prilelor.livevoice.net.message.NtGetUserPropActionRequest;
import com.prilelor.livevoice.net.message.NtGetUserPropActionResponse;
import com.prilelor.livevoice.net.message.NtGetVoiceGroupMemberListResponse;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.net.message.NtGiftComboEndedRequest;
import com.prilelor.livevoice.net.message.NtGiftGiveRequest;
import com.prilelor.livevoice.net.message.NtGiftGiveResponse;
import com.prilelor.livevoice.net.message.NtGlobalAttention;
import com.prilelor.livevoice.net.message.NtGroupInviteRequest;
import com.prilelor.livevoice.net.message.NtGroupMemberRemoveNotify;
import com.prilelor.livevoice.net.message.NtGuideEnterRoomNotice;
import com.prilelor.livevoice.net.message.NtGuideTakenPositionNotice;
import com.prilelor.livevoice.net.message.NtHeartbeat;
import com.prilelor.livevoice.net.message.NtImGiftMessage;
import com.prilelor.livevoice.net.message.NtImGiftTabResponse;
import com.prilelor.livevoice.net.message.NtInviteToPositionReply;
import com.prilelor.livevoice.net.message.NtInviteToPositionRequest;
import com.prilelor.livevoice.net.message.NtKcReport;
import com.prilelor.livevoice.net.message.NtKeepRoomRequest;
import com.prilelor.livevoice.net.message.NtLuckyBox;
import com.prilelor.livevoice.net.message.NtLuckyGiftReward;
import com.prilelor.livevoice.net.message.NtLuckyRecharge;
import com.prilelor.livevoice.net.message.NtMicEmojiRequest;
import com.prilelor.livevoice.net.message.NtMicStateChanged;
import com.prilelor.livevoice.net.message.NtNewNotice;
import com.prilelor.livevoice.net.message.NtNoticeData;
import com.prilelor.livevoice.net.message.NtPreloadRes;
import com.prilelor.livevoice.net.message.NtProductUpdateMessage;
import com.prilelor.livevoice.net.message.NtRefreshCommandResponse;
import com.prilelor.livevoice.net.message.NtReplyTakeLockPositionReply;
import com.prilelor.livevoice.net.message.NtReportRoomRequest;
import com.prilelor.livevoice.net.message.NtReportRoomUserRequest;
import com.prilelor.livevoice.net.message.NtRoomBanner;
import com.prilelor.livevoice.net.message.NtRoomBonus;
import com.prilelor.livevoice.net.message.NtRoomConfig;
import com.prilelor.livevoice.net.message.NtRoomGameRequest;
import com.prilelor.livevoice.net.message.NtRoomShown;
import com.prilelor.livevoice.net.message.NtRoomTaskResponse;
import com.prilelor.livevoice.net.message.NtSetRoomAdminRequest;
import com.prilelor.livevoice.net.message.NtSetRoomAdminResponse;
import com.prilelor.livevoice.net.message.NtSomeStateChanged;
import com.prilelor.livevoice.net.message.NtSpecialAttentionInvite;
import com.prilelor.livevoice.net.message.NtSpecialAttentionNewUser;
import com.prilelor.livevoice.net.message.NtSpecialAttentionUser;
import com.prilelor.livevoice.net.message.NtSpecialAttentionV2Invite;
import com.prilelor.livevoice.net.message.NtString;
import com.prilelor.livevoice.net.message.NtTrackerChat;
import com.prilelor.livevoice.net.message.NtTreasuresRequest;
import com.prilelor.livevoice.net.message.NtTreasuresResponse;
import com.prilelor.livevoice.net.message.NtTreasuresStatusRequest;
import com.prilelor.livevoice.net.message.NtTreasuresStatusResponse;
import com.prilelor.livevoice.net.message.NtUpdateSvipUserMessage;
import com.prilelor.livevoice.net.message.NtUpdateVipUserMessage;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtUserAssetChanged;
import com.prilelor.livevoice.net.message.NtUserFrameAdminChat;
import com.prilelor.livevoice.net.message.NtUserFrameBottomTips;
import com.prilelor.livevoice.net.message.NtUserFrameWindows;
import com.prilelor.livevoice.net.message.NtUserInvite;
import com.prilelor.livevoice.net.message.NtVoiceGroupInfo;
import com.prilelor.livevoice.net.message.NtVoiceGroupJoinResponse;
import com.prilelor.livevoice.net.message.NtVoiceGroupMemberUpdateRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomAlert;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterNotice;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterUpdateRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterUpdateResponse;
import com.prilelor.livevoice.net.message.NtVoiceRoomGameType;
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinBusinessResponse;
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinResponse;
import com.prilelor.livevoice.net.message.NtVoiceRoomPositionUpdateRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomToGameRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomUserList;
import com.prilelor.livevoice.net.message.NtVoiceRoomUserNotice;
import com.prilelor.livevoice.net.message.NtVoiceRoomUserUpdateRequest;
import com.prilelor.livevoice.net.message.NtWebAndroidChannel;
import com.prilelor.livevoice.net.message.NtWebApiRequest;
import com.prilelor.livevoice.net.message.NtWebApiResponse;
import com.prilelor.livevoice.net.message.NtWebViewInfo;
import com.prilelor.livevoice.net.message.RmChatMessage;
import com.prilelor.livevoice.net.message.RmChatModeUpdateSuccessChat;
import com.prilelor.livevoice.net.message.RmCleanChatMessage;
import com.prilelor.livevoice.net.message.RmDiceGame;
import com.prilelor.livevoice.net.message.RmGameBackgroundResponse;
import com.prilelor.livevoice.net.message.RmGameWinNotice;
import com.prilelor.livevoice.net.message.RmGiftMessage;
import com.prilelor.livevoice.net.message.RmGroupUpdate;
import com.prilelor.livevoice.net.message.RmGuideTakenPositionNotice;
import com.prilelor.livevoice.net.message.RmImageMessage;
import com.prilelor.livevoice.net.message.RmImageTextChat;
import com.prilelor.livevoice.net.message.RmLuckyBoxChat;
import com.prilelor.livevoice.net.message.RmLuckyNumber;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.net.message.RmMicEmojiMessage;
import com.prilelor.livevoice.net.message.RmMicModeUpdateSuccessChat;
import com.prilelor.livevoice.net.message.RmNewGiftMessage;
import com.prilelor.livevoice.net.message.RmNotice;
import com.prilelor.livevoice.net.message.RmPkScoreUpdate;
import com.prilelor.livevoice.net.message.RmPositionUpdate;
import com.prilelor.livevoice.net.message.RmRedEnvelopeWar;
import com.prilelor.livevoice.net.message.RmRedPacketInfo;
import com.prilelor.livevoice.net.message.RmRedPacketReceiveSuccessThankChat;
import com.prilelor.livevoice.net.message.RmRedPacketSendSuccessChat;
import com.prilelor.livevoice.net.message.RmRelationTextChat;
import com.prilelor.livevoice.net.message.RmRoomAcMessage;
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
import com.prilelor.livevoice.net.message.RmTreasureExprUpdate;
import com.prilelor.livevoice.net.message.RmTreasureMessage;
import com.prilelor.livevoice.net.message.RmTreasureReward;
import com.prilelor.livevoice.net.message.RmWebAndroidChannel;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.activity.LiveVoiceRoomActivity;
import com.prilelor.livevoice.ui.activity.game.LiveVoiceGameRoomActivity;
import com.prilelor.livevoice.ui.fragment.LiveSquareFragment;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;
import com.prilelor.livevoice.utils.game.GameMessageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import codec.ByteCodec;

import app.event.model.RoomMessage;

import events.RoomEventBus;

import permission.PermissionRequester;

import app.resources2.ResourceIds3;

import room.RoomStateCache;

/**
 * Declared abstract and holding only static members, so callers reach everything through the class
 * name and never need an instance.
 */
public abstract class RoomCommandHelper {
    /**
     * Shared, mutable admin type that setRoomAdmin writes into every request it sends.
     * setRoomAdminWithType ignores it and takes the type as an argument. It starts at 0, and any
     * thread may change it with no locking.
     */
    public static int adminType = 0;
    public static int noPosition = -100;
    public static int defaultMode = 1;
    /**
     * Last channel name given to joinBcAppChannel, written before that join is sent.
     * leaveBcChannel reads it back, so a leave with no earlier join sends the initial empty string
     * as the channel id.
     */
    public static String bcAppChannelId = "";
    /**
     * Last room id given to joinRoomChannel. leaveRoomChannel2 reads it to say which "rm" channel
     * to leave. Nothing here resets it after leaving, so a second leave repeats the same id.
     */
    public static String roomChannelId = "";
    /**
     * Last channel name given to joinBcChannel. leaveBcChannel2, not leaveBcChannel, reads it when
     * leaving. The two "bc" ids are kept apart so that each leave targets its own join.
     */
    public static String bcChannelId = "";

    /**
     * Turns the string's ASCII bytes back into raw bytes with ByteCodec, then parses those bytes
     * as an NtCommand. Every failure is caught and becomes null: a null string, a codec error or
     * bytes that are not a valid command. Callers must null-check the result. getCommand is an
     * alias for this method.
     */
    public static synchronized NtCommand decodeNtCommand(String hex) {
        try {
            return NtCommand.parseFrom(ByteCodec.decode(hex.getBytes("ASCII")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same decode path as decodeNtCommand: ASCII bytes, then ByteCodec, then protobuf. Here the
     * raw bytes are read as an NtLuckyRecharge, and any failure yields null.
     */
    public static synchronized NtLuckyRecharge decodeNtLuckyRecharge(String hex) {
        try {
            return NtLuckyRecharge.parseFrom(ByteCodec.decode(hex.getBytes("ASCII")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same ByteCodec path, read as an NtUser. parseNtUser, further down, instead reads a command's
     * data field, which is already raw bytes and needs no codec step.
     */
    public static synchronized NtUser decodeNtUser(String hex) {
        try {
            return NtUser.parseFrom(ByteCodec.decode(hex.getBytes("ASCII")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Wraps an NtHeartbeat stamped with the current wall-clock time in milliseconds into a
     * HEARTBEAT command. It returns null only if building throws, and sendHeartbeat checks for
     * that null before sending.
     */
    private static synchronized NtCommand.Builder buildHeartbeatCommand() {
        try {
            return NtCommand.newBuilder().setType(NtCommandType.HEARTBEAT).setData(NtHeartbeat.newBuilder().setClientTimestamp(System.currentTimeMillis()).build().toByteString());
        } catch (Exception e) {
            return null;
        }
    }

    public static void doNothing() {

    }

    /**
     * A fresh builder is made on each call, so every heartbeat carries its own send time. A null
     * builder is skipped silently and nothing is sent.
     */
    public static synchronized void sendHeartbeat() {
        NtCommand.Builder ntCommand = buildHeartbeatCommand();
        if (ntCommand != null) {
            RtmManager.get().sendClientMessage(ntCommand);
        }
    }

    /**
     * Fills a request with the fixed game id 18 and the id of the room held by VoiceRoomState.
     * Without room info, getRoomInfo().getId() throws, the exception is caught and null comes back
     * to the caller.
     */
    public static synchronized NtRoomGameRequest buildRoomGameRequest() {
        try {
            NtRoomGameRequest.Builder main = NtRoomGameRequest.newBuilder();
            main.setGameId(18);
            main.setRoomId(VoiceRoomState.getInstance().getRoomInfo().getId());
            return main.build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Puts the content's UTF-8 bytes straight into the command's data, with no nested message, so
     * the receiver must read data as text. Nothing here catches, so a null content throws to the
     * caller. sendCommandWithString forwards to this method.
     */
    public static void sendStringCommand(NtCommandType type, String content) {
        ByteString data = ByteString.copyFromUtf8(content);
        NtCommand.Builder builder = NtCommand.newBuilder().setType(type).setData(data);
        if (builder != null) {
            RtmManager.get().sendClientMessage(builder);
        }
    }

    /**
     * Sends KEEP_ROOM with the room id wrapped in an NtKeepRoomRequest. A failure, such as a null
     * id that the generated protobuf setter rejects, is printed and dropped, so the caller gets no
     * sign that nothing was sent.
     */
    public static synchronized void keepRoom(String roomId) {
        try {
            AbstractMessageLite.Builder ntCommandBuilder = NtKeepRoomRequest.newBuilder().setRoomId(roomId);
            NtCommand.Builder builder = NtCommand.newBuilder().setType(NtCommandType.KEEP_ROOM).setData(ntCommandBuilder.build().toByteString());
            if (builder != null) {
                RtmManager.get().sendClientMessage(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on buildRoomGameRequest. When that returns null, the toByteString call throws inside
     * this try, the trace is printed and no ROOM_GAME_INIT command goes out.
     */
    public static synchronized void initRoomGame() {
        try {
            NtCommand.Builder builder = NtCommand.newBuilder().setType(NtCommandType.ROOM_GAME_INIT).setData(buildRoomGameRequest().toByteString());
            if (builder != null) {
                RtmManager.get().sendClientMessage(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ROOM_SHOWN with the room id and the caller's responseCs string in an NtRoomShown.
     * reportJoinRoom forwards here. Errors are printed and swallowed.
     */
    public static synchronized void sendRoomShown(String roomId, String responseCs) {
        AbstractMessageLite.Builder ntCommandBuilder;
        try {
            ntCommandBuilder = NtRoomShown.newBuilder().setRoomId(roomId).setResponseCs(responseCs);
            NtCommand.Builder builder = NtCommand.newBuilder().setType(NtCommandType.ROOM_SHOWN).setData(ntCommandBuilder.build().toByteString());
            if (builder != null) {
                RtmManager.get().sendClientMessage(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first argument fills the request's uid field and the second fills its roomId field. The
     * request is sent as TREASURES_RESULT_V3. Any exception is swallowed without even a printed
     * trace.
     */
    public static synchronized void getTreasuresResult(String roomId, String type) {
        try {
            AbstractMessageLite.Builder ntCommandBuilder = NtTreasuresRequest.newBuilder().setUid(roomId).setRoomId(type);
            NtCommand.Builder builder = NtCommand.newBuilder().setType(NtCommandType.TREASURES_RESULT_V3).setData(ntCommandBuilder.build().toByteString());
            if (builder != null) {
                RtmManager.get().sendClientMessage(builder);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends GET_USER_INFO with the uid as raw UTF-8 data and the cs string in the command's own cs
     * field, not inside a nested message. This method is not synchronized. showUserInfo and
     * showUserCard both end here.
     */
    public static void getUserInfo(String uid, String cs) {
        try {
            NtCommand.Builder builder = NtCommand.newBuilder();
            ByteString data = ByteString.copyFromUtf8(uid);
            ByteString first = ByteString.copyFromUtf8(cs);
            builder.setType(NtCommandType.GET_USER_INFO);
            builder.setCs(first);
            builder.setData(data);
            RtmManager.get().sendClientMessage(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * uuid fills the request's uid and rid fills its roomId, sent as TREASURES_STATUS_V2. Failures
     * are printed and otherwise ignored.
     */
    public static synchronized void getTreasuresStatus(String uuid, String rid) {
        try {
            AbstractMessageLite.Builder ntCommandBuilder = NtTreasuresStatusRequest.newBuilder().setUid(uuid).setRoomId(rid);
            NtCommand.Builder builder = NtCommand.newBuilder().setType(NtCommandType.TREASURES_STATUS_V2).setData(ntCommandBuilder.build().toByteString());
            if (builder != null) {
                RtmManager.get().sendClientMessage(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A type-only command: IM_GIFT_TAB goes out with an empty data field and no request message.
     */
    public static synchronized void requestImGiftTab() {
        NtCommand.Builder ntBuilder = NtCommand.newBuilder().setType(NtCommandType.IM_GIFT_TAB);
        if (ntBuilder != null) {
            RtmManager.get().sendClientMessage(ntBuilder);
        }
    }

    /**
     * Type-only command like requestImGiftTab, here of type SHOW_LUCKY_RECHARGE, with empty data.
     */
    public static synchronized void showLuckyRecharge() {
        NtCommand.Builder ntBuilder = NtCommand.newBuilder().setType(NtCommandType.SHOW_LUCKY_RECHARGE);
        if (ntBuilder != null) {
            RtmManager.get().sendClientMessage(ntBuilder);
        }
    }

    /**
     * Returns without sending when RoomState2 holds no room. Otherwise it reports the device's
     * total memory from AppUtils, the game id as decimal text (7 becomes "7") and the current room
     * id, under COMMON_GAME_INFO.
     */
    public static void sendCommonGameInfo(int gameId) {
        if (RoomState2.getInstance().getRoomInfo() == null) {
            return;
        }
        AbstractMessageLite.Builder commonGameInfoRequest = NtExtGameInfoRequest.newBuilder()
                .setMemory(AppUtils.getTotalMemory(LiveVoiceApplication.getInstance()))
                .setGameId(String.valueOf(gameId))
                .setRoomId(RoomState2.getInstance().getRoomInfo().getId());
        NtCommand.Builder gameInfo = NtCommand.newBuilder().setType(NtCommandType.COMMON_GAME_INFO).setData(commonGameInfoRequest.build().toByteString());
        if (gameInfo != null) {
            RtmManager.get().sendClientMessage(gameInfo);
        }
    }

    /**
     * The uid travels as raw UTF-8 command data. There is no try block, so a null uid throws
     * NullPointerException to the caller instead of being swallowed.
     */
    public static void getFollowState(String uid) {
        NtCommand.Builder followStateRequest = NtCommand.newBuilder();
        ByteString data = ByteString.copyFromUtf8(uid);
        followStateRequest.setType(NtCommandType.GET_FOLLOW_STATE);
        followStateRequest.setData(data);

        RtmManager.get().sendClientMessage(followStateRequest);
    }

    /**
     * Drops the call when CommonUtils reports a quick repeat click. The roomId argument is written
     * into the request's game id field, and the room id comes from VoiceRoomState. The uid is
     * GeneralPreference.getFunId(). With no room info, the exception is printed and nothing is
     * sent.
     */
    public static void sendGameInRoom(int roomId, int type) {

        if (CommonUtils.isQuickClick()) {
            return;
        }
        try {
            NtGameInRoomRequest.Builder builder = NtGameInRoomRequest.newBuilder();
            builder.setUid(GeneralPreference.getFunId());
            builder.setRoomId(VoiceRoomState.getInstance().getRoomInfo().getId());
            builder.setGameId(roomId);
            builder.setType(type);
            NtCommand.Builder ntBuilder = NtCommand.newBuilder().setType(NtCommandType.GAME_IN_ROOM).setData(builder.build().toByteString());
            if (ntBuilder != null) {
                RtmManager.get().sendClientMessage(ntBuilder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same memory and game-id text as sendSocialGameInfoInRoom. It carries the caller's
     * ext string in place of a room id, and so it needs no current room. A null ext throws, since
     * nothing catches here.
     */
    public static void sendSocialGameInfo(int gameId, String ext) {
        AbstractMessageLite.Builder commonGameInfoRequest = NtExtGameInfoRequest.newBuilder()
                .setMemory(AppUtils.getTotalMemory(LiveVoiceApplication.getInstance()))
                .setGameId(String.valueOf(gameId))
                .setExt(ext);
        NtCommand.Builder builder = NtCommand.newBuilder().setType(NtCommandType.SOCIAL_GAME_INFO).setData(commonGameInfoRequest.build().toByteString());
        if (builder != null) {
            RtmManager.get().sendClientMessage(builder);
        }
    }

    /**
     * Returns early when RoomState2 has no room. Otherwise it sends the same memory, game-id text
     * and room id as sendCommonGameInfo, but under the SOCIAL_GAME_INFO command type.
     */
    public static void sendSocialGameInfoInRoom(int gameId) {
        if (RoomState2.getInstance().getRoomInfo() == null) {
            return;
        }
        AbstractMessageLite.Builder commonGameInfoRequest = NtExtGameInfoRequest.newBuilder()
                .setMemory(AppUtils.getTotalMemory(LiveVoiceApplication.getInstance()))
                .setGameId(String.valueOf(gameId))
                .setRoomId(RoomState2.getInstance().getRoomInfo().getId());
        NtCommand.Builder gameInfo = NtCommand.newBuilder().setType(NtCommandType.SOCIAL_GAME_INFO).setData(commonGameInfoRequest.build().toByteString());
        if (gameInfo != null) {
            RtmManager.get().sendClientMessage(gameInfo);
        }
    }

    /**
     * The cs argument fills the request's uid field, and type picks which prop action is asked
     * for. The request is sent as GET_USER_PROP_ACTION, and errors are printed.
     */
    public static void getUserPropAction(String cs, NtGetUserPropActionRequest.Type type) {
        try {
            AbstractMessageLite.Builder ntCommandBuilder = NtGetUserPropActionRequest.newBuilder().setUid(cs).setType(type);
            NtCommand.Builder builder = NtCommand.newBuilder().setData(ntCommandBuilder.build().toByteString()).setType(NtCommandType.GET_USER_PROP_ACTION);
            if (builder != null) {
                RtmManager.get().sendClientMessage(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or null callback becomes "", because generated protobuf setters reject null.
     * requestData and webViewTag have no such guard, so a null for either throws to the caller.
     */
    public static void sendWebApiRequest(String requestData, String webViewTag, String callBack) {
        AbstractMessageLite.Builder webApiRequest = NtWebApiRequest.newBuilder()
                .setWebApiRequestData(requestData)
                .setWebCallBack(TextUtils.isEmpty(callBack) ? "" : callBack)
                .setClientWebViewTag(webViewTag);
        NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.WEB_API_REQUEST).setData(webApiRequest.build().toByteString());
        if (command != null) {
            RtmManager.get().sendClientMessage(command);
        }
    }

    /**
     * toUserId fills receivedUid and token fills the request's roomId field; giftId and
     * comboSessionId map by name. The request is sent as GIFT_COMBO_ENDED with no try block.
     */
    public static void sendGiftComboEnded(String giftId, String toUserId, String comboSessionId, String token) {
        AbstractMessageLite.Builder ntGiftComboEndedRequest = NtGiftComboEndedRequest.newBuilder()
                .setGiftId(giftId).setReceivedUid(toUserId)
                .setComboSessionId(comboSessionId).setRoomId(token);
        NtCommand.Builder giftComboEndedCmd = NtCommand.newBuilder().setType(NtCommandType.GIFT_COMBO_ENDED).setData(ntGiftComboEndedRequest.build().toByteString());
        if (giftComboEndedCmd != null) {
            RtmManager.get().sendClientMessage(giftComboEndedCmd);
        }

    }

    /**
     * A gift with an empty id is dropped before anything is sent or reported. Otherwise the
     * request carries every receiver uid, the tab as text and as a number, lBTI as the selection
     * id and the combo session id. The sendToAll flag becomes sendToMany.
     */
    public static void sendGift(NtGift ntGift, List uids, String tab, boolean sendToAll, int tabInt, String lBTI, String comboSessionId) {
        if (TextUtils.isEmpty(ntGift.getId())) {
            return;
        }
        AbstractMessageLite.Builder ntGiftGiveRequest = NtGiftGiveRequest.newBuilder()
                .setSendToMany(sendToAll)
                .setSelectionId(lBTI)
                .setComboSessionId(comboSessionId)
                .setTabId(tabInt)
                .setTab(tab)
                .setGift(ntGift)
                .addAllReceivedUids(uids);
        NtCommand.Builder giftCommandBuilder = NtCommand.newBuilder().setType(NtCommandType.SEND_GIFT).setData(ntGiftGiveRequest.build().toByteString());
        if (giftCommandBuilder != null) {
            RtmManager.get().sendClientMessage(giftCommandBuilder);
        }
        // Runs only after sendClientMessage returns normally; an exception from the send skips the
        // report. The receivers go over as the list's toString form, e.g. "[11, 22]" for two ids.
        reportGiftAi(ntGift, uids.toString());
    }

    /**
     * Builds one event-101 AI record. The session id and play-list type come from RoomState2,
     * postUid is used as given, the uid is the local room user's fun uid, and the room id is
     * parsed to a long as postId. The map lists the room id and gift id. Any failure outside the
     * postId parse, such as no current room, abandons the report with a printed trace.
     */
    public static synchronized void reportGiftAi(NtGift gift, String postUid) {
        try {
            AIDataHelper helper = new AIDataHelper();
            helper.data.playPostFromListType = helper.getPlayListBySessionId(RoomState2.getInstance().getSessionId());
            helper.data.sessionId = RoomState2.getInstance().getSessionId();
            RoomInfo info = RoomState2.getInstance().getRoomInfo();
            AIDataHelper.DataItem data = helper.data;
            data.postUid = postUid;
            data.uid = RoomState2.getInstance().getRoomUser().getUser().getFunUid();
            try {
                // A room id like "12345" becomes postId 12345. A non-numeric id throws
                // NumberFormatException, which is printed here, and the report still goes out
                // without a postId set by this method.
                helper.data.postId = Long.parseLong(info.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            HashMap map = new HashMap<>();
            map.put("roomId", info.getId());
            map.put("giftId", gift.getId());
            List list = new ArrayList<>();
            list.add(map);
            // The event type and the key passed to setList are kept equal: 101 and "101" here, 13
            // and "13" in reportEnterRoomAi.
            helper.data.eventType = 101;
            helper.clearExtractMap();
            helper.setList("101", list);
            UsageApiImpl.get().aiReport(LiveVoiceApplication.getInstance(), helper.getJsonStr());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Event-13 version of reportGiftAi for entering a room. postUid is the room id, and it is
     * stored in the map together with the session id. The uid comes from GeneralPreference instead
     * of the room user. There is no try block here.
     */
    public static synchronized void reportEnterRoomAi(String postUid) {
        HashMap map = new HashMap<>();
        AIDataHelper helper = new AIDataHelper();
        helper.data.playPostFromListType = helper.getPlayListBySessionId(RoomState2.getInstance().getSessionId());
        helper.data.sessionId = RoomState2.getInstance().getSessionId();
        AIDataHelper.DataItem data = helper.data;
        data.postUid = postUid;
        // Long.parseLong is not guarded here: "678" gives 678, but a non-numeric id throws
        // NumberFormatException out to the caller, and through reportRoomAi as well.
        data.postId = Long.parseLong(postUid);
        helper.data.uid = GeneralPreference.getUserId();
        map.put("roomId", postUid);
        map.put("sessionId", RoomState2.getInstance().getSessionId());
        List list = new ArrayList<>();
        list.add(map);
        helper.data.eventType = 13;
        helper.clearExtractMap();
        helper.setList("13", list);
        UsageApiImpl.get().aiReport(LiveVoiceApplication.getInstance(), helper.getJsonStr());
    }

    /**
     * Builds the chat with buildChatMessage and sends it over the channel path,
     * sendChannelMessage, rather than as a client command; sendTextChat is the command-path
     * counterpart. Errors are printed.
     */
    public static synchronized void sendChatMessage(Context context, String message, NtVoiceRoomUser userInfo, List mentionUids) {
        try {
            RmMessage.Builder ntRmMessage = buildChatMessage(context, message, userInfo, mentionUids);
            if (ntRmMessage != null) {
                RtmManager.get().sendChannelMessage(ntRmMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * message becomes the image's send tag and kk its image URL when passed to buildImageMessage.
     * The result goes out through sendChannelImageMessage.
     */
    public static synchronized void sendImageMessage(Context context, String message, String kk, NtVoiceRoomUser userInfo) {
        try {
            RmMessage.Builder ntRmMessage = buildImageMessage(message, kk, userInfo);
            if (ntRmMessage != null) {
                RtmManager.get().sendChannelImageMessage(ntRmMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps an already-built room message as the data of a SEND_IMAGE_CHAT command. Every failure,
     * including a null builder, is swallowed with no trace.
     */
    public static synchronized void sendImageChat(RmMessage.Builder message) {
        try {
            NtCommand.Builder builder = NtCommand.newBuilder().setType(NtCommandType.SEND_IMAGE_CHAT).setData(message.build().toByteString());
            RtmManager.get().sendClientMessage(builder);
        } catch (Exception ignored) {
        }
    }

    /**
     * Command-path text chat: the built room message is serialized into a SEND_CHAT command's
     * data. Failures are swallowed silently.
     */
    public static synchronized void sendTextChat(RmMessage.Builder message) {
        try {
            NtCommand.Builder builder = NtCommand.newBuilder().setType(NtCommandType.SEND_CHAT).setData(message.build().toByteString());
            RtmManager.get().sendClientMessage(builder);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends SEND_MIC_EMOJI with the emoji name and the local fun id from GeneralPreference as the
     * user id.
     */
    public static synchronized void sendMicEmoji(String emoji) {
        try {
            NtMicEmojiRequest.Builder builder = NtMicEmojiRequest.newBuilder();
            builder.setEmojiName(emoji).setUserId(GeneralPreference.getFunId());
            NtCommand.Builder mic = NtCommand.newBuilder().setType(NtCommandType.SEND_MIC_EMOJI).setData(builder.build().toByteString());
            if (mic != null) {
                RtmManager.get().sendClientMessage(mic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ByteString.copyFrom copies the array into the request's buffer field, so later changes to
     * the array do not affect what is sent. A null array throws here uncaught.
     */
    public static void sendCommonGameRequest(byte[] data) {
        AbstractMessageLite.Builder commonGameRequest = NtExtGameRequest.newBuilder().setBuffer(ByteString.copyFrom(data));
        NtCommand.Builder gameRequest = NtCommand.newBuilder().setType(NtCommandType.COMMON_GAME_REQUEST).setData(commonGameRequest.build().toByteString());
        if (gameRequest != null) {
            RtmManager.get().sendClientMessage(gameRequest);
        }
    }

    /**
     * Same COMMON_GAME_REQUEST type as sendCommonGameRequest, but the payload goes into the
     * request's string data field instead of the byte buffer. A debug line is logged first.
     */
    public static void sendCommonGameRequestString(String cs) {
        CommonUtils.log("GameDebug", "Request Game Msg By String");
        AbstractMessageLite.Builder commonGameRequest = NtExtGameRequest.newBuilder().setData(cs);
        NtCommand.Builder gameRequest = NtCommand.newBuilder().setType(NtCommandType.COMMON_GAME_REQUEST).setData(commonGameRequest.build().toByteString());
        if (gameRequest != null) {
            RtmManager.get().sendClientMessage(gameRequest);
        }
    }

    /**
     * The request has no fields set, so its encoded form is zero bytes and the CALC_RESET
     * command's data is empty.
     */
    public static synchronized void sendCalcReset() {
        AbstractMessageLite.Builder calcResetRequest = NtCalcResetRequest.newBuilder();
        NtCommand.Builder calcReset = NtCommand.newBuilder().setData(calcResetRequest.build().toByteString()).setType(NtCommandType.CALC_RESET);
        if (calcReset != null) {
            RtmManager.get().sendClientMessage(calcReset);
        }
    }

    /**
     * Reads the room id from VoiceRoomState and sends it as raw UTF-8 data with SEND_CLEAN_CHAT.
     * Without a room, the NullPointerException is printed and nothing is sent.
     */
    public static void sendCleanChat() {
        try {
            String roomId = VoiceRoomState.getInstance().getRoomInfo().getId();
            ByteString data = ByteString.copyFromUtf8(roomId);
            NtCommand.Builder builder = NtCommand.newBuilder().setData(data).setType(NtCommandType.SEND_CLEAN_CHAT);
            if (builder != null) {
                RtmManager.get().sendClientMessage(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type-only CASUAL_GAME_QUIT command with empty data. leaveGame forwards here.
     */
    public static void sendCasualGameQuit() {
        NtCommand.Builder casual = NtCommand.newBuilder().setType(NtCommandType.CASUAL_GAME_QUIT);
        if (casual != null) {
            RtmManager.get().sendClientMessage(casual);
        }
    }

    /**
     * Asks for one page of the room's user list. The page number goes in unchecked, so zero or
     * negative values reach the server as given.
     */
    public static void getRoomUserList(int page) {
        AbstractMessageLite.Builder ntGetRoomUserListRequest = NtGetRoomUserListRequest.newBuilder().setPage(page);
        NtCommand.Builder userListRequest = NtCommand.newBuilder().setType(NtCommandType.GET_ROOM_USER_LIST).setData(ntGetRoomUserListRequest.build().toByteString());
        if (userListRequest != null) {
            RtmManager.get().sendClientMessage(userListRequest);
        }
    }

    /**
     * The cs field echoes the type's enum number as decimal text beside the typed request in data;
     * a type numbered 2 gives cs "2". Errors are printed.
     */
    public static void getContributorList(NtGetRoomContributorListRequest.Type type, int page) {
        try {
            AbstractMessageLite.Builder ntGetRoomContributorListRequest = NtGetRoomContributorListRequest.newBuilder().setType(type).setPage(page);
            ByteString data = ByteString.copyFromUtf8("" + type.getNumber());
            NtCommand.Builder builder = NtCommand.newBuilder().setType(NtCommandType.GET_NEW_ROOM_CONTRIBUTOR_LIST).setCs(data).setData(ntGetRoomContributorListRequest.build().toByteString());
            if (builder != null) {
                RtmManager.get().sendClientMessage(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The admin type is passed straight through as an int. The request is sent as
     * GET_ROOM_ADMIN_LIST with no try block.
     */
    public static void getRoomAdminList(int type) {
        AbstractMessageLite.Builder ntGetRoomAdminListRequest = NtGetRoomAdminListRequest.newBuilder().setAdminType(type);
        NtCommand.Builder roomAdminListRequest = NtCommand.newBuilder().setData(ntGetRoomAdminListRequest.build().toByteString()).setType(NtCommandType.GET_ROOM_ADMIN_LIST);
        if (roomAdminListRequest != null) {
            RtmManager.get().sendClientMessage(roomAdminListRequest);
        }
    }

    /**
     * Same pattern as getContributorList. The gift-log type's number goes into cs as text, and the
     * type and page go into the request, sent as GET_ROOM_GIFT_LOG.
     */
    public static void getRoomGiftLog(NtGetRoomGiftLogRequest.Type type, int page) {
        try {
            AbstractMessageLite.Builder requestBuilder = NtGetRoomGiftLogRequest.newBuilder()
                    .setType(type).setPage(page);
            ByteString data = ByteString.copyFromUtf8("" + type.getNumber());
            NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.GET_ROOM_GIFT_LOG).setCs(data).setData(requestBuilder.build().toByteString());
            if (command != null) {
                RtmManager.get().sendClientMessage(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends REPORT_ROOM_USER with room id, reason and uid. A null in any of them makes the
     * protobuf setter throw to the caller.
     */
    public static void reportRoomUser(String roomId, String reason, String uid) {
        AbstractMessageLite.Builder reportRequest = NtReportRoomUserRequest.newBuilder().setReason(reason).setRoomId(roomId).setUid(uid);
        NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.REPORT_ROOM_USER).setData(reportRequest.build().toByteString());
        if (command != null) {
            RtmManager.get().sendClientMessage(command);
        }
    }

    /**
     * The uid travels as raw UTF-8 data in a KICK_USER_REQUEST command. Failures are printed.
     */
    public static synchronized void kickUser(String uid) {
        try {
            ByteString data = ByteString.copyFromUtf8(uid);
            NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.KICK_USER_REQUEST).setData(data);
            if (command != null) {
                RtmManager.get().sendClientMessage(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Room-level report like reportRoomUser, without a uid, sent as REPORT_ROOM.
     */
    public static void reportRoom(String roomId, String reason) {
        AbstractMessageLite.Builder reportRequest = NtReportRoomRequest.newBuilder().setReason(reason).setRoomId(roomId);
        NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.REPORT_ROOM).setData(reportRequest.build().toByteString());
        if (command != null) {
            RtmManager.get().sendClientMessage(command);
        }
    }

    /**
     * Sends one LOCK operation on one seat index; isLock true locks the seat and false unlocks it.
     * Both go as UPDATE_ROOM_POSITION.
     */
    public static synchronized void sendLockPosition(boolean isLock, int position) {
        try {
            NtVoiceRoomPositionUpdateRequest.Builder request = NtVoiceRoomPositionUpdateRequest.newBuilder();
            request.setIndex(position);
            request.addOperations(NtVoiceRoomPositionUpdateRequest.Operation.LOCK);
            request.setLock(isLock);
            NtCommand.Builder builder = NtCommand.newBuilder().setType(NtCommandType.UPDATE_ROOM_POSITION).setData(request.build().toByteString());
            if (builder != null) {
                RtmManager.get().sendClientMessage(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends LOCK_ALL with the lock flag and no seat index, under the same UPDATE_ROOM_POSITION
     * type as sendLockPosition.
     */
    public static synchronized void lockAllPositions(boolean isLock) {
        try {
            NtVoiceRoomPositionUpdateRequest.Builder request = NtVoiceRoomPositionUpdateRequest.newBuilder();
            request.addOperations(NtVoiceRoomPositionUpdateRequest.Operation.LOCK_ALL);
            request.setLock(isLock);
            NtCommand.Builder builder = NtCommand.newBuilder().setType(NtCommandType.UPDATE_ROOM_POSITION).setData(request.build().toByteString());
            if (builder != null) {
                RtmManager.get().sendClientMessage(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the notice text, reason and ticket from a received notice into a new one with finish
     * forced to true, and sends it as NOTICE_ROOM_BROADCASTER. The passed notice itself is only
     * read.
     */
    public static void noticeRoomBroadcaster(NtVoiceRoomBroadcasterNotice notice) {
        AbstractMessageLite.Builder ntVoiceRoomBroadcasterNotice = NtVoiceRoomBroadcasterNotice.newBuilder()
                .setNoctice(notice.getNoctice())
                .setReason(notice.getReason())
                .setFinish(true)
                .setTicket(notice.getTicket());
        NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.NOTICE_ROOM_BROADCASTER).setData(ntVoiceRoomBroadcasterNotice.build().toByteString());
        if (command != null) {
            RtmManager.get().sendClientMessage(command);
        }
    }

    /**
     * The room id comes from VoiceRoomState, or "" when there is no room, so the request is still
     * sent. The admin type is the shared adminType field.
     */
    public static void setRoomAdmin(String uid, NtSetRoomAdminRequest.Action action) {
        String cs = "";
        if (VoiceRoomState.getInstance().getRoomInfo() != null) {
            cs = VoiceRoomState.getInstance().getRoomInfo().getId();
        }
        AbstractMessageLite.Builder setRoomAdminRequest = NtSetRoomAdminRequest.newBuilder().setRoomId(cs).setAdminType(adminType).setUid(uid).setAction(action);
        NtCommand.Builder commandBuilder = NtCommand.newBuilder().setType(NtCommandType.SET_ROOM_ADMIN).setData(setRoomAdminRequest.build().toByteString());
        if (commandBuilder != null) {
            RtmManager.get().sendClientMessage(commandBuilder);
        }
    }

    /**
     * Same as setRoomAdmin, except that the admin type is the type argument instead of the static
     * adminType.
     */
    public static void setRoomAdminWithType(String uid, NtSetRoomAdminRequest.Action action, int type) {
        String cs = "";
        if (VoiceRoomState.getInstance().getRoomInfo() != null) {
            cs = VoiceRoomState.getInstance().getRoomInfo().getId();
        }
        AbstractMessageLite.Builder setRoomAdminRequest = NtSetRoomAdminRequest.newBuilder().setRoomId(cs).setUid(uid).setAdminType(type).setAction(action);
        NtCommand.Builder commandBuilder = NtCommand.newBuilder().setType(NtCommandType.SET_ROOM_ADMIN).setData(setRoomAdminRequest.build().toByteString());
        if (commandBuilder != null) {
            RtmManager.get().sendClientMessage(commandBuilder);
        }
    }

    /**
     * Sends the target uid and the group action as GROUP_MEMBER_UPDATE, with no try block.
     */
    public static void sendGroupMemberUpdate(String uid, NtVoiceGroupMemberUpdateRequest.Action action) {
        AbstractMessageLite.Builder voiceGroupMemberUpdateRequest = NtVoiceGroupMemberUpdateRequest.newBuilder().setToUid(uid).setAction(action);
        NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.GROUP_MEMBER_UPDATE).setData(voiceGroupMemberUpdateRequest.build().toByteString());
        if (command != null) {
            RtmManager.get().sendClientMessage(command);
        }
    }

    /**
     * Answers a take-lock-position application. It sends the chosen action, the applicant's name
     * and the apply ticket as REPLY_TAKE_LOCK_POSITION.
     */
    public static void replyTakeLockPosition(NtReplyTakeLockPositionReply.Action action, String applyTicket, String fromUserName) {
        try {
            AbstractMessageLite.Builder builder = NtReplyTakeLockPositionReply.newBuilder()
                    .setAction(action)
                    .setFromUserName(fromUserName)
                    .setApplyTicket(applyTicket);
            NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.REPLY_TAKE_LOCK_POSITION).setData(builder.build().toByteString());
            if (command != null) {
                RtmManager.get().sendClientMessage(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions below -1 return without sending, while -1 and every index from 0 up go through.
     * For example, -2 is dropped and -1 is sent as given.
     */
    public static synchronized void sendInviteToPosition(String uid, int position, String fromUserName) {
        if (position < -1) {
            return;
        }
        try {
            AbstractMessageLite.Builder builder = NtInviteToPositionRequest.newBuilder().setFrom(fromUserName).setUid(uid).setPositionIndex(position);
            NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.INVITE_TO_POSITION).setData(builder.build().toByteString());
            if (command != null) {
                RtmManager.get().sendClientMessage(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the uid and the chosen operation as UPDATE_ROOM_USER. There is no try block, so a null
     * uid throws to the caller.
     */
    public static synchronized void sendUpdateRoomUser(String uid, NtVoiceRoomUserUpdateRequest.Operation operation) {
        AbstractMessageLite.Builder roomUserUpdateRequest = NtVoiceRoomUserUpdateRequest.newBuilder().setUid(uid).setOperation(operation);
        NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.UPDATE_ROOM_USER).setData(roomUserUpdateRequest.build().toByteString());
        if (command != null) {
            RtmManager.get().sendClientMessage(command);
        }
    }

    /**
     * Answers a seat invitation with the action, the inviter's name and the invite ticket, as
     * INVITE_TO_POSITION_REPLY.
     */
    public static synchronized void replyInviteToPosition(NtInviteToPositionReply.Action action, String inviteTicket, String fromUserName) {
        try {
            AbstractMessageLite.Builder builder = NtInviteToPositionReply.newBuilder().setAction(action).setFromUserName(fromUserName).setInviteTicket(inviteTicket);
            NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.INVITE_TO_POSITION_REPLY).setData(builder.build().toByteString());
            if (command != null) {
                RtmManager.get().sendClientMessage(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always targets GameId.BelraTo, stamps the client time in milliseconds and carries the
     * caller's request id. It is sent as GAME_JOIN without a null check on the builder.
     */
    public static synchronized void sendGameJoin(String requestId) {
        try {
            NtCommand.Builder commandBuilder = NtCommand.newBuilder();
            final NtGameJoinRequest.Builder builder = NtGameJoinRequest.newBuilder();
            builder.setGameId(GameId.BelraTo).setClientTimestamp(System.currentTimeMillis()).setRequestId(requestId);
            commandBuilder.setType(NtCommandType.GAME_JOIN).setData(builder.build().toByteString());
            RtmManager.get().sendClientMessage(commandBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bettingChip fills areaId, and money and roundId map by name. The game is fixed to
     * GameId.BelraTo, and the request is sent as GAME_BET.
     */
    public static synchronized void sendGameBet(int money, int bettingChip, long roundId) {
        try {
            final NtGameBetRequest.Builder builder = NtGameBetRequest.newBuilder();
            builder.setGameId(GameId.BelraTo).setMoney(money).setRoundId(roundId).setAreaId(bettingChip);
            NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.GAME_BET).setData(builder.build().toByteString());
            if (command != null) {
                RtmManager.get().sendClientMessage(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same request as sendGameBet but sends it under GAME_BET_CHIP.
     */
    public static synchronized void sendGameBetChip(int money, int bettingChip, long roundId) {
        try {
            final NtGameBetRequest.Builder builder = NtGameBetRequest.newBuilder();
            builder.setGameId(GameId.BelraTo).setMoney(money).setRoundId(roundId).setAreaId(bettingChip);
            NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.GAME_BET_CHIP).setData(builder.build().toByteString());
            if (command != null) {
                RtmManager.get().sendClientMessage(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type-only LEAVE_POSITION command with empty data.
     */
    public static synchronized void leavePosition() {
        try {
            NtCommand.Builder builder = NtCommand.newBuilder().setType(NtCommandType.LEAVE_POSITION);
            if (builder != null) {
                RtmManager.get().sendClientMessage(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for RECORD_AUDIO through PermissionRequester and hands the result to
     * onMicPermissionResult together with the seat position. The subscription is made while the
     * class lock is held, but its callbacks run later without it.
     */
    public static synchronized void requestMicPermission(final FragmentActivity activity, final int position) {
        try {
            PermissionRequester requester = new PermissionRequester(activity);
            String[] permissions = {Manifest.permission.RECORD_AUDIO};
            // Snapshot taken before asking, so onMicPermissionResult can tell a fresh grant (false
            // here, then granted) from a permission already held.
            final boolean have = checkAppPermission(LiveVoiceApplication.getInstance(), Manifest.permission.RECORD_AUDIO);
            // The first lambda receives the grant result. The second runs when the request stream
            // errors, and only shows the denied toast.
            requester.request(permissions).subscribe(granted -> onMicPermissionResult(have, activity, position, granted), throwable -> showPermissionError(activity, throwable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * uid, status and type go into the fields setNani, setKo and setGg in that order, sent as
     * ATTENTION.
     */
    public static synchronized void sendAttention(String uid, int status, String type) {
        try {
            AbstractMessageLite.Builder builder = NtAttention.newBuilder().setNani(uid).setKo(status).setGg(type);
            NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.ATTENTION).setData(builder.build().toByteString());
            if (command != null) {
                RtmManager.get().sendClientMessage(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the "gm" channel ready in the given broadcast mode through a B_SET_BROADCAST_STATE
     * command. No channel id is stored for games, so leaving needs the caller to pass the same
     * tag.
     */
    public static synchronized void joinGameChannel(String channelName, int bcMode) {
        try {
            final NtBroadcastState.Builder builder = NtBroadcastState.newBuilder().setChannelId(channelName).setType("gm").setBroadcastMode(bcMode).setReady(true);
            final NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.B_SET_BROADCAST_STATE).setData(builder.build().toByteString());
            CommonUtils.log("ChannelDebug", "Join Game Channel : true ready");
            if (command != null) {
                // The encoded command goes to MessageClient as Base64 text with DEFAULT flags.
                // When its callback reports false, resendOnFailGameJoin sends the same builder
                // once more through RtmManager.
                MessageClient.Companion.get().sendMessage(Base64.encodeToString(command.build().toByteArray(), Base64.DEFAULT), success -> resendOnFailGameJoin(command, success));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * gameTag fills the request's roomId field and gameId its game id, sent as AGORA_GAME_REQUEST.
     */
    public static synchronized void sendAgoraGameRequest(String gameTag, int gameId) {
        try {
            AbstractMessageLite.Builder builder = NtAgoraGameRequest.newBuilder().setGameId(gameId).setRoomId(gameTag);
            NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.AGORA_GAME_REQUEST).setData(builder.build().toByteString());
            if (command != null) {
                RtmManager.get().sendClientMessage(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setD gets the device id from GeneralPreference, the device argument goes to setK and content
     * to setS. The request is sent as REPORT.
     */
    public static void sendClientReport(String device, String content) {
        AbstractMessageLite.Builder builder = NtClientReport.newBuilder().setD(GeneralPreference.getDeviceId(LiveVoiceApplication.getInstance())).setK(device).setS(content);
        NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.REPORT).setData(builder.build().toByteString());
        if (command != null) {
            RtmManager.get().sendClientMessage(command);
        }
    }

    /**
     * Same broadcast-state join as joinGameChannel with type "bc", but the name is first recorded
     * in bcAppChannelId for leaveBcChannel.
     */
    public static synchronized void joinBcAppChannel(String name, int bcMode) {
        try {
            // Stored before anything can fail, so leaveBcChannel targets this name even when the
            // join itself was never sent.
            bcAppChannelId = name;
            final NtBroadcastState.Builder builder = NtBroadcastState.newBuilder().setChannelId(name).setType("bc").setBroadcastMode(bcMode).setReady(true);
            final NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.B_SET_BROADCAST_STATE).setData(builder.build().toByteString());
            CommonUtils.log("ChannelDebug", "Join BC App Channel : true ready");
            if (command != null) {
                MessageClient.Companion.get().sendMessage(Base64.encodeToString(command.build().toByteArray(), Base64.DEFAULT), success -> resendOnFailBcAppJoin(command, success));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Leaves by sending ready false for the given tag with type "gm". A false send callback
     * triggers one resend through RtmManager.
     */
    public static synchronized void leaveGameChannel(String lastTag, int bcMode) {
        try {
            final NtBroadcastState.Builder builder = NtBroadcastState.newBuilder().setChannelId(lastTag).setType("gm").setBroadcastMode(bcMode).setReady(false);
            final NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.B_SET_BROADCAST_STATE).setData(builder.build().toByteString());
            CommonUtils.log("ChannelDebug", "Leave Game Channel : false ready");
            if (command != null) {
                MessageClient.Companion.get().sendMessage(Base64.encodeToString(command.build().toByteArray(), Base64.DEFAULT), success -> resendOnFailGameLeave(command, success));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records the room id in roomChannelId, then marks the "rm" channel ready. The log call sits
     * inside the null check, unlike in the other join methods.
     */
    public static synchronized void joinRoomChannel(String roomId, int mode) {
        try {
            roomChannelId = roomId;
            final NtBroadcastState.Builder builder = NtBroadcastState.newBuilder().setChannelId(roomId).setType("rm").setBroadcastMode(mode).setReady(true);
            final NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.B_SET_BROADCAST_STATE).setData(builder.build().toByteString());
            if (command != null) {
                CommonUtils.log("ChannelDebug", "Join Room Channel : true ready");
                MessageClient.Companion.get().sendMessage(Base64.encodeToString(command.build().toByteArray(), Base64.DEFAULT), success -> resendOnFailRoomJoin(command, success));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Second "bc" join, tracked in bcChannelId instead of bcAppChannelId, so the two broadcast
     * channels can be left one at a time.
     */
    public static synchronized void joinBcChannel(String channelName, int bcMode) {
        try {
            bcChannelId = channelName;
            final NtBroadcastState.Builder builder = NtBroadcastState.newBuilder().setChannelId(channelName).setType("bc").setBroadcastMode(bcMode).setReady(true);
            final NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.B_SET_BROADCAST_STATE).setData(builder.build().toByteString());
            CommonUtils.log("ChannelDebug", "Join BC Channel : true ready");
            if (command != null) {
                MessageClient.Companion.get().sendMessage(Base64.encodeToString(command.build().toByteArray(), Base64.DEFAULT), success -> resendOnFailBcJoin(command, success));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Leaves the channel recorded by joinBcAppChannel, read from bcAppChannelId; leaveBcChannel2
     * leaves the one from joinBcChannel. The stored id is not cleared afterwards.
     */
    public static synchronized void leaveBcChannel(int bcMode) {
        try {
            final NtBroadcastState.Builder builder = NtBroadcastState.newBuilder().setChannelId(bcAppChannelId).setType("bc").setBroadcastMode(bcMode).setReady(false);
            final NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.B_SET_BROADCAST_STATE).setData(builder.build().toByteString());
            CommonUtils.log("ChannelDebug", "Leave BC App Channel : false ready");
            if (command != null) {
                MessageClient.Companion.get().sendMessage(Base64.encodeToString(command.build().toByteArray(), Base64.DEFAULT), success -> resendOnFailBcAppLeave(command, success));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Leaves the "bc" channel stored in bcChannelId by joinBcChannel, with ready false. A failed
     * send is retried once through RtmManager.
     */
    public static synchronized void leaveBcChannel2(int bcMode) {
        try {
            final NtBroadcastState.Builder builder = NtBroadcastState.newBuilder().setChannelId(bcChannelId).setType("bc").setBroadcastMode(bcMode).setReady(false);
            final NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.B_SET_BROADCAST_STATE).setData(builder.build().toByteString());
            CommonUtils.log("ChannelDebug", "Leave BC Channel : false ready");
            if (command != null) {
                MessageClient.Companion.get().sendMessage(Base64.encodeToString(command.build().toByteArray(), Base64.DEFAULT), success -> resendOnFailBcLeave(command, success));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Leaves the "rm" channel stored in roomChannelId by joinRoomChannel. If joinRoomChannel never
     * ran, the channel id sent is the initial empty string.
     */
    public static synchronized void leaveRoomChannel2(int bcMode) {
        try {
            final NtBroadcastState.Builder builder = NtBroadcastState.newBuilder().setChannelId(roomChannelId).setType("rm").setBroadcastMode(bcMode).setReady(false);
            final NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.B_SET_BROADCAST_STATE).setData(builder.build().toByteString());
            CommonUtils.log("ChannelDebug", "Leave Room Channel : false ready");
            if (command != null) {
                MessageClient.Companion.get().sendMessage(Base64.encodeToString(command.build().toByteArray(), Base64.DEFAULT), success -> resendOnFailRoomLeave(command, success));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Full teardown. It reports where the exit came from, sends EXIT_ROOM and then leaves voice
     * and the room, global and game channels. leaveRoomChannels is the lighter variant.
     */
    public static void exitRoom(String from) {
        UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "LeaveRoomFrom", from);
        try {
            NtCommand.Builder builder = NtCommand.newBuilder().setType(NtCommandType.EXIT_ROOM);
            if (builder != null) {
                RtmManager.get().sendClientMessage(builder);
            }
        } catch (Exception e) {
        }
        // Runs after the EXIT_ROOM send, whether or not that send threw, so local teardown always
        // happens even when the server is not told.
        VoiceEngine.Companion.get().leaveChannel();
        RtmManager.get().leaveRoomChannel();
        RtmManager.get().leaveGlobalChannel();
        RtmManager.get().leaveAllGameChannel();
        RoomState2.getInstance().setOnMic(false);
        // With room info cleared, the RoomState2 checks in sendCommonGameInfo,
        // sendSocialGameInfoInRoom and enterRoom see no current room.
        RoomState2.getInstance().setRoomInfo(null);
    }

    /**
     * An empty or null from becomes "unDefined". keeper is the text form of RoomState2's auto-play
     * setting, the passwords come from RoomState2 and versionCode is fixed at 2. A null password
     * makes the setter throw, and the error is printed.
     */
    public static synchronized void joinRoom(String roomId, String from, String pushId) {
        try {
            final NtVoiceRoomJoinRequest.Builder builder = NtVoiceRoomJoinRequest.newBuilder();
            builder.setFrom(TextUtils.isEmpty(from) ? "unDefined" : from);
            builder.setRoomId(roomId);
            builder.setKeeper(String.valueOf(RoomState2.getInstance().getAutoPlay()));
            builder.setPassword(RoomState2.getInstance().getRoomPassword());
            builder.setGamePassword(RoomState2.getInstance().getGamePassword());
            builder.setVersionCode(2);
            // pushId is set only when it is non-empty, so "" and null both leave the field at its
            // protobuf default.
            if (!TextUtils.isEmpty(pushId)) {
                builder.setPushId(pushId);
            }
            final NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.JOIN_ROOM).setData(builder.build().toByteString());
            if (command != null) {
                RtmManager.get().sendClientMessage(command);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the uid, the operation and the block flag as UPDATE_ROOM_BROADCASTER with no position.
     * Exceptions are swallowed silently.
     */
    public static synchronized void updateRoomBroadcaster(String uid, NtVoiceRoomBroadcasterUpdateRequest.Operation operation, boolean block) {
        try {
            NtVoiceRoomBroadcasterUpdateRequest.Builder builder = NtVoiceRoomBroadcasterUpdateRequest.newBuilder();
            builder.setUid(uid);
            builder.setOperation(operation);
            builder.setIsBlock(block);
            NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.UPDATE_ROOM_BROADCASTER).setData(builder.build().toByteString());
            if (command != null) {
                RtmManager.get().sendClientMessage(command);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same as updateRoomBroadcaster plus a seat position. updateBroadcaster calls this with the
     * local room uid.
     */
    public static synchronized void updateRoomBroadcasterWithPosition(String uid, NtVoiceRoomBroadcasterUpdateRequest.Operation operation, boolean block, int position) {
        try {
            NtVoiceRoomBroadcasterUpdateRequest.Builder builder = NtVoiceRoomBroadcasterUpdateRequest.newBuilder();
            builder.setUid(uid);
            builder.setOperation(operation);
            builder.setIsBlock(block);
            builder.setPosition(position);
            NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.UPDATE_ROOM_BROADCASTER).setData(builder.build().toByteString());
            if (command != null) {
                RtmManager.get().sendClientMessage(command);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Type-only AUTO_TAKE_POSITION command, with the seat left for the server to choose.
     */
    public static synchronized void sendAutoTakePosition() {
        final NtCommand.Builder ntCommand = NtCommand.newBuilder().setType(NtCommandType.AUTO_TAKE_POSITION);
        if (ntCommand != null) {
            RtmManager.get().sendClientMessage(ntCommand);
        }

    }

    /**
     * Asks to turn the current room into the given game type with autoMatch false. Without a
     * RoomState2 room, getId throws, and the exception is swallowed with nothing sent.
     */
    public static synchronized void enterGameMode(NtVoiceRoomGameType type) {
        try {
            CommonUtils.log("GameModeDebug", "Enter Game Mode : " + type);
            AbstractMessageLite.Builder toGameRequest = NtVoiceRoomToGameRequest.newBuilder()
                    .setId(RoomState2.getInstance().getRoomInfo().getId())
                    .setGameType(type)
                    .setAutoMatch(false);
            NtCommand.Builder command = NtCommand.newBuilder().setType(NtCommandType.VOICE_ROOM_TO_GAME).setData(toGameRequest.build().toByteString());
            if (command != null) {
                RtmManager.get().sendClientMessage(command);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A null config returns an ItemWebTheme with only its own defaults. Otherwise the icon,
     * background icon and colour are copied as they are, and every numeric setting becomes text,
     * e.g. a width of 300 is stored as "300".
     */
    public static ItemWebTheme buildWebTheme(LoadingConfig config) {
        ItemWebTheme theme = new ItemWebTheme();
        if (config != null) {
            theme.setWebIcon(config.getLII());
            theme.setWebBgIcon(config.getLBI());
            theme.setWebBgColor(config.getLBC());
            theme.setWebWidth(String.valueOf(config.getLBW()));
            theme.setWebHeight(String.valueOf(config.getLBH()));
            theme.setWebClose(String.valueOf(config.getLN()));
            theme.setWebCloseCountdown(String.valueOf(config.getLND()));
            theme.setWebCloseMode(String.valueOf(config.getLCT()));
            theme.setWebProgress(String.valueOf(config.getLPV()));
            theme.setWebDisplay(String.valueOf(config.getLV()));
            theme.setWebGravity(String.valueOf(config.getLP()));
            CommonUtils.log("Debug", "Web Theme:" + config.toString());
        }
        return theme;
    }

    /**
     * Reads the command's data as a join-business response. It catches every Exception, so a null
     * command also yields null here.
     */
    public static synchronized NtVoiceRoomJoinBusinessResponse parseNtVoiceRoomJoinBusiness(NtCommand command) {
        try {
            return NtVoiceRoomJoinBusinessResponse.parseFrom(command.getData());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses the command's data bytes. Only InvalidProtocolBufferException is caught, so a null
     * command throws NullPointerException to the caller instead of returning null.
     */
    public static synchronized NtVoiceRoomJoinResponse parseNtVoiceRoomJoinResponse(NtCommand command) {
        try {
            return NtVoiceRoomJoinResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Room-channel parser: it decodes the RmMessage's data field. It is not synchronized, so
     * unlike the synchronized parsers it does not wait on the class lock.
     */
    public static RmNotice parseRmNotice(RmMessage message) {
        try {
            return RmNotice.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads a room message's data as a clean-chat notice; malformed bytes give null.
     */
    public static RmCleanChatMessage parseRmCleanChat(RmMessage message) {
        try {
            return RmCleanChatMessage.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Decodes NtNoticeData from the command's data; only protobuf errors become null.
     */
    public static NtNoticeData parseNtNoticeData(NtCommand command) {
        try {
            return NtNoticeData.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Broadcast payloads sit inside BcMessage.data. This method reads that payload as a
     * treasure-open message.
     */
    public static synchronized BcTreasureOpenMessage parseBcTreasureOpen(BcMessage message) {
        try {
            return BcTreasureOpenMessage.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads a broadcast's data as a special treasure reward; malformed bytes give null.
     */
    public static synchronized BcTreasureGetSpecialReward parseBcTreasureSpecialReward(BcMessage message) {
        try {
            return BcTreasureGetSpecialReward.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads a broadcast's data as a treasure-clear message. A null BcMessage is not caught and
     * throws.
     */
    public static synchronized BcTreasureClearMessage parseBcTreasureClear(BcMessage message) {
        try {
            return BcTreasureClearMessage.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads a broadcast's data as a game-win notice. toRmGameWinNotice can copy the result into
     * the room form.
     */
    public static synchronized BcGameWinNotice parseBcGameWin(BcMessage message) {
        try {
            return BcGameWinNotice.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads a broadcast's data as a user's game winnings; malformed bytes give null.
     */
    public static synchronized BcGameUserWinMoney parseBcGameUserWinMoney(BcMessage message) {
        try {
            return BcGameUserWinMoney.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Unsynchronized parser for a gift-tab update carried in a broadcast.
     */
    public static BcGiftTabUpdate parseBcGiftTab(BcMessage message) {
        try {
            return BcGiftTabUpdate.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized BcActivityOpenMessage parseBcActivityOpen(BcMessage message) {
        try {
            return BcActivityOpenMessage.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized BcActivityDailyJackpot parseBcActivityDailyJackpot(BcMessage message) {
        try {
            return BcActivityDailyJackpot.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads a room message's data as a lucky-box chat entry; malformed bytes give null.
     */
    public static synchronized RmLuckyBoxChat parseRmLuckyBoxChat(RmMessage message) {
        try {
            return RmLuckyBoxChat.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized BcGiftMessage parseBcGift(BcMessage message) {
        try {
            return BcGiftMessage.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized BcActivityAnim parseBcActivityAnim(BcMessage message) {
        try {
            return BcActivityAnim.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized BcRoomPkReceiveGiftNotice parseBcRoomPkReceiveGift(BcMessage message) {
        try {
            return BcRoomPkReceiveGiftNotice.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized BcLuckyGiftScreenNotice parseBcLuckyGiftScreen(BcMessage message) {
        try {
            return BcLuckyGiftScreenNotice.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads a broadcast's data as a level-up message; only protobuf errors are caught.
     */
    public static synchronized BcLevelUpMessage parseBcLevelUp(BcMessage message) {
        try {
            return BcLevelUpMessage.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized BcMedalGot parseBcMedalGot(BcMessage message) {
        try {
            return BcMedalGot.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized BcUserRelationMessage parseBcUserRelation(BcMessage message) {
        try {
            return BcUserRelationMessage.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized BcRelationTextChat parseBcRelationTextChat(BcMessage message) {
        try {
            return BcRelationTextChat.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Takes an RmMessage but reads its data as a BcTreasureMessage. toRmTreasureMessage then
     * copies it into the room form.
     */
    public static synchronized BcTreasureMessage parseBcTreasure(RmMessage message) {
        try {
            return BcTreasureMessage.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized BcLuckyBox parseBcLuckyBox(BcMessage message) {
        try {
            return BcLuckyBox.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized BcImageTextChat parseBcImageTextChat(BcMessage message) {
        try {
            return BcImageTextChat.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static BcRoomBannerRefresh parseBcRoomBannerRefresh(BcMessage message) {
        try {
            return BcRoomBannerRefresh.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized BcRelationshipBroadcast parseBcRelationshipBroadcast(BcMessage message) {
        try {
            return BcRelationshipBroadcast.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Catches every Exception, not only protobuf errors, so a null message also returns null.
     */
    public static BcRoomSendRedPacketNotice parseBcRoomSendRedPacket(BcMessage message) {
        try {
            return BcRoomSendRedPacketNotice.parseFrom(message.getData());
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized BcStoreMessage parseBcStoreMessage(BcMessage message) {
        try {
            return BcStoreMessage.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized BcH5ActivityNotice parseBcH5ActivityNotice(BcMessage message) {
        try {
            return BcH5ActivityNotice.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized BcH5ActivityBroadcast parseBcH5ActivityBroadcast(BcMessage message) {
        try {
            return BcH5ActivityBroadcast.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized BcH5GameUserWinMoney parseBcH5GameUserWinMoney(BcMessage message) {
        try {
            return BcH5GameUserWinMoney.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized BcH5GameWinNotice parseBcH5GameWinNotice(BcMessage message) {
        try {
            return BcH5GameWinNotice.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * First of three BcMessage parsers. This one unwraps a broadcast nested in a room message's
     * data; the next two take a command's data and raw bytes.
     */
    public static synchronized BcMessage parseBcMessage(RmMessage message) {
        try {
            return BcMessage.parseFrom(message.getData());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unwraps a broadcast carried in a command's data. Any Exception gives null.
     */
    public static synchronized BcMessage parseBcMessage(NtCommand command) {
        try {
            return BcMessage.parseFrom(command.getData());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses raw bytes as a broadcast envelope. Null bytes or malformed bytes both return null.
     */
    public static synchronized BcMessage parseBcMessage(byte[] bytes) {
        try {
            return BcMessage.parseFrom(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads a command's data as a room-channel envelope. Callers then pick the typed parser, such
     * as parseRmChatMessage, by the message type.
     */
    public static synchronized RmMessage parseRmMessage(NtCommand command) {
        try {
            return RmMessage.parseFrom(command.getData());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Raw-byte version of parseRmMessage; any failure returns null.
     */
    public static synchronized RmMessage parseRmMessage(byte[] bytes) {
        try {
            return RmMessage.parseFrom(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses raw bytes as a game-channel envelope, whose own data is read by parseGmTpStateChange
     * or parseGmExtGameNotice.
     */
    public static synchronized GmMessage parseGmMessage(byte[] bytes) {
        try {
            return GmMessage.parseFrom(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Command-data version of parseGmMessage; every Exception yields null.
     */
    public static synchronized GmMessage parseGmMessage(NtCommand command) {
        try {
            return GmMessage.parseFrom(command.getData());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads a game envelope's data as a third-party state change; only protobuf errors are caught.
     */
    public static synchronized GmTpStateChangeMessage parseGmTpStateChange(GmMessage message) {
        try {
            return GmTpStateChangeMessage.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized GmExtGameNotice parseGmExtGameNotice(GmMessage message) {
        try {
            return GmExtGameNotice.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Parses bytes that are already raw as an NtCommand. Unlike decodeNtCommand there is no
     * ASCII-to-ByteCodec step first.
     */
    public static synchronized NtCommand parseNtCommand(byte[] bytes) {
        try {
            return NtCommand.parseFrom(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized NtRefreshCommandResponse parseNtRefreshCommandResponse(NtCommand command) {
        try {
            return NtRefreshCommandResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtLuckyGiftReward parseNtLuckyGiftReward(NtCommand command) {
        try {
            return NtLuckyGiftReward.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtPreloadRes parseNtPreloadRes(NtCommand command) {
        try {
            return NtPreloadRes.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized RmRoomBannerRefresh parseRmRoomBannerRefresh(RmMessage message) {
        try {
            return RmRoomBannerRefresh.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized RmRoomRideUpdate parseRmRoomRideUpdate(RmMessage message) {
        try {
            return RmRoomRideUpdate.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized RmRoomModeNotice parseRmRoomModeNotice(RmMessage message) {
        try {
            return RmRoomModeNotice.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized RmRoomModeChange parseRmRoomModeChange(RmMessage message) {
        try {
            return RmRoomModeChange.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtUserInvite parseNtUserInvite(NtCommand command) {
        try {
            return NtUserInvite.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized RmSystemMessage parseRmSystemMessage(RmMessage message) {
        try {
            return RmSystemMessage.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Not synchronized; it reads the room user list from command data and gives null only on a
     * protobuf error.
     */
    public static NtVoiceRoomUserList parseNtVoiceRoomUserList(NtCommand command) {
        try {
            return NtVoiceRoomUserList.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtVoiceRoomUserNotice parseNtVoiceRoomUserNotice(NtCommand command) {
        try {
            return NtVoiceRoomUserNotice.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtUserAssetChanged parseNtUserAssetChanged(NtCommand command) {
        try {
            return NtUserAssetChanged.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtRoomBanner parseNtRoomBanner(NtCommand command) {
        try {
            return NtRoomBanner.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }

    }

    /**
     * Synchronized parser for the room bonus payload; malformed bytes give null.
     */
    public static synchronized NtRoomBonus parseNtRoomBonus(NtCommand command) {
        try {
            return NtRoomBonus.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtRoomConfig parseNtRoomConfig(NtCommand command) {
        try {
            return NtRoomConfig.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtVoiceRoomUser parseNtVoiceRoomUser(NtCommand command) {
        try {
            return NtVoiceRoomUser.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtUser parseNtUser(NtCommand command) {
        try {
            return NtUser.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Returns the error field as it is. For an unset message field, the protobuf getter gives a
     * default instance rather than null, so callers must inspect its contents.
     */
    public static synchronized NtErrorInfo getCommandError(NtCommand command) {
        return command.getError();
    }

    public static NtSomeStateChanged parseNtSomeStateChanged(NtCommand command) {
        try {
            return NtSomeStateChanged.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }

    }

    public static NtMicStateChanged parseNtMicStateChanged(NtCommand command) {
        try {
            return NtMicStateChanged.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtConfig parseNtConfig(NtCommand command) {
        try {
            return NtConfig.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtNewNotice parseNtNewNotice(NtCommand command) {
        try {
            return NtNewNotice.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }

    }

    public static NtEntranceUpdate parseNtEntranceUpdate(NtCommand command) {
        try {
            return NtEntranceUpdate.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }

    }

    /**
     * Reads the command's data as an NtString.
     */
    public static NtString parseNtString(NtCommand command) {
        try {
            return NtString.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Performs the same parse as parseNtString; both read the command's data as an NtString.
     */
    public static NtString parseNtStringData(NtCommand command) {
        try {
            return NtString.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtDialog parseNtDialog(NtCommand command) {
        try {
            return NtDialog.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtVoiceRoomAlert parseNtVoiceRoomAlert(NtCommand command) {
        try {
            return NtVoiceRoomAlert.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtVoiceRoomBroadcasterNotice parseNtVoiceRoomBroadcasterNotice(NtCommand command) {
        try {
            return NtVoiceRoomBroadcasterNotice.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtVoiceRoomBroadcasterUpdateResponse parseNtVoiceRoomBroadcasterUpdateResponse(NtCommand command) {
        try {
            return NtVoiceRoomBroadcasterUpdateResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtRoomTaskResponse parseNtRoomTaskResponse(NtCommand command) {
        try {
            return NtRoomTaskResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads the server's answer to SEND_GIFT from command data; malformed bytes give null.
     */
    public static NtGiftGiveResponse parseNtGiftGiveResponse(NtCommand command) {
        try {
            return NtGiftGiveResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;

        }
    }

    public static synchronized NtImGiftMessage parseNtImGiftMessage(NtCommand command) {
        try {
            return NtImGiftMessage.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtImGiftTabResponse parseNtImGiftTabResponse(NtCommand command) {
        try {
            return NtImGiftTabResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtGetRoomUserListResponse parseNtGetRoomUserListResponse(NtCommand command) {
        try {
            return NtGetRoomUserListResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtSetRoomAdminResponse parseNtSetRoomAdminResponse(NtCommand command) {
        try {
            return NtSetRoomAdminResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads a voice-group member list from command data.
     */
    public static NtGetVoiceGroupMemberListResponse parseVoiceGroupMemberList(NtCommand command) {
        try {
            return NtGetVoiceGroupMemberListResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtVoiceGroupJoinResponse parseVoiceGroupJoinResponse(NtCommand command) {
        try {
            return NtVoiceGroupJoinResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtCheckRoomTypeResponse parseNtCheckRoomTypeResponse(NtCommand command) {
        try {
            return NtCheckRoomTypeResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtGetUserPropActionResponse parseNtGetUserPropActionResponse(NtCommand command) {
        try {
            return NtGetUserPropActionResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtWebApiResponse parseNtWebApiResponse(NtCommand command) {
        try {
            return NtWebApiResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtWebAndroidChannel parseNtWebAndroidChannel(NtCommand command) {
        try {
            return NtWebAndroidChannel.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtTrackerChat parseNtTrackerChat(NtCommand command) {
        try {
            return NtTrackerChat.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtAppAction parseNtAppAction(NtCommand command) {
        try {
            return NtAppAction.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * RmMessage version: it reads an NtAttention out of a room message's data instead of a
     * command's.
     */
    public static synchronized NtAttention parseNtAttention(RmMessage message) {
        try {
            return NtAttention.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Command version of parseNtAttention, for the same payload type sent with ATTENTION.
     */
    public static synchronized NtAttention parseNtAttention(NtCommand command) {
        try {
            return NtAttention.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtGlobalAttention parseNtGlobalAttention(NtCommand command) {
        try {
            return NtGlobalAttention.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtKcReport parseNtKcReport(NtCommand command) {
        try {
            return NtKcReport.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtFollowUserTips parseNtFollowUserTips(NtCommand command) {
        try {
            return NtFollowUserTips.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtProductUpdateMessage parseNtProductUpdateMessage(NtCommand command) {
        try {
            return NtProductUpdateMessage.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtUpdateVipUserMessage parseNtUpdateVipUserMessage(NtCommand command) {
        try {
            return NtUpdateVipUserMessage.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtUpdateSvipUserMessage parseNtUpdateSvipUserMessage(NtCommand command) {
        try {
            return NtUpdateSvipUserMessage.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtBottomRechargeDialogParams parseNtBottomRechargeDialogParams(NtCommand command) {
        try {
            return NtBottomRechargeDialogParams.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtLuckyBox parseNtLuckyBox(NtCommand command) {
        try {
            return NtLuckyBox.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Catches every Exception, so a null room message also gives null rather than throwing.
     */
    public static RmGroupUpdate parseRmGroupUpdate(RmMessage command) {
        try {
            return RmGroupUpdate.parseFrom(command.getData());
        } catch (Exception e) {
            return null;
        }
    }

    public static NtGetRoomContributorListResponse parseNtGetRoomContributorListResponse(NtCommand command) {
        try {
            return NtGetRoomContributorListResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtVoiceGroupInfo parseNtVoiceGroupInfo(NtCommand command) {
        try {
            return NtVoiceGroupInfo.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtGroupInviteRequest parseNtGroupInviteRequest(NtCommand command) {
        try {
            return NtGroupInviteRequest.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtGroupMemberRemoveNotify parseNtGroupMemberRemove(NtCommand command) {
        try {
            return NtGroupMemberRemoveNotify.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtGetRoomGiftLogResponse parseNtGetRoomGiftLogResponse(NtCommand command) {
        try {
            return NtGetRoomGiftLogResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtSpecialAttentionInvite parseNtSpecialAttentionInvite(NtCommand command) {
        try {
            return NtSpecialAttentionInvite.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtSpecialAttentionV2Invite parseNtSpecialAttentionV2Invite(NtCommand command) {
        try {
            return NtSpecialAttentionV2Invite.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtSpecialAttentionNewUser parseNtSpecialAttentionNewUser(NtCommand command) {
        try {
            return NtSpecialAttentionNewUser.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtSpecialAttentionUser parseNtSpecialAttentionUser(NtCommand command) {
        try {
            return NtSpecialAttentionUser.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtWebViewInfo parseNtWebViewInfo(NtCommand command) {
        try {
            return NtWebViewInfo.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtInviteToPositionRequest parseNtInviteToPositionRequest(NtCommand command) {
        try {
            return NtInviteToPositionRequest.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * A command with empty data returns null. Protobuf would otherwise parse zero bytes into a
     * default reply, so callers can tell "no reply data" apart from a real reply.
     */
    public static NtInviteToPositionReply parseNtInviteToPositionReply(NtCommand command) {
        try {
            if (command.getData().size() == 0) {
                return null;
            }
            return NtInviteToPositionReply.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtReplyTakeLockPositionReply parseNtReplyTakeLockPositionReply(NtCommand command) {
        try {
            return NtReplyTakeLockPositionReply.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtApplyTakeLockPositionRequest parseNtApplyTakeLockPositionRequest(NtCommand command) {
        try {
            return NtApplyTakeLockPositionRequest.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtGuideTakenPositionNotice parseNtGuideTakenPositionNotice(NtCommand command) {
        try {
            return NtGuideTakenPositionNotice.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtGuideEnterRoomNotice parseNtGuideEnterRoomNotice(NtCommand command) {
        try {
            return NtGuideEnterRoomNotice.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads the answer to a TREASURES_STATUS_V2 request; malformed bytes give null.
     */
    public static synchronized NtTreasuresStatusResponse parseNtTreasuresStatusResponse(NtCommand command) {
        try {
            return NtTreasuresStatusResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads the answer to a TREASURES_RESULT_V3 request.
     */
    public static synchronized NtTreasuresResponse parseNtTreasuresResponse(NtCommand command) {
        try {
            return NtTreasuresResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized NtGameResult parseNtGameResult(NtCommand command) {
        try {
            return NtGameResult.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads the answer to a GAME_BET or GAME_BET_CHIP request.
     */
    public static synchronized NtGameBetResponse parseNtGameBetResponse(NtCommand command) {
        try {
            return NtGameBetResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads the answer to GAME_JOIN.
     */
    public static synchronized NtGameJoinResponse parseNtGameJoinResponse(NtCommand command) {
        try {
            return NtGameJoinResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtGameBackgroundResponse parseNtGameBackgroundResponse(NtCommand command) {
        try {
            return NtGameBackgroundResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtExtCasualGameQuitResponse parseNtExtCasualGameQuitResponse(NtCommand command) {
        try {
            return NtExtCasualGameQuitResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtExtCasualGameStateResponse parseNtExtCasualGameStateResponse(NtCommand command) {
        try {
            return NtExtCasualGameStateResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads the answer to COMMON_GAME_INFO or SOCIAL_GAME_INFO from command data.
     */
    public static NtExtGameInfoResponse parseExtGameInfoResponse(NtCommand command) {
        try {
            return NtExtGameInfoResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads the answer to COMMON_GAME_REQUEST from command data.
     */
    public static NtExtGameResponse parseExtGameResponse(NtCommand command) {
        try {
            return NtExtGameResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtUserFrameBottomTips parseNtUserFrameBottomTips(NtCommand command) {
        try {
            return NtUserFrameBottomTips.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtUserFrameAdminChat parseNtUserFrameAdminChat(NtCommand command) {
        try {
            return NtUserFrameAdminChat.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static NtUserFrameWindows parseNtUserFrameWindows(NtCommand command) {
        try {
            return NtUserFrameWindows.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads a room message's data as the chat payload built by buildChatMessage or
     * buildTypedChatMessage.
     */
    public static synchronized RmChatMessage parseRmChatMessage(RmMessage command) {
        try {
            return RmChatMessage.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads a room message's data as the photo payload built by buildImageMessage.
     */
    public static synchronized RmImageMessage parseRmImageMessage(RmMessage command) {
        try {
            return RmImageMessage.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Decodes the room message's data as an RmGarsaVelApplyNotice; malformed bytes give null.
     */
    public static RmGarsaVelApplyNotice parseRmGarsaVelApplyNotice(RmMessage command) {
        try {
            return RmGarsaVelApplyNotice.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Catches every Exception, so a null room message also gives null for a position update.
     */
    public static synchronized RmPositionUpdate parseRmPositionUpdate(RmMessage command) {
        try {
            return RmPositionUpdate.parseFrom(command.getData());
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized RmImageTextChat parseRmImageTextChat(RmMessage command) {
        try {
            return RmImageTextChat.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized RmString parseRmString(RmMessage command) {
        try {
            return RmString.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized RmGiftMessage parseRmGiftMessage(RmMessage command) {
        try {
            return RmGiftMessage.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static RmChatModeUpdateSuccessChat parseRmChatModeUpdateSuccess(RmMessage command) {
        try {
            return RmChatModeUpdateSuccessChat.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static RmMicModeUpdateSuccessChat parseRmMicModeUpdateSuccess(RmMessage command) {
        try {
            return RmMicModeUpdateSuccessChat.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized RmRelationTextChat parseRmRelationTextChat(RmMessage command) {
        try {
            return RmRelationTextChat.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized RmRoomAcMessage parseRmRoomAcMessage(RmMessage command) {
        try {
            return RmRoomAcMessage.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static RmPkScoreUpdate parseRmPkScoreUpdate(RmMessage command) {
        try {
            return RmPkScoreUpdate.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static RmRoomPkStateInfo parseRmRoomPkStateInfo(RmMessage command) {
        try {
            return RmRoomPkStateInfo.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static RmRoomTopContributorUpdate parseRmRoomTopContributorUpdate(RmMessage command) {
        try {
            return RmRoomTopContributorUpdate.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Catches every Exception, so both null input and malformed data give null.
     */
    public static synchronized RmRoomInfoUpdate parseRmRoomInfoUpdate(RmMessage command) {
        try {
            return RmRoomInfoUpdate.parseFrom(command.getData());
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized RmGuideTakenPositionNotice parseRmGuideTakenPosition(RmMessage command) {
        try {
            return RmGuideTakenPositionNotice.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads a room message's data as a new-gift message; only protobuf errors are caught.
     */
    public static synchronized RmNewGiftMessage parseRmNewGift(RmMessage command) {
        try {
            return RmNewGiftMessage.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized RmRedEnvelopeWar parseRmRedEnvelopeWar(RmMessage command) {
        try {
            return RmRedEnvelopeWar.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static RmRedPacketInfo parseRmRedPacketInfo(RmMessage command) {
        try {
            return RmRedPacketInfo.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized RmLuckyNumber parseRmLuckyNumber(RmMessage command) {
        try {
            return RmLuckyNumber.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static RmTreasureReward parseRmTreasureReward(RmMessage command) {
        try {
            return RmTreasureReward.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static RmTreasureExprUpdate parseRmTreasureExprUpdate(RmMessage command) {
        try {
            return RmTreasureExprUpdate.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static synchronized RmDiceGame parseRmDiceGame(RmMessage command) {
        try {
            return RmDiceGame.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static RmGameBackgroundResponse parseRmGameBackgroundResponse(RmMessage command) {
        try {
            return RmGameBackgroundResponse.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static RmRoomCinemaFilmState parseRmRoomCinemaFilmState(RmMessage command) {
        try {
            return RmRoomCinemaFilmState.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static RmWebAndroidChannel parseRmWebAndroidChannel(RmMessage command) {
        try {
            return RmWebAndroidChannel.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static RmRoomUserUpdate parseRmRoomUserUpdate(RmMessage command) {
        try {
            return RmRoomUserUpdate.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static RmRoomGiftRankMessage parseRmRoomGiftRank(RmMessage command) {
        try {
            return RmRoomGiftRankMessage.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Reads the room echo of a sendMicEmoji request.
     */
    public static synchronized RmMicEmojiMessage parseRmMicEmoji(RmMessage command) {
        try {
            return RmMicEmojiMessage.parseFrom(command.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Runs once the permission request settles. obtain is unboxed here, so a null result would
     * throw inside the subscriber.
     */
    private static void onMicPermissionResult(boolean havePermission, FragmentActivity activity, int position, Boolean obtain) {
        if (obtain) {
            // When the voice engine refuses mic use, a toast shows and no position request goes
            // out, even though the permission was granted.
            if (!VoiceEngine.Companion.get().getCanOnMic()) {
                Toast.makeText(LiveVoiceApplication.getInstance(), ResourceIds3.cannotTakeMicTip, Toast.LENGTH_LONG).show();
                return;
            }
            // Restart audio when the permission was only granted just now
            if (!havePermission) {
                VoiceEngine.Companion.get().disableAudio();
                VoiceEngine.Companion.get().enableAudio();
            }
            // Only the granted path reports "Allow", and it does so before the seat request is
            // sent.
            UsageApiImpl.get().report(activity, "event_enter_room_permission_click", "Allow", true);
            // The position travels as decimal text in the TAKEN_POSITION data; seat 3 becomes "3".
            final String index = "" + position;
            CommonUtils.log("RequestMicDebug", "Request Position : " + index);
            final ByteString data = ByteString.copyFromUtf8(index);
            final NtCommand.Builder builder = NtCommand.newBuilder().setType(NtCommandType.TAKEN_POSITION).setData(data);
            if (builder != null) {
                RtmManager.get().sendClientMessage(builder);
            }
        } else {
            // The refusal is reported as "Not_Allow", and the user sees the denied-permission
            // toast.
            UsageApiImpl.get().report(activity, "event_enter_room_permission_click", "Not_Allow", true);
            ToastUtils.showShort(activity, activity.getString(ResourceIds3.micPermissionDeniedTip));
        }
    }

    /**
     * Error path of the permission stream; it shows the same toast that a refusal shows.
     */
    private static void showPermissionError(FragmentActivity activity, Throwable throwable) {
        ToastUtils.showShort(activity, activity.getString(ResourceIds3.micPermissionDeniedTip));
    }

    /**
     * MessageClient callback, where true means the send worked. On false the same builder is sent
     * once through RtmManager as a client command; that second send's outcome is not checked.
     */
    private static void resendOnFailGameJoin(NtCommand.Builder ntCommand, boolean z) {
        if (!z) {
            RtmManager.get().sendClientMessage(ntCommand);
        }
    }

    /**
     * Same single fallback as resendOnFailGameJoin, for joinRoomChannel.
     */
    private static void resendOnFailRoomJoin(NtCommand.Builder ntCommand, boolean z) {
        if (!z) {
            RtmManager.get().sendClientMessage(ntCommand);
        }
    }

    /**
     * Single fallback for joinBcChannel through RtmManager when MessageClient reports failure.
     */
    private static void resendOnFailBcJoin(NtCommand.Builder ntCommand, boolean z) {
        if (!z) {
            RtmManager.get().sendClientMessage(ntCommand);
        }
    }

    /**
     * Single fallback for joinBcAppChannel.
     */
    private static void resendOnFailBcAppJoin(NtCommand.Builder ntCommand, boolean z) {
        if (!z) {
            RtmManager.get().sendClientMessage(ntCommand);
        }
    }

    /**
     * Single fallback for leaveGameChannel.
     */
    private static void resendOnFailGameLeave(NtCommand.Builder ntCommand, boolean z) {
        if (!z) {
            RtmManager.get().sendClientMessage(ntCommand);
        }
    }

    /**
     * Single fallback for leaveBcChannel2.
     */
    private static void resendOnFailBcLeave(NtCommand.Builder ntCommand, boolean z) {
        if (!z) {
            RtmManager.get().sendClientMessage(ntCommand);
        }
    }

    /**
     * Single fallback for leaveBcChannel.
     */
    private static void resendOnFailBcAppLeave(NtCommand.Builder ntCommand, boolean z) {
        if (!z) {
            RtmManager.get().sendClientMessage(ntCommand);
        }
    }

    /**
     * Single fallback for leaveRoomChannel2.
     */
    private static void resendOnFailRoomLeave(NtCommand.Builder ntCommand, boolean z) {
        if (!z) {
            RtmManager.get().sendClientMessage(ntCommand);
        }
    }


    /**
     * Copies the sender's profile, badges and the image URL into an RmImageMessage and wraps it as
     * a PHOTO room message. With userInfo null, the photo payload is left empty, image URL
     * included, yet the wrapper is still returned.
     */
    public static RmMessage.Builder buildImageMessage(String sendTag, String imageUrl, NtVoiceRoomUser userInfo) {
        RmImageMessage.Builder builder = RmImageMessage.newBuilder();
        if (userInfo != null) {
            builder.setUserName(userInfo.getUser().getName());
            builder.setUid(userInfo.getUser().getUid());
            builder.setLevel(userInfo.getUser().getLevel());
            builder.setImageUrl(imageUrl);
            builder.setGroupLevel(userInfo.getGroupMemberLevel());
            builder.setAvatar(userInfo.getUser().getAvatar());
            builder.setLimits(userInfo.getUser().getLimits());
            builder.setIsNew(userInfo.getUser().getIsNew());
            builder.setFamily(userInfo.getUser().getFamily());
            builder.setNewTracker(userInfo.getUser().getNewTracker());
            builder.setSuperVipLevel(userInfo.getUser().getSuperVipLevel());
            builder.setSvipLevel(userInfo.getUser().getSvipLevel());
            builder.setSuperLimits(userInfo.getUser().getSuperLimits());
            builder.setNewSvipLevel(userInfo.getUser().getNewSvipLevel());
            builder.setNewSvipLimits(userInfo.getUser().getNewSvipLimits());
            builder.setSendTag(sendTag);
            builder.addAllBadgeList(userInfo.getUser().getBadgeListList());
            builder.setDiamondSeller(userInfo.getUser().getDiamondSeller());
            builder.setSellerTag(userInfo.getUser().getSellerTag());
            builder.setFamilyInfo(userInfo.getUser().getFamilyInfo());
            builder.setAnniversaryTag(userInfo.getUser().getAnniversaryTag());
            // Adds only non-empty badge icons; ["a", "", "b"] adds "a" and "b".
            if (userInfo.getUser().getBadgeIconList() != null && userInfo.getUser().getBadgeIconList().size() > 0) {
                for (int i = 0; i < userInfo.getUser().getBadgeIconList().size(); i++) {
                    if (!TextUtils.isEmpty(userInfo.getUser().getBadgeIconList().get(i)))
                        builder.addBadgeIcon(userInfo.getUser().getBadgeIconList().get(i));
                }
            }
        }
        // The channel id is the current room's IM channel, or "" with no room, so a message can be
        // built even outside a room.
        return RmMessage.newBuilder().setChannelId(VoiceRoomState.getInstance().getRoomInfo() != null ? VoiceRoomState.getInstance().getRoomInfo().getImChannel() : "").setType(RmMessageType.PHOTO).setData(builder.build().toByteString());
    }

    public static RmRedPacketReceiveSuccessThankChat parseRmRedPacketReceiveThank(RmMessage message) {
        try {
            return RmRedPacketReceiveSuccessThankChat.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public static RmRedPacketSendSuccessChat parseRmRedPacketSendSuccess(RmMessage message) {
        try {
            return RmRedPacketSendSuccessChat.parseFrom(message.getData());
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Same profile copy as buildImageMessage, plus the text and the mention uids, typed CHAT. The
     * context parameter is not read by this method.
     */
    public static RmMessage.Builder buildChatMessage(Context context, String message, NtVoiceRoomUser userInfo, List mentionUids) {
        RmChatMessage.Builder builder = RmChatMessage.newBuilder();
        if (userInfo != null) {
            builder.setUserName(userInfo.getUser().getName());
            builder.setUid(userInfo.getUser().getUid());
            builder.setLevel(userInfo.getUser().getLevel());
            builder.setMessage(message);
            builder.setGroupLevel(userInfo.getGroupMemberLevel());
            builder.setAvatar(userInfo.getUser().getAvatar());
            builder.setLimits(userInfo.getUser().getLimits());
            builder.setIsNew(userInfo.getUser().getIsNew());
            builder.setFamily(userInfo.getUser().getFamily());
            builder.setNewTracker(userInfo.getUser().getNewTracker());
            // An empty list adds nothing; buildLocalMessage passes a new empty ArrayList for that.
            builder.addAllMentionUids(mentionUids);
            builder.setSuperVipLevel(userInfo.getUser().getSuperVipLevel());
            builder.setSvipLevel(userInfo.getUser().getSvipLevel());
            builder.setSuperLimits(userInfo.getUser().getSuperLimits());
            builder.setNewSvipLevel(userInfo.getUser().getNewSvipLevel());
            builder.setNewSvipLimits(userInfo.getUser().getNewSvipLimits());
            builder.addAllBadgeList(userInfo.getUser().getBadgeListList());
            builder.setDiamondSeller(userInfo.getUser().getDiamondSeller());
            builder.setSellerTag(userInfo.getUser().getSellerTag());
            builder.setFamilyInfo(userInfo.getUser().getFamilyInfo());
            builder.setAnniversaryTag(userInfo.getUser().getAnniversaryTag());
            if (userInfo.getUser().getBadgeIconList() != null && userInfo.getUser().getBadgeIconList().size() > 0) {
                for (int i = 0; i < userInfo.getUser().getBadgeIconList().size(); i++) {
                    if (!TextUtils.isEmpty(userInfo.getUser().getBadgeIconList().get(i)))
                        builder.addBadgeIcon(userInfo.getUser().getBadgeIconList().get(i));
                }
            }
        }
        // Like the photo wrapper, this takes its channel from the current room's IM channel, or ""
        // when there is none.
        return RmMessage.newBuilder().setChannelId(VoiceRoomState.getInstance().getRoomInfo() != null ? VoiceRoomState.getInstance().getRoomInfo().getImChannel() : "").setType(RmMessageType.CHAT).setData(builder.build().toByteString());
    }

    /**
     * Same body as buildChatMessage, but the room message type is the caller's choice instead of
     * CHAT.
     */
    public static RmMessage.Builder buildTypedChatMessage(Context context, RmMessageType type, String message, NtVoiceRoomUser userInfo, List mentionUids) {
        RmChatMessage.Builder builder = RmChatMessage.newBuilder();
        if (userInfo != null) {
            builder.setUserName(userInfo.getUser().getName());
            builder.setUid(userInfo.getUser().getUid());
            builder.setLevel(userInfo.getUser().getLevel());
            builder.setMessage(message);
            builder.setGroupLevel(userInfo.getGroupMemberLevel());
            builder.setAvatar(userInfo.getUser().getAvatar());
            builder.setLimits(userInfo.getUser().getLimits());
            builder.setIsNew(userInfo.getUser().getIsNew());
            builder.setFamily(userInfo.getUser().getFamily());
            builder.setNewTracker(userInfo.getUser().getNewTracker());
            builder.addAllMentionUids(mentionUids);
            builder.setSuperVipLevel(userInfo.getUser().getSuperVipLevel());
            builder.setSvipLevel(userInfo.getUser().getSvipLevel());
            builder.setSuperLimits(userInfo.getUser().getSuperLimits());
            builder.setNewSvipLevel(userInfo.getUser().getNewSvipLevel());
            builder.setNewSvipLimits(userInfo.getUser().getNewSvipLimits());
            builder.addAllBadgeList(userInfo.getUser().getBadgeListList());
            builder.setDiamondSeller(userInfo.getUser().getDiamondSeller());
            builder.setSellerTag(userInfo.getUser().getSellerTag());
            builder.setFamilyInfo(userInfo.getUser().getFamilyInfo());
            builder.setAnniversaryTag(userInfo.getUser().getAnniversaryTag());
            if (userInfo.getUser().getBadgeIconList() != null && userInfo.getUser().getBadgeIconList().size() > 0) {
                for (int i = 0; i < userInfo.getUser().getBadgeIconList().size(); i++) {
                    if (!TextUtils.isEmpty(userInfo.getUser().getBadgeIconList().get(i)))
                        builder.addBadgeIcon(userInfo.getUser().getBadgeIconList().get(i));
                }
            }
        }
        return RmMessage.newBuilder().setChannelId(VoiceRoomState.getInstance().getRoomInfo() != null ? VoiceRoomState.getInstance().getRoomInfo().getImChannel() : "").setType(type).setData(builder.build().toByteString());
    }

    /**
     * Wraps ready-made data bytes in a room message of the given type on the current IM channel
     * and builds it. Failure gives null.
     */
    public static synchronized RmMessage buildRmMessage(RmMessageType type, ByteString data) {
        try {
            return RmMessage.newBuilder().setChannelId(VoiceRoomState.getInstance().getRoomInfo() != null ? VoiceRoomState.getInstance().getRoomInfo().getImChannel() : "").setType(type).setData(data).build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Asks PackageManager whether the package named in the string literal holds permName. The
     * context serves only to reach the PackageManager.
     */
    private static boolean checkAppPermission(Context context, String permName) {
        PackageManager pm = context.getPackageManager();
        return pm.checkPermission(permName, "com.example.liveapp") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds, rather than parses, a chat payload from the user's profile and the text. Only the
     * basic identity fields are set, with no badges or VIP levels. A null userInfo throws inside,
     * and null is returned.
     */
    public static synchronized RmChatMessage parseRmChatMessage(NtVoiceRoomUser userInfo, String message) {
        try {
            return RmChatMessage.newBuilder().setMessage(message).setUid(userInfo.getUser().getUid()).setUserName(userInfo.getUser().getName()).setAvatar(userInfo.getUser().getAvatar()).setLimits(userInfo.getUser().getLimits()).setLevel(userInfo.getUser().getLevel()).setFamily(userInfo.getUser().getFamily()).setNewTracker(userInfo.getUser().getNewTracker()).setGroupLevel(userInfo.getGroupMemberLevel()).setAnniversaryTag(userInfo.getUser().getAnniversaryTag()).build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies a broadcast game-win notice field by field into the room-message form. Any failure
     * gives null.
     */
    public static synchronized RmGameWinNotice toRmGameWinNotice(BcGameWinNotice msg) {
        try {
            return RmGameWinNotice.newBuilder().setScope(msg.getScope()).setAction(msg.getAction()).setFromUser(msg.getFromUser()).setId(msg.getId()).setGameId(msg.getGameId()).setMessage(msg.getMessage()).setMalacca(msg.getMalacca()).setActionText(msg.getActionText()).build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies the reward icon, room id and user from the broadcast treasure message into its room
     * form.
     */
    public static RmTreasureMessage toRmTreasureMessage(BcTreasureMessage msg) {
        try {
            return RmTreasureMessage.newBuilder().setRewardIcon(msg.getRewardIcon()).setRoomId(msg.getRoomId()).setUser(msg.getUser()).build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens a game room. A fast repeat click is ignored, and the current room is always torn down
     * first, unlike enterRoom, which tears down only when switching rooms.
     */
    public static void enterGameRoom(Context context, String gameId, String ext, String from, String loginText, String bgIcon, String openLive, String pushId) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        leaveRoomChannels();
        // Posts event type 12 on the room bus, the same event that enterRoom posts when switching.
        RoomEventBus.getDefault().post(RoomMessage.forType(12L));
        RoomStateCache.INSTANCE.clear();
        GameMessageCache.clearDiceGames();
        GameMessageCache.clearEmojiMessages();
        // A user who is neither logged in nor enabled goes to the login screen instead of the game
        // room.
        if (!GeneralPreference.isLogined() && !GeneralPreference.isEnabled()) {
            // Keeps the game id in LiveSquareFragment.shareUrl so that runAction can open it once
            // login brings the user back to the live square.
            LiveSquareFragment.shareUrl = gameId;
            Intent intent = new Intent("com.pelvefen.masti.internal.action.LiveLogin");
            intent.putExtra("from", "live_" + from);
            intent.putExtra("login_text", loginText);
            intent.putExtra("login_header", bgIcon);
            // NEW_TASK is set because the context may not be an Activity, and Android requires
            // this flag when starting an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Posts event type 123 before starting the game room activity, as enterRoom does on
            // its own activity path.
            RoomEventBus.getDefault().post(RoomMessage.forType(123L));
            Intent intent = new Intent(context, LiveVoiceGameRoomActivity.class);
            intent.putExtra("gameId", gameId);
            intent.putExtra("from", from);
            intent.putExtra("ext", ext);
            intent.putExtra("openLiveSquare", openLive);
            if (!TextUtils.isEmpty(pushId)) {
                intent.putExtra("pushId", pushId);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void enterRoom(Context context, String id, String from, String openLive, String bgIcon, String openLiveHome, String pushId) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        // Switching to another room: drop the current one first
        if (RoomState2.getInstance().getRoomInfo() != null && !TextUtils.isEmpty(id) && !id.equals(RoomState2.getInstance().getRoomInfo().getId())) {
            // Current room "100" and id "200" run this teardown. Id "100" or an empty id skips it,
            // so reopening the same room keeps its channels and caches.
            leaveRoomChannels();
            RoomEventBus.getDefault().post(RoomMessage.forType(12L));
            RoomStateCache.INSTANCE.clear();
            GameMessageCache.clearDiceGames();
            GameMessageCache.clearEmojiMessages();
        }
        // The same login gate as enterGameRoom. Here openLive is passed as the login text and the
        // room id is kept for runAction.
        if (!GeneralPreference.isLogined() && !GeneralPreference.isEnabled()) {
            LiveSquareFragment.roomListUrl = id;
            Intent intent = new Intent("com.pelvefen.masti.internal.action.LiveLogin");
            intent.putExtra("from", "live_" + from);
            intent.putExtra("login_text", openLive);
            intent.putExtra("login_header", bgIcon);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            RoomEventBus.getDefault().post(RoomMessage.forType(123L));
            Intent intent = new Intent(context, LiveVoiceRoomActivity.class);
            // The activity gets the room id under "room", and openLiveHome, not openLive, under
            // "openLiveSquare".
            intent.putExtra("room", id);
            intent.putExtra("from", from);
            intent.putExtra("openLiveSquare", openLiveHome);
            if (!TextUtils.isEmpty(pushId)) {
                intent.putExtra("pushId", pushId);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void leaveRoomChannels() {
        // This is a lighter teardown than exitRoom. It sends no EXIT_ROOM command and keeps the
        // global and game channels. It still clears onMic and room info.
        VoiceEngine.Companion.get().leaveChannel();
        RtmManager.get().leaveRoomChannel();
        RoomState2.getInstance().setOnMic(false);
        RoomState2.getInstance().setRoomInfo(null);
    }

    /**
     * Unlike enterRoom, this method always runs the full exitRoom, which sends EXIT_ROOM, before
     * reopening the room. It does not clear RoomStateCache or GameMessageCache.
     */
    public static void enterRoomRelogin(Context context, String id, String from) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        exitRoom("enterRoomRelogin");
        RoomEventBus.getDefault().post(RoomMessage.forType(12L));
        if (!GeneralPreference.isLogined() && !GeneralPreference.isEnabled()) {
            LiveSquareFragment.roomListUrl = id;
            Intent intent = new Intent("com.pelvefen.masti.internal.action.LiveLogin");
            intent.putExtra("from", "live_" + from);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, LiveVoiceRoomActivity.class);
            intent.putExtra("room", id);
            intent.putExtra("from", from);
            // openLiveSquare goes in as a boolean here, whereas enterRoom stores a String under
            // the same key.
            intent.putExtra("openLiveSquare", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void enterRoomFrom(final Context context, final String id, final String from, final String openLive) {
        // Passes null for the login text and header, and "" for pushId, which enterRoom treats as
        // absent.
        enterRoom(context, id, from, null, null, openLive, "");
    }

    public static void enterRoomNoOpen(final Context context, final String id, final String from) {
        // Passes openLiveSquare as the text "false".
        enterRoomFrom(context, id, from, "false");
    }

    public static void enterRoomWithPush(final Context context, final String id, final String from, final String openLive, final String bgIcon, final String openLiveHome) {
        // Passes an empty push id, so enterRoom adds no pushId extra.
        enterRoom(context, id, from, openLive, bgIcon, openLiveHome, "");
    }

    public static void enterGameRoomFrom(final Context context, final String gameId, final String ext, final String from, final String openLive) {
        // Passes null login text and background, with "" as pushId.
        enterGameRoom(context, gameId, ext, from, null, null, openLive, "");
    }

    public static void enterGameRoomNoOpen(final Context context, final String gameId, final String ext, final String from) {
        // Passes an empty ext and openLiveSquare "false" through enterGameRoomFrom.
        enterGameRoomFrom(context, gameId, ext, from, "false");
    }

    public static void sendCommandWithString(NtCommandType type, String content) {
        // Alias that sends content as raw UTF-8 data under the given command type.
        sendStringCommand(type, content);
    }

    /** Asks for a user's info; the answer opens the user's card. */
    public static void showUserInfo(String uid, String cs) {
        getUserInfo(uid, cs);
    }

    public static void showUserCard(String uid, String cs) {
        // Sends the same request as showUserInfo and differs only in name.
        getUserInfo(uid, cs);
    }

    public static RmRoomAcMessage parseRmRoomAc(RmMessage command) {
        // Alias of parseRmRoomAcMessage; unlike the target, it is not synchronized itself, but it
        // takes the class lock through the call.
        return parseRmRoomAcMessage(command);
    }

    public static void leaveRoom(String from) {
        // Full exitRoom under another name, including the EXIT_ROOM send and the report with the
        // from tag.
        exitRoom(from);
    }

    public static void leaveGame() {
        // Sends the type-only CASUAL_GAME_QUIT command.
        sendCasualGameQuit();
    }

    public static void reportJoinRoom(String roomId, String responseCs) {
        // Alias that sends ROOM_SHOWN.
        sendRoomShown(roomId, responseCs);
    }

    public static void reportRoomAi(String roomId) {
        // Alias of reportEnterRoomAi, so a non-numeric room id throws here as well.
        reportEnterRoomAi(roomId);
    }

    /** Mutes or unmutes the local user on the seat at position. */
    public static void updateBroadcaster(int position, NtVoiceRoomBroadcasterUpdateRequest.Operation operation, boolean block) {
        // The uid is RoomState2's room uid, and the position is passed through unchanged.
        updateRoomBroadcasterWithPosition(RoomState2.getInstance().getRoomUid(), operation, block, position);
    }

    /** A chat message of the local user shown before the server echoes it; seqId carries localId. */
    public static RmMessage.Builder buildLocalMessage(Object localId, String content, NtVoiceRoomUser userInfo) {
        // The new ArrayList gives an empty mention list. seqId uses String.valueOf, so 42 gives
        // "42" and null gives "null".
        return buildChatMessage(LiveVoiceApplication.getInstance(), content, userInfo, new ArrayList()).setSeqId(String.valueOf(localId));
    }

    /**
     * Runs what a page was asked for while the user was logged out: on the live square, the room
     * (or else the game room) that a link asked for is entered once.
     */
    public static void runAction(Context context, String page, String from) {
        // For any other page, the method returns at once and leaves the pending ids in place for a
        // later call.
        if (!LiveSquareFragment.PAGE_NAME.equals(page)) {
            return;
        }
        // A non-empty roomListUrl wins over pendingRoomId; with roomListUrl "" and pendingRoomId
        // "55", roomId is "55". The game id is chosen the same way.
        String roomId = !TextUtils.isEmpty(LiveSquareFragment.roomListUrl) ? LiveSquareFragment.roomListUrl : LiveSquareFragment.pendingRoomId;
        String gameId = !TextUtils.isEmpty(LiveSquareFragment.shareUrl) ? LiveSquareFragment.shareUrl : LiveSquareFragment.pendingGameId;
        // All four are cleared before anything is entered, so a second call finds nothing and the
        // action runs only once.
        LiveSquareFragment.roomListUrl = null;
        LiveSquareFragment.pendingRoomId = null;
        LiveSquareFragment.shareUrl = null;
        LiveSquareFragment.pendingGameId = null;
        // A room id wins over a game id when both are set. The room is entered with openLiveSquare
        // "false".
        if (!TextUtils.isEmpty(roomId)) {
            enterRoomNoOpen(context, roomId, from);
        } else if (!TextUtils.isEmpty(gameId)) {
            enterGameRoomNoOpen(context, gameId, "", from);
        }
    }
    /** The command a client message's data carries (see decodeNtCommand); null if it does not decode. */
    public static NtCommand getCommand(String data) {
        return decodeNtCommand(data);
    }
}
