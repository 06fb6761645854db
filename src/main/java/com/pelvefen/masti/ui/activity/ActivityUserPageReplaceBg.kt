/*
 * Lets the user replace a page background by picking an image and uploading it. A grid shows the
 * backgrounds. The event bus drives the screen: a type-16 event stores the target id and starts
 * picking an image, and a type-18 event replaces the list. A still image is cropped by UCrop into
 * a cache file before upload. A result under request code 2 is uploaded as a gif with no cropping.
 * Before any upload, clickId must already hold the id from a type-16 event. Upload progress and
 * outcome are reported through UploadProgressCallback, which writes to this activity's binding.
 */
package com.pelvefen.masti.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.ProcessRecyclerBinding
import com.google.gson.Gson
import com.pelvefen.masti.R
import com.pelvefen.masti.model.UserManager
import com.pelvefen.masti.ui.adatper.PageBgAdapter
import com.prilelor.apisdk.beans.upload.Image
import com.prilelor.apisdk.upload.ImageUploader
import com.prilelor.base.util.UriUtils
import com.prilelor.livevoice.model.bean.ItemUserPageBg
import com.prilelor.livevoice.model.voicerecord.SVIPBgBizParam
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.AppUtils
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.StatusBarUtils
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor
import com.prilelor.livevoice.utils.retrofit.HttpEventListener
import com.prilelor.livevoice.utils.retrofit.RequestParamsInterceptor
import com.yalantis.ucrop.UCrop
import events.EventBus
import events.EventHandler
import java.io.File
import app.main.MainUtils
import app.model.RequestPayload
import permission.PermissionRequester
import res.ResourceIds
import app.storage.FileLength
import app.storage.StoragePaths

class ActivityUserPageReplaceBg : BaseActivity() ,EventHandler{
    /**
     * Backing list given to the adapter; init and updateDatas clear and refill it in place rather
     * than replacing it.
     */
    private val datas: MutableList<ItemUserPageBg> = mutableListOf()
    private var adapter: PageBgAdapter? = null

    lateinit var binding: ProcessRecyclerBinding
    /**
     * Relative cache path shared by startUCrop, which writes the crop output there, and
     * onActivityResult, which uploads from there.
     */
    private val bgFileName = "user/svip_bg.jpg"
    private var path:String =""
    /**
     * Holds payload.url from the last type-16 event and is sent as the id in the upload
     * parameters.
     */
    private var clickId:String=""

