/*
 * Shows up to four user photos in square grid cells, plus an optional trailing cell for adding
 * one. setPhotos replaces the list and addPhotos appends to it. getItemCount decides how many
 * cells exist, and bindPhotoItem uses each position to draw an uploading photo, a stored photo or
 * the add cell. Uploading photos get an UploadProgressListener that writes the percentage into the
 * cell. The delete menu calls removeAlbum, and both that call and finished uploads post
 * RequestPayload.withId(15L) on the EventBus instead of editing the list here.
 */
package com.pelvefen.masti.ui.adatper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvefen.masti.R
import com.pelvefen.masti.model.item.moment.ItemMomentImage
import com.pelvefen.masti.ui.activity.ActivityBigImageList
import com.pelvefen.masti.ui.activity.ActivityMomentImagePicker
import com.pelvefen.masti.ui.view.DialogHelper
import com.prilelor.apisdk.upload.ImageUploader
import com.prilelor.apisdk.upload.UploadApiImpl.UploadListener
import com.prilelor.livevoice.model.bean.ItemUserPhoto
import com.prilelor.livevoice.model.user.UserApiImpl
import com.prilelor.livevoice.ui.base.view.RoundRectImageView
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.uikit.view.highlightpro.util.getDp

import events.EventBus

import app.model.RequestPayload
import app.resources2.IdResources
import app.resources2.ResourceIds3
import app.ui.binding.ThumbnailCardBinding

import java.io.File

class PhotoGridAdapter : RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder>() {

    /**
     * Backing list read by both binding and the full-screen viewer, so changes must go through
     * setPhotos or addPhotos to be followed by a notify.
     */
    private var photos: ArrayList<ItemUserPhoto> = ArrayList()
    private var showAddButton = false
    /**
     * Passed to ActivityBigImageList.start; only setPhotos assigns it, so it stays null if only
     * addPhotos has been called.
     */
    private var funId: String? = null
    /**
     * Created from the first parent's context and reused for every later view holder.
     */
    private var inflater: LayoutInflater? = null
    private val statusPending = 1
    /**
     * Compared with ItemUserPhoto.status to show the rejected label.
     */
    private val statusRejected = 2
    /**
     * The flag is stored even for a null or empty list, but the refresh only happens when items
     * were actually appended.
     */
    fun addPhotos(items: List<ItemUserPhoto>?, showAddButton: Boolean) {
        this.showAddButton = showAddButton
        if (items != null && items.isNotEmpty()) {
            photos.addAll(items);
            notifyDataSetChanged()
        }
    }

    val photoCount: Int
        get() = photos.size

    /**
     * A null list keeps the current photos, but funId and the flag are still updated and the grid
     * is refreshed.
     */
    fun setPhotos(photos: List<ItemUserPhoto>?, showAddButton: Boolean, funid : String) {
        this.funId = funid;
        this.showAddButton = showAddButton
        if (photos != null) {
            this.photos.clear()
            this.photos.addAll(photos)
        }
        notifyDataSetChanged()
    }

