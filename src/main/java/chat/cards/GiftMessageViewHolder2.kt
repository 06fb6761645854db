/*
 * Binds a voice-room chat row that announces a gift. A RmMessage is parsed into a
 * RmNewGiftMessage, and that message fills the bubble text, the sender's avatar and name, the
 * family tag, SVIP styling, tag image, badges, level and VIP medal. The bubble text is a spannable
 * with clickable names and inline images that Html.fromHtml takes from the nested image getters.
 * UrlImageGetter returns a placeholder at once and swaps in the downloaded icon later, while
 * BitmapImageGetter wraps a bitmap already in memory. Rows are recycled, so each branch that shows
 * or fills a view has a matching branch that hides, clears or resets it.
 */
package chat.cards

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.event.model.RoomMessage
import res.R
import com.prilelor.livevoice.model.family.FamilyUtils
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcaster
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition
import com.prilelor.livevoice.net.message.RmMessage
import com.prilelor.livevoice.net.message.RmNewGiftMessage
import com.prilelor.livevoice.ui.LiveVoiceApplication
import com.prilelor.livevoice.ui.base.view.LinkSpan
import com.prilelor.livevoice.ui.view.common.LevelItemView
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.livevoice.utils.VoiceRoomState
import com.prilelor.uikit.textview.NenoRobotoRegularTextView
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import com.prilelor.uikit.view.highlightpro.util.getDp
import events.EventBus
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget

/**
 * Each view is looked up once, when the holder is created. The single-view fields are nullable and
 * used through safe calls, so binding skips any of them that a layout lacks.
 */
class GiftMessageViewHolder2(itemView: View) : BaseCardItemViewHolder(itemView) {
    private val messageText: TextView? = itemView.findViewById(R.id.message)
    private val subtitleText: TextView? = itemView.findViewById(R.id.subtitle)
    private val headerIcon: ImageView? = itemView.findViewById(R.id.header_icon)
    private val headerBackground: View? = itemView.findViewById(R.id.header_background)
    private val sideBar: View? = itemView.findViewById(R.id.side_bar)
    private val avatarView: ImageView? = itemView.findViewById(R.id.avatar)
    private val nameView: NenoRobotoRegularTextView? = itemView.findViewById(R.id.name)
    private val subLabel: TextView? = itemView.findViewById(R.id.sub_label)
    private val crownIcon: ImageView? = itemView.findViewById(R.id.crown_icon)
    private val familyLevelIcon: ImageView? = itemView.findViewById(R.id.family_level_icon)
    private val familyTagText: TextView? = itemView.findViewById(R.id.family_tag_text)
    private val familyTagBackground: View? = itemView.findViewById(R.id.family_tag_background)
    private val selfMarker: TextView? = itemView.findViewById(R.id.tv_self_show)
    private val svipTagIcon: ImageView? = itemView.findViewById(R.id.svip_tag_icon)
    private val tagView: TextView? = itemView.findViewById(R.id.tag)
    private val levelView: LevelItemView? = itemView.findViewById(R.id.level)
    private val vipMedalView: ImageView? = itemView.findViewById(R.id.vip_medal)
    private val rootLayout: RelativeLayout? = itemView.findViewById(R.id.rl_root)

    /**
     * Five badge slots, kept in the same order as badgeIcons and badgeLevelIcons. The badge loop
     * in bindGiftMessage reads index i from all three lists, so each list must hold five entries
     * in matching order.
     */
    private val badgeViews = ArrayList<View>().apply {
        add(itemView.findViewById(R.id.badge_container))
        add(itemView.findViewById(R.id.badge_container1))
        add(itemView.findViewById(R.id.badge_container2))
        add(itemView.findViewById(R.id.badge_container3))
        add(itemView.findViewById(R.id.badge_container4))
    }

    private val badgeIcons = ArrayList<ImageView>().apply {
        add(itemView.findViewById(R.id.badge))
        add(itemView.findViewById(R.id.badge1))
        add(itemView.findViewById(R.id.badge2))
        add(itemView.findViewById(R.id.badge3))
        add(itemView.findViewById(R.id.badge4))
    }

    private val badgeLevelIcons = ArrayList<ImageView>().apply {
        add(itemView.findViewById(R.id.badge_level))
        add(itemView.findViewById(R.id.badge_level1))
        add(itemView.findViewById(R.id.badge_level2))
        add(itemView.findViewById(R.id.badge_level3))
        add(itemView.findViewById(R.id.badge_level4))
    }

    /**
     * Decoded once per holder and reused as the extra icon shown on gifts whose recipient is the
     * current user.
     */
    private val placeholderBitmap: Bitmap? = BitmapFactory.decodeResource(itemView.context.resources, R.drawable.ic_chat_gift_to_me)

