/*
 * Collects a name, a square-cropped icon image and a short mp4 video for a custom gift, uploads
 * both files and then submits the two upload ids with the name to the gift API. The icon arrives
 * either through the gallery, then a UCrop pass into a cache file that setProfile reads, or
 * through an EventBus RoomMessage whose caption matches FROM. The video arrives through a content
 * picker and must pass isVideoValid before its path is kept. On submit, checkUpload starts
 * whichever upload still lacks an id; each per-file listener stores its id and progress and
 * forwards to mFinalUploadListener, whose success path calls commitUpload. Because commitUpload
 * returns until both ids are set, only the second upload to succeed sends the commit. In modify
 * mode the form is read-only and instead shows the server's review results.
 */
package com.prilelor.livevoice.ui.activity.gift

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.google.gson.Gson
import com.prilelor.apisdk.beans.upload.Image
import com.prilelor.apisdk.upload.ImageUploader
import com.prilelor.apisdk.upload.UploadApiImpl
import com.prilelor.livevoice.model.bean.ItemNoticeButton
import com.prilelor.livevoice.model.liveroom.gift.CustomizedGiftReview
import com.prilelor.livevoice.model.liveroom.gift.GiftLoadApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.ui.base.view.CommonDialogs
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.AppUtils
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.StatusBarUtils
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor
import com.prilelor.livevoice.utils.retrofit.HttpEventListener
import com.prilelor.livevoice.utils.retrofit.RequestParamsInterceptor
import com.yalantis.ucrop.UCrop

import app.ui.binding2.VideoDetailBinding
import resources.R
import app.animation.MediaFileCache
import app.event.model.RoomMessage

import live.notice.NoticeDialogManager
import live.notice.NoticeDispatcher

import events.EventBus
import events.EventHandler

import permission.PermissionRequester

import io.reactivex.Observable

import java.io.File
import java.util.ArrayList
import java.util.Locale

/**
 * Registered with EventBus from onCreate until onDestroy. As an EventHandler it accepts only
 * RoomMessage events of type 129, and handleEvent narrows them further by caption.
 */
class ActivityUploadCustomGift : BaseActivity(), EventHandler {
    /**
     * Equals 5,242,880 bytes. isVideoValid rejects a file whose descriptor reports more than this,
     * or exactly zero bytes.
     */
    private val MAX_VIDEO_SIZE = (1024 * 1024 * 5).toLong()//5mb
    /**
     * Milliseconds, compared with the retriever's duration metadata. A 7000 ms clip passes; a 7001
     * ms clip is rejected.
     */
    private val MAX_VIDEO_DURATION = 7 * 1000L
    /**
     * Tells onActivityResult that a result came from selectVideoFile. The gallery uses 1 and the
     * crop uses UCrop.REQUEST_CROP.
     */
    private val REQUEST_CODE_SELECT_VIDEO = 100

    lateinit var binding: VideoDetailBinding

    /**
     * Read from the edit text only in checkUpload, so commitUpload sends the text as it was at the
     * last submit.
     */
    private var mGiftName: String? = null
    /**
     * Set when the icon upload succeeds. While it is non-empty, checkUpload does not upload the
     * icon again. It is cleared by setProfile, by the icon remove tap and by any icon upload
     * failure.
     */
    var mGiftIconUploadId: String? = null
    /**
     * Same role for the video: set on upload success, and cleared by the video remove tap and by
     * upload failure, so the next submit uploads again.
     */
    var mGiftResUploadId: String? = null

    /**
     * Guard checkUpload so a second submit does not start a duplicate upload of a file still in
     * flight. Each is set when its upload starts and reset on success or failure.
     */
    var mIsOnUploadIcon = false
    var mIsOnUploadVideo = false
    /**
     * Per-file fractions from 0 to 1, averaged for the overall bar. With the icon at 1 and the
     * video at 0.4, the bar receives 0.7 and shows 70.
     */
    var mIconProgress = 0f
    var mVideoProgress = 0f

    /**
     * Empty means no icon. setProfile puts exactly one entry here, while handleEvent copies in
     * every image from the message. The whole list goes to uploadImages.
     */
    private val mSelectedIconPath = ArrayList<Image>()
    /**
     * Local file path resolved from the picked URI. Null or empty means no video, and the tap on
     * imageClose then opens the picker instead of the preview.
     */
    private var mSelectedVideoPath: String? = null

    /**
     * handleEvent only takes images from a RoomMessage whose caption equals this value.
     */
    private val FROM = "UploadCustomGift"

    /**
     * True only when the "Modify" string extra is exactly "true". In this mode the pick, preview
     * and remove taps return at once, and submit relaunches the activity in normal mode.
     */
    private var mIsModify = false
    /**
     * Stays -1 when the "ModifyCount" extra is missing or not numeric. Submit uses it three ways:
     * above 0 asks for confirmation, 0 shows a dialog without uploading, and below 0 uploads
     * directly.
     */
    private var mModifyCount = -1

