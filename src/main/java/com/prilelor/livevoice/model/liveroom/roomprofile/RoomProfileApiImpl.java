/*
 * Builds one Retrofit service for the live host on first use and hands out a single shared
 * instance through get(). Each public method forwards its arguments unchanged to the matching
 * endpoint of the inner interface and composes the result with
 * RxThreadComposeUtil.applySchedulers(). Callers receive the whole BasicResponse envelope and must
 * check it themselves. Even the calls that change the room are GET requests with query parameters.
 */
package com.prilelor.livevoice.model.liveroom.roomprofile;

import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Room settings requests: the settings page, the room, mic and chat modes, the super mic switch,
 * and the room image upload (its upload ticket and the result notice).
 */
public class RoomProfileApiImpl {

    /** A room's settings as the settings page shows them. */
    public static class RoomSettings {
        /**
         * openSuperMic, micMode and chatMode are boxed and may be null, so check them before
         * unboxing, which throws on null; roomMode is a primitive and never null.
         */
        public String posterUrl;
        public String roomName;
        public String announcementContent;
        public String blockSize;
        public String password;
        public Boolean openSuperMic;
        public Integer micMode;
        public Integer chatMode;
        public int roomMode;
        public List<Integer> roomModeList;
        /**
         * Each entry pairs a room mode with its unlock level and lock flag, so the page can show
         * which modes are locked.
         */
        public List<RoomSettingMicItem> roomModeLevelList;
    }

    /** The settings answer; its data is the settings. */
    public static class RoomSettingsResult extends BasicResponse<RoomSettings> {
        /**
         * Returns the envelope's data as it came; it may be null, so check it before reading any
         * setting.
         */
        public RoomSettings getResult() {
            return data;
        }
    }

    /**
     * Package-private: only the constructor below turns it into a live service through
     * RetrofitRxFactory.
     */
    interface RoomProfileApi {
        @GET("/room/settings")
        Observable<RoomSettingsResult> getSettings(@Query("roomId") String roomId);

        @GET("/room/modifyMode")
        Observable<BasicResponse<Object>> modifyRoomMode(@Query("roomMode") int roomMode);

        @GET("/room/micMode")
        Observable<BasicResponse<Object>> changeMicMode(@Query("micMode") int micMode);

        @GET("/room/chatMode")
        Observable<BasicResponse<Object>> changeChatMode(@Query("chatMode") int chatMode);

        @GET("/room/superMic")
        Observable<BasicResponse<Object>> changeSuperMic(@Query("open") int open);

        @GET("/room/image/post")
        Observable<BasicResponse<ResultLimitedInfo>> postRoomImage(@Query("fileType") String fileType, @Query("bizParam") String bizParam);

        @GET("/room/modify")
        Observable<BasicResponse<Object>> modifyRoomInfo(@Query("name") String name, @Query("desc") String desc);

        @GET("/room/image/notice")
        Observable<BasicResponse<String>> postRoomImageResultNotice(@Query("id") String id, @Query("status") int status,
                                                                    @Query("remarks") String remarks);
    }

    /**
     * Set only inside the synchronized get() and kept for the life of the process.
     */
    private static RoomProfileApiImpl sInstance;
    private final RoomProfileApi mService;

    private RoomProfileApiImpl() {
        mService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), RoomProfileApi.class, new LiveHostInterceptor());
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a service.
     */
    public static synchronized RoomProfileApiImpl get() {
        if (sInstance == null) {
            sInstance = new RoomProfileApiImpl();
        }
        return sInstance;
    }

    public Observable<RoomSettingsResult> getSettings(String roomId) {
        // Retrofit Observables are cold: the request is sent only when something subscribes, and
        // again on each new subscription.
        return mService.getSettings(roomId).compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<Object>> modifyRoomMode(int roomMode) {
        // No range check happens here; any int, including a locked mode, is sent as is.
        return mService.modifyRoomMode(roomMode).compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<Object>> changeMicMode(int micMode) {
        return mService.changeMicMode(micMode).compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<Object>> changeChatMode(int chatMode) {
        return mService.changeChatMode(chatMode).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** 1 turns the super mic on, 0 off. */
    public Observable<BasicResponse<Object>> changeSuperMic(int open) {
        return mService.changeSuperMic(open).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Renames the room and sets its announcement (desc) in one request. */
    public Observable<BasicResponse<Object>> modifyRoomInfo(String name, String desc) {
        return mService.modifyRoomInfo(name, desc).compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<ResultLimitedInfo>> postRoomImage(String fileType, String bizParam) {
        // Only asks for the upload target (endpoint, bucket, object keys and credentials); this
        // call does not send the file itself.
        return mService.postRoomImage(fileType, bizParam).compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<String>> postRoomImageResultNotice(String id, int status, String remarks) {
        // Reports the upload's outcome; status and remarks pass through unchanged, and the
        // answer's data is a String.
        return mService.postRoomImageResultNotice(id, status, remarks).compose(RxThreadComposeUtil.applySchedulers());
    }
}
