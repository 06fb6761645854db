/*
 * Shows treasure levels as a tappable list, drawing the items in reverse order and highlighting
 * the one whose level equals selectedLevel with a selected background and an endless spin.
 * setItems replaces the data, and setSelectedLevel or a tap changes the highlight; both redraw
 * every row through notifyDataSetChanged. A tap reports the level to the listener before the
 * adapter updates its own selection, so no separate setSelectedLevel call is needed afterwards.
 */
package app.treasure

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.ui.binding2.TextTwoIconBinding
import com.prilelor.livevoice.net.message.NtTreasureDetailV2
import com.prilelor.livevoice.utils.ImageLoader

class LevelAdapter(listener: OnLevelSelectedListener) : 
    RecyclerView.Adapter<LevelAdapter.LevelViewHolder>() {
    
    private var listener: OnLevelSelectedListener? = listener
    /**
     * Holds untyped entries that bindItem casts to NtTreasureDetailV2, so any other type fails
     * when the row is bound.
     */
    private val items = ArrayList<Any>()
    /**
     * Starts at level 1 until setSelectedLevel or a tap changes it.
     */
    private var selectedLevel = 1

    inner class LevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val selected = itemView.findViewById<View>(ResourceIds2.levelSelected)
        val iconView = itemView.findViewById<ImageView>(ResourceIds2.levelIcon)
        val nameView = itemView.findViewById<TextView>(ResourceIds2.levelName)
    }

    interface OnLevelSelectedListener {
        fun selected(level: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelViewHolder {
        val binding = TextTwoIconBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LevelViewHolder(binding.root)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: LevelViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: LevelViewHolder, index: Int) {
        if (items.size <= index) return
        // Levels are shown in reverse order of the list.
        val index2 = items.size - 1 - index
        // With three items, position 0 reads items[2] and position 2 reads items[0].
        val item = items[index2] as NtTreasureDetailV2
        
        if (item.level == selectedLevel) {
            holder.selected.setBackgroundResource(ResourceIds.levelSelectedBg)
            startSpinAnimation(holder.selected)
            holder.nameView.setBackgroundResource(ResourceIds.levelNameSelectedBg)
        } else {
            // A recycled holder may have been the selected row, so both the background and any
            // running spin must be cleared here.
            holder.selected.background = null
            holder.selected.clearAnimation()
            holder.nameView.setBackgroundResource(ResourceIds.levelNameNormalBg)
        }

        ImageLoader.loadKeyedUrl(holder.itemView.context, item.treasureIcon, holder.iconView)
        holder.nameView.text = item.name
        holder.itemView.setOnClickListener {
            onLevelClick(item, it)
        }
    }

    fun setItems(items: List<Any>?) {
        // A null or empty list returns early and leaves the current items shown.
        if (items.isNullOrEmpty()) return
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setSelectedLevel(level: Int) {
        selectedLevel = level
        notifyDataSetChanged()
    }

    private fun startSpinAnimation(view: View) {
        val animation = RotateAnimation(
            0f, 360f, 
            Animation.RELATIVE_TO_SELF, 0.5f, 
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // One full turn around the view's centre takes six seconds and repeats without end until
        // clearAnimation is called in bindItem.
        animation.duration = 6000L
        animation.repeatMode = Animation.RESTART
        animation.repeatCount = Animation.INFINITE
        view.startAnimation(animation)
    }

    private fun onLevelClick(item: NtTreasureDetailV2, view: View) {
        listener?.selected(item.level)
        selectedLevel = item.level
        notifyDataSetChanged()
    }
}
