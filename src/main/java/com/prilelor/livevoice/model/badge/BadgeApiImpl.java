package com.prilelor.livevoice.model.badge;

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
 * Badge requests: a user's badge page header, one badge group's levels, all of a user's badges,
 * the badge tab, and the wearing page. Each hands back the answer's data; an answer without data
 * ends in the error callback.
 */
public class BadgeApiImpl {

    /** The badge page's header: the worn badges and how many badges are active. */
    public static class BadgeView {
        public Header header;
        public int badgeActiveNum;

        public static class Header {
            public List<BadgeWearing> wearing;
        }
    }

    /** The badge tab's list. */
    public static class BadgeTabDetail {
        public List<BadgeTabDetailItem> badges;
    }

    /** The wearing page: the worn slots with a subtitle, and the instructions. */
    public static class BadgeWearingDetail {
        public Header header;
        public Instruction instruction;

        public static class Header {
            public String subTitle;
            public List<BadgeWearing> badges;
        }

        public static class Instruction {
            public String title;
            public String content;
            public List<BadgeInstructionItem> items;
        }
    }

    interface BadgeApi {
        @GET("/badge/view")
        Observable<BasicResponse<BadgeView>> getBadgeView(@Query("funId") String funId);

        @GET("/badge/group")
        Observable<BasicResponse<Badges>> getBadges(@Query("funId") String funId, @Query("groupId") String groupId);

        @GET("/badge/all")
        Observable<BasicResponse<Badges>> getAllBadges(@Query("uid") int uid);

        @GET("/badge/tabDetail")
        Observable<BasicResponse<BadgeTabDetail>> getBadgeTabDetail(@Query("funId") String funId);

        @GET("/badge/wearing")
        Observable<BasicResponse<BadgeWearingDetail>> getBadgeWearingDetail();

        @GET("/badge/wear")
        Observable<BasicResponse<Badges>> wearAction(@Query("badgeId") String badgeId, @Query("wear") int wear, @Query("uid") int uid);
    }

    private static BadgeApiImpl sInstance;
    private final BadgeApi mService;

    private BadgeApiImpl() {
        mService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), BadgeApi.class, new LiveHostInterceptor());
    }

    public static synchronized BadgeApiImpl get() {
        if (sInstance == null) {
            sInstance = new BadgeApiImpl();
        }
        return sInstance;
    }

    private static <T> Observable<T> data(Observable<BasicResponse<T>> call) {
        return call.flatMap(r -> Observable.just(r.data)).compose(RxThreadComposeUtil.applySchedulers());
    }

    public Observable<BadgeView> getBadgeView(String funId) {
        return data(mService.getBadgeView(funId));
    }

    public Observable<Badges> getBadges(String funId, String groupId) {
        return data(mService.getBadges(funId, groupId));
    }

    public Observable<Badges> getAllBadges(int uid) {
        return data(mService.getAllBadges(uid));
    }

    public Observable<BadgeTabDetail> getBadgeTabDetail(String funId) {
        return data(mService.getBadgeTabDetail(funId));
    }

    /** Puts the badge on (wear 1) or takes it off (wear 0); answers the user's badges after. */
    public Observable<Badges> wearAction(String badgeId, int wear, int uid) {
        return data(mService.wearAction(badgeId, wear, uid));
    }

    public Observable<BadgeWearingDetail> getBadgeWearingDetail() {
        return data(mService.getBadgeWearingDetail());
    }
}
