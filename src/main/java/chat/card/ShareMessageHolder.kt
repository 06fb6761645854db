/*
 * Renders a chat row for a shared card with an image, title and description, and routes taps on
 * it. bindItem casts the item to ChatInfo and forwards it to bindMessage. bindMessage sets the
 * time header and the visible side, clears the card and its click listener, and fills the card
 * only when CustomIMBuilder.parseShareMessage returns a result. The card's click handler first
 * reports "event_im_share_click" to UsageApiImpl and AppEventLogger. It then either enters a live
 * room, using the digits of the action string, or hands the action to ActionRouter.
 */
package chat.card

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.pelvefen.masti.R
import com.pelvefen.masti.ui.activity.ActivityUserPage
import com.prilelor.im.model.base.ChatInfo
import com.prilelor.im.model.base.CustomIMBuilder
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.utils.ClickUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import app.analytics.AppEventLogger
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.router.ActionRouter

class ShareMessageHolder(itemView: View) : BaseCardItemViewHolder(itemView) {
    private var timeLayout: View? = null
    private var contentLayout: View? = null
    private var selfLayout: View? = null
    private var otherLayout: View? = null
    private var todayLabel: String = ""
    private var shareImage: ImageView? = null
    private var titleText: TextView? = null
    private var descText: TextView? = null
    private var footerText: TextView? = null
    private var timeText: TextView? = null
    private var selfAvatar: ImageView? = null
    private var otherAvatar: ImageView? = null

    init {
        timeLayout = itemView.findViewById(R.id.o00o0OO0)
        timeText = itemView.findViewById(R.id.o00o0OO)
        contentLayout = itemView.findViewById(R.id.o0O0000o)
        selfLayout = itemView.findViewById(R.id.o0Oo0o00)
        otherLayout = itemView.findViewById(R.id.o0OOO0)
        timeLayout = itemView.findViewById(R.id.o00o0OO0)
        titleText = itemView.findViewById(R.id.o0oOOOoo)
        descText = itemView.findViewById(R.id.o000o0OO)
        footerText = itemView.findViewById(R.id.o000OOo)
        shareImage = itemView.findViewById(R.id.o00o0oOO)
        otherAvatar = itemView.findViewById(R.id.o0OO0ooo)
        selfAvatar = itemView.findViewById(R.id.o0Oo0Oo)
    }

    /**
     * Keeps only the ASCII digits, in order; for example, "LiveVoiceRoomActivity?roomId=8&n=2"
     * gives "82", and a string with no digits gives "".
     */
    private fun extractDigits(str: String): String {
        var result = ""
        for (ch in str.toCharArray()) {
            if ("0123456789".contains(ch)) {
                result += ch
            }
        }
        return result
    }

    /**
     * The item is cast to ChatInfo, and a null extras array becomes an empty vararg.
     */
    override fun bindItem(
        adapter: BaseCardAdapter?,
        item: Any?,
        position: Int,
        type: Int,
        extras: Array<String>?
    ) {
        val message = item as ChatInfo?
        bindMessage(adapter, message, position, type, *(extras ?: emptyArray()))
    }

    fun bindMessage(
        adapter: BaseCardAdapter?,
        item: ChatInfo?,
        position: Int,
        type: Int,
        vararg extras: String
    ) {
        // With a null item, the row keeps its previous content.
        item ?: return
        val context = itemView.context
        // The label is loaded only while empty, so once per holder; it falls back to "Today" when
        // resources is null.
        if (TextUtils.isEmpty(todayLabel)) {
            todayLabel = itemView.resources?.getString(ResourceIds3.o0o0Oo0O) ?: "Today"
        }
        if (item.isDisplayTime == true) {
            timeLayout?.visibility = View.VISIBLE
            // timeStamp is multiplied by 1000 before formatting, so 60 becomes 60000.
            timeText?.text = ClickUtils.formatChatTime(item.timeStamp * 1000)
        } else {
            timeLayout?.visibility = View.GONE
        }
        // Unlike the time check, this needs a non-null isSelf, because !! throws on null.
        if (item.isSelf!!) {
            selfLayout?.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the hidden side's space in the layout.
            otherLayout?.visibility = View.INVISIBLE
            ImageLoader.loadRoundedUrlWithContext(context, item.userIcon, ResourceIds.o0OOo0oo, selfAvatar)
        } else {
            selfLayout?.visibility = View.INVISIBLE
            otherLayout?.visibility = View.VISIBLE
            ImageLoader.loadRoundedUrlWithContext(context, item.userIcon, ResourceIds.o0OOo0oo, otherAvatar)
        }
        // Clearing the listener, image, title and description first means a recycled row shows
        // none of them from an earlier message when this one has no data or fails to parse.
        itemView.setOnClickListener(null)
        shareImage?.setImageDrawable(null)
        titleText?.text = ""
        descText?.text = ""
        val shareData = item.messageData
        if (shareData != null) {
            val s = CustomIMBuilder.parseShareMessage(shareData)
            if (s != null) {
                ImageLoader.loadRoundedUrlFit(context, s.imgUrl, shareImage, 6)
                titleText?.text = s.title
                descText?.text = s.desc
                itemView.setOnClickListener { view ->
                    try {
                        // The parameters are the current user's id, the sharer's uid and the
                        // action, with null uid or action sent as ""; they are sent as JSON to
                        // UsageApiImpl and as a map to AppEventLogger.
                        val withParms = HashMap<String, String>()
                        withParms["funId"] = GeneralPreference.getFunId()
                        withParms["sharefunId"] = item.uid ?: ""
                        withParms["action"] = s.action ?: ""
                        UsageApiImpl.get().report(
                            context,
                            "event_im_share_click",
                            Gson().toJson(withParms)
                        )
                        AppEventLogger.logEventWithParams("event_im_share_click", withParms)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Live room actions open the room directly; other actions go through the router
                    if (s.action?.contains("LiveVoiceRoomActivity") == true) {
                        // The entry source is the action URI's "from" query parameter; a parse
                        // failure yields null.
                        val source = try {
                            Uri.parse(s.action ?: "").getQueryParameter("from")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                        // A null or empty source falls back to "IM".
                        val fromValue = if (TextUtils.isEmpty(source)) "IM" else source
                        // The room id is every digit in the action;
                        // "LiveVoiceRoomActivity?roomId=88&from=push" enters room "88" from
                        // "push", but any other digits in the string would be appended too.
                        RoomCommandHelper.enterRoomNoOpen(
                            context,
                            extractDigits(s.action ?: ""),
                            fromValue
                        )
                    } else {
                        // Any other action, including null, goes to ActionRouter together with
                        // defaultAction.
                        ActionRouter.startAction(context, s.action, s.defaultAction)
                    }
                }
            }
        }
        // Unlike the image-text row, there is no ChatUtils.TEAM_ID check here, so every other-side
        // avatar opens item.uid's page.
        otherAvatar?.setOnClickListener { v ->
            val activity = v.context as Activity
            ActivityUserPage.startUserPageWithHead(
                activity,
                "ActivityChatDetails",
                item.uid,
                item.userIcon
            )
        }
        // The own avatar opens the page for GeneralPreference.getFunId(), with item.userIcon as
        // the header image.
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
