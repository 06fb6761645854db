/*
 * Shows a list of personal rooms stored as untyped RoomInfo entries, each naming its own view type
 * through itemType. onCreateViewHolder turns type 0 into a section title row, type 2 into a footer
 * row and any other type into a room card. onBindViewHolder fills a card with id, viewer count,
 * name and rounded poster, and a title row with the name. Tapping a card enters the room and
 * reports a click event tagged with the owner id given to the constructor. appendRooms changes
 * only the backing list and does not notify the adapter.
 */
package app.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.prilelor.livevoice.model.personalroom.RoomInfo
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.FormatUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.ScreenMetrics
import app.resources2.IdResources
import app.resources2.ResourceIds
import app.resources2.ResourceIds2

class RoomListAdapter(private var ownerId: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Every non-null entry must be a RoomInfo, since getItemViewType and both binders cast without
   * checking.
   */
  private val rooms = ArrayList<Any?>()
  /**
   * Created from the first parent's context and reused for every later row.
   */
  private var layoutInflater: LayoutInflater? = null

  fun appendRooms(datas: List<Any?>) {
    // The last item is dropped before the new ones are appended
    if (this.rooms.size > 0) {
      // For example, with 5 rooms held and 3 new ones passed, the list ends with 7 entries.
      rooms.removeAt(rooms.size - 1)
    }
    rooms.addAll(datas)
  }

  override fun getItemCount(): Int {
    return rooms.size
  }

  /**
   * Returns the entry's own itemType; a null entry fails on the !!, and a position past the end
   * gives -1, which onCreateViewHolder builds as a room card.
   */
  override fun getItemViewType(position: Int): Int {
    if (rooms.size > position) {
      val info = rooms[position] as RoomInfo?
      return info?.itemType!!
    }
    return -1
  }

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    if (rooms.size > position) {
      val context = viewHolder.itemView.context
      when (viewHolder) {
        is RoomHolder -> {
          rooms[position]?.let {
            val room = it as RoomInfo
            // Holders are recycled across positions, so the live badge, animation, divider, status
            // and menu views are hidden again on every bind.
            viewHolder.liveAnimation.visibility = View.GONE
            viewHolder.divider.visibility = View.GONE
            if (!TextUtils.isEmpty(room.id)) {
              viewHolder.idLabel.visibility = View.VISIBLE
              viewHolder.idLabel.text = "ID:${room.id}"
            } else {
              viewHolder.idLabel.visibility = View.GONE
            }
            // onlineUserCount must be non-null here or the !! throws.
            viewHolder.viewerCountText.text = FormatUtils.formatCompactLong(room.onlineUserCount!!.toLong())
            viewHolder.titleView.text = room.name

            viewHolder.statusText.visibility = View.GONE

            viewHolder.menuIcon.visibility = View.GONE

            ImageLoader.loadRoundedUrlCorners(context, room.posterUrl, viewHolder.iconView, 8, false, true, false, true)

            viewHolder.liveBadge.visibility = View.GONE

            viewHolder.itemView.setOnClickListener {
              // When CommonUtils.isRapidClick reports true the tap is dropped before the room is
              // entered.
              if (CommonUtils.isRapidClick()) {
                return@setOnClickListener
              }
              RoomCommandHelper.enterRoomNoOpen(it.context, room.id, "personal_room_list")
              // The report runs after entering the room and inside try, so a failure while
              // serialising or reporting is only printed and does not stop the navigation.
              try {
                val objMap = HashMap<String, String>()
                objMap["ownerId"] = ownerId
                // A null or empty id is sent as an empty string.
                objMap["roomId"] = if (!TextUtils.isEmpty(room.id)) room.id!! else ""
                val ext = Gson().toJson(objMap)
                UsageApiImpl.get().report(it.context, "event_personal_room_click", ext)
              } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
              }
            }

            val marginLayoutParams = LinearLayout.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
            )
            // Position 1 gets an 8dp margin on all four sides; every other card has no top margin,
            // so the gap between cards comes from the bottom margin of the card above.
            if (position == 1) {
              marginLayoutParams.setMargins(
                  ScreenMetrics.dpToPx(context, 8f),
                  ScreenMetrics.dpToPx(context, 8f),
                  ScreenMetrics.dpToPx(context, 8f),
                  ScreenMetrics.dpToPx(context, 8f)
              )
            } else {
              marginLayoutParams.setMargins(
                  ScreenMetrics.dpToPx(context, 8f), 0, ScreenMetrics.dpToPx(context, 8f),
                  ScreenMetrics.dpToPx(context, 8f)
              )
            }

            viewHolder.cardBackground.setBackgroundResource(ResourceIds.bgPersonalRoomItem)
            // Fresh LayoutParams replace whatever the inflated view had on each bind, and
            // requestLayout makes the new margins take effect.
            viewHolder.itemView.layoutParams = marginLayoutParams
            viewHolder.itemView.requestLayout()
          }
        }

        is TitleHolder -> {
          // Title rows cast without a null check, so a null entry at a title position throws.
          val room = rooms[position] as RoomInfo
          viewHolder.titleView.text = room.name
        }
      }
    }
  }

  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    if (layoutInflater == null) {
      layoutInflater = LayoutInflater.from(viewGroup.context)
    }
    return when (viewType) {
      roomViewType -> {
        TitleHolder(
            layoutInflater!!.inflate(IdResources.itemRoomTitle, null))
      }
      footerViewType -> {
        FooterHolder(
            layoutInflater!!.inflate(IdResources.itemRoomFooter, null))
      }
      else -> {
        RoomHolder(
            layoutInflater!!.inflate(IdResources.itemPersonalRoom, null))
      }
    }
  }

  /**
   * Looks up each child view once when the holder is created, so binding only sets values.
   */
  inner class RoomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val iconView: ImageView = itemView.findViewById(ResourceIds2.roomPoster)
    val idLabel: TextView = itemView.findViewById(ResourceIds2.roomIdText)
    val viewerCountText: TextView = itemView.findViewById(ResourceIds2.roomOnlineCount)
    val titleView: TextView = itemView.findViewById(ResourceIds2.roomTitle)
    val cardBackground: View = itemView.findViewById(ResourceIds2.roomCard)
    val liveBadge: ImageView = itemView.findViewById(ResourceIds2.roomLiveBadge)
    val statusText: TextView = itemView.findViewById(ResourceIds2.roomStatusText)!!
    val liveAnimation: LottieAnimationView = itemView.findViewById(ResourceIds2.roomLiveAnimation)!!
    val divider: View = itemView.findViewById(ResourceIds2.roomDivider)
    val menuIcon: ImageView = itemView.findViewById(ResourceIds2.roomMenuIcon)
  }

  inner class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(ResourceIds2.sectionTitle)
  }

  /**
   * Footer rows have no views to bind, so onBindViewHolder leaves them as inflated.
   */
  inner class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  companion object {
    /**
     * These numbers are compared with RoomInfo.itemType in onCreateViewHolder and are shared by
     * every adapter instance.
     */
    private var roomViewType = 0
    private var titleViewType = 1
    private var footerViewType = 2
  }
}
