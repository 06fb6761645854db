/*
 * Shows a selectable list of BindInfo rows, each with an icon picked from its type string, a
 * title, a phone text and a checked or unchecked mark. setItems replaces the list,
 * onCreateViewHolder inflates an ImageTextBinding2 row, and onBindViewHolder hands each position
 * to bindItem. A tap stores the row's type in selectedType, tells the BindInfoSelectListener and
 * redraws every row. Selection is therefore by type, not by position: every row whose type equals
 * the stored one shows as checked.
 */
package com.pelvefen.masti.ui.adatper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageTextBinding2
import com.pelvefen.masti.R
import com.pelvefen.masti.model.item.entity.BindInfo
import com.prilelor.livevoice.utils.ImageLoader
import com.pelvefen.masti.ui.adatper.DrawableRes

class BindInfoAdapter(private var selectListener: BindInfoSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Compared with BindInfo.type to pick the row icon; a type matching none of these three leaves
     * the icon resource at -1.
     */
    private val typePhone = "Phone"
    private val typeGoogle = "Google"
    private val typeFacebook = "Facebook"

    /**
     * Type of the last tapped row; bindItem marks every row whose type is equal to it as checked.
     */
    private var selectedType: String? = ""
    private val bindInfos = mutableListOf<BindInfo>()

    /**
     * The selection is stored before the listener runs and before the redraw, so the refreshed
     * rows already reflect it. The whole list is redrawn because the previously checked row's
     * position is not tracked and must be unchecked too.
     */
    private fun onItemClick(adapter: BindInfoAdapter, bindInfo: BindInfo, view: View?) {
        adapter.selectedType = bindInfo.type
        adapter.selectListener.onBindInfoSelected(bindInfo)
        adapter.notifyDataSetChanged()
    }

    /**
     * Replaces rather than appends, copying the entries into this adapter's own list so later
     * changes to the caller's list do not change what is shown.
     */
    fun setItems(bindInfos: List<BindInfo>) {
        this.bindInfos.clear()
        this.bindInfos.addAll(bindInfos)
        notifyDataSetChanged()
    }

    /**
     * Positions past the end of the list are skipped, leaving the recycled holder's views as they
     * were.
     */
    fun bindItem(holder: BindInfoViewHolder, i: Int) {
        if (bindInfos.size > i) {
            val context = holder.itemView.context
            val bindInfo = bindInfos[i]
            // Example: type "Facebook" gives ic_bind_facebook, while an unlisted type such as
            // "Email" keeps res at -1, which is still passed to ImageLoader.loadResId.
            var res = -1
            if (bindInfo.type == typeGoogle) {
                res = R.drawable.ic_bind_google
            } else if (bindInfo.type == typeFacebook) {
                res = R.drawable.ic_bind_facebook
            } else if (bindInfo.type == typePhone) {
                res = R.drawable.ic_bind_phone
            }
            if (selectedType == bindInfo.type) {
                holder.checkView.setImageResource(DrawableRes.ic_bind_checked)
                holder.container.setBackgroundResource(R.drawable.bg_bind_item_selected)
            } else {
                holder.checkView.setImageResource(DrawableRes.ic_bind_unchecked)
                holder.container.setBackgroundResource(R.drawable.bg_bind_item_normal)
            }
            ImageLoader.loadResId(context, res, holder.iconView)
            holder.titleView.text = bindInfo.title
            holder.phoneView.text = bindInfo.phone
            // The listener is set again on every bind because holders are recycled, and it must
            // capture this row's BindInfo.
            holder.itemView.setOnClickListener { view: View? -> onItemClick(this, bindInfo, view) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindInfoViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val viewBinding = ImageTextBinding2.inflate(layoutInflater,parent,false)
        val bindingView = viewBinding.root
        return BindInfoViewHolder(bindingView)
    }

    override fun getItemCount() = bindInfos.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BindInfoViewHolder, position)
    }

    interface BindInfoSelectListener {
        fun onBindInfoSelected(selectInfo: BindInfo)
    }



    inner class BindInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // the row is ImageTextBinding2's layout: its own views stand for the icon, title, phone,
        // check mark and container
        private val row = ImageTextBinding2.bind(itemView)
        val iconView: ImageView = row.icon
        val titleView: TextView = row.title
        val phoneView: TextView = row.subtitle
        val checkView: ImageView
        val container: RelativeLayout

        init {
            checkView = row.badge
            container = row.container
        }
    }
}
