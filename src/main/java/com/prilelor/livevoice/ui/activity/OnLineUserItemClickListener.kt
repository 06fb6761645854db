package com.prilelor.livevoice.ui.activity

import com.prilelor.livevoice.net.message.NtVoiceRoomUser
import com.prilelor.livevoice.utils.DialogHelper as DialogUtil
import listener.ItemClickListener

class OnLineUserItemClickListener(private val dialogUtil: DialogUtil) :
    ItemClickListener<NtVoiceRoomUser> {

    /**
     * Any item click just closes the dialog, whichever user or position was tapped.
     */
    override fun onItemClick(item: NtVoiceRoomUser, position: Int) {
        dialogUtil.dismiss()
    }
}