    /**
     * The binding must be inflated and set as content before any listener below touches its views.
     * The EventBus registration has to happen before an icon message can arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarTransparent(window)
        binding = VideoDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mIsModify = "true" == intent.getStringExtra("Modify")
        val modify = intent.getStringExtra("ModifyCount")
        if (!TextUtils.isEmpty(modify)) {
            // For example, "3" gives 3, while "abc" throws, is caught and gives -1.
            mModifyCount = try {
                modify!!.toInt()
            } catch (e: java.lang.Exception) {
                -1
            }
        }
        EventBus.getInstance().register(this)
        // Returning true consumes every touch on the overlay. While it is shown during upload and
        // commit, nothing beneath it can be tapped.
        binding.layoutOverlay.setOnTouchListener { _: View?, _: MotionEvent? -> true }

        // Acts as a close button: it posts the same animated RoomMessage as onBackPressed, then
        // finishes.
        binding.imageIcon.setOnClickListener {
            EventBus.getInstance().post(RoomMessage.forAnimated(true))
            finish()
        }
        binding.imageLogo.setOnClickListener {
            if (mIsModify) return@setOnClickListener
            // Only when no icon is selected yet, notice "103" is shown first and the gallery opens
            // after confirm. Later taps go straight to pickPicture.
            if (mSelectedIconPath.size == 0) {
                NoticeDispatcher().showLiveNoticesWithCallbacks(this,
                    "103",
                    object : NoticeDialogManager.NoticeButtonListener {
                        override fun confirmClick(dialog: Dialog?, button: ItemNoticeButton?) {
                            pickPicture()
                            dialog?.dismiss()
                        }

                        override fun cancelClick(dialog: Dialog?, button: ItemNoticeButton?) {}
                    }, null)
            } else {
                pickPicture()
            }
        }
        // The preview container swallows touches so taps during playback do not reach the form
        // behind it.
        binding.layoutVideo.setOnTouchListener { _: View?, _: MotionEvent? -> true }
        // With no video yet this opens the picker. Otherwise it plays the chosen file in the
        // full-size preview.
        binding.imageClose.setOnClickListener {
            if (mIsModify) return@setOnClickListener
            disFocusEditText()
            if (TextUtils.isEmpty(mSelectedVideoPath)) {
                selectVideoFile()
            } else {
                binding.videoPlayer.setVideoPath(mSelectedVideoPath)
                binding.videoPlayer.start()
                binding.layoutVideo.visibility = View.VISIBLE
            }
        }
        binding.imageCover.setOnClickListener {
            if (mIsModify) return@setOnClickListener
            binding.videoPlayer.setVideoPath(mSelectedVideoPath)
            binding.videoPlayer.start()
            binding.layoutVideo.visibility = View.VISIBLE
        }
        // Stops playback and hides the preview, the same steps as the completion listener and
        // onBackPressed.
        binding.imagePlay.setOnClickListener {
            if (mIsModify) return@setOnClickListener
            binding.videoPlayer.stopPlayback()
            binding.layoutVideo.visibility = View.GONE
        }
        // Sets the counter to 0 before any typing. The watcher below then refreshes it with the
        // name's length on each change.
        binding.textTitle.text = String.format(
            Locale.US,
            getString(R.string.text_count_format),
            "0"
        )
        binding.customGiftNameText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                binding.textTitle.text = String.format(
                    Locale.US,
                    getString(R.string.text_count_format),
                    if (s != null) s.length else "0"
                )
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // On focus the keyboard opens after a 500 ms delay on the main thread's Handler. Losing
        // focus, including through disFocusEditText, hides it at once.
        binding.customGiftNameText.onFocusChangeListener =
            View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                if (hasFocus) {
                    val handler = Handler()
                    handler.postDelayed({ showKeyboard(v) }, 500)
                } else {
                    hideKeyboard(v)
                }
            }
        // In modify mode, submit relaunches this activity without the "Modify" extra but with the
        // same count. The new instance opens as the editable form, and this one finishes.
        binding.textSubmit.setOnClickListener(View.OnClickListener {
            if (mIsModify) {
                val intent = Intent(this, ActivityUploadCustomGift::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("ModifyCount", mModifyCount.toString())
                startActivity(intent)
                finish()
                return@OnClickListener
            }
            // A positive remaining count is shown in a confirmation dialog, and only confirm runs
            // checkUpload. For example, a count of 2 fills the format with "2".
            if (mModifyCount > 0) {
                DialogHelper.showNoticeDialog(
                    this,
                    getString(R.string.error_title),
                    String.format(
                        getString(R.string.modify_count_format),
                        mModifyCount.toString()
                    ),
                    getString(R.string.ok_button),
                    getString(R.string.cancel_button),
                    object : CommonDialogs.ConfirmCancelCallback {
                        override fun confirm() {
                            checkUpload()
                        }

                        override fun cancel() {}
                    })
                return@OnClickListener
            } else if (mModifyCount == 0) {
                DialogHelper.showMessageDialogFull(
                    this, getString(R.string.modify_dialog_title),
                    getString(R.string.modify_dialog_message),
                    "", getString(R.string.modify_dialog_button),
                    "", object : CommonDialogs.ConfirmCancelCallback {
                        override fun confirm() {}

                        override fun cancel() {}
                    }, true)
                return@OnClickListener
            }
            // Reached only for a negative count, such as the default -1.
            checkUpload()
        })
        // Removes the selected video. Clearing both the path and the upload id makes the next
        // submit require and upload a new one.
        binding.dividerBottom.setOnClickListener(View.OnClickListener {
            if (mIsModify) return@OnClickListener
            disFocusEditText()
            mGiftResUploadId = null
            mSelectedVideoPath = null
            binding.imageClose.setImageResource(R.drawable.default_image)
            binding.dividerBottom.visibility = View.GONE
            binding.imageCover.visibility = View.GONE
        })
        // Removes the icon. Clearing the id and the list makes checkUpload report the icon as
        // missing.
        binding.dividerTop.setOnClickListener(View.OnClickListener {
            if (mIsModify) return@OnClickListener
            disFocusEditText()
            mGiftIconUploadId = null
            mSelectedIconPath.clear()
            binding.imageLogo.setImageResource(R.drawable.default_image)
            binding.dividerTop.visibility = View.GONE
        })
        binding.videoPlayer.setOnCompletionListener { binding.videoPlayer.stopPlayback()
            binding.layoutVideo.visibility = View.GONE }
        // On ACTION_DOWN focus is dropped, which hides the keyboard. Returning false lets the
        // touch still reach children and scrolling.
        binding.root.setOnTouchListener(View.OnTouchListener { _: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                disFocusEditText()
            }
            false
        })
        binding.scrollContent.setOnTouchListener(View.OnTouchListener { _: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                disFocusEditText()
            }
            false
        })
        // Hides the form and submit button, and shows the info placeholder. loadReUploadInfo
        // reverses this only after a successful response.
        if (mIsModify) {
            binding.textBold.text = getString(R.string.modify_bold_text)
            binding.textSubmit.text = getString(R.string.modify_submit_text)
            binding.scrollContent.visibility = View.GONE
            binding.textSubmit.visibility = View.GONE
            binding.includeInfo.root.visibility = View.VISIBLE
            loadReUploadInfo()
        }
    }

    override fun onDestroy() {
        // Unregistering here pairs with the register call in onCreate, so the bus stops holding
        // this activity.
        EventBus.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * The checks run in a fixed order, name then icon then video, and the first missing item shows
     * its toast and stops. If both ids are already held, as after a failed commit, it commits
     * directly. Otherwise it starts each upload that has no id and is not already running.
     */
    private fun checkUpload() {
        disFocusEditText()
        mGiftName = binding.customGiftNameText.text.toString()
        if (TextUtils.isEmpty(mGiftName)) {
            ToastUtils.showShort(this, getString(R.string.name_empty))
            return
        }
        if (mSelectedIconPath.size == 0) {
            ToastUtils.showShort(this, getString(R.string.icon_empty))
            return
        }
        if (TextUtils.isEmpty(mSelectedVideoPath)) {
            ToastUtils.showShort(this, getString(R.string.video_empty))
            return
        }
        if (mSelectedIconPath.size <= 0 || TextUtils.isEmpty(mSelectedVideoPath) || TextUtils.isEmpty(
                mGiftName
            )
        ) {
            return
        }
        //upload
        if (!TextUtils.isEmpty(mGiftIconUploadId) && !TextUtils.isEmpty(mGiftResUploadId)) {
            //all upload
            commitUpload()
        } else {
            // Shown before the uploads start. It is hidden again by
            // mFinalUploadListener.onUploadFailed or by either outcome of commitUpload.
            binding.layoutOverlay.visibility = View.VISIBLE
            if (TextUtils.isEmpty(mGiftIconUploadId)) {
                if (!mIsOnUploadIcon) {
                    mIconProgress = 0f
                    uploadImages(mSelectedIconPath)
                }
            } else {
                // A file already uploaded counts as complete, so the averaged bar starts at 50%
                // instead of 0.
                mIconProgress = 1F
            }
            if (TextUtils.isEmpty(mGiftResUploadId)) {
                if (!mIsOnUploadVideo) {
                    mVideoProgress = 0f
                    // The check above has already required mSelectedVideoPath to be non-empty.
                    uploadVideo(mSelectedVideoPath!!)
                }
            } else {
                mVideoProgress = 1F
            }
        }
    }

