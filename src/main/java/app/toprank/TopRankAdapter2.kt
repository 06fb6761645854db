/*
 * Shows an endless, self-advancing carousel of top-ranked entries. getItemCount reports
 * Int.MAX_VALUE, and every position maps to an entry by taking the position modulo the list size.
 * bindItem picks one of three sublayouts from layoutMode and fills them through adapter-level view
 * fields. Those fields only point at the right views after ViewHolder.useViews has run for the
 * holder being bound. After the adapter is attached, its Handler runs an AutoScrollTask every 3000
 * ms that moves one item with the shared SpeedScroller, and detaching removes all pending posts.
 */
package app.toprank

import android.app.Application
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.router.ActionRouter
import app.resources2.LayoutResources
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import com.prilelor.livevoice.model.family.FamilyUtils
import com.prilelor.livevoice.model.liveroom.roominfo.TopRankData
import com.prilelor.livevoice.model.liveroom.roominfo.TopRankItem
import com.prilelor.livevoice.ui.LiveVoiceApplication
import com.prilelor.livevoice.ui.base.view.CircleImageView
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import java.lang.ref.WeakReference

/**
 * The data list is copied at construction, so later changes to TopRankData.topRankingList do not
 * reach the adapter. itemHeight is in pixels, because it is written straight into
 * LayoutParams.height.
 */
class TopRankAdapter2(data: TopRankData, itemHeight: Int, layoutMode: Int) : RecyclerView.Adapter<TopRankAdapter2.ViewHolder>() {

    /**
     * These view fields are shared by every holder. They refer to whichever holder last called
     * useViews, so they must be refreshed before each bind writes through them.
     */
    private var avatarSlotA: ImageView? = null
    private var avatarSlotB: ImageView? = null
    private var avatarSlotC: ImageView? = null
    private var handlerRef: WeakReference<Handler>? = null
    /**
     * The no-argument Handler constructor uses the creating thread's Looper, so the adapter has to
     * be built on a thread that has one, normally the main thread.
     */
    private val handler = Handler()
    private var inflater: LayoutInflater? = null
    private val items = ArrayList<TopRankItem>()
    private var layoutMode = 0
    private var layoutTypeA: RelativeLayout? = null
    private var layoutTypeB: RelativeLayout? = null
    private var layoutTypeC: RelativeLayout? = null
    /**
     * One scroller instance serves every auto-scroll step. Its target position is reset just
     * before each startSmoothScroll call.
     */
    private var smoothScroller: LinearSmoothScroller? = null
    private var itemHeight = 0
    /**
     * Used in layoutMode 4 as the fallback centre icon whenever an item's own centerIcon is null
     * or empty.
     */
    private var centerIconUrl: String? = null
    private var avatarFirst: ImageView? = null
    private var avatarSecond: ImageView? = null
    private var frameFirst: ImageView? = null
    private var frameSecond: ImageView? = null
    private var centerIcon: ImageView? = null
    private var familyAvatar: ImageView? = null
    private var rankCircle1: CircleImageView? = null
    private var rankCircle2: CircleImageView? = null
    private var rankCircle3: CircleImageView? = null
    private var rankCircle4: CircleImageView? = null
    private var rankCircle5: CircleImageView? = null
    private var familyRankIconLeft: ImageView? = null
    private var familyRankIconRight: ImageView? = null

