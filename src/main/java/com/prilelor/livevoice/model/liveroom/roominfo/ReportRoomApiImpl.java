/*
 * Offers three static calls that share one lazily built Retrofit service for the live host. Each
 * call sends a GET with a page number or case fields and returns the full Gson_Result, so callers
 * read its status and data themselves. The case and history lists come wrapped in ResultList, and
 * handling a case answers with a ResultReportCase.
 */
package com.prilelor.livevoice.model.liveroom.roominfo;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ResultList;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** Moderators' report requests: open cases, handled reports, and handling a case. */
public class ReportRoomApiImpl {

    interface ReportRoomApi {
        @GET("/report/case/list")
        Observable<Gson_Result<ResultList<ReportCaseInfo>>> getCaseList(@Query("page") int page);

        @GET("/report/history/list")
        Observable<Gson_Result<ResultList<ReportHistoryInfo>>> getReportHistoryList(@Query("page") int page);

        @GET("/report/case/handle")
        Observable<Gson_Result<ResultReportCase>> postReportHandle(@Query("type") int type, @Query("id") String id,
                                                                   @Query("operation") int operation);
    }

    /**
     * Built on the first call to service() and reused by every method afterward; no instance of
     * the class is ever needed.
     */
    private static ReportRoomApi sService;

    /**
     * synchronized so that calls arriving from several threads at once build the service only
     * once.
     */
    private static synchronized ReportRoomApi service() {
        if (sService == null) {
            sService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), ReportRoomApi.class, new LiveHostInterceptor());
        }
        return sService;
    }

    public static Observable<Gson_Result<ResultList<ReportCaseInfo>>> getCaseList(int page) {
        return service().getCaseList(page).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultList<ReportHistoryInfo>>> getReportHistoryList(int page) {
        return service().getReportHistoryList(page).compose(RxThreadComposeUtil.applySchedulers());
    }

    /** operation: 2 check, 3 finish, 4 delete. */
    public static Observable<Gson_Result<ResultReportCase>> postReportHandle(int type, String id, int operation) {
        // Passes type, id and operation through unchanged; the server alone checks that the
        // operation code is one of the three named above.
        return service().postReportHandle(type, id, operation).compose(RxThreadComposeUtil.applySchedulers());
    }
}
