/*
 * Lists users and their treasure rewards, with a rank tag for the first three reward types, an
 * optional divider and a horizontal strip of compact prize cards per user. addRewards appends each
 * page and, on the first page only, flags one entry so a divider separates the ranked users from
 * the rest. bindReward reads that flag, styles the tag through applyRankStyle, and gives every row
 * its own fresh PrizeAdapter.
 */
package app.treasure

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.ui.binding2.UserListBinding
import com.prilelor.livevoice.model.bean.ItemMyTreasureReward
import com.prilelor.livevoice.utils.ImageLoader

class UserRankRewardAdapter : RecyclerView.Adapter<UserRankRewardAdapter.UserRankViewHolder>() {
    
    private var inflater: LayoutInflater? = null
    private val items = ArrayList<ItemMyTreasureReward>()

    inner class UserRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userIcon = itemView.findViewById<ImageView>(ResourceIds2.userIcon)
        val userName = itemView.findViewById<TextView>(ResourceIds2.userName)
        val rankTag = itemView.findViewById<TextView>(ResourceIds2.rankTag)
        val prizeList = itemView.findViewById<RecyclerView>(ResourceIds2.userPrizeList)
        val dividerView = itemView.findViewById<View>(ResourceIds2.divider)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserRankViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val binding = UserListBinding.inflate(inflater!!)
        return UserRankViewHolder(binding.root)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: UserRankViewHolder, position: Int) {
        bindReward(holder, position)
    }

    fun bindReward(holder: UserRankViewHolder, index: Int) {
        if (items.size <= index) return
        val context = holder.itemView.context
        val item = items[index]

        ImageLoader.loadKeyedUrl(context, item.avatar, holder.userIcon)
        holder.userName.text = item.username

        // A rewardType above 3 or an empty description hides the tag with INVISIBLE, keeping its
        // space; types of 3 or below that have text get a styled tag.
        if (item.rewardType > 3 || TextUtils.isEmpty(item.rewardTypeDesc)) {
            holder.rankTag.visibility = View.INVISIBLE
        } else {
            holder.rankTag.visibility = View.VISIBLE
            holder.rankTag.text = item.rewardTypeDesc
            applyRankStyle(item.rewardType, holder.rankTag)
        }

        if (item.isDisplayDivider) {
            holder.dividerView.visibility = View.VISIBLE
        } else {
            holder.dividerView.visibility = View.GONE
        }

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        holder.prizeList.layoutManager = layoutManager
        
        // A fresh adapter per bind keeps a recycled row from showing another user's prizes.
        val adapter = PrizeAdapter("Small")
        holder.prizeList.swapAdapter(adapter, true)
        adapter.setRewards(item.prizeInfos)
    }

    private fun applyRankStyle(rank: Int, view: TextView) {
        // Only ranks 1 to 3 are styled, and ranks 1 and 3 share the same text color value; any
        // other value leaves the view's previous background and color in place.
        when (rank) {
            3 -> {
                view.setBackgroundResource(ResourceIds.rankTagThirdBg)
                view.setTextColor(0xFF804B37.toInt())
            }
            2 -> {
                view.setBackgroundResource(ResourceIds.rankTagSecondBg)
                view.setTextColor(0xFF337974.toInt())
            }
            1 -> {
                view.setBackgroundResource(ResourceIds.rankTagFirstBg)
                view.setTextColor(0xFF804B37.toInt())
            }
        }
    }

    fun addRewards(rewards: List<ItemMyTreasureReward>) {
        // On the first page, mark the first reward past the top three ranks to show a divider.
        for (reward in rewards) {
            if (items.isEmpty() && reward.rewardType > 3) {
                reward.isDisplayDivider = true
                break
            }
        }
        items.addAll(rewards)
        notifyDataSetChanged()
    }
}
