/*
 * Shows level rewards as wide cards in a RecyclerView, each with an icon and an optional rarity
 * marker. The constructor copies the given list and logs each icon URL first. onBindViewHolder
 * casts the holder and delegates to bindItem. bindItem sizes each card to the full or half cached
 * screen width, adds fixed side padding to the frame, and adds extra padding before the first card
 * and after the last one. Because holders are recycled, bindItem resets every padding value it
 * uses on each bind.
 */
package reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.prilelor.livevoice.model.bean.ItemLevelReward
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.uikit.view.highlightpro.util.getDp
import app.ui.binding2.ItemRewardBinding
import rarity.CustomIccHolder
import app.resources2.ResourceIds2

class RewardAdapter(list: List<ItemLevelReward>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var rewards: ArrayList<ItemLevelReward> = ArrayList()
    private var inflater: LayoutInflater? = null

    init {
        list?.let {
            if (it.isNotEmpty()) {
                rewards.clear()
                for (i in it) {
                    // Writes each reward's icon URL under the tag RewardDebug before the list is
                    // copied.
                    CommonUtils.logDebug("RewardDebug", "Url : ${i.icon}")
                }
                rewards.addAll(it)
            }
        }
    }

    inner class RewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView = itemView.findViewById(ResourceIds2.rewardIcon)
        var container: LinearLayout = itemView.findViewById(ResourceIds2.rarityContainer)
        var frame: RelativeLayout = itemView.findViewById(ResourceIds2.rewardCard)
    }

    fun bindItem(holder: RewardViewHolder, position: Int) {
        // Positions past the end are skipped, so such a holder keeps its previous content.
        if (rewards.size > position) {
            val context = holder.itemView?.context
            val data = rewards[position]
            ImageLoader.loadKeyedUrl(context, data.icon, holder.icon)

            if (data.rarity > 0) {
                CustomIccHolder.setRarity(holder.itemView, data.rarity)
                holder.container.visibility = View.VISIBLE
            } else {
                // INVISIBLE hides the marker but keeps its space in the layout.
                holder.container.visibility = View.INVISIBLE
            }
            // A single reward takes the full width, otherwise half of it.
            if (rewards.size < 2) {
                // For example, with a cached width of 1080, one reward is 1080 wide, and with two
                // or more rewards each is 540.
                val width = ScreenMetrics.getCachedWidth(context)
                holder.frame.layoutParams?.width = width

            } else {
                val width = ScreenMetrics.getCachedWidth(context) / 2
                holder.frame.layoutParams?.width = width

            }

            // 14dp on both sides is applied on every bind and sits inside the card width set
            // above.
            holder.frame.setPaddingRelative(getDp(14), 0, getDp(14), 0)

            // Extra start padding on the first item and end padding on the last one.
            if(rewards.size > 1){
                // Every branch sets both sides so a recycled holder does not keep another
                // position's 104dp padding. With three rewards, position 0 gets start padding,
                // position 2 gets end padding and position 1 gets none.
                if(position == 0){
                    holder.itemView.setPaddingRelative(getDp(104), 0, 0, 0)
                } else if(position ==  rewards.size -1){
                    holder.itemView.setPaddingRelative(getDp(0), 0, getDp(104), 0)
                }else{
                    holder.itemView.setPaddingRelative(getDp(0), 0, getDp(0), 0)
                }
            }else{
                // A single reward gets no extra edge padding, since it is both first and last.
                holder.itemView.setPaddingRelative(getDp(0), 0, getDp(0), 0)
            }

            // The padding and layout params were changed in place, so a new layout pass is
            // requested for them to take effect.
            holder.itemView.requestLayout()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        if (inflater == null) inflater = LayoutInflater.from(parent.context)
        val binding = ItemRewardBinding.inflate(inflater!!)

        return RewardViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return rewards.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates RewardViewHolder.
        bindItem(holder as RewardViewHolder, position)
    }

}
