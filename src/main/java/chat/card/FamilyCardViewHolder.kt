/*
 * Binds a chat message carrying a family card: the optional time header, the sender's side with
 * its avatar, and the family avatar, header skin, tag and join button parsed from the message
 * data. bindItem casts the item to ChatInfo and delegates to bindFamilyMessage. Pressing join
 * posts the family's server action through CommonLiveApiImpl.
 */
package chat.card

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelvefen.masti.R
import com.prilelor.im.model.base.ChatInfo
import com.prilelor.im.model.base.CustomIMBuilder
import com.prilelor.livevoice.model.common.CommonLiveApiImpl
import com.prilelor.livevoice.ui.view.common.FamilyTagItemView
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

class FamilyCardViewHolder(itemView: View) : BaseCardItemViewHolder(itemView) {
    private val timeView: View = itemView.findViewById<View>(R.id.chat_time_layout)
    private val timeText: TextView = itemView.findViewById<TextView>(R.id.chat_time_text)
    private val selfContainer: View = itemView.findViewById<View>(R.id.family_self_container)
    private val otherContainer: View = itemView.findViewById<View>(R.id.family_other_container)
    private val selfAvatar: ImageView = itemView.findViewById<ImageView>(R.id.chat_self_avatar)
    private val extraView: View = itemView.findViewById<View>(R.id.family_extra_view)
    private val otherAvatar: ImageView = itemView.findViewById<ImageView>(R.id.chat_other_avatar)
    private val placeholder: View = itemView.findViewById<View>(R.id.family_placeholder)

    private val contentLayout: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.family_content_layout)
    private val familyAvatar: ImageView = itemView.findViewById<ImageView>(R.id.family_avatar)
    private val familyHeaderSkin: ImageView = itemView.findViewById<ImageView>(R.id.family_header_skin)
    private val familyTagView: FamilyTagItemView = itemView.findViewById<FamilyTagItemView>(R.id.family_tag_view)
    private val joinButton: View = itemView.findViewById<View>(R.id.family_join_button)

    /**
     * A null or non-ChatInfo item is handled by the cast and the null check in bindFamilyMessage.
     */
    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, position: Int, type: Int, vararg params: String) {
        val chat = item as ChatInfo?
        bindFamilyMessage(adapter, chat, position, type, *params)
    }

    fun bindFamilyMessage(adapter: BaseCardAdapter?, item: ChatInfo?, position: Int, type: Int, vararg params: String) {
        if (item == null) return
        val context = itemView.context

        if (item.isDisplayTime == true) {
            timeView.visibility = View.VISIBLE
            // The timestamp is multiplied by 1000 before formatting, as in the image card: 60
            // becomes 60000.
            timeText.text = CommonUtils.formatChatTime(item.timeStamp * 1000)
        } else {
            timeView.visibility = View.GONE
        }

        // The hidden side is set INVISIBLE rather than GONE, so it keeps its space in the layout.
        // Both branches make both avatars visible, but each loads only the sender's avatar.
        if (item.isSelf == true) {
            otherContainer.visibility = View.INVISIBLE
            selfContainer.visibility = View.VISIBLE
            selfAvatar.visibility = View.VISIBLE
            extraView.visibility = View.GONE
            otherAvatar.visibility = View.VISIBLE
            placeholder.visibility = View.GONE
            ImageLoader.loadKeyedUrl(context, item.userIcon, selfAvatar)
        } else {
            otherContainer.visibility = View.VISIBLE
            selfContainer.visibility = View.INVISIBLE
            selfAvatar.visibility = View.VISIBLE
            extraView.visibility = View.GONE
            otherAvatar.visibility = View.VISIBLE
            placeholder.visibility = View.GONE
            ImageLoader.loadKeyedUrl(context, item.userIcon, otherAvatar)
        }

        // When messageData is null, the family views and the join listener keep whatever the
        // previous bind set on this reused holder.
        if (item.messageData != null) {
            val family = CustomIMBuilder.parseFamilyMessage(item.messageData!!)
            ImageLoader.loadKeyedUrl(context, family.avatar, familyAvatar)
            ImageLoader.loadKeyedUrl(context, family.familyHeaderSkin, familyHeaderSkin)
            // Any missing tag or tag field is passed as an empty string rather than null.
            familyTagView.setFamilyTagInfo(
                family.familyTag?.familyIconUrl ?: "",
                family.familyTag?.familyBgUrl ?: "",
                family.familyTag?.text ?: "",
                family.familyTag?.familyTextColor ?: ""
            )

            // The listener captures this bind's parsed family, and each bind with message data
            // replaces it.
            joinButton.setOnClickListener { view ->
                CommonLiveApiImpl.postAction(family.serverAction)
            }
        }
    }
}
