/*
 * Displays a full-screen image given as a string in the "IMAGES" extra. When the "from" extra is
 * "CanSave", it also shows a button that copies the image into the shared gallery. The save path
 * runs checkPermissionPhoneNumber, then saveImage, which loads the image as a bitmap through
 * Glide; once the bitmap is ready, saveBitmapToGallery writes it as a JPEG through MediaStore.
 * Tapping the preview closes the screen.
 */
package com.prilelor.livevoice.ui.activity

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.AppUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils
import app.resources2.IdResources
import resources.StringResources
import resources.ViewIdResources
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ActivitySendImgPreview : BaseActivity(){

    /**
     * From Android 13 on, the save goes ahead with no permission check here. Earlier releases need
     * WRITE_EXTERNAL_STORAGE; when it is missing, this call only requests it with request code 0
     * and saves nothing.
     */
    private fun checkPermissionPhoneNumber(activity: Activity, imagePath: String) {
        if (AppUtils.isAndroid13OrLater()) {
            saveImage(activity, imagePath)
        } else {
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 0)
            } else {
                saveImage(activity, imagePath)
            }
        }
    }

    private fun saveImage(context: Context, imagePath: String) {
        // The file name is the current time in milliseconds, so a time of 1234 gives "1234.jpg".
        val time = System.currentTimeMillis()
        val imageName = "${time}.jpg"
        Glide.with(context).asBitmap().load(imagePath)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    saveBitmapToGallery(context, resource, imageName)
                }
            })
        // The toast appears at once, while Glide is still loading. The file is written later in
        // onResourceReady, which runs only after a successful load.
        ToastUtils.showShort(context, context.getString(StringResources.savingImage))
    }

    /**
     * Creates a new MediaStore image row with the given name and JPEG type, then compresses the
     * bitmap into it at quality 100.
     */
    fun saveBitmapToGallery(context: Context, bitmap: Bitmap, imageName: String) {
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageName)
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // From Android 10 on, the location is a folder relative to the shared storage root. Older
        // releases need an absolute file path in DATA, under the external storage Pictures
        // directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(
                MediaStore.Images.Media.RELATIVE_PATH,
                "Pictures/Hapi"
            )
        } else {
            val directory = Environment.getExternalStorageDirectory().toString() + "/Pictures/"
            contentValues.put(MediaStore.Images.Media.DATA, "$directory$imageName")
        }
        val uri: Uri? = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues)
        // If insert returns a null URI or openOutputStream returns null, nothing is written and no
        // error is reported.
        if (uri != null) {
            context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(IdResources.layoutSendImgPreview)
        val window: Window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        val decor = window.decorView
        val ui = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        decor.systemUiVisibility = ui
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var res: String? = null
        var from: String? = null
        if (intent != null) {
            res = intent.getStringExtra("IMAGES")
            from = intent.getStringExtra("from")
        }
        // With a missing or empty "IMAGES" extra, the layout is shown with no image and no click
        // handlers.
        if (!TextUtils.isEmpty(res)) {
            val mPreviewImage = findViewById<View>(ViewIdResources.previewImage) as ImageView
            // In the saveable case the string is loaded as a URL through ImageLoader.loadUrlKeyed;
            // otherwise it is parsed as a URI and loaded with loadUri.
            if ("CanSave" == from) {
                val mSaveText = findViewById<View>(ViewIdResources.saveText) as TextView
                mSaveText.visibility = View.VISIBLE
                // res is checked for null again inside the listener because it is a captured var.
                mSaveText.setOnClickListener { res?.let { value ->
                    checkPermissionPhoneNumber(this, value)
                } }
                ImageLoader.loadUrlKeyed(this, res, mPreviewImage)
            } else {
                ImageLoader.loadUri(this, Uri.parse(res), mPreviewImage)
            }
            mPreviewImage.setOnClickListener { finish() }
        }
    }

}
