/*
 * Drives an in-app update check through the Play Core update manager for one activity.
 * checkForUpdate registers an install-state listener and lifecycle callbacks, then asks for update
 * info. Depending on the availability code, it either starts the update flow at once or shows a
 * dialog whose positive button, handled by UpdateConfirmListener, starts it. When the install
 * state reaches code 11 a second dialog appears, and DownloadFinishListener completes the update.
 * Destroying the tracked activity unregisters both the listener and the callbacks.
 */
package app.update;

import android.app.Activity;
import android.app.Application;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.pelvefen.masti.model.retrofit.useage.UsageApiImplFun;
import com.pelvefen.masti.ui.view.DialogHelper;

import app.resources2.ResourceIds3;

public class AppUpdateManager {
    /**
     * Kept in a field so the same instance can be unregistered later.
     */
    InstallStateUpdatedListener stateListener = it -> onInstallStateChanged(it);

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle b) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }

        // Only the activity given to the constructor triggers cleanup, so once it is destroyed the
        // Play manager drops this listener and the application stops calling back.
        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                appUpdateManager.unregisterListener(stateListener);
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    };

    private Activity activity;
    private com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager;

    public AppUpdateManager(Activity activity) {
        this.activity = activity;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
    }


    private void handleUpdateInfo( AppUpdateInfo appUpdateInfo) {
        // Availability 2 reports the event and starts the flow with update type 0; availability 3
        // asks first, and the dialog's listener passes type 1; other values do nothing. Both paths
        // use request code 520, which reaches the activity's onActivityResult.
        if (appUpdateInfo.updateAvailability() == 2) {
            try {
                // general update
                UsageApiImplFun.get().report(activity, "event_update_gp_dialog", "Show");
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, activity, 520);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            if (appUpdateInfo.updateAvailability() == 3) {
                // 当前版本需要强制用户升级
                Activity activity = this.activity;
                DialogHelper.showTwoButtonDialog(activity,
                        activity.getString(ResourceIds3.str_update_sign),
                        activity.getResources().getString(ResourceIds3.str_update_sub),
                        activity.getResources().getString(ResourceIds3.str_update_confirm),
                        new UpdateConfirmListener(this, appUpdateInfo),
                        false);
            }
        }

    }

    /**
     * Statuses other than 11 are ignored, and the dialog is skipped when the activity is gone or
     * finishing.
     */
    private void onInstallStateChanged(InstallState stateInstall) {
        if (stateInstall.installStatus() == 11) {
            if (activity != null && !activity.isFinishing()) {
                UsageApiImplFun.get().report(activity, "event_update_gp_dialog", "DownLoadFinish");
                DialogHelper.showTwoButtonDialog(activity,
                        activity.getResources().getString(ResourceIds3.str_update_sign),
                        activity.getResources().getString(ResourceIds3.str_update_sub),
                        activity.getResources().getString(ResourceIds3.str_update_confirm),
                        new DownloadFinishListener(this),
                        false);
            }

        }
    }

    /**
     * Removing the callbacks before adding them means repeated calls register them only once.
     */
    public void checkForUpdate() {
        if (activity != null && !activity.isFinishing() && appUpdateManager != null) {
            appUpdateManager.registerListener(this.stateListener);
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            this.registerUpdateListener();
        }
    }

    /**
     * Only fetches and handles update info; called without checkForUpdate, no install-state
     * listener exists, so the download-finished dialog never appears.
     */
    public void registerUpdateListener() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> handleUpdateInfo(appUpdateInfo));
    }

    /**
     * Package-level accessors that let the dialog listeners reach the activity and the Play
     * manager.
     */
    static Activity getActivity(AppUpdateManager $this) {
        return $this.activity;
    }

    static com.google.android.play.core.appupdate.AppUpdateManager getUpdateManager(AppUpdateManager $this) {
        return $this.appUpdateManager;
    }

}
