/*
 * Base RecyclerView adapter over a private copy of ItemInfo entries. Subclasses create the
 * holders, and each bind goes through the overridable bindItem to a PrivilegeViewHolder.
 */
package model

import androidx.recyclerview.widget.RecyclerView

abstract class PrivilegeAdapter(privileges: List<ItemInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A new list, so later changes to the caller's list have no effect until updateData.
     */
    private val items = privileges.toMutableList()

    open fun bindItem(holder: PrivilegeViewHolder, position: Int) {
        holder.bind(items[position])
    }

    fun updateData(data: List<ItemInfo>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Throws ClassCastException if a subclass creates a holder of another type.
        bindItem(holder as PrivilegeViewHolder, position)
    }
}
