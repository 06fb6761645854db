/*
 * Draws a bitmap scaled to the width of its bounds and clipped to a rounded rectangle.
 * onBoundsChange rebuilds the clip path from the bounds and the radius, and draw reads that path,
 * so bounds must be set before the first draw. Alpha and the color filter both go through the one
 * shared paint.
 */
package app.eldelia

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * Class for creating a rounded bitmap drawable.
 */
class RoundedBitmapDrawable(bitmap: Bitmap?, private val cornerRadius: Float = 0f) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private val bitmap: Bitmap?

    init {
        // With no density set, the canvas draws the bitmap at its pixel size, so only the matrix
        // scales it.
        bitmap?.density = Bitmap.DENSITY_NONE
        this.bitmap = bitmap
    }

    override fun draw(canvas: Canvas) {
        val bounds = getBounds()
        val save = canvas.save()
        canvas.clipPath(path)
        try {
            // Height is scaled by the same width factor: bounds 200 wide and a 100x150 bitmap give
            // scale 2 and a 200x300 image, and any overflow is cut off by the clip path.
            var scale = bounds.width().toFloat() / bitmap!!.width
            val matrix = Matrix().apply {
                postScale(scale, scale)
                postTranslate(0f, 0f)
            }
            canvas.drawBitmap(bitmap, matrix, paint)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        path.reset()
        val rect = RectF(bounds)
        val radius = floatArrayOf(
            cornerRadius, cornerRadius, cornerRadius,
            cornerRadius, cornerRadius, cornerRadius,
            cornerRadius, cornerRadius
        )
        path.addRoundRect(rect, radius, Path.Direction.CW)
    }

    override fun setAlpha(alpha: Int) {
        paint.setAlpha(alpha)
    }

    override fun setColorFilter(filter: ColorFilter?) {
        paint.setColorFilter(filter)
    }
}
