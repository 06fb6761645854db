/*
 * Base activity for most screens. attachBaseContext wraps the context in the locale from
 * LanguageUtils, and onCreate sets a light status bar. Disposables added through addDisposable are
 * cleared in onDestroy. onActivityResult handles the share request code from ShareHelper: success
 * shows a toast and posts the share task, and any other result shows a failure toast. onResume
 * registers with GlobalQuaratroManager and attaches the floating view, and onPause detaches it.
 * Each of these skips certain activity types.
 */
package com.prilelor.livevoice.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.common.DailyTaskApiImpl;
import com.prilelor.livevoice.ui.activity.ActivityRoomList;
import com.prilelor.livevoice.ui.activity.ActivityWebViewNormal;
import com.prilelor.livevoice.ui.activity.EmptyWebView;
import com.prilelor.livevoice.ui.activity.LiveVoiceRoomActivity;
import com.prilelor.livevoice.ui.activity.MusicChooseActivity;
import com.prilelor.livevoice.ui.activity.RechargeWebView;
import com.prilelor.livevoice.ui.activity.ReportRoomActivity;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.LanguageUtils;
import com.prilelor.livevoice.utils.LocaleContextWrapper;
import com.prilelor.livevoice.utils.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.floatview.FloatViewManager;
import app.resources2.ResourceIds3;
import quaratro.GlobalQuaratroManager;

public class BaseActivity extends RxAppCompatActivity {

    /**
     * Created on the first addDisposable call, so it stays null for activities that never add one.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Only subscriptions passed in here are disposed of in onDestroy.
     */
    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before super runs, so resources resolve with the chosen
        // locale.
        Context newContext = LocaleContextWrapper.wrapContext(base, LanguageUtils.getLocale(base));
        super.attachBaseContext(newContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ActivityWebViewNormal subclasses get only the super call and skip all share handling.
        if (this instanceof ActivityWebViewNormal) {
            return;
        }

        // Request codes other than the share code are left to subclasses.
        if (requestCode == ShareHelper._SHARE_REQUEST) {
            if (resultCode == RESULT_OK) {
                // While finishing, the toast is skipped but the share task is still posted.
                if (!isFinishing()) {
                    ToastUtils.showShort(getApplicationContext(), "Share Success");
                }
                // Every observer callback is empty, so the response and any error are discarded.
                DailyTaskApiImpl.postTaskShare(GeneralPreference.getToken())
                        .subscribe(new Observer<Gson_Result>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Gson_Result result) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                // Any result other than RESULT_OK, cancellation included, shows the share-failed
                // message.
                if (!isFinishing()) {
                    Toast.makeText(getApplicationContext(), getString(ResourceIds3.share_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setSystemUiVisibility replaces the whole flag set, so only the light status bar flag
        // stays set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void onDestroy() {
        if (mCompositeDisposable != null) {
            // Clearing disposes of every added subscription before the activity's teardown in
            // super.
            mCompositeDisposable.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Six types keep the floating view on pause. The onResume list names
        // BaseLiveVoiceRoomActivity where this one names LiveVoiceRoomActivity.
        if (!(this instanceof LiveVoiceRoomActivity)
                && !(this instanceof MusicChooseActivity)
                && !(this instanceof ReportRoomActivity)
                && !(this instanceof ActivityRoomList)
                && !(this instanceof EmptyWebView)
                && !(this instanceof RechargeWebView)) {
            FloatViewManager.getInstance().detach();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Live room activities do not register with GlobalQuaratroManager.
        if (!(this instanceof BaseLiveVoiceRoomActivity)) {
            GlobalQuaratroManager.Companion.getInstance().register(this);
        }

        // Every activity not listed here reattaches the floating view on each resume.
        if (!(this instanceof BaseLiveVoiceRoomActivity)
                && !(this instanceof MusicChooseActivity)
                && !(this instanceof ReportRoomActivity)
                && !(this instanceof ActivityRoomList)
                && !(this instanceof EmptyWebView)
                && !(this instanceof RechargeWebView)) {
            FloatViewManager.getInstance().attachToActivity(this);
        }
    }
}
