/*
 * Fills the room level-up dialog from a RoomLeveUpInfo. It loads the ribbons, room icon and medal
 * image, sets the room name and level, starts the badge rotation, and shows the check only when
 * the data asks for it. The privilege list and its background are refreshed through the base
 * class, and the two overrides supply the privilege adapter and the background resource. A click
 * on the title is forwarded to the base dismiss listener.
 */
package com.prilelor.livevoice.ui.view.roomlevel

import model.PrivilegeAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.prilelor.livevoice.model.ui.room.RoomLeveUpInfo
import com.prilelor.livevoice.model.ui.room.RoomLevelPrivilege
import com.prilelor.livevoice.ui.base.dialog.BaseLevelUpDialogView
import com.prilelor.livevoice.utils.ImageLoader
import app.ui.binding2.RoomLevelDialogBinding
import live.notice.NoticeDialogManager
import app.resources2.ResourceIds
import eldelia.EldeLiaAdapter

class DialogRoomLevelView : BaseLevelUpDialogView<RoomLevelPrivilege, RoomLeveUpInfo> {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    fun bindData(data: RoomLeveUpInfo) {
        // Binds a new view binding over this view's existing children, so the dialog layout must
        // already be inflated into this view.
        val binding = RoomLevelDialogBinding.bind(this)
        loadRibbons(data.ribbonsFileName)
        ImageLoader.loadKeyedUrl(
            context,
            data.roomIcon,
            binding.cardImage
        )

        binding.descriptionText.text = data.roomName
        binding.valueText.text = data.roomLevel

        ImageLoader.loadKeyedUrl(
            context,
            data.medalUrl,
            binding.iconImage
        )
        NoticeDialogManager.rotateView(binding.badgeImage, 5000)

        // The privilege list is updated before the background is applied, and this order is kept
        // on every bind.
        updatePrivilegeList(data)
        bindCheckVisibility(binding, data)

        applyPrivilegeBackground()

        binding.titleText.setOnClickListener { v: View? ->
            if (dismissListener != null) {
                dismissListener?.onClick(v)
            }
        }
    }

    private fun bindCheckVisibility(view: RoomLevelDialogBinding, data: RoomLeveUpInfo) {
        // The level text is GONE rather than INVISIBLE when showCheck is false, so it gives up its
        // space in the layout.
        view.levelText.visibility = if (data.showCheck) VISIBLE else GONE
    }


    override fun createPrivilegeAdapter(privilegeList: MutableList<RoomLevelPrivilege>): PrivilegeAdapter {
        return EldeLiaAdapter(privilegeList)
    }

    override fun getPrivilegeContainerBackgroundRes(): Int {
        return ResourceIds.privilegeContainerBackground
    }
}
