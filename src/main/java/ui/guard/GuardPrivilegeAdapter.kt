/*
 * Shows guard privileges as rows of an icon, loaded through ImageLoader.loadKeyedUrl, and a name.
 * setDatas is the only way items enter the adapter.
 */
package ui.guard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.resources2.ResourceIds2
import binding.GuardPrivilegeItemBinding

import com.prilelor.livevoice.model.liveroom.guard.GuardPrivilege
import com.prilelor.livevoice.utils.ImageLoader

class GuardPrivilegeAdapter : RecyclerView.Adapter<GuardPrivilegeAdapter.GuardPrivilegeViewHolder>() {
    private val items = ArrayList<GuardPrivilege>()

    private var inflater: LayoutInflater? = null

    override fun onBindViewHolder(holder: GuardPrivilegeViewHolder, position: Int) {
        if (items.size > position) {
            val context = holder.itemView.context
            val privilege = items[position]
            ImageLoader.loadKeyedUrl(context, privilege.icon, holder.icon)
            holder.nameView.text = privilege.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuardPrivilegeViewHolder {
        // The inflater is built from the first parent's context and reused for later holders.
        inflater = inflater ?: LayoutInflater.from(parent.context)
        val binding = GuardPrivilegeItemBinding.inflate(inflater!!)
        return GuardPrivilegeViewHolder(binding.root)
    }

    override fun getItemCount(): Int = items.size

    /**
     * A null list is ignored and the current rows stay, while an empty list clears them. Any
     * non-null list replaces all items and redraws the whole list.
     */
    fun setDatas(privileges: List<GuardPrivilege>?) {
        if (privileges == null) {
            return
        }
        items.clear()
        items.addAll(privileges)
        notifyDataSetChanged()
    }

    inner class GuardPrivilegeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on each bind.
         */
        val icon: ImageView = itemView.findViewById(ResourceIds2.privilege_icon)
        val nameView: TextView = itemView.findViewById(ResourceIds2.privilege_name)
    }
}
