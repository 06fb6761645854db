/*
 * Shows a full-screen preview of the image named by the "Url" string extra and lets the user
 * confirm or cancel it. The activity finishes at once if the URL is empty or the storage read
 * permission is not granted. The subtitle text posts the URL as a RoomMessage on MessageBus and
 * then closes; the title text closes without posting.
 */
package com.prilelor.livevoice.ui.activity

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.AppUtils
import com.prilelor.livevoice.utils.ClickUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils

import app.ui.binding2.TextImageCardBinding
import res.Strings
import app.event.model.RoomMessage
import events.MessageBus

open class ActivitySendIMImage : BaseActivity() {
    private lateinit var binding: TextImageCardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TextImageCardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Draw the content behind a transparent status bar
        val activityWindow: Window = window
        // The translucent flags are cleared so that the layout flags and statusBarColor take
        // effect; a color of 0 is fully transparent.
        activityWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        activityWindow.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        activityWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activityWindow.statusBarColor = 0

        var url: String? = intent.getStringExtra("Url")
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }
        // Android 13 and later check READ_MEDIA_IMAGES; earlier versions check
        // READ_EXTERNAL_STORAGE.
        val storagePermission =
            if (AppUtils.isAndroid13OrLater()) Manifest.permission.READ_MEDIA_IMAGES
            else Manifest.permission.READ_EXTERNAL_STORAGE
        // No permission request is made here; without the permission the user only sees a toast
        // and the screen closes.
        if (!ClickUtils.hasPermissionGranted(this, storagePermission)) {
            ToastUtils.showShort(this, getString(Strings.storage_permission_denied))
            finish()
            return
        }

        ImageLoader.loadUrlKeyed(this, url, binding.iconImage)
        binding.subtitleText.setOnClickListener{
            // Ignores taps that ClickUtils counts as rapid, so a double tap does not post the same
            // image twice.
            if (ClickUtils.isRapidClick()) return@setOnClickListener
            MessageBus.getDefault().post(RoomMessage.forImageUrl(url))
            finish()
        }
        binding.titleText.setOnClickListener{ finish() }
    }
}
