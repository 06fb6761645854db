/*
 * Lists mic modes for room settings, marks the one in use, and lets the user pick another only if
 * that mode is unlocked. selectedMode starts from the current room's roomMode, or 0 when there is
 * no room. Each tap that changes it notifies the listener and redraws all rows so the old mark
 * clears. bind2 draws one row from the mode and whether it is selected.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.ui.binding2.BoldTextRowBinding
import com.prilelor.livevoice.model.liveroom.roomprofile.RoomSettingMicItem
import com.prilelor.livevoice.utils.VoiceRoomState
import com.prilelor.livevoice.utils.isUnlocked
import com.prilelor.livevoice.utils.unlockLevelOf

class MicModeAdapter(
    datas: List<RoomSettingMicItem>,
    private var listener: OnModeSelectedListener?
) : RecyclerView.Adapter<MicModeAdapter.MicModeViewHolder>() {

    private val items = ArrayList<RoomSettingMicItem>()
    private var inflater: LayoutInflater? = null
    /**
     * Holds a roomMode value, not a list position, and each bind compares its row's mode against
     * it.
     */
    private var selectedMode: Int

    interface OnModeSelectedListener {
        fun selected(mode: Int)
    }

    init {
        val currentRoom = VoiceRoomState.getInstance().room
        selectedMode = currentRoom?.roomMode ?: 0
        items.clear()
        // The list is copied here once and never changed afterwards.
        items.addAll(datas)
        notifyDataSetChanged()
    }

    fun bindItem(holder: MicModeViewHolder, position: Int) {
        if (position < items.size) {
            val roomMode = items[position]
            holder.bind2(roomMode, selectedMode == roomMode.roomMode)
            holder.itemView.setOnClickListener {
                // Tapping the selected mode does nothing, and a locked mode cannot be chosen, so
                // the listener only hears real changes to an unlocked mode.
                if (selectedMode == roomMode.roomMode) {
                    return@setOnClickListener
                }
                if(!roomMode.isUnlocked()) return@setOnClickListener

                selectedMode = roomMode.roomMode
                listener?.selected(roomMode.roomMode)
                // A full redraw is needed because both the old row and the new row change their
                // close mark.
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MicModeViewHolder {
        val layoutInflater = inflater ?: LayoutInflater.from(parent.context).also { inflater = it }
        return MicModeViewHolder(BoldTextRowBinding.inflate(layoutInflater).root)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MicModeViewHolder, position: Int) {
        bindItem(holder, position)
    }

    inner class MicModeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind2(mode: RoomSettingMicItem, isSelected: Boolean) {
            val binding = BoldTextRowBinding.bind(itemView)
            // Only roomMode 0, 1, 4 and 5 set the background and label here.
            when (mode.roomMode) {
                0 -> {
                    binding.arrowImage.setBackgroundResource(ResourceIds.modeZeroBackground);
                    binding.boldText.text =
                        itemView.context.getString(ResourceIds3.modeZeroLabel)
                }

                1 -> {
                    binding.arrowImage.setBackgroundResource(ResourceIds.modeOneBackground);
                    binding.boldText.text =
                        itemView.context.getString(ResourceIds3.modeOneLabel)
                }

                4 -> {
                    binding.arrowImage.setBackgroundResource(ResourceIds.modeFourBackground);
                    binding.boldText.text =
                        itemView.context.getString(ResourceIds3.modeFourLabel)
                }

                5 -> {
                    binding.arrowImage.setBackgroundResource(ResourceIds.modeFiveBackground);
                    binding.boldText.text =
                        itemView.context.getString(ResourceIds3.modeFiveLabel)
                }
            }
            val isUnlocked = mode.isUnlocked()
            // An unlocked mode hides the divider, icon and level text. A locked mode shows them,
            // with the level from unlockLevelOf placed into the micLevelFormat string.
            if (isUnlocked) {
                binding.dividerView.visibility = View.GONE
                binding.iconImage.visibility = View.GONE
                binding.titleText.visibility = View.GONE
                // The text is cleared so a recycled row keeps no level text from an earlier bind.
                binding.titleText.text = ""
            } else {
                binding.dividerView.visibility = View.VISIBLE
                binding.iconImage.visibility = View.VISIBLE
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = itemView.context.getString(
                    ResourceIds3.micLevelFormat,
                    mode.unlockLevelOf().toString()
                )

            }
            binding.iconImage.visibility = if (isUnlocked) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // The close image acts as the selection mark and is visible only on the row whose
            // roomMode equals selectedMode.
            binding.closeImage.visibility =
                if (isSelected) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }
}
