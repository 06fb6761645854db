/*
 * Binds a RoomActiveItem into an activity card and wires its clicks. The adapter calls bindItem,
 * which casts the item and forwards it to bindActive. bindActive fills the text and images,
 * recomputes the enrollment type from SearchHistory, then picks the action button and status text
 * by acStatus. The button's click calls subscribeActivity, which calls the subscribe API, flips
 * type and SearchHistory on success, and redraws the button only while boundActive still refers to
 * the same item. Tapping anywhere else on the card opens RoomActiveDetailActivity for that item.
 */
package app.roomactive.cards

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.event.model.RoomMessage
import app.resources2.R
import app.search.SearchHistory
import com.prilelor.livevoice.model.rallatro.RoomActiveItem
import com.prilelor.livevoice.model.rallatro.RallaTroApiImpl
import com.prilelor.livevoice.ui.activity.rallatro.RoomActiveDetailActivity
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import events.EventBus
import java.util.Calendar
import java.util.Locale

class RoomActiveCardHolder(itemView: View) : BaseCardItemViewHolder(itemView) {
    /**
     * statusNone, statusOngoing and statusActive are compared with acStatus, while typeEnrolled
     * and typeNotEnrolled are compared with and written to type, so the value 1 shared by both
     * groups does not clash.
     */
    private var statusNone = 0
    private var typeEnrolled = 1 //已经报名
    private var typeNotEnrolled = 2 //未报名
    private var statusOngoing = 1
    private var statusActive = 2 //活动中
    private var nameView: TextView? = null
    private var coverView: ImageView? = null