    /**
     * Shared sink for both per-file listeners. They pass in the averaged progress and forward
     * their own success or failure. Success always calls commitUpload, which only proceeds once
     * both ids exist.
     */
    val mFinalUploadListener: UploadApiImpl.UploadListener =
        object : UploadApiImpl.UploadListener {
            override fun onProcess(uploadId: String?, process: Float) {
                // Clamps to 100; a fraction of 1.02 gives 102, which becomes 100.
                var per = process * 100
                if (per > 100) per = 100f
                binding.progressView.setProcess(per.toInt())
            }

            // Either upload failing hides the overlay and resets the bar. The other upload may
            // still finish and keep its id, so the next submit only uploads the one that failed.
            override fun onUploadFailed(
                uploadId: String?,
                fallBackFlag: Boolean,
                errorMessage: String?
            ) {
                binding.layoutOverlay.visibility = View.GONE
                binding.progressView.setProcess(0)
                ToastUtils.showShort(this@ActivityUploadCustomGift, getString(R.string.uploadFailedToast))
            }

            override fun onUploadSuccess(
                uploadId: String?,
                fallBackFlag: Boolean,
                extraData: String?
            ) {
                commitUpload()
            }
        }

    /**
     * Requires the name and both upload ids, so the first upload to succeed returns here without a
     * request. The overlay is hidden on every outcome. The ids stay set after a failure, so a
     * retry through checkUpload commits without uploading again.
     */
    fun commitUpload() {
        if (TextUtils.isEmpty(mGiftName) || TextUtils.isEmpty(mGiftIconUploadId) || TextUtils.isEmpty(
                mGiftResUploadId
            )
        ) {
            return
        }
        GiftLoadApiImpl.get().commitMp4Gift(mGiftName, mGiftIconUploadId, mGiftResUploadId)
            .subscribe({ response ->
                binding.layoutOverlay.visibility = View.GONE
                // On success the review screen is opened and this activity finishes. Otherwise the
                // server's message is shown in a notice dialog.
                if (response.isOk) {
                    val intent = Intent(this, ActivityCustomGiftReview::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                } else {
                    DialogHelper.showNoticeDialog(this, getString(R.string.error_title), response.message,
                        getString(R.string.ok_button), getString(R.string.cancel_button),
                        null)
                }
            }) { e: Throwable ->
                e.printStackTrace()
                binding.layoutOverlay.visibility = View.GONE
                ToastUtils.showShort(this, getString(R.string.uploadFailedToast))
            }
    }

    /**
     * Acts only when the name field has focus. Clearing focus also fires the focus listener, which
     * hides the keyboard.
     */
    private fun disFocusEditText() {
        if (binding.customGiftNameText.isFocused) {
            binding.customGiftNameText.clearFocus()
            hideKeyboard(binding.customGiftNameText)
        }
    }

    /**
     * The trailing "/" is dropped when the result becomes a java.io.File. For example,
     * getAppDirPrivate("user/profile.jpg") names the file <cache>/masti/user/profile.jpg.
     */
    private fun getAppDirPrivate(dirName: String): String {
        return getAvailableStoragePathPrivateCache() + dirName + "/"
    }

    /**
     * Uses the external cache when storage is mounted and the directory exists.
     * getExternalCacheDir can return null, and in that case the Elvis operator falls back to the
     * internal cacheDir.
     */
    private fun getAvailableStoragePathPrivateCache(): String {
        val state = Environment.getExternalStorageState()
        val appDir: File? = (if (Environment.MEDIA_MOUNTED == state) {
            //If SD card exists
            this.getExternalCacheDir()
        } else {
            null
        }) ?: this.cacheDir // Fall back to the internal cache
        return (appDir?.absolutePath).toString() + "/masti/"
    }

    /**
     * First tries uriToAbsolutePath and returns that path when it is non-empty. Otherwise it reads
     * column 0 of the URI's first row as a document id and looks up that _ID in MediaStore video.
     * It returns the DATA column of the match, or the empty path if nothing matches.
     */
    private fun getVideoPathFromURI(uri: Uri?): String? {
        // Returns "" for a null URI. onActivityResult checks the result with TextUtils.isEmpty, so
        // it treats "" and null the same way.
        if (uri == null) return ""
        val path: String? = uriToAbsolutePath(uri)
        if (!TextUtils.isEmpty(path)) return path
        var result = path
        val cursor = contentResolver.query(uri, null, null, null, null)
        if (cursor != null) {
            cursor.moveToFirst()
            val document_id = cursor.getString(0)!!
            // Keep only the part after the "type:" prefix of the document id
            val processID_stringArray = arrayOf(
                document_id.substring(
                    document_id.indexOf(":") + 1
                )
            )
            cursor.close()
            val cursor1 = contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Video.Media._ID + " = ? ",
                processID_stringArray,
                null
            )
            try {
                if (cursor1 != null && cursor1.moveToFirst()) {
                    result = cursor1.getString(
                        cursor1.getColumnIndexOrThrow(
                            MediaStore.Video.Media.DATA
                        )
                    )
                }
            } finally {
                cursor1?.close()
            }
        }
        return result
    }

