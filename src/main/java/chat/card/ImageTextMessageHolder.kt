/*
 * Renders a chat row whose message carries a JSON image-and-text payload, in either the sender's
 * own bubble or the other side's. bindItem casts the untyped item to ChatInfo and forwards it to
 * bindRewardMessage. That method sets the time header, shows one bubble, calls bindImageText and
 * loads the avatar. bindImageText parses the payload, fills the text and image, and installs a row
 * click that sends the payload's args as a reward request. The views are looked up once in init,
 * and the listeners are replaced on each bind.
 */
package chat.card

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.pelvefen.masti.R
import com.pelvefen.masti.model.chat.ChatUtils
import com.pelvefen.masti.ui.activity.ActivityUserPage
import com.prilelor.im.model.base.ChatInfo
import com.prilelor.im.model.base.CustomImageText
import com.prilelor.livevoice.model.liveroom.roominfo.RoomApiImpl
import com.prilelor.livevoice.utils.ClickUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import app.resources2.ResourceIds

class ImageTextMessageHolder(itemView: View) : BaseCardItemViewHolder(itemView) {
    private var timeText: TextView? = null
    private var timeLayout: View? = null
    private var selfLayout: View? = null
    private var otherLayout: View? = null
    private var selfAvatar: ImageView? = null
    private var otherAvatar: ImageView? = null
    private var selfText: TextView? = null
    private var otherText: TextView? = null
    private var selfImage: ImageView? = null
    private var otherImage: ImageView? = null

    /**
     * Views are resolved once per holder; an id missing from the inflated layout leaves its field
     * null, and the safe calls below then skip it.
     */
    init {
        timeLayout = itemView.findViewById(R.id.o00o0OO0)
        timeText = itemView.findViewById(R.id.o00o0OO)
        selfLayout = itemView.findViewById(R.id.o0Oo0OO0)
        otherLayout = itemView.findViewById(R.id.o0OO0oOO)
        otherAvatar = itemView.findViewById(R.id.o0OO0ooo)
        selfAvatar = itemView.findViewById(R.id.o0Oo0Oo)
        selfText = itemView.findViewById(R.id.o0Oo0Ooo)
        otherText = itemView.findViewById(R.id.o0OOO00o)
        selfImage = itemView.findViewById(R.id.o0Oo0oOo)
        otherImage = itemView.findViewById(R.id.o0OOO00)
    }

    private fun bindImageText(item: ChatInfo) {
        val gson = Gson()
        // The JSON sits at messageData.customData.data; if either messageData or customData is
        // null, the JSON passed to Gson is null.
        val json = if (item.messageData == null || item.messageData!!.customData == null) {
            null
        } else {
            item.messageData!!.customData!!.data
        }
        // text and image fill whichever bubble matches isSelf, and args feeds the click request.
        val imageText = gson.fromJson(json, CustomImageText::class.java)
        // Comparing with true makes a null isSelf count as the other side.
        if (item.isSelf == true) {
            selfText?.text = imageText.text
            ImageLoader.loadKeyedUrl(itemView.context, imageText.image, selfImage)
        } else {
            otherText?.text = imageText.text
            ImageLoader.loadKeyedUrl(itemView.context, imageText.image, otherImage)
        }
        // The listener captures this item's parsed payload and is replaced on every bind; args
        // ["a","b"] are sent as "a,b".
        itemView.setOnClickListener { _ ->
            val delegate =
                RoomApiImpl.get().requestReward(imageText.args.joinToString(","))
            // Only a non-empty server message is shown, as a long toast; a null or empty message
            // gives no feedback.
            val onSuccess = { response: BasicResponse<*> ->
                if (!TextUtils.isEmpty(response.message)) {
                    ToastUtils.showToast(
                        itemView.context,
                        response.message,
                        Toast.LENGTH_LONG
                    )
                }
            }
            // Request failures are only printed, and the user sees nothing.
            val onError = { it: Throwable ->
                it.printStackTrace()
            }
            // The request's outcome goes to onSuccess or onError through subscribe.
            delegate.subscribe(onSuccess, onError)
        }
    }

    /**
     * The item is cast to ChatInfo, with null staying null, and a null extras array becomes an
     * empty vararg.
     */
    override fun bindItem(
        adapter: BaseCardAdapter?,
        item: Any?,
        position: Int,
        type: Int,
        extras: Array<String>?
    ) {
        val message = item as ChatInfo?
        bindRewardMessage(adapter, message, position, type, *(extras ?: emptyArray()))
    }

    fun bindRewardMessage(
        adapter: BaseCardAdapter?,
        item: ChatInfo?,
        position: Int,
        type: Int,
        vararg extras: String
    ) {
        // With a null item, the row keeps whatever the previous bind left.
        item ?: return
        val context = itemView.context
        if (item.isDisplayTime == true) {
            timeLayout?.visibility = View.VISIBLE
            // timeStamp is multiplied by 1000 before formatting, so a stamp of 60 is formatted as
            // 60000.
            timeText?.text = ClickUtils.formatChatTime(item.timeStamp * 1000)
        } else {
            timeLayout?.visibility = View.GONE
        }
        // Both branches call bindImageText, which picks its own bubble by isSelf; this branch only
        // toggles the layouts and loads the avatar into the matching ImageView.
        if (item.isSelf == true) {
            bindImageText(item)
            selfLayout?.visibility = View.VISIBLE
            otherLayout?.visibility = View.GONE
            ImageLoader.loadRoundedUrlWithContext(context, item.userIcon, ResourceIds.o0OOo0oo, selfAvatar)
        } else {
            bindImageText(item)
            selfLayout?.visibility = View.GONE
            otherLayout?.visibility = View.VISIBLE
            ImageLoader.loadRoundedUrlWithContext(context, item.userIcon, ResourceIds.o0OOo0oo, otherAvatar)
        }
        // A tap on the other side's avatar opens that user's page, but does nothing when uid
        // equals ChatUtils.TEAM_ID.
        otherAvatar?.setOnClickListener { v ->
            if (item.uid == ChatUtils.TEAM_ID) {
                return@setOnClickListener
            }
            // The cast requires the row to live in an Activity context; any other context throws
            // ClassCastException.
            val activity = v.context as Activity
            ActivityUserPage.startUserPageWithHead(
                activity,
                "ActivityChatDetails",
                item.uid,
                item.userIcon
            )
        }
        // The own avatar opens the page for GeneralPreference.getFunId() rather than item.uid,
        // while still passing item.userIcon.
        selfAvatar?.setOnClickListener { v ->
            val activity = v.context as Activity
            ActivityUserPage.startUserPageWithHead(
                activity,
                "ActivityChatDetails",
                GeneralPreference.getFunId(),
                item.userIcon
            )
        }
    }
}
