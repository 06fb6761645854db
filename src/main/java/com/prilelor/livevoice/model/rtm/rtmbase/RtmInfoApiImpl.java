/*
 * Fetches connection credentials for the real-time messaging link over HTTP and drives the login
 * that follows. One shared instance builds its HTTP service once. getRtmInfo chains a host
 * calculation, the credential request, storage of the returned settings into static AppConfig
 * fields, SDK init and login, then passes the outcome to every waiting listener. isHaveRequest
 * marks a login in flight, so later callers only join the listener list and start no second
 * request; the failure, success and no-token paths all clear it. Smaller helpers fetch a switch
 * server, RTC info and trace hosts.
 */
package com.prilelor.livevoice.model.rtm.rtmbase;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomApiImpl;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomState;
import com.prilelor.livevoice.model.rtm.RtmManager;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.voice.VoiceEngine;
import com.prilelor.livevoice.model.voice.voicesettings.EngineSettings;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.rtm.base.FunRtmResultCallBack;
import com.prilelor.rtm.model.FunErrorInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.event.model.RoomMessage;

import events.EventDispatcher;

/**
 * Handling with the signal connection.
 *
 */

public class RtmInfoApiImpl {

    /**
     * Static and assigned in initService, which the private constructor runs, so it is set before
     * any instance method can use it.
     */
    private static RtmInfoApi mHttpService;
    /**
     * Created lazily by get and then reused for the life of the process.
     */
    private static RtmInfoApiImpl serviceApi;
    /**
     * True from the start of a getRtmInfo request until its success, failure or no-token outcome.
     * Volatile, so a write made on a callback thread is visible to a getRtmInfo call on another
     * thread.
     */
    private volatile boolean isHaveRequest = false;
    /**
     * Callers waiting on the current request. It is copied and then cleared before callbacks run.
     * A listener that calls getRtmInfo again from its callback is therefore added to the emptied
     * list, not to the copy being iterated.
     */
    private List<OnRtmLoginListener> listeners = new ArrayList<>();

