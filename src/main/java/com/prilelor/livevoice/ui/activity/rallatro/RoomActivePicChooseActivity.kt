/*
 * Shows a two-column grid where the first cell lets the user pick and crop their own image and
 * every other cell is a server-provided template. Choosing a template, or finishing a crop, posts
 * a RoomMessage.forSearchKey event on the MessageBus and closes the screen. onCreate wires the
 * grid, then loadImages fills ChooseAdapter asynchronously. The first cell asks for storage
 * permission and launches a picker; onActivityResult passes the picked Uri to startUCrop, which
 * writes a square crop to a fixed cache file. When the crop returns, setProfile posts that file's
 * path, so startUCrop and setProfile must both build the same path through getAppDirPrivate.
 */
package com.prilelor.livevoice.ui.activity.rallatro

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.RecyclerBinding
import com.prilelor.livevoice.model.rallatro.RallaTroApiImpl
import com.prilelor.livevoice.model.rallatro.Templates
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.AppUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils
import com.yalantis.ucrop.UCrop
import events.MessageBus
import java.io.File
import app.event.model.RoomMessage
import permission.PermissionRequester
import app.resources2.ColorRes
import app.resources2.IdResources
import app.resources2.ResourceIds
import app.resources2.ResourceIds2

class RoomActivePicChooseActivity : BaseActivity() {


    private lateinit var binding: RecyclerBinding
    companion object {
        /**
         * Both picker intents in activeIconClick use this one code, so onActivityResult handles a
         * result from either picker the same way.
         */
        private const val REQUEST_SELECT_PICTURE = 0x01
    }

