/*
 * Shows a row of game chips, highlights the one whose money value is selected and overlays how
 * many of each chip the user holds. setChips stores the chips and picks the selected money,
 * falling back to the first chip when the requested value is absent. setUserChips supplies the
 * counts, which are matched to chips by money. The selected position and chip are filled in during
 * binding when a row with the selected money binds. A click moves the selection and rebinds the
 * old and new rows.
 */
package app.game.ui

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourceIds2
import app.ui.binding2.TwoTextItemBinding
import com.prilelor.livevoice.net.message.NtGameChip
import com.prilelor.livevoice.net.message.NtUserGameChip
import com.prilelor.livevoice.utils.ImageLoader
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ChipAdapter : RecyclerView.Adapter<ChipAdapter.ChipHolder>() {
    /**
     * The row last bound or clicked as selected; a click refreshes this row before overwriting it.
     * It starts at 0 before any bind.
     */
    private var selectedPosition: Int = 0
    /**
     * Selection is defined by this money value, not by position, so every chip with the same money
     * shows as selected.
     */
    private var selectedMoney = 0
    private val chips = ArrayList<NtGameChip>(16)
    private val userChips = ArrayList<NtUserGameChip>(16)
    /**
     * Set only by bindItem or a click, so it stays null until a chip matching selectedMoney has
     * been bound.
     */
    var selectedChip: NtGameChip? = null
        private set
    private var inflater: LayoutInflater? = null

    fun setUserChips(chips: List<NtUserGameChip>) {
        userChips.clear()
        userChips.addAll(chips)
        notifyDataSetChanged()
    }

    /**
     * An empty list returns early and keeps the previous chips and selection. Otherwise an
     * unmatched value falls back to the first chip: for chips worth 10, 50 and 100 with selected
     * 20, selectedMoney becomes 10.
     */
    fun setChips(items: List<NtGameChip>, selected: Int) {
        if (items.isEmpty()) {
            return
        }
        this.selectedMoney = selected
        var find = false
        for (item in items) {
            if (item.money == this.selectedMoney) {
                find = true
                break
            }
        }
        if (!find) {
            this.selectedMoney = items[0].money
        }
        chips.clear()
        chips.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = chips.size
    override fun onBindViewHolder(holder: ChipHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: ChipHolder, position: Int) {
        if (chips.size > position) {
            val ctx = holder.itemView.context
            val item = chips[position]
            if (item != null) {
                // Binding the matching row also records it as the selected position and chip.
                if (selectedMoney == item.money) {
                    selectedPosition = position
                    selectedChip = item
                    holder.selectionView.visibility = View.VISIBLE
                } else {
                    holder.selectionView.visibility = View.GONE
                }
                // The chip image arrives asynchronously and becomes the money view's background
                // through ChipDrawableTarget.
                ImageLoader.loadKeyedUrlCallback(ctx, item.url, ChipDrawableTarget(holder))
                val count = countForChip(item)
                // A count of 0, including when no user chip matches, hides the badge.
                if (count > 0) {
                    holder.countView.text = count.toString()
                    holder.countView.visibility = View.VISIBLE
                } else {
                    holder.countView.visibility = View.GONE
                }
                // The old selectedPosition is refreshed before it is replaced, so that row rebinds
                // without the mark and the clicked row rebinds with it. The position is the one
                // captured when this row was bound.
                holder.itemView.setOnClickListener {
                    selectedMoney = item.money
                    selectedChip = item
                    notifyItemChanged(selectedPosition)
                    selectedPosition = position
                    notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Returns the count of the first user chip with equal money, with the chip's Int money widened
     * to Long. Returns 0 when userChips is empty or nothing matches.
     */
    private fun countForChip(item: NtGameChip): Long {
        for (chip in userChips) {
            if (chip.money == item.money.toLong()) {
                return chip.count
            }
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipHolder {
        // The inflater is created from the first parent's context and reused for later rows.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val view = TwoTextItemBinding.inflate(inflater!!)
        return ChipHolder(view.root)
    }

    inner class ChipHolder(view: View) : RecyclerView.ViewHolder(view) {
        val moneyView: TextView = view.findViewById(ResourceIds2.chip_money)
        val selectionView: View = view.findViewById(ResourceIds2.chip_selected)
        val countView: TextView = view.findViewById(ResourceIds2.chip_count)
    }

    /**
     * A Glide target that sets the loaded drawable as the money view's background instead of as an
     * ImageView's image.
     */
    class ChipDrawableTarget(private val holder: ChipHolder) :
        SimpleTarget<Drawable>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            holder.moneyView.background = resource
        }
    }
}
