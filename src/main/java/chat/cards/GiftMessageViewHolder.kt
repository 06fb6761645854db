/*
 * Renders one room chat card for a gift event: the sender's name, avatar and decorations, the gift
 * icon with a per-recipient count, and the list of recipients. A bind starts in bindItem, which
 * hands the raw message to bindGiftMessage. That method parses the message into an
 * RmNewGiftMessage through RoomCommandHelper and then fills every view in turn. If the current
 * user is among the recipients, the card also shows a return-gift control and a different bubble
 * background. Because a holder is reused for many messages, each branch sets both the shown and
 * the hidden state. Asynchronous image loads guard against results arriving after the holder has
 * been rebound.
 */
package chat.cards

import app.analytics.AnalyticsUtils
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.prilelor.livevoice.net.message.NtFamilyInfo
import com.prilelor.livevoice.net.message.NtFamilyTag
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcaster
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition
import com.prilelor.livevoice.net.message.RmMessage
import com.prilelor.livevoice.net.message.RmNewGiftMessage
import com.prilelor.livevoice.ui.base.view.CommonDialogs
import com.prilelor.livevoice.ui.base.view.LinkSpan
import com.prilelor.livevoice.ui.view.common.FamilyTagItemView
import com.prilelor.livevoice.ui.view.common.LevelItemView
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.RoomManager
import com.prilelor.uikit.textview.NenoRobotoRegularTextView
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import com.prilelor.uikit.view.highlightpro.util.getDp
import events.EventBus
import app.event.model.RoomMessage
import resources.RelationStrings
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Holds the card's views, found once at construction, and rebinds them for each gift message the
 * adapter hands it.
 */
class GiftMessageViewHolder(itemView: View) : BaseCardItemViewHolder(itemView) {
    
    /**
     * The three badge lists run in parallel: index i in each refers to the same badge slot, and
     * the init block fills slots 1 to 10 in that order.
     */
    private val badgeContainers = ArrayList<View>()
    private val badgeIcons = ArrayList<ImageView>()
    private val badgeLevels = ArrayList<ImageView>()
    /**
     * Inner padding for the bubble background, computed once with getDp and applied again at the
     * end of every bind.
     */
    private val padding = getDp(10)

    private var messageText: TextView? = null
    private var giftCount: TextView? = null
    private var giftIcon: ImageView? = null
    private var giftBackButton: View? = null
    private var giftBackLayout: View? = null
    private var avatarIcon: ImageView? = null
    private var nicknameText: NenoRobotoRegularTextView? = null
    private var nicknameSuffix: TextView? = null
    private var nicknameSuffixIcon: ImageView? = null
    private var familyTagLayout: View? = null
    private var familyTagView: FamilyTagItemView? = null
    private var selfTag: TextView? = null
    private var newSvipLevel: ImageView? = null
    private var limitTag: TextView? = null
    private var levelIcon: LevelItemView? = null
    private var vipMedal: ImageView? = null
    private var contentLayout: RelativeLayout? = null
    private var bubbleBackground: View? = null

