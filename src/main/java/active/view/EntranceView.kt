/*
 * Builds a live-room entrance widget whose layout depends on the entrance it is given. A treasure
 * entrance gets an icon and a display-only progress bar, and any other entrance gets a title and
 * an animation view. The constructor runs bindEntrance, which picks the branch by comparing the
 * entrance name with the treasure game number. On first init the treasure progress is animated,
 * and EntranceAnimatorListener clears isFirstInit when it ends so that later binds set the value
 * directly. Other entrances load SVGA from assets by name or from a .svga URL, and the two load
 * callbacks apply dynamic images and start playback.
 */
package active.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import app.resources2.ResourceIds
import app.ui.binding2.SeekBarRowBinding
import app.ui.binding2.SvgaTextBinding
import com.prilelor.livevoice.model.liveroom.common.entrance.Entrance
import com.prilelor.livevoice.net.message.GameId
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.SvgaLoader
import com.prilelor.uikit.svgaplayer.SVGADrawable
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity

class EntranceView(context: Context, entrance: Entrance) : LinearLayout(context) {

    /**
     * Only the non-treasure branch assigns binding and only the treasure branch assigns
     * treasureBinding, and each is read only by code reached from its own branch (the SVGA
     * callbacks and applyTreasureProgress).
     */
    private lateinit var binding: SvgaTextBinding
    private lateinit var treasureBinding: SeekBarRowBinding

    init {

        bindEntrance(context, entrance)
    }

    /**
     * Each call inflates with attachToRoot true, so every call adds another child row to this
     * layout rather than replacing the existing one.
     */
    fun bindEntrance(context: Context, entrance: Entrance) {
        // init view
        if (entrance.name == GameId.Treasure.number.toString()) {
            treasureBinding = SeekBarRowBinding.inflate(LayoutInflater.from(context), this, true)
            ImageLoader.loadKeyedUrl(context, entrance.url, treasureBinding.icon)
            // Progress is applied only when ext is a Number, and any other ext leaves the bar at
            // its default; toInt truncates, so 97.6 becomes 97.
            if (entrance.ext is Number) {
                val progress = (entrance.ext as Number).toInt()
                // the progress bar is display-only, so swallow all touches
                treasureBinding.seekBar.setOnTouchListener { view, event -> consumeTouch(view, event) }
                // The threshold is inclusive: 95 or 96 gets the full drawable, while 94 keeps the
                // normal one.
                if (progress >= 95) {
                    treasureBinding.seekBar.progressDrawable =
                        context.getDrawable(ResourceIds.progressFullDrawable)
                } else {
                    treasureBinding.seekBar.progressDrawable =
                        context.getDrawable(ResourceIds.progressNormalDrawable)
                }
                // On first init the bar animates from its current value to the target, for example
                // 0 to 80 over 600 ms while speeding up; this path does not change the label's
                // visibility.
                if (entrance.isFirstInit) {
                    val animator = ValueAnimator.ofInt(treasureBinding.seekBar.progress, progress)
                    animator.addUpdateListener { applyTreasureProgress(it) }
                    animator.addListener(EntranceAnimatorListener(entrance))
                    animator.duration = 600
                    animator.interpolator = AccelerateInterpolator()
                    animator.start()
                } else {
                    treasureBinding.seekBar.progress = progress
                    // The label shows only at 100 or more, so 99 hides it even though the bar
                    // already uses the full drawable.
                    treasureBinding.label.visibility =
                        if (progress >= 100) View.VISIBLE else View.GONE
                }
            }
        } else {
            binding = SvgaTextBinding.inflate(LayoutInflater.from(context), this, true)
            if (!entrance.param.isNullOrEmpty()) {
                binding.titleText.text = entrance.param
                binding.titleText.visibility = View.VISIBLE
            } else {
                binding.titleText.visibility = View.GONE
            }
            val svga = CommonUtils.getGameEntranceSvga(entrance.name)
            // The tag records the last source requested, so binding the same source again does not
            // restart its animation; a name-based asset takes priority over the URL.
            if (!svga.isNullOrEmpty() && (binding.animation.tag == null || binding.animation.tag != svga)) {
                binding.animation.tag = svga
                binding.animation.stopAnimation()
                SvgaLoader.loadSvgaFromAssets(context, svga, NameSvgaLoadCallback(entrance, context, this))
            } else if (!entrance.url.isNullOrEmpty()) {
                // A URL that does not end in .svga is loaded as a plain image into the same
                // animation view.
                if (entrance.url.endsWith(".svga") && (binding.animation.tag == null || binding.animation.tag != entrance.url)) {
                    binding.animation.tag = entrance.url
                    binding.animation.stopAnimation()
                    SvgaLoader.loadSvgaFromUrl(
                        context,
                        entrance.url,
                        UrlSvgaLoadCallback(entrance, context, this)
                    )
                } else {
                    ImageLoader.loadKeyedUrl(context, entrance.url, binding.animation)
                }
            }
        }
    }

