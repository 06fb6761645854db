/*
 * Binds one Relation record into a card row: it formats the record's time, loads the avatar and
 * picture, and switches the status widgets by the record's invite state. The card adapter calls
 * bindItem, which hands off to updateView. That runs on every rebind and sets every visible field
 * from the model. For a received invite the accept button opens a two-button dialog through the
 * companion's showAcceptDialog. Confirming it makes AcceptListener send the handle request, write
 * the returned relation into the same Relation object and ask the adapter to redraw, so updateView
 * then renders the new state.
 */
package app.relation.card

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.format.Time
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.resources2.RelationStrings
import com.pelvefen.masti.R
import com.pelvefen.masti.model.relation.Relation
import com.pelvefen.masti.model.retrofit.notifymessage.NotifyMessageApiImpl
import com.pelvefen.masti.ui.view.DialogHelper
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.view.cardbase.BaseCardAdapter
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder
import io.reactivex.functions.Consumer

class RelationViewHolder(itemView: View) : BaseCardItemViewHolder(itemView) {

    //时间
    private var mTimeView: TextView? = itemView.findViewById(R.id.o0oOoOoo)

    //名字
    private var mNameView: TextView? = itemView.findViewById(R.id.o0O00o0O)

    //内容
    private var mContentView: TextView? = itemView.findViewById(R.id.o000o0OO)

    //头象
    private var mAvatarView: ImageView? = itemView.findViewById(R.id.o00o0)

    //消息状态
    private var mActionIconView: ImageView? = itemView.findViewById(R.id.o0OOoO0O)

    //受邀消息处理
    private var mAcceptButtonsView: TextView? = itemView.findViewById(R.id.o0o0O0)

    //消息状态内容
    private var mStatusView: TextView? = itemView.findViewById(R.id.oo000o)

    //图片
    private var mImageView: ImageView? = itemView.findViewById(R.id.o0OooO0)

    //受邀消息处理-阴影
    private var mPendingView: View? = itemView.findViewById(R.id.o00Oo0)

    //受邀消息处理-内容
    private var mInfoView: TextView? = itemView.findViewById(R.id.o000)

    //受邀消息处理-接受
    private var mAcceptButton: TextView? = itemView.findViewById(R.id.o00000O0)

    init {
        mImageView = itemView.findViewById(R.id.o0OooO0)
    }

    /**
     * The cast to Relation? lets a null item through to updateView's early return, but an item of
     * any other type throws ClassCastException here.
     */
    override fun bindItem(adapter: BaseCardAdapter?, item: Any?, position: Int, count: Int, vararg extras: String) {
        updateView(adapter, item as Relation?, position, count, *extras)
    }


