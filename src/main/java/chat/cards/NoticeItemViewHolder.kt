/*
 * Renders a game-action notice message as one line of text. The message payload is parsed into a
 * notice, and the line is built from the user's name as a colored, tappable span, a localized
 * action string, and an inline emoji image supplied through Html's image-getter hook. Tapping the
 * name requests that user's info, while tapping elsewhere on the row starts the room game flow.
 * The emoji bitmap is decoded once per holder and reused for every bind. Any exception during
 * parsing or building is printed, and the text view is left as it was.
 */
package chat.cards

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import com.prilelor.livevoice.net.message.RmGameActionNotice
import com.prilelor.livevoice.net.message.RmMessage
import com.prilelor.livevoice.ui.base.view.LinkSpan
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

class NoticeItemViewHolder(itemView: View) : BaseCardItemViewHolder(itemView) {
    /**
     * Decoded once when the holder is created; if decoding yields null, the image getter returns
     * an empty drawable and no emoji appears.
     */
    private val emojiBitmap: Bitmap? = BitmapFactory.decodeResource(itemView.context.resources, ResourceIds.notice_emoji)

    private fun onNoticeClick(view: View) {
        RoomCommandHelper.initRoomGame()
    }

    /**
     * A notice that parses to null leaves the row unchanged.
     */
    fun bindNotice(adapter: BaseCardAdapter, message: RmMessage, position: Int, viewType: Int, vararg extras: String) {
        try {
            val notice: RmGameActionNotice? = RmGameActionNotice.parseFrom(message.data)
            notice?.let {
                val builder = SpannableStringBuilder()

                val userName = SpannableStringBuilder(it.userName)
                userName.setSpan(NoticeNameSpan(it), 0, userName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                userName.setSpan(ForegroundColorSpan(-19140), 0, userName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                builder.append(" ")
                builder.append(userName)
                builder.append(" ")
                builder.append(itemView.context.resources.getString(ResourceIds3.notice_action_text))

                val drawable = NoticeImageGetter(itemView.context, emojiBitmap)
                // The image getter ignores the source string; fromHtml calls it for the single img
                // tag and returns a Spanned whose image span draws the emoji.
                val image = Html.fromHtml("<img src='a'/>", drawable, null)

                builder.append(" ")
                builder.append(image)

                itemView?.findViewById<TextView>(ResourceIds2.notice_text)?.text = builder
                itemView.setOnClickListener { view -> onNoticeClick(view) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun bindItem(adapter: BaseCardAdapter, item: Any?, position: Int, viewType: Int, extras: Array<String>) {
        bindNotice(adapter, item as RmMessage, position, viewType, *extras)
    }

    /**
     * Captures the notice from the bind that created it, so a tap opens that notice's user even
     * after the holder has been rebound.
     */
    class NoticeNameSpan(private val notice: RmGameActionNotice) : LinkSpan() {
        override fun onClick(widget: View) {
            RoomCommandHelper.getUserInfo(
                notice.userId,
                "chat_item"
            )
        }
    }

    /**
     * Always returns a LevelListDrawable; with a bitmap, level 1 is selected so the bitmap is
     * drawn, and the bounds are set to its pixel size because the image span sizes itself from the
     * drawable's bounds. With a null bitmap, the drawable is empty with zero bounds.
     */
    inner class NoticeImageGetter(private val context: Context, private val bitmap: Bitmap?) : Html.ImageGetter {
        override fun getDrawable(source: String): Drawable {
            val levelListDrawable = LevelListDrawable()
            bitmap?.let {
                levelListDrawable.addLevel(1, 1, BitmapDrawable(context.resources, bitmap))
                levelListDrawable.setBounds(0, 0, bitmap.width, bitmap.height)
                levelListDrawable.level = 1
            }
            return levelListDrawable
        }
    }
}
