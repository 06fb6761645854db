/*
 * Offers two options for the room's mic mode inside a dialog. layoutFirst requests mode 0 and
 * layoutSecond requests mode 1 from the room profile API. A non-null, ok response runs three steps
 * in order: the listener callback, the highlight move, then the dismissal via util. The starting
 * highlight comes from selectedMode.
 */
package app.liveroom.mode

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.resources2.ResourceIds
import app.ui.binding2.SimpleLayoutBinding
import com.prilelor.livevoice.model.liveroom.roomprofile.RoomProfileApiImpl
import com.prilelor.livevoice.utils.DialogHelper

class MicModeView(
    context: Context,
    private var util: DialogHelper,
    private var selectedMode: Int,
    private var listener: SelectionListener
) : LinearLayout(context) {

    /**
     * Assigned in setupViews during init. Any access before inflation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SimpleLayoutBinding

    init {
        setupViews()
    }

    /**
     * Called with 0 or 1 once the mic mode change is confirmed. A failed or rejected request never
     * reaches it.
     */
    interface SelectionListener {
        fun selected(mode: Int)
    }

    private fun setupViews() {
        val inflater = LayoutInflater.from(this.context)
        // Inflating with attach set to true makes the layout this view's child. binding must be
        // set before any updateSelection call.
        binding = SimpleLayoutBinding.inflate(inflater, this, true)

        binding.layoutFirst.setOnClickListener {
            RoomProfileApiImpl.get().changeMicMode(0).subscribe({
                if (it != null && it.isOk) {
                    listener.selected(0)
                    updateSelection(0)
                    // util.dismiss is called last, after the listener and the highlight update
                    // have already run.
                    util.dismiss()
                }
            }, { it.printStackTrace() })
        }

        binding.layoutSecond.setOnClickListener {
            // On an error, only the stack trace is printed; the selection and the dialog stay as
            // they were.
            RoomProfileApiImpl.get().changeMicMode(1).subscribe({
                if (it != null && it.isOk) {
                    listener.selected(1)
                    updateSelection(1)
                    util.dismiss()
                }
            }, { it.printStackTrace() })
        }

        // Reflects the mode supplied by the caller; for example, 0 highlights layoutFirst and sets
        // layoutSecond to the unselected look.
        updateSelection(selectedMode)
    }

    // Highlights the option of the given mode and resets the other one.
    private fun updateSelection(mode: Int) {
        // Values other than 0 and 1 fall through both branches and leave the options untouched.
        when (mode) {
            0 -> {
                binding.layoutFirst.setBackgroundResource(ResourceIds.bgModeSelected)
                binding.imageFirst.setImageResource(ResourceIds.icModeSelected)
                binding.layoutSecond.setBackgroundResource(ResourceIds.bgModeUnselected)
                binding.imageSecond.setImageResource(ResourceIds.icModeUnselected)
            }

            1 -> {
                binding.layoutFirst.setBackgroundResource(ResourceIds.bgModeUnselected)
                binding.imageFirst.setImageResource(ResourceIds.icModeUnselected)
                binding.layoutSecond.setBackgroundResource(ResourceIds.bgModeSelected)
                binding.imageSecond.setImageResource(ResourceIds.icModeSelected)
            }
        }
    }
}
