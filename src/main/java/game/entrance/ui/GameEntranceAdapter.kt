/*
 * Renders a list of game entrances in a RecyclerView. Each row shows an SVGA animation or a static
 * icon, a name, optional parameter text, a new-game tag, a badge and, for the lucky-number game,
 * an action button. setEntrances replaces the backing list and triggers a full rebind, and
 * onBindViewHolder hands each row to bindEntrance. bindEntrance picks the visual source from a
 * bundled asset name first, then from the entrance URL, and uses the SVGA view's tag to remember
 * the source last loaded into that view. Row clicks go to GameEntranceClickListener with the
 * callback given at construction; lucky-number button clicks fetch the current room's config and
 * open a dialog.
 */
package game.entrance.ui

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.IdResources
import app.resources2.ResourceIds2
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.model.liveroom.common.entrance.Entrance
import com.prilelor.livevoice.model.liveroom.common.entrance.luckynumber.LuckyNumExt
import com.prilelor.livevoice.net.message.GameId
import com.prilelor.livevoice.ui.base.view.CommonDialogs
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.LevelPermissions
import com.prilelor.livevoice.utils.RoomManager
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.livevoice.utils.game.GameEntranceClickListener
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAImageView
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import io.reactivex.functions.Consumer

class GameEntranceAdapter(context: Activity, callBack: EntranceCallback) : RecyclerView.Adapter<GameEntranceAdapter.EntryViewHolder>() {
    /**
     * Created lazily from the first parent's context and reused for every later row.
     */
    private var inflater: LayoutInflater? = null
    /**
     * The adapter's own copy of the data; changes to a caller's list are not seen until
     * setEntrances is called again.
     */
    private val entrances = ArrayList<Entrance>()
    private val callback: EntranceCallback?
    private val context: Activity?

    interface EntranceCallback {
        fun onEntranceClick()
    }

    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById.
     */
    inner class EntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val svgaView: SVGAImageView
        val iconView: ImageView
        val textView: TextView
        val paramView: TextView
        val newBadge: View
        val actionView: TextView
        val tagView: TextView

        init {
            svgaView = itemView.findViewById(ResourceIds2.svga_entrance)
            iconView = itemView.findViewById(ResourceIds2.iv_entrance)
            paramView = itemView.findViewById(ResourceIds2.tv_entrance_param)
            textView = itemView.findViewById(ResourceIds2.tv_entrance_name)
            actionView = itemView.findViewById(ResourceIds2.tv_lucky_number)
            tagView = itemView.findViewById(ResourceIds2.tv_new_game)
            newBadge = itemView.findViewById(ResourceIds2.entrance_badge)
            // Keeps RecyclerView from putting this holder in its recycled pool.
            setIsRecyclable(false)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EntryViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val v = inflater!!.inflate(IdResources.item_game_entrance, null)
        return EntryViewHolder(v)
    }