    /**
     * Shows a toast and returns false for a null URI, a duration under 1 ms, a duration over
     * MAX_VIDEO_DURATION, or a size of 0 or over MAX_VIDEO_SIZE. Example: 6500 ms and 4 MB passes,
     * while 6500 ms and 6 MB fails.
     */
    private fun isVideoValid(uri: Uri?): Boolean {
        if (uri == null) {
            ToastUtils.showShort(this, getString(R.string.video_invalid))
            return false
        }
        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(applicationContext, uri)
            // Missing duration metadata throws at !!, and a non-numeric value throws in toLong.
            // The catch below turns both into the invalid-video toast.
            val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                .toLong()
            if (duration < 1) {
                ToastUtils.showShort(this, getString(R.string.video_too_short))
                return false
            }
            if (duration <= MAX_VIDEO_DURATION) {
                // The size comes from the file descriptor's stat size. If the descriptor is
                // null, the size check is skipped and the video is accepted.
                val pfd = contentResolver.openFileDescriptor(uri, "r")
                if (pfd != null) {
                    val length = pfd.statSize
                    pfd.close()
                    if (length == 0L || length > MAX_VIDEO_SIZE) {
                        ToastUtils.showShort(this, getString(R.string.video_invalid))
                        return false
                    }
                }
            } else {
                ToastUtils.showShort(this, getString(R.string.video_invalid))
                return false
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort(this, getString(R.string.video_invalid))
            return false
        } finally {
            // The retriever is released on every path, including the early returns inside the try.
            mmr.release()
        }
    }

