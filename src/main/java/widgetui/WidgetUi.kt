package widgetui

import android.graphics.Typeface
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.glance.unit.ColorProvider
import app.glance.GlanceText
import app.glance.GlanceTheme
import app.glance.stringResource

/**
 * The colours the agenda widget parts draw with, taken from the app's widget colour scheme.
 */
class WidgetColors(
    val accent: ColorProvider,
    val textPrimary: ColorProvider,
    val textSecondary: ColorProvider,
    val iconColor: ColorProvider,
)

/**
 * The widget theme as the agenda widget parts call it: the app's [GlanceTheme] and its colours.
 */
object WidgetTheme {
    val colors: WidgetColors
        @Composable get() = GlanceTheme.colors.let {
            // Icons take the secondary text colour, so they change whenever that colour changes.
            WidgetColors(it.primary, it.textColorPrimary, it.textColorSecondary, it.textColorSecondary)
        }

    /**
     * Lets callers write WidgetTheme { ... } and get the same wrapping that GlanceTheme gives.
     */
    @Composable
    operator fun invoke(content: @Composable () -> Unit) = GlanceTheme(content = content)
}

/**
 * Text drawn as a bitmap at most [maxWidth] pixels wide; [singleLineMode] keeps it on one line.
 */
@Composable
fun WidgetText(text: String, color: ColorProvider, size: Int, font: Typeface?, maxWidth: Int = Int.MAX_VALUE, maxLines: Int = Int.MAX_VALUE, singleLineMode: Boolean = false) {
    // Single-line mode forces one line and no wrapping; wrapping is also off when maxLines is 1 or
    // less.
    GlanceText(text = text, color = color, fontSize = size, typeface = font, maxLines = if (singleLineMode) 1 else maxLines,
        softWrap = !singleLineMode && maxLines > 1, width = maxWidth)
}

@Composable
fun widgetStringResource(@StringRes id: Int): String = stringResource(id)
