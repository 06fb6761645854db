/*
 * Holds a growing list of red bag entries, and each row shows the sender's avatar, the sender's
 * name and the entry's creation time. Items are kept as Any and cast to RedBagDetailInfo when
 * bound, so only that type may be passed to appendItems. Tapping a row starts ActivityRedBagDetail
 * with the entry's rpId as an extra.
 */
package app.redbag.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourceIds2
import app.ui.binding2.AvatarItemBinding
import com.prilelor.livevoice.model.liveroom.common.entrance.redbag.RedBagDetailInfo
import com.prilelor.livevoice.ui.activity.redbag.ActivityRedBagDetail
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.uikit.textview.NenoRobotoRegularTextView

class RedBagDetailAdapter : RecyclerView.Adapter<RedBagDetailAdapter.RedBagDetailHolder>() {
    /**
     *  list of [com.prilelor.livevoice.model.liveroom.common.entrance.redbag.RedBagDetailInfo]
     */
    private val items = ArrayList<Any>()

    /**
     * @param list list of [com.prilelor.livevoice.model.liveroom.common.entrance.redbag.RedBagDetailInfo]
     */
    fun appendItems(list: List<Any>?) {
        // A null list is ignored and leaves the current rows in place. Nothing is cleared, so
        // repeated calls add up, for example page after page.
        list ?: return
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RedBagDetailHolder, position: Int) {
        // Positions past the end bind nothing.
        if (items.size > position) {
            val detailInfo = items[position] as RedBagDetailInfo
            val context = holder.itemView.context
            // A missing sender passes a null URL here and sets a null name on the next line.
            ImageLoader.loadKeyedUrl(context, detailInfo.sendUserDto?.faceImgUrl, holder.userIcon)
            holder.nameView.text = detailInfo.sendUserDto?.userName
            holder.timeView.text = detailInfo.createTime
            // The intent is built from the row's own context at click time, using the entry
            // captured for this bind.
            holder.itemView.setOnClickListener { view: View ->
                val intent = Intent(context, ActivityRedBagDetail::class.java)
                intent.putExtra("rpId", detailInfo.rpId)
                // FLAG_ACTIVITY_NEW_TASK allows startActivity to work when the context is not an
                // Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedBagDetailHolder {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        val itemBinding = AvatarItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RedBagDetailHolder(itemBinding.root)
    }

    override fun getItemCount(): Int = items.size
    /**
     * The three views are looked up once per holder and then reused on every bind.
     */
    inner class RedBagDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val userIcon: ImageView
        internal val nameView: NenoRobotoRegularTextView
        internal val timeView: TextView

        init {
            userIcon = itemView.findViewById(ResourceIds2.itemAvatar)
            nameView = itemView.findViewById(ResourceIds2.itemLabel)
            timeView = itemView.findViewById(ResourceIds2.itemText)
        }
    }
}
