/*
 * Backs a single-choice list of report options. setItems loads ItemReport entries and stores a
 * completion callback, and bindItem shows each label with a checked or unchecked icon. A tap marks
 * only that row checked, records its index and redraws the list, and getSelectedKey reads the key
 * at that index.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.IdResources
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import com.prilelor.livevoice.model.common.ItemReport

class ReportOptionAdapter : RecyclerView.Adapter<ReportOptionAdapter.OptionHolder>() {
  private val items = ArrayList<ItemReport>()
  /**
   * -1 means nothing has been tapped since the last clearing load; any other value indexes items.
   */
  private var selectedIndex = -1
  private var onCompleted: Runnable? = null

  fun getSelectedKey(): Int? {
    // When nothing is selected this yields 0 rather than null.
    return if (selectedIndex != -1) items[selectedIndex].key else 0
  }

  class OptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val labelView: TextView
    val checkIcon: ImageView

    init {
      labelView = itemView.findViewById(ResourceIds2.reportText)
      checkIcon = itemView.findViewById(ResourceIds2.reportCheck)
    }
  }

  /**
   * With clear false the data is appended and the current selection index stays valid; with clear
   * true the list and selection reset. The callback is replaced either way.
   */
  fun setItems(data: List<ItemReport>, clear: Boolean, callback: Runnable) {
    onCompleted = callback
    if (clear) {
      items.clear()
      selectedIndex = -1
    }
    items.addAll(data)
    notifyDataSetChanged()
  }

  fun bindItem(holder: OptionHolder, position: Int) {
    val item = items[position]
    holder.labelView.text = item.value
    holder.checkIcon.setImageResource(
        if (item.checked) ResourceIds.icReportChecked else ResourceIds.icReportUnchecked
    )
    holder.itemView.setOnClickListener {
      // The callback only fires on the first selection
      if (selectedIndex == -1) {
        onCompleted?.run()
      }
      selectedIndex = position
      // Unchecks every other item so exactly one is checked; notifyDataSetChanged then rebinds all
      // rows so each icon matches its flag.
      items.forEachIndexed { index, itemReport ->
        itemReport.checked = (index == position)
      }
      notifyDataSetChanged()
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
    val view = LayoutInflater.from(parent.context).inflate(IdResources.itemReportOption, null)
    return OptionHolder(view)
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: OptionHolder, position: Int) {
    bindItem(holder, position)
  }
}
