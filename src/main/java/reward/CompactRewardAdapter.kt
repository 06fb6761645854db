/*
 * Shows level rewards as compact cards in a RecyclerView, each with an icon, an optional rarity
 * marker and an optional days badge. The constructor copies the given list into rewards, so later
 * changes to the caller's list are not seen. onCreateViewHolder inflates the item layout with an
 * inflater it creates once, and onBindViewHolder casts the holder and delegates to bindItem.
 * bindItem sets visibility and widens each card to a share of the cached screen width.
 */
package reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prilelor.livevoice.model.bean.ItemLevelReward
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ScreenMetrics
import app.ui.binding2.ItemCompactRewardBinding
import rarity.CustomIccHolder
import app.resources2.ResourceIds2

class CompactRewardAdapter(list: List<ItemLevelReward>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null or empty input leaves this empty, so getItemCount returns 0 and nothing is bound.
     */
    private var rewards: ArrayList<ItemLevelReward> = ArrayList()
    /**
     * Created from the first parent's context on the first onCreateViewHolder call, then reused
     * for every later item.
     */
    private var inflater: LayoutInflater? = null

    init {
        list?.let {
            if (it.isNotEmpty()) {
                rewards.clear()
                rewards.addAll(it)
            }
        }
    }

    inner class CompactRewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView = itemView.findViewById(ResourceIds2.rewardIcon)
        var container: LinearLayout = itemView.findViewById(ResourceIds2.rarityContainer)
        var daysBadge: RelativeLayout = itemView.findViewById(ResourceIds2.daysBadge)
        var daysText: TextView = itemView.findViewById(ResourceIds2.daysText)
        var card: RelativeLayout = itemView.findViewById(ResourceIds2.rewardCard)
    }

    fun bindItem(holder: CompactRewardViewHolder, position: Int) {
        // Positions past the end are skipped, which leaves such a holder showing whatever it held
        // before.
        if (rewards.size > position) {
            val context = holder.itemView?.context
            val data = rewards[position]
            ImageLoader.loadKeyedUrl(context, data.icon, holder.icon)

            // A rarity of 0 or below hides the marker with INVISIBLE, which keeps the marker's
            // space in the layout.
            if (data.rarity > 0) {
                CustomIccHolder.setRarity(holder.itemView, data.rarity)
                holder.container.visibility = View.VISIBLE
            } else {
                holder.container.visibility = View.INVISIBLE
            }

            // A null or empty days value uses GONE, so the badge also gives up its space.
            if (!data.days.isNullOrEmpty()) {
                holder.daysBadge.visibility = View.VISIBLE
                holder.daysText.text = data.days
            } else {
                holder.daysBadge.visibility = View.GONE
            }

            // Up to three rewards share the screen width evenly.
            if (rewards.size < 3) {
                // The size is at least 1 here because the position check passed, so this cannot
                // divide by zero. For example, with a cached width of 1080 and two rewards, each
                // card is 540 wide.
                val width = ScreenMetrics.getCachedWidth(context) / rewards.size
                holder.card.layoutParams?.width = width
            } else {
                // With three or more rewards each card gets a third, for example 360 of 1080,
                // whatever the item count.
                val width = ScreenMetrics.getCachedWidth(context) / 3
                holder.card.layoutParams?.width = width
            }

            // The width was changed on the existing layout params object, so a layout pass must be
            // requested for the new width to take effect.
            holder.itemView?.requestLayout()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompactRewardViewHolder {
        if (inflater == null) inflater = LayoutInflater.from(parent.context)
        val binding = ItemCompactRewardBinding.inflate(inflater!!)
        return CompactRewardViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return rewards.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CompactRewardViewHolder.
        bindItem(holder as CompactRewardViewHolder, position)
    }
}
