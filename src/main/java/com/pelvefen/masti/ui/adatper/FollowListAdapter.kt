/*
 * Lists FollowItem rows with an avatar, name, mutual-follow text, state and an invite button, and
 * sends an invite when a pending row's button is tapped. addItems appends rows and reports the new
 * total to the CountChangeListener, and bindFollowItem fills each row. A row's invite state is
 * read first from ShareRegistry by uid, falling back to FollowItem.invite. A tap in the pending
 * state posts a JSON map to CommonLiveApiImpl.shareToChat, carrying the constructor's objectId,
 * objectMode and objectType. It then marks the item and ShareRegistry as invited and redraws the
 * row without waiting for the reply.
 */
package com.pelvefen.masti.ui.adatper

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.UserItemBinding
import com.google.gson.Gson
import com.pelvefen.masti.R
import com.pelvefen.masti.model.retrofit.follow.FollowItem
import com.prilelor.livevoice.model.bean.Gson_Result
import com.prilelor.livevoice.model.common.CommonLiveApiImpl
import com.prilelor.livevoice.utils.ImageLoader
import io.reactivex.functions.Consumer
import com.pelvefen.masti.ui.adatper.DrawableRes
import com.pelvefen.masti.ui.adatper.StringRes
import app.share.ShareRegistry
import java.util.HashMap

class FollowListAdapter(countListener: CountChangeListener, private var objectId: String?, private var objectMode: String?, private var objectType: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Told the list size after addItems and on notifyCountChanged.
     */
    private var countListener: CountChangeListener? = countListener
    /**
     * Invite states: 0 is pending and the only one a tap acts on, 1 shows the invite text on
     * another background, and 2 shows the invited text.
     */
    private val statusOne = 1
    private val invitedStatus = 2
    private val pendingStatus = 0
    /**
     * Created from the parent's context on the first onCreateViewHolder call and reused for every
     * later row.
     */
    private var inflater: LayoutInflater? = null
    /**
     * Typed as Any, but bindFollowItem casts each element to FollowItem, so only FollowItem
     * objects can be added.
     */
    private val items: MutableList<Any> = ArrayList()

    /**
     * A toast appears only when the reply has a non-empty message; a null reply or message shows
     * nothing.
     */
    private fun showResultMessage(context: Context?, result: Gson_Result<*>?) {
        if (!TextUtils.isEmpty(result?.message)) {
            Toast.makeText(context,result?.message,Toast.LENGTH_SHORT).show()
        }
    }

    private fun sendInvite(
        inviteStatus: Int,
        adapter: FollowListAdapter,
        followItem: FollowItem?,
        i: Int,
        context: Context?,
        view: View?
    ) {
        // inviteStatus is the value captured when the row was bound, so taps on rows in state 1 or
        // 2 do nothing.
        if (inviteStatus == adapter.pendingStatus) {
            val hashMap = HashMap<String, String>()
            hashMap["uids"] = followItem!!.uid.toString()
            hashMap["objectId"] = if (adapter.objectId == null) "" else adapter.objectId.toString()
            // Example: an objectType of null or "" is sent as "1", while "3" is sent as "3"; a
            // null objectId or objectMode is sent as "".
            if (TextUtils.isEmpty(adapter.objectType)) {
                hashMap["objectType"] = "1"
            } else {
                hashMap["objectType"] = (if (adapter.objectType == null) "1" else adapter.objectType).toString()
            }
            hashMap["objectMode"] =
                (if (adapter.objectMode == null) "" else adapter.objectMode).toString()
            // The reply arrives asynchronously. Success shows its message and an error only prints
            // the stack trace.
            CommonLiveApiImpl.shareToChat(Gson().toJson(hashMap)).subscribe(Consumer { result: Gson_Result<*> ->
                showResultMessage(context, result)
            }, Consumer { throwable: Throwable -> throwable.printStackTrace() })
            // Set right away rather than in the reply handler, so the row turns to invited even if
            // the request fails. The code is stored under the uid so later binds, which read
            // ShareRegistry first, still show invited. notifyItemChanged redraws only row i.
            followItem.invite = adapter.invitedStatus
            ShareRegistry.putChannelCode(followItem.uid, adapter.invitedStatus)
            adapter.notifyItemChanged(i)
        }
    }

    /**
     * Appends to the current rows, then reports the new total after the refresh.
     */
    fun addItems(items: List<Any>) {
        this.items.addAll(items)
        notifyDataSetChanged()
        countListener?.onCountChanged(this.items.size)
    }

    fun bindFollowItem(viewHolder: FollowViewHolder, i: Int) {
        if (items.size > i) {
            val context: Context? = viewHolder.itemView?.context
            val followItem: FollowItem? = items[i] as FollowItem
            // the row is UserItemBinding's layout
            val row = UserItemBinding.bind(viewHolder.itemView)
            val userName: TextView = row.firstRegularText
            val avatar: ImageView = row.roundImageView
            val mutualFollowed: TextView = row.secondRegularText
            val state: TextView = row.thirdRegularText
            val inviteTxt: TextView = row.mediumText
            followItem?.let {
                ImageLoader.loadRoundedUrlWithContext(context, it.avatar, DrawableRes.default_avatar, avatar)
                userName.text = followItem!!.userName
                mutualFollowed.text = followItem!!.mutualFollowed
                state.text = followItem!!.state

                // Example: a registry value of 2 shows invited even if followItem.invite is 0. A
                // registry value of -1 with a null invite falls through to 0, which is pending.
                var inviteStatus = ShareRegistry.getChannelCode(followItem!!.uid)
                // -1: no locally stored state, fall back to the item's own invite state
                if (inviteStatus == -1) {
                    inviteStatus = followItem!!.invite ?: 0
                }
                if (inviteStatus == pendingStatus) {
                    inviteTxt.text = context?.getString(StringRes.invite)
                    inviteTxt.setTextColor(Color.WHITE)
                    inviteTxt.setBackgroundResource(DrawableRes.bg_invite)
                } else if (inviteStatus == statusOne) {
                    inviteTxt.text = context?.getString(StringRes.invite)
                    inviteTxt.setTextColor(Color.WHITE)
                    inviteTxt.setBackgroundResource(DrawableRes.bg_invite_status_one)
                } else if (inviteStatus == invitedStatus) {
                    inviteTxt.text = context?.getString(StringRes.invited)
                    inviteTxt.setTextColor(-6710887)
                    inviteTxt.setBackgroundResource(DrawableRes.bg_invited)
                }
                // The tap uses the inviteStatus and position i captured here, not values read at
                // tap time.
                inviteTxt.setOnClickListener { view: View? -> sendInvite(inviteStatus, this, followItem,i, context, view) }
            }
        }
    }

    /**
     * Every row uses the same view type and layout.
     */
    override fun getItemViewType(position: Int) = 0

    /**
     * Re-sends the current count to the listener without changing the list.
     */
    fun notifyCountChanged() {
        countListener?.onCountChanged(items.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowViewHolder {
        val contextParent = parent.context
        if (inflater == null) {
            inflater = LayoutInflater.from(contextParent)
        }
        val layoutInflater = inflater
        val viewBinding = UserItemBinding.inflate(layoutInflater!!,parent,false)
        val view = viewBinding.root
        return FollowViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindFollowItem(holder as FollowViewHolder, position)
    }



    inner class FollowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
    interface CountChangeListener {
        fun onCountChanged(count: Int)
    }
}
