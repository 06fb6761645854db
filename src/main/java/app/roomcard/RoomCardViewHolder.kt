/*
 * Binds one room record into a card cell of a two-column grid and wires its tap behavior. The
 * adapter calls bindItem, which casts the item and hands it to bindRoomInfo. That method stamps
 * exposure data on the record, sizes the cover and border to half the screen, and shows each
 * optional icon only when its URL is non-empty. It then applies padding that mirrors by column
 * parity. Last, it installs a click listener that sends an event through reportItemEvent, stores
 * the session id, and either opens the login screen or enters the room.
 */
package app.roomcard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import com.prilelor.livevoice.model.liveroom.roominfo.RoomInfo
import com.prilelor.livevoice.model.liveroom.roominfo.isShowLevelBadge
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.ui.activity.ActivityRoomList
import com.prilelor.livevoice.ui.fragment.LiveSquareFragment
import com.prilelor.livevoice.utils.FormatUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.livevoice.utils.aireport.AIDataHelper
import com.prilelor.uikit.util.TextViewUtils
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import com.prilelor.uikit.view.highlightpro.util.getDp

/**
 * All child views are looked up once, when the holder is built. Each later bind only changes their
 * content, visibility and padding.
 */
class RoomCardViewHolder(itemView: View) : BaseCardItemViewHolder(itemView) {
    private val coverView: View = itemView.findViewById<View>(ResourceIds2.cover_view)
    private val onlineCountText: TextView = itemView.findViewById<TextView>(ResourceIds2.online_count_text)
    /**
     * These nullable lookups are dereferenced with !! during binding, so the layout must contain
     * every one of these ids or the bind throws.
     */
    private val posterImage: ImageView? = itemView.findViewById<ImageView?>(ResourceIds2.poster_image)
    private val officialIcon: View = itemView.findViewById<View>(ResourceIds2.official_icon)
    private val roomTypeBadge: View = itemView.findViewById<View>(ResourceIds2.room_type_badge)
    private val countryIcon: ImageView? = itemView.findViewById<ImageView?>(ResourceIds2.country_icon)
    private val nameText: TextView = itemView.findViewById<TextView>(ResourceIds2.name_text)
    private val treasureIcon: ImageView? = itemView.findViewById<ImageView?>(ResourceIds2.treasure_icon)
    private val infoLayout: LinearLayout = itemView.findViewById<LinearLayout>(ResourceIds2.info_layout)
    private val contentLayout: RelativeLayout =
        itemView.findViewById<RelativeLayout>(ResourceIds2.content_layout)
    private val socialIcon: ImageView? = itemView.findViewById<ImageView?>(ResourceIds2.social_icon)
    private val noSocialView: View? = itemView.findViewById<View?>(ResourceIds2.no_social_view)
    private val borderImage: ImageView? = itemView.findViewById<ImageView?>(ResourceIds2.border_image)
    private val levelMedalImage: ImageView? = itemView.findViewById<ImageView?>(ResourceIds2.level_medal_image)

