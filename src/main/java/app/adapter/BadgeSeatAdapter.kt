/*
 * Draws a fixed row of five badge seats from the list of badges currently worn. A seat with a
 * badge shows its icon, and the first empty seat is also active. The remaining seats are drawn off
 * and ignore taps. Tapping an active seat posts a room event carrying the 1-based seat number and
 * then logs an analytics event.
 */
package app.adapter

import android.content.Context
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
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import com.prilelor.livevoice.model.badge.BadgeWearing
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader

class BadgeSeatAdapter :
    RecyclerView.Adapter<BadgeSeatAdapter.BadgeSeatHolder>() {

    private var inflater: LayoutInflater? = null
    private val items: MutableList<BadgeWearing> = ArrayList()

    /**
     * Example with two worn badges: seats 0 and 1 show their icons, seat 2 shows the empty badge
     * but is on and clickable, and seats 3 and 4 are off.
     */
    fun bindSeat(holder: BadgeSeatHolder, position: Int) {
        val context = holder.itemView.context
        if (items.size > position) {
            val badgeWearing: BadgeWearing = items[position]
            ImageLoader.loadKeyedUrl(context, badgeWearing.icon, holder.icon)
        } else {
            holder.icon.setImageResource(ResourceIds.emptyBadge)
        }
        // Seats up to and including the first empty one are clickable
        if (position <= items.size) {
            holder.status.setImageResource(ResourceIds.statusOn)
            holder.itemView.setOnClickListener { view: View ->
                onSeatClick(
                    position,
                    context,
                    view
                )
            }
        } else {
            holder.status.setImageResource(ResourceIds.statusOff)
            // Clearing the listener is needed because holders are recycled and may still carry one
            // from an active seat.
            holder.itemView.setOnClickListener(null)
        }
        // The label is 1-based, which matches the seat number sent on click.
        holder.number.text = (position + 1).toString()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BadgeSeatHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.context)
        }
        val view = inflater?.inflate(IdResources.badgeSeatLayout, null)
        return BadgeSeatHolder(view!!)
    }

    override fun getItemCount(): Int {
        // There are always five seats whatever the list size, so worn badges past the fifth are
        // never shown.
        return 5
    }

    override fun onBindViewHolder(holder: BadgeSeatHolder, position: Int) {
        bindSeat(holder, position)
    }

    fun setDatas(datas: List<BadgeWearing>) {
        items.clear()
        items.addAll(datas)
    }

    inner class BadgeSeatHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(ResourceIds2.icon)
        val number: TextView = itemView.findViewById(ResourceIds2.number)
        val status: ImageView = itemView.findViewById(ResourceIds2.status)

    }

    companion object {
        private fun onSeatClick(position: Int, context: Context, view: View) {
            RoomEventBus.getDefault().post(RoomMessage.forOffset(35L, position + 1))
            // The event is posted before logging, and any logging failure is caught and printed,
            // so the tap still takes effect.
            try {
                AnalyticsUtils.logEvent(
                    context,
                    "event_badge_seat_click",
                    GeneralPreference.getFunId()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
