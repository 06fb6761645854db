/*
 * Handles the download-finished dialog: BUTTON_POSITIVE (-1) asks the Play manager to complete the
 * update, and BUTTON_NEGATIVE (-2) only dismisses.
 */
package app.update;

import android.content.DialogInterface;

class DownloadFinishListener implements DialogInterface.OnClickListener {
   final AppUpdateManager manager;

   DownloadFinishListener(final AppUpdateManager manager) {
      this.manager = manager;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Any other button, such as the neutral one, leaves the dialog open.
      if (which != -2) {
         if (which == -1) {
            AppUpdateManager.getUpdateManager(this.manager).completeUpdate();
            dialog.dismiss();
         }
      } else {
         dialog.dismiss();
      }

   }
}
