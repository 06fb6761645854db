/*
 * Base Application that keeps a static handle to itself, initialises MMKV storage in every
 * process, and builds the app's ModelBase only in the main process. attachBaseContext first gives
 * each non-main process its own WebView data directory. onCreate then runs onBeforeCreate, stores
 * the instance and initialises storage. In the main process it next calls createModel, the model's
 * onCreate and onMainProcessReady, in that order. onTerminate destroys the model.
 */
package com.prilelor.base;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.prilelor.base.model.ModelBase;
import com.prilelor.base.util.AppUtils;
import com.prilelor.livevoice.utils.GeneralPreference;

public abstract class AppBase extends MultiDexApplication {

    private ModelBase model;
    /**
     * Set in onCreate, so getInstance returns null before that.
     */
    private static AppBase instance;

    public static AppBase getInstance() {
        return instance;
    }

    private void setWebViewDataSuffix() {
        // Non-main processes get their own WebView data directory
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            if (!isMainProcess()) {
                try {
                    WebView.setDataDirectorySuffix(
                            AppUtils.getProcessName(this, android.os.Process.myPid()));
                } catch (Exception ignoreException) {
                }
            }
        }
    }

    protected void onBeforeCreate() {
    }

    protected void onMainProcessReady() {
    }

    public abstract ModelBase createModel();
    public ModelBase getModel() {
        return model;
    }
    protected boolean isMainProcess() {
        String progressName = AppUtils.getProcessName(this, android.os.Process.myPid());
        AppUtils.LogUtils2.info("BaseApp isMainProcess progressName:" + progressName + ", pid:" + android.os.Process.myPid() + ", this packageName:" + getPackageName());
        return (progressName!=null && progressName.equals(this.getPackageName()));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        setWebViewDataSuffix();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onBeforeCreate();
        instance = this;

        GeneralPreference.initMmkv(this);
        if (isMainProcess()) {
            model = createModel();
            model.onCreate();
            onMainProcessReady();
        }
    }

    @Override
    public void onTerminate() {
        if (model != null) {
            model.onDestroy();
            model = null;
        }
        super.onTerminate();
    }

}