    /**
     * Every view is looked up here once, so binding never needs to search the item view again.
     */
    init {
        badgeContainers.add(itemView.findViewById(ResourceIds2.badgeContainer1))
        badgeContainers.add(itemView.findViewById(ResourceIds2.badgeContainer2))
        badgeContainers.add(itemView.findViewById(ResourceIds2.badgeContainer3))
        badgeContainers.add(itemView.findViewById(ResourceIds2.badgeContainer4))
        badgeContainers.add(itemView.findViewById(ResourceIds2.badgeContainer5))
        badgeContainers.add(itemView.findViewById(ResourceIds2.badgeContainer6))
        badgeContainers.add(itemView.findViewById(ResourceIds2.badgeContainer7))
        badgeContainers.add(itemView.findViewById(ResourceIds2.badgeContainer8))
        badgeContainers.add(itemView.findViewById(ResourceIds2.badgeContainer9))
        badgeContainers.add(itemView.findViewById(ResourceIds2.badgeContainer10))
        badgeIcons.add(itemView.findViewById(ResourceIds2.badgeIcon1))
        badgeIcons.add(itemView.findViewById(ResourceIds2.badgeIcon2))
        badgeIcons.add(itemView.findViewById(ResourceIds2.badgeIcon3))
        badgeIcons.add(itemView.findViewById(ResourceIds2.badgeIcon4))
        badgeIcons.add(itemView.findViewById(ResourceIds2.badgeIcon5))
        badgeIcons.add(itemView.findViewById(ResourceIds2.badgeIcon6))
        badgeIcons.add(itemView.findViewById(ResourceIds2.badgeIcon7))
        badgeIcons.add(itemView.findViewById(ResourceIds2.badgeIcon8))
        badgeIcons.add(itemView.findViewById(ResourceIds2.badgeIcon9))
        badgeIcons.add(itemView.findViewById(ResourceIds2.badgeIcon10))
        badgeLevels.add(itemView.findViewById(ResourceIds2.badgeLevelIcon1))
        badgeLevels.add(itemView.findViewById(ResourceIds2.badgeLevelIcon2))
        badgeLevels.add(itemView.findViewById(ResourceIds2.badgeLevelIcon3))
        badgeLevels.add(itemView.findViewById(ResourceIds2.badgeLevelIcon4))
        badgeLevels.add(itemView.findViewById(ResourceIds2.badgeLevelIcon5))
        badgeLevels.add(itemView.findViewById(ResourceIds2.badgeLevelIcon6))
        badgeLevels.add(itemView.findViewById(ResourceIds2.badgeLevelIcon7))
        badgeLevels.add(itemView.findViewById(ResourceIds2.badgeLevelIcon8))
        badgeLevels.add(itemView.findViewById(ResourceIds2.badgeLevelIcon9))
        badgeLevels.add(itemView.findViewById(ResourceIds2.badgeLevelIcon10))
        messageText = itemView.findViewById(ResourceIds2.messageText)
        giftCount = itemView.findViewById(ResourceIds2.giftCountText)
        giftIcon = itemView.findViewById(ResourceIds2.giftIcon)
        giftBackButton = itemView.findViewById(ResourceIds2.giftBackButton)
        giftBackLayout = itemView.findViewById(ResourceIds2.giftBackLayout)
        avatarIcon = itemView.findViewById(ResourceIds2.avatarImage)
        nicknameText = itemView.findViewById(ResourceIds2.nicknameText)
        nicknameSuffix = itemView.findViewById(ResourceIds2.nameSuffixText)
        nicknameSuffixIcon = itemView.findViewById(ResourceIds2.nameSuffixIcon)
        familyTagLayout = itemView.findViewById(ResourceIds2.familyTagContainer)
        familyTagView = itemView.findViewById(ResourceIds2.familyTag)
        selfTag = itemView.findViewById(ResourceIds2.selfMarkText)
        newSvipLevel = itemView.findViewById(ResourceIds2.svipLevelIcon)
        limitTag = itemView.findViewById(ResourceIds2.limitTagView)
        levelIcon = itemView.findViewById(ResourceIds2.levelView)
        vipMedal = itemView.findViewById(ResourceIds2.vipMedalImage)
        contentLayout = itemView.findViewById(ResourceIds2.contentLayout)
        bubbleBackground = itemView.findViewById(ResourceIds2.bubbleBackground)
    }
    
    /**
     * Adapter entry point. A null data passes through as a null message; data of any other type
     * fails the RmMessage cast with a ClassCastException.
     */
    override fun bindItem(adapter: BaseCardAdapter?, data: Any?, position: Int, type: Int, extra: Array<out String>) {
        bindGiftMessage(adapter, data as RmMessage?, position, type, *extra)
    }

