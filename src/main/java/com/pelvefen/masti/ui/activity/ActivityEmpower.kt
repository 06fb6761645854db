/*
 * Shows a user card loaded from CommonLiveApiImpl.getEmpowerData. On creation it clears
 * RouterState's ready flag, sets a light status bar and calls initView. Until data arrives, the
 * header's input button only finishes the activity. After an OK result with data, the avatar, name
 * and "ID:" plus uid are filled and the container is shown. Then subtitle routes through
 * ActionRouter to the withdraw action, and input is rebound to reopen ActivityMainPage. The
 * request's Disposable is disposed and nulled in onDestroy.
 */
package com.pelvefen.masti.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import action.ActionRouter
import app.gift.action.RouterState
import app.resources2.ResourceIds3
import app.ui.binding.UserCardBinding
import com.prilelor.base.AppBase
import com.prilelor.livevoice.model.common.CommonLiveApiImpl
import com.prilelor.livevoice.model.empower.Empower
import com.prilelor.livevoice.utils.ImageLoader
import io.reactivex.disposables.Disposable

class ActivityEmpower : Activity() {
    private lateinit var binding: UserCardBinding
    private var empowerRequest: Disposable? = null

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun initView() {
        // INVISIBLE rather than GONE keeps the footer's space in the header layout.
        binding.header.footer.visibility = View.INVISIBLE
        binding.header.subtitle.text = getString(ResourceIds3.empower_title)
        binding.header.input.setOnClickListener { onCloseClick(it) }
        // A failed, non-OK or data-less result leaves the container at its inflated visibility and
        // the plain finish handler on input.
        empowerRequest = CommonLiveApiImpl.getEmpowerData().subscribe({ result ->
            if (result != null && result.isOk && result.data != null) {
                val data = result.data as Empower
                ImageLoader.loadUrlKeyed(this@ActivityEmpower, data.getAvatar(), binding.avatar)
                binding.extraText.text = data.getUserName()
                binding.nameText.text = "ID:" + data.getUid()
                binding.container.visibility = View.VISIBLE
                binding.subtitle.setOnClickListener {
                    ActionRouter.startTarget(this@ActivityEmpower, data.getWithDrawAction(), "")
                    finish()
                }
                // This replaces the close handler set above, so after a successful load, closing
                // goes to the main page instead of back.
                binding.header.input.setOnClickListener {
                    val intent = Intent(AppBase.getInstance(), ActivityMainPage::class.java)
                    // CLEAR_TOP removes any activities above an existing ActivityMainPage in its
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                }
            }
        }) { error -> logEmpowerError(error) }
    }

    private fun logEmpowerError(error: Throwable) {
        error.printStackTrace()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        RouterState.setReady(false)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        initView()
    }

    override fun onDestroy() {
        empowerRequest?.dispose()
        // The field is nulled after dispose so that a repeated onDestroy has nothing left to
        // dispose.
        empowerRequest = null
        super.onDestroy()
    }

    /**
     * These lifecycle overrides only delegate to super.
     */
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }
}
