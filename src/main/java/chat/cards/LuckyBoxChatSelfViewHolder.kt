/*
 * Renders one lucky-box chat line into a single TextView. bindItem casts the item and hands it to
 * bindMessage, which parses it through RoomCommandHelper and does nothing when that yields null.
 * The line is built in one SpannableStringBuilder in this order: meName, the opened label, the
 * diamond icon and boxDiamond, the by label, name, then a part chosen by type, and finally the
 * gift icon. Both names are LinkSpans that open user info and set suppressClick, so the row's own
 * click listener skips that same tap. Icons come from LuckyBoxChatViewHolder.BitmapImageGetter,
 * and in this layout each diamond icon sits before its number.
 */
package chat.cards

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import app.event.model.RoomMessage
import app.resources2.ResourceIds
import app.resources.StringIds
import app.resources.ViewIds

import com.prilelor.livevoice.net.message.RmLuckyBoxChat
import com.prilelor.livevoice.net.message.RmMessage
import com.prilelor.livevoice.ui.base.view.LinkSpan
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

import events.EventBus

import java.util.Locale

class LuckyBoxChatSelfViewHolder(itemView: View) : BaseCardItemViewHolder(itemView) {
    /**
     * Decoded once per holder in init and reused by every bind; BitmapFactory returns null here
     * when the resource cannot be decoded.
     */
    private val leftIcon: Bitmap?
    private val rightIcon: Bitmap?
    private val messageView: TextView?

    init {
        leftIcon = BitmapFactory.decodeResource(itemView.context.resources, ResourceIds.diamondIcon)
        rightIcon = BitmapFactory.decodeResource(itemView.context?.resources, ResourceIds.giftIcon)
        messageView = itemView.findViewById(ViewIds.messageView)
    }

    fun bindMessage(adapter: BaseCardAdapter?, message: RmMessage?, position: Int, count: Int, vararg extras: String) {
        // Everything below runs only when the message parses to a lucky-box record; otherwise the
        // view is left as it is.
        val luckyBox: RmLuckyBoxChat? = RoomCommandHelper.parseRmLuckyBoxChat(message)
        if (luckyBox != null) {
            val result = SpannableStringBuilder()

            val me = SpannableStringBuilder()
            // Each name is copied into its own builder so that the spans set below cover exactly
            // that name before it is merged into result.
            me.append(luckyBox.meName, 0, luckyBox.meName.length)

            val name = SpannableStringBuilder()
            name.append(luckyBox.name, 0, luckyBox.name.length)

            // Only the spans on the other user's name are guarded, so a failure here leaves that
            // name as plain text while the rest of the line is still built.
            try {

                name.setSpan(object : LinkSpan() {
                    override fun onClick(widget: View) {
                        // Marks the tap as taken by the link, so the row click listener set at the
                        // end skips its event post for this tap.
                        suppressClick = true
                        RoomCommandHelper.getUserInfo(luckyBox.uid, "chat_item")
                        CommonUtils.disableTextHighlight(widget)
                    }
                }, 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                name.setSpan(ForegroundColorSpan(-14952013), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            me.setSpan(object : LinkSpan() {
                override fun onClick(widget: View) {
                    suppressClick = true
                    RoomCommandHelper.getUserInfo(luckyBox.meUid, "chat_item")
                    CommonUtils.disableTextHighlight(widget)
                }
            }, 0, me.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            me.setSpan(ForegroundColorSpan(-14952013), 0, me.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


            result.append(me);
            result.append(" " + (itemView.context.getString(StringIds.openedText)))
            result.append(" (")
            // Html.fromHtml turns the single img tag into an image span; the src value does not
            // matter because BitmapImageGetter always returns the bitmap it was given.
            result.append(Html.fromHtml("<img src='a'/>", LuckyBoxChatViewHolder.BitmapImageGetter(itemView.context, leftIcon), null))
            result.append(" " + luckyBox.boxDiamond)
            result.append(") ")
            result.append(itemView?.context?.getString(StringIds.byText))
            result.append(" ")
            result.append(name)
            result.append(",")


            // Type 1 adds the gift name and its needDiamond price with a diamond icon, and type 2
            // adds the random label. Any other type adds nothing between the comma and the
            // trailing gift icon.
            if (luckyBox.type == 1) {
                result.append(String.format(Locale.US, itemView.context.getString(StringIds.giftFormat), luckyBox.giftName))
                result.append(" (")
                result.append(Html.fromHtml("<img src='a'/>", LuckyBoxChatViewHolder.BitmapImageGetter(itemView.context, leftIcon), null))
                result.append(" " + luckyBox.needDiamond)
                result.append(") ")
            } else if (luckyBox.type == 2) {
                result.append(itemView.context.getString(StringIds.randomText))
            }
            result.append(" ")
            result.append(Html.fromHtml("<img src='a'/>", LuckyBoxChatViewHolder.BitmapImageGetter(itemView.context, rightIcon), null))
            messageView?.text = result
            // LinkMovementMethod is what routes taps inside the text to the LinkSpans; without it,
            // the names would not react to taps.
            messageView?.movementMethod = LinkMovementMethod.getInstance()
            messageView?.setOnClickListener { v ->
                if (suppressClick) {
                    suppressClick = false
                    return@setOnClickListener
                }
                // A plain row tap posts an indexed-items room message carrying giftTabId as an
                // int; a non-numeric id such as "abc" falls back to 0.
                EventBus.instance.post(RoomMessage.forIndexedItems(6L, null, (luckyBox.giftTabId.toIntOrNull() ?: 0)))
            }
        }
    }

    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, position: Int, count: Int, vararg extras: String) {
        // The cast requires item to be an RmMessage or null; any other type throws
        // ClassCastException before binding starts.
        bindMessage(adapter, item as RmMessage?, position, count, *extras)
    }

    // Set when a name link is tapped so the row click that follows is ignored.
    private var suppressClick = false
}