    private var avatarView: ImageView? = null
    private var descView: TextView? = null
    private var userNameView: TextView? = null
    private var actionButton: TextView? = null
    private var statusView: TextView? = null
    private var dividerView: View? = null
    private var reasonView: TextView? = null
    private var reasonContainer: View? = null
    /**
     * Item from the latest bindActive call, or null after a null bind; subscribeActivity compares
     * against it by identity to tell whether this holder was rebound to another item before its
     * request finished.
     */
    private var boundActive: RoomActiveItem? = null
    fun bindActive(
        adapter: BaseCardAdapter?,
        active: RoomActiveItem?,
        position: Int,
        viewType: Int,
        vararg args: String
    ) {
        // Stored before the null check so that a null bind also clears it, which stops a pending
        // subscribe callback from redrawing this recycled view.
        boundActive = active
        if (active == null) {
            return
        }

        val context = itemView.context
        nameView!!.text = active.name
        ImageLoader.loadKeyedUrl(context, active.cover, coverView!!)
        ImageLoader.loadKeyedUrl(context, active.avatar, avatarView!!)
        descView!!.text = active.desc
        userNameView!!.text = active.userName
        // For any nonzero type, enrollment comes from SearchHistory rather than from the item: an
        // activityId found there becomes typeEnrolled, otherwise typeNotEnrolled. A type of 0 is
        // kept, and for an ongoing activity it makes the button INVISIBLE.
        if (active!!.type != 0)
        {
            var searchHistory = SearchHistory.getHistory()
            if (searchHistory.contains(active.activityId)) {
                //已经报名
                active.type = typeEnrolled
            } else {
                //未报名
                active.type = typeNotEnrolled
            }
        }

        // acStatus picks one of three layouts; any other value leaves the button and status text
        // as the previous bind left them.
        if (active!!.acStatus == statusActive) {
            actionButton!!.text = context!!.resources.getString(R.string.enter_room_defalt)
            actionButton!!.background = context!!.resources.getDrawable(R.drawable.room_active_enter_bg)
            actionButton!!.visibility = View.VISIBLE
            // -0x1 is the ARGB int for opaque white.
            actionButton!!.setTextColor(-0x1)
            actionButton!!.setOnClickListener { v ->
                RoomCommandHelper.enterRoomNoOpen(
                    context!!,
                    active.uid,
                    "activity_item"
                )
            }
            statusView!!.text = active.status
        } else if (active!!.acStatus == statusOngoing) {
            if (active.type == typeNotEnrolled) {
                actionButton!!.text = context.getString(R.string.not_join)
                actionButton!!.setTextColor(-0x1)
                actionButton!!.background = context.resources.getDrawable(R.drawable.room_active_subscribe_bg)
                actionButton!!.visibility = View.VISIBLE
                // Each enrollment state hands the click to subscribeActivity with the opposite
                // intent: subscribe=true when not enrolled, and false when already enrolled.
                actionButton!!.setOnClickListener { v -> subscribeActivity(context, active, true) }
            } else if (active.type == typeEnrolled) {
                actionButton!!.text = context.getString(R.string.join_has)
                actionButton!!.background = context.resources.getDrawable(R.drawable.room_active_has_subscribe_bg)
                actionButton!!.visibility = View.VISIBLE
                actionButton!!.setTextColor(-0x64635f)
                actionButton!!.setOnClickListener { v -> subscribeActivity(context, active, false) }
            } else {
                actionButton!!.visibility = View.INVISIBLE
            }
            // beginDate is read as epoch milliseconds and split into fields in the device's
            // default time zone.
            val startTime = Calendar.getInstance()
            startTime.timeInMillis = active.beginDate
            // The arguments are day of month, 1-based month (Calendar months start at 0), 24-hour
            // hour and zero-padded minute; for 7 March at 09:05 they are 7, 3, 9 and 05.
            statusView!!.text = java.lang.String.format(
                Locale.US,
                context.resources.getString(R.string.text_start_time_format),
                startTime[Calendar.DATE].toString() + "",
                (startTime[Calendar.MONTH] + 1).toString(),
                startTime[Calendar.HOUR_OF_DAY].toString() + "",
                if (startTime[Calendar.MINUTE] < 10) "0" + startTime[Calendar.MINUTE] else startTime[Calendar.MINUTE].toString() + ""
            )
        } else if (active!!.acStatus == statusNone) {
            actionButton!!.visibility = View.GONE
            statusView!!.text = active.status
        }

        // viewType 1 hides the bottom divider, and every other view type shows it.
        if (viewType == 1) {
            dividerView!!.visibility = View.GONE
        } else {
            dividerView!!.visibility = View.VISIBLE
        }
        // The reason block appears only for a non-null, non-empty reason.
        if (!TextUtils.isEmpty(active.reason)) {
            reasonContainer!!.visibility = View.VISIBLE
            reasonView!!.text = active.reason
        } else {
            reasonContainer!!.visibility = View.GONE
        }


        // The detail screen gets activityId, uid and tabId as extras; FLAG_ACTIVITY_NEW_TASK lets
        // the start succeed even when context is not an Activity.
        itemView.setOnClickListener { v ->
            val intent = Intent(context, RoomActiveDetailActivity::class.java)
            intent.putExtra("activeId", active.activityId)
            intent.putExtra("roomId", active.uid)
            intent.putExtra("tabId", active.tabId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
        itemView.requestLayout()
    }

    /**
     * On success this flips type, redraws the button with the opposite action if the holder is
     * still bound to the same item, and updates
     * SearchHistory, so a later bindActive shows the same state. On error only the stack trace is
     * printed, and the button and type stay unchanged.
     */
    private fun subscribeActivity(context: Context?, active: RoomActiveItem, subscribe: Boolean) {
        // The success and error callbacks capture active and context, so the item's type and
        // SearchHistory are still updated after the holder has been rebound.
        RallaTroApiImpl.get().subscribe(subscribe, active.activityId)
            .subscribe({ alert ->
                if (subscribe) {
                    active.type = typeEnrolled
                    if (boundActive === active) {
                        actionButton!!.text = context!!.getString(R.string.join_has)
                        actionButton!!.background = context!!.resources.getDrawable(R.drawable.room_active_has_subscribe_bg)
                        actionButton!!.visibility = View.VISIBLE
                        actionButton!!.setTextColor(-0x64635f)
                        actionButton!!.setOnClickListener { v -> subscribeActivity(context, active, false) }
                    }
                    SearchHistory.addSearch(active.activityId)
                } else {
                    active.type = typeNotEnrolled
                    if (boundActive === active) {
                        actionButton!!.text = context!!.getString(R.string.not_join)
                        actionButton!!.background = context!!.resources.getDrawable(R.drawable.room_active_subscribe_bg)
                        actionButton!!.visibility = View.VISIBLE
                        actionButton!!.setTextColor(-0x1)
                        actionButton!!.setOnClickListener { v -> subscribeActivity(context, active, true) }
                    }
                    SearchHistory.removeSearch(active.activityId)
                }

                // Posted after every successful subscribe or unsubscribe, whichever direction was
                // taken.
                EventBus.getDefault().post(RoomMessage.forStatus(42, 1))
            }) { e -> e.printStackTrace() }
    }

    /**
     * Adapter entry point; item must be a RoomActiveItem or null, and any other type makes the
     * cast throw ClassCastException.
     */
    override fun bindItem(
        adapter: BaseCardAdapter?,
        item: Any?,
        position: Int,
        viewType: Int,
        vararg args: String
    ) {
        bindActive(adapter, item as RoomActiveItem?, position, viewType, *args)
    }

    /**
     * Each child view is looked up once per holder; bindActive dereferences them with !!, so the
     * layout must contain every one of these ids.
     */
    init {
        nameView = itemView.findViewById(R.id.room_active_name)
        coverView = itemView.findViewById(R.id.room_active_image)
        avatarView = itemView.findViewById(R.id.avatar)
        descView = itemView.findViewById(R.id.content_text)
        userNameView = itemView.findViewById(R.id.user_name)
        actionButton = itemView.findViewById(R.id.stage_status_button)
        statusView = itemView.findViewById(R.id.stage_status_text)
        dividerView = itemView.findViewById(R.id.bottom_divide)
        reasonView = itemView.findViewById(R.id.reason_text)
        reasonContainer = itemView.findViewById(R.id.reason_container)
    }
}
