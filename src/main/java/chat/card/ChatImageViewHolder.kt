/*
 * Binds one image chat message into a card row, choosing the sender's own layout or the peer's
 * layout and showing a revoked notice, a resend button or the picture, depending on the message
 * status. bindItem casts the item to ChatInfo and passes it to bindChatImage. That method sets the
 * time header, container visibility, avatars and long-press handling, then calls bindImageContent
 * to parse the image JSON, load the picture and set its tap handler. If loading fails, the tap
 * handler is replaced with one that shows an "image not available" toast. Holders are reused, so
 * each bind resets the revoked texts and resend button before turning on only what the current
 * item needs.
 */
package chat.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.event.model.RoomMessage
import app.resources2.ResourceIds
import app.resources2.StringIds
import com.google.android.gms.common.util.CollectionUtils
import com.google.gson.Gson
import com.pelvefen.masti.R
import com.pelvefen.masti.model.chat.ChatUtils
import com.pelvefen.masti.ui.activity.ActivityUserPage
import com.prilelor.im.model.base.ChatInfo
import com.prilelor.im.model.base.CustomImage
import com.prilelor.im.model.base.MessageStatus
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.ui.activity.ActivitySendImgPreview
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import events.MessageDispatcher

class ChatImageViewHolder(itemView: View) : BaseCardItemViewHolder(itemView) {


    //时间
    private val timeView: View = itemView.findViewById<View>(R.id.chat_time_layout)
    private val timeText: TextView = itemView.findViewById<View>(R.id.chat_time_text) as TextView

    /**
     * Each bind shows exactly one of these two containers, or neither when the message is revoked,
     * in which case the matching revoked text is shown instead.
     */
    private val selfContainer: View = itemView.findViewById<View>(R.id.image_self_container)
    private val otherContainer: View = itemView.findViewById<View>(R.id.image_other_container)

    //头像
    private val otherAvatar: ImageView = itemView.findViewById<View>(R.id.chat_other_avatar) as ImageView
    private val selfAvatar: ImageView = itemView.findViewById<View>(R.id.chat_self_avatar) as ImageView

    //image 可点击区域
    private val selfImage: ImageView = itemView.findViewById<View>(R.id.self_image) as ImageView
    private val otherImage: ImageView = itemView.findViewById<View>(R.id.other_image) as ImageView
    /**
     * A single loading indicator is shared by both sides; bindImageContent shows it only while the
     * image has no uploaded sizes and only a local path exists.
     */
    private val loadingView: View = itemView.findViewById<View>(R.id.image_loading)

    //消息撤回
    private val revokedText: TextView = itemView.findViewById<TextView>(R.id.self_revoked_text)
    private val otherRevokedText: TextView = itemView.findViewById<TextView>(R.id.other_revoked_text)

