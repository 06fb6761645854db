/*
 * Lists the guard options, giving each GuardChoose row a background and icon chosen by its type,
 * its name, and a remaining-time label when it has one. setDatasWithSelection replaces the whole
 * list and redraws it. Tapping any row dismisses the DialogHelper passed in. Rows with no
 * remaining time first post a channel-select RoomMessage on the EventBus.
 */
package ui.guard

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import bus.EventBus
import app.event.model.RoomMessage
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import binding.GuardChooseItemBinding

import com.prilelor.livevoice.model.liveroom.guard.GuardChoose
import com.prilelor.livevoice.utils.DialogHelper

class GuardChooseAdapter(private var listener: DialogHelper?) : RecyclerView.Adapter<GuardChooseAdapter.GuardChooseViewHolder>() {
    private val items = ArrayList<GuardChoose>()

    private var inflater: LayoutInflater? = null

    private val typeOne = 1
    private val typeTwo = 2
    private val typeThree = 3

    private var selected = -1

    /**
     * Replaces every item rather than merging, so duplicates in the list stay as separate rows.
     */
    fun setDatasWithSelection(list: List<GuardChoose>, currentSelected: Int) {
        selected = currentSelected
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: GuardChooseViewHolder, position: Int) {
        if (items.size > position) {
            val itemView = holder.itemView
            val choose = items[position]
            // Types outside 1 to 3 set nothing here, so a recycled holder keeps the background and
            // icon from its earlier binding.
            when (choose.type) {
                typeOne -> {
                    holder.container.setBackgroundResource(ResourceIds.guard_choose_bg_1)
                    holder.icon.setBackgroundResource(ResourceIds.guard_choose_icon_1)
                }

                typeTwo -> {
                    holder.container.setBackgroundResource(ResourceIds.guard_choose_bg_2)
                    holder.icon.setBackgroundResource(ResourceIds.guard_choose_icon_2)
                }

                typeThree -> {
                    holder.container.setBackgroundResource(ResourceIds.guard_choose_bg_3)
                    holder.icon.setBackgroundResource(ResourceIds.guard_choose_icon_3)
                }
            }
            holder.nameView.text = choose.name

            // TextUtils.isEmpty treats both null and an empty string as no time left. A click
            // listener is set in both branches because recycled holders would otherwise keep the
            // previous row's action.
            if (TextUtils.isEmpty(choose.timeLeft)) {
                holder.timeView.visibility = View.GONE
                itemView.setOnClickListener {
                    // The message carries the type of the row captured when this row was bound.
                    EventBus.getInstance().post(RoomMessage.forChannelSelect(choose.type))
                    listener?.dismiss()
                }
            } else {
                holder.timeView.visibility = View.VISIBLE
                holder.timeView.setText(choose.timeLeft)
                itemView.setOnClickListener {
                    listener?.dismiss()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuardChooseViewHolder {
        // The inflater comes from the first parent's context and is reused; the binding is
        // inflated without a parent.
        inflater = inflater ?: LayoutInflater.from(parent.context)
        val binding = GuardChooseItemBinding.inflate(inflater!!)
        return GuardChooseViewHolder(binding.root)
    }

    override fun getItemCount(): Int = items.size

    inner class GuardChooseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: RelativeLayout = itemView.findViewById(ResourceIds2.guard_choose_container)
        val icon: ImageView = itemView.findViewById(ResourceIds2.guard_choose_icon)
        val nameView: TextView = itemView.findViewById(ResourceIds2.guard_choose_name)
        val timeView: TextView = itemView.findViewById(ResourceIds2.guard_choose_time)
    }
}
