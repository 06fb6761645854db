/*
 * Handles a voice room screen's reactions to server callbacks on top of the inherited room
 * activity: joining, seats, admin and mute changes, the gift sheet, wallet updates, notices and
 * server dialogs. Most callbacks write into the RoomState2 and VoiceRoomState singletons, drive
 * the VoiceEngine and open popups, and many are left empty here. The mic follows one path: callers
 * set the inherited mMicOpen flag to the opposite of the state they want and call changeMicState.
 * changeMicState asks for the record permission when opening, then hands off to changeMic, which
 * mutes or unmutes and flips the flag. The gift sheet is built lazily from the tabs kept by
 * updateGiftTabList and opens only when a subclass supplies its sheet views. The kick, rejection,
 * block and exit paths here end in finishRoom(true), which resets the shared singletons.
 */
package com.prilelor.livevoice.ui.base

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prilelor.livevoice.model.bean.ItemLiveNotice
import com.prilelor.livevoice.model.common.CommonLiveApiImpl
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo
import com.prilelor.livevoice.model.rtm.RtmManager
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.model.voice.VoiceEngine
import com.prilelor.livevoice.model.voice.voicesettings.EngineSettings
import com.prilelor.livevoice.net.message.BcGiftTabUpdate
import com.prilelor.livevoice.net.message.BcMessage
import com.prilelor.livevoice.net.message.BcTreasureMessage
import com.prilelor.livevoice.net.message.GmMessage
import com.prilelor.livevoice.net.message.NtApplyTakeLockPositionRequest
import com.prilelor.livevoice.net.message.NtBottomRechargeDialogParams
import com.prilelor.livevoice.net.message.NtCheckRoomTypeResponse
import com.prilelor.livevoice.net.message.NtCommand
import com.prilelor.livevoice.net.message.NtCommandType
import com.prilelor.livevoice.net.message.NtConfig
import com.prilelor.livevoice.net.message.NtDialog
import com.prilelor.livevoice.net.message.NtDialogOption
import com.prilelor.livevoice.net.message.NtEntranceUpdate
import com.prilelor.livevoice.net.message.NtExtCasualGameStateResponse
import com.prilelor.livevoice.net.message.NtExtGameInfoResponse
import com.prilelor.livevoice.net.message.NtExtGameResponse
import com.prilelor.livevoice.net.message.NtFollowUserTips
import com.prilelor.livevoice.net.message.NtGameBetResponse
import com.prilelor.livevoice.net.message.NtGameJoinResponse
import com.prilelor.livevoice.net.message.NtGameResult
import com.prilelor.livevoice.net.message.NtGetRoomContributorListRequest
import com.prilelor.livevoice.net.message.NtGetRoomContributorListResponse
import com.prilelor.livevoice.net.message.NtGetRoomGiftLogResponse
import com.prilelor.livevoice.net.message.NtGetRoomUserListResponse
import com.prilelor.livevoice.net.message.NtGetUserPropActionResponse
import com.prilelor.livevoice.net.message.NtGetVoiceGroupMemberListResponse
import com.prilelor.livevoice.net.message.NtGift
import com.prilelor.livevoice.net.message.NtGiftGiveResponse
import com.prilelor.livevoice.net.message.NtGiftTab
import com.prilelor.livevoice.net.message.NtGroupInviteRequest
import com.prilelor.livevoice.net.message.NtGroupMemberRemoveNotify
import com.prilelor.livevoice.net.message.NtGuideEnterRoomNotice
import com.prilelor.livevoice.net.message.NtGuideTakenPositionNotice
import com.prilelor.livevoice.net.message.NtInviteToPositionReply
import com.prilelor.livevoice.net.message.NtInviteToPositionRequest
import com.prilelor.livevoice.net.message.NtLuckyBox
import com.prilelor.livevoice.net.message.NtLuckyGiftReward
import com.prilelor.livevoice.net.message.NtNoticeData
import com.prilelor.livevoice.net.message.NtProductUpdateMessage
import com.prilelor.livevoice.net.message.NtReplyTakeLockPositionReply
import com.prilelor.livevoice.net.message.NtRoomBonus
import com.prilelor.livevoice.net.message.NtRoomConfig
import com.prilelor.livevoice.net.message.NtRoomTaskResponse
import com.prilelor.livevoice.net.message.NtSetRoomAdminRequest
import com.prilelor.livevoice.net.message.NtSetRoomAdminResponse
import com.prilelor.livevoice.net.message.NtSomeStateChanged
import com.prilelor.livevoice.net.message.NtSpecialAttentionInvite
import com.prilelor.livevoice.net.message.NtSpecialAttentionNewUser
import com.prilelor.livevoice.net.message.NtSpecialAttentionUser
import com.prilelor.livevoice.net.message.NtString
import com.prilelor.livevoice.net.message.NtSvgaProperty
import com.prilelor.livevoice.net.message.NtTreasuresResponse
import com.prilelor.livevoice.net.message.NtTreasuresStatusResponse
import com.prilelor.livevoice.net.message.NtUpdateSvipUserMessage
import com.prilelor.livevoice.net.message.NtUpdateVipUserMessage
import com.prilelor.livevoice.net.message.NtUser
import com.prilelor.livevoice.net.message.NtUserAssetChanged
import com.prilelor.livevoice.net.message.NtUserFrameAdminChat
import com.prilelor.livevoice.net.message.NtUserFrameBottomTips
import com.prilelor.livevoice.net.message.NtUserFrameWindows
import com.prilelor.livevoice.net.message.NtVoiceGroupInfo
import com.prilelor.livevoice.net.message.NtVoiceGroupJoinResponse
import com.prilelor.livevoice.net.message.NtVoiceRoom
import com.prilelor.livevoice.net.message.NtVoiceRoomAlert
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterUpdateRequest
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterUpdateResponse
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinBusinessResponse
import com.prilelor.livevoice.net.message.NtVoiceRoomJoinResponse
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition
import com.prilelor.livevoice.net.message.NtVoiceRoomToGameResponse
import com.prilelor.livevoice.net.message.NtVoiceRoomType
import com.prilelor.livevoice.net.message.NtVoiceRoomUser
import com.prilelor.livevoice.net.message.NtVoiceRoomUserList
import com.prilelor.livevoice.net.message.RmCleanChatMessage
import com.prilelor.livevoice.net.message.RmGiftMessage
import com.prilelor.livevoice.net.message.RmGroupUpdate
import com.prilelor.livevoice.net.message.RmLuckyNumber
import com.prilelor.livevoice.net.message.RmMessage
import com.prilelor.livevoice.net.message.RmMicEmojiMessage
import com.prilelor.livevoice.net.message.RmPkScoreUpdate
import com.prilelor.livevoice.net.message.RmPositionUpdate
import com.prilelor.livevoice.net.message.RmRedEnvelopeWar
import com.prilelor.livevoice.net.message.RmRedPacketInfo
import com.prilelor.livevoice.net.message.RmRoomBannerRefresh
import com.prilelor.livevoice.net.message.RmRoomCinemaFilmState
import com.prilelor.livevoice.net.message.RmRoomGiftRankMessage
import com.prilelor.livevoice.net.message.RmRoomInfoUpdate
import com.prilelor.livevoice.net.message.RmGarsaVelApplyNotice
import com.prilelor.livevoice.net.message.RmRoomModeNotice
import com.prilelor.livevoice.net.message.RmRoomPkStateInfo
import com.prilelor.livevoice.net.message.RmRoomRideUpdate
import com.prilelor.livevoice.net.message.RmRoomTopContributorUpdate
import com.prilelor.livevoice.net.message.RmRoomUserUpdate
import com.prilelor.livevoice.net.message.RmTreasureExprUpdate
import com.prilelor.livevoice.net.message.RmTreasureReward
import com.prilelor.livevoice.ui.activity.ActivitySendImage
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.ui.view.roombase.OnLineUserListView
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.RechargeSource
import com.prilelor.livevoice.utils.VoiceRoomState
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.AppUtils
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.DialogHelper as PopupHelper
import com.prilelor.livevoice.utils.SystemBarUtils
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.livevoice.utils.RoomManager
import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.StringLists
import com.prilelor.livevoice.utils.game.GameMessageCache
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity

import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale

import app.resources2.ResourceIds3
import app.adapter.GameSeatAdapter
import app.adapter.MessageCardAdapter
import live.notice.NoticeDispatcher
import live.notice.NoticeDialogManager
import app.emoji.EmojiTabDialog
import app.recharge.RechargeView
import app.gift.UserInfoCardView
import app.ui.roomlist.RoomMemberCard
import app.ui.roomlist.UserInfoView
import app.gift.dialog.CustomGiftDialog
import app.animation.RoomController
import room.RoomStateCache
import app.event.model.RoomMessage
import action.ActionRouter
import app.analytics.AppEventLogger
import permission.PermissionRequester
import bus.RoomEventBus
import chat.MessageCache
import android.app.Activity
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prilelor.livevoice.net.message.NtItem
import com.prilelor.livevoice.net.message.NtLuckyRecharge
import com.prilelor.livevoice.net.message.NtAsset
import com.prilelor.livevoice.net.message.RmNewHeaderReward
import com.prilelor.livevoice.net.message.RmMessageType
import com.prilelor.livevoice.ui.view.common.BottomSheetNoDragBehavior
import app.gift.GiftListView
import java.lang.ref.Reference
import eventbus.EventBus

/**
 * Per-screen views and dialogs are kept in fields. Room-wide facts such as the user, role, mute,
 * admin flags and seats go to the RoomState2 and VoiceRoomState singletons, which finishRoom
 * resets when the screen leaves the room.
 */
abstract class BaseLiveVoiceRoom : BaseLiveVoiceRoomActivity() {

    /**
     * Entry source handed to RoomCommandHelper.joinRoom by the password and room-type paths; it
     * keeps its default until setMEnterRoomFrom is called.
     */
    private var mEnterRoomFrom: String = "UnKnown"


    /*************************Permission State ******************************************************************************/
    private var mHaveRecordPermission = false

    /**
     * Created on the first popBottomMicEmoji and reused for every later show.
     */
    private var mDialogFragmentEmoji: EmojiTabDialog? = null

    /**
     * Gift tabs left after the app-version filter in updateGiftTabList; giftListPop refuses to
     * open while this list is empty.
     */
    private val mGiftTabList = ArrayList<NtGiftTab>()
    private var mMessageAdapter: MessageCardAdapter? = null
    private var mImList: RecyclerView? = null
    private var mMicAdapter: GameSeatAdapter? = null
    private var mUserInfoView: UserInfoCardView? = null
    private var mSuperUserInfoView: UserInfoView? = null
    private var mMediatorUserInfoView: RoomMemberCard? = null
    private var mOnLineUserView: OnLineUserListView? = null
    /**
     * True when the last joinRoom response was for the room already held in VoiceRoomState;
     * showWelcomeMessage posts no welcome chat then.
     */
    private var mReEnterRoom = false
    /**
     * Built lazily by receiveNotice and then kept, so every later batch of notices queues on the
     * same manager.
     */
    private var mDialogManager: NoticeDialogManager? = null

