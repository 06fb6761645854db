/*
 * Shows a list of entrances, each an icon loaded from a URL with a title, and hands an entrance's
 * action and default action to ActionRouter when its row is tapped. setDatas replaces the whole
 * list and redraws every row. onBindViewHolder passes straight to bindEntrance, which reads the
 * current items, and onCreateViewHolder reuses one cached inflater.
 */
package app.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gift.action.ActionRouter
import app.resources2.IdResources
import app.resources2.ResourceIds2
import com.prilelor.livevoice.model.liveroom.common.entrance.Entrance
import com.prilelor.livevoice.utils.ImageLoader

class EntranceAdapter : RecyclerView.Adapter<EntranceAdapter.EntranceViewHolder>() {

    inner class EntranceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView
        val title: TextView

        init {
            icon = itemView.findViewById(ResourceIds2.entranceIcon)
            title = itemView.findViewById(ResourceIds2.entranceTitle)
        }
    }

    /**
     * Owned copy of the last list given to setDatas, so later changes to the caller's own list do
     * not reach it.
     */
    private val items = ArrayList<Entrance>()
    private var inflater: LayoutInflater? = null

    fun bindEntrance(holder: EntranceViewHolder, position: Int) {
        if (position < items.size) {
            val entrance = items[position]
            ImageLoader.loadKeyedUrl(holder.itemView.context, entrance.url, holder.icon)
            // An empty name clears the title, so a recycled holder does not keep the text
            // from its last bind.
            if (!TextUtils.isEmpty(entrance.name)) {
                holder.title.text = entrance.name
            } else {
                holder.title.text = ""
            }
            // The listener captures this entrance, so a holder rebound to another position gets a
            // fresh listener for the new item.
            holder.itemView.setOnClickListener {
                ActionRouter.startTarget(
                    it.context,
                    entrance.action.action,
                    entrance.action.defaultAction
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EntranceViewHolder {
        // The inflater is built from the first parent's context and kept for every later row.
        val layoutInflater = inflater ?: LayoutInflater.from(parent.context)
            .also { inflater = it }
        // Passing parent with attachToRoot false gives the row the list's layout params without
        // adding the row to the parent here.
        val view = layoutInflater.inflate(IdResources.entranceItem, parent, false)
        return EntranceViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: EntranceViewHolder, position: Int) {
        bindEntrance(holder, position)
    }

    fun setDatas(list: List<Entrance>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

}
