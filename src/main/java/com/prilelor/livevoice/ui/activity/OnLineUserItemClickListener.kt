/*
 * Item click listener that dismisses the dialog helper on any click, ignoring item and position.
 */
package com.prilelor.livevoice.ui.activity

import com.prilelor.livevoice.utils.DialogHelper as DialogUtil
import listener.ItemClickListener

class OnLineUserItemClickListener(private val dialogUtil: DialogUtil) :
    ItemClickListener {

    override fun onItemClick(item: Any?, position: Int) {
        dialogUtil.dismiss()
    }
}
