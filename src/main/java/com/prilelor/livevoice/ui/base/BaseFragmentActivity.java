/*
 * Fragment-activity counterpart of BaseActivity. It applies the same locale wrapping, light status
 * bar and disposable clearing, but on the RxFragmentActivity base. Unlike BaseActivity, it
 * excludes no activity type: every instance registers with GlobalQuaratroManager and attaches the
 * floating view on each resume, and detaches it on each pause. It does not handle share results.
 */
package com.prilelor.livevoice.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prilelor.livevoice.utils.LanguageUtils;
import com.prilelor.livevoice.utils.LocaleContextWrapper;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.floatview.FloatViewManager;
import quaratro.GlobalQuaratroManager;

public class BaseFragmentActivity extends RxFragmentActivity {

    private CompositeDisposable mCompositeDisposable;

    /**
     * Protected here, so only subclasses can add disposables; they are cleared in onDestroy.
     */
    protected void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    protected void attachBaseContext(Context base) {
        Context newContext = LocaleContextWrapper.wrapContext(base, LanguageUtils.getLocale(base));
        super.attachBaseContext(newContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void onDestroy() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No exclusions, so the floating view leaves each fragment activity whenever it pauses.
        FloatViewManager.getInstance().detach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalQuaratroManager.Companion.getInstance().register(this);
        FloatViewManager.getInstance().attachToActivity(this);
    }
}