    /**
     * Controls scroll speed for the carousel steps and snaps each target item to the start of the
     * list.
     */
    class SpeedScroller(application: Application?) : LinearSmoothScroller(application) {
        /**
         * The return value is milliseconds per pixel. Dividing by density gives about 3 ms per dp
         * whatever the screen. For example, at density 3 this returns 1 ms per pixel, so a 300 px
         * item takes roughly 300 ms.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            val f = displayMetrics?.density ?: 1f
            return 3f / f
        }

        // Snap the target view to the start.
        override fun getVerticalSnapPreference(): Int {
            // -1 equals LinearSmoothScroller.SNAP_TO_START.
            return -1
        }
    }

    // Scrolls to the next item every 3 seconds and reschedules itself.
    class AutoScrollTask(
        private val recyclerView: RecyclerView,
        private val adapter: TopRankAdapter2,
        private val weakRecyclerView: WeakReference<RecyclerView>
    ) : Runnable {
        override fun run() {
            // When the list is off-window, the task registers a listener instead of scrolling and
            // returns without reposting.
            if (!this.recyclerView.isAttachedToWindow) {
                this.recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // The listener removes itself first, so each reattach schedules exactly
                        // one new post.
                        v.removeOnAttachStateChangeListener(this)
                        // The identity check keeps the loop from resuming on a RecyclerView that
                        // now shows a different adapter.
                        if (this@AutoScrollTask.recyclerView.adapter === this@AutoScrollTask.adapter) {
                            this@AutoScrollTask.adapter.handlerRef?.get()?.postDelayed(this@AutoScrollTask, 3000)
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) {}
                })
                return
            }
            // findFirstVisibleItemPosition returns -1 when nothing is visible, which makes the
            // target 0. If the first visible position is 4, the target is 5, which shows items[5 %
            // size]. The cast throws if the list uses a layout manager other than
            // LinearLayoutManager.
            var nextPosition = (this.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() + 1
            // The last valid position is Int.MAX_VALUE - 1. Stepping past it wraps back to 0.
            if (nextPosition >= Int.MAX_VALUE) {
                nextPosition = 0
            }
            this.adapter.smoothScroller?.setTargetPosition(nextPosition)
            weakRecyclerView.get()?.layoutManager?.startSmoothScroll(this.adapter.smoothScroller)
            // The task reschedules itself while the Handler can still be reached.
            // onDetachedFromRecyclerView clears every pending message on that Handler, and the loop
            // also pauses while the list is detached from its window.
            this.adapter.handlerRef?.get()?.postDelayed(this, 3000)
        }
    }

    /**
     * A null or empty topRankingList leaves items empty. In that case bindItem draws nothing and
     * getItemViewType returns 0 for every position.
     */
    init {
        this.centerIconUrl = data.centerIcon
        val list = data.topRankingList
        this.layoutMode = layoutMode
        this.itemHeight = itemHeight
        if (list != null && list.isNotEmpty()) {
            this.items.clear()
            this.items.addAll(list)
        }
        if (this.handlerRef == null) {
            this.handlerRef = WeakReference(this.handler)
        }
        if (this.smoothScroller == null) {
            this.smoothScroller = SpeedScroller(LiveVoiceApplication.getInstance())
        }
    }

    // Endless carousel: positions wrap around the items.
    override fun getItemCount(): Int {
        return Integer.MAX_VALUE
    }

