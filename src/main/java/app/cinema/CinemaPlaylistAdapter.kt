/*
 * Fills a RecyclerView with CinemaInfo rows and sends play and remove requests for them through
 * GameApiImpl. setItems fills the backing list, and bindItem draws each row: it highlights the
 * entry whose id equals the RoomManager room tag and shows the footer only on the last row.
 * Tapping a row asks the server to play that entry. The remove button asks the server to drop the
 * entry, and only an ok reply removes it locally, then runs the empty listener if nothing is left.
 */
package app.cinema

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.ui.binding2.ItemCinemaBinding
import com.prilelor.livevoice.model.cinema.CinemaInfo
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomManager
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.retrofit.BasicResponse

class CinemaPlaylistAdapter : RecyclerView.Adapter<CinemaPlaylistAdapter.ViewHolder>() {

    /**
     * Footer text shown under the last row only; it is replaced on every setItems call, even when
     * the new list is null or empty.
     */
    private var footerText: String? = null
    private val items: MutableList<CinemaInfo> = ArrayList()
    /**
     * Run when a successful removal leaves the list empty; setItems never runs it.
     */
    private var onEmptyListener: Runnable? = null

    fun bindItem(holder: ViewHolder, position: Int) {
        // Positions past the end leave the holder untouched, so it keeps whatever it showed
        // before.
        if (items.size <= position) return

        val context = holder.itemView.context
        val item = items[position]

        holder.indexText.text = (position + 1).toString()
        holder.durationText2.text = item.getDurationText()
        holder.titleText.text = item.title
        ImageLoader.loadKeyedUrl(context, item.getThumbnail(), holder.thumbnail2)
        ImageLoader.loadKeyedUrl(context, item.getUser()?.getAvatar(), holder.avatarImage)
        holder.userNameText.text = item.getUser()?.getName()

        // Listeners are set again on every bind so a recycled holder always acts on the item it
        // now shows.
        holder.removeButton.setOnClickListener { v ->
            removeFromPlaylist(item, context, this, position, v)
        }

        holder.itemView.setOnClickListener { v ->
            playCinema(item, context, v)
        }

        // Both branches set visibility and colour because a recycled holder would otherwise keep
        // the previous row's playing state.
        if (RoomManager.getInstance().getRoomTag() == item.id) {
            holder.playingIndicator.visibility = View.VISIBLE
            holder.titleText.setTextColor(context.getColor(ColorRes.colorPlaying))
        } else {
            holder.playingIndicator.visibility = View.GONE
            holder.titleText.setTextColor(context.getColor(ColorRes.colorDefault))
        }

        // Footer area appears only on the last row: with five items only position 4 shows it, and
        // its text stays hidden when footerText is null or empty.
        if (items.size - 1 == position) {
            if (!TextUtils.isEmpty(footerText)) {
                holder.footerText.text = footerText
                holder.footerText.visibility = View.VISIBLE
            } else {
                holder.footerText.text = ""
                holder.footerText.visibility = View.GONE
            }
            holder.footerContainer.visibility = View.VISIBLE
        } else {
            holder.footerText.visibility = View.GONE
            holder.footerContainer.visibility = View.GONE
        }
    }

    fun setItems(newItems: List<CinemaInfo>?, footerText: String?) {
        this.footerText = footerText
        // A null or empty list returns here, leaving the current items and views unchanged.
        if (newItems == null || newItems.isEmpty()) return
        items.clear()
        items.addAll(newItems!!)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCinemaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun setOnEmptyListener(runnable: Runnable) {
        onEmptyListener = runnable
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarImage: ImageView = itemView.findViewById<ImageView>(ResourceIds2.avatarImage)
        val durationText2: TextView = itemView.findViewById<TextView>(ResourceIds2.durationText)
        val footerContainer: View = itemView.findViewById(ResourceIds2.footerContainer)
        val footerText: TextView = itemView.findViewById<TextView>(ResourceIds2.footerText)
        val indexText: TextView = itemView.findViewById<TextView>(ResourceIds2.indexText)
        val playingIndicator: View = itemView.findViewById(ResourceIds2.playingIndicator)
        val removeButton: View = itemView.findViewById(ResourceIds2.removeButton)
        val thumbnail2: ImageView = itemView.findViewById<ImageView>(ResourceIds2.thumbnail)
        val titleText: TextView = itemView.findViewById<TextView>(ResourceIds2.titleText)
        val userNameText: TextView = itemView.findViewById<TextView>(ResourceIds2.userNameText)
    }

    companion object {
        /**
         * Does nothing without a current room; otherwise sends controlPlay with the room id, 1, an
         * empty string and the item id, shows any reply message as a toast and prints errors.
         */
        private fun playCinema(item: CinemaInfo, context: Context, v: View) {
            if (RoomManager.getInstance().room == null) return
            GameApiImpl.get().controlPlay(
                RoomManager.getInstance().room!!.id, 1, "", item.id
            ).subscribe(
                { response -> CinemaPlaylistAdapter.onPlayResponse(context, response) },
                { throwable -> throwable.printStackTrace() }
            )
        }

        /**
         * Sends controlCinemaPlayList with the room id, 2 and the item id. The index is looked up
         * by identity only when the reply arrives, so rows shifted by earlier removals still point
         * at this entry, and an entry already gone gives -1.
         */
        private fun removeFromPlaylist(
            item: CinemaInfo, context: Context,
            adapter: CinemaPlaylistAdapter, position: Int, v: View
        ) {
            if (RoomManager.getInstance().room == null) return
            GameApiImpl.get().controlCinemaPlayList(
                RoomManager.getInstance().room!!.id, 2, item.id
            ).subscribe(
                { response -> CinemaPlaylistAdapter.onRemoveResponse(context, adapter, adapter.items.indexOfFirst { it === item }, response) },
                { throwable -> throwable.printStackTrace() }
            )
        }

        /**
         * Shows a toast only for a non-empty message; a null response shows nothing.
         */
        private fun onPlayResponse(context: Context, response: BasicResponse<*>?) {
            if (!TextUtils.isEmpty(response?.message)) {
                ToastUtils.showShort(context, response?.message)
            }
        }

        private fun onRemoveResponse(
            context: Context, adapter: CinemaPlaylistAdapter, position: Int, response: BasicResponse<*>?
        ) {
            if (!TextUtils.isEmpty(response?.message)) {
                ToastUtils.showShort(context, response?.message)
            }
            // Local removal needs a non-null ok response and an entry still found in the list.
            if (response != null && response.isOk() && position >= 0) {
                adapter.items.removeAt(position)
                adapter.notifyItemRemoved(position)
                // Rebinds the rows after the removed one so their 1-based indexes shift: removing
                // the second of four rows makes the old third row show 2.
                adapter.notifyItemRangeChanged(position, adapter.items.size)
                if (adapter.items.size == 0 && adapter.onEmptyListener != null) {
                    adapter.onEmptyListener!!.run()
                }
            }
        }
    }
}
