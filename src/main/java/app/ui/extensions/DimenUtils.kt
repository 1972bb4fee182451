package app.ui.extensions

import android.content.res.Resources

/**
 * Converts dp to pixels with the display density of the system.
 */
object DimenUtils {
    /**
     * Truncates toward zero: 3 dp at density 2.625 gives 7.875, stored as 7 px, not 8.
     */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
