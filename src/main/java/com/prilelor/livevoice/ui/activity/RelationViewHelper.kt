/*
 * Draws animated relation icons over the mic-seat grid of a voice room, one per seat position
 * named in the latest list of RmPositionInteract entries. updateMicRelation sends positions of
 * zero or below to the binding's own relationIcon. Every other position gets a per-position
 * SVGAImageView that is placed across the seat's right edge, added to micListLayout and filled by
 * SvgaLoader. mRelationAnimViewList maps each position to its view and persists between calls.
 * After each pass, confirmRelationChange hides or removes every cached view whose position was not
 * listed, and each view's tag holds the url it last loaded successfully.
 */
package com.prilelor.livevoice.ui.activity

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding2.RoomLayoutBinding
import com.google.android.gms.common.util.CollectionUtils
import com.prilelor.livevoice.net.message.RmPositionInteract
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.LogUtil
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.livevoice.utils.VoiceRoomState
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAImageView
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import com.prilelor.uikit.view.highlightpro.util.dp
import app.liveroom.mode.LeaderMicHolder

class RelationViewHelper {
    /**
     * Keyed by the raw 1-based position from the message, not the adapter index, and by zero or
     * below for the host icon.
     */
    private val mRelationAnimViewList = HashMap<Int, SVGAImageView>()
    /**
     * Holds the seat count from the most recent update and stays -1 until the first one.
     */
    private var mRelationListCount = -1

    /**
     * 根据展示的关系字典来更新动画效果
     *
     * @param roomLayoutBinding RoomLayoutBinding实体类
     * @param positions         需要展示的关系列表
     */
    fun updateMicRelation(roomLayoutBinding: RoomLayoutBinding, positions: List<RmPositionInteract>?) {
        val micList = roomLayoutBinding.rankBinding.micList
        val adapter = micList.adapter
        val currentCheckedPosition: ArrayList<Int> = ArrayList()
        // Only the size of this list is used; it selects between a five-per-row grid at 21 or more
        // seats and a four-per-row grid otherwise.
        val micListSize = VoiceRoomState.getInstance().seatPositionList
        mRelationListCount = micListSize.size

        //仅在RelationArray不空的时候才开始准备需要展示的Relation
        friendsLog("这次收到的Friends的数量为: " + positions?.size.toString())
        if (!CollectionUtils.isEmpty(positions) && adapter != null) {
            for (rmPositionInteract in positions!!) {
                friendsLog("正在处理第 " + rmPositionInteract.position + " 个Item")
                if (rmPositionInteract.position <= 0) {
                    //表示与房主有关系。
                    processHostAndSuperMicRelation(roomLayoutBinding, currentCheckedPosition, rmPositionInteract)
                    continue
                }
                //首先记录正在处理的位置
                val currentPos = rmPositionInteract.position - 1
                // Indexes in the last grid column are skipped and never recorded. For example,
                // with 21 seats position 5 gives index 4 (4 % 5 == 4), and with 8 seats position 4
                // gives index 3. Any icon already cached for such a position is removed by
                // confirmRelationChange.
                if (mRelationListCount >= 21) {
                    if (currentPos % 5 == 4) {
                        friendsLog("跳过：$currentPos ")
                        continue
                    }
                } else {
                    if (currentPos % 4 == 3) {
                        friendsLog("跳过：$currentPos ")
                        continue
                    }
                }
                // The position is recorded before the holder lookup, so a seat whose holder is
                // currently unavailable keeps its existing icon instead of losing it.
                currentCheckedPosition.add(rmPositionInteract.position)
                //可能会出现并未获取到正确位置的情况，如返回为null
                val viewHolder = micList.findViewHolderForAdapterPosition(currentPos)
                friendsLog("这次的 currentPos 的位置是：$viewHolder")
                if (viewHolder == null) {
                    friendsLog("获取到了空的 currentPos ")
                    continue
                }
                val friendsViewHolder = viewHolder as LeaderMicHolder
                //处理其他关系
                val context = micList.context
                val webpImageView = getRelationView(context, rmPositionInteract, friendsViewHolder, mRelationListCount)
                // A view without a parent was just created, because views removed from the layout
                // are also dropped from the cache. A view that is already attached only gets a
                // posted relayout, since getRelationView has just changed its layout params.
                if (webpImageView.parent == null) {
                    friendsLog("将新建的webpImageView加入micListLayout中")
                    roomLayoutBinding.rankBinding.micListLayout.addView(webpImageView)
                } else {
                    webpImageView.post { webpImageView.requestLayout() }
                }
                val currentAnimTag = webpImageView.tag
                // The tag is set only after a successful load, so a matching url means this
                // animation is already showing and the download is skipped.
                if (currentAnimTag != null && currentAnimTag == rmPositionInteract.url) {
                    friendsLog("这个webpImageView可以复用")
                    continue
                }
                if (currentAnimTag == null) {
                    friendsLog("新的webpImageView需要把" + rmPositionInteract.url + "设置为自己的Tag")
                } else {
                    friendsLog("这个webpImageView需要使用" + rmPositionInteract.url + "替换自己的" + currentAnimTag)
                }
                loadUrlIntoWebpImageView(webpImageView, rmPositionInteract.url)
            }
        } else {
            friendsLog("---------->没有收到包含有Relation的数据，将会隐藏所有的已经出现的Relation<----------")
        }
        // This also runs when the list is empty or the adapter is missing, so every icon shown
        // before is hidden or removed.
        val micListLayout = roomLayoutBinding.rankBinding.micListLayout
        confirmRelationChange(currentCheckedPosition, micListLayout)
    }

