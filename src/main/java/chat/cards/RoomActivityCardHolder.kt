/*
 * Binds a room activity card. parseRmRoomAcMessage turns the chat message into an object whose
 * info supplies the cover, name, description, start time and duration. bindMessage loads the cover
 * as a rounded image, writes the title and description, formats a line with the start and end
 * times, and sets a click listener. The listener routes to the activity's action through
 * ActionRouter, using the context and info captured in ObjectRefs at bind time.
 */
package chat.cards

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.gift.action.ActionRouter
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import com.prilelor.livevoice.net.message.NtRoomAcInfo
import com.prilelor.livevoice.net.message.RmMessage
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref.ObjectRef

class RoomActivityCardHolder(itemView: View) : BaseCardItemViewHolder(itemView) {

    private var titleView: TextView?
    private var descView: TextView?
    private var coverView: ImageView?
    private var timeView: TextView?

    init {
        titleView = itemView.findViewById(ResourceIds2.activityTitle)
        descView = itemView.findViewById(ResourceIds2.activityDesc)
        coverView = itemView.findViewById(ResourceIds2.activityCover)
        timeView = itemView.findViewById(ResourceIds2.activityTime)
    }

    private fun onRoomClick(contextRef: ObjectRef<Context?>, acInfoRef: ObjectRef<NtRoomAcInfo?>, view: View) {
        ActionRouter.startTarget(contextRef.element!!, acInfoRef.element!!.action, acInfoRef.element!!.action)
    }

    fun bindMessage(adapter: BaseCardAdapter?, rmMessage: RmMessage?, itemPosition: Int, partition: Int, vararg labels: String?) {
        val rmRoomAc = RoomCommandHelper.parseRmRoomAcMessage(rmMessage)
        val acInfoRef = ObjectRef<NtRoomAcInfo?>()
        acInfoRef.element = rmRoomAc.getInfo()
        // When getInfo returns null, the whole bind is skipped.
        if (acInfoRef.element != null) {
            val contextRef = ObjectRef<Context?>()
            contextRef.element = itemView.context
            ImageLoader.loadRoundedUrlFit(contextRef.element, acInfoRef.element!!.cover, coverView, 8)
            titleView?.text = acInfoRef.element!!.name
            descView?.text = acInfoRef.element!!.desc

            // Both calendars use the device's default time zone. The end instant is beginDate plus
            // duration, which is treated as milliseconds because setTimeInMillis takes
            // milliseconds.
            var beginCal = Calendar.getInstance()
            beginCal.setTimeInMillis(acInfoRef.element!!.beginDate)
            val endCal = Calendar.getInstance()
            endCal.setTimeInMillis(acInfoRef.element!!.beginDate + acInfoRef.element!!.duration)
            // The arguments reach the format as strings in this order: day, month, start hour,
            // start minute, end hour, end minute. MONTH is zero-based, hence the +1. Minutes under
            // 10 get a leading zero, but hours do not. Example: a start of 3 March 09:05 with a
            // duration of 5,400,000 ms gives "3", "3", "9", "05", "10", "35". Only the end time is
            // shown, so an activity that runs past midnight shows no end date.
            timeView?.text = String.format(
                Locale.US,
                contextRef.element!!.resources.getString(ResourceIds3.activityTimeFormat),
                beginCal[Calendar.DAY_OF_MONTH].toString(),
                (beginCal[Calendar.MONTH] + 1).toString(),
                beginCal[Calendar.HOUR_OF_DAY].toString(),
                if (beginCal[Calendar.MINUTE] < 10) "0" + beginCal[Calendar.MINUTE] else beginCal[Calendar.MINUTE].toString(),
                endCal[Calendar.HOUR_OF_DAY].toString(),
                if (endCal[Calendar.MINUTE] < 10) "0" + endCal[Calendar.MINUTE] else endCal[Calendar.MINUTE].toString()
            )
            // The lambda holds the refs created in this bind, so a tap uses the context and info
            // from the most recent bind that had info.
            itemView.setOnClickListener { view -> onRoomClick(contextRef, acInfoRef, view) }
        }
    }

    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, itemPosition: Int, partition: Int, vararg labels: String?) {
        bindMessage(adapter, item as RmMessage?, itemPosition, partition, *labels)
    }
}
