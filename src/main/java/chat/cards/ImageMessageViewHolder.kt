/*
 * Binds one image chat message to a reusable card row. bindItem forwards to bindMessage, which
 * decodes the message payload as an RmImageMessage and fills in the sender's name, avatar, level,
 * badges, family tag, VIP decorations and the sent image. Rows are recycled, so most optional
 * views get their visibility, image and listeners set again on every bind, whatever the previous
 * message left behind. Room state from RoomManager decides whether the sent image is marked and
 * whether tapping it opens a preview. The companion's handlers open user info, start the image
 * preview screen, or, on long press, log analytics and post a mention event to MessageBus.
 */
package chat.cards

import app.analytics.AnalyticsUtils
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.net.message.NtFamilyInfo
import com.prilelor.livevoice.net.message.NtFamilyTag
import com.prilelor.livevoice.net.message.NtUser
import com.prilelor.livevoice.net.message.NtUserBadge
import com.prilelor.livevoice.net.message.RmImageMessage
import com.prilelor.livevoice.net.message.RmMessage
import com.prilelor.livevoice.ui.activity.ActivitySendImgPreview
import com.prilelor.livevoice.ui.view.common.FamilyTagItemView
import com.prilelor.livevoice.ui.view.common.LevelItemView
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.RoomManager
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.uikit.textview.NenoRobotoRegularTextView
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import com.prilelor.uikit.view.highlightpro.util.getDp
import events.MessageBus
import app.event.model.RoomMessage
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import chat.cards.DrawableResourceCallback
import com.bumptech.glide.request.transition.Transition

/**
 * Holder for one image-message row. All child views are looked up once in init and reused for
 * every message bound to this row.
 */
class ImageMessageViewHolder(itemView: View) : BaseCardItemViewHolder(itemView) {
    /**
     * badgeIcons, badgeContainers and badgeLevelIcons are parallel lists filled in init in slot
     * order 1 to 10. Index i in each list refers to the same badge slot, and bindMessage walks
     * exactly indices 0 to 9.
     */
    private val badgeIcons = ArrayList<ImageView>()
    private val badgeContainers = ArrayList<View>()
    private val badgeLevelIcons = ArrayList<ImageView>()
    private var descriptionText: TextView? = null
    private var tagText: TextView? = null
    private var sellerBadgeUnused: ImageView? = null
    private var nameClickArea: View? = null
    private var avatarFrame: View? = null
    private var avatarImage: ImageView? = null
    private var userNameText: NenoRobotoRegularTextView? = null
    private var remarkText: TextView? = null
    private var extraIconUnused: ImageView? = null
    private var familyTagView: FamilyTagItemView? = null
    private var familyTagContainer: View? = null
    private var selfMarkText: TextView? = null
    private var svipLevelIcon: ImageView? = null
    /**
     * Besides showing the tag image as its background, this view's tag holds the URL last
     * requested for it. The async load callback compares against that URL to drop results meant
     * for an earlier bind.
     */
    private var tagBackgroundView: TextView? = null
    private var levelView: LevelItemView? = null
    private var vipMedalImage: ImageView? = null
    private var tagLayout: RelativeLayout? = null
    private var sendTagMarkView: View? = null
    /**
     * Displays the message's image, its pending placeholder or the image placeholder. Its view tag
     * is set to the message's send tag on each bind.
     */
    private var sendTagIcon: ImageView? = null
    private var sellerBadge: ImageView? = null
    private var anniversaryIcon: ImageView? = null
    private var smallDp = 0
    private var mediumDp = 0
    private var largeDp = 0

