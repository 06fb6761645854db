/*
 * Lazily creates one shared Retrofit service for the live host and offers a single paged search
 * call that hands back only the page's data.
 */
package com.prilelor.livevoice.model.liveroom.inviteuser;

import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The room's invitable users, searched by keyword and paged; an answer without data ends in the error callback. */
public class InviteUserApiImpl {

    interface InviteUserApi {
        @GET("/room/inviteUsers")
        Observable<BasicResponse<InviteUserInfoList>> getInviteUserInfoList(@Query("token") String token, @Query("keyword") String keyword,
                                                                            @Query("page") int page);
    }

    private static InviteUserApiImpl sInstance;
    private final InviteUserApi mService;

    private InviteUserApiImpl() {
        mService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), InviteUserApi.class, new LiveHostInterceptor());
    }

    /**
     * synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized InviteUserApiImpl get() {
        if (sInstance == null) {
            sInstance = new InviteUserApiImpl();
        }
        return sInstance;
    }

    public Observable<InviteUserInfoList> getInviteUserInfoList(String token, String keyword, int page) {
        // Only data passes on: the status and message are dropped, so a failed answer that still
        // carries a page reaches onNext.
        return mService.getInviteUserInfoList(token, keyword, page).flatMap(r -> Observable.just(r.data))
                .compose(RxThreadComposeUtil.applySchedulers());
    }
}
