/*
 * Fills an activity detail row from a RoomActive: cover image, name, description, a time range
 * built from its start and duration, and an optional charm view. bindItem casts the framework's
 * item and passes it to bindActive. The views are looked up once in init and reused on every bind.
 */
package app.roomactive.cards

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import com.prilelor.livevoice.model.rallatro.RoomActive
import com.prilelor.livevoice.ui.view.common.CharmItemView
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import java.util.Calendar
import java.util.Locale

class ActiveDetailViewHolder(itemView: View) : BaseCardItemViewHolder(itemView) {

    private val nameView : TextView
    private val coverView : ImageView
    private val descView : TextView
    private val timeView : TextView
    /**
     * This field is nullable, so when findViewById finds no charm_view the charm step below is
     * skipped.
     */
    private val charmView : CharmItemView?

    init {
        nameView = itemView.findViewById(ResourceIds2.active_name)
        coverView = itemView.findViewById(ResourceIds2.active_cover)
        descView = itemView.findViewById(ResourceIds2.active_desc)
        timeView = itemView.findViewById(ResourceIds2.active_time)
        charmView = itemView.findViewById(ResourceIds2.charm_view)
    }

    fun bindActive(adapter: BaseCardAdapter?, item: RoomActive?, position: Int, cardPosition: Int, vararg extras: String) {
        CommonUtils.logDebug("RoomActiveDebug", "bind detail item")
        // A null item leaves every view showing its previous content.
        item?.apply {
            val context = itemView.context
            ImageLoader.loadKeyedUrl(context, this.cover, coverView)
            nameView.text = this.name
            descView.text = this.desc

            // beginDate is read as epoch milliseconds, and the end time is beginDate plus
            // duration. Both are read in the device's default time zone.
            val beginTime = Calendar.getInstance()
            beginTime.timeInMillis = this.beginDate
            val endTime = Calendar.getInstance()
            endTime.timeInMillis = this.beginDate + this.duration

            // The arguments are the day, the month (+1 because Calendar months start at 0), then
            // the start hour and minute and the end hour and minute. Minutes below 10 get a
            // leading zero and hours do not, so 9:05 to 10:30 passes "9", "05", "10", 30.
            timeView.text = String.format(Locale.US,
                    context.resources.getString(ResourceIds3.activity_time_format),
                    beginTime.get(Calendar.DAY_OF_MONTH).toString(),
                    (beginTime.get(Calendar.MONTH) + 1).toString(),
                    beginTime.get(Calendar.HOUR_OF_DAY).toString(),
                    if (beginTime.get(Calendar.MINUTE) < 10) "0" + beginTime.get(Calendar.MINUTE) else
                        beginTime.get(Calendar.MINUTE),
                    endTime.get(Calendar.HOUR_OF_DAY).toString(),
                    if (endTime.get(Calendar.MINUTE) < 10) "0" + endTime.get(Calendar.MINUTE) else
                        endTime.get(Calendar.MINUTE))

            charmView?.apply {
                val charmText = context.getString(ResourceIds3.id_format)
                // The id_format text is filled with the uid to make the label. The label, the uid,
                // charmId as a Long and the svip charm id (an empty string when newSvip is null)
                // then go to bindValues.
                val level = String.format(Locale.US, charmText, uid.toString())
                bindValues(level, uid.toString(), charmId.toLong()
                        , if (newSvip != null) newSvip.svipCharmId else "")
            }
        }
    }

    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, position: Int, cardPosition: Int, extras: Array<String>) {
        bindActive(adapter, item as RoomActive?, position, cardPosition, *extras)
    }

}
