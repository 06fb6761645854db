/*
 * Lists the user's chat conversations as share targets, built once at construction from the
 * conversation card data and online-status map held by ChatUtils. Each row shows an avatar, a
 * name, a last-message preview and an online indicator. In checkbox mode, a row click toggles a
 * checkbox whose state lives in ShareRegistry rather than in the adapter, with at most nine
 * selections. Each change posts a RoomMessage of type 63 on EventBus. Outside checkbox mode, a row
 * click opens a dialog for that conversation's funId. After each load, the CountChangeListener
 * receives the number of rows.
 */
package com.pelvefen.masti.ui.adatper

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SelectableRowBinding
import bus.EventBus
import com.pelvefen.masti.R
import com.pelvefen.masti.model.chat.ChatUtils
import com.prilelor.im.model.base.ConversationInfo
import com.prilelor.im.model.base.CustomIMBuilder
import com.prilelor.im.model.base.CustomShare
import com.prilelor.im.model.base.OnlineStatus
import com.prilelor.livevoice.model.share.ShareContracts
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils
import app.event.model.RoomMessage
import app.im.model.UpdateStatus
import com.pelvefen.masti.ui.adatper.DrawableRes
import com.pelvefen.masti.ui.adatper.StringRes
import app.share.ShareRegistry

