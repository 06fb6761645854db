/*
 * Shows a fixed list of privileges, each an icon loaded by URL with a line of text. The list is
 * copied in once at construction. getItemViewType reports each item's imgSizeType, so holders are
 * pooled per size type, though onCreateViewHolder inflates the same layout for every type.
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
import com.prilelor.livevoice.model.bean.ItemPrivileges
import com.prilelor.livevoice.utils.ImageLoader

class PrivilegesAdapter(privileges: List<ItemPrivileges>) :
    RecyclerView.Adapter<PrivilegesAdapter.PrivilegeViewHolder>() {
    private val items = ArrayList<ItemPrivileges>()

    inner class PrivilegeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView
        val text: TextView

        init {
            icon = itemView.findViewById(ResourceIds2.privilegeIcon)
            text = itemView.findViewById(ResourceIds2.privilegeText)
        }
    }

    private var inflater: LayoutInflater? = null

    init {
        items.clear()
        items.addAll(privileges)
        notifyDataSetChanged()
    }

    fun bindItem(holder: PrivilegeViewHolder, position: Int) {
        if (items.size > position) {
            val privilege = items[position]
            // Both the icon and the text are set on each bind, so a recycled holder shows nothing
            // from its previous item.
            ImageLoader.loadKeyedUrl(holder.itemView.context, privilege.icon, holder.icon)
            holder.text.text = privilege.text
            holder.text.isSelected = true
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PrivilegeViewHolder {
        // One inflater, built from the first parent's context, serves every later row.
        val layoutInflater = inflater ?: LayoutInflater.from(parent.context)
            .also { inflater = it }
        val view = layoutInflater.inflate(IdResources.privilegeItem, parent, false)
        return PrivilegeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the list end report type -1 instead of reading the list.
        return if (items.size > position) {
            items[position].imgSizeType
        } else -1
    }

    override fun onBindViewHolder(holder: PrivilegeViewHolder, position: Int) {
        bindItem(holder, position)
    }
}
