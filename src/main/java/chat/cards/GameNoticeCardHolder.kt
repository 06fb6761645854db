/*
 * Renders a game notice chat card. bindNotice parses the message payload into an RmGameNotice and
 * builds a styled, possibly truncated user name. It then appends either a reward line with three
 * inline icons or a plain game label with one icon, and writes the result into the message view.
 * Inline icons come from Html.fromHtml with an ImageGetter: ScaledImageGetter returns a 24dp
 * placeholder at once, fills it when the image finishes loading, and then asks the item view to
 * lay out again. Taps on the name go through UserNameSpan, and in the reward layout taps on the
 * whole text start the room game.
 */
package chat.cards

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.resources2.ChatViewIds
import app.resources2.RelationStrings
import app.resources2.ResourceIds
import com.prilelor.livevoice.net.message.RmGameNotice
import com.prilelor.livevoice.net.message.RmMessage
import com.prilelor.livevoice.ui.LiveVoiceApplication
import com.prilelor.livevoice.ui.base.view.LinkSpan
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.util.Locale
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * Holders are rebound with new messages, so the two content branches and the error path of
 * bindNotice each set or clear the click listener.
 */
class GameNoticeCardHolder(itemView: View) : BaseCardItemViewHolder(itemView) {
    private val messageView: TextView?
    private val iconBitmap: Bitmap?

    private fun onClickMessage(view: View?) {
        RoomCommandHelper.initRoomGame()
    }

    fun bindNotice(
        adapter: BaseCardAdapter?,
        message: RmMessage?,
        position: Int,
        viewType: Int,
        vararg extras: String?
    ) {
        try {
            // The notice is kept in a reference box so that UserNameSpan can read it when tapped,
            // long after this method has returned.
            val ref = ObjectRef<Any?>()
            ref.element = RmGameNotice.parseFrom(message?.getData())
            if (ref.element == null) {
                return
            }
            val builder = SpannableStringBuilder((ref.element as RmGameNotice).getUserName())
            // The click span and the colour span both cover the whole name, so both styles carry
            // over into the truncated copy below.
            builder.setSpan(UserNameSpan(ref), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(
                ForegroundColorSpan(-0x4ac4),
                0,
                builder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val builder1 = SpannableStringBuilder()
            // Names longer than 13 characters are cut. For example, a 20-character name keeps its
            // first 13 characters plus "...", 16 in all, while a 13-character name is copied
            // whole.
            if (builder.length > 13) {
                builder1.append(builder, 0, 13)
                builder1.append("...")
            } else {
                builder1.append(builder, 0, builder.length)
            }
            // A non-empty reward icon selects the reward layout: name, lowercased reward label,
            // reward icon, "x" and count, game icon, then the bundled icon.
            if (!TextUtils.isEmpty((ref.element as RmGameNotice).getRewardIcon())) {
                val str = itemView.getResources()
                    .getText(RelationStrings.rewardLabel).toString()
                    .lowercase(Locale.ROOT)
                builder1.append(" $str ")
                val itemView1 = itemView
                val context = itemView.getContext()!!
                val rewardIcon = (ref.element as RmGameNotice).getRewardIcon()
                // The img tag only makes fromHtml call the getter; ScaledImageGetter ignores the
                // tag's source and loads the URL passed to its constructor.
                builder1.append(
                    Html.fromHtml(
                        "<img src='a'/>",
                        ScaledImageGetter(itemView1, context, rewardIcon),
                        null
                    )
                )
                // For example, a reward number of 5 appends " x5".
                builder1.append(
                    " x" + (ref.element as RmGameNotice).getRewardNum()
                )
                builder1.append(" ")
                val itemView2 = itemView
                val context1 = itemView.getContext()!!
                val gameIcon = (ref.element as RmGameNotice).getGameIcon()
                builder1.append(
                    Html.fromHtml(
                        "<img src='a'/>",
                        ScaledImageGetter(itemView2, context1, gameIcon),
                        null
                    )
                )
                builder1.append(" ")
                // The bundled icon was decoded once in init and is drawn at its own pixel size,
                // not scaled to 24dp.
                val context2 = itemView.getContext()
                val iconBitmap1 = iconBitmap
                builder1.append(
                    Html.fromHtml(
                        "<img src='a'/>",
                        BitmapImageGetter(context2, iconBitmap1),
                        null
                    )
                )
                // Only the reward layout makes the whole text start the room game when tapped.
                if (messageView != null) {
                    messageView.setOnClickListener { view -> onClickMessage(view) }
                }
            } else {
                builder1.append(" ")
                builder1.append(itemView.getResources().getString(RelationStrings.gameNoticeLabel))
                builder1.append(" ")
                val itemView1 = itemView
                val context = itemView.getContext()!!
                val gameIcon = (ref.element as RmGameNotice).getGameIcon()
                builder1.append(
                    Html.fromHtml(
                        "<img src='a'/>",
                        ScaledImageGetter(itemView1, context, gameIcon),
                        null
                    )
                )
                if (messageView != null) {
                    // Cleared so that a holder which last showed a reward notice stops starting
                    // the game.
                    messageView.setOnClickListener(null)
                }
            }
            if (messageView != null) {
                messageView.text = builder1
            }
            if (messageView != null) {
                // Lets clickable spans in the text, such as the user name, receive taps.
                messageView.setMovementMethod(LinkMovementMethod.getInstance())
            }
        } catch (e: Exception) {
            // A parsing or resource failure blanks the card instead of leaving an earlier
            // message's text and listener.
            if (messageView != null) {
                messageView.text = ""
                messageView.setOnClickListener(null)
            }
        }
    }

    override fun bindItem(
        adapter: BaseCardAdapter?,
        message: Any?,
        position: Int,
        viewType: Int,
        extras: Array<String?>
    ) {
        // Adapter entry point that forwards to bindNotice with the item cast to RmMessage.
        bindNotice(adapter as BaseCardAdapter?, message as RmMessage?, position, viewType, *extras)
    }

    class ScaledImageGetter(val itemView: View, private val context: Context, private val source: String?) :
        Html.ImageGetter {
        /**
         * Stretches the bitmap to exactly i by i2 pixels and ignores aspect ratio. For example, a
         * 48x96 bitmap scaled to 24x24 uses factors 0.5 and 0.25.
         */
        fun scaleBitmap(bitmap: Bitmap, i: Int, i2: Int): Bitmap {
            val width = bitmap.getWidth()
            val height = bitmap.getHeight()
            val matrix = Matrix()
            matrix.postScale(i.toFloat() / width, i2.toFloat() / height)
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        }

        // Returns an empty placeholder; the loaded image is added as level 1 once it is ready.
        override fun getDrawable(source: String): Drawable {
            val drawable = LevelListDrawable()
            // The placeholder bounds and the loaded bitmap both use this 24dp size, so the text
            // layout reserves the space before the image arrives.
            val size = ScreenMetrics.dpToPx(context, 24.0f)
            drawable.setBounds(0, 0, size, size)
            // The level is set before any entry exists, so the level-1 entry added on load is the
            // one that matches.
            drawable.setLevel(1)
            // With a null source, the placeholder stays empty but still takes 24dp.
            if (this.source != null) {
                ImageLoader.loadDrawableUrl(
                    context,
                    this.source,
                    object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val levelDrawable =
                                SizedLevelDrawable(3)
                            // The loaded bitmap is scaled to the placeholder size and handed to
                            // SizedLevelDrawable(3), which draws it 3dp below the top.
                            levelDrawable.setBitmap(scaleBitmap(resource, size, size))
                            drawable.addLevel(1, 1, levelDrawable)
                            // Relayout is requested so the text redraws with the image in place.
                            itemView.requestLayout()
                        }

                    }
                )
            }
            return drawable
        }
    }