    /**
     * Fills the card in a fixed order: recipient text, gift icon and count, return-gift control,
     * then sender identity and decorations, click handling, and bubble background. The id and
     * extra arguments are not read.
     */
    fun bindGiftMessage(adapter: BaseCardAdapter?, msg: RmMessage?, position: Int, id: Int, vararg extra: String) {
        val giftMessage = RoomCommandHelper.parseRmNewGift(msg)

        val context = itemView.context
        val ssb = SpannableStringBuilder(context.getString(RelationStrings.giftPrefix))

        // Set when the current user is one of the gift's recipients
        var isBackGift = false
        // With several recipients, each name goes on its own line after the prefix. For recipients
        // A, B and C the text is the prefix, then a newline, then A, newline, B, newline, C, with
        // no trailing newline.
        if (giftMessage.getToUsersCount() > 1) {
            ssb.append("\n")
            for ((index, user) in giftMessage.getToUsersList().withIndex()) {
                val targetName = SpannableStringBuilder(user.getName())
                // Each name gets its own clickable span that captures that recipient, so tapping a
                // name asks RoomCommandHelper for that user's info with the "chat_item" source.
                val targetSpan = object : LinkSpan() {
                    override fun onClick(widget: View) {
                        RoomCommandHelper.getUserInfo(user.getUid(), "chat_item")
                        CommonUtils.disableTextHighlight(widget)
                    }
                }
                targetName.setSpan(targetSpan, 0, targetName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                
                val targetForegroundSpan = ForegroundColorSpan(-0xe4264d)
                targetName.setSpan(targetForegroundSpan, 0, targetName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.append(targetName)

                // A separator is added only between names; the last recipient ends the text.
                if (index != giftMessage.getToUsersCount() - 1) {
                    ssb.append("\n")
                }
                // The current user's id from GeneralPreference is compared with the string form of
                // each recipient's funid. Any single match turns on the return-gift UI.
                if (GeneralPreference.getFunId().equals(user.getFunid().toString())) {
                    isBackGift = true
                }
            }
        } else {
            // Covers a count of one or fewer and always reads the first entry of the recipient
            // list.
            ssb.append("\n")
            val targetName = SpannableStringBuilder(giftMessage.getToUsersList().get(0).getName())
            val targetSpan = object : LinkSpan() {
                override fun onClick(widget: View) {
                    RoomCommandHelper.getUserInfo(giftMessage.getToUsersList().get(0).getUid(), "chat_item")
                    CommonUtils.disableTextHighlight(widget)
                }
            }
            targetName.setSpan(targetSpan, 0, targetName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            
            val targetForegroundSpan = ForegroundColorSpan(-0xe4264d)
            targetName.setSpan(targetForegroundSpan, 0, targetName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(targetName)

            if (GeneralPreference.getFunId().equals(giftMessage.getToUsersList().get(0).getFunid().toString())) {
                isBackGift = true
            }
        }
        // The text holds both the prefix and the clickable recipient names.
        this.messageText?.setText(ssb)
        // LinkMovementMethod is what passes taps on to the LinkSpan objects; without it the names
        // would not respond to clicks.
        this.messageText?.setMovementMethod(LinkMovementMethod.getInstance())

        ImageLoader.loadKeyedUrl(context, giftMessage.getNtGiftGive().getIcon(), this.giftIcon)
        // Shows the gift count divided by the number of recipients, using integer division. For
        // example, 30 gifts sent to 3 users shows "x10", and 10 gifts sent to 3 users shows "x3".
        this.giftCount?.setText("x" + (giftMessage.getGiftCount() / giftMessage.getToUsersCount()))
        // Tapping the gift icon opens the gift detail dialog for this message's gift.
        this.giftIcon?.setOnClickListener { view -> openGiftDetail(context, giftMessage, view) }

        // The click listener is set or cleared together with the layout's visibility, so a
        // recycled holder does not keep a listener from an earlier message.
        if (isBackGift) {
            this.giftBackButton?.setOnClickListener { view -> onGiftBackClicked(context, giftMessage, view) }
            this.giftBackLayout?.setVisibility(View.VISIBLE)
        } else {
            this.giftBackButton?.setOnClickListener(null)
            this.giftBackLayout?.setVisibility(View.GONE)
        }

        ImageLoader.loadKeyedUrl(context, giftMessage?.getFromUser()?.getAvatar(), this.avatarIcon)

        // The sender name is clickable in the same way as the recipient names but uses its own
        // foreground color span.
        val fromName = SpannableStringBuilder(giftMessage.getFromUser().getName())
        val fromSpan = object : LinkSpan() {
            override fun onClick(widget: View) {
                RoomCommandHelper.getUserInfo(giftMessage.getFromUser().getUid(), "chat_item")
                CommonUtils.disableTextHighlight(widget)
            }
        }
        fromName.setSpan(fromSpan, 0, fromName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        
        val fromForegroundSpan = ForegroundColorSpan(-0x1)
        fromName.setSpan(fromForegroundSpan, 0, fromName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        this.nicknameText?.setText(fromName)
        this.nicknameText?.setMovementMethod(LinkMovementMethod.getInstance())

        // Both suffix views are hidden on every bind; no branch below shows them again.
        this.nicknameSuffix?.setVisibility(View.GONE)
        this.nicknameSuffixIcon?.setVisibility(View.GONE)

        val fromFamilyInfo = giftMessage.getFromUser().getFamilyInfo()
        // A family info equal to the default instance means there is no family, so the whole tag
        // layout is hidden. When family info is present but its tag is absent or default, the
        // layout stays visible while the tag view inside it is hidden.
        if (fromFamilyInfo != NtFamilyInfo.getDefaultInstance()) {
            val familyTag = fromFamilyInfo.getFamilyTag()
            if (familyTag != null && familyTag != NtFamilyTag.getDefaultInstance()) {
                this.familyTagView?.setFamilyTagInfo(familyTag.getFamilyIconUrl(), familyTag.getFamilyBgUrl(), familyTag.getText(), familyTag.getFamilyTextColor())
                this.familyTagView?.setVisibility(View.VISIBLE)
            } else {
                this.familyTagView?.setVisibility(View.GONE)
            }
            this.familyTagLayout!!.setVisibility(View.VISIBLE)
        } else {
            this.familyTagLayout!!.setVisibility(View.GONE)
        }

        // The self tag appears when the sender's uid equals the current room's id. When no room
        // exists, the tag keeps whatever visibility an earlier bind gave it.
        if (RoomManager.getInstance().getRoom() != null) {
            this.selfTag?.setVisibility(if (giftMessage.getFromUser().getUid() == RoomManager.getInstance().getRoom().getId()) View.VISIBLE else View.GONE)
        }

        // Name styling depends on the sender's SVIP data. colorNameType 2 turns on the name
        // drawable. Type 1 gives gold text without the drawable. Any other type, missing limits,
        // or a level of 0 gives normal text. The level icon is shown only when the level is above
        // 0.
        if (giftMessage.getFromUser().getNewSvipLevel() > 0) {
            val newSvipLimits = giftMessage.getFromUser().getNewSvipLimits()
            if (newSvipLimits == null || newSvipLimits.getColorNameType() != 2) {
                this.nicknameText?.setNeedDrawable(false)
                if (newSvipLimits != null && newSvipLimits.getColorNameType() == 1) {
                    this.nicknameText?.setDrawGoldText()
                } else {
                    this.nicknameText?.setNormalText()
                }
            } else {
                this.nicknameText?.setNeedDrawable(true)
            }
            ImageLoader.loadKeyedUrl(itemView.context, giftMessage.getFromUser().getNewSvipLimits()?.getLevelTagUrl(), this.newSvipLevel)
            this.newSvipLevel?.setVisibility(View.VISIBLE)
        } else {
            this.nicknameText?.setNormalText()
            this.newSvipLevel?.setVisibility(View.GONE)
        }

        // The requested URL is stored on the view under the limitTagView key before loading
        // starts, so the callback can tell whether it still belongs to this bind.
        val tagUrl = giftMessage.getFromUser().getLimits().getTagUrl()
        this.limitTag?.setTag(ResourceIds2.limitTagView, tagUrl)
        if (!TextUtils.isEmpty(giftMessage.getFromUser().getLimits().getTagUrl())) {
            ImageLoader.loadKeyedUrlCallback(context, giftMessage.getFromUser().getLimits().getTagUrl(), object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // If the holder was rebound to a different URL while this image loaded, the
                    // result is dropped so it cannot overwrite the newer tag.
                    if (limitTag?.getTag(ResourceIds2.limitTagView) != tagUrl) return
                    // Scale the tag to a fixed height, keeping its aspect ratio
                    val height = getDp(14)
                    // The width keeps the image's aspect ratio using integer arithmetic. A 60x20
                    // drawable with a height of 42 px gives a width of 60 * 42 / 20 = 126 px.
                    val width = resource.getIntrinsicWidth() * height / resource.getIntrinsicHeight()
                    val layoutParams = limitTag?.getLayoutParams()
                    layoutParams?.height = height
                    val layoutParams2 = limitTag?.getLayoutParams()
                    layoutParams2?.width = width
                    limitTag?.requestLayout()
                    limitTag?.setBackground(resource)
                    limitTag?.setVisibility(View.VISIBLE)
                }
            })
        } else {
            this.limitTag?.setVisibility(View.GONE)
        }

        this.nicknameSuffix?.setVisibility(View.GONE)

        // There are exactly ten badge slots. With 3 badges, slots 0 to 2 load icons and slots 3 to
        // 9 are hidden. Badges after the tenth are not shown.
        for (i in 0 until 10) {
            val badgeLayout = this.badgeContainers.get(i)
            val badgeIcon = this.badgeIcons.get(i)
            val badgeLevel = this.badgeLevels.get(i)
            if (giftMessage.getFromUser().getBadgeListCount() > i) {
                badgeLayout.setVisibility(View.VISIBLE)
                ImageLoader.loadKeyedUrl(itemView.context, giftMessage.getFromUser().getBadgeListList().get(i).getIcon(), badgeIcon)
                ImageLoader.loadKeyedUrl(itemView.context, giftMessage.getFromUser().getBadgeListList().get(i).getLevelIcon(), badgeLevel)
            } else {
                // The images in unused slots are cleared so a recycled holder does not show badges
                // from an earlier sender.
                badgeLayout.setVisibility(View.GONE)
                badgeIcon.setImageDrawable(null)
                badgeLevel.setImageDrawable(null)
            }
        }

        // The level view is always shown, whatever level value the sender has.
        this.levelIcon?.setLevel(giftMessage.getFromUser().getLevel())
        this.levelIcon?.setVisibility(View.VISIBLE)
        // The VIP medal is shown only when its URL is non-empty; otherwise it is hidden, so a
        // stale medal does not remain.
        if (!TextUtils.isEmpty(giftMessage.getFromUser().getLimits().getVipMedalUrl())) {
            this.vipMedal?.setVisibility(View.VISIBLE)
            ImageLoader.loadKeyedUrl(itemView.context, giftMessage.getFromUser().getLimits().getVipMedalUrl(), this.vipMedal)
        } else {
            this.vipMedal?.setVisibility(View.GONE)
        }

        // Tapping anywhere else on the card opens the sender's info.
        this.itemView.setOnClickListener { view -> openSenderProfile(giftMessage, view) }

        CommonUtils.logDebug("BubbleDebug", "Limits : " + giftMessage.getFromUser().getLimits())
        // The bubble background follows the same isBackGift flag as the return-gift layout, using
        // one resource with room for the control and another without it.
        if (isBackGift) {
            this.giftBackLayout?.setVisibility(View.VISIBLE)
            this.bubbleBackground?.setBackgroundResource(ResourceIds.bubbleWithBack)
        } else {
            this.giftBackLayout?.setVisibility(View.GONE)
            this.bubbleBackground?.setBackgroundResource(ResourceIds.bubbleNoBack)
        }
        // Padding is reapplied on every bind, since setting the background resource above can
        // replace it.
        this.bubbleBackground?.setPadding(padding, padding, padding, padding)
    }

    /**
     * Click handlers shared by all holders. They take everything they need from their arguments
     * and keep no state.
     */
    companion object {
        private fun openSenderProfile(giftMessage: RmNewGiftMessage, view: View) {
            RoomCommandHelper.getUserInfo(giftMessage.getFromUser().getUid(), "chat_item")
        }

        /**
         * Requires the item's context to be an Activity; any other context fails the cast before
         * the dialog is shown.
         */
        private fun openGiftDetail(context: Context, giftMessage: RmNewGiftMessage, view: View) {
            CommonDialogs.showGiftDialog(context as Activity, giftMessage.getNtGiftGive())
        }

        /**
         * Logs an analytics event with the current user's id, then posts a RoomMessage on the
         * EventBus. The message carries a one-item list whose only position has the gift's sender
         * as broadcaster.
         */
        private fun onGiftBackClicked(context: Context, giftMessage: RmNewGiftMessage, view: View) {
            AnalyticsUtils.logEvent(context, "event_gift_back_click", "" + GeneralPreference.getFunId())
            val list = ArrayList<NtVoiceRoomPosition>()
            val position = NtVoiceRoomPosition.newBuilder()
                    .setBroadcaster(NtVoiceRoomBroadcaster.newBuilder()
                            .setUser(giftMessage.getFromUser())).build()
            list.add(position)

            EventBus.getInstance().post(RoomMessage.forItems(6L, list))
        }
    }
}
