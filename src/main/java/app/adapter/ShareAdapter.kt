/*
 * Shows one avatar for each share contract, read from ShareRegistry once at construction in the
 * order the values of its contracts map come out. The rows have no click handling here, and
 * onCreateViewHolder reuses one cached inflater.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourceIds2
import app.share.ShareRegistry
import app.ui.binding2.ItemShareBinding
import com.prilelor.livevoice.model.share.ShareContracts
import com.prilelor.livevoice.utils.ImageLoader

class ShareAdapter : RecyclerView.Adapter<ShareAdapter.ShareViewHolder>() {
    inner class ShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView

        init {
            avatar = itemView.findViewById(ResourceIds2.shareAvatar)
        }
    }

    /**
     * Filled only in init, so contracts added to ShareRegistry later never appear and getItemCount
     * stays fixed.
     */
    private val items = ArrayList<ShareContracts>()
    private var inflater: LayoutInflater? = null

    init {
        for (value in ShareRegistry.getContracts().values) {
            items.add(value)
        }
    }

    fun bindItem(holder: ShareViewHolder, position: Int) {
        // Positions past the list end leave the holder as it was.
        if (items.size > position) {
            val shareData = items[position]
            ImageLoader.loadKeyedUrl(holder.itemView?.context, shareData.avatar, holder.avatar)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShareViewHolder {
        val layoutInflater = inflater ?: LayoutInflater.from(parent.context)
            .also { inflater = it }
        // The binding inflates without a parent, and the holder finds shareAvatar in its root
        // view.
        return ShareViewHolder(ItemShareBinding.inflate(layoutInflater).root)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        bindItem(holder, position)
    }
}