    /**
     * Fills the read-only review view from the server. For the name, the icon and the gift
     * resource, a non-empty audit description is shown with its item, and otherwise that item's
     * views are hidden. The subscription is handed to addDisposable. Errors are ignored, leaving
     * the placeholder visible.
     */
    private fun loadReUploadInfo() {
        val observable =
            GiftLoadApiImpl.get().getCustomizedGiftReview()
        addDisposable(observable.subscribe({ response ->
            if (response.isOk) {
                // With null data the lambda returns early, so the form stays hidden and the
                // placeholder stays shown.
                val review = (response.data ?: return@subscribe) as CustomizedGiftReview
                binding.layoutMenu.visibility = View.VISIBLE
                binding.textBadge.text = review.reviewTitle
                binding.textCount.text = review.reviewDesc
                if (!TextUtils.isEmpty(review.nameAuditDesc)) {
                    binding.layoutActions.visibility = View.GONE
                    binding.layoutFooter.visibility = View.VISIBLE
                    binding.textTime.text = review.name
                    binding.textDuration.text = review.nameAuditDesc
                } else {
                    binding.textLabel.visibility = View.GONE
                    binding.layoutActions.visibility = View.GONE
                    binding.layoutFooter.visibility = View.GONE
                }
                ImageLoader.loadUrlKeyed(this, review.icon, binding.imageLogo)
                if (!TextUtils.isEmpty(review.iconAuditDesc)) {
                    binding.textSubtitle.visibility = View.VISIBLE
                    binding.textSubtitle.text = review.iconAuditDesc
                    binding.textExtra.visibility = View.GONE
                } else {
                    binding.textHeader.visibility = View.GONE
                    binding.layoutTop.visibility = View.GONE
                    binding.textSubtitle.visibility = View.GONE
                    binding.textExtra.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(review.giftResAuditDesc)) {
                    // The loading drawable stays until MediaFileCache delivers a local file, which
                    // is then shown with 12 px rounding. A failed load leaves the loading drawable
                    // in place.
                    binding.imageClose.setImageResource(R.drawable.loading_image)
                    MediaFileCache.load(this, review.giftRes,object:MediaFileCache.LoadListener{
                        override fun loadFailed(args: String) {}
                        override fun loadSuccess(resCacheFile: File) {
                            ImageLoader.loadRoundedFile(this@ActivityUploadCustomGift,resCacheFile,binding.imageClose,12)
                        }
                    })
                    binding.textHint.visibility = View.VISIBLE
                    binding.textHint.text = review.giftResAuditDesc
                    binding.textInfo.visibility = View.GONE
                } else {
                    binding.textAction.visibility = View.GONE
                    binding.textDescription.visibility = View.GONE
                    binding.layoutBottom.visibility = View.GONE
                    binding.textHint.visibility = View.GONE
                    binding.textInfo.visibility = View.GONE
                }
                // The form and submit button appear, and the placeholder hides, only after an ok
                // response with data.
                binding.scrollContent.visibility = View.VISIBLE
                binding.textSubmit.visibility = View.VISIBLE
                binding.includeInfo.root.visibility = View.GONE
            }
        }) { _: Throwable? -> })
    }

