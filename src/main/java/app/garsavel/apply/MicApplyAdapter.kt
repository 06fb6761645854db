/*
 * A RecyclerView adapter that lists requests to join the mic and lets a permitted user approve or
 * reject each one. `setData` replaces the list and redraws it. `bindItem` fills each row with the
 * avatar, badges, level and either the action buttons or a final status. A button click sends
 * `operateMicApply` with code 1 or 2, and the response handler writes the matching `approveStatus`
 * into the item. The handler redraws the row only if `isBoundTo` confirms that the holder still
 * shows that item.
 */
package app.garsavel.apply

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import app.ui.binding2.ItemMicApplyBinding
import com.prilelor.livevoice.model.liveroom.roominfo.RoomApiImpl
import com.prilelor.livevoice.model.liveroom.roominfo.RoomRequestMicItem
import com.prilelor.livevoice.ui.view.common.LevelItemView
import com.prilelor.livevoice.utils.DensityUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.LevelPermissions
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.retrofit.BasicResponse

class MicApplyAdapter : RecyclerView.Adapter<MicApplyAdapter.MicApplyViewHolder>() {

    /**
     * Entries are typed Any, but `bindItem` casts each one to RoomRequestMicItem, so only those
     * objects may be passed in.
     */
    private val items = ArrayList<Any>()
    private var listTotal = 0
    /**
     * Shown only on the last row. A null value is drawn as an empty string.
     */
    private var footerText: String? = null

    private fun onApproveClicked(
        item: RoomRequestMicItem,
        context: Context,
        holder: MicApplyViewHolder,
        view: View,
    ) {
        approveMic(item, context, holder)
    }

    private fun logApproveError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Async callbacks hold a holder that RecyclerView may have recycled for another row by the
     * time they run. The identity check (===) makes sure the holder's current position still
     * points at this exact item object, not just an equal one.
     */
    private fun isBoundTo(holder: MicApplyViewHolder, item: RoomRequestMicItem): Boolean {
        val pos = holder.adapterPosition
        return pos != RecyclerView.NO_POSITION && pos < items.size && items[pos] === item
    }

    private fun approveMic(
        item: RoomRequestMicItem,
        context: Context,
        holder: MicApplyViewHolder,
    ) {
        // Code 1 is the value that the success handler stores as `approveStatus`, and `bindItem`
        // maps that value to the approved text.
        val request =
            RoomApiImpl.get().operateMicApply(item.applyId, 1)
        request.subscribe(
            { handleApproveResponse(context, item, holder, it) },
            { logApproveError(it) }
        )
    }

    /**
     * The server message is toasted whether or not the call succeeded. On success the status is
     * saved on the item before the bound check, so a row that has scrolled away still shows
     * "approved" when it is bound again.
     */
    private fun handleApproveResponse(
        context: Context,
        item: RoomRequestMicItem,
        holder: MicApplyViewHolder,
        response: BasicResponse<*>,
    ) {
        if (!TextUtils.isEmpty(response.message)) {
            ToastUtils.showShort(context, response.message)
        }
        if (response.isOk()) {
            item.approveStatus = 1
            if (!isBoundTo(holder, item)) return
            holder.actionsLayout.visibility = View.GONE
            holder.statusText.visibility = View.VISIBLE
            holder.statusText.text = context.getString(
                ResourceIds3.mic_apply_approved
            )
        }
    }

    private fun onRejectClicked(item: RoomRequestMicItem, context: Context, holder: MicApplyViewHolder, view: View) {
        rejectMic(item, context, holder)
    }

    private fun rejectMic(
        item: RoomRequestMicItem,
        context: Context,
        holder: MicApplyViewHolder,
    ) {
        // Same flow as `approveMic`, but with code 2, which `bindItem` maps to the rejected text.
        RoomApiImpl.get().operateMicApply(item.applyId, 2).subscribe(
            { handleRejectResponse(context, item, holder, it) },
            { logRejectError(it) }
        )
    }

    private fun logRejectError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Mirrors `handleApproveResponse`: toast the message, store status 2 on the item, and redraw
     * the row only if the holder still shows it.
     */
    private fun handleRejectResponse(
        context: Context,
        item: RoomRequestMicItem,
        holder: MicApplyViewHolder,
        response: BasicResponse<*>,
    ) {
        if (!TextUtils.isEmpty(response.message)) {
            ToastUtils.showShort(context, response.message)
        }
        if (response.isOk()) {
            item.approveStatus = 2
            if (!isBoundTo(holder, item)) return
            holder.actionsLayout.visibility = View.GONE
            holder.statusText.visibility = View.VISIBLE
            holder.statusText.text = context.getString(
                ResourceIds3.mic_apply_rejected
            )
        }
    }

