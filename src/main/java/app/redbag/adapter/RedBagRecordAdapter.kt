/*
 * Lists who received a red bag, and each row shows an avatar, a name, the time, the coin amount
 * and an optional lucky tag. setDatas replaces the whole list rather than appending to it. Items
 * are stored as Any and cast to RedBagDetailItem during binding, so callers must pass only that
 * type. The name color depends on comparing the receiver's uid with the room uid held by
 * RoomState2.
 */
package app.redbag.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.ui.binding2.ProfileItemBinding
import com.prilelor.livevoice.model.liveroom.common.entrance.redbag.RedBagDetailItem
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.uikit.textview.NenoRobotoRegularTextView

class RedBagRecordAdapter : RecyclerView.Adapter<RedBagRecordAdapter.RedBagRecordHolder>() {
    /**
     *  list of [com.prilelor.livevoice.model.liveroom.common.entrance.redbag.RedBagDetailItem]
     */
    private val items = ArrayList<Any>()

    override fun onBindViewHolder(holder: RedBagRecordHolder, position: Int) {
        // A position past the end binds nothing.
        if (items.size > position) {
            // Any element of another type makes this cast throw.
            val detailItem = items[position] as RedBagDetailItem
            val context = holder.itemView.context
            val user = detailItem.receiveUserDto
            ImageLoader.loadKeyedUrl(context, user?.faceImgUrl, holder.userIcon)
            // The name gets a distinct color when the receiver's uid equals
            // RoomState2.getInstance().roomUid. A missing receiver gives null, which matches only if
            // roomUid is null too.
            if (user?.uid == RoomState2.getInstance().roomUid) {
                // Both branches set a color, so a recycled holder never keeps the previous row's
                // name color.
                holder.nameView.setTextColor(context.getColor(ColorRes.OooOOo))
            } else {
                holder.nameView.setTextColor(context.getColor(ColorRes.OooO0OO))
            }
            holder.nameView.text = user?.userName
            holder.timeView.text = detailItem.createTime
            // The amount is shown exactly as the string the item gives, with no formatting.
            holder.amountView.text = detailItem.currencyCoinsAmount
            // luckiestDraw is a nullable Boolean, so both null and false hide the tag. Visibility
            // is set in both cases because holders are reused.
            holder.luckyTag.visibility = if (detailItem.luckiestDraw == true) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedBagRecordHolder {
        // Inflated against the parent for layout params without attaching it, which leaves
        // attachment to RecyclerView.
        val itemBinding = ProfileItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RedBagRecordHolder(itemBinding.root)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A null list keeps the current rows. Any non-null list, even an empty one, replaces them
     * completely.
     */
    fun setDatas(list: List<Any>?) {
        list ?: return
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    inner class RedBagRecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val userIcon: ImageView
        internal val nameView: NenoRobotoRegularTextView
        internal val timeView: TextView
        internal val amountView: TextView
        internal val luckyTag: View

        /**
         * The five views are found once when the holder is created, so binding does no lookups.
         */
        init {
            userIcon = itemView.findViewById(ResourceIds2.itemAvatar)
            nameView = itemView.findViewById(ResourceIds2.itemLabel)
            timeView = itemView.findViewById(ResourceIds2.itemText)
            amountView = itemView.findViewById(ResourceIds2.itemTitle)
            luckyTag = itemView.findViewById(ResourceIds2.itemIcon)
        }
    }
}
