/*
 * Shows a list of top icons. Each icon plays as an SVGA animation when its URL ends in ".svga" and
 * loads as a plain image otherwise. A click passes the item's actions to ActionRouter. bindItem
 * records the URL on the holder before an SVGA load starts. TopIconSvgaListener compares that URL
 * when the load finishes, so a result arriving after the row was recycled to another icon is
 * ignored.
 */
package app.game.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.router.ActionRouter
import app.resources2.ResourceIds2
import app.ui.binding2.ItemGameTopIconBinding
import com.prilelor.livevoice.model.bean.game.GameTopIcon
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAImageView
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity

class TopIconAdapter : RecyclerView.Adapter<TopIconAdapter.IconHolder>() {

    private val icons = ArrayList<GameTopIcon>()

    fun setData(data : List<GameTopIcon>){
        icons.clear()
        icons.addAll(data)
        notifyDataSetChanged()
    }


    override fun getItemCount() = icons.size

    override fun onBindViewHolder(holder: IconHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: IconHolder, position: Int) {
        if (icons.size > position) {
            val item = icons[position]
            val ctx = holder.itemView.context
            if (item != null) {
                val iconUrl = item.icon
                // This is set before the load so the listener can capture it. It is set even for
                // non-SVGA URLs, so a pending SVGA result for the previous icon is discarded.
                holder.svgaUrl = iconUrl
                // A null icon or any other suffix goes to ImageLoader.
                if (iconUrl?.endsWith(".svga") == true) {
                    SvgaLoader.loadSvgaFromUrl(
                        ctx,
                        iconUrl,
                        TopIconSvgaListener(holder)
                    )
                } else {
                    ImageLoader.loadKeyedUrl(
                        ctx,
                        item.icon,
                        holder.iconView
                    )
                }
                holder.itemView.setOnClickListener {
                    // The item is captured when the row binds, so a click routes the actions of
                    // the item bound at that time.
                    ActionRouter.startTarget(ctx, item.actions, "")
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconHolder {
        val ctx = parent.context
        val view = ItemGameTopIconBinding.inflate(LayoutInflater.from(ctx), parent, false)
        return IconHolder(view.root)
    }

    inner class IconHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView:SVGAImageView = view.findViewById(ResourceIds2.game_icon)
        var svgaUrl: String? = null
    }

    private class TopIconSvgaListener(private val holder: IconHolder) : SvgaLoader.LoadListener{
        /**
         * Captures the URL the holder had when bindItem created this listener.
         */
        private val url = holder.svgaUrl

        override fun loadFinished(
            svgaVideoEntity: SVGAVideoEntity,
            svgaDynamicEntity: SVGADynamicEntity
        ) {
            // If the holder now shows a different URL, the late result is dropped instead of
            // replacing the newer icon.
            if (holder.svgaUrl != url) return
            val drawable = SVGADrawable(svgaVideoEntity, svgaDynamicEntity)
            holder.iconView.setImageDrawable(drawable)
            holder.iconView.startAnimation()
        }

        override fun loadFailed(){

        }
    }
}
