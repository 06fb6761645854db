/*
 * Runs a dialog for recording a voice clip, playing it back and uploading it. Button taps in
 * bindViews start or stop a RecordingService through startOrStopRecording. Event-bus messages of
 * type 50 and 51 then drive the countdown in startRecordTimer and the finished view in
 * showRecordedState. Submitting asks the server for upload info, and uploadToOss puts the file
 * under each returned object key. postRecord then reports the outcome, commits the key and
 * dismisses the dialog. The recording file path, the running-service flag, the timer, the player
 * and the last stored object key are shared fields that these steps read and write in turn.
 */
package voicerecord

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.amazing.sdk.android.aws.model.PutObjectRequest
import com.google.gson.Gson
import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.model.voicerecord.RecordBizParam
import com.prilelor.livevoice.model.voicerecord.RecordingItem
import com.prilelor.livevoice.model.voicerecord.RecordingService
import com.prilelor.livevoice.model.voicerecord.UploadOSSApiImpl
import com.prilelor.livevoice.ui.LiveVoiceApplication
import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.AppUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.OssClientFactory
import com.prilelor.livevoice.utils.TimeFormatter
import com.prilelor.livevoice.utils.ToastUtils
import app.event.model.RoomMessage
import app.resources2.R
import app.ui.binding2.InfoLayoutBinding
import events.EventBus
import events.EventHandler
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * The optional listener is only invoked after a successful commit in postRecord; newInstance is
 * the path that also sets the FunId argument read in onCreate.
 */