    /**
     * Marks the icon upload as running, then starts it with type "jpg", "14" and the Gson JSON of
     * the upload object built from the same images. Progress and results reach this activity only
     * through the listener registered once an upload id is issued.
     */
    private fun uploadImages(images: List<Image>) {
        mIsOnUploadIcon = true
        val imageUploader = ImageUploader.getInstance()
        val uploadObj = imageUploader.createUploadObj(images)
        ImageUploader.getInstance().startUploadFromImages(
            this,
            images.toMutableList(),
            AppConfig.getApiBaseUrl(),
            "jpg",
            "14",
            Gson().toJson(uploadObj),
            FunHostInterceptor(),
            object : ImageUploader.UploadInfoCallback {
                // Called with the upload id. The per-upload listener can only be registered after
                // this, so no progress arrives before it.
                override fun getUploadInfo(uploadId: String?) {
                    ImageUploader.getInstance()
                        .registerListener(uploadId!!, object : UploadApiImpl.UploadListener {
                            override fun onProcess(uploadId: String?, process: Float) {
                                Log.d(
                                    "UploadCustomGiftDebug",
                                    "Thread : " + Thread.currentThread() + "   " + (process * 100).toInt() + "%"
                                )
                                // Stored so the video listener can average its own fraction with
                                // this one.
                                mIconProgress = process
                                mFinalUploadListener.onProcess(
                                    uploadId,
                                    (process + mVideoProgress) / 2
                                )
                            }

                            override fun onUploadFailed(
                                uploadId: String?,
                                fallBackFlag: Boolean,
                                errorMessage: String?
                            ) {
                                Log.d("UploadCustomGiftDebug", "Failed")
                                mIsOnUploadIcon = false
                                mIconProgress = 0f
                                // Clearing the id makes the next checkUpload upload the icon
                                // again.
                                mGiftIconUploadId = null
                                mFinalUploadListener.onUploadFailed(
                                    uploadId,
                                    fallBackFlag,
                                    errorMessage
                                )
                            }

                            override fun onUploadSuccess(
                                uploadId: String?,
                                fallBackFlag: Boolean,
                                extraData: String?
                            ) {
                                Log.d("UploadCustomGiftDebug", "Success")
                                mIsOnUploadIcon = false
                                // The id is stored before forwarding, because commitUpload checks
                                // it.
                                mGiftIconUploadId = uploadId
                                mFinalUploadListener.onUploadSuccess(
                                    uploadId,
                                    fallBackFlag,
                                    extraData
                                )
                            }
                        })
                }

                // A failure before any upload id exists is treated like a failed upload: the flag,
                // progress and id are reset, and the shared failure path runs.
                override fun getUploadInfoFailed(errorMessage: String) {
                    mIsOnUploadIcon = false
                    mIconProgress = 0f
                    mGiftIconUploadId = null
                    mFinalUploadListener.onUploadFailed("", false, errorMessage)
                }
            },
            RequestParamsInterceptor(),
            HttpEventListener.FACTORY,
            false
        )
    }

    /**
     * Mirrors uploadImages for a single file path, with "mp4", "15" and the literal "bizParams".
     * Its progress is averaged with mIconProgress, and its id goes to mGiftResUploadId.
     */
    private fun uploadVideo(videoPath: String) {
        mIsOnUploadVideo = true
        val filePaths = ArrayList<String>()
        filePaths.add(videoPath)

        // startUploadFromPaths
        val imageUploader = ImageUploader.getInstance()
        imageUploader.startUploadFromPaths(
            this,
            filePaths,
            AppConfig.getApiBaseUrl(),
            "mp4",
            "15",
            "bizParams",
            FunHostInterceptor(),
            object : ImageUploader.UploadInfoCallback {
                override fun getUploadInfo(uploadId: String?) {
                    ImageUploader.getInstance()
                        .registerListener(uploadId!!, object : UploadApiImpl.UploadListener {
                            override fun onProcess(uploadId: String?, process: Float) {
                                Log.d(
                                    "UploadCustomGiftDebug",
                                    "Thread : " + Thread.currentThread() + "   " + (process * 100).toInt() + "%"
                                )
                                mVideoProgress = process
                                mFinalUploadListener.onProcess(
                                    uploadId,
                                    (process + mIconProgress) / 2
                                )
                            }

                            override fun onUploadFailed(
                                uploadId: String?,
                                fallBackFlag: Boolean,
                                errorMessage: String?
                            ) {
                                mIsOnUploadVideo = false
                                Log.d("UploadCustomGiftDebug", "Failed")
                                mGiftResUploadId = null
                                mVideoProgress = 0f
                                mFinalUploadListener.onUploadFailed(
                                    uploadId,
                                    fallBackFlag,
                                    errorMessage
                                )
                            }

                            override fun onUploadSuccess(
                                uploadId: String?,
                                fallBackFlag: Boolean,
                                extraData: String?
                            ) {
                                mIsOnUploadVideo = false
                                Log.d("UploadCustomGiftDebug", "Success")
                                // Set before forwarding so commitUpload sees both ids when the
                                // video finishes last.
                                mGiftResUploadId = uploadId
                                mFinalUploadListener.onUploadSuccess(
                                    uploadId,
                                    fallBackFlag,
                                    extraData
                                )
                            }
                        })
                }

                override fun getUploadInfoFailed(errorMessage: String) {
                    mIsOnUploadVideo = false
                    Log.d("UploadCustomGiftDebug", "Failed")
                    mGiftResUploadId = null
                    mVideoProgress = 0f
                    mFinalUploadListener.onUploadFailed("", false, errorMessage)
                }
            },
            RequestParamsInterceptor(),
            HttpEventListener.FACTORY,
            false
        )
    }