    /**
     * Used as the whole-row click handler. It passes the sender's uid to
     * RoomCommandHelper.getUserInfo with the same "chat_item" source that the name spans use.
     */
    private fun reportGiftSender(message: RmNewGiftMessage, view: View) {
        RoomCommandHelper.getUserInfo(message.fromUser.uid, "chat_item")
    }

    /**
     * Parses the item, then builds the bubble text in order: prefix, recipient name, gift icon,
     * per-recipient count and an optional extra icon. After that it fills the sender header views
     * one group at a time.
     */
    fun bindGiftMessage(adapter: BaseCardAdapter?, item: RmMessage?, position: Int, payloadCount: Int,
                        vararg payloads: String) {
        val giftMessage: RmNewGiftMessage = RoomCommandHelper.parseRmNewGift(item)
        val context = itemView.context

        val baseText = context.getString(R.string.chat_gift_prefix)
        val spannableText = SpannableStringBuilder(baseText).apply { append(" ") }
        // Only the first recipient is named. A 20-character name becomes its first 13 characters
        // plus "...", which is 16 characters. Both spans below cover all 16, so the ellipsis is
        // clickable and coloured too.
        val targetName = giftMessage.toUsersList[0].name
        val nameSpannable = SpannableStringBuilder().apply {
            // Names longer than 13 characters are cut and end in an ellipsis
            if (targetName.length > 13) {
                append(targetName, 0, 13)
                append("...")
            } else {
                append(targetName, 0, targetName.length)
            }
            setSpan(object : LinkSpan() {
                override fun onClick(widget: View) {
                    RoomCommandHelper.getUserInfo(giftMessage.toUsersList[0].uid, "chat_item")
                    CommonUtils.disableTextHighlight(widget)
                }
            }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(-14952013), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        spannableText.append(nameSpannable)

        // The stored fun id is compared as a string with the first recipient's funid. This decides
        // the extra icon and the bubble background.
        val isSelfGift: Boolean = GeneralPreference.getFunId().equals(giftMessage.toUsersList[0].funid.toString())
        spannableText.append(" ")
        // UrlImageGetter ignores the src value and loads iconUrl itself. The img tag only gives
        // Html.fromHtml a place to put the returned drawable.
        spannableText.append(Html.fromHtml("<img src='a'/>", UrlImageGetter(itemView, giftMessage.ntGiftGive.icon), null))
        // Integer division gives the count per recipient. Six gifts to three users show "x 2", and
        // seven gifts to three users also show "x 2".
        spannableText.append(" x " + (giftMessage.giftCount / giftMessage.toUsersCount))
        // A gift sent to the current user gets an extra clickable icon
        if (isSelfGift) {
            spannableText.apply {
                append("  ")
                val replySpan = SpannableStringBuilder().apply {
                    append(Html.fromHtml("<img src='a'/>", BitmapImageGetter(itemView.context, placeholderBitmap, 2), null))
                    setSpan(object : LinkSpan() {
                        override fun onClick(widget: View) {
                            val positions = ArrayList<NtVoiceRoomPosition>().apply {
                                // Wraps the sender as the broadcaster of a single position, then
                                // posts that list on the event bus with the forItems code.
                                add(NtVoiceRoomPosition.newBuilder().setBroadcaster(NtVoiceRoomBroadcaster.newBuilder().setUser(giftMessage.fromUser)).build())
                            }
                            EventBus.getInstance().post(RoomMessage.forItems(6L, positions))
                        }
                    }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                append(replySpan)
            }
            // Both branches set a background, so a recycled row never keeps the bubble style of a
            // different kind of gift.
            messageText?.setBackgroundResource(R.drawable.bg_chat_gift_to_me)
        } else {
            messageText?.setBackgroundResource(R.drawable.bg_chat_gift)
        }
        messageText?.text = spannableText
        // The LinkSpans receive taps only while this movement method is set on the TextView.
        messageText?.movementMethod = LinkMovementMethod.getInstance()

        ImageLoader.loadKeyedUrl(context, giftMessage.fromUser?.avatar, avatarView)
        val senderName = SpannableStringBuilder(giftMessage.fromUser.name).apply {
            setSpan(object : LinkSpan() {
                override fun onClick(widget: View) {
                    RoomCommandHelper.getUserInfo(giftMessage.fromUser.uid, "chat_item")
                    CommonUtils.disableTextHighlight(widget)
                }
            }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.WHITE), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        nameView?.text = senderName
        nameView?.movementMethod = LinkMovementMethod.getInstance()
        // The sub label and crown are hidden on every bind, whatever the message holds.
        subLabel?.visibility = View.GONE
        crownIcon?.visibility = View.GONE

        // The family tag shows only when the family has a positive level and a non-empty tag. The
        // name width is then capped at 103dp to make room for it. A missing family and an
        // incomplete family both fall back to 150dp with the tag hidden.
        giftMessage.fromUser.family?.let { familyInfo ->
            if (familyInfo.level > 0 && !TextUtils.isEmpty(familyInfo.tag)) {
                familyLevelIcon?.setImageResource(FamilyUtils.getLevelIcon(familyInfo.level))
                familyTagText?.apply {
                    setBackgroundResource(FamilyUtils.getLevelBackgroundSmall(familyInfo.level))
                    text = familyInfo.tag
                }
                familyTagBackground?.visibility = View.VISIBLE
                nameView?.maxWidth = ScreenMetrics.dpToPx(itemView.context, 103f)
            } else {
                nameView?.maxWidth = ScreenMetrics.dpToPx(itemView.context, 150f)
                familyTagBackground?.visibility = View.GONE
            }
        } ?: run {
            nameView?.maxWidth = ScreenMetrics.dpToPx(itemView.context, 150f)
            familyTagBackground?.visibility = View.GONE
        }

        // The marker shows when the sender's uid equals the current room's id. When there is no
        // room, the marker keeps the visibility it had before.
        if (VoiceRoomState.getInstance().room != null) {
            selfMarker?.visibility = if (giftMessage.fromUser.uid == VoiceRoomState.getInstance().room.id) View.VISIBLE else View.GONE
        }

        // For SVIP senders, colorNameType 2 turns on the drawable name, 1 draws gold text and any
        // other value draws normal text. Senders who are not SVIP get normal text and no SVIP tag
        // icon.
        if (giftMessage.fromUser.newSvipLevel > 0) {
            if (giftMessage.fromUser?.newSvipLimits?.colorNameType == 2) {
                nameView?.setNeedDrawable(true)
            } else {
                nameView?.setNeedDrawable(false)
                if (giftMessage.fromUser?.newSvipLimits?.colorNameType == 1) {
                    nameView?.setDrawGoldText()
                } else {
                    nameView?.setNormalText()
                }
            }
            ImageLoader.loadKeyedUrl(itemView.context, giftMessage.fromUser?.newSvipLimits?.levelTagUrl, svipTagIcon)
            svipTagIcon?.visibility = View.VISIBLE
        } else {
            nameView?.setNormalText()
            svipTagIcon?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(giftMessage.fromUser.limits.tagUrl)) {
            val tagUrl = giftMessage.fromUser.limits.tagUrl
            // Stores the URL in the view's tag so the async callback can check that it still
            // belongs to this bind.
            tagView?.tag = tagUrl
            ImageLoader.loadKeyedUrlCallback(context, tagUrl, object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The row may have been rebound to another sender while this loaded
                    if (tagView?.tag != tagUrl) return
                    // Scale the tag to a height of 14dp, keeping its aspect ratio
                    val newWidth = (resource.intrinsicWidth * getDp(14) / resource.intrinsicHeight)
                    // For example, a 120×40 px image with getDp(14) = 42 gets a width of 120 * 42
                    // / 40 = 126. Multiplying before dividing keeps the integer result exact here.
                    tagView?.apply {
                        layoutParams?.height = getDp(14)
                        layoutParams?.width = newWidth
                        requestLayout()
                        background = resource
                        visibility = View.VISIBLE
                    }
                }
            })
        } else {
            // Clearing the tag makes any callback still pending for an earlier URL return early
            // instead of showing a stale image.
            tagView?.tag = null
            tagView?.visibility = View.GONE
        }
        subLabel?.visibility = View.GONE

        // Slot i is shown only when the sender has more than i badges. With two badges, slots 0
        // and 1 load icons, while slots 2 to 4 are hidden and their images cleared so old badges
        // from a recycled row don't linger.
        for (i in 0..4) {
            val container = badgeViews[i]
            val badge = badgeIcons[i]
            val badgeLevel = badgeLevelIcons[i]
            if (giftMessage.fromUser.badgeListCount > i) {
                container.visibility = View.VISIBLE
                ImageLoader.loadKeyedUrl(itemView.context, giftMessage.fromUser.badgeListList[i].icon, badge)
                ImageLoader.loadKeyedUrl(itemView.context, giftMessage.fromUser.badgeListList[i].levelIcon, badgeLevel)
            } else {
                container.visibility = View.GONE
                badge.setImageDrawable(null)
                badgeLevel.setImageDrawable(null)
            }
        }

        levelView?.apply {
            setLevel(giftMessage.fromUser.level)
            visibility = View.VISIBLE
        }

        if (!TextUtils.isEmpty(giftMessage.fromUser.limits.vipMedalUrl)) {
            vipMedalView?.visibility = View.VISIBLE
            ImageLoader.loadKeyedUrl(itemView.context, giftMessage.fromUser.limits.vipMedalUrl, vipMedalView)
        } else {
            vipMedalView?.visibility = View.GONE
        }

        // The listener is replaced on every bind, so it always captures the message currently
        // shown.
        itemView.setOnClickListener { view -> reportGiftSender(giftMessage, view) }
    }

    override fun bindItem(adapter: BaseCardAdapter, item: Any?, position: Int, payloadCount: Int,
                          payloads: Array<out String>) {
        // This is the adapter's entry point. It casts the item and spreads the payload array back
        // into the vararg.
        bindGiftMessage(adapter, item as RmMessage?, position, payloadCount, *payloads)
    }

    /**
     * Ignores the source string. It returns a LevelListDrawable set to level 1 that holds the
     * bitmap inside an OffsetBitmapDrawable, with bounds equal to the bitmap's pixel size. With a
     * null bitmap it returns a drawable that has no levels.
     */
    class BitmapImageGetter(private val context: Context, private val bitmap: Bitmap?, private val scale: Int) : Html.ImageGetter {
        /**
         * Scales each axis separately by the target size over the current size, with filtering on.
         * Here it is called with the bitmap's own size, so both factors are 1.
         */
        fun scaleBitmap(image: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
            val width = image.width
            val height = image.height
            val matrix = Matrix().apply { postScale(newWidth.toFloat() / width, newHeight.toFloat() / height) }
            return Bitmap.createBitmap(image, 0, 0, width, height, matrix, true)
        }

        override fun getDrawable(source: String): Drawable {
            val drawable = LevelListDrawable().apply { level = 1 }
            bitmap?.let {
                val bitmapDrawable = OffsetBitmapDrawable(scale).apply { setBitmap(scaleBitmap(it, it.width, it.height)) }
                drawable.addLevel(1, 1, bitmapDrawable)
                drawable.setBounds(0, 0, it.width, it.height)
            }
            return drawable
        }
    }

    // Draws its bitmap moved down by [offset] dp
    class OffsetBitmapDrawable(private val offset: Int) : BitmapDrawable() {
        private var bitmap: Bitmap? = null

        /**
         * After the base drawing, it draws the stored bitmap at x 0 and y equal to the offset
         * converted from dp to px with the application context. It uses this drawable's paint.
         */
        override fun draw(canvas: Canvas) {
            super.draw(canvas)
            bitmap?.let {
                canvas.drawBitmap(it, 0.0f, ScreenMetrics.dpToPx(LiveVoiceApplication.getInstance(), offset.toFloat()).toFloat(), paint)
            }
        }

        /**
         * Keeps the bitmap in this class's own field, which draw reads.
         */
        override fun setBitmap(bitmap: Bitmap?) {
            this.bitmap = bitmap
        }
    }

    /**
     * Returns a placeholder drawable right away and shows the gift icon once it has loaded, so the
     * text can be set before any network work finishes.
     */
    class UrlImageGetter(val itemView: View, private val iconUrl: String?) : Html.ImageGetter {
        fun scaleBitmap(image: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
            val width = image.width
            val height = image.height
            val matrix = Matrix().apply { postScale(newWidth.toFloat() / width, newHeight.toFloat() / height) }
            return Bitmap.createBitmap(image, 0, 0, width, height, matrix, true)
        }

        override fun getDrawable(source: String): Drawable {
            val drawable = LevelListDrawable()
            // The gift panel's placeholder shows at level 0 until the icon arrives (or when none does).
            itemView.context.getDrawable(R.drawable.gift_icon_placeholder)?.let { drawable.addLevel(0, 0, it) }
            // The bounds are fixed to a 23dp square before loading, so the text reserves the
            // icon's space from the start. At a density of 3 that is 69 px.
            val size = ScreenMetrics.dpToPx(itemView.context, 23f)
            drawable.setBounds(0, 0, size, size)
            // The icon is loaded asynchronously and added to the drawable when ready
            iconUrl?.let { url ->
                ImageLoader.loadDrawableUrl(itemView.context, url, object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // The bitmap is stretched to the same square whatever its aspect ratio, so
                        // a 100×50 image becomes 69×69 at a density of 3. It is drawn 2dp lower
                        // than its bounds.
                        val bitmapDrawable = OffsetBitmapDrawable(2).apply { setBitmap(scaleBitmap(resource, size, size)) }
                        // Level 1 shows the icon in the placeholder's place; the message view
                        // is then laid out again so the new image is drawn.
                        drawable.addLevel(1, 1, bitmapDrawable)
                        drawable.level = 1
                        // The message TextView is found again through the captured itemView.
                        itemView.findViewById<TextView>(R.id.message).requestLayout()
                    }
                })
            }
            return drawable
        }
    }
}