    /**
     * Builds an event payload from the room and sends it through UsageApiImpl.aiReport. The
     * payload holds one map of roomId, sessionId, gameMode and position, wrapped in a one-element
     * list. The extract map is cleared before the list is set, so the payload carries only this
     * event's list.
     */
    private fun reportItemEvent(`object`: RoomInfo?, pos: Int, isClick: Boolean) {
        val aiData = AIDataHelper()
        // With a null room, every field falls back to 0 or an empty string.
        aiData.data.playPostFromListType = if (`object` != null) `object`.listType else 0
        aiData.data.sessionId = `object`?.sessionId ?: ""
        aiData.data.postUid = `object`?.id ?: ""
        aiData.data.uid = GeneralPreference.getUserId()
        // If id is null or not a number, the exception is caught and printed, and this method
        // leaves postId unset.
        try {
            aiData.data.postId = `object`?.id!!.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val map: MutableMap<String, String?> = HashMap<String, String?>()
        map.put("roomId", `object`?.id ?: "")
        map.put("sessionId", `object`?.sessionId ?: "")
        // String concatenation turns a null game mode into the text "null".
        map.put("gameMode", "" + `object`?.roomGameMode)
        map.put("position", "" + pos)
        val list: MutableList<MutableMap<String, String?>> =
            ArrayList<MutableMap<String, String?>>()
        list.add(map)
        // A click is sent with event type and list key 13; the other case uses 2.
        if (isClick) {
            aiData.data.eventType = 13
            aiData.clearExtractMap()
            aiData.setList("13", list)
        } else {
            aiData.data.eventType = 2
            aiData.clearExtractMap()
            aiData.setList("2", list)
        }
        UsageApiImpl.get().aiReport(itemView.getContext(), aiData.getJsonStr())
    }

    fun bindRoomInfo(
        adapter: BaseCardAdapter?,
        roomInfo: RoomInfo?,
        position: Int,
        count: Int,
        vararg extraDatas: String?
    ) {
        // Records where and when the card was bound. A null room skips this step, and so does
        // every other safe-call access below.
        roomInfo?.exposurePos = position
        roomInfo?.exposureTime = System.currentTimeMillis()

        val context = itemView.getContext()
        // The cover is a square sized to half of the width left after subtracting 33dp. For
        // example, with a cached width of 1080 and getDp(33) returning 99, the cover becomes (1080
        // - 99) / 2 = 490 px per side, using integer division.
        var width = ScreenMetrics.getCachedWidth(context)
        width = (width - getDp(33)) / 2
        var layoutParams = coverView.getLayoutParams()
        layoutParams?.width = width
        layoutParams = coverView.getLayoutParams()
        layoutParams?.height = width
        // After this !!, Kotlin smart-casts borderImage to non-null, so later uses of it need no
        // !!. The border covers half the screen width, which is wider than the cover.
        var layoutParam = borderImage!!.getLayoutParams()
        layoutParam?.width = ScreenMetrics.getCachedWidth(context) / 2
        layoutParam = borderImage.getLayoutParams()
        layoutParam?.height = ScreenMetrics.getCachedWidth(context) / 2

        // TextUtils.isEmpty is true for both null and "". A missing room, or a missing URL,
        // therefore hides the icon instead of loading it.
        if (TextUtils.isEmpty(roomInfo?.treasureIcon)) {
            treasureIcon!!.setVisibility(View.GONE)
        } else {
            treasureIcon!!.setVisibility(View.VISIBLE)
            ImageLoader.loadKeyedUrl2(context, roomInfo?.treasureIcon, treasureIcon)
        }

        // noSocialView and socialIcon are toggled as a pair, so exactly one of them is visible.
        if (TextUtils.isEmpty(roomInfo?.socialIcon)) {
            noSocialView!!.setVisibility(View.VISIBLE)
            socialIcon!!.setVisibility(View.GONE)
        } else {
            socialIcon!!.setVisibility(View.VISIBLE)
            noSocialView!!.setVisibility(View.GONE)
            ImageLoader.loadKeyedUrl2(context, roomInfo?.socialIcon, socialIcon)
        }

        ImageLoader.loadRoundedUrlWithContext2(
            context, roomInfo?.posterUrl,
            ResourceIds.room_cover_placeholder, posterImage
        )
        // A null count is shown as 0.
        onlineCountText.text = FormatUtils.formatCompactLong(roomInfo?.onlineUserCount?.toLong() ?: 0L)
        // Comparing with == true makes a null flag hide the icon.
        officialIcon.visibility = if (roomInfo?.isShowOfficialIcon == true) View.VISIBLE else View.GONE

        if (TextUtils.isEmpty(roomInfo?.roomListBorderUrl)) {
            borderImage.setVisibility(View.GONE)
        } else {
            borderImage.setVisibility(View.VISIBLE)
            ImageLoader.loadKeyedUrl2(context, roomInfo?.roomListBorderUrl, borderImage)
        }

        roomTypeBadge.setVisibility(if (roomInfo?.roomType == 1) View.VISIBLE else View.GONE)

        if (TextUtils.isEmpty(roomInfo?.countryUrl)) countryIcon!!.setVisibility(View.GONE)
        else {
            countryIcon!!.setVisibility(View.VISIBLE)
            ImageLoader.loadKeyedUrl2(context, roomInfo?.countryUrl, countryIcon)
        }

        val medalUrl = roomInfo?.roomLevelMedal
        // The medal needs both the isShowLevelBadge check and a non-empty URL.
        if (!isShowLevelBadge(roomInfo) || TextUtils.isEmpty(medalUrl)) {
            levelMedalImage!!.setVisibility(View.GONE)
        } else {
            levelMedalImage!!.setVisibility(View.VISIBLE)
            ImageLoader.loadKeyedUrl2(context, medalUrl, levelMedalImage)
        }
        TextViewUtils.setCustomText(nameText, roomInfo?.name)
        // The item itself takes half the screen, so two cards fill one row.
        val rparams: ViewGroup.LayoutParams? = itemView.getLayoutParams()
        rparams?.width = (ScreenMetrics.getCachedWidth(context) / 2)

        val paddingTop = getDp(8)
        // Padding alternates on the parity of position. Even values pad 6dp at the end
        // and odd values pad 6dp at the start, so the two columns mirror each other.
        if (position % 2 == 0) {
            contentLayout.setPaddingRelative(getDp(0), paddingTop, getDp(0), getDp(0))
            borderImage.setPaddingRelative(getDp(0), paddingTop, getDp(6), getDp(0))
            infoLayout.setPaddingRelative(getDp(4), getDp(4), getDp(6), getDp(4))
        } else {
            contentLayout.setPaddingRelative(getDp(6), paddingTop, getDp(0), getDp(0))
            borderImage.setPaddingRelative(getDp(6), paddingTop, getDp(0), getDp(0))
            infoLayout.setPaddingRelative(getDp(6), getDp(4), getDp(4), getDp(4))
        }
        // The listener captures roomInfo, position and extraDatas from this bind. Rebinding the
        // holder replaces it, so a recycled view never acts on an old room.
        itemView.setOnClickListener(View.OnClickListener {
            // The click report receives the bound position as pos.
            reportItemEvent(roomInfo, position, true)
            // The session id is set before the login check, so it is stored even when the login
            // path runs.
            RoomState2.getInstance()
                .setSessionId(roomInfo?.sessionId)
            // Login is required only when both checks are false. The room id is kept in the static
            // LiveSquareFragment.roomListUrl, and the login activity is started for result with
            // request code 311.
            if (!GeneralPreference.isLogined() && !GeneralPreference.isEnabled()) {
                LiveSquareFragment.roomListUrl = roomInfo?.id
                val intent: Intent =
                    Intent("com.pelvefen.masti.internal.action.LiveLogin")
                val context: Context? = it.context
                // The "from" extra depends on the host screen. The else branch casts the context
                // to Activity, so this path requires the view to live in an Activity.
                if (context is ActivityRoomList) {
                    intent.putExtra("from", "room_list_main_page")
                    context.startActivityForResult(intent, 311)
                } else {
                    intent.putExtra("from", "tabs_live_click")
                    (context as Activity).startActivityForResult(intent, 311)
                }
                return@OnClickListener
            }
            // A non-empty first extra is joined to the usage with an underscore. For example,
            // "banner" and "hot" give "banner_hot", and a null usage gives "banner_null".
            if (extraDatas.size > 0 && !TextUtils.isEmpty(extraDatas[0])) {
                RoomCommandHelper.enterRoomNoOpen(
                    itemView.getContext(),
                    roomInfo?.id,
                    extraDatas[0] + "_" +
                            roomInfo?.usage
                )
                return@OnClickListener
            }
            // Without an extra, the room's own usage is passed unchanged.
            RoomCommandHelper.enterRoomNoOpen(
                it.context, roomInfo?.id,
                roomInfo?.usage
            )
        })
    }

    /**
     * The adapter's entry point. A null item is passed through, but a non-null item that is not a
     * RoomInfo makes the cast throw ClassCastException.
     */
    override fun bindItem(
        adapter: BaseCardAdapter?, item: Any?, position: Int,
        count: Int, vararg extraDatas: String?
    ) {
        // The spread operator forwards the extras as separate arguments rather than as a single
        // array.
        bindRoomInfo(adapter, item as RoomInfo?, position, count, *extraDatas)
    }
}
