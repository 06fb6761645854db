/*
 * Shows a list of rank entries as a three-column grid. The card framework calls bindItem, which
 * passes the item on as a list to bindGridItems, and that method gives the nested RecyclerView a
 * grid layout and a new TopRankAdapter over the list.
 */
package app.cards.holders

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourceIds2
import app.toprank.TopRankAdapter
import com.prilelor.livevoice.model.liveroom.roominfo.TopRankData
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

class GridListViewHolder(itemView: View) : BaseCardItemViewHolder(itemView) {

    fun bindGridItems(adapter: BaseCardAdapter?, item: List<*>?, position: Int, cardPosition: Int, vararg extras: String) {
        // A null item skips the whole bind, so the grid keeps whatever adapter an earlier bind
        // gave it.
        if (item != null) {
            val recyclerView = itemView.findViewById<RecyclerView>(ResourceIds2.grid_list)
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = GridLayoutManager(itemView.context, 3)
            val topRankAdapter = TopRankAdapter(item as List<TopRankData>)
            // Passing true recycles the views held by the previous adapter.
            recyclerView.swapAdapter(topRankAdapter, true)
        }
    }

    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, position: Int, cardPosition: Int, extras: Array<String>) {
        bindGridItems(adapter, item as List<*>?, position, cardPosition, *extras)
    }

}