    /**
     * 确定需要展现的关系图标
     *
     * @param currentCheckedPosition 新选中待展示的关系
     */
    private fun confirmRelationChange(currentCheckedPosition: List<Int>, micListLayout: ViewGroup) {
        // Keys are collected here and removed after the loop, because removing from the HashMap
        // inside forEach would throw ConcurrentModificationException.
        val unCheckedPosition = ArrayList<Int>()
        //从已经展现过的队列中找到新名单中没有的名任，隐藏在新名单中没出现过的Relation
        mRelationAnimViewList.forEach { (k, v) ->
            if (!currentCheckedPosition.contains(k)) {
                LogUtil.log("FriendsDebug", "第" + k + "个关系会被隐藏")
                //已经展示的WebpImageView，如果在现有的list中不在，就需要隐藏
                v.tag = null
                if (k <= 0) {
                    // The host icon belongs to the binding, so it is hidden rather than removed.
                    v.visibility = View.GONE
                } else {
                    micListLayout.removeView(v)
                }
                unCheckedPosition.add(k)
            } else {
                LogUtil.log("FriendsDebug", "展示第: $k 个关系图标")
                //列表中有就表示需要展示
                v.visibility = View.VISIBLE
            }
        }
        //将需要移除关系图标的item从HashMap中移除，引用的View，
        for (removePosition in unCheckedPosition) {
            mRelationAnimViewList.remove(removePosition)
        }
    }

    private fun clearCache(micListLayout: ViewGroup) {
        // Every cached view is detached and untagged, including the host icon stored under a key
        // of zero or below, and then the whole map is emptied.
        mRelationAnimViewList.forEach { (k, v) ->
            friendsLog("设置缓存位置为 $k 的RelationView的Tag为null")
            v.tag = null
            micListLayout.removeView(v)

        }
        mRelationAnimViewList.clear()
        friendsLog("---------->所有的缓存都已经清楚<----------")
    }

    private fun processHostAndSuperMicRelation(roomLayoutBinding: RoomLayoutBinding, currentCheckedPosition: ArrayList<Int>, rmPositionInteract: RmPositionInteract) {
        friendsLog("处理房主和超级麦之间的关系图 ")
        val relationIcon = roomLayoutBinding.getRankBinding().relationIcon
        // Keeping the drawable through detach and stop lets a reused icon keep its loaded
        // animation.
        relationIcon.setClearsAfterDetached(false)
        relationIcon.setClearsAfterStop(false)
        relationIcon.setVisibility(View.VISIBLE)
        currentCheckedPosition.add(rmPositionInteract.position)
        // The host icon is cached like the seat icons, so confirmRelationChange can set it to GONE
        // once its position no longer appears.
        mRelationAnimViewList[rmPositionInteract.position] = relationIcon
        val currentAnimTag = relationIcon.tag
        if (currentAnimTag == null || currentAnimTag != rmPositionInteract.url) {
            friendsLog("加载房主位的关系图，Url为 : " + rmPositionInteract.url + " ")
            if (currentAnimTag == null) {
                friendsLog("新的webpImageView需要把" + rmPositionInteract.url + "设置为自己的Tag")
            } else {
                friendsLog("这个webpImageView需要使用" + rmPositionInteract.url + "替换自己的" + currentAnimTag)
            }
            loadUrlIntoWebpImageView(relationIcon, rmPositionInteract.url)
        }
        friendsLog("---------->房主和超级麦位处理完毕，现在开始确认已有的每个Relation图标是否展示<----------")
    }