    private RtmInfoApiImpl() {
        initService();
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances, each with its own
     * service.
     */
    public synchronized static RtmInfoApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new RtmInfoApiImpl();
        }
        return serviceApi;
    }

    private void initService() {
        // The base URL is read once here, so a later change to AppConfig.getLiveBaseUrl does not
        // reach this instance's service.
        mHttpService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), RtmInfoApi.class,
                new LiveHostInterceptor());
    }


    /**
     * Nothing is requested until the caller subscribes. The request runs on the io scheduler and
     * its item is delivered on the main thread.
     */
    public Observable<String> getNewServer(String roomCode) {
        return mHttpService.getSwitchServer(roomCode).flatMap(new Function<BasicResponse<String>, ObservableSource<String>>() {

            @Override
            public ObservableSource<String> apply(BasicResponse<String> stringBasicResponse) {
                // With RxJava's non-null rule, a null data field makes Observable.just throw, and
                // the subscriber gets onError instead of an item.
                return Observable.just(stringBasicResponse.data);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /** Get Rtc info */
    public Observable<RtmInfo> getRtcInfo(String roomCode, String userId) {
        // Same unwrap-and-schedule pattern as getNewServer, applied to RTC info for one user in
        // one room.
        return mHttpService.getRtcInfo(roomCode, userId)
                .flatMap(new Function<BasicResponse<RtmInfo>, ObservableSource<RtmInfo>>() {

                    @Override
                    public ObservableSource<RtmInfo> apply(
                            BasicResponse<RtmInfo> stringBasicResponse) {
                        return Observable.just(stringBasicResponse.data);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses environment 1, which is passed unchanged to RtmManager.login.
     */
    public void getRtmInfo(String userId, RtmInfoApiImpl.OnRtmLoginListener listener) {
        getRtmInfo(userId, listener, 1);
    }

    /**
     * Shared failure path for pipeline errors and unexpected response codes. It clears the
     * in-flight flag, reports the failure, then gives each waiting listener an error with code -1
     * and the given message.
     */
    private void loginFailed(String message) {
        AppConfig.isDebug = false;
        isHaveRequest = false;
        // The listener list is emptied before notifying, so each listener gets this failure once
        // and a retry from a callback starts with a fresh list.
        List<OnRtmLoginListener> cloneList = new ArrayList<>();
        cloneList.addAll(listeners);
        listeners.clear();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("uid", GeneralPreference.getFunId());
        maps.put("result", "Failed");
        maps.put("sessionId", AppConfig.rtmSessionId);
        maps.put("errorDesc", message);
        // The clientType field carries AppConfig.maxRetries, which the settings step fills from
        // getClientSdk.
        maps.put("clientType", "" + AppConfig.maxRetries);
        UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_rtm_login_report",
                new Gson().toJson(maps));
        CommonUtils.logTrace("RtmLoginDebug Login onFailure");
        for (OnRtmLoginListener onLoginListener : cloneList) {
            if (onLoginListener != null) {
                FunErrorInfo info = new FunErrorInfo();
                info.setErrorCode(-1);
                info.setErrorDesc(message);
                onLoginListener.onFailed(info);
            }
        }
    }

    /**
     * Runs without being returned to the caller. Both subscribe and observe use the io scheduler,
     * so addTraceHostsList runs off the main thread, and an error is only printed.
     */
    public void getTraceHosts() {
        mHttpService.getTraceHostList().observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BasicResponse<HostList>>() {
                    @Override
                    public void accept(BasicResponse<HostList> hostList) {
                        // A response with null data or a null result leaves the trace host list as
                        // it was.
                        if (hostList.data != null && hostList.data.getResult() != null) {
                            RtmManager.get().addTraceHostsList(hostList.data.getResult());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Setting false makes the next getRtmInfo start a new request instead of only queuing its
     * listener behind one still marked in flight.
     */
    public void setIsHaveRequest(boolean isRequest) {
        this.isHaveRequest = isRequest;
    }

    /**
     * Only stops the listener from being told the result; a request already running goes on.
     */
    public void unregisterListener(RtmInfoApiImpl.OnRtmLoginListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners queue while one request runs, and all of them share its single outcome.
     */
    public void getRtmInfo(String userId, RtmInfoApiImpl.OnRtmLoginListener listener, int environmentId) {
        // When logged out, the call returns at once without adding or notifying the listener, and
        // any in-flight mark is dropped.
        if (!GeneralPreference.isLogined()) {
            isHaveRequest = false;
            CommonUtils.logTrace("已退出登录，不需要重连");
            return;
        }
        CommonUtils.logTrace("IsHaveRequest");
        // A request is already running, so the listener is moved to the end of the list, where it
        // waits for that request's result.
        if (isHaveRequest) {
            listeners.remove(listener);
            listeners.add(listener);
            return;
        }
        AppConfig.isDebug = false;
        isHaveRequest = true;
        // Removing before adding keeps each listener in the list once, so it is never notified
        // twice.
        listeners.remove(listener);
        listeners.add(listener);
        CommonUtils.logTrace("RtmLoginDebug Get Rtm Token");
        // Start of the whole flow, used for totalTime in the success report.
        long currentTimeMillis = System.currentTimeMillis();
        // Deferred so calHt runs at subscription on the io scheduler. The HTTP request is built
        // only after it emits; its Boolean is ignored, and getHt is read after that.
        Observable.defer(() -> {
                    return RtmManager.get().calHt();
                })
                .flatMap((Function<Boolean, ObservableSource<BasicResponse<RtmInfo>>>) ignore ->
                        mHttpService.getRtmInfo(userId, GeneralPreference.isEnabled() ? 1 : 0,
                                SystemClock.elapsedRealtimeNanos(),
                                GeneralPreference.getDeviceId(LiveVoiceApplication.getInstance()),
                                String.valueOf(AppUtils.getVersionCode(LiveVoiceApplication.getInstance())),
                                RtmManager.get().getHt().toString()).doOnNext(basicResponse -> {
                            // On code 401 the client leaves the room, posts room message type 30
                            // and resets AppConfig. The response still flows on, and the
                            // subscriber later skips loginFailed for this code.
                            if (basicResponse.code == 401) {
                                RoomCommandHelper.exitRoom("Response 401 LoginOthers");
                                EventDispatcher.getDefault().post(RoomMessage.forType(30L));
                                AppConfig.resetConfig();
                            }

                        }))
                .flatMap(new Function<BasicResponse<RtmInfo>, ObservableSource<RtmInfo>>() {
                    @Override
                    public ObservableSource<RtmInfo> apply(
                            BasicResponse<RtmInfo> rtmInfoBasicResponse) {

                        // The HTTP code is copied onto the RtmInfo so the subscriber can tell a
                        // 200, 401 or 600 without a token from other codes.
                        RtmInfo rtmInfo = rtmInfoBasicResponse.data;
                        rtmInfo.setResponseCode(rtmInfoBasicResponse.code);
                        return Observable.just(rtmInfo);
                    }
                }).doOnNext(rtmInfo -> {
                    // Only a newer session replaces the stored connection settings
                    if (rtmInfo != null && !TextUtils.isEmpty(rtmInfo.getToken())
                            && RtmManager.isNewSessionBig(AppConfig.rtmSessionId, rtmInfo.getRtmSessionId())) {
                        // These static values are what the rest of the client reads. Login reads
                        // AppConfig.token and account rather than this RtmInfo, so a response
                        // whose session is not newer leaves the earlier credentials in use.
                        AppConfig.appVersion = rtmInfo.getServerId();
                        AppConfig.token = rtmInfo.getToken();
                        AppConfig.account = rtmInfo.getAccount();
                        String serverPrefix = rtmInfo.getServerPrefix();
                        // A null or empty prefix is stored as an empty string, never as null.
                        AppConfig.reportBaseUrl = TextUtils.isEmpty(serverPrefix) ? "" : serverPrefix;
                        // The new session id goes into both rtmSessionId and ossRegion, so the
                        // later reports carry the new id.
                        AppConfig.rtmSessionId = AppConfig.ossRegion = rtmInfo.getRtmSessionId();
                        AppConfig.rmd = rtmInfo.getRmd();
                        AppConfig.ossBucket = rtmInfo.getHost();
                        AppConfig.hostIp = rtmInfo.getHostIp();
                        AppConfig.retryCount = rtmInfo.getPort();
                        AppConfig.maxRetries = rtmInfo.getClientSdk();
                        AppConfig.rtmAppKey = rtmInfo.getSyncServerId();
                        AppConfig.status = rtmInfo.getBcm();
                        AppConfig.connectTimeout = rtmInfo.getRpl();
                        // Non-positive values fall back to defaults: sessionTimeoutMs 0 gives
                        // 90000 ms, and checkIntervalMs -5 gives 30000 ms.
                        AppConfig.idleTimeoutMs = rtmInfo.getSessionTimeoutMs() > 0L ? rtmInfo.getSessionTimeoutMs() : 90000L;
                        AppConfig.heartbeatIntervalMs = rtmInfo.getCheckIntervalMs() > 0L ? rtmInfo.getCheckIntervalMs() : 30000L;
                        AppConfig.gbc = rtmInfo.getGbc();

                        // Read from the same elapsedRealtimeNanos clock as the value sent with the
                        // request, so it can be compared with the timestamps the server returns.
                        long clientId = SystemClock.elapsedRealtimeNanos();
                        // The offset is reported below as roadTime.
                        long rtmTimeOffset = AppConfig.computeClockOffset(clientId, rtmInfo.getClientTimestamp(), rtmInfo.getServerTimestamp0(), rtmInfo.getServerTimestamp1());
                        // serverTimestamp1 is scaled by one million before the subtraction. For
                        // example, clientId 5,000,000,000, offset 2,000,000 and serverTimestamp1
                        // 4,000 give 5,000,000,000 − 2,000,000 − 4,000,000,000 = 998,000,000,
                        // reported as diffTime.
                        long realTime = clientId - rtmTimeOffset - rtmInfo.getServerTimestamp1() * 1000000L;
                        HashMap<String, String> maps = new HashMap<>();
                        maps.put("rtmStatus", "HttpSyncTime");
                        AppConfig.toElapsedSeconds(clientId);
                        maps.put("rtmSessionId", AppConfig.rtmSessionId);
                        maps.put("roadTime", "" + rtmTimeOffset);
                        maps.put("clientType", "" + AppConfig.maxRetries);
                        maps.put("diffTime", "" + realTime);
                        UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "RTMReport", 1, new Gson().toJson(maps));

                                // The BeforeLogin report is sent only when the stored settings
                                // were replaced, not on every response.
                                HashMap<String, String> initMaps = new HashMap<>();
                                initMaps.put("uid", GeneralPreference.getFunId());
                                initMaps.put("result", "BeforeLogin");
                                initMaps.put("sessionId", AppConfig.rtmSessionId);
                                initMaps.put("clientType", "" + AppConfig.maxRetries);
                                UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_rtm_login_report",
                                        new Gson().toJson(initMaps));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RtmInfo>() {
                    @Override
                    public void accept(final RtmInfo rtmInfo) {
                        // Runs on the main thread. A missing token sends control to the else
                        // branch further down, which never calls init or login.
                        if (rtmInfo != null && !TextUtils.isEmpty(rtmInfo.getToken())) {
                            CommonUtils.logTrace("Rtm Token Get Success : " + rtmInfo.toString());
                            // Start of the SDK part alone, used for coastTime in both callbacks;
                            // totalTime also covers the HTTP step.
                            long start = System.currentTimeMillis();
                            // If init fails, every waiting listener gets an empty FunErrorInfo,
                            // and no usage report is sent.
                            boolean isInited = RtmManager.get().init(LiveVoiceApplication.getInstance());
                            if (isInited) {
                                CommonUtils.logTrace("Init success and ready to login");
                                // maps is a field of this callback object, so each login attempt
                                // gets its own map.
                                RtmManager.get().login(AppConfig.token, AppConfig.account, environmentId, new FunRtmResultCallBack() {
                                    HashMap<String, String> maps = new HashMap<>();

                                    @Override
                                    public void onFailure(FunErrorInfo errorInfo) {
                                        // Clears the flag before notifying, so a listener that
                                        // retries from onFailed starts a new request.
                                        AppConfig.isDebug = false;
                                        isHaveRequest = false;
                                        long intervals = System.currentTimeMillis() - start;
                                        maps.put("uid", GeneralPreference.getFunId());
                                        maps.put("coastTime", "" + intervals);
                                        maps.put("result", "Failed");
                                        maps.put("sessionId", AppConfig.rtmSessionId);
                                        maps.put("errorCode", "" + errorInfo.getErrorCode());
                                        maps.put("clientType", "" + AppConfig.maxRetries);
                                        UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_rtm_login_report", new Gson().toJson(maps));
                                        List<OnRtmLoginListener> cloneList = new ArrayList<>();
                                        cloneList.addAll(listeners);
                                        listeners.clear();
                                        for (OnRtmLoginListener onLoginListener : cloneList) {
                                            CommonUtils.logDebug("RtmLoginDebug", "Login onFailure");
                                            if (onLoginListener != null) {
                                                onLoginListener.onFailed(errorInfo);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // Within the code shown, this is the only place isDebug
                                        // becomes true; every failure path here sets it false.
                                        AppConfig.isDebug = true;
                                        isHaveRequest = false;
                                        long intervals = System.currentTimeMillis() - start;
                                        long totalInterval = System.currentTimeMillis() - currentTimeMillis;
                                        maps.put("uid", GeneralPreference.getFunId());
                                        maps.put("coastTime", "" + intervals);
                                        maps.put("totalTime", "" + totalInterval);
                                        maps.put("result", "Success");
                                        maps.put("sessionId", AppConfig.rtmSessionId);
                                        maps.put("clientType", "" + AppConfig.maxRetries);
                                        UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_rtm_login_report", new Gson().toJson(maps));
                                        List<OnRtmLoginListener> cloneList = new ArrayList<>();
                                        cloneList.addAll(listeners);
                                        listeners.clear();
                                        // Listeners hear of success before the follow-up steps
                                        // below run.
                                        for (OnRtmLoginListener onLoginListener : cloneList) {
                                            CommonUtils.logDebug("RtmLoginDebug", "Login OnSuccess");
                                            if (onLoginListener != null) {
                                                onLoginListener.onSuccess();
                                            }
                                        }
                                        // After login, the client sends a connected report, asks
                                        // for the gift tab, and joins the global channel using the
                                        // gbc value from the settings.
                                        RoomCommandHelper.sendClientReport("rtm_connected","");
                                        RoomCommandHelper.requestImGiftTab();
                                        RtmManager.get().joinAppGlobalChannel(AppConfig.gbc);
                                        // Only when room info is held does the client check its
                                        // server-side room state, to decide whether it is still in
                                        // the room.
                                        if(RoomState2.getInstance().getRoomInfo() != null){
                                            RoomApiImpl.get().getUserRoomState().subscribe(new Consumer<BasicResponse<RoomState>>() {
                                                @Override
                                                public void accept(BasicResponse<RoomState> RoomStateResponse) {
                                                    if(RoomStateResponse != null) {
                                                        // With no room state from the server, the client
                                                        // leaves the room channels and posts room message
                                                        // type 12.
                                                        if(RoomStateResponse.data == null) {
                                                            RoomCommandHelper.leaveRoomChannels();
                                                            EventDispatcher.getDefault().post(RoomMessage.forType(12L));
                                                        }else if(RoomStateResponse.data != null){
                                                            RoomState roomState = RoomStateResponse.data;
                                                            // Position 0 switches the voice engine to the
                                                            // audience role and marks the user off mic. Any
                                                            // other position leaves the role as it was.
                                                            if (roomState.getPosition() == 0)
                                                            {
                                                                VoiceEngine.Companion.get().setRole(EngineSettings.ROLE_AUDIENCE);
                                                                RoomState2.getInstance().setOnMic(false);
                                                            }
                                                            CommonUtils.logTrace("重新加入频道成功 : " + roomState.getId());
                                                        }
                                                    }
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) {
                                                    throwable.printStackTrace();
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                // Init failed, so every queued listener is released with an empty
                                // error and the flag is cleared.
                                AppConfig.isDebug = false;
                                isHaveRequest = false;
                                List<OnRtmLoginListener> cloneList = new ArrayList<>();
                                cloneList.addAll(listeners);
                                listeners.clear();
                                for (OnRtmLoginListener onLoginListener : cloneList) {
                                    CommonUtils.logDebug("RtmLoginDebug", "Login onFailure");
                                    if (onLoginListener != null) {
                                        onLoginListener.onFailed(new FunErrorInfo());
                                    }
                                }
                            }
                        } else {
                            // With no token, only codes other than 200, 401 and 600 reach
                            // loginFailed. For those three codes the flag is cleared but listeners
                            // are neither notified nor removed; they stay queued for the next
                            // request's outcome.
                            isHaveRequest = false;
                            if (rtmInfo != null) {
                                if (rtmInfo.getResponseCode() != 200 &&
                                        rtmInfo.getResponseCode() != 401 && rtmInfo.getResponseCode() != 600) {
                                    loginFailed("ResponseCode_" + rtmInfo.getResponseCode());
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any error in the chain ends here, including calHt, HTTP, a 401 reset or
                        // a null data field. All waiting listeners then fail with code -1.
                        loginFailed(throwable.getMessage());
                    }
                });
    }

    /**
     * Each registered listener gets at most one of these calls per request and is then removed. It
     * must register again through getRtmInfo to hear about a later attempt.
     */
    public interface OnRtmLoginListener {
        void onSuccess();

        void onFailed(FunErrorInfo error);
    }
}