    /**
     * The view type is the entry index, so holders are only matched to positions that show the
     * same entry. With 3 entries, position 7 gets type 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (this.items.isEmpty()) {
            return 0
        }
        return position % this.items.size
    }

    /**
     * Each attach posts a fresh task. The first advance therefore comes 3000 ms after the adapter
     * is attached.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        var weakRef = WeakReference(recyclerView)
        CommonUtils.logDebug("TopRankDebug", "onAttachedToRecyclerView")
        val runnable = AutoScrollTask(recyclerView, this, weakRef)
        // The task is posted on the adapter's own Handler, so onDetachedFromRecyclerView can
        // cancel it.
        this.handlerRef?.get()?.postDelayed(runnable, 3000)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (this.inflater == null) {
            // The inflater comes from the application context, not the parent's context.
            this.inflater = LayoutInflater.from(LiveVoiceApplication.getInstance())
        }
        // The layout is inflated without a parent, so the root's XML layout params are not
        // applied. The sublayout heights are set explicitly in bindItem instead.
        return ViewHolder(this.inflater!!.inflate(LayoutResources.item_top_rank_layout, null))
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        CommonUtils.logDebug("TopRankDebug", "onDetachedFromRecyclerView")
        // Passing null removes every pending callback and message on this Handler, including any
        // AutoScrollTask still waiting to run.
        this.handlerRef?.get()?.removeCallbacksAndMessages(null)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Binds the entry at position % items.size. It refreshes the shared view fields first, then
     * chooses a sublayout by layoutMode: 4 uses type B, 5 uses type C, and any other value uses
     * type A.
     */
    fun bindItem(holder: ViewHolder, position: Int) {
        var url: String?
        if (this.items.size > 0) {
            holder.useViews()
            // Holders marked this way are never returned to the pool for reuse.
            holder.setIsRecyclable(false)
            if (this.items.size > position % this.items.size) {
                val item = this.items[position % this.items.size]
                val context = holder.itemView.context
                // Mode 4 shows a centre icon plus the avatar and frame of the first two users. Any
                // further users are ignored.
                if (this.layoutMode == 4) {
                    this.layoutTypeA?.visibility = View.GONE
                    this.layoutTypeB?.visibility = View.VISIBLE
                    this.layoutTypeC?.visibility = View.GONE
                    if (TextUtils.isEmpty(item.centerIcon)) {
                        url = this.centerIconUrl
                    } else {
                        url = item.centerIcon
                    }
                    ImageLoader.loadKeyedUrl(context, url, this.centerIcon)
                    var i = 0
                    for (userInfo in item.userInfoList ?: emptyList()) {
                        if (i == 0) {
                            ImageLoader.loadKeyedUrl(context, userInfo.avatar, this.avatarFirst)
                            ImageLoader.loadKeyedUrl(context, userInfo.avatarFrame, this.frameFirst)
                        } else if (i == 1) {
                            ImageLoader.loadKeyedUrl(context, userInfo.avatar, this.avatarSecond)
                            ImageLoader.loadKeyedUrl(context, userInfo.avatarFrame, this.frameSecond)
                        }
                        i++
                    }
                } else if (this.layoutMode == 5) {
                    // The family block runs only when familyAvatar is present. Without it, mode 5
                    // still loads the user avatars and shows layout C.
                    if (!TextUtils.isEmpty(item.familyAvatar)) {
                        var left = ResourceIds.family_rank_first_left
                        var right = ResourceIds.family_rank_first_right
                        // A rank of 1 selects the "second" icons and a rank of 2 selects the
                        // "third" icons. Any other value, including null or 0, keeps the "first"
                        // icons.
                        when (item.rank) {
                            1 -> { 
                                left = ResourceIds.family_rank_second_left
                                right = ResourceIds.family_rank_second_right 
                            }
                            2 -> { 
                                left = ResourceIds.family_rank_third_left 
                                right = ResourceIds.family_rank_third_right 
                            }
                        }
                        // All five circles get the same 1f-wide border, whose colour comes from
                        // the rank. A null rank is passed as 0.
                        this.rankCircle1?.setBorder(
                            FamilyUtils.getFamilyRankBorderColor(item.rank ?: 0),
                            1f
                        )
                        this.rankCircle2?.setBorder(
                            FamilyUtils.getFamilyRankBorderColor(item.rank ?: 0), 
                            1f
                        )
                        this.rankCircle3?.setBorder(
                            FamilyUtils.getFamilyRankBorderColor(item.rank ?: 0), 
                            1f
                        )
                        this.rankCircle4?.setBorder(
                            FamilyUtils.getFamilyRankBorderColor(item.rank ?: 0),
                            1f
                        )
                        this.rankCircle5?.setBorder(
                            FamilyUtils.getFamilyRankBorderColor(item.rank ?: 0),
                            1f
                        )
                        ImageLoader.loadKeyedUrl(context, item.familyAvatar, this.familyAvatar)
                        ImageLoader.loadResId(context, left, this.familyRankIconLeft)
                        ImageLoader.loadResId(context, right, this.familyRankIconRight)
                    }
                    var m = 0
                    // Only the first five users are shown, one per circle, in list order.
                    for (userInfo in item.userInfoList ?: emptyList()) {
                        when (m) {
                            0 -> ImageLoader.loadKeyedUrl(context, userInfo.avatar, this.rankCircle1)
                            1 -> ImageLoader.loadKeyedUrl(context, userInfo.avatar, this.rankCircle2)
                            2 -> ImageLoader.loadKeyedUrl(context, userInfo.avatar, this.rankCircle3)
                            3 -> ImageLoader.loadKeyedUrl(context, userInfo.avatar, this.rankCircle4)
                            4 -> ImageLoader.loadKeyedUrl(context, userInfo.avatar, this.rankCircle5)
                        }
                        m++
                    }
                    // Layout C becomes the only visible sublayout for this mode.
                    this.layoutTypeA?.visibility = View.GONE
                    this.layoutTypeB?.visibility = View.GONE
                    this.layoutTypeC?.visibility = View.VISIBLE
                    this.layoutTypeA?.layoutParams?.height = this.itemHeight
                    this.layoutTypeB?.layoutParams?.height = this.itemHeight
                    this.layoutTypeC?.layoutParams?.height = this.itemHeight
                    holder.itemView.requestLayout()
                    holder.itemView.setOnClickListener { view: View? ->
                        ActionRouter.startTarget(context, item.action, "")
                    }
                } else {
                    // Every mode other than 4 and 5 shows layout A with up to three user avatars.
                    this.layoutTypeA?.visibility = View.VISIBLE
                    this.layoutTypeB?.visibility = View.GONE
                    this.layoutTypeC?.visibility = View.GONE
                    var j = 0
                    for (userInfo in item.userInfoList ?: emptyList()) {
                        if (j == 0) {
                            ImageLoader.loadKeyedUrl(context, userInfo.avatar, this.avatarSlotA)
                        } else if (j == 1) {
                            ImageLoader.loadKeyedUrl(context, userInfo.avatar, this.avatarSlotB)
                        } else if (j == 2) {
                            ImageLoader.loadKeyedUrl(context, userInfo.avatar, this.avatarSlotC)
                        }
                        j++
                    }
                }
                // Every non-empty bind ends here. The height goes on all three sublayouts, hidden
                // ones included, and requestLayout applies the new params.
                this.layoutTypeA?.layoutParams?.height = this.itemHeight
                this.layoutTypeB?.layoutParams?.height = this.itemHeight
                this.layoutTypeC?.layoutParams?.height = this.itemHeight
                holder.itemView.requestLayout()
                // A tap passes the item's action to ActionRouter with an empty string as the third
                // argument. The listener captures the bound item, so a later rebind replaces it.
                holder.itemView.setOnClickListener { view: View? ->
                    ActionRouter.startTarget(
                        context, item.action, ""
                    )
                }
            }
        }
    }

