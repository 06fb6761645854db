package com.prilelor.livevoice.ui.fragment.gametab

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.prilelor.livevoice.model.bean.game.GameInfo
import com.prilelor.livevoice.model.bean.game.GameInfoButton
import com.prilelor.livevoice.ui.base.BaseFragment
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity
import app.ui.binding2.RecyclerPanelBinding
import app.game.ui.GameButtonAdapter
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Shows a game's logo, up to two non-scrolling button grids and a background. The views are filled
 * once per created view, and only when the data, the view and user visibility are all present.
 */
class FragmentGameDetail : BaseFragment() {

    private var binding: RecyclerPanelBinding? = null

    private var userVisible = false

    private var dataLoaded = false

    private var gameInfo: GameInfo? = null

    /**
     * If the view or visibility is still missing, filling waits for onViewCreated or
     * setUserVisibleHint.
     */
    fun setGameInfo(data: GameInfo) {
        this.gameInfo = data
        if (userVisible && !dataLoaded && binding != null) {
            populateViews()
        }
    }

    fun populateViews() {
        val gameInfo = this.gameInfo

        if (gameInfo == null) {
            return
        }

        // This is set after the null check, so a call with no gameInfo does not count as the one
        // load, and a later setGameInfo call still fills the views.
        dataLoaded = true

        // Only ".svga" logos are played as animations. Any other value, including null, goes to
        // ImageLoader.
        if (gameInfo.logo != null && gameInfo.logo!!.endsWith(".svga")) {
            context?.let { cxt ->
                SvgaLoader.loadSvgaFromUrl(
                    cxt,
                    this.gameInfo?.logo!!,
                    object : SvgaLoader.LoadListener {
                        override fun loadFinished(
                            svgaVideoEntity: SVGAVideoEntity,
                            svgaDynamicEntity: SVGADynamicEntity
                        ) {
                            binding!!.animation.setImageDrawable(SVGADrawable(svgaVideoEntity, svgaDynamicEntity))
                            binding!!.animation.startAnimation()
                        }

                        // If the animation fails to load, the logo view keeps whatever it held
                        // before.
                        override fun loadFailed() {}
                    })
            }

        } else {
            ImageLoader.loadKeyedUrl(
                context,
                this.gameInfo?.logo, binding!!.animation
            )
        }

        val layerData1 = ArrayList<GameInfoButton>()
        val layerData2 = ArrayList<GameInfoButton>()

        // The first button list fills the first grid, all other lists the second one
        this.gameInfo?.buttonLists?.withIndex()?.forEach { indexedValue ->

            val value = indexedValue.value
            // List 0 fills the first grid. Lists 1..n are merged into the second.
            if (indexedValue.index == 0) {
                layerData1.addAll(value)
            } else {
                layerData2.addAll(value)
            }
        }

        // The span count equals the button count, so every button sits in one row.
        // GridLayoutManager rejects a span count below 1, so with no buttons the empty grid has one
        // column.
        val gridLayoutManager = object : GridLayoutManager(context, maxOf(layerData1.size, 1)) {
            override fun canScrollVertically(): Boolean = false
        }
        binding!!.firstRecycler.layoutManager = gridLayoutManager
        val item = GameButtonAdapter()
        item.setData(layerData1)
        binding!!.firstRecycler.swapAdapter(item, false)

        // For example, lists of sizes [3, 2, 2] give a 3-column first row and a 4-column second
        // row. With a single list, the second grid is hidden.
        if (layerData2.size > 0) {
            binding!!.secondRecycler.visibility = View.VISIBLE

            val gridLayoutManager2 = object : GridLayoutManager(context, layerData2.size) {
                override fun canScrollVertically(): Boolean = false
            }
            binding!!.secondRecycler.layoutManager = gridLayoutManager2
            val item2 = GameButtonAdapter()
            item2.setData(layerData2)
            binding!!.secondRecycler.swapAdapter(item2, false)

        } else {
            binding!!.secondRecycler.visibility = View.GONE
        }

        ImageLoader.loadKeyedUrlCallback(context,
            this.gameInfo?.background, object : SimpleTarget<Drawable>() {

                override fun onResourceReady(resource: Drawable, via: Transition<in Drawable>?) {
                    // Auto-mirroring flips the background in right-to-left layouts.
                    resource.setAutoMirrored(true)
                    binding!!.root.background = resource
                }
            })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerPanelBinding.inflate(LayoutInflater.from(context))
        dataLoaded = false
        return binding!!.root
    }

    /**
     * This covers data and visibility that arrived before the view existed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (userVisible && !dataLoaded && binding != null) {
            populateViews()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.userVisible = isVisibleToUser
        // This triggers the first fill when the tab becomes visible. Later visibility changes do
        // nothing once dataLoaded is true.
        if (isVisibleToUser && !dataLoaded && binding != null) {
            populateViews()
        }
    }

    companion object {

        /**
         * The arguments stay empty because the data comes later through setGameInfo.
         */
        fun newInstance(): FragmentGameDetail {
            val args = Bundle()
            val fragment = FragmentGameDetail()
            fragment.arguments = args
            return fragment
        }
    }
}
