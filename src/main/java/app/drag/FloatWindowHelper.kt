/*
 * Adds a view as a floating window at a given size and offset, with a drag listener that shares
 * its layout params, and removes such views synchronously.
 */
package app.drag

import android.graphics.PixelFormat
import android.view.View
import android.view.WindowManager

class FloatWindowHelper constructor(private val windowManager: WindowManager) {

    fun removeView(view:View){
        windowManager.removeViewImmediate(view)
    }

    fun showView(view: View, width: Int, height: Int, x: Int, y: Int) {
        val minParams = WindowManager.LayoutParams()
        minParams.width = width
        minParams.height = height
        // The window takes no key focus and lets touches outside it reach the windows below.
        minParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        minParams.format = PixelFormat.TRANSLUCENT
        minParams.x = x
        minParams.y = y
        val hintView = view
        hintView.setOnTouchListener(DragTouchListener(minParams, windowManager))
        windowManager.addView(hintView, minParams)
    }
}
