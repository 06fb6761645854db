/*
 * Seek bar listener that applies progress to the voice engine's volume and saves it to
 * preferences; touch start and stop are ignored.
 */
package com.prilelor.livevoice.ui.activity

import android.widget.SeekBar
import com.prilelor.livevoice.model.voice.VoiceEngine
import com.prilelor.livevoice.utils.GeneralPreference

class MusicSeekBarListener() : SeekBar.OnSeekBarChangeListener{
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // With local silence on, progress sets the publish volume instead of the music volume.
        if (VoiceEngine.get().isLocalSilence) {
            VoiceEngine.get().adjustAudioMixingPublishVolume(progress)
        } else {
            VoiceEngine.get().setMusicVolume(if (VoiceEngine.get().isLocalSilence) -1 else progress)
        }
        GeneralPreference.setMusicVolume(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }
}
