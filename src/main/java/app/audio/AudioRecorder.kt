/*
 * Records microphone audio to AMR files under the app cache's record folder through one shared
 * instance. start(callback) picks a new timestamped path, and the private start() configures a
 * MediaRecorder, reports onStarted and schedules a sixty-second stop on the handler. That timeout
 * and stop() both release the recorder and report success once, after which the listener is
 * cleared. Setup exceptions release the recorder and report failure. getDuration() measures the
 * latest file with a temporary MediaPlayer.
 */
package app.audio

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Handler
import android.text.TextUtils
import app.resources2.ResourceIds3
import com.prilelor.livevoice.ui.LiveVoiceApplication
import com.prilelor.livevoice.utils.LanguageUtils
import com.prilelor.livevoice.utils.LocaleContextWrapper
import com.prilelor.livevoice.utils.ToastUtils
import java.io.File

class AudioRecorder {
    /**
     * Created without a Looper argument, so it posts the timeout to the thread that first builds
     * the instance.
     */
    private val handler: Handler = Handler()
    private var recorder: MediaRecorder? = null
    private var listener: RecordCallback? = null

    var outputPath: String? = null
        private set

    private fun release() {
        // Cancels any pending timeout so it cannot stop a later recording.
        handler.removeCallbacksAndMessages(null)
        recorder?.apply {
            release()
        }
        recorder = null
    }

    private fun notifyResult(success: Boolean) {
        listener?.apply {
            onResult(success)
            // Cleared after the first report, so a second stop or a late timeout reports nothing.
            listener = null
        }
        recorder = null
    }

    private fun start() {
        try {
            recorder?.release()
            recorder = MediaRecorder()
            // The setters run in the order MediaRecorder requires; a call made out of order throws
            // and lands in the catch below.
            recorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                setOutputFile(outputPath)
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                prepare()
                start()
            }
            handler.removeCallbacksAndMessages(null)
            listener?.onStarted()
            // 60 * 1000 = 60000 ms, the longest a recording runs.
            val delayTime = 60 * 1000L
            handler.postDelayed({
                release()
                notifyResult(true)
                ToastUtils.showShort(LiveVoiceApplication.getInstance(), LocaleContextWrapper.wrapContext(LiveVoiceApplication.getInstance(), LanguageUtils.getLocale(LiveVoiceApplication.getInstance())).getString(ResourceIds3.recordFinished))
            }, delayTime)
        } catch (e: Exception) {
            e.printStackTrace()
            release()
            notifyResult(false)
        }
    }

    private fun stopRecording() {
        release()
        notifyResult(true)
    }

    fun getDuration(): Int {
        return if (TextUtils.isEmpty(outputPath)) {
            0
        } else try {
            val duration = MediaPlayer().run {
                try {
                    setDataSource(outputPath)
                    prepare()
                    this.duration
                } finally {
                    release()
                }
            }
            // Clips under one second count as 0; others gain 500 ms, so 2300 becomes 2800.
            if (duration < 1000) 0 else duration + 500
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun start(callback: RecordCallback?) {
        this.listener = callback
        outputPath = filePathPrefix + System.currentTimeMillis() + EXTENSION
        start()
    }

    fun stop() {
        stopRecording()
    }

    interface RecordCallback {
        fun onStarted()

        fun onResult(success: Boolean?)
    }

    companion object {
        private val filePathPrefix = LiveVoiceApplication.getInstance().cacheDir.absolutePath + "/record/auto_"
        val instance = AudioRecorder()
        private const val EXTENSION = ".amr"
    }

    init {
        // make sure the record folder exists
        val folder = File(LiveVoiceApplication.getInstance().cacheDir.absolutePath + "/record/")
        if (!folder.exists()) {
            folder.mkdirs()
        }
    }
}
