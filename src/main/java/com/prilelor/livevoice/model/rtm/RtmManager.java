/*
 * Keeps one shared RTM connection for a voice-room app. It builds the FunRtm client from AppConfig
 * values and runs a heartbeat and a login watchdog. It sends NtCommand messages to a single peer
 * and routes incoming traffic to listener lists. Peer commands go first to the built-in
 * mGlobalClientListener, which handles account, room, mic, analytics, preload, toast and broadcast
 * commands, and then to each registered ClientListener. Room, broadcast, app-wide broadcast and
 * game channels each feed their own listener list, and when AppConfig.status is not 0 their join
 * and leave calls go to RoomCommandHelper instead. Failed sends and client errors go to relogin,
 * which fetches login info again with a growing delay and resends the pending command; nothing is
 * sent or joined locally until init has set mRtmClient.
 */
package com.prilelor.livevoice.model.rtm;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilelor.apisdk.beans.preload.DownloadData;
import com.prilelor.apisdk.beans.preload.DownloadObj;
import com.prilelor.apisdk.beans.preload.ProjectDetail;
import com.prilelor.apisdk.utils.SpUtils;
import com.prilelor.livevoice.model.rtm.listener.ChannelListener;
import com.prilelor.livevoice.model.rtm.listener.ClientListener;
import com.prilelor.livevoice.model.rtm.listener.GameChannelListener;
import com.prilelor.livevoice.model.rtm.listener.GlobalChannelListener;
import com.prilelor.livevoice.model.rtm.rtmbase.RtmInfoApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.voice.VoiceEngine;
import com.prilelor.livevoice.model.voice.voicesettings.EngineSettings;
import com.prilelor.livevoice.net.message.BcMessage;
import com.prilelor.livevoice.net.message.BcMessageType;
import com.prilelor.livevoice.net.message.ClientInfo;
import com.prilelor.livevoice.net.message.GmMessage;
import com.prilelor.livevoice.net.message.NtAppAction;
import com.prilelor.livevoice.net.message.NtAttention;
import com.prilelor.livevoice.net.message.NtCommand;
import com.prilelor.livevoice.net.message.NtCommandType;
import com.prilelor.livevoice.net.message.NtErrorCode;
import com.prilelor.livevoice.net.message.NtGlobalAttention;
import com.prilelor.livevoice.net.message.NtKcReport;
import com.prilelor.livevoice.net.message.NtMicStateChanged;
import com.prilelor.livevoice.net.message.NtPreloadRes;
import com.prilelor.livevoice.net.message.NtRefreshCommandResponse;
import com.prilelor.livevoice.net.message.NtSomeStateChanged;
import com.prilelor.livevoice.net.message.NtString;
import com.prilelor.livevoice.net.message.NtUserAssetChanged;
import com.prilelor.livevoice.net.message.NtUserInvite;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterNotice;
import com.prilelor.livevoice.net.message.NtWebViewInfo;
import com.prilelor.livevoice.net.message.RmMessage;
import com.prilelor.livevoice.net.message.RmMessageType;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.GiftHolder;
import com.prilelor.livevoice.utils.LogUploader;
import com.prilelor.livevoice.utils.NetworkPing;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.rtm.FunRtm;
import com.prilelor.rtm.base.FunRtmChannel;
import com.prilelor.rtm.base.FunRtmChannelListener;
import com.prilelor.rtm.base.FunRtmChannelMember;
import com.prilelor.rtm.base.FunRtmClient;
import com.prilelor.rtm.base.FunRtmClientListener;
import com.prilelor.rtm.base.FunRtmResultCallBack;
import com.prilelor.rtm.base.RtmInitData;
import com.prilelor.rtm.model.FunConnectionChangeReason;
import com.prilelor.rtm.model.FunConnectionState;
import com.prilelor.rtm.model.FunErrorInfo;
import com.prilelor.rtm.model.FunMessage;
import com.prilelor.rtm.model.FunTimeSync;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.download.PreloadManager;
import app.download.DownloadManager;

import app.liveroom.mode.MicSeatBinder;

import quaratro.GlobalQuaratroManager;

import app.analytics.FirebaseEventLogger;

import app.event.model.RoomMessage;

import action.ActionRouter;

import notice.GlobalMessage;

import okhttp3.ResponseBody;