    /**
     * It is an inner class so that useViews can write the enclosing adapter's view fields.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Points these adapter fields at this holder's views. bindItem calls it first and writes
        // through these fields, so it works on the views of the holder it binds.
        fun useViews() {
            // findViewById returns null for any id missing from this layout. Writes through that
            // field are then skipped by the safe calls in bindItem.
            this@TopRankAdapter2.avatarSlotA =
                itemView.findViewById(ResourceIds2.avatar_slot_a)
            this@TopRankAdapter2.avatarSlotB =
                itemView.findViewById(ResourceIds2.avatar_slot_b)
            this@TopRankAdapter2.avatarSlotC =
                itemView.findViewById(ResourceIds2.avatar_slot_c)
            this@TopRankAdapter2.layoutTypeA =
                itemView.findViewById(ResourceIds2.layout_type_a)
            this@TopRankAdapter2.layoutTypeB =
                itemView.findViewById(ResourceIds2.layout_type_b)
            this@TopRankAdapter2.avatarFirst =
                itemView.findViewById(ResourceIds2.avatar_first)
            this@TopRankAdapter2.frameFirst =
                itemView.findViewById(ResourceIds2.frame_first)
            this@TopRankAdapter2.avatarSecond =
                itemView.findViewById(ResourceIds2.avatar_second)
            this@TopRankAdapter2.frameSecond =
                itemView.findViewById(ResourceIds2.frame_second)
            this@TopRankAdapter2.centerIcon =
                itemView.findViewById(ResourceIds2.center_icon)
            this@TopRankAdapter2.layoutTypeC =
                itemView.findViewById(ResourceIds2.layout_type_c)
            this@TopRankAdapter2.familyAvatar =
                itemView.findViewById(ResourceIds2.family_avatar)
            this@TopRankAdapter2.rankCircle1 =
                itemView.findViewById(ResourceIds2.rank_circle_1)
            this@TopRankAdapter2.rankCircle2 =
                itemView.findViewById(ResourceIds2.rank_circle_2)
            this@TopRankAdapter2.rankCircle3 =
                itemView.findViewById(ResourceIds2.rank_circle_3)
            this@TopRankAdapter2.rankCircle4 =
                itemView.findViewById(ResourceIds2.rank_circle_4)
            this@TopRankAdapter2.rankCircle5 =
                itemView.findViewById(ResourceIds2.rank_circle_5)
            this@TopRankAdapter2.familyRankIconRight =
                itemView.findViewById(ResourceIds2.family_rank_icon_right)
            this@TopRankAdapter2.familyRankIconLeft =
                itemView.findViewById(ResourceIds2.family_rank_icon_left)
        }
    }

}