    private var mChooseAdapter: ChooseAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        binding.leftIcon.setOnClickListener { onBackPressed() }
        mChooseAdapter = ChooseAdapter()
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.swapAdapter(mChooseAdapter, false)
        loadImages()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    inner class ChooseAdapter : RecyclerView.Adapter<ChooseAdapter.ViewHolder>() {
        private var mInflater: LayoutInflater? = null
        private val mImages: ArrayList<Templates> = ArrayList()

        override fun getItemCount(): Int {
            // Position 0 is always the upload cell, so the count is the number of templates plus
            // one. For example, 3 templates give 4 cells, and with no templates the grid still
            // shows the upload cell alone.
            return if (mImages.size == 0) 1 else mImages.size + 1
        }

        /**
         * Appends without clearing, so each call adds to the list already shown, and a second
         * identical response would duplicate the cells.
         */
        fun setImages(datas: List<Templates>) {
            mImages.addAll(datas)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, i: Int) {
            // The upload cell shows the default icon and hides the background and title that
            // template cells use.
            if (i == 0){
                if (holder.icon != null){
                    holder.icon!!.setImageResource(ResourceIds.defaultIcon)
                }
                holder.itemView?.setOnClickListener {
                    activeIconClick()
                }
                if (holder.bg != null){
                    holder.bg!!.visibility = View.GONE
                }
                if (holder.title != null){
                    holder.title!!.visibility = View.GONE
                }
            } else if (mImages.size > i - 1) {

                // Holders are recycled between positions, so a holder that was last used for
                // position 0 arrives with these views hidden and must be made visible again here.
                if (holder.bg != null){
                    holder.bg!!.visibility = View.VISIBLE
                }
                if (holder.title != null){
                    holder.title!!.visibility = View.VISIBLE
                }

                // Position i shows template i-1, so cell 1 is the first template; the size check
                // above skips any position past the list.
                var chooseUrl = mImages[i-1]
                ImageLoader.loadRoundedUrlFit(holder.itemView?.context, chooseUrl?.cover, holder.icon, 8)
                holder.title?.text = chooseUrl?.name
                holder.itemView?.setOnClickListener {
                    // Posts the template's cover URL with the same event type that setProfile uses
                    // for a local file path.
                    MessageBus.getDefault().post(RoomMessage.forSearchKey(chooseUrl.cover))
                    finish()
                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
            if (mInflater == null) {
                mInflater = LayoutInflater.from(parent.context)
            }
            // The inflater is created on the first call and reused afterwards; the item is
            // inflated with no parent view.
            val view = mInflater?.inflate(IdResources.temPlateItemView, null)!!
            return ViewHolder(view)
        }

        inner class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var icon: ImageView
            var title: TextView
            var bg: View

            init {
                icon = itemView.findViewById(ResourceIds2.iconId)
                title = itemView.findViewById(ResourceIds2.titleId)
                bg = itemView.findViewById(ResourceIds2.bgId)
            }
        }
    }

    private fun activeIconClick() {
        // The picker is only launched when the permission result is true; if the request fails, a
        // toast is shown instead.
        PermissionRequester(this)
            .request(AppUtils.getStoragePermission("img"))
            .subscribe({ aBoolean ->
                if (aBoolean == true) {
                    // Tries ACTION_PICK on the media store first. If no app handles it,
                    // ACTION_GET_CONTENT is tried next, and if that also fails nothing happens.
                    val intent = Intent(Intent.ACTION_PICK, null)
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                    try {
                        startActivityForResult(intent, RoomActivePicChooseActivity.REQUEST_SELECT_PICTURE)
                    } catch (e: ActivityNotFoundException) {
                        // Fall back to a generic content picker
                        val intent1 = Intent(Intent.ACTION_GET_CONTENT)
                        intent1.type = "image/*"
                        try {
                            startActivityForResult(intent1, RoomActivePicChooseActivity.REQUEST_SELECT_PICTURE)
                        } catch (ex: ActivityNotFoundException) {
                            // No app can pick an image; nothing to do
                        }

                    }
                }
            }, { throwable ->
                ToastUtils.showShort(this, "No Permission")
            })
    }

    private fun getAppDirPrivate(path: String): String {
        // Appends a subfolder to the app's cache root. For example, "user" gives
        // "<cache>/masti/user/"; java.io.File drops the trailing separator when the path is used
        // as a file.
        return getAvailableStoragePathPrivateCache() + path + "/"
    }

    private fun getAvailableStoragePathPrivateCache(): String {
        val state = Environment.getExternalStorageState()
        // Uses the external cache only when external storage is mounted, and otherwise falls back
        // to the internal cache directory.
        val cacheDir = if (Environment.MEDIA_MOUNTED == state) externalCacheDir else null
        val appCacheDir = cacheDir ?: this.cacheDir
        return (if (appCacheDir != null) appCacheDir.absolutePath else null) + "/" + "masti" + "/"
    }

    @SuppressLint("CheckResult")
    private fun loadImages() {
        // A null response is ignored and errors are only printed, so the grid then keeps just the
        // upload cell.
        RallaTroApiImpl.get().getImages().subscribe({ gifBgTemplate ->

            if (gifBgTemplate != null) {
                mChooseAdapter?.setImages(gifBgTemplate!!.templates)
            }
        }) { throwable -> throwable.printStackTrace() }
    }

    /**
     * From Android N onward the Uri comes from the FileProvider whose authority is the package
     * name plus ".provider". A file outside that provider's configured paths throws
     * IllegalArgumentException, this returns null, and startUCrop then does nothing.
     */
    fun uriFromFile(context: Context, file: File): Uri? {
        return if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            try {
                FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".provider", file
                )
            } catch (e: IllegalArgumentException) {
                null
            }
        } else {
            Uri.fromFile(file)
        }
    }


    private fun setProfile() {
        // Only posts and closes if the crop actually wrote the file; otherwise the screen stays
        // open.
        val file = File(getAppDirPrivate("user/profile.jpg"))
        if (!file.exists()) {
            return
        }
        MessageBus.getDefault().post(RoomMessage.forSearchKey(file.absolutePath))
        finish()
    }

    private fun startUCrop(file: Uri?) {
        if (file == null) {
            return
        }
        //裁剪后保存到文件中
        val targetFile = File(getAppDirPrivate("user/profile.jpg"))
        // Creates the folder when it is missing. Otherwise any earlier crop file is deleted first,
        // so a leftover file cannot be posted in place of the new crop.
        val dir = File(getAppDirPrivate("user"))
        if (!dir.exists()) {
            dir.mkdirs()
        } else if (targetFile.exists()) {
            targetFile.delete()
        }
        val options = UCrop.Options()
        options.setToolbarColor(ContextCompat.getColor(applicationContext, ColorRes.primary))
        options.setStatusBarColor(ContextCompat.getColor(applicationContext, ColorRes.primary))
        options.setFreeStyleCropEnabled(false)
        // Crops a 1:1 square capped at 640x640 into the cache file. UCrop reports back through
        // onActivityResult with UCrop.REQUEST_CROP.
        UCrop.of(
            file!!,
            Uri.fromFile(targetFile)
        )//裁剪后存放的路径
            .withAspectRatio(1f, 1f)//设置裁剪框的长宽比
            .withMaxResultSize(640, 640)//设置裁剪框的最大分辨率
            .withOptions(options)
            .start(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // A cancelled picker or cropper returns here before super.onActivityResult is called.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }

        if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data!!)
            return
        } else {
            when (requestCode) {
                REQUEST_SELECT_PICTURE -> if (data != null && data.data != null) {

                    // Plain file URIs go through the FileProvider first
                    if (data.data!!.toString().contains("file://")){
                        startUCrop(uriFromFile(applicationContext, File(data.data!!.toString().replace("file://", ""))))
                    } else {
                        startUCrop(data.data)
                    }

                }

                UCrop.REQUEST_CROP -> setProfile()

                3 -> setProfile()

                else -> {
                }
            }
        }
        // Only reached when the result was neither cancelled nor a crop error.
        super.onActivityResult(requestCode, resultCode, data)
    }


}
