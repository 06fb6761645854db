/*
 * Shows the badges of one tab as an icon, a name and an optional end time. A tap becomes a room
 * event carrying the badge id, followed by an analytics log. Views are looked up as nullable, so a
 * layout lacking one of them just skips that field. setDatas replaces the list without redrawing,
 * and the caller notifies afterwards.
 */
package app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsUtils
import app.event.RoomEventBus
import app.event.model.RoomMessage
import app.resources2.IdResources
import app.resources2.ResourceIds2
import com.prilelor.livevoice.model.badge.BadgeTabDetailItem
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader

class BadgeTabDetailAdapter :
    RecyclerView.Adapter<BadgeTabDetailAdapter.BadgeTabDetailHolder>() {

    private var inflater: LayoutInflater? = null
    private val items: MutableList<BadgeTabDetailItem> = ArrayList()

    fun bindTabItem(holder: BadgeTabDetailHolder, position: Int) {
        val context: Context = holder.itemView.context
        // A position beyond the list leaves the row as it last was.
        if (items.size > position) {
            val tabDetailItem: BadgeTabDetailItem = items[position]
            if (tabDetailItem != null) {
                ImageLoader.loadKeyedUrl(context, tabDetailItem.icon, holder.icon)
                holder.name?.text = tabDetailItem.name
                // The listener captures the item itself rather than the position, so the id sent
                // is that of the item shown when this row was bound.
                holder.itemView.setOnClickListener { view: View ->
                    onTabItemClick(
                        tabDetailItem,
                        context,
                        view
                    )
                }
                // A null or empty endTime hides the time view with INVISIBLE, so the view still
                // keeps its space and rows stay aligned.
                if (!TextUtils.isEmpty(tabDetailItem.endTime)) {
                    holder.time?.visibility = View.VISIBLE
                    holder.time?.text = tabDetailItem.endTime
                } else {
                    holder.time?.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BadgeTabDetailHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.context)
        }
        val view = inflater?.inflate(IdResources.badgeTabDetailLayout, null)
        // The view may be null here; the holder's constructor forces it with !!, so a failed
        // inflation throws there.
        return BadgeTabDetailHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BadgeTabDetailHolder, position: Int) {
        bindTabItem(holder, position)
    }

    fun setDatas(detailItems: List<BadgeTabDetailItem>) {
        items.clear()
        items.addAll(detailItems)
    }

    inner class BadgeTabDetailHolder(view: View?) : RecyclerView.ViewHolder(view!!) {

        val icon: ImageView? = itemView.findViewById(ResourceIds2.icon)
        val name: TextView? = itemView.findViewById(ResourceIds2.name)
        val time: TextView? = itemView.findViewById(ResourceIds2.time)


    }

    companion object {

        private fun onTabItemClick(
            tabDetailItem: BadgeTabDetailItem,
            context: Context,
            view: View
        ) {
            // Posts the search-text message with the badge id before logging; a failed analytics
            // call is caught and printed and does not undo the post.
            RoomEventBus
                .getDefault()
                .post(
                    RoomMessage.forSearchText(
                        34L,
                        tabDetailItem.id
                    )
                )
            try {
                AnalyticsUtils.logEvent(
                    context,
                    "event_badge_tab_detail_click",
                    GeneralPreference.getFunId()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