import events.EventBus;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public class RtmManager {

    /**
     * Set by the first get() call; the constructor stays public, so a directly built instance also
     * registers its own quaratro listener.
     */
    private static RtmManager mInstance;
    /**
     * Extra peer-command listeners, called after mGlobalClientListener for every incoming command;
     * registration does not check for duplicates and clearAllRoomListener empties this list.
     */
    private List<ClientListener> mClientListeners = new ArrayList<>();
    /**
     * Only the channel created by joinRoomChannel dispatches to these listeners.
     */
    private List<ChannelListener> mChannelListeners = new ArrayList<>();
    /**
     * Listeners for the channel from joinGlobalChannel; registerGlobalChannelListener skips
     * duplicates.
     */
    private List<GlobalChannelListener> mGlobalChannelListeners = new ArrayList<>();
    /**
     * Listeners for the channel from joinAppGlobalChannel and for B_WORLD_BROADCAST peer commands;
     * clearAllRoomListener leaves this list alone.
     */
    private List<GlobalChannelListener> mGlobalAppChannelListeners = new ArrayList<>();
    /**
     * One list shared by every game channel in mGameChannels, whatever its name.
     */
    private List<GameChannelListener> mGameChannelListeners = new ArrayList<>();

    private List<ChannelListener> mWebViewChannelListeners = new ArrayList<>();

    /**
     * init rebuilds this when AppConfig.maxRetries (the value reported as clientType) is 1 or
     * differs from mLastClientSdk; setFunRtmToNull makes the next init rebuild it.
     */
    private FunRtm mFunRtm;
    /**
     * Taken from mFunRtm at the end of a rebuild; login, logout, sends and local channel joins do
     * nothing while it is null.
     */
    private FunRtmClient mRtmClient;
    /**
     * Current room channel; joinRoomChannel releases any earlier one before creating the next, and
     * leaveRoomChannel clears it before leaving in the background.
     */
    private FunRtmChannel mRtmChannel;
    /**
     * Channel from joinGlobalChannel, replaced and cleared the same way as mRtmChannel.
     */
    private FunRtmChannel mGlobalRtmChannel;
    /**
     * App-wide broadcast channel; logout leaves it before the client logs out.
     */
    private FunRtmChannel mGlobalAppRtmChannel;
    /**
     * Local game channels by name; joinGameChannel does nothing for a name already stored here,
     * and leaveGameChannel removes the entry after leave and release.
     */
    private HashMap<String, FunRtmChannel> mGameChannels = new HashMap<>();

    /**
     * Heartbeat subscription from keepHeart; non-null means the heartbeat runs, and
     * leaveRoomChannel disposes and clears it.
     */
    private Disposable mDisposable;
    /**
     * Scheduled relogin retry; every relogin outcome disposes it before anything new is scheduled,
     * so at most one timer is pending.
     */
    private Disposable mRtmDisposable;
    /**
     * Watchdog subscription from startRtmLoginCheck.
     */
    private Disposable mRtmTimer;

    /**
     * Shared budget for the retries that sendClientMessage failures trigger: each relogin or
     * resend costs one, and a successful send or resetRetryCount sets it back to 3.
     */
    private int mRetry = 3;
    /**
     * AppConfig.maxRetries value at the last rebuild; -1 makes the first init always rebuild.
     */
    private int mLastClientSdk = -1;

    /**
     * AppConfig.status stored per game channel name at join time, so leaveGameChannel takes the
     * same local or RoomCommandHelper path the join took even if status has changed since.
     */
    private HashMap<String, Integer> mGameChannelTypes = new HashMap<>();
    /**
     * Cached trace hosts; getTraceHostsList reloads them from GeneralPreference whenever the cache
     * is empty.
     */
    private List<TraceHosts> traceHostsList = new ArrayList<>();
    /**
     * Step of the relogin back-off, in milliseconds.
     */
    private static final long STATIC_DELAY_TIME = 2000;
    /**
     * Result of calHt as name,latency pairs; volatile so a reader on another thread sees the
     * builder calHt last assigned.
     */
    private volatile StringBuilder hostTrace = null;

    /**
     * The quaratro listener is the first app-global listener. setGlobalAppChannelListeners drops it
     * unless the new list contains it.
     */
    public RtmManager() {
        // Field initializers, including mGlobalQuaratroListener further down, run before this
        // body, so the listener and its list are both set when it is added here.
        registerGlobalAppChannelListener(mGlobalQuaratroListener);
    }

    /**
     * The first call creates the instance, which registers the quaratro listener; later calls
     * return that same object.
     */
    public static RtmManager get() {
        if (mInstance == null) {
            mInstance = new RtmManager();
        }
        return mInstance;
    }

    /**
     * Compares the numeric suffixes after the last "_" of both sessions.
     * Returns true when the new session is not older, or when they cannot be compared.
     */
    public static boolean isNewSessionBig(String currentSession, String newSession) {
        try {
            // A null or empty session on either side skips the comparison and returns true.
            if (!TextUtils.isEmpty(currentSession) && !TextUtils.isEmpty(newSession)) {
                // Example: "room_17" against "room_20" compares 17 <= 20 and returns true; equal
                // suffixes also return true, while "a_9" against "a_5" returns false.
                String[] currentParts = currentSession.split("_");
                String[] newParts = newSession.split("_");
                // A string made only of underscores splits to an empty array, so this guard fails
                // and the method falls through to true.
                if (currentParts != null && currentParts.length > 0 && newParts != null && newParts.length > 0) {
                    // Long.valueOf throws NumberFormatException for a suffix such as "abc" in
                    // "x_abc", and the catch turns that into true.
                    if (Long.valueOf(currentParts[currentParts.length - 1]) <= Long.valueOf(newParts[newParts.length - 1])) {
                        CommonUtils.logTrace("SessionBig true");
                        return true;
                    }
                    CommonUtils.logTrace("SessionBig false");
                    return false;
                }
            }
        } catch (Exception e) {
            // Unparsable sessions fall through and count as newer
        }
        return true;
    }

    /**
     * The init callbacks call this handler before any registered ClientListener, and
     * clearAllRoomListener never removes it. Its getSupportType decides which command types reach
     * onMessageReceived or onErrorReceived below, so a type missing from that list is never
     * handled here even if a branch exists for it.
     */
    private ClientListener mGlobalClientListener = new ClientListener() {
        @Override
        public boolean getSupportType(NtCommandType type) {
            return type == NtCommandType.HEARTBEAT || type == NtCommandType.ATTENTION
                    || type == NtCommandType.NOTICE_ROOM_BROADCASTER
                    || type == NtCommandType.NOTICE_CLIENT_UPLOAD
                    || type == NtCommandType.GLOBAL_ATTENTION
                    || type == NtCommandType.KC_REPORT
                    || type == NtCommandType.USER_LOGOUT
                    || type == NtCommandType.RECEIVE_ACTION
                    || type == NtCommandType.REFRESH_EXPLORE_ENTRANCE
                    || type == NtCommandType.REFRESH_COMMAND
                    || type == NtCommandType.SHOW_USER_INVITE_DIALOG
                    || type == NtCommandType.PRELOAD_UPDATE
                    || type == NtCommandType.CLOSE_WEB_VIEW_CONTAINER
                    || type == NtCommandType.B_WORLD_BROADCAST
                    || type == NtCommandType.ASSET_CHANGED
                    || type == NtCommandType.IM_GIFT_TAB
                    || type == NtCommandType.ALERT
                    || type == NtCommandType.SOME_STATE_CHANGED
                    || type == NtCommandType.MIC_STATE_CHANGED;
        }

        @Override
        public void onConnectionStateChanged(int i, int i1) {
            // Reason REMOTE_LOGIN or INTERRUPTED with state ABORTED ends the session locally:
            // event 30 is posted, the room is exited and AppConfig is reset.
            if (i == FunConnectionState.CONNECTION_STATE_ABORTED && (i1 == FunConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN || i1 == FunConnectionChangeReason.CONNECTION_CHANGE_REASON_INTERRUPTED)) {
                EventBus.getInstance().post(RoomMessage.forType(30L));
                RoomCommandHelper.exitRoom("AccountLoginOthers");
                AppConfig.resetConfig();
            }
            CommonUtils.logDebug("RtmDebug", "State : " + i + "  Reason : " + i1);
            // Every change is posted with its raw state and reason, after the abort handling above
            // has run.
            EventBus.getInstance().post(RoomMessage.forSize(i, i1));
            // Only these two state and reason pairs post a mode event; all other combinations post
            // nothing more.
            if (i == FunConnectionState.CONNECTION_STATE_RECONNECTING && i1 == FunConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_TIMEOUT) {
                EventBus.getInstance().post(RoomMessage.forMode(4));
            } else if (i == FunConnectionState.CONNECTION_STATE_CONNECTED && i1 == FunConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS) {
                EventBus.getInstance().post(RoomMessage.forMode(3));
            }
        }

        @Override
        public void onErrorReceived(NtCommand command) {
            CommonUtils.logDebug("NotInRoomDebug", "Type : " + command.getType());
            // Only a heartbeat failing with ROOM_USER_NOT_IN leads to an action, which is leaving
            // the room; other types and codes are only logged.
            if (command.getType() == NtCommandType.HEARTBEAT) {
                CommonUtils.logDebug("NotInRoomDebug", "getCode : " + command.getError().getCode());
                if (command.getError().getCode() == NtErrorCode.ROOM_USER_NOT_IN) {
                    CommonUtils.logDebug("NotInRoomDebug", "Type : " + command.getType());
                    RoomCommandHelper.exitRoom("NtErrorCode.ROOM_USER_NOT_IN");
                }
            }
        }

        @Override
        public void onMessageReceived(NtCommand command, String peerId) {
            if (command.getType() == NtCommandType.ATTENTION) {
                // Each handled ko value answers the sender through sendAttention with the same
                // nani and ko; unknown values answer "NG", and a null parse sends no answer.
                NtAttention ntAttention = RoomCommandHelper.parseNtAttention(command);
                if (ntAttention != null) {
                    switch (ntAttention.getKo()) {
                        case 0:
                            // ko 0 only sends the acknowledgement.
                            RoomCommandHelper.sendAttention(ntAttention.getNani(),
                                    ntAttention.getKo(), "OK");
                            break;
                        case 1:
                            // 登出，离开频道叭，希望他别重新连上
                            RoomCommandHelper.sendAttention(ntAttention.getNani(),
                                    ntAttention.getKo(), "OK");
                            // The acknowledgement is sent before logout and resetConfig run.
                            RtmManager.get().logout();
                            AppConfig.resetConfig();
                            break;
                        case 2:
                            // 离开频道
                            VoiceEngine.Companion.get().leaveChannel();
                            // Voice is left before the reply is sent; the RTM client stays logged
                            // in.
                            RoomCommandHelper.sendAttention(ntAttention.getNani(),
                                    ntAttention.getKo(), "OK");
                            break;
                        case 3:
                            // 官方静音
                            VoiceEngine.Companion.get().muteLocalAudioStream(true);
                            // The local stream is muted without any change to role or RoomState2.
                            RoomCommandHelper.sendAttention(ntAttention.getNani(),
                                    ntAttention.getKo(), "OK");
                            break;
                        case 4:
                            // The role drops to audience and RoomState2 marks the user off mic,
                            // but the stream is not muted.
                            VoiceEngine.Companion.get().setRole(EngineSettings.ROLE_AUDIENCE);
                            RoomState2.getInstance().setOnMic(false);
                            RoomCommandHelper.sendAttention(ntAttention.getNani(),
                                    ntAttention.getKo(), "OK");
                            break;
                        case 5:
                            // 踢出房间
                            RoomCommandHelper.exitRoom("NtCommandType.ATTENTION");
                            // The room is exited before the reply goes out.
                            RoomCommandHelper.sendAttention(ntAttention.getNani(),
                                    ntAttention.getKo(), "OK");
                            break;
                        // gg holds comma-separated flags, each matched with contains, so one
                        // command can ask for several uploads, and the single OK reply is sent
                        // after all of them.
                        case 7:
                            // debug命令，获取日志，回传
                            if (ntAttention.getGg().contains("crashlog")) {
                                LogUploader.uploadCrashLogs();
                            }
                            if (ntAttention.getGg().contains("agroalog")) {
                                //上传agora日志
                                LogUploader.uploadAgoraLog();
                            }
                            if (ntAttention.getGg().contains("debuglog")) {
                                // Default length for uploadLogcat, kept when the debuglog: value
                                // is not a positive integer. Example: gg "crashlog,debuglog:500"
                                // uploads crash logs and passes 500; "debuglog:abc" or
                                // "debuglog:0" keeps 3000; with several debuglog: entries the last
                                // positive one wins.
                                int logLength = 3000;
                                String[] contens = ntAttention.getGg().split(",");
                                for (String content : contens) {
                                    if (content.contains("debuglog:")) {
                                        String lengthString = content.replace("debuglog:", "");
                                        try {
                                            int length = Integer.parseInt(lengthString);
                                            if (length > 0) {
                                                logLength = length;
                                            }
                                        } catch (Exception e) {
                                            logLength = 3000;
                                        }
                                    }
                                }
                                LogUploader.uploadLogcat(logLength);
                            }
                            RoomCommandHelper.sendAttention(ntAttention.getNani(),
                                    ntAttention.getKo(), "OK");
                            break;
                        case 10:
                            // Posts gg as the title of event 95, then acknowledges.
                            EventBus.getInstance().post(RoomMessage.forTitle(95L, ntAttention.getGg()));
                            RoomCommandHelper.sendAttention(ntAttention.getNani(),
                                    ntAttention.getKo(), "OK");
                            break;
                        case 11:
                            // Echoes gg back as the reply text instead of "OK".
                            RoomCommandHelper.sendAttention(ntAttention.getNani(),
                                    ntAttention.getKo(), ntAttention.getGg());
                            break;
                        default:
                            // Not supported
                            RoomCommandHelper.sendAttention(ntAttention.getNani(),
                                    ntAttention.getKo(), "NG");
                            break;
                    }
                }
            } else if (command.getType() == NtCommandType.NOTICE_ROOM_BROADCASTER) {
                // REMOVE takes the user off the broadcaster role, mutes and marks off mic; SHUT_UP
                // only mutes and sets the muted flag; both then pass the notice to
                // RoomCommandHelper, and other notices are ignored.
                NtVoiceRoomBroadcasterNotice notice = RoomCommandHelper.parseNtVoiceRoomBroadcasterNotice(command);
                if (notice != null) {
                    switch (notice.getNoctice()) {
                        case REMOVE:
                            // 移除主播位，禁麦
                            VoiceEngine.Companion.get().setRole(EngineSettings.ROLE_AUDIENCE);
                            VoiceEngine.Companion.get().muteLocalAudioStream(true);
                            RoomState2.getInstance().setOnMic(false);
                            RoomCommandHelper.noticeRoomBroadcaster(notice);
                            break;
                        case SHUT_UP:
                            // 禁麦
                            RoomState2.getInstance().setMuted(true);
                            VoiceEngine.Companion.get().muteLocalAudioStream(true);
                            RoomCommandHelper.noticeRoomBroadcaster(notice);
                            break;
                        default:
                            break;
                    }
                }
            } else if (command.getType() == NtCommandType.NOTICE_CLIENT_UPLOAD) {
                // Upload Logs
                LogUploader.uploadAgoraLog();
            } else if (command.getType() == NtCommandType.GLOBAL_ATTENTION) {
                NtGlobalAttention globalAttention = RoomCommandHelper.parseNtGlobalAttention(command);

                if (globalAttention != null) {
                    switch (globalAttention.getType()) {
                        // Only PUSH is handled: its globalMessage JSON is parsed into a
                        // GlobalMessage and passed on as shown.
                        case PUSH:
                            // global notice message
                            android.support.v4.media.OooO00o_2.OooO00o(
                                    new Gson().fromJson(globalAttention.getGlobalMessage(), GlobalMessage.class));
                            break;
                        default:
                            break;
                    }
                }
            } else if (command.getType() == NtCommandType.KC_REPORT) {
                NtKcReport report = RoomCommandHelper.parseNtKcReport(command);
                if (report != null) {
                    try {
                        Gson gson = new Gson();
                        // Gson turns a JSON object into Map<String, Object> with every number as
                        // Double, which the (Double) cast of "value" below depends on; a parse or
                        // cast error lands in the catch and is reported with the "Error : "
                        // prefix.
                        Map<String, Object> map = gson.fromJson(report.getValues(), new TypeToken<Map<String, Object>>() {
                        }.getType());
                        // The event goes to AppsFlyer and is echoed to the server before the
                        // Firebase step, so the echo is already sent if a later step throws.
                        AppsFlyerLib.getInstance().logEvent(LiveVoiceApplication.getInstance(), report.getName(), map);
                        RoomCommandHelper.sendClientReport("event_kochava_listener", report.getName());
                        // A purchase passes params1, value and currency from the parsed map; any
                        // other event name passes the raw values string.
                        if ("purchase".equals(report.getName())) {
                            FirebaseEventLogger.logPurchaseEvent(LiveVoiceApplication.getInstance(),
                                    "purchase",
                                    (String) map.get("params1"),
                                    (Double) map.get("value"),
                                    (String) map.get("currency"));
                        } else {
                            FirebaseEventLogger.logEvent(LiveVoiceApplication.getInstance(),
                                    report.getName(), report.getValues());
                        }
                        UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_kochava_listener", report.getName());
                    } catch (Exception e) {
                        RoomCommandHelper.sendClientReport("event_kochava_listener", "Error : " + report.getName());
                        UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_kochava_listener", "error:" + report.getName());
                        e.printStackTrace();
                    }
                } else {
                    // A null parse is reported to both the server and the usage stats as
                    // "report=null".
                    RoomCommandHelper.sendClientReport("event_kochava_listener", "report=null");
                    UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_kochava_listener", "report=null");
                }
            } else if (command.getType() == NtCommandType.USER_LOGOUT) {
                // Posts the same event 30 as the aborted-connection case, but without leaving the
                // room or resetting AppConfig here.
                EventBus.getInstance().post(RoomMessage.forType(30L));
            } else if (command.getType() == NtCommandType.RECEIVE_ACTION) {
                NtAppAction ntAppAction = RoomCommandHelper.parseNtAppAction(command);
                // Only the Android part of the action is used; without it nothing happens.
                if (ntAppAction != null && ntAppAction.getAndroid() != null) {
                    ActionRouter.startTarget(LiveVoiceApplication.getInstance(),
                            ntAppAction.getAndroid().getAction(),
                            ntAppAction.getAndroid().getDefaultAction());
                }
            } else if (command.getType() == NtCommandType.REFRESH_EXPLORE_ENTRANCE) {
                // Carries no payload; only the refresh event is posted.
                EventBus.getInstance().post(RoomMessage.forType(84L));
            } else if (command.getType() == NtCommandType.REFRESH_COMMAND) {
                NtRefreshCommandResponse ntRefreshCommandResponse = RoomCommandHelper.parseNtRefreshCommandResponse(command);
                if (ntRefreshCommandResponse != null) {
                    // The refresh type from the parsed response becomes the theme of the posted
                    // event.
                    EventBus.getInstance().post(RoomMessage.forTheme(ntRefreshCommandResponse.getRefreshType()));
                }
            } else if (command.getType() == NtCommandType.SHOW_USER_INVITE_DIALOG) {
                NtUserInvite ntUserInvite = RoomCommandHelper.parseNtUserInvite(command);
                if (ntUserInvite != null) {
                    EventBus.getInstance().post(RoomMessage.forInvite(ntUserInvite));
                }
            } else if (command.getType() == NtCommandType.PRELOAD_UPDATE) {
                NtPreloadRes ntPreloadRes = RoomCommandHelper.parseNtPreloadRes(command);
                if (ntPreloadRes == null) {
                    return;
                }
                // The detail stored in SpUtils is the fallback; a matching project in the current
                // download list wins, using its first detail, which is also saved back to SpUtils.
                DownloadObj downloadObj = PreloadManager.getInstance().getDownloadObj();
                ProjectDetail projectDetail = SpUtils.getProjectDetail(LiveVoiceApplication.getInstance(), ntPreloadRes.getProjectName());
                if (null != downloadObj && null != downloadObj.getDownloadList() && downloadObj.getDownloadList().size() > 0) {
                    for (DownloadData downloadData : downloadObj.getDownloadList()) {
                        if (downloadData.getProjectName().equals(ntPreloadRes.getProjectName())) {
                            projectDetail = downloadData.getProjectDetailList().get(0);
                            SpUtils.putProjectDetail(LiveVoiceApplication.getInstance(), downloadData.getProjectName(), projectDetail);
                            break;
                        }
                    }
                }
                // With no stored and no listed detail there is nothing to download.
                if (projectDetail == null) {
                    return;
                }
                // Every download callback is empty, so progress and result are not tracked here.
                PreloadManager.getInstance().downloadProject(LiveVoiceApplication.getInstance(), ntPreloadRes.getProjectName(), projectDetail, ntPreloadRes.getVersionCode(), ntPreloadRes.getVersion(), new DownloadManager.DownloadListener() {
                    @Override
                    public void downloadStart() {

                    }

                    @Override
                    public void downloading(float progress) {

                    }

                    @Override
                    public void downloadFinish(String path, Response response) {

                    }

                    @Override
                    public void downloadFailed(String path) {

                    }
                });
            } else if (command.getType() == NtCommandType.CLOSE_WEB_VIEW_CONTAINER) {
                NtWebViewInfo ntWebViewInfo = RoomCommandHelper.parseNtWebViewInfo(command);
                if (ntWebViewInfo != null) {
                    // Posts the project name so the matching web view container can close.
                    EventBus.getInstance().post(RoomMessage.forAlias(ntWebViewInfo.getProjectName()));
                }
            } else if (command.getType() == NtCommandType.B_WORLD_BROADCAST) {
                BcMessage bcMessage = RoomCommandHelper.parseBcMessage(command);
                if (bcMessage != null) {
                    // World broadcasts arriving as peer commands go to the same app-global
                    // listeners as app-global channel messages, including the quaratro listener.
                    for (GlobalChannelListener listener : getGlobalAppChannelListeners()) {
                        if (listener.getSupportType(bcMessage.getType())) {
                            CommonUtils.logTrace("Channel type : " + bcMessage.getType());
                            listener.onMessageReceived(bcMessage);
                        }
                    }
                }
            } else if (command.getType() == NtCommandType.ASSET_CHANGED) {
                NtUserAssetChanged ntUserAssetChanged = RoomCommandHelper.parseNtUserAssetChanged(command);
                if (ntUserAssetChanged != null) {
                    EventBus.getInstance().post(RoomMessage.forAssetChange(ntUserAssetChanged));
                }
            } else if (command.getType() == NtCommandType.IM_GIFT_TAB) {
                // Replaces the gift tab list held by GiftHolder with the parsed one.
                GiftHolder.setGiftList(RoomCommandHelper.parseNtImGiftTabResponse(command).getGiftTabList());
            } else if (command.getType() == NtCommandType.ALERT) {
                // 监听alert消息，用来Toast提醒
                NtString ntString = RoomCommandHelper.parseNtString(command);
                // A null parse shows nothing.
                if (ntString != null) {
                    // subscribeOn the Android main thread runs the deferred toast there, whichever
                    // thread delivered the command; the empty Observable completes at once and
                    // nothing else uses it.
                    Observable.defer(() -> {
                        ToastUtils.showToast(LiveVoiceApplication.getInstance(), ntString.getString(), Toast.LENGTH_LONG);
                        return Observable.empty();
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                }
            } else if (command.getType() == NtCommandType.SOME_STATE_CHANGED) {
                NtSomeStateChanged ntSomeStateChanged = RoomCommandHelper.parseNtSomeStateChanged(command);
                if (ntSomeStateChanged != null) {
                    EventBus.getInstance().post(RoomMessage.forStateChange(ntSomeStateChanged));
                }
            } else if (command.getType() == NtCommandType.MIC_STATE_CHANGED) {
                // 监听某个位置的麦位是否禁麦
                NtMicStateChanged ntMicStateChanged = RoomCommandHelper.parseNtMicStateChanged(command);
                if (ntMicStateChanged != null) {
                    // Only applies when the change belongs to the room in RoomState2; with no room
                    // info the change is ignored.
                    if (RoomState2.getInstance().getRoomInfo() != null && RoomState2.getInstance().getRoomInfo().getId().equals(ntMicStateChanged.getRoomId())) {
                        // checkSelfMuteState answers through the callback, which keeps the two
                        // voice calls opposite: muted means the mic is marked closed.
                        MicSeatBinder.getInstance().checkSelfMuteState(ntMicStateChanged.getPosition(), isMuted -> {
                            VoiceEngine.Companion.get().muteLocalAudioStream(isMuted);
                            VoiceEngine.Companion.get().setOpenMic(!isMuted);
                        });
                    }
                }
            }
        }
    };

    /**
     * Registered in the constructor, so these six broadcast types are always queued to
     * GlobalQuaratroManager. The check in onMessageReceived repeats getSupportType and must list
     * the same types.
     */
    private GlobalChannelListener mGlobalQuaratroListener = new GlobalChannelListener() {
        @Override
        public boolean getSupportType(BcMessageType type) {
            return type == BcMessageType.BC_TREASURE_OPEN
                    || type == BcMessageType.BC_USER_RELATION_BIND
                    || type == BcMessageType.BC_ACTIVITY_OPEN
                    || type == BcMessageType.BC_ROOM_SEND_RED_PACKET_NOTICE
                    || type == BcMessageType.BC_USER_RELATION_FRIEND_BIND
                    || type == BcMessageType.BC_ROOM_PK_RECEIVE_GIFT_NOTICE;
        }

        @Override
        public void onMessageReceived(BcMessage message) {
            if (message.getType() == BcMessageType.BC_TREASURE_OPEN
                    || message.getType() == BcMessageType.BC_USER_RELATION_BIND
                    || message.getType() == BcMessageType.BC_USER_RELATION_FRIEND_BIND
                    || message.getType() == BcMessageType.BC_ACTIVITY_OPEN
                    || message.getType() == BcMessageType.BC_ROOM_SEND_RED_PACKET_NOTICE
                    || message.getType() == BcMessageType.BC_ROOM_PK_RECEIVE_GIFT_NOTICE) {
                GlobalQuaratroManager.Companion.getInstance().enqueue(message);
            }
        }
    };

    /**
     * Creates an empty builder on first use so callers get an empty string, not null, before calHt
     * has run.
     */
    public StringBuilder getHt() {
        if (hostTrace == null) {
            hostTrace = new StringBuilder();
        }
        return hostTrace;
    }

    /**
     * Replaces the builder that getHt and later appends use.
     */
    public void setHt(StringBuilder stringBuilder) {
        hostTrace = stringBuilder;
    }

    /**
     * A null list is ignored; otherwise the cache is replaced and also persisted, so
     * getTraceHostsList can restore it once the cache is empty.
     */
    public void addTraceHostsList(List<TraceHosts> list) {
        if (list != null) {
            traceHostsList.clear();
            traceHostsList.addAll(list);
            GeneralPreference.setTraceHostList(list);
        }
    }

    /**
     * An empty cache is refilled from GeneralPreference on every call, so an empty stored list
     * means each call reloads and still returns an empty list.
     */
    private List<TraceHosts> getTraceHostsList() {
        if (traceHostsList.isEmpty()) {
            traceHostsList.clear();
            traceHostsList.addAll(GeneralPreference.getTraceHostList());
        }
        return traceHostsList;
    }

    /**
     * Replaces the cache without persisting it, unlike addTraceHostsList.
     */
    public void setTraceHostsList(List<TraceHosts> list) {
        traceHostsList = list;
    }

    /**
     * The trace string is rebuilt on each subscription, from a fresh builder. No scheduler is set
     * here, so the pings run on the subscribing thread. Example: hosts A at 35 and B at 80 give
     * "A,35|B,80"; no "|" follows the last entry, and an empty host list leaves an empty string.
     * The Observable emits true.
     */
    public Observable<Boolean> calHt() {
        return Observable.defer(() -> {
            // A new builder replaces hostTrace, so a caller still holding the old one from getHt
            // keeps the previous result.
            hostTrace = new StringBuilder();
            for (int i = 0; i < getTraceHostsList().size(); i++) {
                TraceHosts th = getTraceHostsList().get(i);
                String ping = NetworkPing.getPingLatency(th.getHost(), 1, 1) + "";
                hostTrace.append(th.getName());
                hostTrace.append(",");
                hostTrace.append(ping);
                if (i < getTraceHostsList().size() - 1) {
                    hostTrace.append("|");
                }
            }
            return Observable.just(true);
        });
    }

    /**
     * Returns true after a rebuild and also when the existing instance is kept; false only when
     * setup throws, such as when the certificate asset cannot be opened. Example: a first call
     * with AppConfig.maxRetries 2 rebuilds because mLastClientSdk is -1; a second call with 2
     * keeps the instance; the value 1 rebuilds on every call.
     */
    public boolean init(Context context) {
        try {
            CommonUtils.logTrace("Init before if Rtm : " + mFunRtm);
            if (AppConfig.maxRetries == 1 || AppConfig.maxRetries != mLastClientSdk) {
                setFunRtmToNull();
            }
            if (mFunRtm == null) {
                mLastClientSdk = AppConfig.maxRetries;
                mFunRtm = FunRtm.Companion.getRtmInstance();
                mFunRtm.openLog(false);
                // RtmInitData is filled from AppConfig fields as they stand, plus a fixed
                // authority and the certificate stream opened below.
                RtmInitData rtmInitData = new RtmInitData();
                rtmInitData.setKey(AppConfig.liveBaseUrl);
                rtmInitData.setType(AppConfig.maxRetries);
                rtmInitData.setAddress(AppConfig.ossBucket);
                rtmInitData.setPort(AppConfig.retryCount);
                rtmInitData.setSyncId(AppConfig.rtmAppKey);
                rtmInitData.setSessionId(AppConfig.ossRegion);
                rtmInitData.setServerPrefix(AppConfig.reportBaseUrl);
                rtmInitData.setAuthority("rtm.voiceapp.example");
                InputStream crt = null;
                // A missing asset throws here, which skips the client setup and returns false.
                crt = context.getAssets().open("server.crt");
                rtmInitData.setCrt(crt);
                // The watchdog starts before the client exists; it only runs when
                // AppConfig.maxRetries is 1, and since mLastReceiveHeart is 0 until onTimeSync,
                // its first tick starts relogin unless a sync has arrived.
                startRtmLoginCheck();
                mFunRtm.init(context, rtmInitData, new FunRtmClientListener() {
                    @Override
                    public void onConnectionStateChanged(int i, int i1) {
                        CommonUtils.logDebug("StateDebug", "State : " + i + "  Reason : " + i1);
                        // The built-in listener sees each state change before the registered ones,
                        // so its abort handling has already run when they are called.
                        mGlobalClientListener.onConnectionStateChanged(i, i1);
                        for (ClientListener listener : mClientListeners) {
                            listener.onConnectionStateChanged(i, i1);
                        }
                    }

                    @Override
                    public void onErrorReceived(@NotNull FunErrorInfo funErrorInfo) {
                        CommonUtils.logDebug("StateDebug", "Error Received : " + funErrorInfo.getErrorCode());
                        HashMap<String, String> params = new HashMap<>();
                        params.put("ErrorCode", funErrorInfo.getErrorCode() + "");
                        params.put("ErrorDesc", funErrorInfo.getErrorDesc());
                        // Any client error is reported and then starts relogin with no command to
                        // resend.
                        UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "RTMReport", 1, new Gson().toJson(params));
                        relogin(null);
                    }

                    @Override
                    public void onMessageReceived(FunMessage message, String peerId) {
                        NtCommand command = RoomCommandHelper.parseNtCommand(message.getMessage());
                        // Latency is reported only for commands flagged with report 1, and only
                        // after a time sync has set AppConfig.startTime.
                        if (command.getReport() == 1) {
                            if (AppConfig.startTime > 0) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("tag", command.getReportTag());
                                params.put("id", command.getSeqId() + "");
                                params.put("type", command.getType().name());

                                long now = AppConfig.toElapsedSeconds(SystemClock.elapsedRealtimeNanos());
                                // Delay from the command's creation time to now, in the units
                                // toElapsedSeconds returns. Example: now 1000 and createTime 1003
                                // give -3, which is tagged BadTime and also carries
                                // serverTimeOffset; zero or more is tagged ReportTime.
                                long time = now - command.getCreateTime();
                                params.put("time", time + "");
                                params.put("rtmSessionId", AppConfig.ossRegion);
                                params.put("roadTime", AppConfig.startTime + "");
                                CommonUtils.logDebug("TimeDebug", "Time : " + (now - command.getCreateTime()));
                                CommonUtils.logDebug("TimeDebug", "ServerTime : " + now);
                                params.put("clientType", AppConfig.maxRetries + "");
                                if (time < 0) {
                                    // Bad Time
                                    params.put("diffTime", AppConfig.serverTimeOffset + "");
                                    params.put("rtmStatus", "BadTime");
                                } else {
                                    params.put("rtmStatus", "ReportTime");
                                }
                                UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "RTMReport", 1, new Gson().toJson(params));
                            }
                        }
                        CommonUtils.logTrace("Client type : " + command.getType());
                        // A missing error or NtErrorCode.OK counts as success; any other code goes
                        // to onErrorReceived. The built-in listener runs first, then each
                        // registered listener in registration order, each filtered by its own
                        // getSupportType.
                        if (command.getError() == null || command.getError().getCode() == NtErrorCode.OK) {
                            if (mGlobalClientListener.getSupportType(command.getType())) {
                                mGlobalClientListener.onMessageReceived(command, peerId);
                            }
                        } else {
                            if (mGlobalClientListener.getSupportType(command.getType())) {
                                mGlobalClientListener.onErrorReceived(command);
                            }
                        }
                        for (ClientListener listener : mClientListeners) {
                            if (command.getError() == null || command.getError().getCode() == NtErrorCode.OK) {
                                if (listener.getSupportType(command.getType())) {
                                    listener.onMessageReceived(command, peerId);
                                }
                            } else {
                                if (listener.getSupportType(command.getType())) {
                                    listener.onErrorReceived(command);
                                }
                            }
                        }
                    }

                    @Override
                    public void onRtmErrorReceived(@NotNull FunErrorInfo funErrorInfo) {
                        // Reports the failed message with the current session and time-sync
                        // values.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("rtmStatus", "Rtm Message Failed");
                        params.put("rtmSessionId", AppConfig.ossRegion);
                        params.put("roadTime", AppConfig.startTime + "");
                        params.put("clientType", AppConfig.maxRetries + "");
                        params.put("diffTime", AppConfig.serverTimeOffset + "");
                        params.put("errorDesc", funErrorInfo.getErrorDesc());
                        UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "RTMReport", 1, new Gson().toJson(params));
                        // After the report, RtmInfoApiImpl's request flag is set back to false.
                        RtmInfoApiImpl.get().setIsHaveRequest(false);
                    }

                    @Override
                    public void onTimeSync(@NotNull FunTimeSync funTimeSync) {
                        // Stores the sync's wall-clock time as the last sign of life that the
                        // login watchdog checks.
                        mLastReceiveHeart = System.currentTimeMillis();
                        long start = SystemClock.elapsedRealtimeNanos();
                        long now = AppConfig.computeClockOffset(start, funTimeSync.getClientTimestamp(),
                                funTimeSync.getServerTimestamp0(), funTimeSync.getServerTimestamp1());
                        // serverTimeOffset is set only on the first sync, when startTime is 0, or
                        // when the new estimate is lower than the previous one; startTime itself
                        // is replaced on every sync. The server timestamp is multiplied by
                        // 1,000,000 before it is subtracted along with now from the nanosecond
                        // start reading.
                        if (now < AppConfig.startTime || AppConfig.startTime == 0) {
                            AppConfig.serverTimeOffset =
                                    start - now - funTimeSync.getServerTimestamp1() * 1000000L;
                        }
                        AppConfig.startTime = now;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("rtmStatus", "RtmSyncTime");
                        params.put("rtmSessionId", AppConfig.ossRegion);
                        params.put("roadTime", AppConfig.startTime + "");
                        params.put("clientType", AppConfig.maxRetries + "");
                        params.put("diffTime", AppConfig.serverTimeOffset + "");
                        UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "RTMReport", 1, new Gson().toJson(params));
                    }

                    @Override
                    public void onTokenExpired() {
                        // Token expiry logs out first, which also leaves the app-wide channel, and
                        // starts relogin only if logout succeeds; a failed logout is left as it
                        // is.
                        logout(new FunRtmResultCallBack() {
                            @Override
                            public void onSuccess() {
                                relogin(null);
                            }

                            @Override
                            public void onFailure(FunErrorInfo funErrorInfo) {

                            }
                        });
                    }

                    @Override
                    public void onUnauthorized() {
                        // Unauthorized is only reported; no relogin starts from here.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("rtmStatus", "Unauthorized");
                        params.put("rtmSessionId", AppConfig.ossRegion);
                        UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "RTMReport", 1, new Gson().toJson(params));
                    }
                });
                CommonUtils.logTrace("Init Rtm");
                // The client is taken only after init has been given the listener above.
                mRtmClient = mFunRtm.getFunRtmClient();
                CommonUtils.logTrace("Init Rtm Client");
                // The certificate stream is closed once init has returned.
                if(crt!=null) {
                    crt.close();
                }
            }
            return true;
        } catch (Exception e) {
            CommonUtils.logTrace("Init error : " + e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Wall-clock time of the last onTimeSync; 0 until the first sync, which makes the watchdog's
     * elapsed check exceed any timeout.
     */
    private long mLastReceiveHeart = 0;

    /**
     * Restores the budget that sendClientMessage failures draw on.
     */
    public void resetRetryCount() {
        mRetry = 3;
    }

    public void logout() {
        logout(null);
    }

    /**
     * The app-wide broadcast channel is left before logging out; with no client nothing happens
     * and the callback is never called.
     */
    public void logout(FunRtmResultCallBack resultCallBack) {
        if (mRtmClient != null) {
            get().leaveGlobalAppChannel();
            mRtmClient.logout(resultCallBack);
        }
    }

    /**
     * Without a client from init this does nothing and the callback never fires.
     */
    public void login(String newToken, String user, FunRtmResultCallBack callback) {
        if (mRtmClient != null) {
            mRtmClient.login(newToken, user, callback);
        }
    }

    /**
     * Same as the other login, with pingServer passed through to the client; without a client the
     * callback never fires.
     */
    public void login(String newToken, String user, int pingServer, FunRtmResultCallBack callback) {
        if (mRtmClient != null) {
            mRtmClient.login(newToken, user, pingServer, callback);
        }
    }

    /**
     * Sends a heartbeat every 15 seconds on the io scheduler, the first one 15 seconds after the
     * call; a call while it already runs does nothing. Only leaveRoomChannel stops it, so joining
     * again after leaving needs another call here.
     */
    public void keepHeart() {
        if (mDisposable == null) {
            mDisposable = Observable.interval(15000L, TimeUnit.MILLISECONDS)
                    .doOnDispose(() -> {
                        CommonUtils.logTrace("结束心跳");
                    }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(aLong -> {
                        CommonUtils.logTrace("心跳");
                        RoomCommandHelper.sendHeartbeat();
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Returns the live list, so changes made by the caller affect dispatch at once.
     */
    public List<ChannelListener> getChannelListeners() {
        return mChannelListeners;
    }

    /**
     * Returns the live list used by the joinGlobalChannel channel.
     */
    public List<GlobalChannelListener> getGlobalChannelListeners() {
        return mGlobalChannelListeners;
    }


    /**
     * Returns the live list shared by all game channels.
     */
    public List<GameChannelListener> getGameChannelListeners() {
        return mGameChannelListeners;
    }

    /**
     * Replaces the whole list, including the quaratro listener added in the constructor.
     */
    public void setGlobalAppChannelListeners(List<GlobalChannelListener> listeners) {
        // The list is stored as given, so later register and unregister calls change the caller's
        // list.
        mGlobalAppChannelListeners = listeners;
    }

    /**
     * Returns the live list, which also serves B_WORLD_BROADCAST peer commands.
     */
    public List<GlobalChannelListener> getGlobalAppChannelListeners() {
        return mGlobalAppChannelListeners;
    }

    /**
     * No duplicate check: a listener added twice receives each message twice.
     */
    public void registerGlobalAppChannelListener(GlobalChannelListener listener) {
        mGlobalAppChannelListeners.add(listener);
    }

    /**
     * Removes one occurrence, so a listener added twice stays registered once.
     */
    public void unregisterGlobalAppChannelListener(GlobalChannelListener listener) {
        mGlobalAppChannelListeners.remove(listener);
    }

    /**
     * Duplicates are skipped here, unlike the client, room channel and app-wide lists.
     */
    public void registerGlobalChannelListener(GlobalChannelListener listener) {
        if (mGlobalChannelListeners.contains(listener)) return;
        mGlobalChannelListeners.add(listener);
    }

    public void unregisterGlobalChannelListener(GlobalChannelListener listener) {
        mGlobalChannelListeners.remove(listener);
    }

    /**
     * Duplicates are skipped.
     */
    public void registerGameChannelListener(GameChannelListener listener) {
        if (mGameChannelListeners.contains(listener)) return;
        mGameChannelListeners.add(listener);
    }

    public void unregisterGameChannelListener(GameChannelListener listener) {
        mGameChannelListeners.remove(listener);
    }

    /**
     * No duplicate check: a listener added twice gets each command twice.
     */
    public void registerClientListener(ClientListener listener) {
        mClientListeners.add(listener);
    }

    public void unregisterClientListener(ClientListener listener) {
        mClientListeners.remove(listener);
    }

    /**
     * No duplicate check.
     */
    public void registerChannelListener(ChannelListener listener) {
        mChannelListeners.add(listener);
    }

    public void unregisterChannelListener(ChannelListener listener) {
        mChannelListeners.remove(listener);
    }

    /**
     * App-global listeners are kept, so the quaratro listener survives leaving a room.
     */
    public void clearAllRoomListener() {
        // mGlobalClientListener is a field outside mClientListeners, so it keeps handling commands
        // after this clear.
        mClientListeners.clear();
        mChannelListeners.clear();
        mGameChannelListeners.clear();
        mGlobalChannelListeners.clear();
    }

    /**
     * With AppConfig.status 0 the local client joins; any other status is passed to
     * RoomCommandHelper. The local work runs on the io scheduler, and a missing client or empty
     * name is checked there and ends quietly.
     */
    public void joinRoomChannel(String name) {
        if (AppConfig.status == 0) {
            Observable.defer(() -> {
                if (mRtmClient == null) {
                    return Observable.just(true);
                }
                if (TextUtils.isEmpty(name)) {
                    return Observable.just(true);
                }
                // An earlier room channel is only released, without a leave call, before the new
                // one replaces it.
                if (mRtmChannel != null) {
                    mRtmChannel.release();
                    mRtmChannel = null;
                }
                mRtmChannel = mRtmClient.createRtmChannel(name, new FunRtmChannelListener() {
                    @Override
                    public void onMessageReceived(FunMessage funMessage, FunRtmChannelMember funRtmChannelMember) {
                        RmMessage message = RoomCommandHelper.parseRmMessage(funMessage.getMessage());
                        // Same latency report as for peer commands, but without the startTime
                        // check and without diffTime.
                        if(message.getReport() == 1) {
                            HashMap<String,String> params = new HashMap<>();
                            params.put("tag",message.getReportTag());
                            params.put("id",message.getSeqId()+"");
                            params.put("type",message.getType().name());

                            long now = AppConfig.toElapsedSeconds(SystemClock.elapsedRealtimeNanos());
                            long time = now - message.getCreateTime();
                            params.put("time",time+"");
                            params.put("rtmSessionId",AppConfig.ossRegion);
                            params.put("roadTime",AppConfig.startTime+"");
                            CommonUtils.logDebug("TimeDebug","Time : " + (now - message.getCreateTime()));
                            CommonUtils.logDebug("TimeDebug","ServerTime : " + now);
                            params.put("clientType",AppConfig.maxRetries+"");
                            if(time < 0) {
                                params.put("rtmStatus","BadTime");
                            } else {
                                params.put("rtmStatus","ReportTime");
                            }
                            UsageApiImpl.get().report(LiveVoiceApplication.getInstance(),"RTMReport", 1,new Gson().toJson(params));
                        }
                        for (ChannelListener listener : mChannelListeners) {
                            if (listener.getSupportType(message.getType())) {
                                CommonUtils.logTrace("Channel type : " + message.getType());
                                // CHAT messages are delivered from any sender; every other type
                                // only when the sender's user id starts with
                                // AppConfig.reportBaseUrl, and only after the listener's
                                // getSupportType has accepted it.
                                if (message.getType() == RmMessageType.CHAT || (funRtmChannelMember != null && !TextUtils.isEmpty(funRtmChannelMember.getUserId())
                                        && funRtmChannelMember.getUserId().startsWith(AppConfig.reportBaseUrl))) {
                                    listener.onMessageReceived(message);
                                }
                            }
                        }
                    }
                });
                if (mRtmChannel != null) {
                    // The join result is only logged; a failed join leaves mRtmChannel set.
                    mRtmChannel.join(new FunRtmResultCallBack() {
                        @Override
                        public void onSuccess() {
                            CommonUtils.logDebug("ChannelDebug", "Join rtm channel success");
                        }

                        @Override
                        public void onFailure(FunErrorInfo funErrorInfo) {
                            CommonUtils.logDebug("ChannelDebug", "Join rtm channel failed : " + funErrorInfo.toString());
                        }
                    });
                }
                return Observable.just(true);
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(aBoolean -> {
                    }, Throwable::printStackTrace);
        } else {
            RoomCommandHelper.joinRoomChannel(name, AppConfig.status);
        }
    }

    /**
     * Both chat sends go through RoomCommandHelper rather than through mRtmChannel.
     */
    public void sendChannelMessage(RmMessage.Builder message) {
        RoomCommandHelper.sendTextChat(message);
    }

    public void sendChannelImageMessage(RmMessage.Builder message) {
        RoomCommandHelper.sendImageChat(message);
    }


    public void leaveRoomChannel() {
        if (AppConfig.status == 0) {
            // The field is cleared at once and the captured channel is left and released on the io
            // scheduler, so a join made right after starts from an empty field.
            if (mRtmChannel != null) {
                FunRtmChannel channel = mRtmChannel;
                mRtmChannel = null;
                Observable.defer(() -> {
                    channel.leave(new FunRtmResultCallBack() {
                        @Override
                        public void onSuccess() {
                            CommonUtils.logDebug("ChannelDebug", "Leave channel success");
                        }

                        @Override
                        public void onFailure(FunErrorInfo funErrorInfo) {
                            CommonUtils.logDebug("ChannelDebug", "Leave channel failure");
                        }
                    });
                    // release follows leave at once, without waiting for the leave callback.
                    channel.release();
                    return Observable.empty();
                }).subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe();
            }
        } else {
            RoomCommandHelper.leaveRoomChannel2(AppConfig.status);
        }
        // The heartbeat is stopped for either status, even when no room channel was joined.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Error reporting is on by default.
     */
    public void sendClientMessage(NtCommand.Builder builder) {
        sendClientMessage(builder, true);
    }

    /**
     * A null builder is ignored. Any exception is printed and swallowed, so callers get no failure
     * signal.
     */
    public void sendClientMessage(NtCommand.Builder rtmCommandBuilder, boolean isReportError) {
        if (rtmCommandBuilder == null) {
            return;
        }
        try {
            // Fresh ClientInfo is set on every call, so a resend after relogin carries the current
            // session id and token.
            rtmCommandBuilder.setClientInfo(ClientInfo.newBuilder()
                    .setAppVersion(CommonUtils.getAppVersionCode())
                    .setAppVersionName(CommonUtils.getAppVersionName())
                    .setSessionId(TextUtils.isEmpty(RoomState2.getInstance().getSessionId()) ? "" : RoomState2.getInstance().getSessionId())
                    .setPackage("com.example.voiceapp")
                    .setPlatform("Android")
                    .setAppChannel("official")
                    .setLang(GeneralPreference.getSelectLanguage("en"))
                    .setUiLang(GeneralPreference.getSelectAppLanguage("en"))
                    .setDeviceId(GeneralPreference.getDeviceId(LiveVoiceApplication.getInstance()))
                    .setUserToken(GeneralPreference.getToken())
                    .build());
            NtCommand command = rtmCommandBuilder.build();
            FunMessage funMessage = new FunMessage();
            funMessage.setMessage(command.toByteArray());
            CommonUtils.logTrace("Send Client Message");
            if (mRtmClient != null) {
                CommonUtils.logTrace("sendMessageToPeer : " + command.getType());
                // Commands go to the peer named by AppConfig.appVersion; without a client the
                // command is dropped and no callback runs.
                String lastApiServer = AppConfig.appVersion;
                mRtmClient.sendMessageToPeer(lastApiServer, funMessage, new FunRtmResultCallBack() {
                    @Override
                    public void onSuccess() {
                        CommonUtils.logTrace("Send Message success");
                        // Any successful send restores the full budget for later failures.
                        mRetry = 3;
                    }

                    @Override
                    public void onFailure(FunErrorInfo funErrorInfo) {
                        CommonUtils.logTrace("Send Message Failed : " + funErrorInfo.toString());
                        if (isReportError) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("errorCode", funErrorInfo.getErrorCode() + "");
                            params.put("errorDesc", funErrorInfo.getErrorDesc());
                            params.put("status", "SendMessageError");
                            params.put("messageType", command.getType() + "");
                            params.put("funId", GeneralPreference.getFunId());
                            UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "RTMReport", 2, new Gson().toJson(params));
                        }
                        // Example with a full budget of 3: four failures with code 4 start
                        // relogins at 3, 2 and 1; the fourth finds 0 and nothing more happens
                        // until a send succeeds or resetRetryCount runs.
                        if (funErrorInfo.getErrorCode() == 3
                                || funErrorInfo.getErrorCode() == 4) {
                            CommonUtils.logTrace("Retry");
                            if (mRetry > 0) {
                                mRetry--;
                                relogin(rtmCommandBuilder);
                            }
                        } else if (funErrorInfo.getErrorCode() == 102) {
                            // Code 102 follows the same relogin rule as codes 3 and 4.
                            if (mRetry > 0) {
                                mRetry--;
                                relogin(rtmCommandBuilder);
                            }
                        } else if (funErrorInfo.getErrorCode() == 2) {
                            // Code 2 triggers no relogin. Only CHECK_ROOM_TYPE, JOIN_ROOM and
                            // COMMON_GAME_INFO are sent again at once, each resend using one unit
                            // of the mRetry budget, with error reporting turned off for that resend.
                            if (rtmCommandBuilder.getType() == NtCommandType.CHECK_ROOM_TYPE
                                    || rtmCommandBuilder.getType() == NtCommandType.JOIN_ROOM
                                    || rtmCommandBuilder.getType() == NtCommandType.COMMON_GAME_INFO) {
                                CommonUtils.logTrace("Send Builder message");
                                CommonUtils.logTrace("Builder is null : " + (rtmCommandBuilder == null));
                                if (mRetry > 0) {
                                    mRetry--;
                                    // The resend goes through this method again, so its own
                                    // failure passes through the same branches, only with its
                                    // report turned off.
                                    sendClientMessage(rtmCommandBuilder, false);
                                }
                            }
                        } else if (rtmCommandBuilder.getType() == NtCommandType.CHECK_ROOM_TYPE
                                || rtmCommandBuilder.getType() == NtCommandType.JOIN_ROOM) {
                            // For any other code, room entry commands relogin only when
                            // AppConfig.roomCode is empty, but EnterRoomFailed is reported in both
                            // cases.
                            if (TextUtils.isEmpty(AppConfig.roomCode)) {
                                if (mRetry > 0) {
                                    mRetry--;
                                    relogin(rtmCommandBuilder);
                                }
                            }
                            HashMap<String, String> params = new HashMap<>();
                            params.put("result", "EnterRoomFailed");
                            params.put("errorCode", funErrorInfo.getErrorCode() + "");
                            params.put("errorDesc", funErrorInfo.getErrorDesc());
                            params.put("rtmLoginStatus", AppConfig.isDebug + "");
                            params.put("serverId", lastApiServer);
                            params.put("funId", GeneralPreference.getFunId());
                            UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "RTMReport", new Gson().toJson(params));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back-off step counter for relogin, 0 to 5; reset whenever a login attempt succeeds or fails
     * with code 8.
     */
    private int delayCount = 0;

    /**
     * Asks RtmInfoApiImpl for fresh login info and then resends builder through sendClientMessage;
     * a null builder makes that resend do nothing. Success and error code 8 are handled alike. Any
     * other error schedules another relogin after the getDelayTime() back-off, and a null error
     * info ends the chain with no retry.
     */
    private void relogin(NtCommand.Builder builder) {
        RtmInfoApiImpl.get().getRtmInfo(RoomState2.getInstance().getPreferences(LiveVoiceApplication.getInstance()), new RtmInfoApiImpl.OnRtmLoginListener() {
            @Override
            public void onSuccess() {
                // Any timer still pending is cancelled, so a finished attempt cannot be followed
                // by a stale retry.
                if (mRtmDisposable != null && !mRtmDisposable.isDisposed()) {
                    mRtmDisposable.dispose();
                    mRtmDisposable = null;
                }
                // Resets the back-off so the next failure chain starts again at 0 ms.
                delayCount = 0;
                sendClientMessage(builder);
            }

            @Override
            public void onFailed(FunErrorInfo funErrorInfo) {
                if (funErrorInfo != null && funErrorInfo.getErrorCode() == 8) {
                    if (mRtmDisposable != null && !mRtmDisposable.isDisposed()) {
                        mRtmDisposable.dispose();
                        mRtmDisposable = null;
                    }

                    delayCount = 0;
                    sendClientMessage(builder);
                } else if (funErrorInfo != null && funErrorInfo.getErrorCode() != 8) {
                    if (mRtmDisposable != null && !mRtmDisposable.isDisposed()) {
                        mRtmDisposable.dispose();
                        mRtmDisposable = null;
                    }
                    // The pending command goes along with each rescheduled attempt.
                    mRtmDisposable = Observable.timer(getDelayTime(), TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .subscribe(aLong -> {
                                relogin(builder);
                            }, Throwable::printStackTrace);
                }
            }
        }, 2);
    }

    /**
     * Returns 5 for codes 8 and 6 and 3 for any other code.
     */
    private int getDelayTime(int code) {
        return code != 8 && code != 6 ? 3 : 5;
    }

    // Back-off grows by STATIC_DELAY_TIME per attempt, up to five steps
    private Long getDelayTime() {
        // delayCount is read before the increment, so the first delay is 0; the sequence is 0,
        // 2000, 4000, 6000, 8000 and then 10000 ms for each later attempt until a reset.
        Long time = delayCount * STATIC_DELAY_TIME;
        if (delayCount < 5) {
            delayCount++;
        }
        return time;
    }

    /**
     * The previous watchdog is always stopped; a new one starts only when AppConfig.maxRetries is
     * 1 and ticks every AppConfig.heartbeatIntervalMs on the main thread.
     */
    public void startRtmLoginCheck() {
        stopRtmLoginCheck();
        if (AppConfig.maxRetries != 1) {
            return;
        }
        CommonUtils.logTrace("startRtmLoginCheck");
        mRtmTimer = Observable.interval(AppConfig.heartbeatIntervalMs, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Example: with idleTimeoutMs 30000 and the last sync 45000 ms ago,
                    // relogin(null) runs, and runs again on each tick until a sync arrives.
                    // Math.abs also catches a wall clock set back before the last sync.
                    if (Math.abs(System.currentTimeMillis() - mLastReceiveHeart) > AppConfig.idleTimeoutMs) {
                        relogin(null);
                    }
                }, Throwable::printStackTrace);
    }

    public void stopRtmLoginCheck() {
        if (mRtmTimer != null && !mRtmTimer.isDisposed()) {
            mRtmTimer.dispose();
            mRtmTimer = null;
        }
    }

    public void joinGlobalChannel(String name) {
        // Same structure as joinRoomChannel, except that the client and name checks happen before
        // scheduling.
        if (AppConfig.status == 0) {
            if (mRtmClient == null) return;
            if (TextUtils.isEmpty(name)) return;
            Observable.defer(() -> {
                // An earlier channel is only released, without a leave call.
                if (mGlobalRtmChannel != null) {
                    mGlobalRtmChannel.release();
                    mGlobalRtmChannel = null;
                }
                mGlobalRtmChannel = mRtmClient.createRtmChannel(name, new FunRtmChannelListener() {
                    @Override
                    public void onMessageReceived(FunMessage funMessage, FunRtmChannelMember funRtmChannelMember) {
                        BcMessage bcMessage = RoomCommandHelper.parseBcMessage(funMessage.getMessage());
                        if (bcMessage == null) {
                            return;
                        }
                        // Unlike the room channel, every type is dropped unless the sender's user
                        // id starts with AppConfig.reportBaseUrl; a null member or empty id is
                        // dropped too.
                        if (funRtmChannelMember == null || TextUtils.isEmpty(funRtmChannelMember.getUserId())
                                || !funRtmChannelMember.getUserId().startsWith(AppConfig.reportBaseUrl)) {
                            return;
                        }
                        for (GlobalChannelListener listener : mGlobalChannelListeners) {
                            if (listener.getSupportType(bcMessage.getType())) {
                                CommonUtils.logTrace("Channel type : " + bcMessage.getType());
                                listener.onMessageReceived(bcMessage);
                            }
                        }
                    }
                });
                if (mGlobalRtmChannel != null) {
                    mGlobalRtmChannel.join(new FunRtmResultCallBack() {
                        @Override
                        public void onSuccess() {
                            CommonUtils.logDebug("ChannelDebug", "Join all rtm channel success");
                        }

                        @Override
                        public void onFailure(FunErrorInfo funErrorInfo) {
                            CommonUtils.logDebug("ChannelDebug", "Join all rtm channel failed : " + funErrorInfo.toString());
                        }
                    });
                }

                return Observable.just(true);
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(aBoolean -> {
                    }, Throwable::printStackTrace);
        } else {
            RoomCommandHelper.joinBcChannel(name, AppConfig.status);
        }
    }

    public void leaveGlobalChannel() {
        // Same capture, clear and background leave as leaveRoomChannel, but the heartbeat keeps
        // running.
        if (AppConfig.status == 0) {
            if (mGlobalRtmChannel != null) {
                FunRtmChannel channel = mGlobalRtmChannel;
                mGlobalRtmChannel = null;
                Observable.defer(() -> {
                    channel.leave(new FunRtmResultCallBack() {
                        @Override
                        public void onSuccess() {
                            CommonUtils.logDebug("ChannelDebug", "Leave all channel success");
                        }

                        @Override
                        public void onFailure(FunErrorInfo funErrorInfo) {
                            CommonUtils.logDebug("ChannelDebug", "Leave all channel failure");
                        }
                    });
                    channel.release();
                    return Observable.empty();
                }).subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe();
            }
        } else {
            RoomCommandHelper.leaveBcChannel2(AppConfig.status);
        }
    }

    public void joinAppGlobalChannel(String name) {
        if (AppConfig.status == 0) {
            if (mRtmClient == null) return;
            if (TextUtils.isEmpty(name)) return;
            Observable.defer(() -> {
                // An earlier channel is only released, without a leave call, before the new one
                // replaces it.
                if (mGlobalAppRtmChannel != null) {
                    mGlobalAppRtmChannel.release();
                    mGlobalAppRtmChannel = null;
                }
                mGlobalAppRtmChannel = mRtmClient.createRtmChannel(name, (funMessage, funRtmChannelMember) -> {
                    BcMessage bcMessage = RoomCommandHelper.parseBcMessage(funMessage.getMessage());
                    if (bcMessage == null) {
                        return;
                    }
                    if (funRtmChannelMember == null || TextUtils.isEmpty(funRtmChannelMember.getUserId())
                            || !funRtmChannelMember.getUserId().startsWith(AppConfig.reportBaseUrl)) {
                        return;
                    }
                    // Messages go to mGlobalAppChannelListeners, so the quaratro listener gets its
                    // broadcast types while this channel is joined.
                    for (GlobalChannelListener listener : mGlobalAppChannelListeners) {
                        if (listener.getSupportType(bcMessage.getType())) {
                            CommonUtils.logTrace("Channel type : " + bcMessage.getType());
                            listener.onMessageReceived(bcMessage);
                        }
                    }
                });
                if (mGlobalAppRtmChannel != null) {
                    mGlobalAppRtmChannel.join(new FunRtmResultCallBack() {
                        @Override
                        public void onSuccess() {
                            CommonUtils.logDebug("ChannelDebug", "Join GlobalApp rtm channel success");
                        }

                        @Override
                        public void onFailure(FunErrorInfo funErrorInfo) {
                            CommonUtils.logDebug("ChannelDebug", "Join GlobalApp rtm channel failed : " + funErrorInfo.toString());
                        }
                    });
                }

                return Observable.just(true);
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(aBoolean -> {
                    }, Throwable::printStackTrace);

        } else {
            RoomCommandHelper.joinBcAppChannel(name, AppConfig.status);
        }
    }

    public void leaveGlobalAppChannel() {
        // Called from logout as well, so the channel is cleared on every logout with a client.
        if (AppConfig.status == 0) {
            if (mGlobalAppRtmChannel != null) {
                FunRtmChannel channel = mGlobalAppRtmChannel;
                mGlobalAppRtmChannel = null;
                Observable.defer(() -> {
                    channel.leave(new FunRtmResultCallBack() {
                        @Override
                        public void onSuccess() {
                            CommonUtils.logDebug("ChannelDebug", "Leave all channel success");
                        }

                        @Override
                        public void onFailure(FunErrorInfo funErrorInfo) {
                            CommonUtils.logDebug("ChannelDebug", "Leave all channel failure");
                        }
                    });
                    channel.release();
                    return Observable.empty();
                }).subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe();
            }
        } else {
            // For a nonzero status this path calls leaveBcChannel, while leaveGlobalChannel calls
            // leaveBcChannel2.
            RoomCommandHelper.leaveBcChannel(AppConfig.status);
        }
    }

    /**
     * An empty msg means no token event is posted after the join.
     */
    public void joinGameChannel(String name) {
        joinGameChannel(name, "");
    }

    public void joinGameChannel(String name, String msg) {
        // The status is recorded before the checks below, so a call that returns early, even with
        // an empty name, still leaves an entry that leaveAllGameChannel will visit.
        mGameChannelTypes.remove(name);
        mGameChannelTypes.put(name, AppConfig.status);
        if (AppConfig.status == 0) {
            if (mRtmClient == null) return;
            if (TextUtils.isEmpty(name)) return;
            CommonUtils.logDebug("BelraToDebug", "JoinGame : " + name);
            Observable.defer(() -> {
                // An existing channel for the name is reused as is: no new join and no token
                // event.
                FunRtmChannel channel = mGameChannels.get(name);
                if (channel == null) {
                    channel = mRtmClient.createRtmChannel(name, (funMessage, funRtmChannelMember) -> {
                        GmMessage gmMessage = RoomCommandHelper.parseGmMessage(funMessage.getMessage());
                        if (gmMessage == null) return;
                        if (funRtmChannelMember == null || TextUtils.isEmpty(funRtmChannelMember.getUserId())
                                || !funRtmChannelMember.getUserId().startsWith(AppConfig.reportBaseUrl))
                            return;
                        for (GameChannelListener listener : mGameChannelListeners) {
                            if (listener.getSupportType(gmMessage.getType())) {
                                CommonUtils.logTrace("Channel type : " + gmMessage.getType());
                                listener.onMessageReceived(gmMessage);
                            }
                        }
                    });
                    if (channel != null) {
                        channel.join(new FunRtmResultCallBack() {
                            @Override
                            public void onSuccess() {
                                CommonUtils.logTrace("Join rtm channel success");
                                // msg is posted as a token event only after a fresh join succeeds.
                                if (!TextUtils.isEmpty(msg)) {
                                    EventBus.getInstance().post(RoomMessage.forToken(msg));
                                }
                            }

                            @Override
                            public void onFailure(FunErrorInfo funErrorInfo) {
                                CommonUtils.logTrace("Join rtm channel failed : " + funErrorInfo.toString());
                            }
                        });
                        // The channel is stored as soon as join is called, before the join result
                        // is known.
                        mGameChannels.remove(name);
                        mGameChannels.put(name, channel);
                    }
                }

                return Observable.just(true);
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(aBoolean -> {
                    }, Throwable::printStackTrace);
        } else {
            RoomCommandHelper.joinGameChannel(name, AppConfig.status);
        }
    }

    public void leaveAllGameChannel() {
        // leaveGameChannel only changes mGameChannels, and that later in a deferred task, so
        // iterating mGameChannelTypes here is not disturbed; the map is cleared once every name
        // has been handled.
        for (String key : mGameChannelTypes.keySet()) {
            leaveGameChannel(key);
        }
        mGameChannelTypes.clear();
    }

    public void leaveGameChannel(String name) {
        // A name with no recorded status defaults to 0 and takes the local path, where a missing
        // channel makes the call do nothing.
        int type = 0;
        if (mGameChannelTypes.containsKey(name)) {
            type = mGameChannelTypes.get(name);
        }
        if (type == 0) {
            Observable.defer(() -> {
                FunRtmChannel channel = mGameChannels.get(name);
                if (channel != null) {
                    channel.leave(new FunRtmResultCallBack() {
                        @Override
                        public void onSuccess() {
                            CommonUtils.logTrace("Leave channel" + name + "success");
                        }

                        @Override
                        public void onFailure(FunErrorInfo funErrorInfo) {
                            CommonUtils.logTrace("Leave all channel failure");
                        }
                    });
                    channel.release();
                    mGameChannels.remove(name);
                }
                return Observable.empty();
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe();
        } else {
            RoomCommandHelper.leaveGameChannel(name, type);
        }
    }

    /**
     * Only mFunRtm is dropped; mRtmClient and any joined channels stay, and the next init builds a
     * new instance.
     */
    public void setFunRtmToNull() {
        mFunRtm = null;
    }
}