    /**
     * Asks for READ_MEDIA_IMAGES on Android 13 or later and READ_EXTERNAL_STORAGE otherwise. The
     * grant result goes to openImagePicker and a stream error goes to onPermissionDenied.
     * Exceptions thrown while setting up the request are printed and swallowed.
     */
    private fun requestPermission(isGif: Boolean) {
        try {
            val adminPermissionRequest = PermissionRequester(this)
            adminPermissionRequest.request(
                if (AppUtils.isAndroid13OrLater()) android.Manifest.permission.READ_MEDIA_IMAGES else android.Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe({ granted ->
                openImagePicker(isGif, granted)
            }) { throwable -> onPermissionDenied(throwable) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onPermissionDenied(throwable: Throwable) {
        ToastUtils.showShort(this@ActivityUserPageReplaceBg, "No Permission")
    }

    /**
     * Does nothing when permission was refused. Request code 1 means a still image and 2 means a
     * gif; onActivityResult branches on these codes.
     */
    private fun openImagePicker(isGif: Boolean, granted: Boolean) {
        if (granted) {
            val pickPhotoIntent =
                Intent(Intent.ACTION_PICK, null)
            pickPhotoIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*"
            )
            val imageCode = if (isGif) 2 else 1
            try {
                startActivityForResult(
                    pickPhotoIntent,
                    imageCode
                )
            } catch (activityNotFoundException: ActivityNotFoundException) {
                // If no app handles ACTION_PICK, falls back to ACTION_GET_CONTENT with the same
                // request code; if that fails too, nothing happens.
                val intent =
                    Intent(Intent.ACTION_GET_CONTENT).apply { type = "image/*" }
                try {
                    startActivityForResult(
                        intent,
                        imageCode
                    )
                } catch (ignored: ActivityNotFoundException) {
                }
            }
        }
    }

    private fun init() {
        datas.clear()

        // This local shadows the field, so the field is reached through this.datas. Backgrounds
        // passed in the extras take precedence over the ones stored by UserManager.
        val datas = intent.extras?.getParcelableArrayList<ItemUserPageBg>("datas")

        if (datas == null) {
            this.datas.addAll(
                UserManager.getInstance(this).getUserPageBackground()
            )
        } else {
            for (item in datas) {
                this.datas.add(item)
            }

        }

        binding.recyclerView.setHasFixedSize(true)
        // Lays the backgrounds out in two columns.
        val layoutManager = GridLayoutManager(this,2)
        binding.recyclerView.layoutManager = layoutManager
        val adapter = PageBgAdapter()
        this.adapter = adapter
        binding.recyclerView.swapAdapter(adapter, true)
        adapter.setDatas(this.datas)


    }

    /**
     * Does nothing for a null uri, so a picker result without data never starts a crop.
     */
    private fun startUCrop(uri: Uri?) {
        if (uri == null) {
            return
        }
        val file = File(StoragePaths.getCachePath(bgFileName))
        val path = File(StoragePaths.getCachePath("user"))
        // Creates the user cache directory when it is missing. Otherwise deletes the previous crop
        // output so an old image is not left at the destination.
        if (!path.exists()) {
            path.mkdirs()
        } else {
            if (file.exists()) {
                file.delete()
            }
        }
        val options = UCrop.Options().apply {
            setToolbarColor(ContextCompat.getColor(applicationContext, R.color.theme))
            setStatusBarColor(ContextCompat.getColor(applicationContext, R.color.theme))
            setFreeStyleCropEnabled(false)
        }

        val destinationUri = Uri.fromFile(File(StoragePaths.getCachePath(bgFileName)))
        if (destinationUri == null) {
            return
        }
        // Forces a square crop scaled to at most 640x640. UCrop delivers its result under
        // UCrop.REQUEST_CROP, which onActivityResult maps to an upload of the cache file.
        UCrop.of(uri, destinationUri)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(640, 640)
            .withOptions(options)
            .start(this)
    }

    /**
     * Decodes only the bounds, so outWidth and outHeight are filled without loading pixels.
     * Returns silently when the file size is zero or less. Rejects images wider or taller than
     * 1080, so 1200x800 fails. Rejects files over 2 * 1024 * 1024 = 2097152 bytes.
     */
    private fun uploadImage(path: String, isGif: Boolean) {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            inSampleSize = 1
        }

        BitmapFactory.decodeFile(path, options)
        val size = FileLength.getFileSize(File(path))
        if (size <= 0) {
            return
        }

        if (options.outHeight > 1080 || options.outWidth > 1080) {
            ToastUtils.showToast(applicationContext, getString(ResourceIds.imageSizeTooLarge), 1)
            return
        }
        if (size > 2 * 1024 * 1024) {
            ToastUtils.showToast(
                applicationContext,
                String.format(getString(ResourceIds.fileSizeLimit), "2"),
                1
            )
            return
        }

        // Width and height are sent as strings, image type is 1 for a gif and 0 otherwise, and
        // clickId is the id. The whole object goes to the uploader as JSON.
        val param = SVIPBgBizParam()
        param.setHeight(options.outHeight.toString() + "")
        param.setWidth(options.outWidth.toString() + "")
        param.setImageType(if (isGif) 1 else 0)
        CommonUtils.logDebug("OssUploadDebug", "mClickId ID : $clickId")
        param.setId(clickId)
        val imageLis: MutableList<Image> = ArrayList()
        val image = Image()
        image.path = path
        imageLis.add(image)

        // Shows the progress footer. It is hidden again by getUploadInfoFailed here or by
        // UploadProgressCallback.
        binding.footer.visibility = View.VISIBLE
        ImageUploader.getInstance().startUploadFromImages(
            this,
            imageLis,
            AppConfig.getApiBaseUrl(),
            if (isGif) "gif" else "jpg",
            "16",
            Gson().toJson(param),
            FunHostInterceptor(),
            object : ImageUploader.UploadInfoCallback {
                // Once the uploader returns an upload id, attaches UploadProgressCallback to that
                // id so progress and the result reach this screen.
                override fun getUploadInfo(uploadId: String?) {
                    CommonUtils.logDebug("OssUploadDebug", "Upload ID : $uploadId")
                    ImageUploader.getInstance().registerListener(uploadId!!, UploadProgressCallback(this@ActivityUserPageReplaceBg))
                }

                // Hides the footer, resets progress to 0 and tells the user the upload failed.
                override fun getUploadInfoFailed(errorMessage: String) {
                    binding.footer.visibility = View.GONE
                    binding.progressView.setProcess(0)
                    ToastUtils.showShort(
                        this@ActivityUserPageReplaceBg,
                        getString(ResourceIds.uploadFailed)
                    )
                }
            }, RequestParamsInterceptor(), HttpEventListener.FACTORY, false

        )
    }

    override fun asyncObserver(): Boolean {
        return false
    }


    override fun handleError(e: Throwable?) {

    }

    /**
     * Accepts only RequestPayload events of type 16 or 18. handleEvent relies on this filter when
     * it casts the event without a check.
     */
    override fun getSupportedEventTypes(param: Any?): Boolean {
        if (param !is RequestPayload){
            return false
        }

        val type = param.type
        return type == 16L || type == 18L
    }

    override fun handleEvent(event: Any) {
        val payload = event as RequestPayload

        when (payload.type) {
            16L -> {
                // For type 16, the payload's url field carries the id of the background being
                // replaced.
                clickId = payload.url
                requestPermission(false)
            }
            18L -> {
                // The cast is unchecked: it assumes type-18 payloads carry a list of
                // ItemUserPageBg.
                val updatedDatas = payload.items as List<ItemUserPageBg>
                updateDatas(updatedDatas)
            }
            else -> Unit
        }
    }

    /**
     * Refills the shared list and hands it to the adapter again. Before init runs, adapter is null
     * and only the list changes.
     */
    fun updateDatas(newDatas: List<ItemUserPageBg>) {
        datas.clear()
        datas.addAll(newDatas)
        adapter?.setDatas(datas)
    }
    /**
     * Branches on the request code only and never reads resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            1 -> {
                    if (data == null || data.data == null) {
                        return
                    }

                    if (data.data.toString().startsWith("file://")) {
                        startUCrop(
                            UriUtils.getUriFromFile(
                                applicationContext,
                                File(data.data.toString().replace("file://", ""))
                            )
                        )

                    } else {
                        startUCrop(data.data)
                    }


                }

            2 -> {
                    if (data == null || data.data == null) {
                        return
                    }

                    // The gif result is resolved to a filesystem path and uploaded directly with
                    // isGif true, skipping the crop.
                    if (data.data.toString().startsWith("file://")) {
                        path = MainUtils.getFilePathFromUri(
                            this@ActivityUserPageReplaceBg,

                            UriUtils.getUriFromFile(
                                applicationContext,
                                File(data.data.toString().replace("file://", ""))
                            )
                        )!!
                        uploadImage(path, true)

                    } else {
                        path = MainUtils.getFilePathFromUri(
                            this@ActivityUserPageReplaceBg,
                            data.data
                        )!!
                        uploadImage(path, true)
                    }


                }
            // Request code 3 and the crop result both upload the cached crop file as a non-gif.
            3 -> {
                    path = StoragePaths.getCachePath(bgFileName)
                    uploadImage(path, false)
                }
            UCrop.REQUEST_CROP->{
                path = StoragePaths.getCachePath(bgFileName)
                uploadImage(path, false)
            }
        }
    }

    /**
     * binding is assigned before init and before the bus registration, because the event and
     * upload handlers use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProcessRecyclerBinding.inflate(layoutInflater)
        binding.icon.setOnClickListener {
                view-> finish()
        }
        setContentView(binding.root)
        EventBus.getInstance().register(this)
        StatusBarUtils.init(this)
        init()
    }

    /**
     * Unregisters from the bus so events stop reaching this activity once it is destroyed.
     */
    override fun onDestroy() {
        EventBus.getInstance().unregister(this)
        super.onDestroy()
    }
}
