/*
 * Builds a tiled diagonal-stripe background from two theme colours at low alpha. Each colour is
 * listed twice with matching stops, so the repeating linear gradient switches sharply between two
 * flat bands instead of blending.
 */
package app.graphics

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable
import app.livedata.combine.ThemeAttributes
import zalbevik.android.gradehelper.R
import kotlin.math.PI
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.tan

object GradientBackground {
    fun createBackground(context: Context): Drawable {
        val colors = intArrayOf(
            ThemeAttributes.getColor(context, R.attr.colorSecondary).withAlpha(0.1f),
            ThemeAttributes.getColor(context, R.attr.colorImageTint).withAlpha(0.025f)
        )
        // Produces stops [0, 0.5, 0.5, 1], paired with colours [c0, c0, c1, c1] below, so the
        // switch from c0 to c1 happens in one step at the midpoint.
        val colorStops = FloatArray(4)
        for (i in colors.indices) {
            val j = 2 * i
            colorStops[j] = i.toFloat() / 2
            colorStops[j + 1] = (i + 1).toFloat() / 2
        }
        return DiagonalGradientDrawable(
            context,
            IntArray(4).apply {
                for (i in colors.indices) {
                    this[2 * i] = colors[i]
                    this[2 * i + 1] = colors[i]
                }
            },
            colorStops
        )
    }

    /**
     * Keeps the RGB and replaces the alpha: 0.1 becomes 26 (25.5 rounded) and 0.025 becomes 6.
     */
    private fun Int.withAlpha(a: Float) = Color.argb(
        (a * 255).roundToInt(),
        Color.red(this),
        Color.green(this),
        Color.blue(this)
    )

    private class DiagonalGradientDrawable(
        context: Context,
        colors: IntArray,
        colorStops: FloatArray
    ) : Drawable() {
        private val paint = Paint()

        init {
            // Stripe period is 10 dp in pixels. At density 2 it is 20, os = sin(60°)/2·20 ≈ 8.66
            // and ox = 20 − tan(30°)·8.66 ≈ 15, giving the gradient vector (15, 8.66), which
            // REPEAT tiles across the bounds.
            val gradient = 10 * context.resources.displayMetrics.density
            val os = (sin(PI / 3) / 2 * gradient).toFloat()
            val ox = (gradient - tan(PI / 6) * os).toFloat()

            paint.shader = LinearGradient(
                0f, 0f,
                ox, os,
                colors, colorStops,
                Shader.TileMode.REPEAT
            )

        }

        override fun draw(canvas: Canvas) {
            canvas.drawRect(bounds, paint)
        }

        // The alpha and colour filter set by callers have no effect, since the paint is never
        // changed after init.
        override fun setAlpha(alpha: Int) {
            // ignored
        }

        override fun setColorFilter(filter: ColorFilter?) {
            // ignored
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.OPAQUE
    }
}
