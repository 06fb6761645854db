/*
 * Binds an invitation card for a relation and lets the receiver accept or reject it. The
 * constructor looks up the child views once and keeps them in fields that each bind reuses.
 * bindRelation fills the time, the other user's avatar and name, the content and the card image,
 * then chooses the status area by inviteState. A received invite shows the accept and reject
 * buttons, while sent, rejected, expired and cancelled invites show a matching icon and label. A
 * tap posts the choice through NotifyMessageApiImpl, and a non-null reply is stored on the
 * relation before the adapter redraws.
 */
package app.relation.card

import android.text.format.Time
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.resources2.ResourceIds3
import com.pelvefen.masti.R
import com.pelvefen.masti.model.relation.Relation
import com.pelvefen.masti.model.retrofit.notifymessage.NotifyMessageApiImpl
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import io.reactivex.functions.Consumer

class RelationInviteCardViewHolder(itemView: View) : BaseCardItemViewHolder(itemView) {

    /**
     * bindRelation compares these values with relation.inviteState. A value matching none of them
     * changes none of the status views or the button row.
     */
    private val STATE_RECEIVED = 1
    private val STATE_SENT = 2
    private val STATE_REJECTED = -1
    private val STATE_EXPIRED = -2
    private val STATE_CANCELLED = -9

    /**
     * Action codes sent to getHandleRelation: accept sends 1 and reject sends -1.
     */
    private val ACTION_ACCEPT = 1
    private val ACTION_REJECT = -1
    private val ACTION_IGNORE = -2

    private var timeView: TextView? = null
    private var nameView: TextView? = null
    private var contentView: TextView? = null
    private var avatarView: ImageView? = null
    private var statusIcon: ImageView? = null
    private var hiddenStatusView: TextView? = null
    private var statusText: TextView? = null
    private var imageView: ImageView? = null
    private var buttonRow: View? = null
    private var acceptButton: TextView? = null
    private var rejectButton: TextView? = null

    init {
        timeView = itemView.findViewById(R.id.tv_time)
        nameView = itemView.findViewById(R.id.tv_name)
        contentView = itemView.findViewById(R.id.tv_content)
        avatarView = itemView.findViewById(R.id.iv_avatar)
        statusIcon = itemView.findViewById(R.id.iv_status)
        hiddenStatusView = itemView.findViewById(R.id.tv_status_hint)
        statusText = itemView.findViewById(R.id.tv_status)
        imageView = itemView.findViewById(R.id.iv_image)
        buttonRow = itemView.findViewById(R.id.ll_buttons)
        acceptButton = itemView.findViewById(R.id.tv_accept)
        rejectButton = itemView.findViewById(R.id.tv_reject)

        imageView = itemView.findViewById(R.id.iv_image)
    }

