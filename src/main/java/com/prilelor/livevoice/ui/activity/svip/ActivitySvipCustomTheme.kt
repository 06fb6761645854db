/*
 * Shows a custom room theme screen by loading theme info from UserApiImpl into the header binding:
 * image, warning, rules, remaining-modification count and a button. Both the badge image and the
 * title text launch an image picker by intent action, but only while the count is above zero. The
 * activity is registered on EventBus from onCreate until onDestroy. While registered, a
 * RoomMessage of type 130 or 129 opens ActivitySvipCustomThemeEdit with the message entries and
 * closes this screen.
 */
package com.prilelor.livevoice.ui.activity.svip

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import app.event.model.RoomMessage
import app.resources2.ResourceIds3
import app.ui.binding2.ProfileHeaderBinding
import com.prilelor.livevoice.model.bean.svip.CustomRoomTheme
import com.prilelor.livevoice.model.user.UserApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import events.EventBus
import events.EventHandler
import java.io.Serializable

class ActivitySvipCustomTheme : BaseActivity(), EventHandler {

    private lateinit var binding: ProfileHeaderBinding
    override fun getSupportedEventTypes(event: Any): Boolean {
        // Returns true only for RoomMessage instances whose type is 130 or 129; every other event
        // gets false.
        return event is RoomMessage && (event.type == 130L || event.type == 129L)
    }

    override fun handleEvent(event: Any) {
        // The unchecked cast throws ClassCastException if anything other than a RoomMessage
        // reaches this method directly.
        val roomMessage = event as RoomMessage
        if (roomMessage.type == 130L || roomMessage.type == 129L) {
            // Starting the edit screen and finishing are posted to the UI thread, whichever thread
            // calls handleEvent.
            runOnUiThread {
                val intent = Intent(this, ActivitySvipCustomThemeEdit::class.java)
                // The cast throws if entries is null or not Serializable, because the target type
                // is non-null.
                intent.putExtra("images", roomMessage.entries as Serializable)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                // Finishing removes this screen, so the edit screen replaces it rather than
                // stacking on top.
                finish()
            }
        }
    }

    override fun asyncObserver(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProfileHeaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.avatarImage.setOnClickListener {
            finish()
        }
        // Paired with unregister in onDestroy; events are accepted only between these two calls.
        EventBus.getInstance().register(this)
        addDisposable(
            UserApiImpl.getCustomRoomThemeInfo().subscribe({
                // A null response, a failed response or null data leaves the layout as inflated.
                val response = it as BasicResponse<*>?
                if (response != null && response.isOk) {
                    val data = response.data as CustomRoomTheme?
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.getUrl())) {
                            ImageLoader.loadUrlKeyed(
                                this, data.getUrl(), binding.badgeImage
                            )
                        }
                        // A non-empty warning shows the actions layout and divider; an empty or
                        // null one hides both.
                        if (!TextUtils.isEmpty(data.getWarnMessage())) {
                            binding.actionsLayout.visibility = View.VISIBLE
                            binding.dividerView.visibility = View.VISIBLE
                            binding.detailText.text = data.getWarnMessage()
                        } else {
                            binding.actionsLayout.visibility = View.GONE
                            binding.dividerView.visibility = View.GONE
                        }
                        binding.subtitleText.text = data.getRules()
                        binding.nameText.text =
                            Html.fromHtml(String.format(getString(ResourceIds3.customThemeModificationsFormat), data.getModificationsNum().toString()))
                        binding.nameText.visibility = View.VISIBLE
                        binding.badgeImage.setOnClickListener {
                            // This check matches the title text listener below; change both
                            // together so the two controls behave the same.
                            if (data.getModificationsNum() == 0) {
                                ToastUtils.showShort(this, getString(ResourceIds3.customThemeNoModifications))
                            } else {
                                val intent = Intent("com.pelvefen.masti.ImagePicker")
                                intent.putExtra(
                                    "event_bus",
                                    "livevoice"
                                )
                                // Limits the picker to a single image.
                                intent.putExtra("EXTRA_MAX_IMAGE_SIZE", 1)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            }
                        }
                        binding.titleText.setText(data.getButtonText())
                        binding.titleText.setOnClickListener {
                            if (data.getModificationsNum() == 0) {
                                ToastUtils.showShort(this, getString(ResourceIds3.customThemeNoModifications))
                            } else {
                                val intent = Intent("com.pelvefen.masti.ImagePicker")
                                intent.putExtra(
                                    "event_bus",
                                    "livevoice"
                                )
                                intent.putExtra("EXTRA_MAX_IMAGE_SIZE", 1)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            }
                        }
                    }
                }
            }, {
                // Failures are printed and then passed to handleError for a toast.
                it.printStackTrace()
                handleError(it)
            })
        )
    }

    override fun handleError(error: Throwable?) {
        // A toast appears only when the error and its localized message are both non-null.
        error?.localizedMessage?.let { ToastUtils.showShort(this, it) }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching a destroyed
        // activity.
        EventBus.getInstance().unregister(this)
        super.onDestroy()
    }

}
