/*
 * Renders a wheel-box reward as one chat line on the card's contentText view. The line holds a
 * tinted, clickable user name, a prefix string, an inline reward icon and a suffix string.
 * bindMessage builds it as a SpannableStringBuilder. The icon comes from Html.fromHtml, whose
 * ImageGetter returns an empty 24 dp LevelListDrawable at once and fills it later with the bitmap
 * loaded from the reward URL. IconBitmapDrawable draws that bitmap shifted down by 3 dp.
 * UserClickSpan is reached through LinkMovementMethod and requests the user's info from
 * RoomCommandHelper.
 */
package chat.cards

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import com.prilelor.livevoice.net.message.RmMessage
import com.prilelor.livevoice.net.message.RmWheelBoxRewardMessage
import com.prilelor.livevoice.ui.LiveVoiceApplication
import com.prilelor.livevoice.ui.base.view.LinkSpan
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import com.bumptech.glide.request.transition.Transition
import chat.cards.ResourceReadyListener
import com.prilelor.livevoice.utils.ImageLoader
import kotlin.jvm.internal.Ref.ObjectRef

class WheelBoxRewardCardHolder
    /**
     * Instantiates a new Card holder.
     * @param itemView the item view
     */
    (itemView: View) : BaseCardItemViewHolder(itemView) {
    override fun bindItem(
        adapter: BaseCardAdapter?,
        item: Any?,
        itemPosition: Int,
        partition: Int,
        vararg labels: String?
    ) {
        bindMessage(adapter, item as RmMessage?, itemPosition, partition, *labels)
    }

    /**
     * Bind message.
     * @param adapter      the adapter
     * @param rmMessage    the rm message
     * @param itemPosition the item position
     * @param partition    the partition
     * @param labels       the labels
     */
    fun bindMessage(
        adapter: BaseCardAdapter?,
        rmMessage: RmMessage?,
        itemPosition: Int,
        partition: Int,
        vararg labels: String?
    ) {
        // Any failure while parsing or binding is swallowed, and the TextView is cleared so it
        // does not keep the previous message's text.
        try {
            // The message is held in an ObjectRef so that UserClickSpan reads the same parsed
            // message when tapped. A null parse binds nothing.
            val rewardMessageRef = ObjectRef<RmWheelBoxRewardMessage?>()
            rewardMessageRef.element = RmWheelBoxRewardMessage.parseFrom(rmMessage?.data)
            rewardMessageRef.element?.let {
                // username
                val userName: String = it.user.getName()
                val userNameSpan = SpannableStringBuilder(userName)
                // Both spans cover the whole name before truncation. Appending a subrange to
                // resultSpan copies the spans, clipped to that range.
                userNameSpan.setSpan(UserClickSpan(rewardMessageRef), 0, userNameSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                userNameSpan.setSpan(
                    ForegroundColorSpan(-0x4ac4),
                    0,
                    userNameSpan.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val resultSpan = SpannableStringBuilder()
                // Names longer than 13 characters are cut. For example, a 20-character name shows
                // its first 13 characters plus "...". The ellipsis is plain text, outside the
                // click and colour spans.
                if (userNameSpan.length > 13) {
                    resultSpan.append(userNameSpan, 0, 13)
                    resultSpan.append("...")
                } else {
                    resultSpan.append(userNameSpan, 0, userNameSpan.length)
                }
                resultSpan.append(" " + itemView.getResources().getString(ResourceIds3.wheelRewardPrefix) + " ")


                // img
                val html =
                    "<img src='a'/>"

                // img src
                val rewardIcon: String = it.rewardIcon

                // img Drawable
                val imgGetter =
                    RewardIconGetter(itemView, itemView.context, rewardIcon)

                // fromHtml calls imgGetter.getDrawable for the single img tag and wraps the
                // returned drawable in an image span. The icon's slot is therefore sized by the
                // drawable's bounds before the bitmap arrives.
                var reward = Html.fromHtml(html, imgGetter, null)
                resultSpan.append(reward)
                resultSpan.append(" ")
                resultSpan.append(itemView.getResources().getString(ResourceIds3.wheelRewardSuffix))

                itemView.findViewById<TextView?>(ResourceIds2.contentText)?.text = resultSpan
                // LinkMovementMethod routes taps on the name to UserClickSpan.
                itemView.findViewById<TextView?>(ResourceIds2.contentText)?.movementMethod =
                    LinkMovementMethod.getInstance()
            }
        } catch (e: Exception) {
            itemView.findViewById<TextView?>(ResourceIds2.contentText)?.text = ""
        }
    }


    // Supplies the inline icon drawable for Html.fromHtml. getDrawable never reads its source
    // argument and always loads iconUrl instead.
    class RewardIconGetter(
        val itemView: View,
        private val context: Context,
        private val iconUrl: String?
    ) : Html.ImageGetter {
        /**
         * Each axis is scaled separately, so the aspect ratio is not kept. For example, a 96×64
         * bitmap scaled to 48×48 uses factors 0.5 and 0.75. Passing true to createBitmap filters
         * the scaled result.
         */
        fun scaleBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
            val width = bitmap.width;
            val height = bitmap.height;

            val scaleWidth =
                newWidth.toFloat() / width;
            val scaleHeight =
                newHeight.toFloat() / height;

            val matrix = Matrix();

            matrix.postScale(scaleWidth, scaleHeight);

            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }

        override fun getDrawable(source: String): Drawable {
            val drawable = LevelListDrawable()

            // Bounds are set before loading so the text reserves a fixed square. At density 2.0,
            // 24 dp gives a 48×48 px slot.
            val size = ScreenMetrics.dpToPx(context, 24f)
            drawable.setBounds(0, 0, size, size)
            // Level 1 has no child yet, so the drawable shows nothing until the load callback adds
            // one.
            drawable.setLevel(1)
            // With a null iconUrl, no load starts and the slot stays empty.
            iconUrl?.let {
                ImageLoader.loadDrawableUrl(context, it, object : ResourceReadyListener<Bitmap>() {
                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        val res = IconBitmapDrawable(3)

                        res.setBitmap(scaleBitmap(bitmap, size, size))
                        // Adding a child for level 1, the current level, makes the drawable show
                        // it. requestLayout then asks the item view to lay out and draw again.
                        drawable.addLevel(1, 1, res)
                        itemView.requestLayout()
                    }
                })
            }


            return drawable
        }
    }

    // Keeps the bitmap in its own field and draws it itself, offset vertically by offsetDp
    // converted to pixels.
    class IconBitmapDrawable : BitmapDrawable {
        private var iconBitmap: Bitmap? = null
        private val offsetDp: Int

        constructor(offsetDp: Int) {
            this.offsetDp = offsetDp
        }

        override fun setBitmap(bitmap: Bitmap?) {
            this.iconBitmap = bitmap
        }

        override fun draw(canvas: Canvas) {
            super.draw(canvas)
            // The bitmap is drawn at x 0 and at a y of offsetDp in pixels; for example, 3 dp at
            // density 2.0 puts it 6 px lower. Its size comes from scaleBitmap, not from the
            // drawable's bounds.
            if (iconBitmap != null) {
                canvas.drawBitmap(
                    iconBitmap!!,
                    0f,
                    ScreenMetrics.dpToPx(LiveVoiceApplication.getInstance(), offsetDp)
                        .toFloat(),
                    this.paint
                )
            }
        }
    }

    class UserClickSpan(private val rewardMessageRef: ObjectRef<RmWheelBoxRewardMessage?>) :
        LinkSpan() {
        /**
         * Reads the uid from the message captured at bind time and passes the fixed source tag
         * "chat_item".
         */
        override fun onClick(view: View) {
            RoomCommandHelper.getUserInfo(
                rewardMessageRef.element!!.user.uid,
                "chat_item"
            )
        }
    }
}
