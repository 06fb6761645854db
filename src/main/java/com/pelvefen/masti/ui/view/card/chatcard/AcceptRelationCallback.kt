/*
 * Refreshes the whole card list once an accepted relation message is stored, and ignores failures.
 */
package com.pelvefen.masti.ui.view.card.chatcard

import app.callback.ImCallbacks
import com.prilelor.uikit.view.cardbase.BaseCardAdapter

class AcceptRelationCallback(private val adapter: BaseCardAdapter?) : ImCallbacks.SendCallback {

    override fun onSuccess() {
        adapter?.notifyDataSetChanged()
    }

    override fun onFailed(code: Int, desc: String?) = Unit
}
