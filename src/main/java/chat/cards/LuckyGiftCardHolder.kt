/*
 * Shows a lucky-gift notice as an HTML line in a chat card and makes it clickable. bindMessage
 * parses the message data into an RmLuckyGiftScreenNotice. It fills a localized format string with
 * the escaped user name, the escaped gift name and times, then renders the result with
 * Html.fromHtml. The click listener reads the notice through an ObjectRef captured at bind time
 * and posts a RoomMessage carrying the gift id on the EventBus.
 */
package chat.cards

import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import app.event.model.RoomMessage
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import com.prilelor.livevoice.net.message.RmLuckyGiftScreenNotice
import com.prilelor.livevoice.net.message.RmMessage
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import events.EventBus
import kotlin.jvm.internal.Ref.ObjectRef

class LuckyGiftCardHolder(itemView: View) : BaseCardItemViewHolder(itemView) {

    private var messageView: TextView? = null
    /**
     * While this is true, the next tap only resets it and posts no event.
     */
    private var suppressClick = false

    init {
        messageView = itemView.findViewById(ResourceIds2.contentText)
    }

    private fun onGiftNoticeClick(
        holder: LuckyGiftCardHolder,
        noticeRef: ObjectRef<RmLuckyGiftScreenNotice?>,
        view: View
    ) {
        if (holder.suppressClick) {
            holder.suppressClick = false
        } else {
            // This is reached only from a listener set after a successful parse, so
            // noticeRef.element is non-null here.
            EventBus.getInstance().post(
                RoomMessage.forLabeledItems(
                    null,
                    -1, false, noticeRef.element!!.giftId
                )
            )
        }
    }

    fun bindMessage(adapter: BaseCardAdapter?, rmMessage: RmMessage?, itemPosition: Int, partition: Int, vararg labels: String?) {
        val context = itemView.context

        // A null message, or data that parses to null, leaves the view unchanged.
        rmMessage?.let {
            val noticeRef: ObjectRef<RmLuckyGiftScreenNotice?> = ObjectRef<RmLuckyGiftScreenNotice?>()
            noticeRef.element = RmLuckyGiftScreenNotice.parseFrom(it.getData())
            if (noticeRef.element != null) {
                // htmlEncode escapes characters such as < and & in the names, so Html.fromHtml
                // shows them as text. A null name becomes an empty string.
                val giftNotice = String.format(
                    context.getString(ResourceIds3.luckyGiftNotice),
                    TextUtils.htmlEncode(noticeRef.element!!.userName ?: ""),
                    TextUtils.htmlEncode(noticeRef.element!!.giftName ?: ""),
                    noticeRef.element!!.times
                )

                messageView?.text = Html.fromHtml(giftNotice)
                // This lets any link spans in the rendered notice respond to taps.
                messageView?.movementMethod = LinkMovementMethod.getInstance()
                messageView?.setOnClickListener(View.OnClickListener { view -> onGiftNoticeClick(this, noticeRef, view) })
                itemView.requestLayout()
            }
        }
    }

    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, itemPosition: Int, partition: Int, vararg labels: String?) {
        bindMessage(adapter, item as RmMessage?, itemPosition, partition, *labels)
    }
}
