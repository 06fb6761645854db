/*
 * Shows one ranking card per TopRankData, each with a title, a background chosen by the data's
 * type, and a nested vertical list driven by TopRankAdapter2. Each holder's init computes a card
 * width shared by the whole adapter. Binding sizes the card from that width and passes a narrower
 * width to the inner adapter. The view fields are shared by the adapter and every holder, so each
 * bind looks them up again from the holder being bound before using them.
 */
package app.toprank

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.resources2.IdResources
import app.resources2.ResourceIds
import app.resources2.ResourceIds2

import com.prilelor.livevoice.model.liveroom.roominfo.TopRankData
import com.prilelor.livevoice.ui.LiveVoiceApplication
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.uikit.view.highlightpro.util.dp

class TopRankAdapter(list: List<TopRankData>) : RecyclerView.Adapter<TopRankAdapter.TopRankViewHolder>() {
    private var itemList: RecyclerView? = null
    private var rankLayout: RelativeLayout? = null
    private var titleView: TextView? = null
    private val items = ArrayList<TopRankData>()
    private var inflater: LayoutInflater? = null
    private var innerAdapter: TopRankAdapter2? = null
    private val typeOne = 1
    private val typeTwo = 2
    private val typeThree = 3
    private val typeFour: Int = 4
    private val typeFive = 5
    private var itemWidth = 0

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list are
     * not seen here; an empty list leaves the adapter with no rows.
     */
    init {
        if (list.isNotEmpty()) {
            items.clear()
            items.addAll(list)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopRankViewHolder {
        // The inflater is created once from the application context and reused; each card is
        // inflated without a parent.
        inflater = inflater ?: LayoutInflater.from(LiveVoiceApplication.getInstance())
        val view = inflater?.inflate(IdResources.item_top_rank, null)
        return TopRankViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: TopRankViewHolder, position: Int) {
        rankLayout = holder.itemView.findViewById(ResourceIds2.rank_layout)
        titleView = holder.itemView.findViewById(ResourceIds2.rank_title)
        itemList = holder.itemView.findViewById(ResourceIds2.rank_list)
        if (items.size > position) {
            val rankData = items[position]
            // Types 3 and 5 share the third background, and any type outside 1 to 5 falls back to
            // the first.
            when (rankData.type) {
                typeOne -> rankLayout?.setBackgroundResource(ResourceIds.top_rank_bg_1)
                typeTwo -> rankLayout?.setBackgroundResource(ResourceIds.top_rank_bg_2)
                typeThree -> rankLayout?.setBackgroundResource(ResourceIds.top_rank_bg_3)
                typeFour -> rankLayout?.setBackgroundResource(ResourceIds.top_rank_bg_4)
                typeFive -> rankLayout?.setBackgroundResource(ResourceIds.top_rank_bg_3)
                else -> rankLayout?.setBackgroundResource(ResourceIds.top_rank_bg_1)
            }
            titleView?.text = rankData.name
            // A new vertical LinearLayoutManager is set on every bind, replacing the one left by
            // an earlier binding of a recycled holder.
            itemList?.setHasFixedSize(true)
            val linearLayoutManager = LinearLayoutManager(holder.itemView.context)
            linearLayoutManager.orientation = RecyclerView.VERTICAL
            itemList?.layoutManager = linearLayoutManager
            // The inner adapter is only replaced when there are ranking entries; an empty or null
            // list detaches the previous one.
            if ((rankData.topRankingList?.size ?: 0) > 0) {
                itemList?.itemAnimator = null
                // The inner width is the card height minus 22.dp: with itemWidth 318 the height is
                // 318 / 1.3689 ≈ 232.3, and 22.dp is taken off before truncating to Int.
                innerAdapter = TopRankAdapter2(rankData, (itemWidth / 1.3689f - 22.dp).toInt(), rankData.type)
                itemList?.swapAdapter(innerAdapter, true)
            } else {
                itemList?.swapAdapter(null, true)
            }
        }
        // The card keeps a fixed width-to-height ratio
        rankLayout?.layoutParams?.width = itemWidth
        rankLayout?.layoutParams?.height = (itemWidth / 1.3689f).toInt()
        holder.itemView.requestLayout()
    }

    override fun getItemCount(): Int = items.size

    inner class TopRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            rankLayout = itemView.findViewById(ResourceIds2.rank_layout)
            titleView = itemView.findViewById(ResourceIds2.rank_title)
            itemList = itemView.findViewById(ResourceIds2.rank_list)
            // Three cards share the cached screen width after the dpToPx value for 42 is removed:
            // with a width of 1080 and an offset of 126 px, that gives (1080 - 126) / 3 = 318.
            // Every new holder rewrites this shared value.
            itemWidth = (ScreenMetrics.getCachedWidth(itemView.context) - ScreenMetrics.dpToPx(itemView.context, 42f)) / 3
        }
    }
}
