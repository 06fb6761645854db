/*
 * Shows a confirmation screen for deleting the account. On creation it fetches the user's assets
 * from LoginApi.getDeleteAsset and fills four text views with coins, diamonds, followers and
 * level. It also renders an HTML notice that contains the user's nickname. The delete button opens
 * a non-cancelable dialog whose action calls LoginApi.clearAccount. Only an OK result logs the
 * user out, opens the login activity and closes both the dialog and this screen. The asset
 * request's Disposable is kept in a field and disposed in onDestroy.
 */
package com.pelvefen.masti.ui.activity

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import app.resources2.ResourceIds
import app.resources2.ResourceIds3
import app.ui.binding.ItemProfileBinding
import app.ui.binding2.TextBlockBinding
import com.pelvefen.masti.model.ActivityUtils
import com.pelvefen.masti.model.UserManager
import com.pelvefen.masti.model.gson.Gson_Result
import com.pelvefen.masti.model.item.UserDeleteAsset
import com.pelvefen.masti.model.retrofit.LoginApi
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.StatusBarUtils
import io.reactivex.disposables.Disposable

class ActivityDeleteAccountConfirm : Activity() {
    private lateinit var binding: ItemProfileBinding
    /**
     * Holds the asset subscription so that onDestroy can dispose it, which stops its callback from
     * writing into the binding after the activity is gone.
     */
    private var assetRequest: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBar(this)
        binding = ItemProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.footer.icon.setOnClickListener { finishOnClick(it) }
        binding.footer.subtitle.text = getString(ResourceIds3.delete_account_title)

        // Each result is cast to Gson_Result<*> before it is passed on. A non-OK result leaves the
        // asset views as inflated, and errors are only printed.
        assetRequest = LoginApi.getDeleteAsset().subscribe({ result ->
            showDeleteAssetData(result as Gson_Result<*>)
        }) { error -> logDeleteAssetError(error) }

        // The nickname is escaped so it is shown as plain text inside the HTML template
        binding.bodyText.text = Html.fromHtml(
            String.format(
                getString(ResourceIds3.delete_account_notice),
                UserManager.getInstance(this).userNickname?.let { TextUtils.htmlEncode(it) }
            )
        )
        // titleText closes the screen without deleting anything, and scoreText is the only way
        // into the confirmation dialog.
        binding.titleText.setOnClickListener { onCloseClick(it) }
        binding.scoreText.setOnClickListener { onDeleteButtonClick(it) }
    }

    override fun onDestroy() {
        assetRequest?.dispose()
        super.onDestroy()
    }

    private fun finishOnClick(view: View) {
        finish()
    }

    /**
     * The cast to UserDeleteAsset runs only after the null and isOk checks, so a failed response
     * never reaches it.
     */
    private fun showDeleteAssetData(result: Gson_Result<*>?) {
        if (result != null && result.isOk) {
            val asset = result.data as UserDeleteAsset
            binding.ratingText.text = asset.coins
            binding.extraOne.text = asset.diamonds
            binding.extraTwo.text = asset.followers
            binding.extraThree.text = asset.level
        }
    }

    private fun logDeleteAssetError(error: Throwable) {
        error.printStackTrace()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onDeleteButtonClick(view: View) {
        showConfirmDialog()
    }

    /**
     * On a null or non-OK result nothing happens: the dialog stays open, the user stays logged in
     * and the screen remains.
     */
    private fun onDeleteResult(dialog: Dialog, result: Gson_Result<*>?) {
        if (result != null && result.isOk) {
            UserManager.getInstance(applicationContext).logout()
            ActivityUtils.gotoLoginActivity(this, "account_delete", "account_delete")
            dialog.dismiss()
            finish()
        }
    }

    private fun showConfirmDialog() {
        val dialogBinding = TextBlockBinding.inflate(layoutInflater)
        val dialog = DialogHelper.createDialog(this, dialogBinding.root, 300, 0)
        dialogBinding.actionText.setOnClickListener { requestDeleteAccount(dialog, it) }
        dialogBinding.titleText.setOnClickListener { dismissOnClick(dialog, it) }
        dialog.window?.setBackgroundDrawableResource(ResourceIds.dialog_background)
        // Back presses and outside taps cannot close the dialog, so it closes only through
        // titleText or a successful delete.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Each tap on actionText starts a new clearAccount request, and the callback dismisses the
     * dialog only when the request succeeds.
     */
    private fun requestDeleteAccount(dialog: Dialog, view: View) {
        LoginApi.clearAccount().subscribe({ result ->
            onDeleteResult(dialog, result as Gson_Result<*>)
        }) { error -> logDeleteError(error) }
    }

    private fun logDeleteError(error: Throwable) {
        error.printStackTrace()
    }

    private fun dismissOnClick(dialog: Dialog, view: View) {
        dialog.dismiss()
    }
}
