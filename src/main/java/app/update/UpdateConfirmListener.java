/*
 * Handles the dialog shown before an update: the positive button (-1) starts the update flow with
 * type 1 for the stored info under request code 520, the negative one (-2) only dismisses, and any
 * other button leaves the dialog open.
 */
package app.update;

import android.content.DialogInterface;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
   final AppUpdateManager manager;
   final AppUpdateInfo updateInfo ;

   UpdateConfirmListener(final AppUpdateManager manager, final AppUpdateInfo updateInfo) {
      this.manager = manager;
      this.updateInfo = updateInfo;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (which != -2) {
         if (which == -1) {
            try {
               AppUpdateManager.getUpdateManager(this.manager).startUpdateFlowForResult(this.updateInfo, 1, AppUpdateManager.getActivity(this.manager), 520);
            } catch (IntentSender.SendIntentException e) {
               e.printStackTrace();
            }

            // Runs even when starting the flow threw, since that exception is caught above.
            dialog.dismiss();
         }
      } else {
         dialog.dismiss();
      }
   }
}
