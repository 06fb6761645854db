/*
 * Shows quantity options as selectable chips and tracks one selected quantity id. It works the
 * same way as the coin chips: the first bound item becomes the selection when none exists and is
 * reported at once. A tap replaces the selection, notifies the listener and redraws all rows. The
 * list here is non-null, so the item count is simply its size.
 */
package app.redbag.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ColorRes
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.ui.binding2.BoldTextBinding2
import com.prilelor.livevoice.model.liveroom.common.entrance.redbag.QuantityInfo

class QuantityAdapter(
    private val quantities: List<QuantityInfo>,
    private val listener: OnQuantitySelectedListener?
) : RecyclerView.Adapter<QuantityAdapter.QuantityHolder>() {
    /**
     * Id of the chosen quantity. Null or empty means nothing is chosen, which lets the next bind
     * pick a default.
     */
    private var selectedId: String? = null
    /**
     * Cached from the first parent's context so later holders skip the lookup.
     */
    private var inflater: LayoutInflater? = null

    interface OnQuantitySelectedListener {
        fun onSelected(quantityId: String)
    }

    override fun onBindViewHolder(holder: QuantityHolder, position: Int) {
        // Positions outside the list are skipped, and the holder's old content stays.
        if (quantities.isNotEmpty() && position < quantities.size) {
            quantities[position]?.let { info ->
                holder.textView.text = info.quantityValue
                // The first bound item becomes the selection when none is chosen yet
                if (TextUtils.isEmpty(selectedId)) {
                    selectedId = info.quantityId
                    listener?.onSelected(selectedId ?: "")
                }
                // Only the row whose id equals the stored selection gets white text and the
                // selected background. Every other row gets the resource color and the plain
                // background.
                if (selectedId == info.quantityId) {
                    holder.textView.setTextColor(Color.WHITE)
                    holder.textView.setBackgroundResource(ResourceIds.o00oo0OO)
                } else {
                    holder.textView.setTextColor(holder.itemView.context.getColor(ColorRes.OooOO0))
                    holder.textView.setBackgroundResource(ResourceIds.o00oo0O0)
                }
                // The listener is replaced on each bind, so clicks on recycled holders report the
                // item that is currently bound.
                holder.itemView.setOnClickListener { view: View ->
                    selectedId = info.quantityId
                    listener?.onSelected(selectedId ?: "")
                    // The whole list is redrawn so the old selection loses its highlight.
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuantityHolder {
        val context = parent.context
        if (inflater == null) {
            inflater = LayoutInflater.from(context)
        }
        val binding =
            BoldTextBinding2.inflate(inflater!!)
        return QuantityHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return quantities.size
    }

    inner class QuantityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val textView: TextView

        init {
            textView = itemView.findViewById(ResourceIds2.boldText)
        }
    }
}
