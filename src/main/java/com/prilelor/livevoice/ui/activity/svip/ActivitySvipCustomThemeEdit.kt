/*
 * Shows a picked image in a crop view beneath a preview of a room screen, then uploads the cropped
 * result. onCreate reads the "images" extra, loads its first entry into cropImage and forwards
 * touches from the preview layers to the crop view so the image can be moved behind them. Tapping
 * titleText runs uploadImages, which writes the crop to a cache file, puts that path on the same
 * Image and uploads it. Upload progress drives progressView, success opens the review screen and
 * failure restores the idle state.
 */
package com.prilelor.livevoice.ui.activity.svip

import app.adapter.GameSeatAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.gson.Gson
import com.prilelor.apisdk.beans.upload.Image
import com.prilelor.apisdk.upload.ImageUploader
import com.prilelor.apisdk.upload.UploadApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.StatusBarUtils
import com.prilelor.livevoice.utils.SystemBarUtils
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor
import com.prilelor.livevoice.utils.retrofit.HttpEventListener
import com.prilelor.livevoice.utils.retrofit.RequestParamsInterceptor
import java.io.File
import app.resources2.ResourceIds
import resources.StringIds
import app.ui.binding2.CropProcessBinding

class ActivitySvipCustomThemeEdit : BaseActivity() {

	lateinit var binding: CropProcessBinding

