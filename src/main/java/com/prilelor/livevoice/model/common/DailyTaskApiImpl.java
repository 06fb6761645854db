/*
 * Wraps three task endpoints of the live host behind static methods. Each public method fetches
 * the one shared Retrofit proxy through service(), issues the matching call and composes it with
 * the shared scheduler transformer. Callers get an Observable whose request runs when it is
 * subscribed. The proxy is built on first use and then kept in the static field.
 */
package com.prilelor.livevoice.model.common;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ResultDailyTask;
import com.prilelor.livevoice.model.bean.ResultGetBonus;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** Daily task requests: the task list, claiming a task's bonus, and the share task's report. */
public class DailyTaskApiImpl {

    /**
     * Every call sends the token as a query parameter and uses GET, even the two methods named
     * post. The paths start with a slash, so Retrofit resolves them from the host root rather than
     * below any path in the base URL.
     */
    interface DailyTaskApi {
        @GET("/task/daily")
        Observable<Gson_Result<ResultDailyTask>> getDailyTask(@Query("token") String token, @Query("all") boolean all);

        @GET("/task/bonus")
        Observable<Gson_Result<ResultGetBonus>> postTaskBonus(@Query("token") String token, @Query("taskId") int taskId);

        @GET("/task/share")
        Observable<Gson_Result<Object>> postTaskShare(@Query("token") String token);
    }

    private static DailyTaskApi sService;

    /**
     * Synchronized so two threads calling at once still build a single proxy. The base URL is read
     * only at that moment, so a later change to it is not seen here.
     */
    private static synchronized DailyTaskApi service() {
        if (sService == null) {
            sService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), DailyTaskApi.class, new LiveHostInterceptor());
        }
        return sService;
    }

    public static Observable<Gson_Result<ResultDailyTask>> getDailyTask(String token, boolean all) {
        return service().getDailyTask(token, all).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<ResultGetBonus>> postTaskBonus(String token, int taskId) {
        return service().postTaskBonus(token, taskId).compose(RxThreadComposeUtil.applySchedulers());
    }

    public static Observable<Gson_Result<Object>> postTaskShare(String token) {
        return service().postTaskShare(token).compose(RxThreadComposeUtil.applySchedulers());
    }
}
