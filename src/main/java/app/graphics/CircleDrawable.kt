/*
 * Draws one anti-aliased filled circle in a fixed colour, centred in the drawable's bounds. The
 * radius is recomputed on every bounds change so the circle fits the shorter side.
 */
package app.graphics

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import kotlin.math.min

class CircleDrawable(color: Int) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var radius = 0

    init {
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        canvas.drawCircle(
            bounds.centerX().toFloat(),
            bounds.centerY().toFloat(),
            radius.toFloat(),
            paint
        )
    }

    /**
     * Reported as translucent because the area outside the circle is left undrawn.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Integer halving of the shorter side: bounds of 40x30 give radius 15, and 41x41 gives 20.
        radius = min(bounds.width(), bounds.height()) / 2
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(filter: ColorFilter?) {
        paint.colorFilter = filter
    }
}
