/*
 * Shows the current custom room theme review loaded from UserApiImpl, putting its image into
 * binding.arrow and its audit message into binding.detailText. Only after that load succeeds are
 * two views wired, one to close the screen and one to cancel the review. Cancelling sends the
 * review's auditId back to the API and closes only on an ok response. Closing goes through finish,
 * which posts a RoomMessage to EventBus before the activity ends.
 */
package com.prilelor.livevoice.ui.activity.svip

import android.os.Bundle
import android.text.TextUtils
import com.prilelor.livevoice.model.bean.svip.CustomRoomThemeReivew
import com.prilelor.livevoice.model.user.UserApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import app.ui.binding2.ItemHeaderBinding
import app.event.model.RoomMessage
import events.EventBus
import io.reactivex.Observable

class ActivitySvipCustomThemeReview : BaseActivity() {

    private lateinit var binding: ItemHeaderBinding

    /**
     * Any non-empty server message is toasted first. On an ok response the data's string form is
     * toasted too, then finish closes the screen. A not-ok response leaves the screen open, and
     * errors are only printed.
     */
    private fun cancel(auditId: String?) {
        val o =
            UserApiImpl.cancelCustomRoomThemeReview(auditId)
        o.subscribe(
            { basicResponse ->
                if (!TextUtils.isEmpty(basicResponse?.message)) {
                    ToastUtils.showShort(this@ActivitySvipCustomThemeReview, basicResponse?.message)
                }
                if (basicResponse != null && basicResponse.isOk()) {
                    ToastUtils.showShort(
                        this@ActivitySvipCustomThemeReview,
                        basicResponse.data?.toString()
                    )
                    finish()
                }
            }) { e -> e.printStackTrace() }
    }

    /**
     * The post sits inside finish, so it happens on every call: the logo and close clicks, and a
     * successful cancel.
     */
    override fun finish() {
        EventBus.getDefault().post(RoomMessage.forType(131L))
        super.finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItemHeaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.logo.setOnClickListener { finish() }
        val o =
            UserApiImpl.getCustomRoomThemeReview()
        o.subscribe(
            { basicResponse ->
                if (basicResponse != null && basicResponse.isOk() && basicResponse.data != null) {
                    val review = basicResponse.data as CustomRoomThemeReivew
                    val url = review.url
                    ImageLoader.loadImage(this@ActivitySvipCustomThemeReview, url, binding.arrow)
                    binding.detailText.text = review.auditMsg
                    binding.priceText.setOnClickListener { finish() }
                    binding.nameText.setOnClickListener { cancel(review.auditId) }
                }
            }) { e -> e.printStackTrace() }
    }
}
