/*
 * Shows PK durations as selectable rows, each labelled with its time and a localized unit.
 * Selection is driven by binding: the first bound row whose time is non-empty is selected and
 * reported to the listener. A tap stores that row's time, reports it and rebinds every row.
 * Selection is kept as the time string in one shared field, not as a position.
 */
package app.pk.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.StringIds
import app.resources2.ViewIds
import app.ui.binding2.BoldTextBinding2
import com.prilelor.livevoice.model.liveroom.common.entrance.pk.PkTime

/**
 * @Description: PK时间适配器
 */
class PkTimeAdapter(
    private var times: List<PkTime>?,
    private var listener: PkTimeAdapter.OnTimeSelectedListener?
) : RecyclerView.Adapter<PkTimeAdapter.TimeViewHolder>() {

    /**
     * Rows are matched by string equality, so entries with the same time are highlighted together.
     */
    private var selectedTime: String? = null
    /**
     * Created from the first parent's context and then reused for every row.
     */
    private var inflater: LayoutInflater? = null

    fun bindItem(holder: TimeViewHolder, position: Int) {

        // Skips binding for a null list or an out-of-range position.
        if (times?.size ?: 0 > 0 && position < times?.size ?: 0) {
            var pkTime: PkTime? = null
            pkTime = times?.get(position)

            pkTime?.let {
                holder.textView.setText(
                    "${it.getTime()} ${holder.itemView.context.getString(StringIds.pk_time_unit)}"
                )
                // A null time leaves the field empty, so the next bound row is tried as well.
                if (TextUtils.isEmpty(selectedTime)) {
                    selectedTime = it.getTime()
                    listener?.onTimeSelected(it.getTime() ?: "")
                }

                if (selectedTime == it.getTime()) {
                    holder.textView.setTextColor(Color.WHITE)
                    holder.textView.setBackgroundResource(DrawableIds.pk_time_selected_bg)
                } else {
                    holder.textView.setTextColor(holder.itemView.context.getColor(ColorRes.pk_time_normal_text))
                    holder.textView.setBackgroundResource(DrawableIds.pk_time_normal_bg)
                }

                // The click handler is set again on every bind because holders are reused for
                // other positions.
                holder.itemView.setOnClickListener { view ->
                    // 更新选中状态
                    selectedTime = it.getTime()
                    listener?.onTimeSelected(it.getTime() ?: "")
                    // A full rebind clears the highlight on the previously selected row.
                    notifyDataSetChanged()
                }

            }
        }
    }

    interface OnTimeSelectedListener {
        fun onTimeSelected(time: String)
    }

    inner class TimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(app.resources2.ResourceIds2.boldText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val binding = BoldTextBinding2.inflate(inflater!!)
        return TimeViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        // A null list shows zero rows.
        return times?.size ?: 0
    }

    override fun onBindViewHolder(holder: TimeViewHolder, position: Int) {
        bindItem(holder, position)
    }

}
