/*
 * Turns theme attributes and color resources into color ints. Every attribute-based variant routes
 * through resolveThemeAttribute, and one overload prefers an explicit color resource when it is
 * given. It also judges whether a color counts as light.
 */
package app.livedata.combine

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

object ThemeAttributes {
    @JvmStatic
    fun resolveThemeAttribute(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        // When the attribute resolves to a resource, the color is loaded from that resource.
        // Otherwise data already holds the color int. An attribute that fails to resolve leaves
        // both fields zero, which returns 0.
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    @JvmStatic
    fun resolveColor(context: Context, attr: Int): Int = resolveThemeAttribute(context, attr)

    @JvmStatic
    fun resolveColor(context: Context, res: Int?, attr: Int): Int =
        if (res != null) ContextCompat.getColor(context, res) else resolveThemeAttribute(context, attr)

    @JvmStatic
    fun getColor(context: Context, attr: Int): Int = resolveThemeAttribute(context, attr)

    @JvmStatic
    fun color(context: Context, attr: Int): Int = resolveThemeAttribute(context, attr)

    @JvmStatic
    fun resolveThemeColor(context: Context, attr: Int): Int = resolveThemeAttribute(context, attr)

    /**
     * A fully transparent color counts as light. Otherwise luminance decides: for example, white
     * at 1.0 is light and black at 0.0 is dark.
     */
    @JvmStatic
    fun isLight(color: Int): Boolean = Color.alpha(color) == 0 || ColorUtils.calculateLuminance(color) >= 0.5
}
