/*
 * Shows a picture passed in by URI and, when confirmed, sends it to the voice room as an image
 * message and starts its upload. onCreate needs a non-null intent data URI and the media read
 * permission, and finishes the screen if either is missing; otherwise it loads the preview.
 * Tapping the subtitle reads only the image header to learn its MIME type and refuses WebP and
 * GIF. Any other image is stored in VoiceRoomState under a fresh UUID, posted as a RoomMessage on
 * the EventBus, and passed to UploadUtils.uploadSendImg under the same key. Tapping the title
 * closes the screen.
 */
package com.prilelor.livevoice.ui.activity

import android.Manifest
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.prilelor.livevoice.model.voicerecord.UploadUtils
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.AppUtils
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.VoiceRoomState
import app.ui.binding2.TextImageItemBinding
import events.EventBus
import app.event.model.RoomMessage
import resources.StringResources
import java.util.UUID

open class ActivitySendImage : BaseActivity() {
    private lateinit var binding: TextImageItemBinding
    private var mLocalPath: String = ""
    /**
     * Reads the file path from the media DATA column, and uses the URI's own path when the query
     * returns no cursor. Any exception, including a null uri failing at the non-null assertion, is
     * caught and the initial empty string is returned.
     */
    private fun getRealPathFromUri(context: Context, uri: Uri?): String? {
        var realPath: String? = ""
        try {
            val cursor = context.contentResolver.query(uri!!, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
            if (cursor == null) {
                realPath = uri?.path ?: ""
            } else {
                cursor.moveToFirst()
                val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                realPath = cursor.getString(index)
                cursor.close()
            }
        } catch (e: Exception) {
        }
        return realPath
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TextImageItemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val window: Window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        val decor = window.decorView
        // The layout extends under the status and navigation bars, and the status bar is drawn
        // transparent over it.
        val ui = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        decor.systemUiVisibility = ui
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var imageUri: Uri? = null

        imageUri = intent.data
        if (imageUri == null) {
            finish()
            return
        }
        // Android 13 and later use READ_MEDIA_IMAGES for gallery images; older releases use
        // READ_EXTERNAL_STORAGE.
        if (!CommonUtils.hasPermissionGranted(
                this,
                if (AppUtils.isAndroid13OrLater()) Manifest.permission.READ_MEDIA_IMAGES
                else Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            ToastUtils.showShort(this@ActivitySendImage, getString(StringResources.permissionDenied))
            finish()
            return
        }
        ImageLoader.loadUri(this, imageUri, binding.iconImage)
        binding.subtitleText?.setOnClickListener {
            if (CommonUtils.isRapidClick())
                return@setOnClickListener
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds set, the decode returns no bitmap and only fills outMimeType
            // and the size fields, so no pixels are allocated. These same options are later passed
            // to the upload.
            options.inJustDecodeBounds = true
            options.inSampleSize = 2
            contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it, null, options) }
            // A type of "image/webp" or "image/gif" ends in the unsupported-format toast and
            // finish. A null type, as when the stream can't be decoded, passes both checks and is
            // sent like any other image.
            if (options.outMimeType == null || !options.outMimeType.contains("webp")) {
                if (options.outMimeType == null || !options.outMimeType.contains("gif")) {
                    // One random key links the stored URI, the posted message and the upload.
                    val uuid = UUID.randomUUID()
                    VoiceRoomState.getInstance().putUri(uuid.toString(), imageUri)

                    EventBus.getInstance().post(RoomMessage.forUri(uuid.toString(), null, imageUri))

                    UploadUtils.uploadSendImg(imageUri, uuid.toString(), options)
                    finish()
                } else {
                    ToastUtils.showShort(this@ActivitySendImage, getString(StringResources.unsupportedFormat))
                    finish()
                }
            } else {
                ToastUtils.showShort(this@ActivitySendImage, getString(StringResources.unsupportedFormat))
                finish()
            }
        }

        binding.titleText?.setOnClickListener { finish() }
    }
}
