/*
 * Lets the user preview and switch the microphone mode of the current voice room inside a dialog.
 * initViews inflates the layout, puts the given mode items in a horizontal list and previews the
 * room's current mode. Each selection from MicModeAdapter goes to setSelectedMicMode, which swaps
 * the footer preview image. It also turns the title into either a passive current-mode label or a
 * button that requests the change. The room's mode is read from VoiceRoomState on every preview,
 * and both the back button and a mode change close the dialog through dialogUtil.
 */
package app.gift

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.MicModeAdapter
import com.prilelor.livevoice.model.liveroom.roomprofile.RoomSettingMicItem
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.ui.binding2.RecyclerListBinding2
import com.prilelor.livevoice.model.liveroom.roomprofile.RoomProfileApiImpl
import com.prilelor.livevoice.utils.DialogHelper
import com.prilelor.livevoice.utils.VoiceRoomState

//模式选择
class MicModeView (context: Context, datas: List<RoomSettingMicItem>, dialogUtil: DialogHelper) : LinearLayout(context) {

    private lateinit var binding: RecyclerListBinding2
    private var dialogUtil: DialogHelper? = null

    private var micModeAdapter: MicModeAdapter? = null
    private var selectedMode = 0
    init {
        this.dialogUtil = dialogUtil
        initViews(datas)
    }

    private fun initViews(datas: List<RoomSettingMicItem>) {
        val layoutInflater = LayoutInflater.from(context)
        binding = RecyclerListBinding2 .inflate(layoutInflater, this, true)
        // The back image closes the dialog without changing the mode.
        binding.imageBack.setOnClickListener {
            dialogUtil?.dismiss()
        }

        micModeAdapter = MicModeAdapter(datas, object : MicModeAdapter.OnModeSelectedListener {
            override fun selected(mode: Int) {
                selectedMode = mode
                setSelectedMicMode(mode)
            }
        })
        binding.recyclerList.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        binding.recyclerList.swapAdapter(micModeAdapter, true)

        val room = VoiceRoomState.getInstance().room
        // Previews the room's current mode before the user selects anything. If there is no room,
        // mode 0 is assumed.
        setSelectedMicMode(room?.roomMode ?: 0)
    }
    private fun setSelectedMicMode(mode: Int) {
        // Only modes 0, 1, 4 and 5 have a preview image. Any other value leaves whatever image was
        // shown before.
        when(mode) {
            0 ->  binding.imageFooter.setImageResource(ResourceIds.micModeIcon0)
            1 ->  binding.imageFooter.setImageResource(ResourceIds.micModeIcon1)
            4 ->  binding.imageFooter.setImageResource(ResourceIds.micModeIcon4)
            5 ->  binding.imageFooter.setImageResource(ResourceIds.micModeIcon5)
            else ->  {

            }
        }
        val room = VoiceRoomState.getInstance().room
        // The selection is checked against the live room state each time. For example, with room
        // mode 1, selecting 1 shows the current-mode label, while selecting 4 turns the title into
        // a button that sends 4.
        if((room?.roomMode ?: 0)==mode) {
            binding.textTitle.setBackgroundResource(ResourceIds.selectedBackground)
            binding.textTitle.text = context.getText(ResourceIds3.currentModeText)
            // Removes any listener left over from an earlier selection of a different mode, so
            // tapping the current-mode label sends no request.
            binding.textTitle.setOnClickListener(null)
        }else {
            binding.textTitle.setBackgroundResource(ResourceIds.unselectedBackground)
            binding.textTitle.text = context.getText(ResourceIds3.selectModeText)
            binding.textTitle.setOnClickListener {
                // The request is sent for the mode captured when this listener was set. Errors are
                // only printed, and success triggers nothing here.
                RoomProfileApiImpl.get().modifyRoomMode(
                    mode
                ).subscribe({
                }, {
                    it.printStackTrace()
                })
                // Dismissed right away, without waiting for the request result
                dialogUtil?.dismiss()
            }
        }
    }
}
