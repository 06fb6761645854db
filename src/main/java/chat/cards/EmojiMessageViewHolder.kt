/*
 * Binds one chat card for an emoji message. The message bytes are parsed into an RmEmojiMessage,
 * and its sender's profile drives the name, seller, family, SVIP, tag, badge, level, avatar and
 * medal views. The constructor looks up the child views once, including three parallel ten-slot
 * badge lists that the render loop walks by index. bindItem hands the adapter's item to
 * renderEmojiMessage, and most branches there set both a shown and a hidden state because recycled
 * holders keep the previous message's views. The emoji animates only once per message id, tracked
 * in GameMessageCache, and EmojiSvgaCallback swaps in the static icon when the animation ends.
 */
package chat.cards

import app.analytics.AnalyticsUtils
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.net.message.NtFamilyInfo
import com.prilelor.livevoice.net.message.NtFamilyTag
import com.prilelor.livevoice.net.message.NtNewSvipLimits
import com.prilelor.livevoice.net.message.NtUser
import com.prilelor.livevoice.net.message.RmEmojiMessage
import com.prilelor.livevoice.net.message.RmMessage
import com.prilelor.livevoice.ui.view.common.FamilyTagItemView
import com.prilelor.livevoice.ui.view.common.LevelItemView
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.RoomManager
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.livevoice.utils.game.GameMessageCache
import com.prilelor.uikit.svgaplayer.SVGACallback
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAImageView
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import com.prilelor.uikit.textview.NenoRobotoRegularTextView
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import com.prilelor.uikit.view.highlightpro.util.getDp
import events.EventBus
import app.event.model.RoomMessage
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import chat.cards.ResourceReadyListener
import com.bumptech.glide.request.transition.Transition

/**
 * Keeps direct references to the card's views so each bind only sets data. The single views are
 * nullable and reached with ?., so a layout without one is skipped, while the badge slots are cast
 * and used without null checks, so the layout is expected to provide all ten of each.
 */
class EmojiMessageViewHolder(itemView: View) : BaseCardItemViewHolder(itemView) {
    private val badgeIconViews = mutableListOf<View>()
    private val badgeContainerViews = mutableListOf<View>()
    private val smallPaddingPx: Int
    private val mediumPaddingPx: Int
    private val largePaddingPx: Int
    private val badgeLevelIconViews = mutableListOf<View>()
    private val timeView: TextView?
    private val contentView: TextView?
    private val avatarView: ImageView?
    private val clickableAreaView: View?
    private val headerView: View?
    private val avatarImageView: ImageView?
    private val nameView: NenoRobotoRegularTextView?
    private val subtitleView: TextView?
    private val secondaryIconView: ImageView?
    private val familyTagView: FamilyTagItemView?
    private val familyContainerView: View?
    private val selfTagView: TextView?
    private val svipLevelIconView: ImageView?
    private val resourceBannerView: TextView?
    private val levelView: LevelItemView?
    private val vipMedalView: ImageView?
    private val containerLayout: RelativeLayout?
    private val extraIconView: ImageView?
    private val sellerTagView: ImageView?
    private val emojiSvgaView: SVGAImageView?

