/*
 * Binds treasure prize entries into cards, choosing a compact or full-size layout and background
 * set from the type given at construction. Data enters through setRewards, which takes
 * ItemTreasureReward objects as given, or setPrizeInfos, which first wraps each NtPrizeInfo in an
 * ItemTreasureReward; both replace the list and redraw everything. For each card, bindPrize picks
 * the background and tag badge style by whether the reward is special, then loads the icon. It
 * shows rarity only when it is positive and shows the reward-type icon only when its URL is
 * non-empty.
 */
package app.treasure

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.ui.binding2.ProfileBannerBinding
import app.ui.binding2.ProfileHeaderBinding2
import rarity.CustomIccHolder
import com.prilelor.livevoice.model.bean.ItemTreasureReward
import com.prilelor.livevoice.net.message.NtPrizeInfo
import com.prilelor.livevoice.utils.ImageLoader

/**
 * Only the exact string "Small" selects the compact layout and backgrounds; any other value,
 * including the default, uses the full-size ones.
 */
class PrizeAdapter @JvmOverloads constructor(private var type: String = "Normal") : 
    RecyclerView.Adapter<PrizeAdapter.PrizeViewHolder>() {
    
    private val items = ArrayList<Any>()
    /**
     * Created from the first parent's context and reused for every later view holder.
     */
    private var inflater: LayoutInflater? = null

    inner class PrizeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(ResourceIds2.prizeIcon)
        val rarityContainer: LinearLayout = itemView.findViewById(ResourceIds2.rarityContainer)
        val descView: TextView = itemView.findViewById(ResourceIds2.prizeDesc)
        val rewardTypeIconView: ImageView = itemView.findViewById(ResourceIds2.rewardTypeIcon)
        val tagBadge: View = itemView.findViewById(ResourceIds2.tagBadge)
        val tagView: TextView = itemView.findViewById(ResourceIds2.tagText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrizeViewHolder {
        if (inflater == null) {
            this.inflater = LayoutInflater.from(parent.context)
        }
        val binding = if (type == "Small") {
            ProfileBannerBinding.inflate(inflater!!)
        } else {
            ProfileHeaderBinding2.inflate(inflater!!)
        }
        return PrizeViewHolder(binding.root)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PrizeViewHolder, position: Int) {
        bindPrize(holder, position)
    }

    fun bindPrize(holder: PrizeViewHolder, index: Int) {
        if (items.size <= index) return
        val context = holder.itemView.context
        val item = items[index] as ItemTreasureReward

        // Special and normal rewards differ only in the card and tag backgrounds, and the special
        // path also marks the badge as selected.
        if (item.isSpecialReward) {
            // Set special background
            if (type == "Small") {
                holder.itemView.setBackgroundResource(ResourceIds.prizeSpecialSmallBg)
            } else {
                holder.itemView.setBackgroundResource(ResourceIds.prizeSpecialBg)
            }

            // An empty or null tag hides the badge entirely with GONE.
            if (!TextUtils.isEmpty(item.tag)) {
                holder.tagView.text = item.tag
                holder.tagBadge.setBackgroundResource(ResourceIds.tagSpecialBg)
                holder.tagBadge.visibility = View.VISIBLE
                holder.tagBadge.isSelected = true
            } else {
                holder.tagBadge.visibility = View.GONE
            }
        } else {
            // Set normal background
            if (type == "Small") {
                holder.itemView.setBackgroundResource(ResourceIds.prizeNormalSmallBg)
            } else {
                holder.itemView.setBackgroundResource(ResourceIds.prizeNormalBg)
            }

            if (!TextUtils.isEmpty(item.tag)) {
                holder.tagView.text = item.tag
                holder.tagBadge.setBackgroundResource(ResourceIds.tagNormalBg)
                holder.tagBadge.visibility = View.VISIBLE
            } else {
                holder.tagBadge.visibility = View.GONE
            }
        }

        ImageLoader.loadKeyedUrl(holder.itemView.context, item.icon, holder.iconView)

        // A rarity of 0 or less hides the container with INVISIBLE rather than GONE, so the card
        // keeps its layout space.
        if (item.rarity > 0) {
            CustomIccHolder.bindRarity(holder.itemView, item.rarity)
            holder.rarityContainer.visibility = View.VISIBLE
        } else {
            holder.rarityContainer.visibility = View.INVISIBLE
        }

        if (!TextUtils.isEmpty(item.rewardTypeIcon)) {
            holder.rewardTypeIconView.visibility = View.VISIBLE
            ImageLoader.loadKeyedUrl(context, item.rewardTypeIcon, holder.rewardTypeIconView)
        } else {
            holder.rewardTypeIconView.visibility = View.GONE
        }

        holder.descView.text = item.desc
    }

    fun setRewards(prizes: List<Any>?) {
        // Entries must be ItemTreasureReward, since bindPrize casts each one; a null or empty list
        // returns early and keeps the previous items.
        if (prizes.isNullOrEmpty()) return
        items.clear()
        items.addAll(prizes)
        notifyDataSetChanged()
    }

    fun setPrizeInfos(prizes: List<NtPrizeInfo>?) {
        if (prizes.isNullOrEmpty()) return
        // Wrapping each server entry keeps the list holding only ItemTreasureReward, which
        // bindPrize requires.
        val list = ArrayList<ItemTreasureReward>()
        for (info in prizes) {
            list.add(ItemTreasureReward(info))
        }
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}