    //消息重发
    private val resendButton: View = itemView.findViewById<View>(R.id.resend_button)


    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, position: Int, type: Int, vararg params: String) {
        val chat = item as ChatInfo?
        bindChatImage(adapter, chat, position, type, *params)
    }

    /**
     * A null item returns at once, so the reused views keep whatever the previous bind left in
     * them.
     */
    fun bindChatImage(adapter: BaseCardAdapter?, item: ChatInfo?, position: Int, type: Int, vararg params: String) {
        if (item == null) return
        val applicationContext: Context? = itemView.context
        var imagePath: String? = null
        // Comparing with true treats a null flag as false. The timestamp is multiplied by 1000
        // before formatting, so a stored 60 is passed as 60000.
        if (item.isDisplayTime == true) {
            timeView.visibility = View.VISIBLE
            timeText.text = CommonUtils.formatChatTime(item.timeStamp * 1000)
        } else {
            timeView.visibility = View.GONE
        }

        // These three views must be reset on every bind because the branches below only ever
        // switch them on.
        revokedText.visibility = View.GONE
        otherRevokedText.visibility = View.GONE
        resendButton.visibility = View.GONE

        //自己
        if (item.isSelf == true) {
            selfContainer.visibility = View.VISIBLE
            otherContainer.visibility = View.GONE
            // For an own revoked message, the image container is hidden, and neither the image nor
            // the avatar is loaded.
            if (item.msgStatus == MessageStatus.MSG_STATUS_LOCAL_REVOKED) {
                selfContainer.visibility = View.GONE
                revokedText.visibility = View.VISIBLE
            } else if (item.msgStatus == MessageStatus.MSG_STATUS_SEND_FAIL) {
                resendButton.visibility = View.VISIBLE
                bindImageContent(item)
                loadingView.visibility = View.GONE
                // This must come after bindImageContent, because it replaces the preview click
                // listener that call set with the resend tip toast.
                selfImage.setOnClickListener { view: View -> this.onResendTipClick(view) }
                resendButton.setOnClickListener { view: View ->
                    this.onResendClick(item, applicationContext, view)
                }
                ImageLoader.loadRoundedUrlWithContext(applicationContext, item.userIcon, ResourceIds.default_avatar, selfAvatar)
            } else {
                bindImageContent(item)
                ImageLoader.loadRoundedUrlWithContext(applicationContext, item.userIcon, ResourceIds.default_avatar, selfAvatar)
            }
        } else {
            selfContainer.visibility = View.GONE
            otherContainer.visibility = View.VISIBLE
            if (item.msgStatus == MessageStatus.MSG_STATUS_LOCAL_REVOKED) {
                otherContainer.visibility = View.GONE
                otherRevokedText.visibility = View.VISIBLE
            } else {
                // imagePath is only assigned for peer messages, so for own messages the long-press
                // menu receives a null path.
                imagePath = bindImageContent(item)
                ImageLoader.loadRoundedUrlWithContext(applicationContext, item.userIcon, ResourceIds.default_avatar, otherAvatar)
            }
        }
        // Both avatars get listeners on every bind, whichever side is visible, so they always
        // point at the current item.
        otherAvatar.setOnClickListener { view: View ->
            this.onPeerAvatarClick(item, view)
        }
        selfAvatar.setOnClickListener { view: View ->
            this.onSelfAvatarClick(item, view)
        }
        (if (item.isSelf == true) selfImage else otherImage).setOnLongClickListener { view: View ->
            this.onImageLongClick(item, imagePath, view)
        }
    }

    /**
     * Returning true consumes the long press, so no click fires after the pop-up menu opens.
     */
    private fun onImageLongClick(item: ChatInfo?, imagePath: String?, view: View): Boolean {
        val anchor = (if (item?.isSelf == true) selfImage else otherImage)
        ChatUtils.popChatOpView(itemView, item, imagePath, anchor)
        return true
    }

    // 返回用于显示的图片地址
    private fun bindImageContent(item: ChatInfo?): String? {
        val gson = Gson()
        val customImage: CustomImage = gson.fromJson(item?.messageData?.customData?.data, CustomImage::class.java)
        var imageUrl: String? = null
        var previewUrl: String? = null


        // An empty imageInfoArray means no uploaded sizes yet, so the local path serves as both
        // the display and preview source, and the loading indicator appears.
        if (CollectionUtils.isEmpty(customImage.imageInfoArray)) {
            imageUrl = customImage.localUrl
            previewUrl = customImage.localUrl
            loadingView.visibility = View.VISIBLE
        } else {
            loadingView.visibility = View.GONE
            // 有三张尺寸时显示第三张，否则显示第一张
            imageUrl = customImage.imageInfoArray[if (customImage.imageInfoArray.size == 3) 2 else 0].url
            previewUrl = customImage.imageInfoArray[0].url
        }
        if (item?.isSelf == true) {
            // The preview listener is set before loading starts; if the load fails, the callback
            // overrides it with the tip-toast listener.
            selfImage.setOnClickListener { view: View ->
                this.onSelfImageClick(imageUrl, previewUrl, view)
            }
            ImageLoader.loadUrlWithFailureCallback(itemView.context, imageUrl, selfImage, R.drawable.chat_image_placeholder, R.drawable.chat_image_load_failed, 14, Runnable {
                this.bindSelfImageClick()
            })
        } else {
            otherImage.setOnClickListener { view: View ->
                this.onOtherImageClick(imageUrl, previewUrl, view)
            }
            ImageLoader.loadUrlWithFailureCallback(itemView.context, imageUrl, otherImage, R.drawable.chat_image_placeholder, R.drawable.chat_image_load_failed, 14, Runnable {
                this.bindOtherImageClick()
            })
        }
        return imageUrl
    }

    /**
     * Does nothing when extra is null. The view's context is cast to Activity, so this holder must
     * sit inside an Activity.
     */
    private fun onResendClick(item: ChatInfo, applicationContext: Context?, view: View) {
        if (item.extra == null) {
            return
        }
        // The usage event is reported before the dialog appears, so it counts cancelled resends
        // too.
        UsageApiImpl.get().report(applicationContext, "event_im_img_resend", "")
        DialogHelper.showNoticeDialog(applicationContext as Activity,
                (applicationContext as Activity).getString(StringIds.resend_dialog_title),
                (applicationContext as Activity).getString(StringIds.resend_dialog_message),
                (applicationContext as Activity).getString(StringIds.resend_dialog_confirm),
                (applicationContext as Activity).getString(StringIds.resend_dialog_cancel),
                object : DialogHelper.ConfirmCancelCallback {
            // On confirm, the image data is parsed again and dispatched as a new message, then the
            // failed entry is deleted. The resend therefore shows up as a fresh message rather
            // than an update of the old one.
            override fun confirm() {
                val gson = Gson()
                val customImage: CustomImage = gson.fromJson(item.messageData?.customData?.data, CustomImage::class.java)
                MessageDispatcher.getInstance().dispatch(RoomMessage.forCustomImage(customImage))
                ChatUtils.deleteChat(applicationContext, item)
            }

            override fun cancel() {
            }
        })
    }

    /**
     * Opens the current user's own page using the id stored in GeneralPreference, not the item's
     * uid.
     */
    private fun onSelfAvatarClick(item: ChatInfo, v: View) {
        val context = v.context
        ActivityUserPage.startUserPageWithHead(context as Activity, "ActivityChatDetails", GeneralPreference.getFunId(), item.userIcon)
    }

    private fun onPeerAvatarClick(item: ChatInfo, v: View) {
        // Avatars of messages whose uid equals ChatUtils.TEAM_ID do not open a user page.
        if (item.uid == ChatUtils.TEAM_ID) return
        val context = v.context
        ActivityUserPage.startUserPageWithHead(context as Activity, "ActivityChatDetails", item.uid, item.userIcon)
    }

    private fun onResendTipClick(view: View) {
        ToastUtils.showShort(view.context, view.context.getString(StringIds.image_not_available))
    }

    /**
     * Called from the load-failure callback, so a broken own image shows a toast instead of
     * opening the preview.
     */
    private fun bindSelfImageClick() {
        selfImage.setOnClickListener { view: View ->
            this.onImageTipClick(view)
        }
    }

    private fun onSelfImageClick(imageUrl: String?, previewUrl: String?, view: View) {
        val context = view.context
        openImagePreview(context, imageUrl, previewUrl)
    }

    /**
     * Only the first argument is checked for null, and only the second is sent under "IMAGES".
     * Callers pass the display URL and then the preview URL, so the display URL gates the launch
     * and the preview URL is what gets shown. FLAG_ACTIVITY_NEW_TASK allows starting from a
     * non-Activity context.
     */
    private fun openImagePreview(context: Context, imagePath: String?, imageUrl: String?) {

        if (imagePath != null) {
            val intent = Intent(context, ActivitySendImgPreview::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("IMAGES", imageUrl)
            intent.putExtra("from", "CanSave")
            context.startActivity(intent)
        }
    }

    private fun onImageTipClick(v: View) {
        ToastUtils.showShort(v.context, v.context.getString(StringIds.image_not_available))
    }

    /**
     * The peer counterpart of bindSelfImageClick, installed when the peer image fails to load.
     */
    private fun bindOtherImageClick() {
        otherImage.setOnClickListener { view: View ->
            this.onOtherImageTipClick(view)
        }
    }

    private fun onOtherImageClick(imageUrl: String?, previewUrl: String?, view: View) {
        val context = view.context
        openImagePreview(context, imageUrl, previewUrl)
    }

    private fun onOtherImageTipClick(v: View) {
        ToastUtils.showShort(v.context, v.context.getString(StringIds.image_not_available))
    }
}
