/*
 * Shows a plain list of badge instruction entries, where each row loads the entry's image by URL
 * and displays its name. Rows come from setDatas, which replaces the list without redrawing, so
 * the caller has to notify the adapter afterwards.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.IdResources
import app.resources2.ResourceIds2
import com.prilelor.livevoice.model.badge.BadgeInstructionItem
import com.prilelor.livevoice.utils.ImageLoader

class BadgeInstructionAdapter : RecyclerView.Adapter<BadgeInstructionAdapter.BadgeInstructionHolder>() {

    private var inflater: LayoutInflater? = null
    private val items: MutableList<BadgeInstructionItem> = ArrayList()

    fun bindInstruction(holder: BadgeInstructionHolder, position: Int) {
        // A position beyond the list leaves the holder untouched, so it keeps whatever it last
        // showed.
        if (items.size > position) {
            val context = holder.itemView.context
            val instructionItem: BadgeInstructionItem = items[position]
            ImageLoader.loadKeyedUrl(context, instructionItem.img, holder.icon)
            holder.title.text = instructionItem.name
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BadgeInstructionHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.context)
        }
        // The view is inflated with no parent from an inflater cached on first use, and the !!
        // below throws if inflation returns null.
        val view = inflater?.inflate(IdResources.badgeInstructionLayout, null)
        return BadgeInstructionHolder(view!!)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BadgeInstructionHolder, position: Int) {
        bindInstruction(holder, position)
    }

    fun setDatas(datas: List<BadgeInstructionItem>) {
        items.clear()
        items.addAll(datas)
    }

    inner class BadgeInstructionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val icon: ImageView = itemView.findViewById(ResourceIds2.instructionIcon)
        val title: TextView = itemView.findViewById(ResourceIds2.title)

    }

}
