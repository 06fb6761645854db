/*
 * Loads the user's customized gift review through GiftLoadApiImpl and shows its icon, name and
 * audit message, or shows the action bar when the response is unusable or the request fails. A
 * bottom panel stays visible from the start of the request until either callback runs. After a
 * successful load, clicking the price view opens a confirm dialog. Confirming it cancels the
 * upload by audit id, and on success the screen opens ActivityUploadCustomGift and finishes. Both
 * subscriptions are registered through addDisposable.
 */
package com.prilelor.livevoice.ui.activity.gift

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.prilelor.livevoice.model.liveroom.gift.CustomizedGiftReview
import com.prilelor.livevoice.model.liveroom.gift.GiftLoadApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.ui.base.view.CommonDialogs
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.StatusBarUtils
import com.prilelor.livevoice.utils.ToastUtils

import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.ui.binding2.DetailScreenBinding

class ActivityCustomGiftReview : BaseActivity() {

    private lateinit var binding: DetailScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatus(window)
        binding = DetailScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.leftIcon.setOnClickListener {
            finish()
        }
        // The panel is shown before subscribing and hidden in both the success and the error
        // callback, so it only stays up while the request is pending.
        binding.bottomPanel.root.visibility = View.VISIBLE
        addDisposable(GiftLoadApiImpl.get().customizedGiftReview.subscribe(
            {
                binding.bottomPanel.root.visibility = View.GONE
                val customizedGiftReview: CustomizedGiftReview? = it?.data
                // Details appear only when the response is non-null, reports isOk and carries
                // data. Every other case takes the else branch, the same outcome as a thrown
                // error.
                if (it != null && it.isOk && customizedGiftReview != null) {
                    binding.scrollView.visibility = View.VISIBLE
                    ImageLoader.loadRoundedUrlKeyed(
                        this,
                        customizedGiftReview.icon,
                        ResourceIds.placeholderIcon,
                        binding.rightIcon
                    )
                    binding.subtitle.text = customizedGiftReview.name
                    binding.description.text = customizedGiftReview.auditMsg

                    // The listener is attached only after a successful load, because the cancel
                    // request needs the loaded auditId.
                    binding.price.setOnClickListener { view ->
                        DialogHelper.showNoticeDialog(
                            this,
                            getString(ResourceIds3.titleRes),
                            getString(ResourceIds3.messageRes),
                            getString(ResourceIds3.confirmRes),
                            getString(ResourceIds3.cancelRes),
                            object : CommonDialogs.ConfirmCancelCallback {
                                override fun confirm() {
                                    addDisposable(
                                        GiftLoadApiImpl.get().cancelUploadCustomizedGift(
                                            customizedGiftReview.auditId
                                        )
                                            .subscribe({ result ->
                                                if (!TextUtils.isEmpty(result.message)) {
                                                    // The server message is shown whether or not the
                                                    // cancel succeeded, but only when it is non-empty.
                                                    ToastUtils.showShort(
                                                        this@ActivityCustomGiftReview,
                                                        result.message
                                                    )
                                                }
                                                if (result.isOk) {
                                                    val intent = Intent(
                                                        this@ActivityCustomGiftReview,
                                                        ActivityUploadCustomGift::class.java
                                                    )
                                                    // The upload screen is started with
                                                    // FLAG_ACTIVITY_NEW_TASK, and finish() then removes
                                                    // this review screen from the back stack.
                                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            }) { throwable ->
                                                throwable.printStackTrace()
                                            })
                                }

                                // Dismissing the dialog sends no request and leaves the screen as
                                // it is.
                                override fun cancel() {

                                }

                            })
                    }
                } else {
                    binding.actionBar.visibility = View.VISIBLE
                }
            }){ throwable ->
                throwable.printStackTrace()
                // On failure the pending panel is hidden and the action bar is shown, matching the
                // else branch for an unusable response.
                binding.bottomPanel.root.visibility = View.GONE
                binding.actionBar.visibility = View.VISIBLE
            })

        binding.status.setOnClickListener {
            finish()
        }
    }

}