class VoiceRecordFragment(private var listener: SuccessCallback? = null) : DialogFragment(),
    EventHandler {
    /**
     * Filled from the "FunId" argument in onCreate.
     */
    private var funId: String? = ""

    private lateinit var binding: InfoLayoutBinding

    /**
     * Holds the single file path used for recording, playback and upload; created in onCreate, so
     * it is null only before that.
     */
    private var recordingItem: RecordingItem? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * True only between a successful startPlayback and the next stopPlayback; it picks which of
     * the two the play button calls.
     */
    private var playing = false
    private var dialogShowing = false

    /**
     * Wall-clock millis when Submit was tapped; every upload result report subtracts it to get the
     * "uploadTime" duration.
     */
    private var uploadStartTime: Long = 0
    /**
     * Whole seconds since the recording started, recomputed by each timer tick;
     * startOrStopRecording refuses to stop while it is below 10.
     */
    private var recordSeconds = 0

    private var recordTimer: Timer? = null
    /**
     * Set only by showRecordedState when the stored length reaches 10 seconds; the Submit button
     * ignores taps while it is false.
     */
    private var canSubmit = false
    /**
     * Tracks whether a stop intent is still owed to RecordingService, so onDismiss can stop it if
     * the dialog closes mid-recording.
     */
    private var serviceRunning = false

    private var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when no arguments were set, as happens when the constructor is used instead of
        // newInstance.
        funId = arguments?.get("FunId") as String?

        recordingItem = RecordingItem()
        // Fixed name in the app cache directory, so each new recording reuses the same path; the
        // folder is created just before recording starts.
        val filePath = LiveVoiceApplication.getInstance().cacheDir.toString() + "/SoundRecorder/Voice_Record.mp4"
        recordingItem?.filePath = filePath
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Kept in a field so the close button and a successful commit can dismiss it later;
        // requires the fragment to be attached to an activity.
        dialog = Dialog(this.activity!!)
        dialog!!.setCanceledOnTouchOutside(false)

        // Widens the window to full width and centers it; the height is left as the dialog
        // default.
        val window: Window? = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        return dialog!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = InfoLayoutBinding.inflate(LayoutInflater.from(activity), container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews(view)
    }

    private fun bindViews(view: View?) {
        // Initialize views and click listeners
        binding.imageThird.setImageResource(R.drawable.play_icon)
        // The included layout is the "Uploading" overlay, shown while a submit is in flight and
        // hidden on every result path.
        binding.includedBinding.root.setBackgroundColor(
            ContextCompat.getColor(
                context!!,
                R.color.primary_background
            )
        )

        // Start button: reports the click and then enters the same permission and mic checks that
        // a later permission grant also re-enters.
        binding.layoutFourth?.setOnClickListener {
            val params: MutableMap<String, String?> = HashMap()
            params["action"] = "start"
            params["uid"] = GeneralPreference.getFunId()
            UsageApiImpl.get().report(context, "event_click_record", Gson().toJson(params))

            startOrStopRecording(true)
        }
        // Stop button: the stop may be refused silently if the recording is shorter than 10
        // seconds.
        binding.layoutSecond?.setOnClickListener {
            val params: MutableMap<String, String?> = HashMap()
            params["action"] = "stop"
            params["uid"] = GeneralPreference.getFunId()
            UsageApiImpl.get().report(context, "event_click_record", Gson().toJson(params))
            startOrStopRecording(false)
        }
        binding.layoutFirst?.setOnClickListener {
            if (playing) {
                stopPlayback()
            } else {
                startPlayback()
            }
        }
        // Submit: the chain is uploadRecordVoice for upload info, then uploadToOss, then
        // postRecord, then commitToServer; each stage starts only from the previous stage's
        // success callback.
        binding.titleText?.setOnClickListener {
            if (canSubmit) {
                UsageApiImpl.get().report(context, "event_click_record_submit", GeneralPreference.getFunId())

                val bizParam = RecordBizParam()
                // The stored time is in milliseconds; showRecordedState divides the same value by
                // 1000 for display.
                bizParam.setSeconds(GeneralPreference.getStoredTime().toString())
                val param = Gson().toJson(bizParam)
                // Overlay shown here stays up until postRecord or the error branch below hides it.
                binding.includedBinding.root.visibility = View.VISIBLE
                binding.includedBinding.statusText.text = "Uploading"
                uploadStartTime = System.currentTimeMillis()
                UploadOSSApiImpl.get()
                    .uploadRecordVoice("mp4", param)
                    .subscribe(
                        { info ->
                            if(info != null){
                                // A null info value skips the upload, and the overlay then stays
                                // visible.
                                val x = recordingItem?.filePath!!
                                uploadToOss(info, x)
                            }
                        },
                        { error ->
                            val params: MutableMap<String, String?> = HashMap()
                            params["state"] = "failed"
                            params["result"] = error?.message ?: ""
                            params["uid"] = GeneralPreference.getFunId()
                            params["recordTime"] = GeneralPreference.getStoredTime().toString()
                            params["uploadTime"] = (System.currentTimeMillis() - uploadStartTime).toString()
                            UsageApiImpl.get().report(context, "event_record_upload_result", Gson().toJson(params))

                            // Only this first request's failure is reported here; later failures
                            // are reported in postRecord.
                            binding.includedBinding.root.visibility = View.GONE
                            error.printStackTrace()
                        })
            }
        }
        // Discard button: returns the view to the idle start state and clears the submit flag, so
        // a new recording is needed before submitting.
        binding.imageSecond?.setOnClickListener {
            stopPlayback()
            binding.layoutFourth?.visibility = View.VISIBLE
            canSubmit = false
            binding.textThird?.text = "00:00"
            binding.titleText?.setBackgroundResource(R.drawable.idle_button_background)
            binding.layoutSecond?.visibility = View.GONE
            binding.layoutThird?.visibility = View.GONE
        }
        binding.imageFirst?.setOnClickListener {
            dialog?.dismiss()
        }

        // Initial idle layout: only the start control is visible, Submit is greyed out, and the
        // stored length is zeroed so an old value can't enable submit.
        binding.layoutFourth?.visibility = View.VISIBLE
        canSubmit = false
        binding.titleText?.setBackgroundResource(R.drawable.idle_button_background)
        binding.layoutSecond?.visibility = View.GONE
        binding.layoutThird?.visibility = View.GONE
        GeneralPreference.setStoredTime(0)
    }

    /**
     * Probes the microphone by briefly opening a 44100 Hz mono AudioRecord. It returns false and
     * shows a toast if recording does not actually start or throws.
     */
    fun checkMicAvailable(): Boolean {
        // The last argument is the buffer size in bytes; construction sits outside the try, so an
        // exception here is not caught by this method.
        val recorder = AudioRecord(
            MediaRecorder.AudioSource.MIC, 44100,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100
        )
        try {
            recorder.startRecording()
            if (recorder.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                ToastUtils.showToast(activity, "Your mic has been ocuppied, cannot record voice.", Toast.LENGTH_LONG)
                return false
            }
        } catch (e: Exception) {
            ToastUtils.showToast(activity, "Your mic has been ocuppied, cannot record voice.", Toast.LENGTH_LONG)
            return false
        } finally {
            // Runs on each path, including the early returns, so the probe never keeps the
            // microphone.
            recorder.release()
        }
        return true
    }

    /**
     * Both start and stop pass through the same permission gate, so a missing permission blocks
     * stopping as well as starting.
     */
    private fun startOrStopRecording(start: Boolean) {
        val permissions = arrayOf(
            AppUtils.getStoragePermission("audio"),
            android.Manifest.permission.RECORD_AUDIO
        )
        var success = true
        // Checks both entries; every missing one triggers a permission request with code 0,
        // answered in onRequestPermissionsResult.
        for (i in 0..1) {
            if (activity == null ||
                ContextCompat.checkSelfPermission(activity!!, permissions[i]) != PackageManager.PERMISSION_GRANTED
            ) {
                activity?.let {
                    requestPermissions(permissions, 0)
                }
                success = false
            }
        }

        if (success) {
            // Set before the mic check and the minimum-length check, so both early returns below
            // must restore it.
            serviceRunning = start

            val intent = Intent(
                activity,
                RecordingService::class.java
            )
            if (start) {
                // Start path: the service is never started when the probe fails.
                if (!checkMicAvailable()) {
                    serviceRunning = false
                    return
                }

                // start recording
                recordSeconds = 0
                // RecordingService is started only after the SoundRecorder folder for the path set
                // in onCreate exists.
                val folder =
                    File(LiveVoiceApplication.getInstance().cacheDir.toString() + "/SoundRecorder")
                if (!folder.exists()) folder.mkdir()
                activity?.startService(intent)
            } else {
                // Example: a stop tap at 7 seconds returns here, and serviceRunning goes back to
                // true so a later dismiss still stops the service.
                if (recordSeconds < 10) {
                    serviceRunning = true
                    return
                }

                // stop recording
                activity?.stopService(intent)
                // Clears the keep-screen-on flag, which startPlayback also sets and stopPlayback
                // clears.
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    /**
     * Plays the file at recordingItem's path with a new MediaPlayer; on an IOException it releases
     * the player, restores the play icon and returns before any state changes.
     */
    private fun startPlayback() {
        binding.imageThird.setImageResource(R.drawable.stop_icon)

        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer?.setDataSource(recordingItem?.getFilePath())
            // prepare() is synchronous, so by the time the listener is set the player is already
            // prepared.
            mediaPlayer?.prepare()
            mediaPlayer?.setOnPreparedListener { mediaPlayer?.start() }
        } catch (e: IOException) {
            mediaPlayer?.release()
            mediaPlayer = null
            binding.imageThird.setImageResource(R.drawable.play_icon)
            ToastUtils.showToast(activity, "Cannot play the recording.", Toast.LENGTH_SHORT)
            return
        }

        // When playback ends naturally, it runs the same teardown as a manual stop.
        mediaPlayer?.setOnCompletionListener {
            stopPlayback()
        }

        // keep screen on while playing audio
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.lottieAnimation?.setAnimation("voice_playing.json")
        binding.lottieAnimation?.playAnimation()
        // The flag is toggled here and always cleared by stopPlayback, so it matches the player.
        playing = !playing
    }

    /**
     * Safe to call when no player exists; all player calls are null-safe, so the reset button and
     * completion listener can call it unconditionally.
     */
    private fun stopPlayback() {
        binding.imageThird?.setImageResource(R.drawable.play_icon)

        // Stop, reset and release leave no native player behind, and the field is nulled so the
        // next playback builds a fresh one.
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mediaPlayer = null
        playing = false

        // allow the screen to turn off again once audio is finished playing
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.lottieAnimation?.cancelAnimation()
    }

    interface SuccessCallback {
        fun success()
    }

    /**
     * Releases the player and cancels the timer so neither outlives the fragment; the service is
     * handled in onDismiss instead.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
        mediaPlayer = null
        recordTimer?.cancel()
        recordTimer = null;
    }

    /**
     * Starts a once-per-second tick that updates the elapsed-time label and auto-stops at 60
     * seconds. Any earlier timer is cancelled first so two never tick at once.
     */
    fun startRecordTimer(recordStartMs: Long) {
        recordTimer?.cancel()
        recordTimer = null;

        // java.util.Timer runs ticks on its own background thread; each tick hops to the UI thread
        // and does nothing while the fragment has no activity.
        recordTimer = Timer().apply {
            scheduleAtFixedRate(object: TimerTask() {
                override fun run() {
                    activity?.run {
                        runOnUiThread {
                            // Derived from the start timestamp rather than counted, so missed
                            // ticks don't drift; e.g. 10400 ms elapsed gives 10400/1000 = 10
                            // seconds.
                            recordSeconds = ((System.currentTimeMillis() - recordStartMs) / 1000).toInt()
                            binding.textThird?.text = TimeFormatter.formatMinuteTime(recordSeconds)
                            // From 10 seconds on, the record icon switches to the ready image,
                            // which lines up with the 10-second minimum in startOrStopRecording.
                            if (recordSeconds >= 10) {
                                binding.imageFourth?.setImageResource(R.drawable.record_ready)
                            } else {
                                binding.imageFourth?.setImageResource(R.drawable.record_icon)
                            }
                            // At 60 seconds or more, each tick requests a stop until the
                            // stop-event handler cancels this timer.
                            if (recordSeconds >= 60) {
                                startOrStopRecording(false)
                            }
                        }
                    }
                }
            }, 0, 1000)
        }
        // Recording layout: the start control is hidden and only the stop control shows.
        binding.layoutFourth?.visibility = View.GONE
        binding.layoutSecond?.visibility = View.VISIBLE
        binding.layoutThird?.visibility = View.GONE
    }

    /**
     * Callback variables sent with each put; the "x:uploadId" key matches the ${x:uploadId}
     * placeholder in CallbackBodyMap's body.
     */
    class UploadCallbackMap(info: ResultLimitedInfo) : HashMap<String, String>() {
        init {
            put("x:uploadId", info.uploadId)
        }
    }

    /**
     * Upload callback parameters: the callback URL is built from the configured base URL plus a
     * fixed path.
     */
    class CallbackBodyMap : HashMap<String, String>() {
        init {
            put("callbackUrl", AppConfig.getBaseUrl() + "oss/uploadCallback")
            // The backslash-dollar escapes keep Kotlin from interpolating, so the literal ${...}
            // placeholders reach the storage service for it to fill in.
            put("callbackBody", "object=\${object}&bucket=\${bucket}&size=\${size}&imageInfo.width=\${imageInfo.width}&imageInfo.height=\${imageInfo.height}&uploadId=\${x:uploadId}")
        }
    }
    
    /**
     * Builds a storage client from the temporary credentials in info. It uploads the same local
     * file once per object key, checks that each object exists, and then reports the combined
     * result through postRecord.
     */
    private fun uploadToOss(info: ResultLimitedInfo, filePath: String) {
        val client = OssClientFactory.createOssClient(
            context,
            info.endpoint,
            info.ossSTSToken?.stsAccessKey,
            info.ossSTSToken?.stsAccessKeySecret,
            info.ossSTSToken?.securityToken
        )
        val bucket = info.bucket

        val imageUploadTasks: MutableList<Completable> = ArrayList()
        // info.objectKeys must be non-null; an empty list merges to a Completable that completes
        // at once, so postRecord gets state 1 with the current call value.
        info.objectKeys!!.forEach { key ->
            imageUploadTasks.add(Completable.create { emitter: CompletableEmitter ->
                try {
                    val objectKey = key
                    val fileHandledPath = filePath
                    val putObjectRequest = PutObjectRequest(bucket, objectKey, fileHandledPath)
                    // The callback parameters are attached only when noCallBack is false, while
                    // the callback vars are always attached.
                    if (!info.noCallBack) {
                        putObjectRequest.callbackParam = CallbackBodyMap() // Callback params
                    }
                    putObjectRequest.callbackVars = UploadCallbackMap(info) // Callback vars
                    val putObjectResult = client.putObject(putObjectRequest)
                    // Status 200 alone is not trusted: the object is also checked for existence
                    // before the task completes.
                    if (putObjectResult.statusCode == 200) {
                        Log.d("OssUploadDebug", "Code 200 imageKey : $objectKey")
                        if(client.doesObjectExist(bucket, objectKey)) {
                            // Stores the key in the shared field read by postRecord; with several
                            // keys it holds whichever succeeded last.
                            call = objectKey
                            emitter.onComplete()
                        } else {
                            emitter.onError(Throwable("File not exist"))
                        }
                    } else {
                        emitter.onError(Throwable("Not Post Success : ${putObjectResult.statusCode}"))
                    }
                } catch (e: Exception) {
                    // Skips the error signal once the subscriber has disposed.
                    if (!emitter.isDisposed) {
                        emitter.onError(e)
                    }
                }
            })
        }
        // merge completes only after every task completes and fails on the first error, so one
        // failed key turns the whole upload into state 2.
        Completable.merge(imageUploadTasks).subscribeOn(Schedulers.io())  // Perform uploads on an IO thread
            .observeOn(AndroidSchedulers.mainThread())  // Observe results on the main thread
            .subscribe(
                {
                    // State 1 marks success, and postRecord commits the key only in that case.
                    postRecord(call, info.uploadId, 1, "")
                },
                { throwable ->
                    val reason = throwable?.message ?: ""

                    // State 2 carries the error message as the result text; call may still hold a
                    // key from a task that succeeded.
                    postRecord(call, info.uploadId, 2, reason)
                    throwable.printStackTrace()
                }
            )

    }

    /**
     * Last uploaded object key written by uploadToOss; it stays empty until some put is verified.
     */
    private var call = ""

    /**
     * Runs for every dismissal, including the close button and a successful commit. It stops the
     * recording service if one may still be running, so recording never outlives the dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dialogShowing = false
        if (serviceRunning) {
            val intent = Intent(
                activity,
                RecordingService::class.java
            )
            activity?.stopService(intent)
        }
        // Reset before super so a re-shown dialog starts with no service marked as running.
        serviceRunning = false
        super.onDismiss(dialog)
    }

    /**
     * Code 0 is the code used by startOrStopRecording. Both indexes are read because that request
     * always names two permissions.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        if (requestCode == 0) {
            if (grantResults.isNotEmpty()) {
                // Only when both are granted does recording resume automatically; a partial grant
                // leaves the dialog idle.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startOrStopRecording(true)
                }
            }
        }
    }

    /**
     * Removes this fragment from the manager before showing, and any exception from either step is
     * printed and swallowed instead of propagated.
     */
    override fun show(manager: FragmentManager, fragmentTag: String?) {
        try {
            dialogShowing = true
            manager.beginTransaction()?.remove(this)?.commit()

            super.show(manager, fragmentTag);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // EventHandler
    override fun asyncObserver(): Boolean {
        // False tells the event bus to deliver on a synchronous path; handleEvent still posts UI
        // work to the UI thread itself.
        return false
    }

    /**
     * Event delivery errors are ignored.
     */
    override fun handleError(error: Throwable?) {
    }

    /**
     * Type 50 starts the countdown and type 51 shows the finished view; getSupportedEventTypes
     * limits delivery to these two.
     */
    override fun handleEvent(eventObject: Any?) {
        if (eventObject is RoomMessage) {
            val eventType = eventObject.type
            if (eventType == 50L) {
                activity?.run {
                    runOnUiThread {
                        Toast.makeText(activity, "Start Record...", Toast.LENGTH_SHORT).show()
                        // The message's userId field is read as the recording start time in
                        // milliseconds, which startRecordTimer subtracts from the current time.
                        val recordStartTime = eventObject.userId
                        binding.imageFourth?.setImageResource(R.drawable.record_icon)
                        startRecordTimer(recordStartTime)
                    }
                }
            } else if (eventType == 51L) {
                // For the stop message, the handler cancels the timer and switches to the playback
                // and submit view.
                activity?.run {
                    runOnUiThread {
                        Toast.makeText(activity, "Stop Record...", Toast.LENGTH_SHORT).show()
                        showRecordedState()
                    }
                }
            }
        }
    }

    /**
     * Filter consulted by the event bus; it accepts only RoomMessage objects of type 50 or 51.
     */
    override fun getSupportedEventTypes(eventObject: Any?): Boolean {
        if (eventObject is RoomMessage) {
            val eventType = eventObject.type
            if (eventType == 50L) {
                return true
            }
            if (eventType == 51L) {
                return true
            }
        }
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered for the whole attached lifetime, so start and stop messages arrive even while
        // the dialog is not in front.
        EventBus.getInstance().register(this)
    }

    override fun onDetach() {
        // Unregisters before detaching, so no handler runs against a detached fragment.
        EventBus.getInstance().unregister(this)
        super.onDetach()
    }

    /**
     * Ends the countdown and shows the finished recording's length and playback controls. It
     * enables Submit only for recordings of 10 seconds or more.
     */
    private fun showRecordedState() {
        recordTimer?.cancel()
        recordTimer = null;
        // Hides both record controls, so a new recording requires the discard button.
        binding.layoutFourth.visibility = View.GONE
        binding.layoutSecond.visibility = View.GONE
        binding.lottieAnimation.setAnimation("voice_playing.json")
        // Shows a still first frame of the playing animation until playback starts.
        binding.lottieAnimation.setFrame(1)
        // Stored time is in milliseconds; e.g. 12500 ms shows 12'' and, being at least 10, enables
        // Submit, while 9800 ms gives 9 and keeps it disabled.
        binding.textSecond.text = "${GeneralPreference.getStoredTime() / 1000}''"
        if ((GeneralPreference.getStoredTime() / 1000).toInt() >= 10) {
            canSubmit = true
            binding.titleText?.setBackgroundResource(R.drawable.submit_button_background)
        } else {
            canSubmit = false
            binding.titleText?.setBackgroundResource(R.drawable.idle_button_background)
        }

        binding.layoutThird?.visibility = View.VISIBLE
    }

    companion object FragmentFactory {
        // last fragment created by newInstance
        private var instance: VoiceRecordFragment? = null

        /**
         * Creates a fragment whose FunId argument onCreate reads back, and records it in instance,
         * replacing any earlier one.
         */
        fun newInstance(funId: String, success: SuccessCallback?): VoiceRecordFragment {
            instance = VoiceRecordFragment(success)
            val args = Bundle()
            args.putString("FunId", funId)
            instance?.arguments = args
            return instance!!
        }
    }


    /**
     * Reports the upload outcome to the server. When the state is 1 and an object key exists, it
     * commits that key with the stored length, notifies the listener and closes the dialog.
     */
    private fun postRecord(
        objectKey: String,
        uploadId: String,
        state: Int,
        result: String
    ) {
        // retry(3) resubscribes up to three more times on error before the error branch runs.
        UploadOSSApiImpl.get().postRecordVoice(uploadId, state, result)
            .retry(3)
            .subscribe(
                {
                    // Hides the overlay whatever the state, so a state-2 report also ends the
                    // uploading view.
                    binding.includedBinding.root.visibility = View.GONE
                    // Example: a failed upload (state 2), or a success that stored no key, stops
                    // here and the dialog stays open.
                    if (state == 1 && !TextUtils.isEmpty(objectKey)) {
                        UploadOSSApiImpl.get()
                            .commitToServer(
                                objectKey,
                                java.lang.String.valueOf(GeneralPreference.getStoredTime())
                            )
                            .subscribe(
                                {
                                    // The caller learns of success only here, after the server
                                    // commit and not after the storage upload.
                                    listener?.success()
                                    val params: MutableMap<String, String?> = HashMap()
                                    params["state"] = "success"
                                    params["result"] = ""
                                    params["uid"] = GeneralPreference.getFunId()
                                    params["recordTime"] = GeneralPreference.getStoredTime().toString()
                                    params["uploadTime"] = (System.currentTimeMillis() - uploadStartTime).toString()
                                    UsageApiImpl.get().report(
                                        context,
                                        "event_record_upload_result",
                                        Gson().toJson(params)
                                    )

                                    // Dismissing runs onDismiss, which also stops any service
                                    // still marked as running.
                                    dialog?.dismiss()
                                },
                                { error: Throwable ->
                                    error.printStackTrace()

                                    // A commit failure is only reported; the dialog stays open, so
                                    // the user can tap Submit again.
                                    val params: MutableMap<String, String?> = HashMap()
                                    params["state"] = "failed"
                                    params["result"] = error.message ?: ""
                                    params["uid"] = GeneralPreference.getFunId()
                                    params["recordTime"] = GeneralPreference.getStoredTime().toString()
                                    params["uploadTime"] = (System.currentTimeMillis() - uploadStartTime).toString()
                                    UsageApiImpl.get().report(context, "event_record_upload_result", Gson().toJson(params))
                                })

                        // Runs right after subscribing, without waiting for the commit result.
                        binding.includedBinding.root.visibility = View.GONE
                    }
                },
                { error: Throwable ->
                    binding.includedBinding.root.visibility = View.GONE
                    error.printStackTrace()

                    // When the status report fails even after retries, the result is reported here
                    // and no commit is attempted.
                    val params: MutableMap<String, String?> = HashMap()
                    params["state"] = "failed"
                    params["result"] = error.message ?: ""
                    params["uid"] = GeneralPreference.getFunId()
                    params["recordTime"] = GeneralPreference.getStoredTime().toString()
                    params["uploadTime"] = (System.currentTimeMillis() - uploadStartTime).toString()
                    UsageApiImpl.get().report(context, "event_record_upload_result", Gson().toJson(params))
                })
    }
}