    /**
     * A position at or beyond the list size leaves the holder untouched.
     */
    private fun bindEntrance(holder: EntryViewHolder, position: Int) {
        if (position < entrances.size) {
            val entrance = entrances[position]
            if (entrance.isNewGame) {
                holder?.tagView?.visibility = View.VISIBLE
            } else {
                holder?.tagView?.visibility = View.GONE
            }
            // A non-empty asset name from CommonUtils takes priority over the entrance URL.
            val svgaName = CommonUtils.getGameEntranceSvga(entrance.getName())
            // The SVGA view is the default; only the non-SVGA URL branch swaps to the static icon.
            holder?.svgaView?.visibility = View.VISIBLE
            holder?.iconView?.visibility = View.GONE
            // The tag remembers which animation is already loaded into the view
            if (!TextUtils.isEmpty(svgaName) && (holder?.svgaView?.getTag() == null || holder.svgaView.getTag() != svgaName)) {
                // The tag is set before the asynchronous load starts, so a second bind with the
                // same name skips reloading even if the first load has not finished. For example,
                // binding "a" twice starts one load only.
                holder?.svgaView?.setTag(svgaName)
                // Stops whatever animation was playing before a different one is loaded.
                holder?.svgaView?.stopAnimation()
                SvgaLoader.loadSvgaFromAssets(holder.itemView.context, svgaName, object : SvgaLoader.LoadListener {
                    override fun loadFailed() {
                    }

                    override fun loadFinished(
                        svgaVideoEntity: SVGAVideoEntity,
                        svgaDynamicEntity: SVGADynamicEntity
                    ) {
                        // Dynamic images are applied only when the entrance carries a non-empty
                        // property list, before the drawable is built.
                        if (entrance.getSvgaPropertyList() != null && entrance.getSvgaPropertyList()
                                .size > 0
                        ) {
                            SvgaLoader.applyDynamicImages(
                                context,
                                svgaDynamicEntity,
                                entrance.getSvgaPropertyList(),
                                0
                            )
                        }
                        holder?.svgaView?.setImageDrawable(SVGADrawable(svgaVideoEntity, svgaDynamicEntity))
                        holder?.svgaView?.startAnimation()
                    }
                })
            } else if (TextUtils.isEmpty(svgaName) && !TextUtils.isEmpty(entrance.getUrl())) {
                val iconUrl = entrance.getUrl()
                // A URL ending in ".svga" is loaded as an animation and keyed in the tag by the
                // URL, the same way asset names are.
                if (iconUrl.endsWith(".svga") && (holder?.svgaView?.getTag() == null || holder.svgaView.getTag() != entrance.getUrl())) {
                    holder?.svgaView?.setTag(entrance.getUrl())
                    holder?.svgaView?.stopAnimation()
                    SvgaLoader.loadSvgaFromUrl(
                        holder?.itemView!!.context,
                        entrance.getUrl(),
                        object : SvgaLoader.LoadListener {
                            override fun loadFailed() {
                            }

                            override fun loadFinished(
                                svgaVideoEntity: SVGAVideoEntity,
                                svgaDynamicEntity: SVGADynamicEntity
                            ) {
                                if (entrance.getSvgaPropertyList() != null && entrance.getSvgaPropertyList()
                                        .size > 0
                                ) {
                                    SvgaLoader.applyDynamicImages(
                                        context,
                                        svgaDynamicEntity,
                                        entrance.getSvgaPropertyList(),
                                        0
                                    )
                                }
                                holder.svgaView.setImageDrawable(SVGADrawable(svgaVideoEntity, svgaDynamicEntity))
                                holder.svgaView.startAnimation()
                            }
                        })
                } else if (!iconUrl.endsWith(".svga")) {
                    holder?.svgaView?.stopAnimation()
                    holder?.svgaView?.visibility = View.GONE
                    holder?.iconView?.visibility = View.VISIBLE
                    ImageLoader.loadUrlKeyed(context, entrance.getUrl(), holder?.iconView)
                }
            }
            // The parameter line is shown only for non-empty text and is hidden otherwise, so a
            // rebound row does not keep old text visible.
            if (!TextUtils.isEmpty(entrance.param)) {
                holder?.paramView?.setText(entrance.param)
                holder?.paramView?.visibility = View.VISIBLE
            } else {
                holder?.paramView?.visibility = View.GONE
            }
            // The action button needs both a lucky-number name and level2 access. Otherwise it
            // becomes INVISIBLE, keeping its layout space, and its listener is cleared so a
            // rebound row does not keep another entrance's handler.
            if (CommonUtils.isLuckyNumberGame(entrance.getName()) && LevelPermissions.canAccess(
                    LevelPermissions.level2
                )
            ) {
                holder?.actionView?.visibility = View.VISIBLE
                holder?.actionView?.setOnClickListener(LuckyNumberClickListener(entrance))
            } else {
                holder?.actionView?.visibility = View.INVISIBLE
                holder?.actionView?.setOnClickListener(null)
            }
            if (CommonUtils.shouldShowEffectTab(context, entrance.getName())) {
                holder!!.newBadge.visibility = View.VISIBLE
            } else {
                holder?.newBadge?.visibility = View.GONE
            }
            // The label falls back in order: the entrance's own text, then a string resource
            // chosen by name, then empty. For example, empty text and a non-zero resource id shows
            // that resource's string.
            if (!TextUtils.isEmpty(entrance.getText())) {
                holder?.textView?.text = entrance.getText()
            } else if (CommonUtils.getGameTypeRes(entrance.getName()) != 0) {
                holder?.textView?.setText(CommonUtils.getGameTypeRes(entrance.getName()))
            } else {
                holder?.textView?.text = ""
            }
            // Row clicks carry the constructor callback and the "BottomEntrance" source label.
            holder?.itemView?.setOnClickListener(GameEntranceClickListener(entrance, callback!!, "BottomEntrance"))
        }
    }

    /**
     * Replaces the whole list, and notifyDataSetChanged rebinds every visible row.
     */
    fun setEntrances(entrances: List<Entrance>) {
        this.entrances.clear()
        this.entrances.addAll(entrances)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return entrances.size
    }

    override fun onBindViewHolder(holder: EntryViewHolder, position: Int) {
        bindEntrance(holder, position)
    }

    /**
     * Holds the entrance of the row whose button was bound.
     */
    private class LuckyNumberClickListener(private val entrance: Entrance) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (entrance != null) {
                // The view's context is cast to Activity because the lucky-number dialog is shown
                // on an Activity.
                val context = v?.context as Activity
                // A config request is made only when the name equals the number of
                // GameId.LuckyNumber written as a string.
                if (entrance.getName() == GameId.LuckyNumber.number.toString()) {
                    // The request uses the current room's id; failures are only printed and
                    // nothing is shown.
                    GameApiImpl.get().getLuckyNumbConfig(RoomManager.getInstance().room?.getId())
                        .subscribe({ basicResponse -> handleLuckyNumConfig(context, basicResponse) }, Consumer { throwable: Throwable -> throwable.printStackTrace() })
                }
            }
        }

        companion object {
            /**
             * Shows the dialog only when both the response and its data are non-null; otherwise
             * the click has no visible effect.
             */
            private fun handleLuckyNumConfig(
                context: Activity,
                basicResponse: BasicResponse<LuckyNumExt>?
            ) {
                val ext = basicResponse?.data
                if (ext != null) {
                    CommonDialogs.showLuckyNumberDialog(context, ext)
                }
            }
        }
    }

    init {
        callback = callBack
        this.context = context
    }
}
