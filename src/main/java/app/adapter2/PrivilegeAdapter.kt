/*
 * Feeds a RecyclerView with privilege rows, each showing a name and an icon loaded through
 * ImageLoader. setDatas replaces the held list and triggers a full rebind. onCreateViewHolder
 * inflates each row with a cached inflater, and onBindViewHolder hands the holder and position to
 * bindItem, which fills the row.
 */
package app.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourceIds2
import app.resources2.IdResources
import com.prilelor.livevoice.model.bean.ItemPrivileges
import com.prilelor.livevoice.utils.ImageLoader

/**
 * This class is responsible for providing data to a RecyclerView.
 */

class PrivilegeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Held as Any, but bindItem casts every element to ItemPrivileges, so each entry must be one.
     */
    private val privileges = java.util.ArrayList<Any>()
    private var inflater: LayoutInflater? = null

    //////////////////
    // Inner classes
    ////////////////

    inner class PrivilegeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(ResourceIds2.privilegeName)
        private val icon: ImageView = view.findViewById(ResourceIds2.privilegeIcon)

        fun getName() = name

        fun getIcon() = icon
    }

    ////////////////////////////////////
    // Overridden methods
    //////

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivilegeViewHolder {
        // Created from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }

        // Inflating with the parent, without attaching, applies the item root's layout_ attributes.
        val view = inflater?.inflate(IdResources.privilegeItem, parent, false)

        return PrivilegeViewHolder(view!!)
    }

    override fun getItemCount() = privileges.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns PrivilegeViewHolder, so this cast matches every
        // holder it creates.
        bindItem(holder as PrivilegeViewHolder, position)
    }

    //////////////////////
    // Utility-class methods
    ////////////////////

    /**
     * Sets data provided.
     *
     * @param list of datas
     */

    fun setDatas(list: List<Any>) {
        // An empty list keeps the current rows instead of clearing them, so setDatas alone cannot
        // empty the view.
        if (list.isEmpty()) {
            return
        }

        privileges.clear()
        privileges.addAll(list)
        notifyDataSetChanged()
    }

    ////////////////////////////////////
    // Common methods
    //////

    /**
     * Binds layout
     *
     * @param viewHolder
     * @param position   - The current item position
     */

    fun bindItem(viewHolder: PrivilegeViewHolder, position: Int) {
        // A position at or past the list size is skipped, and the row keeps whatever it showed
        // before.
        if (privileges.size > position) {
            val itemPrivileges = privileges[position] as ItemPrivileges
            ImageLoader.loadKeyedUrl(viewHolder.itemView.context, itemPrivileges.icon, viewHolder.getIcon())
            viewHolder.getName().text = itemPrivileges.name
        }
    }
}
