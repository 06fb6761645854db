/*
 * A LinearLayout that inflates a seek bar row into itself, attaches the caller's change listener,
 * then starts the bar at the stored cinema voice value.
 */
package cinema.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import app.ui.binding2.SeekBarBinding
import com.prilelor.livevoice.utils.GeneralPreference

class SeekBarLayout : LinearLayout {

    private lateinit var binding: SeekBarBinding

    constructor(context: Context, seekBarListener: SeekBar.OnSeekBarChangeListener) : super(context) {
        setupSeekBar(seekBarListener)
    }

    private fun setupSeekBar(listener: SeekBar.OnSeekBarChangeListener) {
        binding = SeekBarBinding.inflate(LayoutInflater.from(context), this, true)
        binding.seekBar.setOnSeekBarChangeListener(listener)
        // Set after the listener is attached, so the listener may see this initial value with
        // fromUser false.
        binding.seekBar.progress = GeneralPreference.getCinemaVoice()
    }
}