    private var mRoomOwner: NtUser? = null

    private var haveNetWork = true

    /**
     * Set when a custom-gift request arrives while the screen is paused, so the edit popup is
     * deferred; popBottomCustomGiftEditView clears it.
     */
    private var isNeedPopGiftEditView = false
    private var isOnPause = false
    private var isScroll = false
    private var mConfig: NtConfig? = null
    private var mRechargeView: RechargeView? = null
    /**
     * Used only by the mic invite dialog; a new invite closes the previous one before building its
     * own.
     */
    private var mSingleDialog: AlertDialog? = null
    /**
     * Speaker state as changeLocalVoice reads it: true means remote audio is heard.
     * changeLocalVoice acts on the current value and only then flips it.
     */
    private var mVoiceOpen = true
    /**
     * Highest asset sequence numbers applied so far. Starting at -1 lets the first update with any
     * sequence of -1 or more through.
     */
    private var mDiamondSeqId = -1L
    private var mBeansSeqId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Whether the record permission is held at creation; changeMicState compares later grant
        // results with this value.
        mHaveRecordPermission = checkPermission(this, Manifest.permission.RECORD_AUDIO)
    }


    override fun receiveMessage(message: RmMessage?) {}

    override fun receiveCommonConfig(config: NtConfig?) {
        mConfig = config
    }

    override fun receiveInviteMic(request: NtInviteToPositionRequest?) {
        if (!isFinishing) {
            // Only one invite dialog stays up: the previous one is dismissed before the new one is
            // built.
            mSingleDialog?.dismiss()

            // The text is the inviter's name followed by the localized invite string; the format
            // call gets no arguments, so that string is used as getString returns it.
            var string = """${request?.fromUserName}${
                String.format(
                    Locale.US, getString(ResourceIds3.inviteMicMessage, ""), *arrayOfNulls<Any>(0)
                )
            }"""
            // Accept and reject both route to onInviteMicDialogClick, which answers the server
            // with the request's ticket.
            mSingleDialog = DialogHelper.buildConfirmDialog(
                this, getString(ResourceIds3.inviteMicTitle), string, getString(ResourceIds3.accept), getString(
                    ResourceIds3.reject
                ), { dialog, i -> onInviteMicDialogClick(request, dialog, i) }, false
            )
        }
    }

    override fun receiveUserPropAction(response: NtGetUserPropActionResponse?) {
        // Both the response's action and its default action go to ActionRouter; a null response
        // passes two nulls.
        ActionRouter.startTarget(this, response?.action, response?.defaultAction)
    }

    override fun receiveInviteMicReply(reply: NtInviteToPositionReply?) {
        // An accepted invite gives no feedback here; only a rejection shows a toast with the
        // responder's name.
        if (reply?.action == NtInviteToPositionReply.Action.REJECT) {
            ToastUtils.showShort(this, reply?.fromUserName + " reject you invite")
        }
    }

    override fun receiveLockMicRequest(request: NtApplyTakeLockPositionRequest?) {
        // The request must be non-null, because the !! throws before any dialog is shown. Either
        // button goes to onLockMicDialogClick.
        DialogHelper.showCancelableDialog(
            this,
            request!!.fromUserName + " " + getString(ResourceIds3.applyLockMicTip),
            getString(ResourceIds3.accept),
            getString(ResourceIds3.reject),
            { dialog, i -> onLockMicDialogClick(request, dialog, i) },
            false
        )
    }

    override fun receiveTakingLockMicRequest(request: NtApplyTakeLockPositionRequest?) {}

    override fun receiveLockMicReply(reply: NtReplyTakeLockPositionReply?) {}

    override fun receiveTreasurePrizeMessage(message: BcTreasureMessage?) {}

    override fun startCountDownToOpenTreasureBox(reward: RmTreasureReward?) {}

    override fun showGift(gift: NtGift?, message: RmGiftMessage?) {}

    override fun treasureResponse(response: NtTreasuresResponse?) {}

    override fun treasureStateResponse(response: NtTreasuresStatusResponse?) {}

    override fun updateManagerResult(response: NtVoiceRoomBroadcasterUpdateResponse?) {
        // Only kicks change the online list, where the kicked uid is filtered out; other
        // operations are ignored here.
        if (response?.operation == NtVoiceRoomBroadcasterUpdateRequest.Operation.KICK) {
            mOnLineUserView?.filterUsers(response?.uid)
        }
    }

    override fun updateSocialGameMsg(response: NtExtGameResponse?) {}

    override fun updateH5GameMsg(response: NtExtGameResponse?) {}

    override fun receiveRoomConfig(config: NtRoomConfig?) {}

    protected open fun changeLocalVoice() {
        // Acts on the value before the flip. With mVoiceOpen true all remote streams are muted and
        // -1 goes to the mixing volume; with it false remote audio is unmuted and the stored music
        // volume is restored.
        VoiceEngine.get().muteAllRemoteAudioStreams(mVoiceOpen)
        VoiceEngine.get().adjustAudioMixingPlayoutVolume(
            if (mVoiceOpen) -1 else GeneralPreference.getMusicVolume()
        )
        // After the flip the flag holds the state just applied. Example: false leads to unmute
        // all, volume from preferences, flag true, and the branch below reports open and sets
        // sound ON.
        mVoiceOpen = !mVoiceOpen

        if (mVoiceOpen) {
            UsageApiImpl.get().report(this, "event_voice_state", "open")
            VoiceEngine.get().soundStatus = VoiceEngine.get().ON

            val recentList = RoomState2.getInstance().recent
            // When sound comes back, each uid in the recent list is muted again one by one, so
            // those streams stay silent after the blanket unmute. A uid that is not a number
            // throws in toInt, and only that entry is skipped.
            for (value in recentList) {
                try {
                    VoiceEngine.get().muteRemoteAudioStream(value.toInt(), true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            UsageApiImpl.get().report(this, "event_voice_state", "close")
            VoiceEngine.get().soundStatus = VoiceEngine.get().OFF
        }
    }

    // 系统麦克风逻辑
    protected open fun changeMic() {

        // Same scheme as the speaker: mMicOpen true mutes the local stream and becomes false;
        // false unmutes it and becomes true.
        VoiceEngine.get().muteLocalAudioStream(mMicOpen)
        mMicOpen = !mMicOpen
        if (mMicOpen) {
            UsageApiImpl.get()
                .report(this, "event_mic_state", "open")
            // A DISABLED mic status is left as it is; only a status other than DISABLED is
            // switched to ON or OFF.
            if (!VoiceEngine.get().micStatus.equals(VoiceEngine.get().DISABLED)) {
                VoiceEngine.get().micStatus = VoiceEngine.get().ON
            }
        } else {
            UsageApiImpl.get()
                .report(this, "event_mic_state", "close")
            if (!VoiceEngine.get().micStatus.equals(VoiceEngine.get().DISABLED)) {
                VoiceEngine.get().micStatus = VoiceEngine.get().OFF
            }
        }
        // The engine learns the new open state last, after the flag has been flipped and reported.
        VoiceEngine.get().setOpenMic(mMicOpen)
    }

    override fun changeMicState() {
        // Opening (flag false) goes through the permission request; closing never asks and goes
        // straight to changeMic.
        if (!mMicOpen) {
            try {
                val permissionRequester = PermissionRequester(this)
                // Snapshot taken before the request, used below to tell a fresh grant from one
                // that was already held.
                val hadPermission = checkPermission(this, Manifest.permission.RECORD_AUDIO)
                permissionRequester
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(
                        { granted ->
                            if (mHaveRecordPermission != granted) {
                                mHaveRecordPermission = granted
                                RoomController.startForegroundService(this)
                            }
                            if (granted) {
                                // The audio module is restarted when the permission was just granted
                                if (!hadPermission) {
                                    // Audio is cycled off and on only when the permission was
                                    // missing before this request, then the mic is opened.
                                    VoiceEngine.get().disableAudio()
                                    VoiceEngine.get().enableAudio()
                                }
                                changeMic()
                            } else {
                                // On denial the flag is left untouched, so the mic stays closed
                                // and the next opening attempt asks again.
                                ToastUtils.showShort(this, getString(ResourceIds3.recordPermissionDenied))
                            }
                        },
                        { ToastUtils.showShort(this, getString(ResourceIds3.recordPermissionDenied)) })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            changeMic()
        }
    }

    fun checkPermission(context: Context, permission: String): Boolean {
        // Asks the package manager whether the fixed package name given below holds the
        // permission; true only on PERMISSION_GRANTED.
        val packageManager = context.packageManager
        if (PackageManager.PERMISSION_GRANTED == packageManager.checkPermission(
                permission,
                "com.example.voiceroom"
            )
        ) {
            return true
        }
        return false
    }

    fun checkLocalEmoji(emojiId: String): Boolean {
        // An empty id never matches; otherwise StringLists.secondaryArray is searched linearly for
        // an exact match.
        if (!TextUtils.isEmpty(emojiId)) {
            for (emoji in StringLists.secondaryArray) {
                if (emoji == emojiId)
                    return true
            }
        }
        return false
    }

    fun getLocalEmojiNameById(emojiId: String): String {
        if (!TextUtils.isEmpty(emojiId)) {
            // secondaryArray and primaryArray are read as parallel arrays, so primaryArray must be
            // at least as long. The name at the index of the matching id is returned, for example
            // a match at index 3 gives primaryArray[3]; no match gives an empty string.
            val idArr = StringLists.secondaryArray
            for (i in idArr.indices) {
                if (emojiId == idArr[i]) {
                    return StringLists.primaryArray[i]
                }
            }
        }
        return ""
    }

    fun updateMicList(positions: List<NtVoiceRoomPosition>?, mini: Boolean) {
        CommonUtils.logTrace("更新麦位UI")
        // Nothing happens without a seat adapter or with an empty list, so VoiceRoomState keeps
        // the last non-empty positions.
        if (mMicAdapter == null || positions.isNullOrEmpty()) {
            return
        }
        CommonUtils.logTrace("麦位不为空")
        // Positions are stored before the adapter redraws; userInfoPop later hands these stored
        // positions to the user card.
        VoiceRoomState.getInstance().positions = positions
        mMicAdapter?.updateSeats(positions, mini, VoiceRoomState.getInstance().gameType)
        var profilePosition = false
        // Finds the local user's seat and brings the mic in line with it, in this order: user
        // muted, seat muted, seat just unmuted, self-muted, otherwise open.
        for (mic in positions) {
            if (mic.broadcaster.user.uid == RoomState2.getInstance().userToken) {
                profilePosition = true
                // A muted user forces the mic closed: the flag set to true makes changeMicState
                // close it without a permission prompt.
                if (mic.broadcaster.isMuted) {
                    mMicOpen = true
                    RoomState2.getInstance().setMuted(true)
                    changeMicState()
                } else {
                    CommonUtils.logTrace("被解禁了")
                    RoomState2.getInstance().setMuted(false)
                    // A muted seat closes the mic and sets seatMuted, so the next update can tell that
                    // the seat has just been unmuted.
                    if (mic.isMicMuted) {
                        mMicOpen = true
                        RoomState2.getInstance().setSeatMuted(true)
                        changeMicState()
                    } else {
                        if (RoomState2.getInstance().seatMuted) {
                            RoomState2.getInstance().setSeatMuted(false)
                            // The seat was muted on the previous update and is not any more: the
                            // mic goes back to the user's own choice. isMuteSelf true closes it;
                            // false opens it through the permission path.
                            mMicOpen = mic.broadcaster.isMuteSelf
                            changeMicState()
                        } else {
                            if (mic.broadcaster.isMuteSelf) {
                                mMicOpen = mic.broadcaster.isMuteSelf
                                changeMicState()
                            } else {
                                // Not self-muted and the mic is closed: open it. A mic that is
                                // already open is left alone.
                                if (!mMicOpen) {
                                    changeMicState()
                                }
                            }
                            // This branch goes on scanning the remaining seats, while the other
                            // branches stop at the first seat that matches.
                            continue
                        }
                    }
                }
                break
            }
        }
        // The user holds no seat: switch to the audience role and force the mic closed.
        if (!profilePosition) {
            mMicOpen = true
            VoiceEngine.get().setRole(EngineSettings.ROLE_AUDIENCE)
            changeMicState()
        }
    }

    override fun updateRequestMicIcon() {
    }

    override fun updateGameEntrance() {
    }

    override fun updateGameEntrance(update: NtEntranceUpdate?) {
    }

    override fun updateGameRoomStates(response: NtExtCasualGameStateResponse?) {
    }

    override fun getRoomTaskInfo(response: NtRoomTaskResponse?) {
    }

    override fun rtmLoginSuccess() {

    }


    override fun receiveGroupUpdate(update: RmGroupUpdate?) {
    }

    override fun sendGiftSuccess(response: NtGiftGiveResponse?) {}

    override fun receiveLuckyNumberMessage(message: RmLuckyNumber?) {}

    override fun kicked(message: String) {
        // The report is the JSON of a map with the keys operation and be_operator (the local user
        // token). The other be_operation reports below use the same shape with their own operation
        // value.
        val map = HashMap<String, String>()
        map["operation"] = "kick"
        map["be_operator"] = RoomState2.getInstance().userToken
        val contentValue = Gson().toJson(map)
        UsageApiImpl.get().report(this, "event_room_be_operation", contentValue)

        // The server text is shown when present, else a stock kicked message; then the exit
        // command is sent and the screen is fully cleaned up.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(this, message)
        } else {
            ToastUtils.showResId(this, ResourceIds3.kickedTip)
        }
        RoomCommandHelper.exitRoom("kicked")
        finishRoom(true)
    }

    override fun rejectEnterRoom(message: String?) {
        // There is no fallback text here: an empty message shows nothing before the room is left.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(this, message)
        }
        RoomCommandHelper.exitRoom("rejectEnterRoom")
        finishRoom(true)
    }

    override fun removed(message: String) {
        val map = HashMap<String, String>()
        map["operation"] = "remove"
        map["be_operator"] = RoomState2.getInstance().userToken
        val contentValue = Gson().toJson(map)
        UsageApiImpl.get().report(this, "event_room_be_operation", contentValue)
        // Removal does not leave the room. It takes the user off the seat through
        // putDownMicrophone and shows the text.
        putDownMicrophone()
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(this, message)
        }

    }

    override fun allowSpeak(message: String) {
        val map = HashMap<String, String>()
        map["operation"] = "un_mute"
        map["be_operator"] = RoomState2.getInstance().userToken
        val contentValue = Gson().toJson(map)
        UsageApiImpl.get().report(this, "event_room_be_operation", contentValue)
        // Only the muted flag is cleared. The mic is not reopened here, so it stays closed until
        // something calls changeMicState again.
        RoomState2.getInstance().setMuted(false)
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(this, message)
        }
    }

    override fun banChat(isBan: Boolean) {
        val map = HashMap<String, String>()
        map["operation"] = if (isBan) "ban_chat" else "unBan_chat"
        map["be_operator"] = RoomState2.getInstance().userToken
        val contentValue = Gson().toJson(map)
        UsageApiImpl.get().report(this, "event_room_be_operation", contentValue)
        RoomState2.getInstance().setBanChat(isBan)
    }

    override fun kickConfirm(user: NtUser?) {
        // A null user is formatted as the text null in the title; the menu dialog itself receives
        // the user.
        val title = String.format(
            Locale.US, getString(ResourceIds3.kickConfirmFormat), user?.name
        )
        DialogHelper.showUserMenuDialog(this, title, user)
    }

    override fun setAdminResponse(response: NtSetRoomAdminResponse?) {
        CommonUtils.logTrace("Set Admin response")
        // The open card, the user-list listeners and the online list are all told. A null response
        // or adminType counts as admin type 0.
        mUserInfoView?.onRoomAdminChanged(response?.uid, response?.action, response?.adminType ?: 0)
        RoomEventBus.getDefault().post(RoomMessage.forUserList(response?.uid, null))
        // The item is marked admin only for the SET action; any other action, or a null response,
        // marks it as not admin.
        mOnLineUserView?.updateUserItem(
            response?.uid,
            response?.action == NtSetRoomAdminRequest.Action.SET,
            response?.adminType ?: 0
        )
    }

    override fun beAdmin(message: String?, isAdmin: Boolean) {
        CommonUtils.logTrace("Be admin : $isAdmin")
        val map = HashMap<String, String>()
        map["operation"] = if (isAdmin) "beAdmin" else "beNotAdmin"
        map["be_operator"] = RoomState2.getInstance().userToken
        val contentValue = Gson().toJson(map)
        UsageApiImpl.get().report(this, "event_room_be_operation", contentValue)
        RoomState2.getInstance().setAdmin(isAdmin)
        // updateRequestMicIcon is empty in this class, so the refresh happens only where a
        // subclass overrides it.
        updateRequestMicIcon()
    }

    override fun beSuperAdmin(message: String?, isSuperAdmin: Boolean) {
        CommonUtils.logTrace("Be admin : $isSuperAdmin")
        val map = HashMap<String, String>()
        map["operation"] = if (isSuperAdmin) "beSuperAdmin" else "beNotSuperAdmin"
        map["be_operator"] = RoomState2.getInstance().userToken
        val contentValue = Gson().toJson(map)
        UsageApiImpl.get().report(this, "event_room_be_operation", contentValue)
        RoomState2.getInstance().setSuperAdmin(isSuperAdmin)
        updateRequestMicIcon()
        // A super admin change also calls updateSettingsBtn, which is empty here as well.
        updateSettingsBtn()
    }

    protected open fun updateSettingsBtn() {}

    override fun mute(message: String) {
        val map = HashMap<String, String>()
        map["operation"] = "mute"
        map["be_operator"] = RoomState2.getInstance().userToken
        val contentValue = Gson().toJson(map)

        UsageApiImpl.get().report(this, "event_room_be_operation", contentValue)
        // The muted flag is stored first; then the flag set to true makes changeMicState close the
        // mic without a permission prompt.
        RoomState2.getInstance().setMuted(true)
        mMicOpen = true
        changeMicState()
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(this, message)
        }
    }

    override fun getAdminList(list: NtVoiceRoomUserList?) {
        // Posted with an empty uid, while setAdminResponse posts the uid of the changed user.
        RoomEventBus.getDefault().post(RoomMessage.forUserList("", list))
    }

    override fun getRoomContributor(
        response: NtGetRoomContributorListResponse?,
        type: NtGetRoomContributorListRequest.Type?
    ) {

    }
    override fun getRoomGiftLog(response: NtGetRoomGiftLogResponse?) {}

    override fun getFollowState(string: NtString?) {
        // Following only when the string is exactly "true"; null or any other text means not
        // following.
        mUserInfoView?.setFollowing("true" == string?.string)
    }

    override fun showWelcomeMessage(notice: NtGuideEnterRoomNotice?) {
        // Entering the same room again shows no second welcome.
        if (mReEnterRoom) return
        // notice must be non-null. The message is sent only when it has text, the room owner is
        // known and a current room user exists.
        val message = notice!!.message
        if (!TextUtils.isEmpty(message) && RoomState2.getInstance().roomOwner != null && RoomState2.getInstance().roomUser?.user != null) {
            // The welcome appears as a chat from the owner marked as admin, with USER_NAME
            // replaced by @ and the user's name, and the user's funid in the mention list.
            val user = NtVoiceRoomUser.newBuilder().setUser(RoomState2.getInstance().roomOwner)
                .setIsAdmin(true).build()
            receiveMessage(
                RoomCommandHelper.buildChatMessage(
                    this,
                    message.replace("USER_NAME", "@${RoomState2.getInstance().roomUser.user.name}"),
                    user,
                    ArrayList<String>().apply {
                        add("${RoomState2.getInstance().roomUser.user.funid}")
                    }
                ).build()
            )
        }
    }

    protected open fun someStateChanged(changed: NtSomeStateChanged?) {}

    override fun requestNoticeDialog(roomId: String?, ticket: String?) {
        NoticeDispatcher().fetchLiveNotices(this, roomId, ticket)
    }

    override fun receiveNotice(data: NtNoticeData?) {
        // The manager's callback reports each notice as read through markNoticeRead.
        if (mDialogManager == null) {
            mDialogManager = NoticeDialogManager(this) { id -> markNoticeRead(id) }
        }

        // data must be non-null. Its string is parsed as a JSON array of ItemLiveNotice through a
        // TypeToken, so Gson knows the element type; malformed JSON throws here.
        val parsed = Gson().fromJson<List<ItemLiveNotice>>(
            data!!.data,
            object : TypeToken<List<ItemLiveNotice>>() {}.type
        )

        // Notices are queued in the order they appear in the array.
        for (notice in parsed) {
            mDialogManager?.enqueueNotice(notice)
        }

    }

    private fun markNoticeRead(noticeId: String) {
        // Fire and forget: success is ignored and errors are only printed.
        CommonLiveApiImpl.postNoticeRead(GeneralPreference.getToken(), noticeId).subscribe(
            { },
            { e -> e.printStackTrace() })
    }

    override fun receiveBadgeAlert(alert: NtVoiceRoomAlert?) {
        RoomController.showAlert(this, alert)
    }

    override fun receiveFrameWindow(windows: NtUserFrameWindows?) {
        DialogHelper.showFrameDialog(this, windows)
    }

    override fun receiveAdminFrameChat(chat: NtUserFrameAdminChat?) {
    }

    override fun popBottomWearFrame(tips: NtUserFrameBottomTips?) {
    }

    override fun receiveGiftMessage(gift: NtGift?, message: RmGiftMessage?) {

    }

    override fun receiveGameBetResponse(response: NtGameBetResponse) {

    }

    override fun getUserInfo(user: NtVoiceRoomUser, from: String) {
        userInfoPop(user, from, user.isMuted, user.isBanChat)
    }

    /** A seat's user tapped (event 2): their card, from the user and flags the seat posted. */
    protected fun showSeatUserInfo(info: RoomMessage) {
        val user = NtVoiceRoomUser.newBuilder().setUser(info.user)
            .setGroupMemberLevel(info.groupMemberLevel)
            .setIsBanChat(info.isBanChat).setIsMuted(info.isMuted).setIsAdmin(info.isAdmin)
            .setIsGroupMemeber(info.isGroupMember).build()
        getUserInfo(user, "mic_item")
    }

    /**
     * Where a room's gift sheet opens: the sheet (a CoordinatorLayout's child), the shade shown while
     * it is up, the view whose tap closes it, and the bottom bar it covers.
     */
    class GiftSheetViews(val sheet: ViewGroup, val shade: View, val closeArea: View, val bottomBar: View)

    private var mDailyItem: NtItem? = null
    private var mLuckyRecharge: NtLuckyRecharge? = null
    private var mBottomGiftListView: GiftListView? = null
    private var mBottomGiftBehavior: BottomSheetNoDragBehavior<View>? = null

    /** This room's gift sheet (null: the room has none). */
    protected open fun giftSheetViews(): GiftSheetViews? = null

    /** The gift sheet came up (true) or went down. */
    protected open fun onGiftSheetShown(shown: Boolean) {}

    /** The room's gift entrance: the sheet opens on the seats as the room last heard of them. */
    protected fun openGiftPanel(view: View) {
        // Without a seat adapter the entrance does nothing, not even the click report.
        if (getMMicAdapter() != null) {
            UsageApiImpl.get().report(view.context, "event_click_gift_entrance", "")
            // The room's mic list is cast to positions; null becomes an empty list, so the sheet
            // still opens.
            @Suppress("UNCHECKED_CAST") val mList = RoomManager.getInstance().getMicList() as List<NtVoiceRoomPosition>?
            giftListPop(mList ?: ArrayList())
        }
    }

    /**
     * The gift sheet's, wallet's and rewards' events that the room's parts post (the user card's
     * send-gift, the recharge popup, the sheet's refresh, tab and close, the custom gift), as both
     * rooms handle them.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun handleGiftEvent(info: RoomMessage) {
        when (info.type) {
            // Opens the sheet on a chosen gift. tabId is the tab's id, not its index: the loop
            // finds the index, for example tab ids [3, 7, 9] with tabId 7 give index 1. Zero, a
            // negative id or an unknown id leave index 0.
            6L -> {
                val list = info.items as List<NtVoiceRoomPosition>?
                val tabId = info.position
                val giftId = info.label
                val isRide = info.ordered
                var tabIndex = 0
                if (tabId > 0) {
                    for (i in 0 until getMGiftTabList().size) {
                        if (getMGiftTabList()[i].id == tabId) {
                            tabIndex = i
                            break
                        }
                    }
                }
                // A non-empty list from the event opens the sheet on those seats with useAll true
                // and the first tab. Otherwise the room's seats are used with the tab found above,
                // and only when a seat adapter exists.
                if (list != null && list.size > 0) {
                    giftListPop(list, true, 0, isRide, giftId)
                } else if (getMMicAdapter() != null) {
                    val micList: List<NtVoiceRoomPosition>? = RoomManager.getInstance().getMicList() as List<NtVoiceRoomPosition>?
                    giftListPop(micList ?: ArrayList(), false, tabIndex, isRide, giftId)
                }
            }

            // Recharge popup with the event's balance and note; a null note is passed as an empty
            // string.
            11L -> rechargeViewPopup(info.balance, info.note ?: "")

            17L -> {
                // The current user is rebuilt with chargeDiamonds set to 1. Protobuf messages are
                // immutable, so a merged copy is stored back. The recharge success listener in
                // rechargeViewPopup posts a message of this type.
                if (RoomState2.getInstance().getCurrentUser() != null) {
                    val user = NtUser.newBuilder()
                        .mergeFrom(RoomState2.getInstance().getCurrentUser().user)
                        .setChargeDiamonds(1L).build()
                    val roomUser = NtVoiceRoomUser.newBuilder()
                        .mergeFrom(RoomState2.getInstance().getCurrentUser()).setUser(user)
                        .build()
                    RoomState2.getInstance().setCurrentUser(roomUser)
                }
            }

            // Redraws the open sheet; the next type switches it with the fixed arguments shown.
            // Both do nothing before the sheet view exists.
            52L -> mBottomGiftListView?.refreshView()

            151L -> mBottomGiftListView?.switchTab(8, true)

            54L -> rechargeViewPopup(info.balance)

            62L -> {
                // A reward frame becomes a new-user reward chat message. Protobuf setters reject
                // null, and TextUtils.isEmpty is true for null, so every null or empty field is
                // replaced with an empty string first.
                val frame = info.userFrame
                if (frame != null) {
                    val reward = RmNewHeaderReward.newBuilder().setIsAdmin(frame.isAdmin)
                        .setName(if (!TextUtils.isEmpty(frame.name)) frame.name else "")
                        .setUid(if (!TextUtils.isEmpty(frame.uid)) frame.uid else "")
                        .setAdminName(if (!TextUtils.isEmpty(frame.adminName)) frame.adminName else "")
                        .setAdminUid(if (!TextUtils.isEmpty(frame.adminUid)) frame.adminUid else "")
                        .setMinute(if (!TextUtils.isEmpty(frame.minute)) frame.minute else "")
                        .setUrl(if (!TextUtils.isEmpty(frame.url)) frame.url else "").build()
                    val builder = RmMessage.newBuilder()
                    // Without a room the message goes out with an empty channel id.
                    val channelId = RoomManager.getInstance().getRoom()?.imChannel ?: ""
                    receiveMessage(builder.setChannelId(channelId).setType(RmMessageType.NEW_USER_REWARD_CHAT)
                        .setData(reward.toByteString()).build())
                }
            }

            113L -> giftListPopClose()

            127L -> {
                // Custom gift: the sheet closes, then the edit popup opens at once, or only the
                // pending flag is set while the screen is paused.
                if (info.canSend) {
                    giftListPopClose()
                    if (isOnPause()) {
                        setNeedPopGiftEditView(true)
                    } else {
                        popBottomCustomGiftEditView()
                    }
                }
            }
        }
    }

    private fun giftListPop(mPositionList: List<NtVoiceRoomPosition>) {
        // Shorthand: the given seats, useAll false and the first tab.
        this.giftListPop(mPositionList, false, 0)
    }

    private fun giftListPop(mPositionList: List<NtVoiceRoomPosition>?, useAll: Boolean, sendGiftTab: Int) {
        // Shorthand: no ride and no preselected gift.
        this.giftListPop(mPositionList, useAll, sendGiftTab, false, "")
    }

    private fun giftListPop(mPositionList: List<NtVoiceRoomPosition>?, useAll: Boolean, sendGiftTab: Int, isRide: Boolean, giftId: String?) {
        // Guards in order: a subclass must supply sheet views, rapid repeat taps are dropped, and
        // gift tabs and a seat adapter must exist.
        val views = giftSheetViews() ?: return
        if (CommonUtils.isFastClick()) {
            return
        }

        if (getMGiftTabList().isEmpty()) {
            return
        }

        if (getMMicAdapter() != null) {
            var mTabListNew = getMGiftTabList()

            // The shade shows at once; the sheet callback hides it again when the sheet goes down.
            views.shade.visibility = View.VISIBLE
            // The list view is built on the first open and afterwards refilled with updateData
            // instead of being rebuilt.
            if (mBottomGiftListView == null) {
                // Both references are read right away, so the view receives the activity and
                // fragment manager directly.
                var mActivity: Reference<Activity> = WeakReference(this)
                var mFragmentManager: Reference<FragmentManager> = WeakReference(this.supportFragmentManager)
                mBottomGiftListView = GiftListView(
                    mActivity.get(),
                    mFragmentManager.get(),
                    mPositionList,
                    mTabListNew,
                    getMRoomOwner(),
                    mDailyItem,
                    mLuckyRecharge,
                    useAll,
                    sendGiftTab
                )

                // The current user's diamonds are pushed on every open, in both the build and the
                // refill branch.
                if (RoomState2.getInstance().getCurrentUser() != null && RoomState2.getInstance().getCurrentUser()?.user != null) {
                    mBottomGiftListView!!.setDiamonds(RoomState2.getInstance().getCurrentUser()?.user!!.diamond)
                }

                // The view's own close action hides the sheet, the same way the close area does.
                mBottomGiftListView?.setListCloseListener {
                    giftListPopClose()
                }
            } else {
                mBottomGiftListView!!.updateData(mPositionList, mTabListNew, getMRoomOwner(), mDailyItem, mLuckyRecharge, useAll, sendGiftTab)
                if (RoomState2.getInstance().getCurrentUser() != null && RoomState2.getInstance().getCurrentUser()?.user != null) {
                    mBottomGiftListView!!.setDiamonds(RoomState2.getInstance().getCurrentUser()?.user!!.diamond)
                }
            }

            // The sheet holds only this view: old children are removed before it is added.
            views.sheet.removeAllViews()
            views.sheet.addView(mBottomGiftListView)
            views.closeArea.setOnClickListener { view ->
                mBottomGiftBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
            }

            // The behavior and its callback are set again on each open, so the callback uses this
            // call's views.
            mBottomGiftBehavior = BottomSheetNoDragBehavior.from<View>(views.sheet)
            mBottomGiftBehavior?.setBottomSheetCallback(object : BottomSheetNoDragBehavior.BottomSheetStateCallback {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        // Sheet down (hidden or collapsed): the bottom bar returns, the subclass
                        // is told, and the shade goes away.
                        BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED -> {
                            views.bottomBar.visibility = View.VISIBLE
                            onGiftSheetShown(false)
                            views.shade.visibility = View.GONE
                        }

                        // Sheet up: the subclass is told, the bottom bar is hidden and a filtered
                        // event is posted on EventBus.
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            onGiftSheetShown(true)
                            views.bottomBar.visibility = View.GONE
                            EventBus.getInstance()
                                .post(RoomMessage.forFiltered(true))
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })

            // A given gift id is selected in the view. Otherwise setDefaultSelectAll gets true for
            // a non-host or a ride request and false for a host opening a plain sheet; either way
            // the view is refreshed.
            if (!TextUtils.isEmpty(giftId)) {
                if (mBottomGiftListView != null) {
                    mBottomGiftListView!!.selectGift(giftId)
                    mBottomGiftListView!!.refreshView()
                }
            } else {
                if (mBottomGiftListView != null) {
                    mBottomGiftListView!!.setDefaultSelectAll(!RoomState2.getInstance().isHost() || isRide)
                    mBottomGiftListView!!.refreshView()
                }

            }

            // Expanding comes last, which runs the callback's expanded branch.
            mBottomGiftBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    /** Closes the gift sheet if it is up; true when it was. */
    protected fun giftListPopClose(): Boolean {
        // A sheet never opened (null behavior) or already hidden gives false and is left alone.
        if (mBottomGiftBehavior != null &&
            mBottomGiftBehavior?.getState() != BottomSheetBehavior.STATE_HIDDEN
        ) {

            mBottomGiftBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
            return true
        }
        return false
    }

    fun mediatorUserInfoPop(user: NtVoiceRoomUser, from: String, myIsAdmin: Boolean, userIsAdmin: Boolean) {
        // Rapid taps are dropped; the card needs a seat adapter and takes its seat list from it.
        if (CommonUtils.isRapidClick()) {
            return
        }
        val dialogHelper = PopupHelper()

        if (mMicAdapter != null) {
            val memberCard = RoomMemberCard(this, mRoomOwner, user, myIsAdmin, userIsAdmin, from, mMicAdapter?.getSeats(), dialogHelper)
            mMediatorUserInfoView = memberCard
            dialogHelper.showDialog(this, memberCard, true)
        }
    }

    override fun receiveSpecialUser(user: NtSpecialAttentionUser?) {
    }

    override fun receiveSpecialNewUser(user: NtSpecialAttentionNewUser?) {
    }

    override fun receiveSpecialInvite(invite: NtSpecialAttentionInvite?) {
    }

    override fun unJoinGroupSuccess() {
    }

    override fun receiveUserFollowTip(tips: NtFollowUserTips?) {
    }

    override fun receiveRedBagInfo(info: RmRedPacketInfo?) {
    }

    override fun receiveGroupUserList(response: NtGetVoiceGroupMemberListResponse?) {
    }

    override fun joinGroupSuccess(response: NtVoiceGroupJoinResponse?) {
    }

    override fun checkRoomType(response: NtCheckRoomTypeResponse?) {
        // Password rooms ask for the password first: confirming joins with the entry source and
        // push id, cancelling leaves the room. Other types join at once, with a null roomId if the
        // response is null.
        if (response?.roomType == NtVoiceRoomType.PASSWORD) {
            DialogHelper.showPasswordDialogCallbacks(
                this,
                false,
                { RoomCommandHelper.joinRoom(response.roomId, mEnterRoomFrom, mPushId) },
                { exitRoom() },
                null
            )
        } else {
            RoomCommandHelper.joinRoom(response?.roomId, mEnterRoomFrom, mPushId)
        }
    }

    override fun enterRoomPassPortError(roomId: String?) {
        // Wrong password: a toast, then the same password dialog with the same callbacks again.
        ToastUtils.showShort(this, getString(ResourceIds3.roomPasswordError))
        DialogHelper.showPasswordDialogCallbacks(
            this,
            false,
            { RoomCommandHelper.joinRoom(roomId, mEnterRoomFrom, mPushId) },
            { exitRoom() },
            null
        )
    }

    override fun login() {
        // Login is opened by intent action with the extra from set to live_room;
        // FLAG_ACTIVITY_NEW_TASK lets it start in a new task.
        val intent = Intent("com.pelvefen.masti.internal.action.LiveLogin")
        intent.putExtra("from", "live_room")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun joinRoom(response: NtVoiceRoomJoinResponse?) {
        // A response for another user is only reported, with both uids in a JSON map, and then
        // ignored; nothing below runs.
        if (response?.me?.user?.uid != GeneralPreference.getUserId()) {
            val map = HashMap<String, String>()
            map["rtmUid"] = response?.me?.user?.uid ?: ""
            map["localUid"] = GeneralPreference.getUserId()
            UsageApiImpl.get().report(this, "event_not_same_user", Gson().toJson(map))
            return
        }

        // A provider the VoiceEngine cannot run (-1 when missing) shows a toast and leaves the
        // room.
        if (!VoiceEngine.get()
                .getSupportEngine(response?.provider ?: -1)
        ) {
            ToastUtils.showShort(this, getString(ResourceIds3.engineNotSupported))
            exitRoom()
            return
        }
        val room: NtVoiceRoom? = VoiceRoomState.getInstance().room
        val recentRomId: String? = room?.id
        val newRoomId: String? = response?.room?.id
        // Re-entry means the new room id equals the one held before; two null ids also count as
        // equal.
        mReEnterRoom = (recentRomId == newRoomId)

        RoomState2.getInstance().setSharing(false)
        // Auditing is true only when the response says so; a null response counts as false.
        val isAuditing = response?.isAuditing == true
        VoiceRoomState.getInstance().auditing = isAuditing
        val roomResponse = response?.room

        if (roomResponse != null) {

            VoiceRoomState.getInstance().room = roomResponse
            VoiceRoomState.getInstance().setRoomMode(roomResponse.roomMode)
            VoiceRoomState.getInstance().setDisplayImageChat(response?.isDisplayImageChat)
            VoiceRoomState.getInstance().setOpenCalculator(response?.isOpenCalculator)
            VoiceRoomState.getInstance().gameType = roomResponse.gameType
            mRoomOwner = roomResponse.owner
            mDailyItem = response?.dailyGiftItem
            mLuckyRecharge = response?.luckyRecharge
            // Without a me entry, chat counts as banned and both admin flags as false.
            RoomState2.getInstance().setBanChat(response?.me?.isBanChat ?: true)
            RoomState2.getInstance().setRoomUser(response?.me)

            RoomState2.getInstance().setAdmin(response?.me?.isAdmin ?: false)
            RoomState2.getInstance().setSuperAdmin(response?.me?.isSuperAdmin ?: false)

            RoomState2.getInstance().setRoomOwner(roomResponse.owner)
            RoomState2.getInstance().setGuest(response?.isGuest ?: false)
            RoomState2.getInstance().setScrolling(response?.isGifted ?: false)
            val level = response?.me?.user?.level ?: 0
            GeneralPreference.setUserLevel(level)

            // The mic is enabled only when the local user owns the room.
            if (mRoomOwner?.uid == RoomState2.getInstance().userToken) {
                RoomState2.getInstance().setMicEnabled(true)
            } else {
                RoomState2.getInstance().setMicEnabled(false)
            }

            val roomInfo = RoomInfo()
            roomInfo.id = roomResponse.id
            roomInfo.name = roomResponse.name
            roomInfo.announcementContent = roomResponse.desc
            roomInfo.posterUrl = roomResponse.posterUrl
            roomInfo.onlineUserCount = roomResponse.newOnlineUserCount
            RoomState2.getInstance().setRoomInfo(roomInfo)
            // Ready is reset first and set again only if some ctrl value equals 1; a null or empty
            // list leaves it false.
            RoomState2.getInstance().setReady(false)
            var onMic = false
            response?.ctrlsList?.run {
                forEach { ctrl ->
                    if (ctrl == 1) {
                        RoomState2.getInstance().setReady(true)
                    }
                }
            }
            // isOnMic also sets the onMic flag as a side effect. It is set again below together
            // with the display-flag event.
            onMic = isOnMic(roomResponse.positionListList)
            // The role follows whether the user already holds a seat, and the engine starts with
            // that role.
            val role = if (onMic) EngineSettings.ROLE_BROADCASTER else EngineSettings.ROLE_AUDIENCE
            if (onMic) {
                RoomState2.getInstance().setOnMic(true)
                RoomEventBus.getDefault().post(RoomMessage.forDisplayFlag(true))
            }
            AppConfig.streamVersion = response?.providerId
            AppConfig.deviceModel = response?.providerSg
            // The engine starts with the room's IM and broadcast channels; a missing account or
            // provider becomes 0 and a missing token becomes an empty string.
            VoiceEngine.get()
                .starRoom(
                    this,
                    role,
                    response?.numericAccount ?: 0,
                    response?.roomToken ?: "",
                    roomResponse.imChannel,
                    roomResponse.bcChannel,
                    response?.provider ?: 0
                )
        }

        // Gift tabs are refreshed even when the response carries no room; an empty list keeps the
        // old tabs.
        val giftTabs = response?.giftTabList ?: ArrayList()
        updateGiftTabList(giftTabs)
    }

    /**
     * Returns true when the local user holds any seat. As a side effect it marks the state onMic
     * and shows the muted tip if the engine mic is open while the user is muted.
     */
    fun isOnMic(positionList: List<NtVoiceRoomPosition>?): Boolean {
        if (positionList != null) {
            for (position in positionList) {
                // The loop stops at the first seat whose broadcaster uid equals the local user
                // token.
                val myUserToken = position?.broadcaster?.user?.uid
                if (myUserToken == RoomState2.getInstance().userToken) {
                    RoomState2.getInstance().setOnMic(true)
                    // The muted tip appears only when the engine mic is open and the user is
                    // muted.
                    if (VoiceEngine.get().isOpenMic()) {
                        if (RoomState2.getInstance().muted) {
                            ToastUtils.showShort(
                                this,
                                getString(ResourceIds3.mutedOnMicTip)
                            )
                        } else {
                            RoomState2.getInstance().seatMuted
                        }
                    }
                    return true
                }
            }
        }
        return false
    }

    override fun pickUpMicrophone() {
        // The role switches to broadcaster first. The mic is opened only if it is not disabled and
        // neither the user nor the seat is muted.
        VoiceEngine.get().setRole(EngineSettings.ROLE_BROADCASTER)
        AppEventLogger.logSimpleEvent("pick_mic_success", GeneralPreference.getAnalyticsId())
        if (!RoomState2.getInstance().isMicDisabled
            && !RoomState2.getInstance().muted
            && !RoomState2.getInstance().seatMuted
        ) {
            // The flag set to false makes changeMicState open the mic through the permission
            // request.
            mMicOpen = false
            changeMicState()
        }
        // onMic is set whether or not the mic was opened.
        RoomState2.getInstance().setOnMic(true)
        updateRequestMicIcon()
        UsageApiImpl.get().report(this, "event_pick_mic_success", "")
    }

    /** A local image message (event 89): shown in the chat, or its send status updated. */
    protected fun showLocalImageMessage(info: RoomMessage) {
        // Two gates: the room access check and the manager's canShowMessage, where null counts as
        // false.
        if (!RoomController.checkRoomAccess(this, false)) {
            return
        }
        if (RoomManager.getInstance().getCanShowMessage() != true) {
            return
        }
        // No title: a new local image message is built from the file name, the uri and the current
        // user. With a title, the message already shown for that file name gets the title as its
        // send status.
        if (TextUtils.isEmpty(info.titleText)) {
            receiveMessage(RoomCommandHelper.buildLocalMessage(info.fileName, info.uri.toString(),
                RoomState2.getInstance().getCurrentUser()).build())
        } else {
            getMMessageAdapter()?.updateSendStatus(info.fileName, info.titleText)
        }
    }

    /**
     * The mic switch (event 99). "disabled" is checked first. For on or off, mMicOpen is set to the
     * opposite of the requested state before changeMicState runs. With the flag false,
     * changeMicState goes through the mic permission request.
     */
    protected fun switchMic(keyword: String) {
        // Example: a keyword containing "on" sets the flag false and opens through the permission
        // path; one containing "off" sets it true and closes; a keyword with neither leaves the
        // flag and toggles the mic.
        if (keyword.contains("disabled")) {
            putDownMicrophone()
        } else {
            if (keyword.contains("on")) {
                mMicOpen = false
            } else if (keyword.contains("off")) {
                mMicOpen = true
            }
            changeMicState()
        }
    }

    /**
     * The speaker switch (event 100). "on" stores false and "off" stores true before
     * changeLocalVoice runs. Any other value leaves the flag as is but still calls it.
     */
    protected fun switchSpeaker(targetName: String) {
        // Example: a name containing "on" stores false, so changeLocalVoice unmutes remote audio
        // and the flag ends true.
        if (targetName.contains("on")) {
            setMVoiceOpen(false)
        } else if (targetName.contains("off")) {
            setMVoiceOpen(true)
        }
        changeLocalVoice()
    }

    override fun putDownMicrophone() {
        // Audience role and a muted local stream come first. Then the flag set to true lets
        // changeMicState run changeMic, which mutes again, reports close and leaves the flag
        // false.
        VoiceEngine.get().setRole(EngineSettings.ROLE_AUDIENCE)
        VoiceEngine.get().muteLocalAudioStream(true)
        RoomState2.getInstance().setOnMic(false)
        updateRequestMicIcon()
        mMicOpen = true
        changeMicState()
    }

    override fun rejoinRoom() {
        // The same close as putDownMicrophone, but the role changes only after the mic is closed.
        mMicOpen = true
        changeMicState()
        VoiceEngine.get().setRole(EngineSettings.ROLE_AUDIENCE)
    }

    override fun getH5GameInfo(response: NtExtGameInfoResponse?) {

    }

    override fun getSocialGameInfo(response: NtExtGameInfoResponse?) {

    }

    override fun joinBelratoSuccess(response: NtGameJoinResponse?) {
    }

    override fun receiveBelraToMessage(message: GmMessage?) {
    }

    override fun receiveBelraToBetResult(result: NtGameResult?) {
    }

    override fun receiveBelraToBetResponse(response: NtGameBetResponse?) {
    }

    override fun autoPopGamePad() {
    }

    override fun guideTakenPosition(notice: NtGuideTakenPositionNotice?) {
    }

    override fun receiveBelraToStateChange(message: GmMessage?) {
    }


    override fun receiveH5GameNotice(message: GmMessage?) {

    }

    override fun receiveActivityAnimMessage(message: BcMessage?) {

    }

    override fun receiveH5ActivityNotice(message: BcMessage?) {
    }

    override fun receiveLuckyGiftReward(reward: NtLuckyGiftReward) {

    }

    override fun receiveBelraToChipBetResponse(response: NtGameBetResponse?) {
    }

    override fun receiveGlobalBelraToWinMessage(message: BcMessage?) {
    }

    override fun receiveGlobalH5GameMessage(message: BcMessage?) {
    }

    override fun joinRoomBusiness(response: NtVoiceRoomJoinBusinessResponse?) {

    }

    override fun receiveProductUpdateResponse(message: NtProductUpdateMessage?) {
    }

    override fun receiveRedPack(war: RmRedEnvelopeWar?) {
    }

    override fun joinGameSuccess(response: NtGameJoinResponse) {

    }

    override fun receiveKickedOutMessage(message: RmMessage?) {
    }


    override fun onGameModeChanged(response: NtVoiceRoomToGameResponse?) {

    }

    fun userInfoPop(
        user: NtVoiceRoomUser?,
        from: String,
        myIsAdmin: Boolean,
        userIsAdmin: Boolean
    ) {
        // Rapid taps are dropped first; the card then needs a user with a non-empty uid and a seat
        // adapter.
        if (CommonUtils.isRapidClick()) {
            return
        }
        if (user != null && user.user != null && !TextUtils.isEmpty(user.user.uid)) {
            val dialogHelper = PopupHelper()
            if (mMicAdapter != null) {

                // The card sits in mUserInfoView while shown and is dismissed and cleared on
                // close, so setAdminResponse and getFollowState reach only an open card.
                dialogHelper.showDialogWithListener(this,
                    UserInfoCardView(
                        this, mRoomOwner, user, myIsAdmin, userIsAdmin, from,
                        VoiceRoomState.getInstance().positions, dialogHelper
                    ).also { mUserInfoView = it }, true
                ) {
                    mUserInfoView?.dismiss()
                    mUserInfoView = null
                }
            }


        }
    }

    fun superUserInfoPop(
        user: NtVoiceRoomUser,
        from: String,
        myIsAdmin: Boolean,
        userIsAdmin: Boolean
    ) {
        if (CommonUtils.isRapidClick()) {
            return
        }
        val dialogHelper = PopupHelper()
        // The seats come from the adapter here, while userInfoPop passes the positions stored in
        // VoiceRoomState.
        if (mMicAdapter != null) {
            mSuperUserInfoView = UserInfoView(
                this,
                mRoomOwner,
                user,
                myIsAdmin,
                userIsAdmin,
                from,
                mMicAdapter!!.getSeats(),
                dialogHelper
            )
            dialogHelper.showDialog(this, mSuperUserInfoView, true)
        }
    }


    override fun updateTopContributor(update: RmRoomTopContributorUpdate) {
    }

    override fun updateDiamond(total: Long) {
    }

    override fun updateUserAsset(response: NtUserAssetChanged?) {
        // response must be non-null. Entries with id 2 add their count to the bean total and
        // update the stored beans. Entries with id 1 add their changeCount to the diamond total
        // and update the stored diamonds with their count. Other ids are skipped.
        var assetList: List<NtAsset> = response!!.getAssetList().getAssetsList()
        var beansCount = 0.0
        var diamondCount = 0L
        for (i in assetList.indices) {
            if (assetList.get(i).getId() == 2) {
                beansCount += assetList.get(i).getCount().toDouble()
                if (RoomState2.getInstance() != null) {
                    updateCurrentBeans(assetList.get(i).seqId, assetList.get(i).count)
                }
            } else if (assetList.get(i).getId() == 1) {
                diamondCount += assetList.get(i).getChangeCount()
                if (RoomState2.getInstance() != null) {
                    updateCurrentDiamond(assetList.get(i).seqId, assetList.get(i).count)
                }
            }
        }
        // The sheet gets the bean total and the summed diamond changes; for example two diamond
        // entries with changeCount -10 and 5 give -5.
        mBottomGiftListView?.updateBeans(beansCount)
        mBottomGiftListView?.updateDiamonds(diamondCount, false)
    }

    override fun filmStateChanged(state: RmRoomCinemaFilmState?) {
    }

    override fun exitRoom() {
        // Posts types 16 and 23 on the room bus, then sends the exit command and cleans up fully.
        RoomEventBus.getDefault().post(RoomMessage.forType(16L))
        RoomEventBus.getDefault().post(RoomMessage.forType(23L))
        RoomCommandHelper.exitRoom("exitRoom")
        finishRoom(true)
    }

    protected open fun finishRoom(exitCleanup: Boolean) {
        // With exitCleanup the foreground service stops, the room is cleared, and the message
        // adapter and chat and game caches are released. The rest of the method runs in both
        // cases.
        if (exitCleanup) {
            RoomController.stopForegroundService(this, false)
            VoiceRoomState.getInstance().room = null
            mMessageAdapter?.release()
            mMessageAdapter = null
            MessageCache.clear()
            GameMessageCache.clearDiceGames()
            GameMessageCache.clearEmojiMessages()
        }

        // Listeners are removed, and the controller, the invite, the last room, the state
        // singletons, the cache and the window manager are reset, so the next room starts from
        // empty state.
        unregisterListener()
        RoomController.clearAll()
        RoomController.cancelDismissTimer()
        RoomController.reset()
        RoomState2.getInstance().setInvite(null)
        RoomState2.getInstance().setLastRoom(null)
        VoiceRoomState.getInstance().reset()
        RoomStateCache.clear()
        SystemBarUtils.resetWindowManager()
    }

    private fun onInviteMicDialogClick(request: NtInviteToPositionRequest?, dialog: DialogInterface, i: Int) {
        // request must be non-null. Accept and reject send the same reply with the ticket and the
        // sender's name and differ only in the action; any other button does nothing and leaves
        // the dialog open.
        when (i) {
            DialogInterface.BUTTON_POSITIVE -> {
                var action = NtInviteToPositionReply.Action.ACCEPT
                RoomCommandHelper.replyInviteToPosition(
                    action,
                    request!!.inviteTicket,
                    request.fromUserName
                )
                dialog.dismiss()
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                var action = NtInviteToPositionReply.Action.REJECT
                RoomCommandHelper.replyInviteToPosition(
                    action,
                    request!!.inviteTicket,
                    request.fromUserName
                )
                dialog.dismiss()
            }
        }
    }

    private fun onLockMicDialogClick(request: NtApplyTakeLockPositionRequest, dialog: DialogInterface, i: Int) {
        // Same pattern for the lock-seat request, using its apply ticket.
        when (i) {
            DialogInterface.BUTTON_POSITIVE -> {
                var action = NtReplyTakeLockPositionReply.Action.ACCEPT
                RoomCommandHelper.replyTakeLockPosition(
                    action,
                    request.applyTicket,
                    request.fromUserName
                )
                dialog.dismiss()

            }
            DialogInterface.BUTTON_NEGATIVE -> {
                var action = NtReplyTakeLockPositionReply.Action.REJECT
                RoomCommandHelper.replyTakeLockPosition(
                    action,
                    request.applyTicket,
                    request.fromUserName
                )
                dialog.dismiss()
            }
        }
    }

    fun getImageProperty(
        imageUrl: String,
        urlKey: String,
        imageHeight: Int,
        imageWidth: Int
    ): List<NtSvgaProperty>? {
        // Always returns a one-element list holding one image property.
        val imageProperties = ArrayList<NtSvgaProperty>()
        val property = NtSvgaProperty.newBuilder()
            .setImageHeight(imageHeight)
            .setImageWidth(imageWidth)
            .setUrlKey(urlKey)
            .setUrl(imageUrl)
            .build()
        imageProperties.add(property)
        return imageProperties
    }

    fun getTextProperty(
        svgaTexts: Array<String>,
        svgaTextSize: IntArray,
        svgaTextColors: IntArray,
        svgaTextKeys: Array<String>
    ): List<NtSvgaProperty>? {
        val textProperties = ArrayList<NtSvgaProperty>()
        // Loops over the keys, so the other three arrays must be at least as long or indexing
        // throws. Example: two keys give two properties pairing keys[i] with texts[i], sizes[i]
        // and colors[i].
        for (i in svgaTextKeys.indices) {
            val property = NtSvgaProperty.newBuilder()
                .setTextKey(svgaTextKeys[i])
                .setText(svgaTexts[i])
                .setTextColor(svgaTextColors[i])
                .setTextSize(svgaTextSize[i])
                .build()
            textProperties.add(property)
        }
        return textProperties
    }

    fun setDynamicImageEntity(
        dynamicEntity: SVGADynamicEntity, imageProperties: List<NtSvgaProperty>?, i: Int) {
        // A null list or an index past the end ends the call at once.
        if (imageProperties == null || i >= imageProperties.size) return
        val property = imageProperties[i]
        if (property != null) {
            // The image is loaded at the property's width and height; DynamicImageCallback gets
            // the entity, the property, the list and the index.
            ImageLoader.loadUrlSizedCallback(
                this,
                property.url,
                property.imageWidth,
                property.imageHeight,
                DynamicImageCallback(dynamicEntity, property, this, imageProperties, i)
            )
        }
    }
    fun setDynamicRoundImageEntity(
        dynamicEntity: SVGADynamicEntity, imageProperties: List<NtSvgaProperty>?, i: Int) {
        if (imageProperties == null || i >= imageProperties.size) return
        val property = imageProperties[i]
        if (property != null) {
            // Same as above, but loaded as a circle-cropped image.
            ImageLoader.loadCircleSized(
                this,
                property.url,
                property.imageWidth,
                property.imageHeight,
                DynamicRoundImageCallback(dynamicEntity, property, this, imageProperties, i)
            )
        }
    }
    fun setDynamicTextEntity(
        dynamicEntity: SVGADynamicEntity,
        svgaProperties: List<NtSvgaProperty>?,
        textIndex: Int) {
        // The recursion stops at the end of the list or at a null entry. Example: three properties
        // are applied with indexes 0, 1 and 2, and the call with 3 returns.
        if (svgaProperties == null || textIndex >= svgaProperties.size) return
        val svgaProperty = svgaProperties[textIndex]
        if (svgaProperty == null) {
            return
        }
        val textPaint = TextPaint()
        // The property's text size is in sp and is converted to pixels for the paint.
        textPaint.textSize = ScreenMetrics.spToPx(this,svgaProperty.textSize).toFloat()
        textPaint.color = svgaProperty.textColor
        dynamicEntity.setDynamicText(svgaProperty.text, textPaint, svgaProperty.textKey)

        // 递归
        setDynamicTextEntity(dynamicEntity, svgaProperties, textIndex + 1)
    }

    fun updateCurrentDiamond(seq: Long, diamond: Long) {
        // Stale updates are dropped: a lower sequence than the last one applied returns, and an
        // equal one is applied again. Example: last 5, then update 4 is ignored and update 5 or 6
        // is applied.
        if(mDiamondSeqId > seq){
            return
        } else {
            mDiamondSeqId = seq
        }
        if (RoomState2.getInstance().roomUser != null) {
            // Protobuf messages are immutable, so the user is copied with the new value and the
            // room user is rebuilt around it before being stored.
            var user = NtUser.newBuilder().mergeFrom(RoomState2.getInstance().roomUser.user)
                .setDiamond(diamond).build()
            var roomUser = NtVoiceRoomUser.newBuilder().mergeFrom(RoomState2.getInstance().roomUser)
                .setUser(user).build()
            RoomState2.getInstance().setRoomUser(roomUser)
        }
    }

    fun updateCurrentBeans(seq: Long, funnyBeans: Long) {
        if(mBeansSeqId > seq){
            return
        } else {
            mBeansSeqId = seq
        }
        if (RoomState2.getInstance().roomUser != null) {
            var user = NtUser.newBuilder().mergeFrom(RoomState2.getInstance().roomUser.user)
                .setFunnyBean(funnyBeans).build()
            var roomUser = NtVoiceRoomUser.newBuilder().mergeFrom(RoomState2.getInstance().roomUser)
                .setUser(user).build()
            RoomState2.getInstance().setRoomUser(roomUser)
        }
    }

    override fun updateRoomInfo(update: RmRoomInfoUpdate?) {}

    override fun clearTreasureExpr(message: BcMessage?) {}

    override fun toastServerTip(toast: String?) {
        // The server text is shown as a long toast.
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show()
    }

    override fun dialogServerTip(dialog: NtDialog?) {
        try {
            val options = mutableListOf<String>()
            val buttons = mutableListOf<String>()
            // dialog must be non-null; any exception while building the dialog is printed, not
            // thrown.
            for (button in dialog!!.buttonsList) {
                buttons.add(button)
            }

            for (option in dialog.optionsList) {
                options.add(option)
            }

            val message = dialog.content
            val title = dialog.title
            // No buttons shows nothing. One button uses the single-button handler; two or more use
            // the first two buttons and the two-button handler.
            if (buttons.size > 0) {
                if (buttons.size == 1) {
                    DialogHelper.showMultiButtonDialog(
                        this,
                        title,
                        message,
                        buttons[0],
                        null,
                        { di, which -> onSingleButtonDialogClick(dialog, options, di, which) },
                        true
                    )
                } else if (buttons.size > 1) {
                    DialogHelper.showMultiButtonDialog(
                        this,
                        title,
                        message,
                        buttons[0],
                        buttons[1],
                        { di, which -> onTwoButtonDialogClick(dialog, options, di, which) },
                        true
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateMicInfo(update: RmPositionUpdate?) {}

    override fun updateMicNotice(notice: RmGarsaVelApplyNotice?) {}

    override fun updateRoomRank(message: RmRoomGiftRankMessage?) {}

    fun getHaveNetWork(): Boolean = haveNetWork

    override fun updatePkScore(message: RmPkScoreUpdate?) {}

    override fun roomUserUpdate(message: RmRoomUserUpdate?) {}

    override fun blockedEnterRoom() {
        ToastUtils.showResId(this, ResourceIds3.enterRoomBlocked)
        RoomCommandHelper.exitRoom("blockedEnterRoom")
        finishRoom(true)
    }

    fun showKeyboard(view: View) {
        try {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    fun hideKeyboard(view: View) {
        try {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides only while the input method is active.
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    override fun receiveCollectCardTip(message: BcMessage?) {
    }

    override fun updateTreasureExpr(update: RmTreasureExprUpdate?) {
    }

    override fun receiveGroupInfo(info: NtVoiceGroupInfo?, roomId: String?) {

    }

    override fun receiveGameBackGroundUpdate(backgroundId: Int, backgroundUrl: String?) {
    }

    override fun beInviteIntoGroup(request: NtGroupInviteRequest?) {

    }

    override fun beRemoveGroup(notify: NtGroupMemberRemoveNotify?) {
    }

    override fun cleanChat(message: RmCleanChatMessage?) {
    }

    override fun exitRoomCallBack(exited: Boolean?) {
    }

    override fun receiveGameResult(result: NtGameResult) {
    }

    override fun receiveGlobalQuaratro(message: BcMessage?) {

    }

    override fun levelUp(level: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled results are ignored before any request code is checked.
        if (resultCode == RESULT_CANCELED) {
            return
        }
        if (requestCode == CHOOSE_PICK_REQUEST_CODE && intent != null && intent.data != null) {
            var selectImageUri: Uri? = if (intent.data.toString().startsWith("file://")) {
                uriFromFile(
                    getApplicationContext(),
                    File(intent.data.toString().replace("file://", ""))
                )

            } else {
                intent.data
            }
            val sendIntent = Intent(baseContext, ActivitySendImage::class.java)
            sendIntent.data = selectImageUri
            sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(sendIntent)
        }
    }

    fun uriFromFile(context: Context, file: File): Uri? {
        val uri: Uri?
        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            // From Android N on, file uris go through FileProvider with the package name plus
            // ".provider" as authority; a file outside its configured paths throws
            // IllegalArgumentException and yields null. Older versions use a plain file uri.
            uri = try {
                FileProvider.getUriForFile(
                    context,
                    context.getApplicationContext().getPackageName() + ".provider",
                    file
                )
            } catch (e: IllegalArgumentException) {
                null
            }
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }


    fun setHaveNetWork(haveNetWork: Boolean) {
        this.haveNetWork = haveNetWork
    }


    fun isScroll(): Boolean {
        return isScroll
    }

    fun setScroll(scroll: Boolean) {
        isScroll = scroll
    }


    override fun updateGiftTab(update: BcGiftTabUpdate?) {

    }


    fun updateGiftTabList(giftList: List<NtGiftTab>) {
        // An empty list returns early and keeps the previous tabs; otherwise the list is rebuilt
        // from scratch.
        if (giftList.isNullOrEmpty()) {
            return
        }
        mGiftTabList.clear()
        for (giftTab in giftList) {
            // Tabs for a lower app version code are kept, and tabs for a higher one are dropped.
            if (CommonUtils.getAppVersionCode() > giftTab.appVersion) {
                mGiftTabList.add(giftTab)
            } else if (CommonUtils.getAppVersionCode() == giftTab.appVersion) {
                // Same version code: a tab is kept when versionName is empty, or when one of its
                // comma-separated entries equals the app's version name exactly, without trimming.
                // Example: "2.1.0,2.1.1" matches 2.1.1, but "2.1.0, 2.1.1" does not.
                if (TextUtils.isEmpty(giftTab.versionName)) {
                    mGiftTabList.add(giftTab)
                } else {
                    val versionName = giftTab.versionName
                    val versionNames = versionName.split(",").toTypedArray()
                    if (versionNames != null && versionNames.size > 0) {
                        for (version in versionNames) {
                            if (version == CommonUtils.getAppVersionName()) {
                                mGiftTabList.add(giftTab)
                                break
                            }
                        }
                    }
                }

            }
        }
    }

    fun rechargeViewPopup(needDiamonds: Long, vararg args: String) {
        // Rapid taps are dropped; only one recharge view is kept, and the previous one is
        // destroyed before the new one is built and shown.
        if (CommonUtils.isRapidClick()) {
            return
        }
        val dialogHelper = PopupHelper()
        if (mRechargeView != null) {
            mRechargeView!!.destroy()
        }
        mRechargeView = RechargeView(this, dialogHelper, "live_room",
            object : RechargeView.RechargeListener {
                override fun success(recordId: Int, status: Int) {
                    UsageApiImpl.get().report(
                        this@BaseLiveVoiceRoom, "event_recharge_success",
                        RoomState2.getInstance().userToken
                    )
                    CommonUtils.logDebug("PayDebug", "RechargeSuccess")
                    // Success posts a type-17 message, the type that handleGiftEvent turns into
                    // chargeDiamonds 1, and then shows the success dialog.
                    RoomEventBus.getDefault().post(RoomMessage.forType(17L))
                    DialogHelper.showRechargeDialog(
                        this@BaseLiveVoiceRoom,
                        true,
                        "",
                        "live_room",
                        getString(ResourceIds3.rechargeSuccessTitle),
                        getString(ResourceIds3.rechargeSuccessMessage),
                        null,
                        null
                    )
                }

                override fun failed() {
                    DialogHelper.showRechargeDialog(
                        this@BaseLiveVoiceRoom,
                        true,
                        "",
                        "live_room",
                        getString(ResourceIds3.rechargeFailedTitle),
                        getString(ResourceIds3.rechargeFailedMessage),
                        null,
                        null
                    )
                }
            })

        dialogHelper.showDialog(this, mRechargeView, true)
    }

    override fun showBottomRechargeView(params: NtBottomRechargeDialogParams?) {
        if (params == null) {
            return
        }
        // A non-empty source is stored before the popup opens; an empty one keeps the current
        // source.
        if (!TextUtils.isEmpty(params.from)) {
            RechargeSource.setCurrentSource(params.from)
        }
        rechargeViewPopup(params.needDiamonds)
    }

    private fun onSingleButtonDialogClick(dialog: NtDialog, options: MutableList<String>, di: DialogInterface, which: Int) {
        // Sends the first option whichever button was pressed, so options must hold at least one
        // entry; the dialog is not dismissed here.
        val result = NtDialogOption.newBuilder().setId(dialog.id)
            .setOption(options[0]).build()
        val command = NtCommand.newBuilder()
            .setType(NtCommandType.DIALOG).setData(result.toByteString())
        RtmManager.get().sendClientMessage(command)
    }

    private fun onTwoButtonDialogClick(dialog: NtDialog, options: MutableList<String>, di: DialogInterface, which: Int) {
        // Positive sends options[0] and negative sends options[1], and both dismiss; any other
        // button does nothing.
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                val result = NtDialogOption.newBuilder().setId(dialog.id)
                    .setOption(options[0]).build()
                val command = NtCommand.newBuilder()
                    .setType(NtCommandType.DIALOG).setData(result.toByteString())
                RtmManager.get().sendClientMessage(command)
                di.dismiss()
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                val result = NtDialogOption.newBuilder().setId(dialog.id)
                    .setOption(options[1]).build()
                val command = NtCommand.newBuilder()
                    .setType(NtCommandType.DIALOG).setData(result.toByteString())
                RtmManager.get().sendClientMessage(command)
                di.dismiss()
            }
        }
    }

    override fun updateSvipUser(message: NtUpdateSvipUserMessage?) {
        if (RoomState2.getInstance().roomUser == null) {
            return
        }
        // The SVIP update replaces the whole user with the message's user and keeps the other
        // room-user fields.
        val roomUser = NtVoiceRoomUser.newBuilder()
            .mergeFrom(RoomState2.getInstance().roomUser)
            .setUser(message?.user)
            .build()
        RoomState2.getInstance().setRoomUser(roomUser)
    }

    override fun updateVipUser(message: NtUpdateVipUserMessage?) {
        if (RoomState2.getInstance().roomUser == null) {
            return
        }
        val oldUser = RoomState2.getInstance().roomUser.user
        // The VIP update keeps the rest of the user and changes only the VIP level (0 for a null
        // message) and the limits.
        val user = NtUser.newBuilder()
                .mergeFrom(oldUser)
                .setVipLevel(message?.vipLevel ?: 0)
                .setLimits(message?.limits)
                .build()
        val roomUser = NtVoiceRoomUser.newBuilder()
            .mergeFrom(RoomState2.getInstance().roomUser)
            .setUser(user)
            .build()
        RoomState2.getInstance().setRoomUser(roomUser)
    }

    override fun receiveLuckyBox(box: NtLuckyBox?) {

    }

    override fun receiveRoomBonus(bonus: NtRoomBonus?) {
    }

    override fun refreshBannerData(refresh: RmRoomBannerRefresh?) {
    }

    override fun sendGameModeNoticeMessage(notice: RmRoomModeNotice?) {
    }

    override fun showEnterAnim(update: RmRoomRideUpdate?) {
    }

    override fun showMicEmoji(message: RmMicEmojiMessage?) {
    }

    fun getMVoiceOpen(): Boolean {
        return mVoiceOpen
    }

    fun setMVoiceOpen(mVoiceOpen: Boolean) {
        this.mVoiceOpen = mVoiceOpen
    }

    fun getMHaveRecordPermission(): Boolean {
        return mHaveRecordPermission
    }

    fun setMHaveRecordPermission(mHaveRecordPermission: Boolean) {
        this.mHaveRecordPermission = mHaveRecordPermission
    }

    fun getMDialogFragmentEmoji(): EmojiTabDialog? {
        return mDialogFragmentEmoji
    }

    fun setMDialogFragmentEmoji(mDialogFragmentEmoji: EmojiTabDialog?) {
        this.mDialogFragmentEmoji = mDialogFragmentEmoji
    }

    fun getMGiftTabList(): ArrayList<NtGiftTab> {
        return mGiftTabList
    }

    fun getMMessageAdapter(): MessageCardAdapter? {
        return mMessageAdapter
    }

    fun setMMessageAdapter(mMessageAdapter: MessageCardAdapter?) {
        this.mMessageAdapter = mMessageAdapter
    }

    fun getMImList(): RecyclerView? {
        return mImList
    }

    fun setMImList(mImList: RecyclerView?) {
        this.mImList = mImList
    }

    fun getMMicAdapter(): GameSeatAdapter? {
        return mMicAdapter
    }

    fun setMMicAdapter(mMicAdapter: GameSeatAdapter?) {
        this.mMicAdapter = mMicAdapter
    }

    fun getMUserInfoView(): UserInfoCardView? {
        return mUserInfoView
    }

    fun setMUserInfoView(mUserInfoView: UserInfoCardView?) {
        this.mUserInfoView = mUserInfoView
    }

    fun getMSuperUserInfoView(): UserInfoView? {
        return mSuperUserInfoView
    }

    fun setMSuperUserInfoView(mSuperUserInfoView: UserInfoView?) {
        this.mSuperUserInfoView = mSuperUserInfoView
    }

    fun getMMediatorUserInfoView(): RoomMemberCard? {
        return mMediatorUserInfoView
    }

    fun setMMediatorUserInfoView(mMediatorUserInfoView: RoomMemberCard?) {
        this.mMediatorUserInfoView = mMediatorUserInfoView
    }

    fun getMOnLineUserView(): OnLineUserListView? {
        return mOnLineUserView
    }

    fun setMOnLineUserView(mOnLineUserView: OnLineUserListView?) {
        this.mOnLineUserView = mOnLineUserView
    }

    fun getMReEnterRoom(): Boolean {
        return mReEnterRoom
    }

    fun setMReEnterRoom(mReEnterRoom: Boolean) {
        this.mReEnterRoom = mReEnterRoom
    }

    fun getMRoomOwner(): NtUser? {
        return mRoomOwner
    }

    fun setMRoomOwner(mRoomOwner: NtUser?) {
        this.mRoomOwner = mRoomOwner
    }

    fun isNeedPopGiftEditView(): Boolean {
        return isNeedPopGiftEditView
    }

    fun setNeedPopGiftEditView(isNeedPopGiftEditView: Boolean) {
        this.isNeedPopGiftEditView = isNeedPopGiftEditView
    }

    fun getMRechargeView(): RechargeView? {
        return mRechargeView
    }

    fun setMRechargeView(mRechargeView: RechargeView?) {
        this.mRechargeView = mRechargeView
    }

    fun getMEnterRoomFrom(): String {
        return mEnterRoomFrom
    }

    fun setMEnterRoomFrom(mEnterRoomFrom: String) {
        this.mEnterRoomFrom = mEnterRoomFrom
    }

    fun isOnPause(): Boolean {
        return isOnPause
    }

    fun setOnPause(b: Boolean) {
        isOnPause = b
    }

    fun popBottomCustomGiftEditView() {
        if (CommonUtils.isRapidClick()) {
            return
        }
        // The pending flag is cleared before the dialog is shown, even if showing fails.
        this.isNeedPopGiftEditView = false
        val fm: WeakReference<FragmentManager> = WeakReference(getSupportFragmentManager())
        try {
            val giftDialog = CustomGiftDialog()
            if (giftDialog != null) {
                // A null fragment manager makes the !! throw, and the catch only prints it.
                giftDialog.show(fm.get()!!, "gift_edit")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun popBottomMicEmoji() {
        if (CommonUtils.isRapidClick()) {
            return
        }
        // Created once and reused for every later show.
        if (mDialogFragmentEmoji == null) {
            mDialogFragmentEmoji = EmojiTabDialog.newInstance("")
        }

        mDialogFragmentEmoji?.show(
            getSupportFragmentManager(),
            "emoji"
        )
    }

    protected open fun getRoomOnLineUser(response: NtGetRoomUserListResponse?) {
        mOnLineUserView?.bindResponse(response)
    }

    override fun updatePkState(pkInfo: RmRoomPkStateInfo?) {
    }

}
