/*
 * Binds a guide card in the room chat list. The RmMessage is parsed into a guide message, and its
 * type picks the icon, the text and the click action. bindItem receives a generic item, casts it
 * and forwards it to bindMessage, which clears the view before filling it. Tapping an invite card
 * posts a seat RoomMessage on the EventBus. Tapping a click card sends the automatic position
 * command through RoomCommandHelper.
 */
package chat.cards

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.event.model.RoomMessage
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import com.prilelor.livevoice.net.message.GuideType
import com.prilelor.livevoice.net.message.RmMessage
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import events.EventBus

class GuideCardHolder(itemView: View) : BaseCardItemViewHolder(itemView) {

    private var iconView: ImageView? = null
    private var textView: TextView? = null

    init {
        iconView = itemView.findViewById(ResourceIds2.guideIcon)
        textView = itemView.findViewById(ResourceIds2.contentText)
    }

    /**
     * The clicked view is ignored, and the command carries no data from this card's message.
     */
    private fun onClickGuide(view: View) {
        RoomCommandHelper.sendAutoTakePosition()
    }

    private fun onInviteGuideClick(view: View) {
        // The posted event is the same for every invite card and does not depend on the bound
        // message.
        EventBus.getInstance().post(RoomMessage.forSeat(10, RoomCommandHelper.noPosition))
    }

    fun bindMessage(adapter: BaseCardAdapter?, rmMessage: RmMessage?, itemPosition: Int, partition: Int, vararg labels: String?) {
        val message = RoomCommandHelper.parseRmGuideTakenPosition(rmMessage)
        // Icon, text and listener are cleared first. When this holder is bound again and the new
        // message does not bind, nothing from the previous message stays on the card.
        iconView?.setImageDrawable(null)
        textView?.text = null
        itemView.setOnClickListener(null)
        if (message != null) {
            // Only INVITE_GUIDE and CLICK_GUIDE bind. Any other type, or a null parse, leaves the
            // card without icon, text or listener.
            if (message.getType() == GuideType.INVITE_GUIDE) {
                iconView?.setImageResource(ResourceIds.inviteGuideIcon)
                textView?.text = message.getMessage()
                itemView.setOnClickListener(View.OnClickListener { view -> onInviteGuideClick(view) })
            } else if (message.getType() == GuideType.CLICK_GUIDE) {
                iconView?.setImageResource(ResourceIds.clickGuideIcon)
                textView?.text = message.getMessage()
                itemView.setOnClickListener(View.OnClickListener { view -> onClickGuide(view) })
            }
        }
    }

    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, itemPosition: Int, partition: Int, vararg labels: String?) {
        // The cast lets null through, but a non-null item that is not an RmMessage throws
        // ClassCastException.
        bindMessage(adapter, item as RmMessage?, itemPosition, partition, *labels)
    }
}
