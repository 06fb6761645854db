/*
 * Bridges a confirm/cancel dialog to the family-creation screen: confirming calls commitClick on
 * the activity, and cancelling does nothing.
 */
package com.prilelor.livevoice.ui.activity.family

import com.prilelor.livevoice.ui.base.view.CommonDialogs
import com.prilelor.livevoice.ui.base.view.DialogHelper

class CommitConfirmCallback(private val activity: CreateFamilyActivity) : CommonDialogs.ConfirmCancelCallback {
    override fun confirm() {
        activity.commitClick()
    }

    override fun cancel() {
    }
}
