/*
 * Lists the current user's treasure rewards grouped by room, one row per reward with a room title,
 * an optional type label, a date and a horizontal strip of compact prize cards. addRewards appends
 * each new batch and redraws, so pages accumulate rather than replace. Each bind builds a fresh
 * nested PrizeAdapter for the row and alternates the row background by position.
 */
package app.treasure

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ColorIds
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import app.ui.binding2.RecyclerPanelBinding2
import com.prilelor.livevoice.model.bean.ItemMyTreasureReward

class RoomRewardAdapter : RecyclerView.Adapter<RoomRewardAdapter.RoomRewardViewHolder>() {
    private var inflater: LayoutInflater? = null
    /**
     * Entries are cast to ItemMyTreasureReward in bindReward, so only that type may be added.
     */
    private val rewards = ArrayList<Any>()

    inner class RoomRewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(ResourceIds2.roomTitle)
        val typeView = itemView.findViewById<TextView>(ResourceIds2.rewardType)
        val dateView = itemView.findViewById<TextView>(ResourceIds2.rewardDate)
        val prizeList = itemView.findViewById<RecyclerView>(ResourceIds2.roomPrizeList)
        val background = itemView.findViewById<View>(ResourceIds2.rewardBackground)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomRewardViewHolder {
        if (inflater == null) {
            this.inflater = LayoutInflater.from(parent.context)
        }
        val binding = RecyclerPanelBinding2.inflate(inflater!!)
        return RoomRewardViewHolder(binding.root)
    }

    override fun getItemCount(): Int = rewards.size

    override fun onBindViewHolder(holder: RoomRewardViewHolder, position: Int) {
        bindReward(holder, position)
    }

    fun bindReward(holder: RoomRewardViewHolder, index: Int) {
        if (rewards.size <= index) return
        val context = holder.itemView.context
        val reward = rewards[index] as ItemMyTreasureReward
        
        val title = String.format(
            context.getString(ResourceIds3.roomIdFormat), 
            reward.roomId
        )
        holder.titleView.apply {
            text = title
        }

        if (!TextUtils.isEmpty(reward.rewardTypeDesc)) {
            holder.typeView.visibility = View.VISIBLE
            holder.typeView.text = reward.rewardTypeDesc
        } else {
            // INVISIBLE keeps the label's space, so rows stay aligned when no type description
            // exists.
            holder.typeView.visibility = View.INVISIBLE
        }

        holder.dateView.text = reward.rewardDateStr

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        holder.prizeList.layoutManager = layoutManager
        
        // A new adapter per bind keeps a recycled row from showing the previous reward's prizes,
        // and swapAdapter with true also recycles the nested list's old views. If prizeInfos is
        // null or empty, setRewards returns early and the row's strip stays empty.
        val adapter = PrizeAdapter("Small")
        holder.prizeList.swapAdapter(adapter, true)
        adapter.setRewards(reward.prizeInfos)

        // Alternating row colors.
        if (index % 2 == 0) {
            holder.background.setBackgroundColor(context.resources.getColor(ColorIds.rewardRowEven))
        } else {
            holder.background.setBackgroundColor(context.resources.getColor(ColorIds.rewardRowOdd))
        }
    }

    fun addRewards(rewards: List<Any>) {
        this.rewards.addAll(rewards)
        notifyDataSetChanged()
    }
}
