/*
 * Shows the outcome of a share-room request as a toast: a success string on code 200, otherwise
 * the server's message. A null result, or an empty or null message, shows nothing.
 */
package com.prilelor.livevoice.ui.activity

import android.text.TextUtils
import com.prilelor.livevoice.model.bean.Gson_Result
import com.prilelor.livevoice.utils.ToastUtils
import resources.ResourceStrings

class ShareRoomResultHandler(
    private val activity: LiveVoiceRoomActivity,
) : (Gson_Result<Any>?) -> Unit {

    override fun invoke(result: Gson_Result<Any>?) {
        if (result?.code == 200) {
            ToastUtils.showShort(activity, activity.getString(ResourceStrings.share_success))
        } else {
            val msg = result?.message
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShort(activity, msg)
            }
        }
    }
}
