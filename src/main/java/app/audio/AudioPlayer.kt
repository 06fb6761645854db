package app.audio

import android.media.MediaPlayer
import app.resources2.ResourceIds3
import com.prilelor.livevoice.ui.LiveVoiceApplication
import com.prilelor.livevoice.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class AudioPlayer {
    private var player: MediaPlayer? = null
    private var listener: PlayerCallback? = null

    var url: String? = null
        private set

    private fun release() {
        // With no player there is nothing to release, and url keeps its value.
        if (player == null) return
        player?.release()
        player = null
        url = null
    }

    private fun notifyResult(success: Boolean) {
        listener?.onResult(success)
        player = null
    }

    fun play(url: String?, callback: PlayerCallback?) {
        release()
        this.url = url
        this.listener = callback
        // The player is created and stored before setup starts so that stop() and the error
        // handler's release() can free it if setup is still running or throws.
        val mp = MediaPlayer()
        player = mp
        // The prepare and start calls block, so they run inside defer on the io scheduler rather
        // than on the calling thread.
        Observable
                .defer {
                    mp.apply {
                        setDataSource(url)
                        setOnCompletionListener {
                            // Releasing clears url before the callback, so listeners see no
                            // current url when onResult(true) arrives.
                            this@AudioPlayer.release()
                            notifyResult(true)
                        }
                        prepare()
                        start()
                    }
                    Observable.just(true)
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // receive success
                }, {
                    it.printStackTrace()
                    // A player already released by stop() or a newer play() reports nothing more.
                    if (player === mp) {
                        ToastUtils.showShort(LiveVoiceApplication.getInstance(), LiveVoiceApplication.getInstance().getString(ResourceIds3.playFailed))
                        release()
                        notifyResult(false)
                    }
                    // receive failure
                })
    }

    fun stop() {
        release()
        // Reports false even when nothing was playing; the listener is cleared only after it has
        // been told.
        notifyResult(false)
        listener = null
    }

    interface PlayerCallback {
        fun onResult(success: Boolean?)
    }

    companion object {
        val instance = AudioPlayer()
    }
}
