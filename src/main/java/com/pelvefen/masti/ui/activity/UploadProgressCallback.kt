/*
 * Reports one upload's progress and outcome back to the activity's views. On failure it hides the
 * footer, resets progress and shows a toast. On success it shows a toast, posts a type-17 event on
 * the bus and hides the footer.
 */
package com.pelvefen.masti.ui.activity

import android.view.View
import com.prilelor.apisdk.upload.UploadApiImpl.UploadListener
import com.prilelor.livevoice.utils.ToastUtils
import events.EventBus
import app.model.RequestPayload
import res.ResourceIds

class UploadProgressCallback(private val activity: ActivityUserPageReplaceBg) : UploadListener {
    override fun onProcess(id: String?, progress: Float) {
        // Progress arrives as a fraction and is shown as a percent; 0.42 becomes 42.
        activity.binding.progressView.setProcess((progress * 100).toInt())
    }

    override fun onUploadFailed(id: String?, gif: Boolean, errorMessage: String?) {
        activity.binding.footer.visibility = View.GONE
        activity.binding.progressView.setProcess(0)
        ToastUtils.showShort(activity, activity.getString(ResourceIds.uploadFailed))
    }

    override fun onUploadSuccess(id: String?, gif: Boolean, result: String?) {
        ToastUtils.showShort(activity, activity.getString(ResourceIds.uploadSuccess))
        EventBus.getInstance().post(RequestPayload.withId(17L))
        activity.binding.footer.visibility = View.GONE
    }
}
