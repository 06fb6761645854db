/*
 * Lists report reasons as text rows and reports a tap on one through a
 * DialogInterface.OnClickListener, passing a null dialog and the item's key as the which argument.
 * submitItems sets the rows and the listener, and bindItem wires each row to its item.
 */
package app.adapter

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.IdResources
import app.resources2.ResourceIds2
import com.prilelor.livevoice.model.common.ItemReport

class ReportAdapter : RecyclerView.Adapter<ReportAdapter.ReportViewHolder>() {
    private val items = ArrayList<ItemReport>()
    private var listener: DialogInterface.OnClickListener? = null

    fun submitItems(
        data: List<ItemReport>,
        clearAll: Boolean,
        listener: DialogInterface.OnClickListener?
    ) {
        // A null listener keeps the one set by an earlier call instead of clearing it.
        if (listener != null) {
            this.listener = listener
        }
        // With clearAll false, the new data is added after the rows already shown.
        if (clearAll) {
            items.clear()
        }
        items.addAll(data)
        notifyDataSetChanged()
    }

    class ReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: TextView

        init {
            label = itemView.findViewById(ResourceIds2.reportLabel)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ReportViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(IdResources.reportItem, null)
        return ReportViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: ReportViewHolder, position: Int) {
        val item = items[position]
        holder.label.text = item.value
        // The listener is read when the tap happens, so a later submitItems with a new listener
        // also applies to rows that are already bound.
        holder.itemView.setOnClickListener { v: View? ->
            listener?.onClick(null, item.key)
        }
    }
}