    private fun processMicListRelation(roomLayoutBinding: RoomLayoutBinding, currentCheckedPosition: ArrayList<Int>, rmPositionInteract: RmPositionInteract) {
    }

    /**
     * On failure the tag is cleared so the next update retries the url. On success the tag records
     * the url that is now playing, which is what the reuse checks compare against.
     */
    private fun loadUrlIntoWebpImageView(webpImageView: SVGAImageView, url: String) {
        SvgaLoader.loadSvgaFromUrl(webpImageView.context, url, object : SvgaLoader.LoadListener {
            override fun loadFailed() {
                webpImageView.tag = null
            }

            override fun loadFinished(svgaVideoEntity: SVGAVideoEntity, svgaDynamicEntity: SVGADynamicEntity) {
                webpImageView.tag = url
                webpImageView.setImageDrawable(SVGADrawable(svgaVideoEntity, svgaDynamicEntity))
                webpImageView.startAnimation()
            }
        })
    }

    /**
     * Reuses or creates the view for this position, then recomputes its size and placement from
     * the seat holder's current bounds on every call.
     */
    private fun getRelationView(context: Context, rmPositionInteract: RmPositionInteract, friendsViewHolder: LeaderMicHolder, mRelationListCount: Int): SVGAImageView {
        //优先复用该位置已缓存的关系图标
        var webpImageView = mRelationAnimViewList[rmPositionInteract.position]
        if (webpImageView == null) {
            webpImageView = SVGAImageView(context)
            webpImageView.setClearsAfterDetached(false)
            webpImageView.setClearsAfterStop(false)
            mRelationAnimViewList[rmPositionInteract.position] = webpImageView
        }
        var currentLayoutParams = webpImageView.layoutParams as FrameLayout.LayoutParams?
        val factor = if (mRelationListCount >= FIVE_IN_A_ROW_THRESHOLD) 0.82f else 1.0f
        if (currentLayoutParams == null) {
            currentLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val rect = Rect()
        friendsViewHolder.itemView.getGlobalVisibleRect(rect)
        // The width is twice the seat's visible on-screen width times the factor. For example, a
        // 100 px wide seat in a 21-seat room gives 100 * 2 * 0.82 = 164 px.
        currentLayoutParams.width = (Math.abs(rect.right - rect.left) * 2 * factor).toInt()
        // The height is DEFAULT_RELATION_VIEW_HEIGHT.dp scaled by the same factor and truncated to
        // an Int.
        currentLayoutParams.height = (DEFAULT_RELATION_VIEW_HEIGHT.dp * factor).toInt()
        val relationViewWidth = currentLayoutParams.width
        if (GeneralPreference.isRtlLocale(context)) {
            // The parent's width minus the seat's left is the seat's left measured from the end
            // edge, which centres the icon on that edge under END gravity.
            currentLayoutParams.marginEnd = (friendsViewHolder.itemView.parent as View).width - friendsViewHolder.itemView.left - relationViewWidth / 2
            currentLayoutParams.gravity = Gravity.TOP or Gravity.END
        } else {
            // Subtracting half the width centres the icon on the seat's right edge. For example,
            // right 300 and width 164 give marginStart 218, so the icon spans 218 to 382.
            currentLayoutParams.marginStart = friendsViewHolder.itemView.right - relationViewWidth / 2
            currentLayoutParams.gravity = Gravity.TOP or Gravity.START
        }
        // This centres the icon vertically on the seat. For example, top 200, bottom 400 and
        // height 140 give 200 + (200 - 140) / 2 = 230.
        currentLayoutParams.topMargin = (friendsViewHolder.itemView.top + (friendsViewHolder.itemView.bottom - friendsViewHolder.itemView.top - currentLayoutParams.height).toFloat() / 2).toInt()
        friendsLog("修正webpImageView位置坐标 x:" + currentLayoutParams.marginStart + ",y:" + currentLayoutParams.topMargin)
        webpImageView.layoutParams = currentLayoutParams
        return webpImageView
    }

    companion object {
        const val DEFAULT_RELATION_VIEW_HEIGHT = 86
        /**
         * This is the same seat-count cut-off as the literal 21 used for column skipping in
         * updateMicRelation.
         */
        const val FIVE_IN_A_ROW_THRESHOLD = 21
        /**
         * All output from this helper goes through LogUtil under the "FriendsDebug" tag.
         */
        fun friendsLog(info: String) {
            LogUtil.log("FriendsDebug", info)
        }
    }
}
