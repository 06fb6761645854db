/*
 * Shows honor badges in a RecyclerView, where each row loads a badge icon and its level icon and
 * opens a badge dialog when tapped. Both setters replace the whole list and the stored layout
 * code, then trigger a full refresh. setNtBadges converts ItemHonorBadge beans into NtUserBadge
 * messages. bindBadge reads entries back as NtUserBadge, and a click converts the bound entry back
 * into an ItemHonorBadge for DialogHelper. getItemViewType is not overridden, so every row uses
 * the one layout picked from the stored code.
 */
package app.badge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourceIds2
import com.prilelor.livevoice.model.bean.ItemHonorBadge
import com.prilelor.livevoice.net.message.NtUserBadge
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.ImageLoader
import app.ui.binding2.IconPairBinding
import app.ui.binding2.IconRowBinding
import app.ui.binding2.ImageRelativeBinding
import app.ui.binding2.RelativeImageBinding

class HonorBadgeAdapter : RecyclerView.Adapter<HonorBadgeAdapter.BadgeViewHolder>() {

    /**
     * Typed as Any, but bindBadge casts every entry to NtUserBadge, so lists given to setBadges
     * must hold NtUserBadge values.
     */
    private val badges = ArrayList<Any>()
    private var inflater: LayoutInflater? = null
    /**
     * onCreateViewHolder reads this layout code instead of its own viewType argument. 16, 18 and
     * 50 pick specific bindings, and any other value, including the default 30, picks
     * ImageRelativeBinding.
     */
    private var viewType = 30

    fun setBadges(list: List<Any>, viewType: Int) {
        this.viewType = viewType
        badges.clear()
        badges.addAll(list)
        notifyDataSetChanged()
    }

    fun setNtBadges(list: List<ItemHonorBadge?>, viewType: Int) {
        this.viewType = viewType
        badges.clear()
        for (badge in list) {

            // A null bean still yields an entry with empty strings and zeros, so the list size
            // matches the input. expirationDate is narrowed with toInt() because the message
            // stores expiration as an Int.
            val temp = NtUserBadge.newBuilder()
                .setId(badge?.id ?: "")
                .setName(badge?.name ?: "")
                .setIcon(badge?.icon ?: "")
                .setUrl(badge?.url ?: "")
                .setRarity(badge?.rarity ?: 0)
                .setLevelIcon(badge?.levelIcon ?: "")
                .setDesc(badge?.desc ?: "")
                .setGetTime(badge?.getTime ?: 0)
                .setExpiration((badge?.expirationDate ?: 0).toInt())
                .build()
            badges.add(temp)
        }
        notifyDataSetChanged()
    }

    private fun onBadgeClicked(item: NtUserBadge, holder: BadgeViewHolder, v: View) {
        val temp = ItemHonorBadge()
        temp.id = item.id
        temp.desc = item.desc
        temp.name = item.name
        temp.icon = item.icon
        temp.url = item.url
        temp.rarity = item.rarity
        temp.levelIcon = item.levelIcon
        temp.getTime = item.getTime
        // Widened back to Long, reversing the toInt() done in setNtBadges.
        temp.expirationDate = item.expiration.toLong()
        DialogHelper.showBadgeDialog(holder.itemView.context, temp)
    }

    fun bindBadge(holder: BadgeViewHolder, position: Int) {
        // A position past the end leaves the holder as it was instead of throwing.
        if (badges.size <= position) {
            return
        }
        val item = badges[position] as NtUserBadge
        holder.container.visibility = View.VISIBLE
        ImageLoader.loadKeyedUrl(holder.itemView.context, item.icon, holder.iconView)
        ImageLoader.loadKeyedUrl(holder.itemView.context, item.levelIcon, holder.levelIconView)
        // The listener captures this item, so a recycled holder gets a new listener on each bind.
        holder.container.setOnClickListener { v -> onBadgeClicked(item, holder, v) }
    }

    override fun getItemCount(): Int {
        return badges.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder {
        // The inflater is created from the first parent's context and reused for later holders.
        val layoutInflater = inflater ?: LayoutInflater.from(parent.context).also { inflater = it }
        // Switches on the stored field, not the parameter, so holders that already exist keep the
        // layout they were inflated with after the code changes.
        val root = when (this.viewType) {
            16 -> {
                IconRowBinding.inflate(layoutInflater).root
            }

            18 -> {
                RelativeImageBinding.inflate(layoutInflater).root
            }

            50 -> {
                IconPairBinding.inflate(layoutInflater).root
            }

            else -> {
                ImageRelativeBinding.inflate(layoutInflater).root
            }
        }
        return BadgeViewHolder(root)
    }

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {
        bindBadge(holder, position)
    }

    class BadgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every layout picked in onCreateViewHolder must contain these three ids, because these
         * non-null fields are set when the holder is built.
         */
        val container: View = itemView.findViewById(ResourceIds2.badge_layout)
        val iconView: ImageView = itemView.findViewById(ResourceIds2.badge_icon)
        val levelIconView: ImageView = itemView.findViewById(ResourceIds2.badge_level_icon)
    }
}
