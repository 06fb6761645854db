/*
 * Shows a row of coin values as selectable chips and keeps one of them selected by id. Binding
 * picks the first item bound when nothing is selected yet and reports it to the listener, so the
 * caller gets an initial choice without a tap. A tap stores the tapped id, reports it and redraws
 * every row, so only the row whose id matches shows the selected look. A null list shows no rows.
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
import com.prilelor.livevoice.model.liveroom.common.entrance.redbag.CoinInfo

class CoinAdapter(
    private val coins: List<CoinInfo>?,
    private val listener: OnCoinSelectedListener?
) : RecyclerView.Adapter<CoinAdapter.CoinHolder>() {

    /**
     * Id of the chosen coin. Null or empty counts as no selection, and the next bind fills it in.
     */
    private var selectedId: String? = null
    /**
     * Created from the first parent's context and reused for every later holder.
     */
    private var inflater: LayoutInflater? = null

    interface OnCoinSelectedListener {
        fun onSelected(coinsId: String)
    }

    override fun onBindViewHolder(holder: CoinHolder, position: Int) {
        // A null or empty list, or a position past the end, binds nothing, so the holder keeps
        // whatever it showed before.
        if (coins != null && coins.isNotEmpty() && position < coins.size) {
            coins[position]?.let { info ->
                holder.textView.text = info.coinsValue
                // The first bound item becomes the selection when none is chosen yet
                if (TextUtils.isEmpty(selectedId)) {
                    selectedId = info.coinsId
                    listener?.onSelected(selectedId ?: "")
                }
                // Example: with ids "a" and "b", after tapping "b" the row for "b" gets white text
                // on the selected background, and the row for "a" gets the other color and
                // background.
                if (selectedId == info.coinsId) {
                    holder.textView.setTextColor(Color.WHITE)
                    holder.textView.setBackgroundResource(ResourceIds.o00oo0OO)
                } else {
                    holder.textView.setTextColor(holder.itemView.context.getColor(ColorRes.OooOO0))
                    holder.textView.setBackgroundResource(ResourceIds.o00oo0O0)
                }
                // Set again on every bind, so a recycled holder's click always refers to the item
                // it currently shows.
                holder.itemView.setOnClickListener { view: View ->
                    selectedId = info.coinsId
                    listener?.onSelected(selectedId ?: "")
                    // A full refresh is needed because the previously selected row must drop its
                    // styling, and its position is not tracked.
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoinHolder {
        val context = parent.context
        if (inflater == null) {
            inflater = LayoutInflater.from(context)
        }
        val binding = BoldTextBinding2.inflate(inflater!!)
        return CoinHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return coins?.size ?: 0
    }

    inner class CoinHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val textView: TextView

        init {
            textView = itemView.findViewById(ResourceIds2.boldText)
        }
    }
}