    /**
     * Each view is set in both branches of its condition (visible or gone), because a recycled
     * holder keeps whatever state the previous row left in it.
     */
    fun bindItem(holder: MicApplyViewHolder, position: Int) {
        // A position beyond the list leaves the holder untouched.
        if (items.size <= position) {
            return
        }
        val context: Context = holder.itemView.context
        val item = items[position] as RoomRequestMicItem
        holder.sortText.text = item.sort
        ImageLoader.loadKeyedUrl(
            context,
            item.avatar,
            holder.avatar4
        )
        holder.userName.text = item.nickName
        if (!TextUtils.isEmpty(item.newUser)) {
            ImageLoader.loadKeyedUrlCallback(
                context,
                item.newUser,
                object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        drawable: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // The image loads asynchronously, so it is applied only if the row still
                        // shows this item.
                        if (!isBoundTo(holder, item)) return
                        // Badge is 14dp high, width keeps the image's aspect ratio
                        val heightPx = DensityUtils.dpToPx(context, 14f)
                        // Integer math that keeps the aspect ratio. For example, a 60×20 image at
                        // 42px high gives 60*42/20 = 126px wide.
                        val widthPx = drawable.intrinsicWidth * heightPx / drawable.intrinsicHeight
                        holder.newUserBadge.layoutParams.height = heightPx
                        holder.newUserBadge.layoutParams.width = widthPx
                        holder.newUserBadge.requestLayout()
                        holder.newUserBadge.background = drawable
                        holder.newUserBadge.visibility = View.VISIBLE
                    }
                }
            )
        } else {
            holder.newUserBadge.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(item.svip)) {
            ImageLoader.loadKeyedUrl(
                context,
                item.svip,
                holder.svipIcon
            )
            holder.svipIcon.visibility = View.VISIBLE
        } else {
            holder.svipIcon.visibility = View.GONE
        }
        val level = item.level
        // A null or non-positive level hides the level view, so the fallback of 1 in the next line
        // is reached only when the level is already above 0.
        if ((if (level != null) level else 0) > 0) {
            holder.levelView.setLevel(item.level ?: 1)
            holder.levelView.visibility = View.VISIBLE
        } else {
            holder.levelView.visibility = View.GONE
        }
        // Users who fail the `LevelPermissions` check see neither the buttons nor the status.
        // Status 1 shows approved, status 2 shows rejected, and any other value, including null,
        // shows the buttons.
        if (LevelPermissions.canAccess(LevelPermissions.getLevel3())) {
            if (if (item.approveStatus == null) false else item.approveStatus == 1) {
                holder.statusText.text = context.getString(
                    ResourceIds3.mic_apply_approved
                )
                holder.statusText.visibility = View.VISIBLE
                holder.actionsLayout.visibility = View.GONE
            } else if (if (item.approveStatus == null) false else item.approveStatus == 2) {
                holder.statusText.text = context.getString(
                    ResourceIds3.mic_apply_rejected
                )
                holder.statusText.visibility = View.VISIBLE
                holder.actionsLayout.visibility = View.GONE
            } else {
                holder.actionsLayout.visibility = View.VISIBLE
                holder.statusText.visibility = View.GONE
                // Listeners are set again on every bind, so they capture the item and holder of
                // this bind rather than those of a previous row.
                holder.approveButton.setOnClickListener { onApproveClicked(item, context, holder, it) }
                holder.rejectButton.setOnClickListener { onRejectClicked(item, context, holder, it) }
            }
        } else {
            holder.actionsLayout.visibility = View.GONE
            holder.statusText.visibility = View.GONE
        }
        // The footer appears only under the last item, so with a single item it sits under that
        // row.
        if (position == items.size - 1) {
            holder.footerText.visibility = View.VISIBLE
            holder.footerText.text = if (footerText != null) footerText else ""
        } else {
            holder.footerText.visibility = View.GONE
        }
    }

    /**
     * Reassigned on every `onCreateViewHolder`, so it refers only to the most recently inflated
     * row. The holders find their own views through `itemView`.
     */
    private lateinit var binding: ItemMicApplyBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MicApplyViewHolder {
        binding = ItemMicApplyBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MicApplyViewHolder(binding.root)
    }

    /**
     * A null or empty list returns early and leaves the current items, footer and total unchanged,
     * so the list cannot be cleared through this method. Otherwise all contents are replaced and
     * the whole list is redrawn.
     */
    fun setData(data: List<Any>?, total: Int, footer: String?) {
        if (data == null || data.isEmpty()) return
        footerText = footer
        listTotal = total
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MicApplyViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Declared inner, so it can read the adapter's members. Each view is looked up once per holder
     * and reused on every bind.
     */
    inner class MicApplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sortText: TextView = itemView.findViewById(ResourceIds2.sort_text)
        val avatar4: ImageView = itemView.findViewById(ResourceIds2.avatar)
        val userName: TextView = itemView.findViewById(ResourceIds2.user_name)
        val newUserBadge: TextView = itemView.findViewById(ResourceIds2.new_user_badge)
        val svipIcon: ImageView = itemView.findViewById(ResourceIds2.svip_icon)
        val levelView: LevelItemView = itemView.findViewById(ResourceIds2.level_view)
        val actionsLayout: View = itemView.findViewById(ResourceIds2.actions_layout)
        val approveButton: View = itemView.findViewById(ResourceIds2.approve_button)
        val rejectButton: View = itemView.findViewById(ResourceIds2.reject_button)
        val statusText: TextView = itemView.findViewById(ResourceIds2.status_text)
        val divider: View = itemView.findViewById(ResourceIds2.divider)
        val footerText: TextView = itemView.findViewById(ResourceIds2.footer_text)
    }
}