    /**
     * The three badge lists must each get exactly ten views here, because the bind loop indexes
     * slots 0 to 9 without a bounds check against the list sizes.
     */
    init {
        badgeIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_icon_1))
        badgeIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_icon_2))
        badgeIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_icon_3))
        badgeIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_icon_4))
        badgeIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_icon_5))
        badgeIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_icon_6))
        badgeIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_icon_7))
        badgeIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_icon_8))
        badgeIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_icon_9))
        badgeIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_icon_10))
        badgeLevelIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_level_icon_1))
        badgeLevelIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_level_icon_2))
        badgeLevelIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_level_icon_3))
        badgeLevelIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_level_icon_4))
        badgeLevelIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_level_icon_5))
        badgeLevelIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_level_icon_6))
        badgeLevelIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_level_icon_7))
        badgeLevelIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_level_icon_8))
        badgeLevelIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_level_icon_9))
        badgeLevelIcons.add(itemView.findViewById<ImageView>(ResourceIds2.badge_level_icon_10))
        badgeContainers.add(itemView.findViewById<View>(ResourceIds2.badge_container_1))
        badgeContainers.add(itemView.findViewById<View>(ResourceIds2.badge_container_2))
        badgeContainers.add(itemView.findViewById<View>(ResourceIds2.badge_container_3))
        badgeContainers.add(itemView.findViewById<View>(ResourceIds2.badge_container_4))
        badgeContainers.add(itemView.findViewById<View>(ResourceIds2.badge_container_5))
        badgeContainers.add(itemView.findViewById<View>(ResourceIds2.badge_container_6))
        badgeContainers.add(itemView.findViewById<View>(ResourceIds2.badge_container_7))
        badgeContainers.add(itemView.findViewById<View>(ResourceIds2.badge_container_8))
        badgeContainers.add(itemView.findViewById<View>(ResourceIds2.badge_container_9))
        badgeContainers.add(itemView.findViewById<View>(ResourceIds2.badge_container_10))
        descriptionText = itemView.findViewById<TextView?>(ResourceIds2.description_text)
        tagText = itemView.findViewById<TextView?>(ResourceIds2.tag_text)
        sellerBadgeUnused = itemView.findViewById<ImageView?>(ResourceIds2.seller_badge_unused)
        nameClickArea = itemView.findViewById<View?>(ResourceIds2.name_click_area)
        avatarFrame = itemView.findViewById<View?>(ResourceIds2.avatar_frame)
        avatarImage = itemView.findViewById<ImageView?>(ResourceIds2.avatar_image)
        userNameText = itemView.findViewById<NenoRobotoRegularTextView?>(ResourceIds2.user_name_text)
        remarkText = itemView.findViewById<TextView?>(ResourceIds2.remark_text)
        extraIconUnused = itemView.findViewById<ImageView?>(ResourceIds2.extra_icon_unused)
        familyTagView = itemView.findViewById<FamilyTagItemView?>(ResourceIds2.family_tag_view)
        familyTagContainer = itemView.findViewById<View?>(ResourceIds2.family_tag_container)
        selfMarkText = itemView.findViewById<TextView?>(ResourceIds2.self_mark_text)
        svipLevelIcon = itemView.findViewById<ImageView?>(ResourceIds2.svip_level_icon)
        tagBackgroundView = itemView.findViewById<TextView?>(ResourceIds2.tag_background_view)
        levelView = itemView.findViewById<LevelItemView?>(ResourceIds2.level_view)
        vipMedalImage = itemView.findViewById<ImageView?>(ResourceIds2.vip_medal_image)
        tagLayout = itemView.findViewById<RelativeLayout?>(ResourceIds2.tag_layout)
        sendTagMarkView = itemView.findViewById<View?>(ResourceIds2.send_tag_mark_view)
        sendTagIcon = itemView.findViewById<ImageView?>(ResourceIds2.send_tag_icon)
        sellerBadge = itemView.findViewById<ImageView?>(ResourceIds2.seller_badge)
        anniversaryIcon = itemView.findViewById<ImageView?>(ResourceIds2.anniversary_icon)
        // Pixel sizes for 10, 16 and 20 dp are computed once per holder from the item view's
        // context rather than on each bind.
        this.smallDp = ScreenMetrics.dpToPx(itemView.getContext(), 10.0f)
        this.mediumDp = ScreenMetrics.dpToPx(itemView.getContext(), 16.0f)
        this.largeDp = ScreenMetrics.dpToPx(itemView.getContext(), 20.0f)
    }

    /**
     * Fills the row from message. Any failure while decoding or binding falls through to the catch
     * block below. position, viewType, adapter and extras are accepted but not read here.
     */
    fun bindMessage(
        adapter: BaseCardAdapter?,
        message: RmMessage?,
        position: Int,
        viewType: Int,
        vararg extras: String?
    ) {
        // Any exception thrown during parsing or binding is caught and printed. The name, images,
        // badges and click listeners are then cleared, so the row shows no earlier message as
        // valid.
        try {
            // Decodes the raw message data as an RmImageMessage protobuf. A decode failure throws
            // and goes to the catch block, so no partial binding of the new message happens before
            // it.
            val rmImageMessage = RmImageMessage.parseFrom(message?.getData())
            val spannableStringBuilder = SpannableStringBuilder(rmImageMessage.getUserName())
            // A name colour of 0 means none was set. In that case a fixed fallback colour is used
            // so the span never keeps a colour from a previous bind. Either way the span covers
            // the whole name, from 0 to its length.
            if (rmImageMessage.getLimits().getNameFontColor() != 0) {
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(rmImageMessage.getLimits().getNameFontColor()),
                    0,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(-7895414),
                    0,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            this.userNameText?.setText(spannableStringBuilder)
            // Tapping the name fetches the sender's user info, the same action as tapping the
            // avatar.
            this.userNameText?.setOnClickListener(View.OnClickListener { view -> openUserProfile(rmImageMessage, view) })
            // The seller badge is shown only for a positive diamond seller value, and its image is
            // loaded from the seller tag.
            if (rmImageMessage.getDiamondSeller() > 0) {
                this.sellerBadge?.setVisibility(View.VISIBLE)
                ImageLoader.loadKeyedUrl(
                    this.itemView.getContext(),
                    rmImageMessage.getSellerTag(),
                    this.sellerBadge
                )
            } else {
                this.sellerBadge?.setVisibility(View.GONE)
            }
            CommonUtils.logDebug(
                "ImageDebug",
                "ItemImage Url : " + rmImageMessage.getImageUrl()
            )
            // The mark view is shown while the message's send tag is a key in the room's URI map.
            if (RoomManager.getInstance().getUriMap().keys.contains(rmImageMessage.getSendTag())) {
                this.sendTagMarkView?.setVisibility(View.VISIBLE)
            } else {
                this.sendTagMarkView?.setVisibility(View.GONE)
            }
            // The image source is chosen in order. A send tag in the pending names gets the
            // pending drawable. Otherwise a URL starting with "http" is loaded as a rounded remote
            // image. Anything else, such as a local content or file string, is parsed as a Uri and
            // loaded rounded.
            if (RoomManager.getInstance().getPendingNames()
                    .contains(rmImageMessage.getSendTag())
            ) {
                this.sendTagIcon?.setImageResource(ResourceIds.image_pending)
            } else if (rmImageMessage.getImageUrl().startsWith("http")) {
                ImageLoader.loadRoundedUrlWithContext(
                    this.itemView.getContext(), rmImageMessage.getImageUrl(),
                    ResourceIds.image_placeholder,
                    this.sendTagIcon
                )
            } else {
                ImageLoader.loadUriRounded(
                    this.itemView.getContext(),
                    Uri.parse(rmImageMessage.getImageUrl()),
                    ResourceIds.image_placeholder, this.sendTagIcon
                )
            }
            // While the send tag is in the URI map or in the pending names, the image has no click
            // listener. Clearing it is needed because a recycled row may still hold the previous
            // message's preview listener. Only otherwise does a tap open the preview.
            if (RoomManager.getInstance().getUriMap()
                    .keys.contains(rmImageMessage.getSendTag()) || RoomManager.getInstance()
                    .getPendingNames().contains(rmImageMessage.getSendTag())
            ) {
                this.sendTagIcon?.setOnClickListener(null as View.OnClickListener?)
            } else {
                this.sendTagIcon?.setOnClickListener(View.OnClickListener { view -> openImagePreview(rmImageMessage, view) })
            }
            // Stores the send tag on the image view on every bind, so the view's tag always
            // matches the message currently shown.
            this.sendTagIcon?.setTag(rmImageMessage.getSendTag())
            val familyInfo = rmImageMessage.getFamilyInfo()
            // Protobuf default instances mean the field was not sent. The container is shown for
            // any non-default family info, but the tag view is filled and shown only when the tag
            // itself is set.
            if (familyInfo != NtFamilyInfo.getDefaultInstance()) {
                // familyTag is checked for both null and the default instance. A family info whose
                // tag is unset still shows the container, but with the tag view hidden.
                val familyTag = familyInfo.getFamilyTag()
                if (familyTag != null && familyTag != NtFamilyTag.getDefaultInstance()) {
                    this.familyTagView?.setFamilyTagInfo(
                        familyTag.getFamilyIconUrl(),
                        familyTag.getFamilyBgUrl(),
                        familyTag.getText(),
                        familyTag.getFamilyTextColor()
                    )
                    this.familyTagView?.setVisibility(View.VISIBLE)
                } else {
                    this.familyTagView?.setVisibility(View.GONE)
                }
                this.familyTagContainer?.setVisibility(View.VISIBLE)
            } else {
                this.familyTagContainer?.setVisibility(View.GONE)
            }
            // The self mark is shown when the sender's uid equals the current room's id. With no
            // current room, this view's visibility is not changed by this bind.
            if (RoomManager.getInstance().getRoom() != null) {
                this.selfMarkText?.setVisibility(if (rmImageMessage.getUid() == RoomManager.getInstance()
                        .getRoom().getId()
                ) View.VISIBLE else View.GONE)
            }
            val anniversaryTag = rmImageMessage.getAnniversaryTag()
            // A null or empty anniversary tag hides the icon. Otherwise the icon is loaded from
            // that key and made visible.
            if (anniversaryTag == null || TextUtils.isEmpty(anniversaryTag)) {
                this.anniversaryIcon?.setVisibility(View.GONE)
            } else {
                ImageLoader.loadKeyedUrl(
                    this.itemView.getContext(), anniversaryTag,
                    this.anniversaryIcon
                )
                this.anniversaryIcon?.setVisibility(View.VISIBLE)
            }
            // A positive new SVIP level picks the name style from colorNameType: 2 turns the
            // drawable mode on, 1 turns it off and draws gold text, and any other value or null
            // limits gives normal text. The level tag icon is then loaded, with a null URL if the
            // limits are null.
            if (rmImageMessage.getNewSvipLevel() > 0) {
                var newSvipLimits = rmImageMessage.getNewSvipLimits()
                if (newSvipLimits != null && newSvipLimits.getColorNameType() == 2) {
                    this.userNameText?.setNeedDrawable(true)
                } else {
                    this.userNameText?.setNeedDrawable(false)
                    newSvipLimits = rmImageMessage.getNewSvipLimits()
                    if (newSvipLimits != null && newSvipLimits.getColorNameType() == 1) {
                        this.userNameText?.setDrawGoldText()
                    } else {
                        this.userNameText?.setNormalText()
                    }
                }
                this.svipLevelIcon?.setVisibility(View.VISIBLE)
                val context = this.itemView.getContext()
                val svipLimits = rmImageMessage.getNewSvipLimits()
                ImageLoader.loadKeyedUrl(
                    context,
                    if (svipLimits != null) svipLimits.getLevelTagUrl() else null, this.svipLevelIcon
                )
            } else {
                // Without SVIP the name goes back to normal text and the level icon is hidden with
                // its tag cleared, so a recycled row shows no SVIP styling from an earlier
                // message.
                this.userNameText?.setNormalText()
                this.svipLevelIcon?.setTag(null as String?)
                this.svipLevelIcon?.setVisibility(View.GONE)
            }
            val limits = rmImageMessage.getLimits()
            // A null limits object or an empty tag URL hides the tag background and sets its tag
            // to null. Any load still running for an earlier URL then fails the tag check in its
            // callback and is ignored.
            if (TextUtils.isEmpty(if (limits != null) limits.getTagUrl() else null)) {
                this.tagBackgroundView?.setTag(null)
                this.tagBackgroundView?.setVisibility(View.GONE)
            } else {
                val context: Context? = this.itemView.getContext()
                val tagLimits = rmImageMessage.getLimits()
                val tagUrl = if (tagLimits != null) tagLimits.getTagUrl() else null
                // The tag is set before the load starts, so the callback can tell whether this row
                // has been rebound since the request.
                this.tagBackgroundView?.setTag(tagUrl)
                ImageLoader.loadKeyedUrlCallback(
                    context,
                    tagUrl,
                    object : DrawableResourceCallback<Drawable>() {
                        // Runs when the tag image is ready, which may be after the row was
                        // recycled.
                        override fun onResourceReady(
                            drawable: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            // Drops the result if the view has been rebound to a different tag URL
                            // in the meantime.
                            if (this@ImageMessageViewHolder.tagBackgroundView?.getTag() != tagUrl) return
                            // Scale the tag background to a 14dp height, keeping its aspect ratio
                            val dp = 14.getDp()
                            // Width is scaled by the same factor as the height, with the
                            // multiplication done before the integer division to keep precision.
                            // Example: a 60 by 20 drawable with dp at 42 px gives a width of 60 *
                            // 42 / 20 = 126 px.
                            val intrinsicWidth =
                                drawable.getIntrinsicWidth() * dp / drawable.getIntrinsicHeight()
                            var layoutParams: ViewGroup.LayoutParams?
                            var tagBackgroundView =
                                this@ImageMessageViewHolder.tagBackgroundView //TextView
                            if (tagBackgroundView != null) {
                                layoutParams = tagBackgroundView.getLayoutParams()
                                if (layoutParams != null) {
                                    layoutParams.height = dp
                                }
                            }
                            tagBackgroundView = this@ImageMessageViewHolder.tagBackgroundView
                            if (tagBackgroundView != null) {
                                layoutParams = tagBackgroundView.getLayoutParams()
                                if (layoutParams != null) {
                                    layoutParams.width = intrinsicWidth
                                }
                            }
                            tagBackgroundView = this@ImageMessageViewHolder.tagBackgroundView
                            // requestLayout is needed because the height and width were written
                            // into the existing LayoutParams object, which does not trigger a new
                            // layout by itself.
                            tagBackgroundView?.requestLayout()
                            tagBackgroundView = this@ImageMessageViewHolder.tagBackgroundView
                            tagBackgroundView?.setBackground(drawable)
                            tagBackgroundView = this@ImageMessageViewHolder.tagBackgroundView
                            // 0 is the value of View.VISIBLE, so the tag appears only after its
                            // size and background are set.
                            tagBackgroundView?.setVisibility(0)
                        }
                    })
            }
            // The remark text and the extra icon are hidden on every bind of this row type.
            this.remarkText?.setVisibility(View.GONE)
            this.extraIconUnused?.setVisibility(View.GONE)
            // Each of the ten slots uses the richer badge list first, falling back to the plain
            // badge icon list. Example: with 2 entries in the badge list and 5 badge icons, slots
            // 0 and 1 show an icon plus a level icon, slots 2 to 4 show only an icon, and slots 5
            // to 9 are hidden.
            for (i in 0..9) {
                val badgeContainer = badgeContainers[i] //View
                val badgeIcon = badgeIcons[i] //ImageView
                val badgeLevelIcon = badgeLevelIcons[i] //ImageView
                if (rmImageMessage.getBadgeListList().size > i) {
                    ImageLoader.loadKeyedUrl(
                        this.itemView.getContext(),
                        (rmImageMessage.getBadgeListList()[i] as NtUserBadge).getIcon(),
                        badgeIcon
                    )
                    ImageLoader.loadKeyedUrl(
                        this.itemView.getContext(),
                        (rmImageMessage.getBadgeListList()[i] as NtUserBadge).getLevelIcon(),
                        badgeLevelIcon
                    )
                    badgeContainer.setVisibility(View.VISIBLE)
                } else if (rmImageMessage.getBadgeIconCount() > i) {
                    ImageLoader.loadKeyedUrl(
                        this.itemView.getContext(),
                        rmImageMessage.getBadgeIconList().get(
                            i
                        ), badgeIcon
                    )
                    badgeLevelIcon.setImageDrawable(null as Drawable?)
                    badgeContainer.setVisibility(View.VISIBLE)
                } else {
                    // Unused slots are hidden and both drawables are cleared, so a recycled row
                    // never shows badges from an earlier message.
                    badgeContainer.setVisibility(View.GONE)
                    badgeIcon.setImageDrawable(null as Drawable?)
                    badgeLevelIcon.setImageDrawable(null as Drawable?)
                }
            }
            // The level view is shown for every message, whatever the level value is.
            this.levelView?.setLevel(rmImageMessage.getLevel())
            this.levelView?.setVisibility(View.VISIBLE)
            ImageLoader.loadRoundedUrlWithContext(
                this.itemView.getContext(),
                rmImageMessage.getAvatar(),
                ResourceIds.avatar_placeholder,
                this.avatarImage
            )
            // A long press on the avatar starts a mention of the sender. A plain tap on either the
            // avatar or the whole row opens the sender's user info through one shared listener.
            this.avatarImage?.setOnLongClickListener(View.OnLongClickListener { view -> onAvatarLongClick(rmImageMessage, view) })
            val clickListener = View.OnClickListener { view -> onAvatarClick(rmImageMessage, view) }
            this.avatarImage?.setOnClickListener(clickListener)
            this.itemView.setOnClickListener(clickListener)
            // The VIP medal is shown only when the limits carry a non-empty medal URL.
            if (!TextUtils.isEmpty(rmImageMessage.getLimits().getVipMedalUrl())) {
                this.vipMedalImage?.setVisibility(View.VISIBLE)
                ImageLoader.loadKeyedUrl(
                    this.itemView.getContext(),
                    rmImageMessage.getLimits().getVipMedalUrl(), this.vipMedalImage
                )
            } else {
                this.vipMedalImage?.setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            this.userNameText?.setText("")
            this.userNameText?.setOnClickListener(null as View.OnClickListener?)
            this.avatarImage?.setImageDrawable(null as Drawable?)
            this.avatarImage?.setOnClickListener(null as View.OnClickListener?)
            this.avatarImage?.setOnLongClickListener(null as View.OnLongClickListener?)
            this.itemView.setOnClickListener(null as View.OnClickListener?)
            this.sendTagIcon?.setImageDrawable(null as Drawable?)
            this.sendTagIcon?.setOnClickListener(null as View.OnClickListener?)
            for (badgeContainer in badgeContainers) {
                badgeContainer.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Callers must pass an RmMessage or null as item and a non-null extras array. The cast and the
     * !! run outside bindMessage's try block, so a mismatch fails here instead of being caught
     * there.
     */
    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, position: Int, viewType: Int, extras: Array<String?>?) {
        bindMessage(adapter, item as RmMessage?, position, viewType, *(extras!!))
    }

    companion object {
        /**
         * Opens ActivitySendImgPreview with the message's image URL or Uri string in the "IMAGES"
         * extra. FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context is
         * not an Activity.
         */
        private fun openImagePreview(data: RmImageMessage, view: View) {
            val intent = Intent(view.getContext(), ActivitySendImgPreview::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("IMAGES", data.getImageUrl())
            view.getContext().startActivity(intent)
        }

        /**
         * Requests the sender's user info with the source "chat_item". The view argument is not
         * read.
         */
        private fun openUserProfile(data: RmImageMessage, view: View?) {
            RoomCommandHelper.getUserInfo(data.getUid(), "chat_item")
        }

        /**
         * Long-press handler for the avatar. It first logs an analytics event whose "uid" is
         * GeneralPreference.getFunId(), not the sender's uid.
         */
        private fun onAvatarLongClick(data: RmImageMessage, view: View): Boolean {
            val hashMap = HashMap<String?, String?>()
            hashMap.put("type", "1")
            hashMap.put("uid", GeneralPreference.getFunId())
            AnalyticsUtils.logEvent(
                view.getContext(),
                "event_live_message_longPress",
                Gson().toJson(hashMap)
            )
            // Builds a minimal NtUser with only the sender's name and uid, and posts it as a
            // RoomMessage for other components to react to.
            val user = NtUser.newBuilder().setName(data.getUserName()).setUid(data.getUid()).build()
            MessageBus.getInstance().post(RoomMessage.forUser(user))
            UsageApiImpl.get().report(view.getContext(), "event_mention", "Long_Click")
            // Returning true consumes the long press, so the avatar's click listener does not also
            // fire and open user info.
            return true
        }

        /**
         * Does the same as openUserProfile. It is kept separate because it backs the shared avatar
         * and row click listener.
         */
        private fun onAvatarClick(data: RmImageMessage, view: View?) {
            RoomCommandHelper.getUserInfo(data.getUid(), "chat_item")
        }
    }
}