    /**
     * For a content URI it reads the DATA column of the first row. For a file URI it takes the
     * path directly. Any other scheme, or a content query with no row, returns null, while a null
     * URI returns "".
     */
    private fun uriToAbsolutePath(uri: Uri?): String? {
        var path: String? = null
        if (uri == null) return ""
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            val projection =
                arrayOf(MediaStore.Files.FileColumns.DATA)
            val cursor = contentResolver.query(uri, projection, null, null, null)
            try {
                if (null != cursor && cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                }
            } finally {
                cursor?.close()
            }
        } else if (ContentResolver.SCHEME_FILE == uri.scheme) {
            path = uri.path
        }
        return path
    }

    /**
     * EventBus only delivers events for which this returns true, so handleEvent sees just
     * RoomMessage events of type 129.
     */
    override fun getSupportedEventTypes(event: Any): Boolean {
        return (event is RoomMessage && event.type == 129L)
    }

    override fun handleEvent(e: Any?) {
        val message = e as RoomMessage
        // The caption check limits handling to image lists aimed at this screen. An empty or null
        // list leaves the current icon unchanged.
        if (message.type == 129L && message.caption == FROM) {
            @Suppress("UNCHECKED_CAST") val images = message.entries as List<Image>?
            if (images != null && images.isNotEmpty()) {
                mSelectedIconPath.clear()
                mSelectedIconPath.addAll(images)
                CommonUtils.logDebug("UploadCustomGiftDebug", "Image Path : " + images[0].path)
                val iconFile = File(images[0].path)
                ImageLoader.loadFileFit(this, iconFile, binding.imageLogo)
                binding.dividerTop.visibility = View.VISIBLE
            }
        }
    }

    // Show Keyboard
    fun showKeyboard(v: View) {
        try {
            val inputMethodManager = v.context
                .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // Any failure from the input service is caught and printed, so it never reaches the
            // caller.
            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Hide Keyboard
    fun hideKeyboard(v: View) {
        try {
            val inputMethodManager = v.context
                .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides only when the input method is active, using the window token of the given
            // view.
            if (inputMethodManager.isActive) {
                inputMethodManager.hideSoftInputFromWindow(v.applicationWindowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A cancelled result returns first. A video result is validated and its path resolved, and a
     * crop error stops handling. Request code 1 sends the picked image to the crop, while request
     * code 3 and a finished crop both load the crop output through setProfile.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_CANCELED) return
        if (requestCode == REQUEST_CODE_SELECT_VIDEO && resultCode == RESULT_OK) {
            if (data != null && data.data != null) {
                val selectedVideoUri = data.data
                CommonUtils.logDebug(
                    "UploadCustomGiftDebug",
                    "Video Path : ${selectedVideoUri?.toString()}"
                )
                // The URI is validated before path resolution, so an unreadable, too long or too
                // large file never becomes mSelectedVideoPath.
                if (isVideoValid(selectedVideoUri)) {
                    val path = getVideoPathFromURI(selectedVideoUri)
                    // The pick is dropped with a toast when neither uriToAbsolutePath nor the
                    // MediaStore lookup produced a path.
                    if (TextUtils.isEmpty(path)) {
                        ToastUtils.showShort(this, "path == null")
                        return
                    }
                    CommonUtils.logDebug("UploadCustomGiftDebug", "Video Path : $path")
                    val videoFile = File(path)
                    ImageLoader.loadRoundedFile(this, videoFile, binding.imageClose, 12)
                    mSelectedVideoPath = path
                    binding.dividerBottom.visibility = View.VISIBLE
                    binding.imageCover.visibility = View.VISIBLE
                    binding.textHint.visibility = View.GONE
                    binding.textInfo.visibility = View.VISIBLE
                } else {
                    binding.dividerBottom.visibility = View.GONE
                    binding.imageCover.visibility = View.GONE
                }
            }
        }
        // A crop error returns here, so the previously selected icon stays.
        if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data!!)
            return
        }
        when (requestCode) {
            // Image picked from the gallery
            1 -> {
                if (data != null && data.data != null) {
                    if (data.data.toString().startsWith("file://")) {
                        val myFile = File(data.data.toString().replace("file://", ""))
                        startUCrop(uriFromFile(applicationContext, myFile))
                    } else {
                        startUCrop(data.data)
                    }
                }
            }
            3 -> {
                setProfile()
            }
            UCrop.REQUEST_CROP -> {
                setProfile()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Asks for the video storage permission, and only a grant opens the mp4 picker. A denial does
     * nothing, and an error in the request shows a toast.
     */
    private fun selectVideoFile() {
        PermissionRequester(this).request(AppUtils.getStoragePermission("video"))
            .subscribe({ granted: Boolean ->
                if (granted) {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "video/mp4"
                    startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO)
                }
            }) { throwable: Throwable? ->
                ToastUtils.showShort(
                        this@ActivityUploadCustomGift,
                    "No Permission"
                )
            }
    }

    /**
     * Back first closes an open preview. While the overlay is up, during upload or commit, back is
     * ignored. Otherwise it posts the animated RoomMessage, as the close icon does, and leaves.
     */
    override fun onBackPressed() {
        if (binding.layoutVideo.visibility == View.VISIBLE) {
            binding.videoPlayer.stopPlayback()
            binding.layoutVideo.visibility = View.GONE
            return
        }
        if (binding.layoutOverlay.visibility == View.VISIBLE) return
        EventBus.getInstance().post(RoomMessage.forAnimated(true))
        super.onBackPressed()
    }

    override fun asyncObserver(): Boolean = false
    override fun handleError(throwable: Throwable?) {}

    // Pick Picture
    fun pickPicture() {
        disFocusEditText()
        PermissionRequester(this).request(AppUtils.getStoragePermission("img"))
            .subscribe({ granted: Boolean ->
                if (granted) {
                    val galleryIntent = Intent("android.intent.action.PICK", null)
                    galleryIntent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*"
                    )
                    try {
                        startActivityForResult(galleryIntent, 1)
                    } catch (e: ActivityNotFoundException) {
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.type = "image/*"
                        try {
                            startActivityForResult(intent, 1)
                        } catch (e1: ActivityNotFoundException) {
                        }
                    }
                }
            }) { throwable: Throwable? ->
                ToastUtils.showShort(
                        this@ActivityUploadCustomGift,
                    "No Permission"
                )
            }
    }

    /**
     * Reads the crop output. If the file is missing, as when no crop has been written, it does
     * nothing. The icon list is replaced with one Image, and the upload id is cleared so the new
     * icon is uploaded on the next submit.
     */
    private fun setProfile() {
        val destProfile = File(getAppDirPrivate("user/profile.jpg"))
        if (!destProfile.exists()) return
        // Skips loading the image while the activity is finishing.
        if (!this.isFinishing) {
            Log.d("ImgDebug", "New : " + destProfile.absolutePath)
            val image = Image()
            image.path = destProfile.absolutePath
            image.uri = Uri.fromFile(destProfile).toString()
            mGiftIconUploadId = null
            mSelectedIconPath.clear()
            mSelectedIconPath.add(image)
            CommonUtils.logDebug("UploadCustomGiftDebug", "Image Path : " + image.path)
            val iconFile = File(image.path)
            ImageLoader.loadRoundedFileFit(this, iconFile, binding.imageLogo, 12)
            binding.dividerTop.visibility = View.VISIBLE
            binding.textSubtitle.visibility = View.GONE
            binding.textExtra.visibility = View.VISIBLE
        }
    }

    /**
     * Creates the output directory when needed, or deletes an old output file. That way
     * setProfile's exists check only passes for a crop written by this run. The crop is fixed at a
     * 1:1 ratio and capped at 640×640, so even a large source comes out at most 640 px square.
     */
    private fun startUCrop(uri: Uri?) {
        if (uri == null) return
        val destProfile = File(getAppDirPrivate("user/profile.jpg"))
        val destDir = File(getAppDirPrivate("user"))
        if (!destDir.exists()) {
            destDir.mkdirs()
        } else {
            if (destProfile.exists()) {
                destProfile.delete()
            }
        }

        // UCrop options
        val options = UCrop.Options()
        options.setToolbarColor(ContextCompat.getColor(applicationContext, R.color.toolbarColor))
        options.setStatusBarColor(ContextCompat.getColor(applicationContext, R.color.toolbarColor))
        options.setFreeStyleCropEnabled(false)

        // Output URI
        val destinationUri = Uri.fromFile(File(getAppDirPrivate("user/profile.jpg")))
        if (destinationUri != null) {
            UCrop.of(uri, destinationUri).withAspectRatio(1F, 1F).withMaxResultSize(640, 640)
                .withOptions(options).start(this)
        }
    }

    /**
     * From Android N on, it builds a content URI through FileProvider with the authority
     * "<package>.provider". An IllegalArgumentException gives null, and startUCrop then returns
     * without cropping. Below N it returns a plain file URI.
     */
    fun uriFromFile(
        context: Context,
        file: File
    ): Uri? {
        val uri: Uri?
        uri = if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            try {
                FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".provider",
                    file
                )
            } catch (e: IllegalArgumentException) {
                return null
            }
        } else {
            Uri.fromFile(file)
        }
        return uri
    }
}
