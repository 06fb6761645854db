/*
 * Builds a two-panel picker for the room's chat mode. Tapping the left panel asks the room profile
 * API for mode 0, and the right panel asks for mode 1. Only a non-null response that reports ok
 * makes the view notify the listener, move the highlight and dismiss the dialog through util. The
 * first highlight comes from the mode passed in at construction.
 */
package app.liveroom.mode

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.resources2.ResourceIds
import app.ui.binding2.DualPanelBinding
import com.prilelor.livevoice.model.liveroom.roomprofile.RoomProfileApiImpl
import com.prilelor.livevoice.utils.DialogHelper

class ChatModeView(
    context: Context,
    private var util: DialogHelper,
    private var selectedMode: Int,
    private var listener: SelectionListener
) : LinearLayout(context) {

    /**
     * Set by setupViews during init. Reading it before inflation throws
     * UninitializedPropertyAccessException, so updateSelection must never run earlier.
     */
    private lateinit var binding: DualPanelBinding

    init {
        setupViews()
    }

    /**
     * Receives the new mode, 0 or 1, only after the server has accepted the change.
     */
    interface SelectionListener {
        fun selected(mode: Int)
    }

    private fun setupViews() {
        val inflater = LayoutInflater.from(this.context)
        // Passing true attaches the inflated layout to this LinearLayout, so the panels become its
        // children.
        binding = DualPanelBinding.inflate(inflater, this, true)

        binding.leftPanel.setOnClickListener {
            // If the response is null or not ok, or the request fails, nothing changes: the old
            // highlight stays, the dialog remains open and errors are only printed.
            RoomProfileApiImpl.get().changeChatMode(0).subscribe({
                if (it != null && it.isOk) {
                    listener.selected(0)
                    updateSelection(0)
                    util.dismiss()
                }
            }, { it.printStackTrace() })
        }

        binding.rightPanel.setOnClickListener {
            RoomProfileApiImpl.get().changeChatMode(1).subscribe({
                if (it != null && it.isOk) {
                    listener.selected(1)
                    updateSelection(1)
                    util.dismiss()
                }
            }, { it.printStackTrace() })
        }

        // Sets the initial highlight; for example, selectedMode 1 marks the right panel selected.
        updateSelection(selectedMode)
    }

    // Highlights the panel of the given mode and resets the other one.
    private fun updateSelection(mode: Int) {
        // A mode other than 0 or 1 matches no branch, so both panels keep whatever the layout
        // defines.
        when (mode) {
            0 -> {
                binding.leftPanel.setBackgroundResource(ResourceIds.bgModeSelected)
                binding.leftImage.setImageResource(ResourceIds.icModeSelected)
                binding.rightPanel.setBackgroundResource(ResourceIds.bgModeUnselected)
                binding.rightImage.setImageResource(ResourceIds.icModeUnselected)
            }

            1 -> {
                binding.leftPanel.setBackgroundResource(ResourceIds.bgModeUnselected)
                binding.leftImage.setImageResource(ResourceIds.icModeUnselected)
                binding.rightPanel.setBackgroundResource(ResourceIds.bgModeSelected)
                binding.rightImage.setImageResource(ResourceIds.icModeSelected)
            }
        }
    }
}
