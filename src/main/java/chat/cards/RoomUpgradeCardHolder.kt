/*
 * Shows a room level upgrade card. bindUpgrade parses the message payload into an
 * RmRoomLevelUpgrade and writes a formatted level line, in a fixed colour, into the message text
 * view. Null data or an unparseable payload returns early without touching the view, so the holder
 * keeps whatever text it showed before.
 */
package chat.cards

import android.view.View
import android.widget.TextView
import app.resources2.ChatViewIds
import app.resources2.ColorRes
import app.resources2.RelationStrings
import com.google.protobuf.InvalidProtocolBufferException
import com.prilelor.livevoice.net.message.RmMessage
import com.prilelor.livevoice.net.message.RmRoomLevelUpgrade
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder

class RoomUpgradeCardHolder(itemView: View) : BaseCardItemViewHolder(itemView) {
    private val levelText: TextView

    fun bindUpgrade(
        adapter: BaseCardAdapter?,
        data: RmMessage?,
        position: Int,
        viewType: Int,
        vararg extras: String?
    ) {
        CommonUtils.logTrace("Bind room upgrade message item start")
        if (data == null) return
        val rmRoomLevelUpgrade: RmRoomLevelUpgrade?
        try {
            // Only protobuf parse errors are caught here; any other exception propagates to the
            // caller.
            rmRoomLevelUpgrade = RmRoomLevelUpgrade.parseFrom(data.getData())
        } catch (invalidProtocolBufferException: InvalidProtocolBufferException) {
            return
        }
        if (rmRoomLevelUpgrade == null) return
        levelText.setTextColor(itemView.context.getColor(ColorRes.roomUpgradeText))
        // The level is passed to the format string as text; for example, level 7 becomes "7".
        val string = levelText.context.getString(
            RelationStrings.roomLevelUpgradeFormat, rmRoomLevelUpgrade.getLevel().toString()
        )
        try {
            // Failures while setting the text are logged twice and not rethrown.
            levelText.text = string
        } catch (e: Exception) {
            CommonUtils.logWarning(e.message)
            CommonUtils.logTrace("Bind system item : " + e.message)
        }
    }

    override fun bindItem(
        adapter: BaseCardAdapter?,
        data: Any?,
        position: Int,
        viewType: Int,
        extras: Array<String?>
    ) {
        bindUpgrade(adapter as BaseCardAdapter?, data as RmMessage?, position, viewType, *extras)
    }

    init {
        levelText = itemView.findViewById(ChatViewIds.messageText)
    }
}
