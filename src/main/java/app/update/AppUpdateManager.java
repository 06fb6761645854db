package app.update;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.OooO00o_2;
import com.google.android.play.core.appupdate.OooO0O0_2;
import com.google.android.play.core.appupdate.OooO0OO_2;
import com.google.android.play.core.install.InstallState;
import com.pelvefen.masti.model.retrofit.useage.UsageApiImplFun;
import com.pelvefen.masti.ui.view.DialogHelper;

import app.install.InstallStateListener;

import app.resources2.ResourceIds3;

public class AppUpdateManager {
    InstallStateListener stateListener = it -> onInstallStateChanged((InstallState) it);

    private Activity activity;
    private OooO0O0_2 appUpdateManager;

    public AppUpdateManager(Activity activity) {
        this.activity = activity;
        appUpdateManager = OooO0OO_2.OooO00o(activity);
    }


    private void handleUpdateInfo( OooO00o_2 appUpdateInfo) {
        if (appUpdateInfo.OooO0O0() == 2) {
            try {
                // general update
                UsageApiImplFun.get().report(activity, "event_update_gp_dialog", "Show");
                appUpdateManager.OooO0Oo(appUpdateInfo, 0, activity, 520);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            if (appUpdateInfo.OooO0O0() == 3) {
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

    private void onInstallStateChanged(InstallState stateInstall) {
        if (stateInstall.OooO0OO() == 11) {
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

    public void checkForUpdate() {
        if (activity != null && !activity.isFinishing() && appUpdateManager != null) {
            appUpdateManager.OooO00o(this.stateListener);
            this.registerUpdateListener();
        }
    }

    public void registerUpdateListener() {
        appUpdateManager.OooO0OO().addOnSuccessListener(appUpdateInfo -> handleUpdateInfo(appUpdateInfo));
    }

    static Activity getActivity(AppUpdateManager $this) {
        return $this.activity;
    }

    static OooO0O0_2 getUpdateManager(AppUpdateManager $this) {
        return $this.appUpdateManager;
    }

}
