package com.prilelor.livevoice.model.chat;

import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Room chat requests: the check a message passes before it is sent, the report of a sent one,
 * the saved welcome lines (list, add, remove, send) and the rooms that chat partners are in.
 */
public class ChatApiImpl {

    interface ChatApi {
        @GET("/chat/msgCheck")
        Observable<BasicResponse<String>> chatMsgCheck(@Query("content") String content);

        @GET("/chat/reportMsg")
        Observable<BasicResponse<Object>> reportMsg(@Query("content") String content);

        @GET("/chat/welcome/list")
        Observable<BasicResponse<List<RoomWelcomeList>>> getRoomWelcomeList();

        @GET("/chat/welcome/add")
        Observable<BasicResponse<Object>> addWelcome(@Query("text") String text);

        @GET("/chat/welcome/remove")
        Observable<BasicResponse<Object>> removeWelcome(@Query("id") String id);

        @GET("/chat/welcome/send")
        Observable<BasicResponse<Object>> sendWelcome(@Query("toUid") String toUid, @Query("id") String id);

        @GET("/chat/userRoom")
        Observable<BasicResponse<List<UserRoomList>>> getUserRoomList(@Query("uids") String uids);
    }

    private static ChatApiImpl sInstance;
    private final ChatApi mService;

    private ChatApiImpl() {
        mService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), ChatApi.class, new LiveHostInterceptor());
    }

    public static synchronized ChatApiImpl get() {
        if (sInstance == null) {
            sInstance = new ChatApiImpl();
        }
        return sInstance;
    }

    /** Data "true" means the message may be sent. */
    public Observable<BasicResponse<String>> chatMsgCheck(String content) {
        return mService.chatMsgCheck(content).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** Tells the server about a sent message (text or image url); nothing waits for the answer. */
    public void reportMsg(String content) {
        mService.reportMsg(content).subscribeOn(Schedulers.io()).subscribe(r -> { }, Throwable::printStackTrace);
    }

    /** The saved welcome lines; an answer without data ends in the error callback. */
    public Observable<List<RoomWelcomeList>> getRoomWelcomeList() {
        return mService.getRoomWelcomeList().flatMap(r -> Observable.just(r.data))
                .compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<Object>> addWelcome(String text) {
        return mService.addWelcome(text).compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<Object>> removeWelcome(String id) {
        return mService.removeWelcome(id).compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<Object>> sendWelcome(String toUid, String id) {
        return mService.sendWelcome(toUid, id).compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BasicResponse<List<UserRoomList>>> getUserRoomList(List<String> uids) {
        return mService.getUserRoomList(String.join(",", uids)).compose(RxThreadComposeUtil.applySchedulers());
    }
}
