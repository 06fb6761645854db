/*
 * Screen that loads auth info each time it resumes, shows the agency message as its title, and
 * makes the content area clickable. What a click does depends on the agency type: the copy type
 * puts the message on the clipboard and shows the toast text briefly. Any other type shows the
 * toast text for a long duration, but only when that text is non-empty. In both cases the click
 * then routes to the agency action. start() opens the screen from any context.
 */
package com.pelvefen.masti.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import app.gift.action.ActionRouter
import app.resources2.ResourceIds3
import app.ui.binding.ItemHeaderBinding
import com.pelvefen.masti.model.retrofit.authcenter.AuthCenterApiImpl
import com.pelvefen.masti.model.retrofit.authcenter.AuthData
import com.prilelor.base.util.ToastUtils
import com.prilelor.livevoice.ui.base.BaseActivity

class ActivityAuthCenter : BaseActivity() {
    private lateinit var binding: ItemHeaderBinding

    private val typeFirst = 1
    private val typeSecond = 2
    /**
     * typeCopy is the only type the click handler compares against. Every other value takes the
     * toast branch, including the -1 used when agency or its type is null.
     */
    private val typeCopy = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ItemHeaderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.footer.subtitle.text = getString(ResourceIds3.auth_center_title)
        binding.footer.icon.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Loading here instead of in onCreate refetches the info on every return to the
        // foreground. Each fetch replaces the click listener with one bound to the newest data.
        init()
    }

    private fun init() {
        val disposable = AuthCenterApiImpl.get().getAuthInfo()
            .subscribe({ data: AuthData? ->
                if (data != null) {
                    binding.titleText.text = data.agency?.msg
                    binding.contentLayout.setOnClickListener { v ->
                        val type = data.agency?.type ?: -1
                        if (type == typeCopy) {
                            val myClip = ClipData.newPlainText("text", data.agency?.msg)
                            val myClipboard =
                                applicationContext.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                            myClipboard.setPrimaryClip(myClip)
                            ToastUtils.showShortToast(applicationContext, data.agency?.toast)
                        } else {
                            if (!TextUtils.isEmpty(data.agency?.toast)) {
                                Toast.makeText(v.context, data.agency?.toast, Toast.LENGTH_LONG)
                                    .show()
                            }
                        }
                        // Sits outside the if/else, so routing happens after either branch.
                        ActionRouter.startTarget(v?.context, data.agency?.action, "")
                    }
                }
            }) { throwable -> throwable.printStackTrace() }
        // Hands the subscription to the base activity's addDisposable.
        addDisposable(disposable)
    }

    companion object {
        fun start(context: Context?) {
            val starter = Intent(context, ActivityAuthCenter::class.java)
            // NEW_TASK lets callers pass a context that is not an Activity.
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(starter)
        }
    }
}