    class BitmapImageGetter(private val context: Context?, private val bitmap: Bitmap?) : Html.ImageGetter {
        /**
         * Returns an empty drawable with zero bounds when there is no bitmap.
         */
        override fun getDrawable(s: String?): Drawable {
            val drawable = LevelListDrawable()
            if (bitmap != null) {
                drawable.addLevel(1, 1, BitmapDrawable(context!!.resources, bitmap))
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight())
                drawable.setLevel(1)
            }
            return drawable
        }
    }

    class SizedLevelDrawable(private val size: Int) : BitmapDrawable() {
        private var bitmap: Bitmap? = null
        /**
         * Draws the stored bitmap shifted down by size dp. The shift is converted with the
         * application instance because this drawable keeps no context.
         */
        public override fun draw(canvas: Canvas) {
            super.draw(canvas)
            if (bitmap != null) {
                canvas.drawBitmap(
                    bitmap!!,
                    0.0f,
                    ScreenMetrics.dpToPx(LiveVoiceApplication.getInstance(), size.toFloat())
                        .toFloat(),
                    paint
                )
            }
        }

        override fun setBitmap(bitmap: Bitmap?) {
            this.bitmap = bitmap
        }
    }

    /**
     * Reads the notice from the shared box at click time and requests that user's info, passing
     * the literal "chat_item".
     */
    class UserNameSpan internal constructor(private val ref: ObjectRef<Any?>) : LinkSpan() {
        override fun onClick(view: View) {
            RoomCommandHelper.getUserInfo(
                (ref.element as RmGameNotice).getUserId(),
                "chat_item"
            )
        }
    }

    init {
        messageView = itemView.findViewById(ChatViewIds.messageText)
        // Decoded once per holder when it is created and reused by every bind.
        iconBitmap = BitmapFactory.decodeResource(itemView.context.resources, ResourceIds.gameNoticeIcon)
    }
}