	/**
	 * Builds the preview and wires the controls; the screen closes at once when no image was
	 * passed.
	 */
	protected override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = CropProcessBinding.inflate(layoutInflater)
		setContentView(binding.getRoot())
		StatusBarUtils.configureWindow(window)
		// Must run after setContentView, because it reads the root's layout params, which exist
		// only once the root is attached.
		updateContentUI()
		// The caller must put a non-null List<Image> under "images"; the cast fails on anything
		// else.
		var images = intent.getSerializableExtra("images") as List<Image>
		if (images.isEmpty()) {
			finish()
			return
		}
		CommonUtils.logDebug("PathDebug", "Path : " + images[0].path)
		// Only the first image is shown and later uploaded; any others in the list are ignored.
		val file = File(images[0].path)
		ImageLoader.loadFileFit(this, file, binding.cropImage)
		val placeholderRes = ResourceIds.placeholderRes
		ImageLoader.loadResIdForActivity(this, placeholderRes, binding.footer.badgeImage)
		// The footer and action views get fixed sample values so the background can be judged as
		// it will look in a room.
		binding.footer.nameText.text = "Masti Room"
		binding.footer.idView.bindValues("ID:10000000", "10000000", 0, "")
		binding.footer.countText.text = "999"
		val starRight: TextView? = if ((binding.action != null)) binding.action.titleText else null
		if (starRight != null) {
			binding.action.titleText.text = "999.9K"
		}
		val tabRow: View? = if ((binding.action != null)) binding.action.tabRow else null
		tabRow?.visibility = View.GONE
		(binding.action.giftList?.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
		binding.action.giftList?.setHasFixedSize(true)
		binding.action.giftList?.setNestedScrollingEnabled(false)
		val layoutManager = SvipThemeGridLayoutManager(getBaseContext())
		binding.action.giftList?.setLayoutManager(layoutManager)
		(binding.action.giftList?.getItemAnimator() as SimpleItemAnimator).setChangeDuration(0)
		val adapter = GameSeatAdapter(this)
		// Passing true removes and recycles any views from a previous adapter.
		binding.action.giftList?.swapAdapter(adapter, true)
		// Pass touches on the preview through to the crop image
		binding.action.giftList?.setOnTouchListener(object : View.OnTouchListener {
			override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
				binding.cropImage.onTouchEvent(p1)
				// Returning false leaves the event unconsumed, so the list's own handling still
				// runs after the crop view has seen it.
				return false
			}

		})
		binding.action.root.setOnTouchListener(object : View.OnTouchListener {
			override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
				binding.cropImage.onTouchEvent(p1)
				return false
			}

		})
		binding.bottomLayout.setOnTouchListener(object : View.OnTouchListener {
			override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
				binding.cropImage.onTouchEvent(p1)
				return false
			}
		})
		binding.titleText.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				uploadImages(images)
			}
		})
		binding.captionText.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				// Leaves this editor for the theme screen and finishes it, so back does not return
				// here.
				val intent = Intent(
					this@ActivitySvipCustomThemeEdit,
					ActivitySvipCustomTheme::class.java
				)
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				startActivity(intent)
				finish()
			}
		})

	}

	/**
	 * Pads the layout for the system bars: a 63px status bar makes dividerView 63px tall, and the
	 * root gets a bottom margin equal to the navigation bar height, or 0 when there is none.
	 */
	private fun updateContentUI() {
		if (binding.getRoot() == null) return

		val statusBarHeight: Int = SystemBarUtils.getStatusBarHeight(this)
		val starRight: ViewGroup.LayoutParams? = binding.dividerView.layoutParams
		if (starRight != null) {
			starRight.height = statusBarHeight
		}

		if (!SystemBarUtils.hasNavigationBar(this)) {
			val layoutParams =
				binding.getRoot().layoutParams as FrameLayout.LayoutParams
			layoutParams.setMargins(0, 0, 0, 0)
		} else {
			val layoutParamsNav =
				binding.getRoot().layoutParams as FrameLayout.LayoutParams
			layoutParamsNav.setMargins(0, 0, 0, SystemBarUtils.getNavigationBarHeight(this).toInt())
		}
		binding.getRoot().requestLayout()
	}

	/**
	 * Only images[0] is changed, and its new path must be set before createUploadObj, so the
	 * request describes the cropped file rather than the original.
	 */
	private fun uploadImages(images: List<Image>) {
		val image = images[0]
		image.path = binding.cropImage.saveMatrixBitmapToCache("theme_file")
		// An empty path means the crop could not be saved; the method returns before the overlay
		// is shown, so the screen stays usable.
		if (TextUtils.isEmpty(image.path)) {
			return
		}
		// The overlay stays visible until a failure callback hides it or success finishes the
		// activity.
		binding.overlayLayout.setVisibility(View.VISIBLE)

        val uploader = ImageUploader.getInstance()
        val createUploadObj = uploader.createUploadObj(images)
        // The upload has two stages: this call first obtains an upload ID through
        // UploadInfoCallback, and only then is a per-upload listener registered under that ID.
        ImageUploader.getInstance()
            .startUploadFromImages(
                this,
                images.toMutableList(),
                AppConfig.getApiBaseUrl(),
                "jpg",
                "17",
                Gson().toJson(createUploadObj),
                FunHostInterceptor(),
                object : ImageUploader.UploadInfoCallback {
                    override fun getUploadInfo(uploadID: String?) {
                        CommonUtils.logDebug("OssUploadDebug", "Upload ID : $uploadID")
                        ImageUploader.getInstance()
                            .registerListener(uploadID!!, object : UploadApiImpl.UploadListener {
                                override fun onUploadSuccess(
                                    uploadID: String?,
                                    success: Boolean,
                                    message: String?
                                ) {
                                    // On success the user is sent to the review screen and this
                                    // editor is finished.
                                    ToastUtils.showShort(
                                        this@ActivitySvipCustomThemeEdit,
                                        getString(StringIds.uploadSuccess)
                                    )
                                    val intent = Intent(
                                        this@ActivitySvipCustomThemeEdit,
                                        ActivitySvipCustomThemeReview::class.java
                                    )
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                    finish()
                                }

                                override fun onProcess(
                                    uploadID: String?,
                                    process: Float
                                ) {
                                    // Progress arrives as a fraction, so 0.42 becomes 42.
                                    binding.progressView.setProcess((process * 100).toInt())
                                }

                                override fun onUploadFailed(
                                    uploadID: String?,
                                    success: Boolean,
                                    message: String?
                                ) {
                                    // Hiding the overlay and resetting progress to 0 lets the user
                                    // try again; the server message is shown if present, otherwise
                                    // the generic failure text.
                                    binding.overlayLayout.setVisibility(View.GONE)
                                    binding.progressView.setProcess(0)
                                    ToastUtils.showShort(
                                        this@ActivitySvipCustomThemeEdit,
                                        (if (TextUtils.isEmpty(message)) getString(StringIds.uploadFailed) else message)
                                    )
                                }
                            })
                    }

                    // Failure to get an upload ID resets the screen the same way as a failed
                    // upload.
                    override fun getUploadInfoFailed(msg: String) {
                        binding.overlayLayout.setVisibility(View.GONE)
                        binding.progressView.setProcess(0)
                        ToastUtils.showShort(
                            this@ActivitySvipCustomThemeEdit,
                            (if (TextUtils.isEmpty(msg)) getString(StringIds.uploadFailed) else msg)
                        )
                    }
                },
                RequestParamsInterceptor(),
                HttpEventListener.FACTORY,
                false
            )
    }
}