    /**
     * With 2 photos and the add button on, this gives 3 cells, the last being the add cell. With 4
     * or more photos it is always 4, so only the first four show and no add cell appears.
     */
    override fun getItemCount() = if (photos.size >= 4) 4 else {
        if (showAddButton) {
            photos.size + 1
        } else {
            photos.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val holder = PhotoViewHolder(
            ThumbnailCardBinding.inflate(inflater!!).root
        )
        return holder
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        bindPhotoItem(holder, position)
    }

    /**
     * Positions below photos.size draw a photo, position photos.size draws the add cell, and
     * anything beyond draws nothing.
     */
    fun bindPhotoItem(holder: PhotoViewHolder, position: Int) {
        val ctx = holder.itemView.context
        // the cell is ThumbnailCardBinding's layout
        val cell = ThumbnailCardBinding.bind(holder.itemView)
        val ivThumbnail : RoundRectImageView = cell.thumbnail
        val thumbnailContainer : RelativeLayout = cell.overlay
        val addContainer : FrameLayout = cell.frame
        val pbUploadProgress : View = cell.footer
        val tvUploadProgress : View = cell.caption
        val deleteIcon : ImageView = cell.icon
        val statusText : TextView = cell.titleText

        ivThumbnail.setRoundDp(getDp(10).toFloat());

        // Four square cells per row
        val itemSide = (ScreenMetrics.getCachedWidth(ctx) -  ScreenMetrics.dpToPx(ctx, 24f * 3)) / 4;
        // With a 1080px-wide screen at density 3, the 72dp gutter is 216px, so each side is (1080
        // - 216) / 4 = 216px.
        thumbnailContainer.layoutParams.width = itemSide;
        thumbnailContainer.layoutParams.height = itemSide;
        addContainer.layoutParams.width = itemSide;
        addContainer.layoutParams.height = itemSide;

        if (photos.size > position) {
            val photo = photos.get(position)
            // A non-empty uploadId marks a photo still being uploaded, whose url is read as a
            // local file path.
            if (!TextUtils.isEmpty(photo.uploadId)) {
                pbUploadProgress.visibility = View.VISIBLE
                tvUploadProgress.visibility = View.VISIBLE;
                val uploadListener: UploadListener = UploadProgressListener(tvUploadProgress, pbUploadProgress)
                // A new listener is registered on every bind of this cell, tied to this holder's
                // views.
                ImageUploader.getInstance().registerListener(photo.uploadId!!, uploadListener)
                // The item tag remembers the last loaded url, so rebinding the same photo skips
                // reloading the image.
                if (holder.itemView.tag == null || holder.itemView.tag != photo.url) {
                    holder.itemView.tag = photo.url
                    val newImgFile = File(photo.url)
                    ImageLoader.loadFileFit(ctx, newImgFile, ivThumbnail)
                }
                deleteIcon.visibility = View.GONE;
                holder.itemView.setOnClickListener(null)
            } else {
                if (showAddButton) {
                    deleteIcon.visibility = View.VISIBLE;
                    deleteIcon.setOnClickListener {
                        showPhotoMenu(ctx, photo.id);
                    }
                    tvUploadProgress.visibility = View.GONE;
                    // Rejected photos reuse the footer view to show the rejected status text.
                    // Other photos clear that text and hide the footer.
                    if (photo.status != null && photo.status == statusRejected) {
                        pbUploadProgress.visibility = View.VISIBLE
                        statusText.setText(ctx.getString(ResourceIds3.photo_status_rejected));
                    } else {
                        statusText.setText("");
                        pbUploadProgress.visibility = View.GONE
                    }
                } else {
                    pbUploadProgress.visibility = View.GONE
                    deleteIcon.visibility = View.GONE;
                    holder.itemView.setOnClickListener(null)
                }
                // Same tag check as the uploading branch, but here the url is loaded as a remote
                // key rather than a file.
                if (holder.itemView.tag == null) {
                    holder.itemView.tag = photo.url
                    ImageLoader.loadKeyedUrl(ctx, photo.url, ivThumbnail)
                } else if (holder.itemView.tag != null && holder.itemView.tag != photo.url) {
                    holder.itemView.tag = photo.url
                    ImageLoader.loadKeyedUrl(ctx, photo.url, ivThumbnail)
                }
            }
            addContainer.visibility = View.GONE;
            thumbnailContainer.visibility = View.VISIBLE
            // Tapping opens the viewer with the bigUrl of every photo in the list, starting at
            // this cell's position. It does nothing if this photo has no bigUrl.
            holder.itemView.setOnClickListener {
                if (!TextUtils.isEmpty(photo.bigUrl)) {
                    CommonUtils.logDebug("PhotoDebug", "Photo Url : " + photo.bigUrl)
                    val images: ArrayList<ItemMomentImage> = java.util.ArrayList<ItemMomentImage>()
                    for (photo in photos) {
                        val image = ItemMomentImage()
                        image.bigUrl = photo.bigUrl
                        images.add(image)
                    }
                    ActivityBigImageList.start(ctx, images, funId, position)
                }
            }
        } else if (photos.size == position) {
            // Add Button
            thumbnailContainer.visibility = View.GONE
            addContainer.visibility = View.VISIBLE;
            // Opens the picker limited to a single image. The picked result is handled outside
            // this adapter.
            holder.itemView.setOnClickListener(View.OnClickListener {
                val intent = Intent(ctx, ActivityMomentImagePicker::class.java)
                intent.putExtra("EXTRA_MAX_IMAGE_SIZE", 1)
                intent.putExtra("from", "UserProfilePhoto")
                ctx.startActivity(intent)
            })
        }
    }

    /**
     * ctx must be an Activity, because the cast below throws otherwise. The dialog width is the
     * screen width in dp minus 60.
     */
    private fun showPhotoMenu(ctx : Context, photoId: String?){
        val inflater = LayoutInflater.from(ctx);
        val contentView = inflater.inflate(IdResources.dialog_photo_menu, null);

        val dialog = DialogHelper.createDialog(ctx as Activity, contentView, ScreenMetrics.getScreenWidthDp(ctx) - 60, 0);
        val cancelAction : TextView = contentView.findViewById(R.id.cancel_action);
        cancelAction.setOnClickListener {
            dialog.dismiss();
        }

        val removeAction : TextView = contentView.findViewById(R.id.remove_action);
        removeAction.setOnClickListener {
            // With a null id, the remove action only closes the dialog.
            photoId?.let {
                removeAlbumPhoto(it);
            }
            dialog.dismiss();
        }

        dialog.show();
    }

    /**
     * Runs asynchronously. The adapter's list is left untouched, and the refresh is left to
     * whoever handles the posted event.
     */
    private fun removeAlbumPhoto(albumId: String) {
        UserApiImpl.removeAlbum(albumId).subscribe({
            response -> onRemoveResponse(response);
        }, {
            error -> logError(error);
        })
    }

    /**
     * The response body is ignored. Any successful reply posts the same event that upload
     * completion posts.
     */
    private fun onRemoveResponse(response: BasicResponse<*>) {
        EventBus.getInstance().post(RequestPayload.withId(15L));
    }

    /**
     * Failures are only printed, so the photo stays in the grid and no event is posted.
     */
    private fun logError(error: Throwable) {
        error.printStackTrace();
    }

    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * progressText must be a TextView because onProcess casts it. progressLayout is the view
     * hidden when the upload ends.
     */
    private class UploadProgressListener(private val progressText: View, private val progressLayout: View) :
        UploadListener {
        override fun onProcess(path: String?, pct: Float) {
            // toInt truncates, so a pct of 0.456 gives 45.6 and shows "45%".
            val progress = (pct * 100).toInt()
            (progressText as TextView).text = progress.toString() + "%"
            Log.d("ProcessDebug", "Thread : " + Thread.currentThread().toString() + "   " + progress + "%")
        }

        /**
         * Failure and success behave the same here: both hide the progress view and post the same
         * event.
         */
        override fun onUploadFailed(path: String?, isHttpError: Boolean, message: String?) {
            Log.d("ProcessDebug", "Failed")
            progressLayout.visibility = View.GONE
            EventBus.getInstance().post(RequestPayload.withId(15L))
        }

        override fun onUploadSuccess(path: String?, result: Boolean, imgUrl: String?) {
            Log.d("ProcessDebug", "Success")
            progressLayout.visibility = View.GONE
            EventBus.getInstance().post(RequestPayload.withId(15L))
        }
    }
}