    /**
     * The cast holds because the animator was built with ofInt.
     */
    private fun applyTreasureProgress(animator: ValueAnimator) {
        val value = animator.animatedValue as Int
        treasureBinding.seekBar.progress = value
    }

    /**
     * Returning true marks every touch as handled, so user input never moves the seek bar.
     */
    private fun consumeTouch(view: View, event: MotionEvent): Boolean {
        return true
    }

    /**
     * Because onAnimationEnd clears isFirstInit, a later bind of the same entrance skips the
     * animation and sets the progress at once.
     */
    class EntranceAnimatorListener(private val entrance: Entrance) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            entrance.isFirstInit = false
        }

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * Used for SVGA loaded from assets by entrance name; it holds the view so it can reach its
     * binding when loading completes.
     */
    internal class NameSvgaLoadCallback(
        private val entrance: Entrance,
        private val contexts: Context,
        private val entranceView: EntranceView
    ) : SvgaLoader.LoadListener {
        override fun loadFinished(
            svgaVideoEntity: SVGAVideoEntity,
            svgaDynamicEntity: SVGADynamicEntity
        ) {
            // Dynamic images are applied only when the property list has entries, and they are
            // applied before the drawable is built from the entity.
            if (entrance.svgaPropertyList != null && entrance.svgaPropertyList.size > 0) {
                SvgaLoader.applyDynamicImages(
                    contexts,
                    svgaDynamicEntity,
                    entrance.svgaPropertyList,
                    0
                )
            }
            entranceView.binding.animation.setImageDrawable(SVGADrawable(svgaVideoEntity, svgaDynamicEntity))
            entranceView.binding.animation.startAnimation()
        }

        /**
         * On failure the animation view stays stopped, because bindEntrance stopped it before
         * starting the load.
         */
        override fun loadFailed() {
        }

    }

    /**
     * Same handling as NameSvgaLoadCallback, used for SVGA loaded from a .svga URL.
     */
    internal class UrlSvgaLoadCallback(
        private val entrance: Entrance,
        private val contexts: Context,
        private val entranceView: EntranceView
    ) : SvgaLoader.LoadListener {
        override fun loadFinished(
            svgaVideoEntity: SVGAVideoEntity,
            svgaDynamicEntity: SVGADynamicEntity
        ) {
            if (entrance.svgaPropertyList != null && entrance.svgaPropertyList.size > 0) {
                SvgaLoader.applyDynamicImages(
                    contexts,
                    svgaDynamicEntity,
                    entrance.svgaPropertyList,
                    0
                )
            }
            entranceView.binding.animation.setImageDrawable(SVGADrawable(svgaVideoEntity, svgaDynamicEntity))
            entranceView.binding.animation.startAnimation()
        }

        override fun loadFailed() {
        }

    }

}
