/*
 * Fetches the daily buy offer from the live host and, when the answer is ok and has data, builds a
 * dialog in code: a banner image, then a list of extra gifts only when there are any. The Retrofit
 * service is static and shared by every manager, while each manager holds its own activity. A
 * request error is only printed. The dialog is built only after the answer arrives, so the
 * activity's state is checked again at that point.
 */
package com.prilelor.livevoice.model.liveroom.dailybuy;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.livevoice.utils.retrofit.LiveHostInterceptor;
import com.prilelor.livevoice.utils.retrofit.RetrofitRxFactory;
import com.prilelor.livevoice.utils.retrofit.RxThreadComposeUtil;

import java.util.List;

import app.adapter.DailyGiftAdapter;
import app.router.ActionRouter;
import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The daily buy offer's dialog: loads the offer (its banner, where buying it leads, and the extra
 * gifts with their progress) and shows it over the activity; a tap on the banner goes to the
 * offer's action. Nothing shows when the offer can't be loaded or the activity is gone.
 */
public class DailyBuyWindowManager {

    /** The daily buy offer. */
    public static class DailyBuyInfo {
        public String bannerUrl;
        public String action;
        public List<DailyExtraGift> extraGifts;
    }

    interface DailyBuyApi {
        @GET("/recharge/dailyBuy")
        Observable<BasicResponse<DailyBuyInfo>> getDailyBuyInfo();
    }

    private static DailyBuyApi sService;
    private final Activity mActivity;

    public DailyBuyWindowManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Built on first use and then reused; synchronized keeps concurrent callers from each making a
     * service.
     */
    private static synchronized DailyBuyApi service() {
        if (sService == null) {
            sService = RetrofitRxFactory.createService(AppConfig.getLiveBaseUrl(), DailyBuyApi.class, new LiveHostInterceptor());
        }
        return sService;
    }

    public void showDailyBuyDialog() {
        service().getDailyBuyInfo().compose(RxThreadComposeUtil.applySchedulers())
                .subscribe(result -> {
                    if (result != null && result.isOk() && result.data != null) show(result.data);
                }, Throwable::printStackTrace);
    }

    private void show(DailyBuyInfo info) {
        // The answer arrives some time after the request, and the activity may have closed by
        // then; a dialog needs a live activity window, so this returns before building anything.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView banner = new ImageView(mActivity);
        banner.setAdjustViewBounds(true);
        ImageLoader.loadUrlForActivity(mActivity, info.bannerUrl, banner);
        content.addView(banner);
        // A null or empty gift list adds no RecyclerView, so the dialog then holds only the
        // banner.
        if (info.extraGifts != null && !info.extraGifts.isEmpty()) {
            RecyclerView list = new RecyclerView(mActivity);
            list.setLayoutManager(new LinearLayoutManager(mActivity));
            DailyGiftAdapter adapter = new DailyGiftAdapter();
            adapter.setGifts(info.extraGifts);
            list.setAdapter(adapter);
            content.addView(list);
        }
        // The dialog is created before the banner's listener is set, so the listener can dismiss
        // it after starting the offer's action.
        AlertDialog dialog = new AlertDialog.Builder(mActivity).setView(content).create();
        banner.setOnClickListener((View v) -> {
            ActionRouter.startTarget(mActivity, info.action, info.action);
            dialog.dismiss();
        });
        dialog.show();
    }
}
