/*
 * Shows share contracts in a RecyclerView, where each entry is a content row or a trailing loading
 * row, depending on the item's type. Content rows show an avatar, a name and a description. In
 * selectable mode they also show a checkbox whose state is read from and written to ShareRegistry,
 * keyed by the item's fun id. A row click passes a limit check before it toggles the checkbox, and
 * the checkbox click updates the registry. Outside selectable mode a row click opens a dialog.
 * appendItems drops any trailing loading row, adds the page and reports the new count.
 */
package com.pelvefen.masti.ui.adatper

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.pelvefen.masti.R
import app.ui.binding.SelectableRowBinding
import app.share.ShareRegistry
import app.event.model.RoomMessage
import bus.MessageBus
import com.pelvefen.masti.ui.adatper.DrawableRes
import com.pelvefen.masti.ui.adatper.StringRes
import com.prilelor.livevoice.model.share.ShareContracts
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils

class ShareListAdapter(private val listener: ItemCountListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the total item count, including any loading row, from appendItems and
     * notifyCountChanged.
     */
    interface ItemCountListener {
        fun onCountChanged(count: Int)
    }

    private var contentViewType: Int = 0
    private var loadingViewType: Int = 1
    private var inflater: LayoutInflater? = null
    /**
     * Entries are cast to ShareContracts wherever they are read, so every entry must implement it.
     */
    private val items: MutableList<Any?> = ArrayList()
    private var selectable = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
        if (inflater == null) {
            this.inflater = LayoutInflater.from(parent.context)
        }
        // Any type other than the content type gets the loading layout below.
        if (viewType == this.contentViewType) {
            val binding = SelectableRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val v = binding.getRoot()
            return ShareViewHolder(v)
        }
        if (inflater == null) {
            this.inflater = LayoutInflater.from(parent.context)
        }
        // The layout is inflated without a parent, so the layout params on the loading layout's
        // root are not applied.
        val v = if (inflater != null) inflater!!.inflate(R.layout.item_share_loading, null) else null
        return ShareViewHolder(v!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as ShareViewHolder, position)
    }

    /**
     * Removes only the last item, and only when its type is the loading type; an empty list is
     * left unchanged.
     */
    fun removeLoadingItem() {
        if (this.items.isNotEmpty()) {
            val lastItem = this.items.get(this.items.size - 1) as ShareContracts?
            if (lastItem != null && lastItem.getItemType() == this.loadingViewType) {
                this.items.removeAt(this.items.size - 1)
            }
        }
    }

    /**
     * The loading row is dropped before adding, so the new page follows the old content directly;
     * the whole list is then redrawn.
     */
    fun appendItems(datas: MutableList<out Any?>) {
        removeLoadingItem()
        this.items.addAll(datas)
        notifyDataSetChanged()
        if (this.listener != null) {
            this.listener.onCountChanged(items.size)
        }
    }

    fun bindItem(holder: ShareViewHolder, position: Int) {
        // Positions past the end and loading rows are left unbound.
        if (items.size > position) {
            val item = items.get(position)
            if ((item as ShareContracts).getItemType() == this.contentViewType) {
                // the row is SelectableRowBinding's layout
                val row = SelectableRowBinding.bind(holder.itemView)
                val ivShareItemAvatar: ImageView = row.avatar
                val tvShareItemTitle: TextView = row.primaryText
                val tvShareItemContent: TextView = row.secondaryText
                val checkBox: AppCompatCheckBox? = row.checkBox
                ImageLoader.loadRoundedUrlWithContext(
                    holder.itemView.context,
                    item.getAvatar(),
                    DrawableRes.avatarPlaceholder, ivShareItemAvatar
                )
                tvShareItemTitle.text = item.getUserName()
                tvShareItemContent.text = item.getDesc()
                // The click has already toggled the box when this runs, so onCheckBoxClick sees
                // the new state.
                checkBox?.setOnClickListener(View.OnClickListener { v: View? ->
                    onCheckBoxClick(
                        checkBox,
                        item,
                        v
                    )
                })
                // Setting isChecked in code does not fire an OnClickListener, so binding never
                // changes the registry. Recycled rows take their state from the registry.
                checkBox?.isChecked =
                    ShareRegistry.getContracts().containsKey(item.getFunId())
                if (selectable) {
                    checkBox?.visibility = View.VISIBLE
                    holder.itemView.setOnClickListener(View.OnClickListener { v: View? -> onRowClick(checkBox, v) })
                } else {
                    checkBox?.visibility = View.GONE
                    holder.itemView.setOnClickListener(
                        View.OnClickListener { v: View? -> onItemClick(item, v) }
                    )
                }
            }
        }
    }

    /**
     * Checking is blocked once the registry holds more than 8 entries; unchecking always passes.
     * performClick toggles the box and runs onCheckBoxClick.
     */
    private fun onRowClick(checkBox: AppCompatCheckBox?, v: View?) {
        val isCheck = checkBox!!.isChecked
        if (!isCheck && ShareRegistry.getContracts().size > 8) {
            ToastUtils.showShort(v!!.context, v.context.getString(StringRes.selectionLimitMessage))
            return
        }
        checkBox.performClick()
    }

    private fun onItemClick(item: ShareContracts?, v: View?) {
        DialogHelper.showSimpleDialog(
            v!!.context as Activity,
            item?.getFunId()
        )
    }

    /**
     * With 8 entries registered, a new check is accepted and the registry grows to 9. With 9, the
     * box is reset, a toast is shown and nothing is posted. Each accepted change posts a type 63
     * message on the bus.
     */
    private fun onCheckBoxClick(checkBox: AppCompatCheckBox?, item: ShareContracts?, v: View?) {
        val isCheck = checkBox!!.isChecked
        if (isCheck) {
            if (ShareRegistry.getContracts().size > 8) {
                checkBox.isChecked = false
                ToastUtils.showShort(v!!.context, v.context.getString(StringRes.selectionLimitMessage))
                return
            }
            ShareRegistry.putContracts(item)
        } else {
            ShareRegistry.removeContracts(item)
        }
        MessageBus.getInstance().post(
            RoomMessage.forType(63L)
        )
    }

    /**
     * Redraws every row so that checkbox visibility and the row click handler switch together.
     */
    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
        notifyDataSetChanged()
    }

    /**
     * Item type 0 maps to content and 1 to loading; any other type or an out-of-range position
     * falls back to content.
     */
    override fun getItemViewType(position: Int): Int {
        if (this.items.size > position) {
            val item = items.get(position) as ShareContracts
            if (item.getItemType() == 0) return this.contentViewType
            if (item.getItemType() == 1) return this.loadingViewType
        }
        return this.contentViewType
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    fun notifyCountChanged() {
        if (listener != null) listener.onCountChanged(items.size)
    }

    /**
     * Returns the live list, so changes made through it only show after refresh.
     */
    fun getItems(): MutableList<Any?> {
        return items
    }

    inner class ShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