class ShareConversationAdapter(private val listener: CountChangeListener) :
    RecyclerView.Adapter<ShareConversationAdapter.ConversationViewHolder>() {
    val items = ArrayList<ShareContracts>()
    /**
     * Copy of the online-status map, keyed by conversation uid, which is also each row's funId.
     */
    private val onlineStatuses = LinkedHashMap<String?, OnlineStatus?>()
    private var inflater: LayoutInflater? = null
    private var showCheckboxes = false

    /**
     * Statuses are loaded before the rows so the first bind already sees them; the !! throws if
     * the message instance, its conversation card or the card data is null.
     */
    init {
        val instance = ChatUtils.getInstance()

        val mOnlineStatusMap = instance.messageInstance?.onlineStatusMap

        setOnlineStatuses(mOnlineStatusMap)

        updateData(instance.messageInstance?.conversationCard?.cardData!!)
    }

    val contractList: List<ShareContracts?>
        get() = items

    fun bindItem(holder: ConversationViewHolder, position: Int) {
        if (this.items.size > position) {
            val item: ShareContracts = this.items[position]
            val avatarView = holder.itemView.findViewById<ImageView>(R.id.o00o0oOO)
            val userNameView = holder.itemView.findViewById<TextView>(R.id.o0oOOOoo)
            val lastMessageView = holder.itemView.findViewById<TextView>(R.id.o0OoOOO)


            val insterOnline = holder.itemView.findViewById<View>(R.id.o0O0Oooo)
            val checkbox = holder.itemView.findViewById<AppCompatCheckBox>(R.id.o0Oo00oo)


            ImageLoader.loadRoundedUrlWithContext(
                holder.itemView.context,
                item.avatar,
                DrawableRes.o0OOo0oo,
                avatarView

            )
            userNameView.setText(item.userName)
            lastMessageView.setText(item.lastMessage)


            // A missing status hides the indicator, the same as an offline one.
            val onlineStatus = onlineStatuses.get(item.funId)
            if (onlineStatus != null) {
                val onLine = onlineStatus.online
                if (onLine) {
                    insterOnline.visibility = View.VISIBLE
                } else {
                    insterOnline.visibility = View.GONE
                }
            } else {
                insterOnline.visibility = View.GONE
            }

            // A click listener is used instead of a checked-change listener, so setting isChecked
            // on the next line during binding does not call onCheckboxChanged or change
            // ShareRegistry.
            checkbox.setOnClickListener { onCheckboxChanged(checkbox, item, it) }

            // The checked state is read from ShareRegistry on every bind, so selections survive
            // rebinding and refresh calls.
            checkbox.isChecked = ShareRegistry.getContracts().containsKey(item.funId)

            if (this.showCheckboxes) {
                checkbox.visibility = View.VISIBLE
                holder.itemView.setOnClickListener { onRowCheckClick(checkbox, holder.itemView) }
            } else {
                checkbox.visibility = View.GONE
                holder.itemView.setOnClickListener { openProfile(item, holder.itemView) }
            }
        }
    }

    /**
     * Only blocks adding: if the box is unchecked and the registry already holds nine or more
     * entries, a toast is shown and nothing toggles. Unchecking always goes through.
     */
    private fun onRowCheckClick(checkbox: AppCompatCheckBox, itemView: View?) {
        // No more than nine contacts can be selected
        if (!checkbox.isChecked && ShareRegistry.getContracts().size > 8) {
            ToastUtils.showShort(itemView?.getContext(), itemView?.getContext()?.getString(StringRes.o0OoOo))
            return
        }
        // performClick toggles the checkbox and then runs the click listener set in bindItem,
        // which leads to onCheckboxChanged.
        checkbox.performClick()
    }

    /**
     * isChecked here is the state after the toggle. With eight entries a ninth is added; with
     * nine, the box is reverted and the method returns before posting the event, so only real
     * registry changes are announced.
     */
    private fun onCheckboxChanged(checkbox: AppCompatCheckBox?, item: ShareContracts, view: View?) {
        if (checkbox?.isChecked == true) {
            if (ShareRegistry.getContracts().size > 8) {
                ToastUtils.showShort(view?.getContext(), view?.getContext()?.getString(StringRes.o0OoOo))
                checkbox?.isChecked = false
                return
            }
            ShareRegistry.putContracts(item)
        } else {
            ShareRegistry.removeContracts(item)
        }
        EventBus.getInstance()
            .post(RoomMessage.forType(63L))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.context)
        }
        val binding: SelectableRowBinding =
            SelectableRowBinding.inflate(this.inflater!!)
        return ConversationViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        this.bindItem(holder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * An empty list keeps the old rows and only reports their count. Otherwise the rows are
     * rebuilt from scratch, skipping the conversation whose uid equals ChatUtils.TEAM_ID.
     */
    private fun updateData(dataList: List<ConversationInfo?>) {
        val count = dataList.size
        if (count == 0) {
            listener.onCountChanged(items.size)
            return
        }

        items.clear()
        for (conversationData in dataList) {
            if (conversationData?.uid.equals(ChatUtils.TEAM_ID)) {
                continue
            }

            val share = ShareContracts()
            share.funId = conversationData?.uid
            share.setAvatar(conversationData?.userIcon)

            // Preview order: a non-empty messageText wins. Otherwise, by messageType: the canceled
            // state uses the parsed text message content; the unknown state shows "[System]"; the
            // none state uses the parsed share title, or the unsupported text when there is no
            // messageData; any other type shows the unsupported text. A null entry leaves the
            // preview unset.
            if (!TextUtils.isEmpty(conversationData?.messageText)) {
                share.lastMessage = conversationData!!.messageText
            } else {
                if (conversationData != null) {
                    if (conversationData.messageType == UpdateStatus.INSTANCE.getStateCanceled()) {
                        val message = CustomIMBuilder.parseTextMessage(
                            conversationData.messageData!!
                        )
                        if (!TextUtils.isEmpty(message.getContent())) {
                            share.lastMessage = message.getContent()
                        }
                    } else if (conversationData.messageType == UpdateStatus.INSTANCE.getStateUnknown()) {
                        share.lastMessage = "[System]"
                    } else if (conversationData.messageType == UpdateStatus.INSTANCE.getStateNone()) {
                        if (conversationData.messageData != null) {
                            val customShare: CustomShare? = CustomIMBuilder.parseShareMessage(
                                conversationData.messageData!!
                            )
                            if (customShare != null) {
                                share.lastMessage = customShare.title
                            }
                        } else {
                            share.lastMessage = "[Unsupported message type,please update the App]"
                        }
                    } else {
                        share.lastMessage = "[Unsupported message type,please update the App]"
                    }
                }
            }
            share.userName = conversationData?.userName
            items.add(share)
        }
        notifyDataSetChanged()
        // Reports the kept rows after notifying, so five conversations that include the team
        // conversation report four.
        listener.onCountChanged(items.size)
    }

    /**
     * A null or empty map keeps the statuses already held.
     */
    private fun setOnlineStatuses(onlineMap: LinkedHashMap<String?, OnlineStatus?>?) {
        if (onlineMap != null && onlineMap.size > 0) {
            onlineStatuses.clear()
            onlineStatuses.putAll(onlineMap)
        }
    }

    /**
     * The row's context is cast to Activity, so the list must sit in a view whose context is an
     * Activity.
     */
    private fun openProfile(item: ShareContracts?, itemView: View) {
        val activity = itemView.getContext() as Activity
        DialogHelper.showSimpleDialog(activity, item?.funId)
    }


    /**
     * Rebinding makes every checkbox re-read ShareRegistry, for example after the registry changed
     * outside this adapter.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Rebinds all rows so checkbox visibility and the row click action switch between selecting
     * and opening the profile dialog.
     */
    fun setShowCheckboxes(show: Boolean) {
        this.showCheckboxes = show
        notifyDataSetChanged()
    }

    inner class ConversationViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    interface CountChangeListener {
        fun onCountChanged(newCount: Int)
    }
}