    /**
     * A null model returns before any view is touched, so the row keeps whatever a previous
     * binding of this holder put there.
     */
    fun updateView(adapter: BaseCardAdapter?, itemModel: Relation?, position: Int, count: Int, vararg extras: String) {
        if (itemModel == null) {
            return
        }
        val context = itemView.context
        // The record time and the current time are both loaded into Time so their year, month and
        // day fields can be compared.
        val t0 = Time()
        t0.set(itemModel.time)
        val ot = Time()
        ot.setToNow()
        val y = t0.year
        // Time months are zero-based, hence the +1; for example day 5, month 2 and year 2023 show
        // as "5/3 2023".
        if (y != ot.year || t0.month != ot.month || t0.monthDay != ot.monthDay) {
            mTimeView?.text = t0.monthDay.toString() + "/" + (t0.month + 1) + " " + y
        } else {
            // For a same-day record only the minute is padded, so hour 9 and minute 5 give "9:05",
            // while hours are never padded.
            t0.let {
                val hour = it.hour
                val m = it.minute
                mTimeView?.text = hour.toString() + ":" + if (m < 10) "0$m" else m.toString()
            }
        }
        ImageLoader.loadKeyedUrl(context, itemModel.oppoAvatar, mAvatarView)
        mNameView?.text = itemModel.oppoName
        mContentView?.text = itemModel.content
        ImageLoader.loadKeyedUrl(context, itemModel.imgUrl, mImageView)
        // Only the values checked below have a branch. For any other inviteState, the icon, status
        // and button views keep their visibility from the last binding.
        when {
        // 收到邀请
            itemModel.inviteState == INVITE_RECEIVED -> {
                mActionIconView?.visibility = View.GONE
                mAcceptButtonsView?.visibility = View.VISIBLE
                mStatusView?.visibility = View.GONE
                mPendingView?.visibility = View.VISIBLE
                mInfoView?.visibility = View.GONE
                // The click listener is set again on each bind, so a recycled holder acts on the
                // record it now shows rather than on an earlier one.
                mAcceptButton?.setOnClickListener { showAcceptDialog(context, itemModel, this@RelationViewHolder, adapter, it) }
            }
        // 发出邀请
            itemModel.inviteState == INVITE_SENT -> {
                mActionIconView?.visibility = View.VISIBLE
                mAcceptButtonsView?.visibility = View.GONE
                mStatusView?.visibility = View.VISIBLE
                mPendingView?.visibility = View.GONE
                mActionIconView?.setImageResource(R.drawable.o0O0O00)
                mStatusView?.text = context.getString(RelationStrings.inviteSentStatus)
            }
        // 明友状态
            itemModel.inviteState == INVITE_NONE -> {
                mActionIconView?.visibility = View.VISIBLE
                mAcceptButtonsView?.visibility = View.GONE
                mStatusView?.visibility = View.VISIBLE
                mPendingView?.visibility = View.GONE
                mActionIconView?.setImageResource(R.drawable.o0Oo0oo)
                mStatusView?.text = context.getString(RelationStrings.inviteNoneStatus)
            }
        // 拒绝
            itemModel.inviteState == INVITE_REJECTED_ALT -> {
                mActionIconView?.visibility = View.VISIBLE
                mAcceptButtonsView?.visibility = View.GONE
                mStatusView?.visibility = View.VISIBLE
                mPendingView?.visibility = View.GONE
                mActionIconView?.setImageResource(R.drawable.o0OO00O)
                mStatusView?.text = context.getString(RelationStrings.inviteRejectedStatus)
            }
        // 阻止
            itemModel.inviteState == INVITE_BLOCKED -> {
                mActionIconView?.visibility = View.VISIBLE
                mAcceptButtonsView?.visibility = View.GONE
                mStatusView?.visibility = View.VISIBLE
                mPendingView?.visibility = View.GONE
                mActionIconView?.setImageResource(R.drawable.oo0o0Oo)
                mStatusView?.text = context.getString(RelationStrings.inviteBlockedStatus)
            }
        }

    }

    /**
     * These are instance properties of each holder, not companion constants, which is why
     * AcceptListener reads INVITE_ACCEPT through mHolder; several of them share a value, for
     * example INVITE_RECEIVED and INVITE_ACCEPT are both 1.
     */
    private val INVITE_BLOCKED = -9
    private val INVITE_REJECTED = -2
    private val INVITE_NONE = -1
    private val INVITE_SENT = 2
    private val INVITE_RECEIVED = 1
    private val INVITE_UNKNOWN = -1

    private val INVITE_REJECTED_ALT = -2 // 拒绝
    private val INVITE_NEW = 1            // 新邀请
    private val INVITE_ACCEPT = 1         // 接受, the accept action /relation/handle takes

    companion object {

        /**
         * The context is cast to Activity, so a holder whose itemView context is not an Activity
         * throws here; only the dialog's button clicks reach AcceptListener.
         */
        private fun showAcceptDialog(context: Context, r: Relation, h: RelationViewHolder, adapter: BaseCardAdapter?, ivRejAccept: View) {
            DialogHelper.showDefaultTwoButtonDialog(context as Activity,
                    context.getString(RelationStrings.handleDialogTitle),
                    context.getString(RelationStrings.handleDialogMessage),
                    context.getString(RelationStrings.handleDialogConfirm),
                    AcceptListener(r, h, adapter))
        }
    }

    class AcceptListener(private val mRelation: Relation, private val mHolder: RelationViewHolder, private val mAdapter: BaseCardAdapter?) : DialogInterface.OnClickListener {

        /**
         * The request goes out only for the positive button; any button, positive or not, closes
         * the dialog afterwards.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                NotifyMessageApiImpl.get().getHandleRelation(mRelation.messageId,
                        mRelation.inviteId, mRelation.relationType,
                        mHolder.INVITE_ACCEPT).subscribe(Consumer { resultRelation ->
                    if (resultRelation != null) {
                        mRelation.setNewRelation(resultRelation)
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }, Consumer { throwable -> throwable.printStackTrace() })
            }
            dialog?.dismiss()
        }

    }
}
