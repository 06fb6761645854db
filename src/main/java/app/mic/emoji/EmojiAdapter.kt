/*
 * Shows a list of emoji items and sends the tapped emoji to a room. setEmojis stores the scenario
 * and room ids and appends items, and onBindViewHolder hands each holder to bindItem. bindItem
 * fills in the icons and name, reports a display event and decides whether the badge shows. It
 * also installs a click handler that reads scenariosId when the tap happens. refreshEmojiByUrl
 * rebinds one item whose emojiUrl matches, which updates its badge.
 */
package app.mic.emoji

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.animation.RoomController
import app.resources2.IdResources
import app.resources2.ResourceIds2
import com.prilelor.livevoice.model.common.CommonLiveApiImpl
import com.prilelor.livevoice.model.emoji.Emoji
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.livevoice.utils.StringLists
import com.prilelor.uikit.svgaplayer.SVGACache

class EmojiAdapter(private val clickListener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions index this list directly, and setEmojis adds to its end.
     */
    private val emojis = arrayListOf<Emoji?>()

    private var inflater: LayoutInflater? = null

    /**
     * The click handler reads this field at click time, so a later setEmojis call changes how
     * already bound items send.
     */
    private var scenariosId: String? = null
    private var roomId: String? = null

    override fun getItemCount(): Int = emojis.size

    /**
     * If the position is past the end of the list, this returns early and the holder keeps
     * whatever it showed before.
     */
    fun bindItem(holder: EmojiViewHolder, position: Int) {
        if (position >= emojis.size) return
        val non_null = emojis[position]!!

        ImageLoader.loadKeyedUrl(holder.itemView.context, non_null.icon, holder.iconImage)
        if (TextUtils.isEmpty(non_null.smallIcon)) {
            holder.smallIconImage?.visibility = View.GONE
        } else {
            ImageLoader.loadKeyedUrl(holder.itemView.context, non_null.smallIcon, holder.smallIconImage)

            holder.smallIconImage?.visibility = View.VISIBLE
        }

        // Emoji whose id is in the bundled id list never show the badge
        var isFreeAndSupported = false
        if (!TextUtils.isEmpty(non_null.id)) {
            for (item in StringLists.secondaryArray) {
                if (item.contentEquals(non_null.id)) {
                    isFreeAndSupported = true
                    break
                }
            }
        }

        if (!TextUtils.isEmpty(non_null.emojiName)) {
            holder.nameText?.text = non_null.emojiName ?: ""
            holder.nameText?.visibility = View.VISIBLE
        } else {
            holder.nameText?.text = ""
            holder.nameText?.visibility = View.GONE
        }

        // The event is reported on every bind, so scrolling an item back into view reports it
        // again.
        val util = UsageApiImpl.get()

        util.report(holder.itemView.context, "event_mic_emoji_item_display", non_null.emojiName)

        if (isFreeAndSupported) {
            holder.badgeView.visibility = View.GONE
        } else {
            // If the emoji is not in the id list, the badge hides only when SVGACache already has
            // a file for the key built from emojiUrl.
            val cache = SVGACache

            val cacheKey = cache.buildCacheKey(non_null.emojiUrl!!)
            val cacheDir = cache.buildSvgaFile(cacheKey)

            if (cacheDir.exists()) {
                holder.badgeView.visibility = View.GONE
            } else {
                holder.badgeView.visibility = View.VISIBLE
            }
        }

        // Holders are recycled, so padding is reset as well as set. For example, a holder bound at
        // position 3 gets 16dp of top padding, and without the reset it would keep that padding
        // when reused at position 12.
        if (position < 5) {
            holder.itemView.setPadding(0, ScreenMetrics.dpToPx(holder.itemView.context, 16f), 0, 0)
        } else {
            holder.itemView.setPadding(0, 0, 0, 0)
        }

        holder.itemView.setOnClickListener {
            // A null scenariosId, "0" or "" sends through RoomCommandHelper. "1" sends through
            // CommonLiveApiImpl only if canEnterRoom passes, and otherwise returns before
            // clickListener runs. "2" sends through CommonLiveApiImpl with no check. Any other
            // value sends nothing, but clickListener still runs.
            if (scenariosId != null) {
                when (scenariosId) {
                    "0" -> {
                        RoomCommandHelper.sendMicEmoji(non_null.id)
                    }
                    "1" -> {
                        val context = holder.itemView.context

                        if (!RoomController.canEnterRoom(context)) {
                            return@setOnClickListener
                        }

                        // The success result is ignored, and errors are only printed.
                        CommonLiveApiImpl.sendEmoji(non_null.id, scenariosId, roomId).subscribe({

                        }, {
                            it.printStackTrace()
                        })
                    }
                    "2" -> {
                        CommonLiveApiImpl.sendEmoji(non_null.id, scenariosId, roomId).subscribe({

                        }, {
                            it.printStackTrace()
                        })
                    }
                    "" -> {
                        RoomCommandHelper.sendMicEmoji(non_null.id)
                    }
                }
            } else {
                RoomCommandHelper.sendMicEmoji(non_null.id)
            }
            clickListener.onClick()
        }
    }

    /**
     * counter tracks the adapter position, and the loop stops at the first match. The match is
     * case-sensitive because ignoreCase is false.
     */
    fun refreshEmojiByUrl(url: String) {
        var counter = 0
        for (item in emojis) {
            if (item != null && item.emojiUrl.contains(url, false)) {
                notifyItemChanged(counter)
                return
            }
            counter++
        }
    }

    /**
     * The new items are appended to the existing ones, and the whole list is redrawn.
     */
    fun setEmojis(emojis: List<Emoji?>, scenariosId: String, roomId: String?) {
        this.scenariosId = scenariosId
        this.roomId = roomId
        this.emojis.addAll(emojis)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        // The inflater is created once, from the first parent's context, and reused for every
        // holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }

        return EmojiViewHolder(inflater?.inflate(IdResources.item_mic_emoji, null)!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as EmojiViewHolder, position)
    }

    /**
     * Every view lookup except badgeView is nullable, so bindItem uses safe calls on them.
     */
    inner class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconImage: ImageView? = itemView.findViewById(ResourceIds2.emoji_icon)
        val smallIconImage: ImageView? = itemView.findViewById(ResourceIds2.emoji_small_icon)
        val badgeView: View = itemView.findViewById(ResourceIds2.emoji_badge)
        val nameText: TextView? = itemView.findViewById(ResourceIds2.emoji_name)
    }

    interface OnItemClickListener {
        fun onClick()
    }
}
