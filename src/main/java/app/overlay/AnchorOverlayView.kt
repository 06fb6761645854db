/*
 * Inflates a layout into a full-size overlay that is added to a container, and positions the inner
 * overlay view just above a given anchor view, centred on it horizontally. The anchor's window
 * position is captured once during setup, and the offset is applied on the first global layout,
 * once the overlay's size is known. The first touch on the overlay removes it from the container,
 * and removeAnchor does the same. The two init blocks run in declaration order, so setup runs
 * before anchorView and container are assigned; both are only read later, from touch handling and
 * removeAnchor.
 */
package app.overlay

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.resources2.ResourceIds2
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ScreenMetrics

class AnchorOverlayView(context: Context, layoutRes: Int, anchor: View, container: ViewGroup) : LinearLayout(context)
{
    private var location: IntArray? = null

    init
    {
        setup(context, layoutRes, anchor, container)
    }

    fun setup(context: Context, layoutRes: Int, anchor: View, container: ViewGroup)
    {
        inflate(context, layoutRes, this)
        val layout = findViewById<View>(ResourceIds2.overlay)
        location = IntArray(2)
        // Window coordinates of the anchor at setup time; later movement of the anchor is not
        // tracked.
        anchor.getLocationInWindow(location)
        container.addView(this, container.layoutParams)
        layout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener
        {
            override fun onGlobalLayout()
            {
                // Unregisters itself so the position is computed only once.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                val locationX =
                    location?.get(0)?.toFloat()
                val locationY =
                    location?.get(1)?.toFloat()


                val anchorSizeX = anchor.measuredWidth/2

                if (locationX != null) {
                    if (GeneralPreference.isRtlLocale(context)) {
                        // In RTL the offset is measured from the screen's right edge: with screen
                        // width 1080, anchor x 100, half anchor width 20 and overlay width 200,
                        // translationX is -1080 + 100 + 20 + 100 = -860.
                        layout.translationX = (-ScreenMetrics.getCachedWidth(context) + locationX) + anchorSizeX + (layout.width / 2)
                    } else {
                        // Centres the overlay on the anchor: with anchor x 100, anchor width 40
                        // and overlay width 200, translationX is 100 - 100 + 20 = 20.
                        layout.translationX = (locationX - (layout.width / 2)) + anchorSizeX
                    }
                }
                if (locationY != null) {
                    // Places the overlay's bottom edge 6dp above the anchor's top edge.
                    layout.translationY = locationY - layout.height - ScreenMetrics.dpToPx(context, 6f)
                }
            }
        })
        setOnTouchListener(OnTouchListener { view, event -> handleTouch(container, view, event) })


    }


    fun removeAnchor(){
        val anchorView = anchorView
        // Removes the overlay only if it is still a child of the container.
        if (anchorView != null && container?.indexOfChild(anchorView) != -1)
        {
            container?.removeView(anchorView)
        }
    }

    private var anchorView: View? = null

    private var container: ViewGroup? = null


    init {
        this.anchorView = this
        this.container = container
        // Replaces the layout params passed to addView during setup with MATCH_PARENT FrameLayout
        // params.
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }


    // Any touch removes the overlay from its container; the event is not consumed.
    private fun handleTouch(container: ViewGroup?, view: View?, event: MotionEvent?): Boolean {
        val anchorView = anchorView ?: return false
        if (container == null) {
            return false
        }


        // Skips removal when the overlay has already been detached, for example by removeAnchor.
        if (container.indexOfChild(anchorView) == -1) {
            return false
        }

        container.removeView(anchorView)

        return false
    }
}
