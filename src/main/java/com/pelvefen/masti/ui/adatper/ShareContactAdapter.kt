/*
 * Shows a searchable list of contacts, each with a checkbox for choosing which ones to share, and
 * keeps those choices in ShareRegistry rather than in the adapter. Contacts passed to setMessages
 * are held only as the source; rows appear once filter copies the matches for a non-empty key into
 * filteredMessages, and both calls report the shown count to the SelectionListener. bindItem sets
 * each checkbox from the registry, and a checkbox tap adds or removes that contact there and posts
 * an event on EventBus. setSelectionMode switches a row tap between toggling the selection and
 * opening a profile dialog, and online markers come from a status map copied once at construction.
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
import app.event.model.RoomMessage
import app.share.ShareRegistry
import app.ui.binding.SelectableRowBinding
import com.pelvefen.masti.R
import com.pelvefen.masti.model.chat.ChatUtils
import com.prilelor.im.model.base.OnlineStatus
import com.prilelor.livevoice.model.share.ShareContracts
import com.prilelor.livevoice.ui.base.view.CommonDialogs
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils
import events.EventBus
import resources.DrawableIds
import app.resources2.ResourceIds3

class ShareContactAdapter(private val listener: SelectionListener) :
    RecyclerView.Adapter<ShareContactAdapter.ContactViewHolder>() {
    /**
     * Full source list that filter searches; rows are never bound from it directly.
     */
    private val messages = ArrayList<ShareContracts>()
    /**
     * The rows actually shown: getItemCount and bindItem read only this list.
     */
    private val filteredMessages = ArrayList<ShareContracts>()
    /**
     * Cached from the first parent's context in onCreateViewHolder and reused for every later row.
     */
    private var inflater: LayoutInflater? = null
    /**
     * Keyed by funId and read in bindItem to decide whether the online marker shows.
     */
    private val onlineStatusMap = LinkedHashMap<String, OnlineStatus>()
    /**
     * When true, rows show the checkbox and a row tap selects the contact; when false, the
     * checkbox is hidden and a tap opens the profile.
     */
    private var selectionMode = false

    private fun onItemRowClick(checkBox: AppCompatCheckBox, view: View) {
        // performClick goes through the checkbox's click listener, so a row tap takes the same
        // path as tapping the checkbox. With more than 8 contacts already shared and this box
        // unchecked, only a toast is shown.
        if (!checkBox.isChecked && ShareRegistry.getContracts().size > 8) {
            ToastUtils.showShort(
                view.context,
                view.context.getString(ResourceIds3.share_limit_reached)
            )
        } else {
            checkBox.performClick()
        }
    }

    /**
     * A null or empty map keeps the current entries instead of clearing them, and since only init
     * calls this, later status changes are not picked up.
     */
    private fun updateOnlineStatus(map: LinkedHashMap<String, OnlineStatus>?) {
        if (map != null && map.size > 0) {
            onlineStatusMap.clear()
            onlineStatusMap.putAll(map)
        }
    }

    /**
     * Runs from the checkbox click listener after the click has already toggled the box, so
     * isChecked is the new state. Example: with 9 contacts in the registry, checking a 10th shows
     * the toast and unchecks it, but with 8, a 9th is added. The event is posted after an add or a
     * remove, not in the reverted case.
     */
    private fun onShareCheckChanged(checkBox: AppCompatCheckBox, info: ShareContracts, view: View) {
        if (checkBox.isChecked) {
            if (ShareRegistry.getContracts().size > 8) {
                ToastUtils.showShort(
                    view.context,
                    view.context.getString(ResourceIds3.share_limit_reached)
                )
                checkBox.isChecked = false
                return
            }
            ShareRegistry.putContracts(info)
        } else {
            ShareRegistry.removeContracts(info)
        }
        EventBus.getInstance()
            .post(RoomMessage.forType(63L))
    }

    private fun onOpenProfile(info: ShareContracts, view: View) {
        // The cast requires the row's context to be an Activity; any other context type throws
        // ClassCastException.
        CommonDialogs.showSimpleDialog(view.context as Activity, info.funId)
    }

    /**
     * Clears filteredMessages, so after a non-empty list the listener receives 0 and no rows show
     * until filter runs. An empty list leaves both lists unchanged and only reports the current
     * count.
     */
    fun setMessages(messages: List<ShareContracts>) {
        if (messages.isNotEmpty()) {
            filteredMessages.clear()
            this.messages.clear()
            this.messages.addAll(messages)
            notifyDataSetChanged()
            listener.onCountChanged(filteredMessages.size)
        } else {
            listener.onCountChanged(filteredMessages.size)
        }
    }

    /**
     * Matches the key as a case-insensitive substring of userName or funId across the full list;
     * for example, key "an" keeps userName "Bandit". An empty key gives an empty result, which
     * hides every row.
     */
    fun filter(key: String) {
        val result: MutableList<ShareContracts> = ArrayList()
        if (!TextUtils.isEmpty(key)) {
            for (info in messages) {
                CommonUtils.logDebug(
                    "SearchDebug", "UserName : " + info.userName + " Search Key : " + key
                )
                if (info.userName.contains(key, ignoreCase = true) || info.funId.contains(
                        key,
                        ignoreCase = true
                    )
                ) {
                    result.add(info)
                }
            }
        }
        filteredMessages.clear()
        filteredMessages.addAll(result)
        CommonUtils.logDebug("SearchDebug", "Size : " + filteredMessages.size)
        notifyDataSetChanged()
        listener.onCountChanged(filteredMessages.size)
    }

    /**
     * Binds the row at index from filteredMessages, and an index past its end binds nothing. The
     * return inside run exits bindItem itself.
     */
    fun bindItem(holder: ContactViewHolder, index: Int) {
        run {
            if (filteredMessages.size > index) {
                val info = filteredMessages[index]
                // the row is SelectableRowBinding's layout
                val row = SelectableRowBinding.bind(holder.itemView)
                val userImg: ImageView = row.avatar
                val userName: TextView = row.primaryText
                val userDesc: TextView = row.secondaryText
                // The separator view serves as the online marker: it is visible only when the
                // contact has a lastMessage and its status entry says online, and a missing entry
                // counts as offline.
                val ivStatus: View = row.separator
                val cbCheckbox: AppCompatCheckBox = row.checkBox
                ImageLoader.loadRoundedUrlWithContext(
                    holder.itemView.context,
                    info.avatar,
                    DrawableIds.default_avatar,
                    userImg
                )
                userName.text = info.userName
                if (!TextUtils.isEmpty(info.lastMessage)) {
                    userDesc.text = info.lastMessage
                    val status = onlineStatusMap[info.funId]
                    if (status != null) {
                        if (status.online) {
                            ivStatus.visibility = View.VISIBLE
                        } else {
                            ivStatus.visibility = View.GONE
                        }
                    } else {
                        ivStatus.visibility = View.GONE
                    }
                } else {
                    userDesc.text = info.desc
                    ivStatus.visibility = View.GONE
                }
                // Listeners are reset on every bind because recycled holders would otherwise keep
                // the previous contact's lambdas; each lambda captures this row's info.
                cbCheckbox.setOnClickListener { v: View ->
                    onShareCheckChanged(
                        cbCheckbox, info, v
                    )
                }
                // Setting isChecked here does not fire the click listener above, so binding a row
                // never changes the registry.
                cbCheckbox.isChecked = ShareRegistry.getContracts().containsKey(info.funId)
                if (this.selectionMode) {
                    cbCheckbox.visibility = View.VISIBLE
                    // Row taps go through onItemRowClick, which applies the limit before toggling
                    // the checkbox.
                    holder.itemView.setOnClickListener { view: View ->
                        onItemRowClick(
                            cbCheckbox, view
                        )
                    }
                } else {
                    cbCheckbox.visibility = View.GONE
                    holder.itemView.setOnClickListener { v: View ->
                        onOpenProfile(
                            info, v
                        )
                    }
                }
            }
            return
        }
    }

    /**
     * Rebinds every row so that the checkboxes re-read ShareRegistry.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * A full rebind is needed because every row's checkbox visibility and click action depend on
     * this flag.
     */
    fun setSelectionMode(flag: Boolean) {
        selectionMode = flag
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = filteredMessages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val binding = SelectableRowBinding.inflate(inflater!!)
        val view = binding.root
        return ContactViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        bindItem(holder, position)
    }

    inner class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Receives filteredMessages.size after setMessages and after filter.
     */
    fun interface SelectionListener {
        fun onCountChanged(count: Int)
    }

    /**
     * Reads the shared message instance's status map once; if messageInstance is null, the map
     * stays empty and no online markers appear.
     */
    init {
        val messageInstance = ChatUtils.getInstance().messageInstance
        updateOnlineStatus(messageInstance?.onlineStatusMap)
    }
}
