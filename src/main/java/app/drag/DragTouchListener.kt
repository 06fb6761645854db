/*
 * Drags a floating window: a press records the raw screen position, and each move adds the change
 * since the last event to the shared layout offsets and reapplies them through the window manager.
 */
package app.drag

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import com.prilelor.livevoice.utils.CommonUtils

class DragTouchListener constructor(
        private val wl: WindowManager.LayoutParams,
        private val windowManager: WindowManager) : View.OnTouchListener {
    private var lastRawX: Int = 0
    private var lastRawY: Int = 0
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        CommonUtils.logDebug("DragDebug","OnTouch : ${motionEvent.action}")
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = motionEvent.rawX.toInt()
                lastRawY = motionEvent.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                // Shift the window by the pointer movement since the last event
                val rawX = motionEvent.rawX.toInt()
                val rawY = motionEvent.rawY.toInt()
                val dx = rawX - lastRawX
                val dy = rawY - lastRawY
                lastRawX = rawX
                lastRawY = rawY
                // Press at rawX 100 then move to 130: dx is 30, so x grows by 30.
                wl.x += dx
                wl.y += dy
                windowManager?.updateViewLayout(view, wl)
            }
        }
        // Returning false lets the view's own touch handling also run.
        return false
    }
}
