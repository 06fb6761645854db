/*
 * Shows a row of goods items, each with an avatar and a level, and allows one item to be selected.
 * The constructor copies the given data into `items`. Binding highlights the item at
 * `selectedPosition` and adds a 12dp margin at the outer edges of the first and last items. When
 * nothing is selected yet, the first item bound becomes the selection without the listener being
 * told. Later taps move the highlight and report the tapped item through
 * `OnGoodsSelectedListener`.
 */
package app.family

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ColorRes
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.ui.binding2.GoodsItemBinding
import com.prilelor.livevoice.model.bean.ItemSubStoreGoods
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.view.highlightpro.util.getDp

class SubStoreGoodsAdapter(datas: List<*>, private val listener: OnGoodsSelectedListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds its own copy of the element references, so later changes to the caller's list do not
     * change this adapter.
     */
    private val items = ArrayList<Any?>()
    /**
     * -1 means no item is selected.
     */
    private var selectedPosition = -1

    init {
        items.clear()
        items.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = GoodsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GoodsViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewH = holder as GoodsViewHolder
        // Positions past the end of `items` leave the holder unbound.
        if (position < items.size) {
            val data = items[position] as ItemSubStoreGoods
            val context = holder.itemView.context
            ImageLoader.loadKeyedUrl(context, data.friendAvatar, viewH.avatar)
            viewH.level.text = data.level
            // Nothing selected yet: the first bound item becomes the selection
            if (selectedPosition == -1) {
                selectedPosition = position
            }
            // Both branches set the background and text colour, because a recycled holder may
            // still show the highlight from another position.
            if (selectedPosition == position) {
                selectedPosition = position
                holder.itemView.setBackgroundResource(ResourceIds.goodsSelectedBackground)
                viewH.level.setTextColor(context.getResources().getColor(ColorRes.goodsLevelSelected))
            } else {
                holder.itemView.setBackground(null)
                viewH.level.setTextColor(context.getResources().getColor(ColorRes.goodsLevelNormal))
            }

            // With three items, position 0 gets a 12dp start margin, position 2 gets a 12dp end
            // margin and position 1 gets none. A single item matches the first branch, so it gets
            // only the start margin.
            val lp = holder.itemView.getLayoutParams() as RecyclerView.LayoutParams
            //首位
            if (position == 0) {
                lp.setMarginStart(12.getDp())
                lp.setMarginEnd(0.getDp())
            } else if (position == items.size - 1) { //末位
                lp.setMarginStart(0.getDp())
                lp.setMarginEnd(12.getDp())
            } else {
                lp.setMarginStart(0.getDp())
                lp.setMarginEnd(0.getDp())
            }
            holder.itemView.setLayoutParams(lp)
            // The old and new positions are both marked changed, so their rebinds clear the old
            // highlight and draw the new one. The tapped position is the one captured when this
            // row was bound.
            holder.itemView.setOnClickListener { view: View ->
                if (selectedPosition >= 0) {
                    notifyItemChanged(selectedPosition)
                }
                notifyItemChanged(position)
                selectedPosition = position
                listener.onGoodsSelected(data)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById<ImageView>(ResourceIds2.goodsAvatar)
        val level: TextView = itemView.findViewById<TextView>(ResourceIds2.goodsLevel)
    }

    /**
     * Receives each item the user taps, including a tap on the item that is already selected.
     */
    interface OnGoodsSelectedListener {
        fun onGoodsSelected(data: ItemSubStoreGoods?)
    }
}
