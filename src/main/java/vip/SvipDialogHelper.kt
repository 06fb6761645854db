package vip

import android.app.Activity
import android.app.AlertDialog
import com.pelvefen.masti.R
import com.prilelor.livevoice.model.useage.UsageApiImpl

/**
 * Tells the user that what they tried needs a higher SVIP level. "from" names the feature (for
 * example "53", sending an image in the room chat) in the report of the dialog's showing.
 */
class SvipDialogHelper {
    fun show(activity: Activity, from: String) {
        if (activity.isFinishing) return
        UsageApiImpl.get().report(activity, "event_svip_dialog_show", from)
        AlertDialog.Builder(activity)
            .setMessage(R.string.svip_required_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
