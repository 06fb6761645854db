/*
 * Holds one Retrofit service for the live host, made on first use, and exposes two GET calls
 * through it: the paged follow list and following a user. Both wrappers add the shared scheduler
 * transform. Both return the full BasicResponse, so status checks are left to the caller.
 */
package com.prilelor.livevoice.model.liveroom.followlist;

import android.content.Context;

import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The live side's follow requests: a user's follow list page by page, and following a user.
 */
public class FollowListApiImpl {

    interface FollowListApi {
        @GET("/live/follow/list")
        Observable<BasicResponse<FollowUserList>> getFollowUserList(@Query("uid") String uid, @Query("source") String source,
                                                                    @Query("page") int page);

        @GET("/live/follow/add")
        Observable<BasicResponse<Object>> follow(@Query("followUid") String followUid);
    }

    private static FollowListApiImpl serviceApi;
    private final FollowListApi mHttpService;

    private FollowListApiImpl() {
        // The live base URL is read once, when the first instance is built.
        mHttpService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), FollowListApi.class, new LiveHostInterceptor());
    }

    public static synchronized FollowListApiImpl get() {
        if (serviceApi == null) {
            serviceApi = new FollowListApiImpl();
        }
        return serviceApi;
    }

    public Observable<BasicResponse<FollowUserList>> getFollowUserList(String uid, String source, int page) {
        return mHttpService.getFollowUserList(uid, source, page).compose(RxThreadComposeUtil.applySchedulers());
    }

    /**
     * The uid argument is sent as followUid, the user to follow.
     */
    public Observable<BasicResponse<Object>> requestFollow(Context context, String uid) {
        return mHttpService.follow(uid).compose(RxThreadComposeUtil.applySchedulers());
    }
}