    /**
     * Reached through bindItem. A null relation returns before any view is touched.
     */
    fun bindRelation(adapter: BaseCardAdapter?, relation: Relation?, position: Int, type: Int, vararg args: String?) {
        relation ?: return
        val context = itemView.context
        val time = Time()
        time.set(relation.time)
        val now = Time()
        now.setToNow()
        val year = time.year
        // 当天展示时间
        if (year == now.year && time.month == now.month && time.monthDay == now.monthDay) {
            // Only on today's date is just the hour and minute shown, e.g. 14:05, with the minute
            // padded to two digits but not the hour.
            timeView?.text = "${time.hour}:${if (time.minute < 10) {"0"} else ""}${time.minute}"
        } else {
            // Time.month starts at 0, so day 7 of month index 2 reads 7/3 and then the year.
            timeView?.text = "${time.monthDay}/${time.month + 1} $year"
        }

        // 绑定头像姓名
        ImageLoader.loadKeyedUrl(context, relation.oppoAvatar, avatarView)
        nameView?.text = relation.oppoName
        // 绑定内容
        contentView?.text = relation.content
        // 绑定卡片图
        ImageLoader.loadKeyedUrl(context, relation.imgUrl, imageView)

        // 根据不同状态设置UI
        val inviteState = relation.inviteState
        // 显示操作按钮
        if (inviteState == STATE_RECEIVED) {
            // 隐藏状态图标和状态文本
            statusIcon?.visibility = View.GONE
            // Every branch of this chain sets hiddenStatusView to GONE, so this method never shows
            // it.
            hiddenStatusView?.visibility = View.GONE
            statusText?.visibility = View.GONE
            buttonRow?.visibility = View.VISIBLE
            // 设置拒绝按钮
            rejectButton?.text = context.getString(ResourceIds3.relation_reject)
            // The listener captures the relation and adapter of this bind. A later bind sets a new
            // listener in its place.
            rejectButton?.setOnClickListener { onRejectClick(relation, this, adapter, it) }
            // 设置同意按钮
            acceptButton?.text = context.getString(ResourceIds3.relation_accept)
            acceptButton?.setOnClickListener { onAcceptClick(relation, this, adapter, it) }
        } else if (inviteState == STATE_SENT) {
            // Sent, rejected, expired and cancelled all hide the buttons and show an icon with a
            // label. Only the drawable and the string differ between them.
            statusIcon?.visibility = View.VISIBLE
            hiddenStatusView?.visibility = View.GONE
            statusText?.visibility = View.VISIBLE
            buttonRow?.visibility = View.GONE
            statusIcon?.setImageResource(R.drawable.ic_relation_sent)
            statusText?.text = context.getString(ResourceIds3.relation_state_sent)
        } else if (inviteState == STATE_REJECTED) {
            statusIcon?.visibility = View.VISIBLE
            hiddenStatusView?.visibility = View.GONE
            statusText?.visibility = View.VISIBLE
            buttonRow?.visibility = View.GONE
            statusIcon?.setImageResource(R.drawable.ic_relation_rejected)
            statusText?.text = context.getString(ResourceIds3.relation_state_rejected)
        } else if (inviteState == STATE_EXPIRED) {
            statusIcon?.visibility = View.VISIBLE
            hiddenStatusView?.visibility = View.GONE
            statusText?.visibility = View.VISIBLE
            buttonRow?.visibility = View.GONE
            statusIcon?.setImageResource(R.drawable.ic_relation_expired)
            statusText?.text = context.getString(ResourceIds3.relation_state_expired)
        } else if (inviteState == STATE_CANCELLED) {
            statusIcon?.visibility = View.VISIBLE
            hiddenStatusView?.visibility = View.GONE
            statusText?.visibility = View.VISIBLE
            buttonRow?.visibility = View.GONE
            statusIcon?.setImageResource(R.drawable.ic_relation_cancelled)
            statusText?.text = context.getString(ResourceIds3.relation_state_cancelled)
        }
    }

    private fun onAcceptClick(relation: Relation, viewHolder: RelationInviteCardViewHolder, adapter: BaseCardAdapter?, view: View?) {
        // Read through the passed holder, but it is the same constant 1 whichever instance is
        // used.
        val action = viewHolder.ACTION_ACCEPT
        // 处理请求
        NotifyMessageApiImpl.get()
                .getHandleRelation(relation.messageId, relation.inviteId, relation.relationType, action)
                .subscribe(Consumer { t -> updateAcceptRelation(relation, adapter, t) }, Consumer { t -> logAcceptError(t) })
    }

    /**
     * Handles a successful reply. A null reply is ignored; otherwise it becomes
     * relation.newRelation and notifyDataSetChanged redraws the whole list rather than one
     * position.
     */
    private fun updateAcceptRelation(relation: Relation, adapter: BaseCardAdapter?, t: Relation?) {
        t?.apply {
            relation.newRelation = this
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Failures are only printed, so the card keeps its current state and the buttons stay in
     * place.
     */
    private fun logAcceptError(t: Throwable) {
        t.printStackTrace()
    }

    /**
     * Follows the same flow as onAcceptClick with action -1, with its success and error handling
     * written inline.
     */
    private fun onRejectClick(relation: Relation, viewHolder: RelationInviteCardViewHolder, adapter: BaseCardAdapter?, view: View?) {
        val action = viewHolder.ACTION_REJECT
        // 处理拒绝请求
        NotifyMessageApiImpl.get()
                .getHandleRelation(relation.messageId, relation.inviteId, relation.relationType, action)
                .subscribe(Consumer { t ->
                    t?.apply {
                        relation.newRelation = this
                        adapter?.notifyDataSetChanged()
                    }
                }, Consumer { t ->
                    t.printStackTrace()
                })
    }


    /**
     * The adapter's entry point. An item of another type fails the cast, while null passes through
     * and binds nothing.
     */
    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, position: Int, type: Int, vararg args: String?) {
        bindRelation(adapter, item as Relation?, position, type, *args)
    }
}