    init {
        // Order matters: index i of badgeIconViews, badgeLevelIconViews and badgeContainerViews
        // must refer to the same badge, since the render loop reads all three lists with one
        // index.
        badgeIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeIcon0))
        badgeIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeIcon1))
        badgeIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeIcon2))
        badgeIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeIcon3))
        badgeIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeIcon4))
        badgeIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeIcon5))
        badgeIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeIcon6))
        badgeIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeIcon7))
        badgeIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeIcon8))
        badgeIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeIcon9))
        badgeLevelIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeLevelIcon0))
        badgeLevelIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeLevelIcon1))
        badgeLevelIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeLevelIcon2))
        badgeLevelIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeLevelIcon3))
        badgeLevelIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeLevelIcon4))
        badgeLevelIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeLevelIcon5))
        badgeLevelIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeLevelIcon6))
        badgeLevelIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeLevelIcon7))
        badgeLevelIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeLevelIcon8))
        badgeLevelIconViews.add(itemView.findViewById<View>(ResourceIds2.badgeLevelIcon9))
        badgeContainerViews.add(itemView.findViewById<View>(ResourceIds2.badgeContainer0))
        badgeContainerViews.add(itemView.findViewById<View>(ResourceIds2.badgeContainer1))
        badgeContainerViews.add(itemView.findViewById<View>(ResourceIds2.badgeContainer2))
        badgeContainerViews.add(itemView.findViewById<View>(ResourceIds2.badgeContainer3))
        badgeContainerViews.add(itemView.findViewById<View>(ResourceIds2.badgeContainer4))
        badgeContainerViews.add(itemView.findViewById<View>(ResourceIds2.badgeContainer5))
        badgeContainerViews.add(itemView.findViewById<View>(ResourceIds2.badgeContainer6))
        badgeContainerViews.add(itemView.findViewById<View>(ResourceIds2.badgeContainer7))
        badgeContainerViews.add(itemView.findViewById<View>(ResourceIds2.badgeContainer8))
        badgeContainerViews.add(itemView.findViewById<View>(ResourceIds2.badgeContainer9))
        timeView = itemView.findViewById<TextView?>(ResourceIds2.timeView)
        contentView = itemView.findViewById<TextView?>(ResourceIds2.contentView)
        avatarView = itemView.findViewById<ImageView?>(ResourceIds2.avatarView)
        clickableAreaView = itemView.findViewById<View?>(ResourceIds2.clickableAreaView)
        headerView = itemView.findViewById<View?>(ResourceIds2.headerView)
        avatarImageView = itemView.findViewById<ImageView?>(ResourceIds2.avatarImageView)
        nameView = itemView.findViewById<NenoRobotoRegularTextView?>(ResourceIds2.nameView)
        subtitleView = itemView.findViewById<TextView?>(ResourceIds2.subtitleView)
        secondaryIconView = itemView.findViewById<ImageView?>(ResourceIds2.secondaryIconView)
        familyTagView = itemView.findViewById<FamilyTagItemView?>(ResourceIds2.familyTagView)
        familyContainerView = itemView.findViewById<View?>(ResourceIds2.familyContainerView)
        selfTagView = itemView.findViewById<TextView?>(ResourceIds2.selfTagView)
        svipLevelIconView = itemView.findViewById<ImageView?>(ResourceIds2.svipLevelIconView)
        resourceBannerView = itemView.findViewById<TextView?>(ResourceIds2.resourceBannerView)
        levelView = itemView.findViewById<LevelItemView?>(ResourceIds2.levelView)
        vipMedalView = itemView.findViewById<ImageView?>(ResourceIds2.vipMedalView)
        containerLayout = itemView.findViewById<RelativeLayout?>(ResourceIds2.containerLayout)
        extraIconView = itemView.findViewById<ImageView?>(ResourceIds2.extraIconView)
        sellerTagView = itemView.findViewById<ImageView?>(ResourceIds2.sellerTagView)
        emojiSvgaView = itemView.findViewById<SVGAImageView?>(ResourceIds2.emojiSvgaView)
        smallPaddingPx = ScreenMetrics.dpToPx(itemView.getContext(), 10f)
        mediumPaddingPx = ScreenMetrics.dpToPx(itemView.getContext(), 16f)
        largePaddingPx = ScreenMetrics.dpToPx(itemView.getContext(), 20f)
    }

    fun renderEmojiMessage(adapter: BaseCardAdapter?, item: RmMessage?, position: Int, couponId: Int, vararg args: String?) {
        // Any exception while parsing the payload or binding is printed, and binding stops at that
        // point, so views not yet reached keep whatever the previous message left in them.
        try {
            val context = itemView.getContext()
            // The card's data bytes hold the serialized emoji message, and every sender field
            // below comes from its senderUser.
            val emojiMessage = RmEmojiMessage.parseFrom(item?.data)
            val senderUser = emojiMessage.senderUser
            val nameText = SpannableStringBuilder(senderUser.name)
            // A nameFontColor of 0 counts as unset, and the fixed fallback color is used instead.
            // Either span covers the whole name.
            if (senderUser.limits.nameFontColor != 0) {
                nameText.setSpan(ForegroundColorSpan(senderUser.limits.nameFontColor), 0, nameText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                nameText.setSpan(ForegroundColorSpan(-0x787976), 0, nameText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            nameView?.setText(nameText)
            nameView?.setOnClickListener(View.OnClickListener { v: View? -> onNameClick(senderUser, v) })
            // The seller tag appears only for a positive diamondSeller value, and its image comes
            // from sellerTag.
            if (senderUser.diamondSeller > 0) {
                sellerTagView?.setVisibility(View.VISIBLE)
                ImageLoader.loadKeyedUrl(itemView.getContext(), senderUser.sellerTag, sellerTagView)
            } else {
                sellerTagView?.setVisibility(View.GONE)
            }
            emojiSvgaView?.setClearsAfterDetached(false)
            // The animation plays only the first time a message is shown; afterwards the static icon is used
            if (!GameMessageCache.getEmojiMessages().keys
                    .contains(emojiMessage.id.toString())) {
                // Marking the id as seen before the download starts means a rebind of the same
                // message while loading still runs takes the static-icon branch. It does not start
                // a second animation. Ids are keyed as strings, so id 42 is stored under "42".
                GameMessageCache.putEmojiMessage(emojiMessage.id.toString(), emojiMessage)
                // The callback is set before loading so that onFinished can replace the last frame
                // with emojiIconUrl once playback ends.
                emojiSvgaView?.setCallback(EmojiSvgaCallback(context, emojiMessage, this))
                SvgaLoader.loadSvgaFromUrl(context, emojiMessage.emojiUrl, object : SvgaLoader.LoadListener {
                    override fun loadFailed() {
                    }

                    override fun loadFinished(videoEnity: SVGAVideoEntity, dynamicEntity: SVGADynamicEntity) {
                        // The drawable is built from both loaded entities and started at once on
                        // this holder's SVGA view.
                        emojiSvgaView?.setImageDrawable(SVGADrawable(videoEnity, dynamicEntity))
                        emojiSvgaView?.startAnimation()
                    }
                })
            } else {
                // Messages already in the cache skip the animation and load the static icon
                // straight into the same SVGA view.
                ImageLoader.loadKeyedUrl(context, emojiMessage.emojiIconUrl, emojiSvgaView)
            }
            // A default-instance family info means no family, and the container is hidden. The tag
            // itself is only shown when it is also non-default.
            if (senderUser.familyInfo != NtFamilyInfo.getDefaultInstance()) {
                val tag = senderUser.familyInfo.familyTag
                // A null or default tag hides only the tag view. The family container stays
                // visible in that case.
                if (tag != null && tag != NtFamilyTag.getDefaultInstance()) {
                    familyTagView?.setFamilyTagInfo(tag.familyIconUrl, tag.familyBgUrl, tag.text, tag.familyTextColor)
                    familyTagView?.setVisibility(View.VISIBLE)
                } else {
                    familyTagView?.setVisibility(View.GONE)
                }
                familyContainerView?.setVisibility(View.VISIBLE)
            } else {
                familyContainerView?.setVisibility(View.GONE)
            }
            // With no current room, the self tag keeps its visibility from the previous bind.
            // Otherwise it shows only when the sender's uid equals the room's id.
            if (RoomManager.getInstance().room != null) {
                selfTagView?.setVisibility(if (senderUser.uid == RoomManager.getInstance().room.id) View.VISIBLE else View.GONE)
            }
            // For SVIP senders, colorNameType picks the name style. 2 enables the view's drawable
            // mode and leaves the text style as it was. 1 turns that mode off and draws gold text.
            // Any other value turns it off with normal text. Senders with newSvipLevel of 0 or
            // below get normal text and no level icon.
            if (senderUser.newSvipLevel > 0) {
                if (senderUser.newSvipLimits.colorNameType == 2) {
                    nameView?.setNeedDrawable(true)
                } else {
                    nameView?.setNeedDrawable(false)
                    val limits: NtNewSvipLimits? = senderUser.newSvipLimits
                    if (limits?.colorNameType == 1) {
                        nameView?.setDrawGoldText()
                    } else {
                        nameView?.setNormalText()
                    }
                }
                svipLevelIconView?.setVisibility(View.VISIBLE)
                ImageLoader.loadKeyedUrl(itemView.getContext(), senderUser.newSvipLimits?.levelTagUrl, svipLevelIconView)
            } else {
                nameView?.setNormalText()
                svipLevelIconView?.setTag(null)
                svipLevelIconView?.setVisibility(View.GONE)
            }
            if (!TextUtils.isEmpty(senderUser.limits?.tagUrl)) {
                val tagUrl = senderUser.limits?.tagUrl
                // The url is stored in the view's tag before the async load, so the callback can
                // tell whether this holder has since been rebound.
                resourceBannerView?.tag = tagUrl
                ImageLoader.loadKeyedUrlCallback(itemView?.getContext(), tagUrl, object : ResourceReadyListener<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // Drops a result that arrives after the holder was rebound to another url
                        // or had its tag cleared.
                        if (resourceBannerView?.tag != tagUrl) return
                        // Scale the tag to a fixed 14dp height, keeping its aspect ratio
                        val targetWidth = getDp(14)
                        // Width keeps the source ratio with integer math: a 60 by 20 image and a
                        // target of 42 px give 60 * 42 / 20 = 126 px wide. The banner becomes
                        // visible only once the image has arrived.
                        val resources = resource.intrinsicWidth * targetWidth / resource.intrinsicHeight
                        resourceBannerView?.layoutParams?.height = targetWidth
                        resourceBannerView?.layoutParams?.width = resources
                        resourceBannerView?.requestLayout()
                        resourceBannerView?.background = resource
                        resourceBannerView?.setVisibility(View.VISIBLE)
                    }
                })
            } else {
                // Clearing the tag makes any pending load for an earlier url fail the check in
                // onResourceReady, so a stale banner can't reappear.
                resourceBannerView?.tag = null
                resourceBannerView?.setVisibility(View.GONE)
            }
            // The subtitle and secondary icon are hidden on every bind of this card.
            subtitleView?.setVisibility(View.GONE)
            secondaryIconView?.setVisibility(View.GONE)
            // Fills the ten badge slots. Detailed badges from badgeListList come first, each with
            // an icon and a level icon. Past their count, badgeIconList fills slots up to
            // badgeIconCount with the level image cleared. The remaining slots are hidden with
            // both images cleared. badgeIconList is read at the same index, so its first entries
            // are passed over where detailed badges fill those slots. Example: 3 detailed badges
            // and badgeIconCount 5 give slots 0–2 full, 3–4 icon only, 5–9 hidden.
            var index = 0
            while (index < 10) {
                val badgeContainer = badgeContainerViews.get(index)
                val imageView = badgeIconViews.get(index) as ImageView
                // This local levelView shadows the LevelItemView field inside the loop. After the
                // loop the name refers to the field again.
                val levelView = badgeLevelIconViews.get(index) as ImageView
                if (senderUser.badgeListList.size > index) {
                    val badgeIconUrl = senderUser.badgeListList.get(index).icon
                    val badgeLevelUrl = senderUser.badgeListList.get(index).levelIcon
                    ImageLoader.loadKeyedUrl(itemView.getContext(), badgeIconUrl, imageView)
                    ImageLoader.loadKeyedUrl(itemView.getContext(), badgeLevelUrl, levelView)
                    badgeContainer.visibility = View.VISIBLE
                } else if (senderUser.badgeIconCount > index) {
                    val badgeIconUrl = senderUser.badgeIconList.get(index)
                    ImageLoader.loadKeyedUrl(itemView.getContext(), badgeIconUrl, imageView)
                    levelView.setImageDrawable(null as Drawable?)
                    badgeContainer.visibility = View.VISIBLE
                } else {
                    badgeContainer.visibility = View.GONE
                    imageView.setImageDrawable(null as Drawable?)
                    levelView.setImageDrawable(null as Drawable?)
                }
                index++
            }
            // The level widget is set to the sender's level and shown on every bind that gets this
            // far.
            levelView?.setLevel(senderUser.level)
            levelView?.visibility = View.VISIBLE
            // The avatar is loaded rounded, with ResourceIds.defaultAvatar passed as its default
            // image.
            ImageLoader.loadRoundedUrlWithContext(itemView.getContext(), senderUser.avatar, ResourceIds.defaultAvatar, avatarImageView)
            // A long press on the avatar starts a mention of the sender instead of opening their
            // info.
            avatarImageView?.setOnLongClickListener(View.OnLongClickListener { v: View? ->
                onMentionLongPress(senderUser, v!!)
            })
            // One listener serves both the avatar and the whole card, so a tap anywhere outside
            // the name and other clickable children opens the sender's info.
            val clickListener = View.OnClickListener { v: View? ->
                onAvatarClick(senderUser, v)
            }
            avatarImageView?.setOnClickListener(clickListener)
            itemView.setOnClickListener(clickListener)
            // The VIP medal shows only when vipMedalUrl is non-empty.
            if (!TextUtils.isEmpty(senderUser.limits.vipMedalUrl)) {
                vipMedalView?.setVisibility(View.VISIBLE)
                ImageLoader.loadKeyedUrl(itemView.getContext(), senderUser.limits.vipMedalUrl, vipMedalView)
            } else {
                vipMedalView?.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, position: Int, couponId: Int, vararg args: String?) {
        // The item is cast to RmMessage? here, outside renderEmojiMessage's try. Only RmMessage or
        // null items may be bound to this holder. The other arguments are forwarded unchanged.
        renderEmojiMessage(adapter, item as RmMessage?, position, couponId, *args)
    }

    // Swaps the finished animation for the static emoji icon
    private class EmojiSvgaCallback(private val context: Context, private val message: RmEmojiMessage, private val holder: EmojiMessageViewHolder) : SVGACallback {
        /**
         * When playback ends, the static icon is loaded into the holder's SVGA view. The card then
         * settles on the same image that later rebinds of this message load directly.
         */
        override fun onFinished() {
            ImageLoader.loadKeyedUrl(context, message.emojiIconUrl, holder.emojiSvgaView)
        }

        /**
         * Pause, repeat and per-frame progress need no handling for a single play.
         */
        override fun onPause() {}

        override fun onRepeat() {}

        override fun onStep(frame: Int, percentage: Double) {}
    }

    /**
     * These handlers hold no state. Each reads only the NtUser captured at bind time and the view
     * it was given.
     */
    companion object {
        /**
         * Logs a long-press analytics event with type "1" and the current user's id. It then posts
         * a RoomMessage carrying only the sender's name and uid, and reports a mention usage
         * event. Returning true consumes the long press, so the avatar's click listener does not
         * also fire.
         */
        private fun onMentionLongPress(senderUser: NtUser, v: View): Boolean {
            val map = HashMap<String, String>()
            map.put("type", "1")
            map.put("uid", GeneralPreference.getFunId())
            AnalyticsUtils.logEvent(v.getContext(), "event_live_message_longPress", Gson().toJson(map))
            val info = NtUser.newBuilder().setName(senderUser.name).setUid(senderUser.uid).build()
            EventBus.getInstance().post(RoomMessage.forUser(info))
            UsageApiImpl.get().report(v.getContext(), "event_mention", "Long_Click")
            return true
        }

        /**
         * Name taps request the sender's info by uid, with "chat_item" as the source.
         */
        private fun onNameClick(user: NtUser, view: View?) {
            RoomCommandHelper.getUserInfo(user.uid, "chat_item")
        }

        /**
         * Reached from both the avatar and the whole card through the shared listener, with the
         * same request as a name tap.
         */
        private fun onAvatarClick(user: NtUser, view: View?) {
            RoomCommandHelper.getUserInfo(user.uid, "chat_item")
        }
    }
}
