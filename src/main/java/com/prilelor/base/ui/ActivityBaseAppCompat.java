/*
 * Base activity that applies the saved app locale to its context and collects RxJava subscriptions
 * so they are disposed when the activity is destroyed. While resumed it registers with
 * GlobalQuaratroManager and attaches the floating view, then detaches the view again on pause.
 */
package com.prilelor.base.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.prilelor.livevoice.utils.LanguageUtils;
import com.prilelor.livevoice.utils.LocaleContextWrapper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.floatview.FloatViewManager;

import quaratro.GlobalQuaratroManager;

public class ActivityBaseAppCompat extends AppCompatActivity {

    private CompositeDisposable disposables;

    /**
     * The CompositeDisposable is created on first use, so activities that never subscribe allocate
     * none.
     */
    protected void addDisposable(Disposable disposable){
        if(null == disposables)
            disposables = new CompositeDisposable();
        disposables.add(disposable);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrapContext(base, LanguageUtils.getLocale(base)));
    }

    @Override
    protected void onDestroy() {
        // clear disposes every added subscription but leaves the container reusable.
        if(null != disposables)
            disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FloatViewManager.getInstance().detach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalQuaratroManager.Companion.getInstance().register(this);
        FloatViewManager.getInstance().attachToActivity(this);
    }
}
