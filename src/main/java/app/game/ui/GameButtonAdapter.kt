/*
 * Shows game entry buttons that split the screen width evenly, with a height ratio chosen by how
 * many buttons there are. An icon URL ending in ".svga" plays as an SVGA animation, and any other
 * URL loads as a plain image. A click on a match button asks GameApiImpl whether the match can
 * open. Only an ok response leads to a usage report and entry to the game room. A click on an open
 * button routes its ext through ActionRouter. The holder's boundIconUrl lets a late SVGA result be
 * dropped once the row has been rebound.
 */
package app.game.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.router.ActionRouter
import app.resources2.ResourceIds2
import app.ui.binding2.ItemGameButtonBinding
import com.google.gson.Gson
import com.prilelor.livevoice.model.bean.game.GameInfoButton
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.DensityUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAImageView
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import com.prilelor.uikit.view.highlightpro.util.getDp

class GameButtonAdapter : RecyclerView.Adapter<GameButtonAdapter.ButtonHolder>() {
    /**
     * These codes are compared with GameInfoButton.actionType in onItemClick. Any other value
     * makes a click do nothing.
     */
    private val matchActionType = 1
    private val openActionType = 2

    private val items = ArrayList<GameInfoButton>(16)

    fun setData(data : List<GameInfoButton>){
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }


    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ButtonHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: ButtonHolder, position: Int) {
        if (items.size > position) {
            val item = items[position]
            val ctx = holder.itemView.context
            if (item != null) {
                //计算宽高
                val width = (DensityUtils.getCachedWidth(ctx) - 22.getDp()) / items.size
                // The cached screen width minus 22dp is shared equally. For example, 1080 px minus
                // 66 px at density 3 gives 1014, and 1014 / 3 = 338 px each.
                holder.iconView.layoutParams.width = width

                // One, two or three buttons use the ratios 226:100, 111:100 and 74:100 with
                // integer division; any other count keeps a fixed 150dp. With three buttons of 338
                // px, the height is 33800 / 74 = 456.
                var height = 150.getDp()
                if (items.size == 1) {
                    height = width * 100 / 226
                } else if (items.size == 2) {
                    height = width * 100 / 111
                } else if (items.size == 3) {
                    height = width * 100 / 74
                }
                holder.iconView.layoutParams.height = height

                CommonUtils.logDebug("HeightDebug","Width : $width")
                CommonUtils.logDebug("HeightDebug","Height : $height")

                val iconUrl = item.icon
                // The URL is recorded before the load starts, so ButtonSvgaListener can capture it
                // and later compare it with the holder's current value.
                holder.boundIconUrl = iconUrl
                // A null icon or any other suffix goes to ImageLoader.
                if (iconUrl?.endsWith(".svga") == true) {
                    SvgaLoader.loadSvgaFromUrl(
                        ctx,
                        iconUrl,
                        ButtonSvgaListener(holder)
                    )
                } else {
                    ImageLoader.loadKeyedUrl(
                        ctx,
                        item.icon,
                        holder.iconView
                    )
                }

                holder.itemView.setOnClickListener {
                    onItemClick(item, ctx)
                }
            }
        }
    }

    private fun onItemClick(item:GameInfoButton, ctx:Context){
        if (item.actionType == matchActionType) {
            // The check is asynchronous, and failures are only printed.
            GameApiImpl.get().canOpenGameMatch(item.gameId)
                .subscribe({
                    onCanOpenGame(item, ctx, it)
                }) { logError(it) }
        } else if (item.actionType == openActionType) {
            ActionRouter.startTarget(ctx, item.ext, "")
        }

    }

    private fun onCanOpenGame(
        item: GameInfoButton,
        ctx: Context,
        response: BasicResponse<*>
    ) {
        // A response that is not ok is ignored. A null gameId or ext is reported as an empty
        // string in the JSON map.
        if (response.isOk) {
            val map = HashMap<String, String>()
            map["gameId"] = item.gameId ?: ""
            map["ext"] = item.ext ?: ""
            UsageApiImpl.get().report(ctx, "event_game_click", Gson().toJson(map))
            RoomCommandHelper.enterGameRoomNoOpen(ctx, item.gameId, item.ext, "GameTab")
        }

    }

    private fun logError(t:Throwable){
        t.printStackTrace()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonHolder {
        val ctx = parent.context
        val view = ItemGameButtonBinding.inflate(LayoutInflater.from(ctx), parent, false)
        return ButtonHolder(view.root)
    }

    inner class ButtonHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView:SVGAImageView = view.findViewById(ResourceIds2.game_icon)
        var boundIconUrl: String? = null
    }

    class ButtonSvgaListener(private val holder: ButtonHolder) : SvgaLoader.LoadListener{
        /**
         * Captures the URL that the holder had when this listener was created, which is right
         * after bindItem set it.
         */
        private val url = holder.boundIconUrl

        override fun loadFinished(
            svgaVideoEntity: SVGAVideoEntity,
            svgaDynamicEntity: SVGADynamicEntity
        ) {
            // If the holder was rebound to another URL while this load ran, the result is dropped,
            // so recycled rows don't show stale animations.
            if (holder.boundIconUrl != url) return
            val drawable = SVGADrawable(svgaVideoEntity, svgaDynamicEntity)
            holder.iconView.setImageDrawable(drawable)
            holder.iconView.startAnimation()
        }

        override fun loadFailed() {

        }
    }
}
