/*
 * Shows a deactivated account, its end date and a way to reactivate it, and reports the outcome to
 * the launching activity. Callers open it through startForResult and read REQUEST_CODE with one of
 * the result codes. The reactivate button calls the API behind a non-cancelable loading dialog,
 * and only a successful result returns RESULT_CODE_OKK. The back button returns RESULT_CODE_BACK,
 * while the close icon finishes without setting a result.
 */
package com.prilelor.livevoice.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import app.resources2.IdResources
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import com.prilelor.livevoice.model.common.CommonLiveApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.ScreenMetrics

class ActivityAccountDeactivated : BaseActivity() {
    /**
     * Created lazily by the first showLoading call and reused on later requests.
     */
    private var mLoadingDialog: Dialog? = null
    /**
     * Does nothing if the dialog was never built or is already hidden.
     */
    private fun hideLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.dismiss()
            }
        }
    }

    /**
     * The dialog stays up until one of the two callbacks hides it. A result that is not ok only
     * hides the dialog and leaves the screen open for another try.
     */
    private fun requestReactivate() {
        showLoading(this)
        val call = CommonLiveApiImpl
            .getAccountReactive()

        call.subscribe({ result ->
            hideLoading()
            if (result.isOk()) {
                setResult(RESULT_CODE_OKK)
                finish()
            }
        }, { throwable: Throwable ->
            hideLoading()
            // Errors are only printed, with no message to the user.
            throwable.printStackTrace()
        })
    }

    private fun showLoading(context: Context) {
        // The dialog is built once; later calls skip straight to showing it.
        if (mLoadingDialog == null) {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val rootView =
                LayoutInflater.from(context).inflate(IdResources.dialog_loading, null)
            dialog.setContentView(rootView)
            // Not cancelable, so the back key cannot dismiss it while the request is running.
            dialog.setCancelable(false)
            var window = dialog.window
            if (window != null) {
                val layoutParams =
                    dialog.window?.attributes!!
                // The fixed 260 by 160 dp size is converted to pixels for the current screen
                // density.
                layoutParams.width =
                    ScreenMetrics.dpToPx(context, 260f)
                layoutParams.height =
                    ScreenMetrics.dpToPx(context, 160f)
                window.attributes = layoutParams
            }
            window = dialog.window
            window?.setBackgroundDrawableResource(ResourceIds.loading_dialog_background)
            mLoadingDialog = dialog
        }
        // Repeated taps while the dialog is visible do not call show again.
        if (mLoadingDialog != null) {
            if (!mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(IdResources.activity_account_deactivated)
        findViewById<ImageView>(ResourceIds2.iv_close)
            .setOnClickListener {
                finish()
            }
        findViewById<TextView>(ResourceIds2.tv_reactivate)
            .setOnClickListener {
                requestReactivate()
            }
        findViewById<TextView>(ResourceIds2.tv_back).setOnClickListener(
            View.OnClickListener { view: View? ->
                setResult(RESULT_CODE_BACK)
                finish()
            })
        val userCancelEndDate =
            intent.getStringExtra(EXTRA_ACCOUNT_TIME)
        // Without the extra, the time view keeps whatever text the layout gives it.
        if (userCancelEndDate != null) {
            val string = getString(ResourceIds3.account_deactivated_label)
            val textView: TextView =
                findViewById(ResourceIds2.tv_account_time)
            val spannableString1 = SpannableStringBuilder(string)
            spannableString1.append(" ")
            spannableString1.append(userCancelEndDate)
            // The bold span starts right after the label and covers the added space and the date.
            // For a 5-character label and a 10-character date, it runs from 5 to 16: the space is
            // at 5, the date is at 6 to 15, and the end is exclusive.
            spannableString1.setSpan(
                StyleSpan(Typeface.BOLD),
                string.length,
                string.length + userCancelEndDate.length + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = spannableString1
        }
    }

    companion object {
        /**
         * Callers should compare against this value in onActivityResult to recognize results from
         * this screen.
         */
        const val REQUEST_CODE: Int = 25

        @JvmStatic
        fun startForResult(activity: Activity, userCancelEndDate: String) {
            val intent = Intent(activity, ActivityAccountDeactivated::class.java)
            intent.putExtra(EXTRA_ACCOUNT_TIME, userCancelEndDate)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        private const val EXTRA_ACCOUNT_TIME = "extra_account_time"
        /**
         * Set only on a successful reactivation; the activity then finishes at once.
         */
        const val RESULT_CODE_OKK: Int = 1001
        /**
         * Set only by the back button; the close icon leaves the result unset.
         */
        const val RESULT_CODE_BACK: Int = 1002
    }
}
