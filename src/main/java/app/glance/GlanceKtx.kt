/*
 * Gives Glance widgets a shared frame and a way to draw text. AppWidgetBox and AppWidgetColumn put
 * their content inside the modifier from appWidgetBackgroundModifier, which fills and pads the
 * widget and picks its background by Android version. GlanceText converts its font size to pixels,
 * gets a bitmap from WidgetUpdater and shows it at the bitmap's width in dp. The helpers that read
 * density, font scale, locale or strings take them from LocalContext, so they run only during
 * composition.
 */
package app.glance

import android.graphics.Typeface
import android.os.Build
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.unit.ColorProvider
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.FontUtils
import java.util.Locale

@Composable
fun AppWidgetBox(modifier: GlanceModifier = GlanceModifier, contentAlignment: Alignment = Alignment.TopStart, content: @Composable () -> Unit) {
    // Chaining the caller's modifier after the default adds to its fill, padding and background
    // instead of replacing them; AppWidgetColumn does the same.
    Box(modifier = appWidgetBackgroundModifier().then(modifier), contentAlignment, content)
}
@Composable
fun AppWidgetColumn(modifier: GlanceModifier = GlanceModifier, verticalAlignment: Alignment.Vertical = Alignment.Top, horizontalAlignment: Alignment.Horizontal = Alignment.Start, content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = appWidgetBackgroundModifier().then(modifier), verticalAlignment, horizontalAlignment, content)
}
/**
 * Draws the text into a bitmap and shows it as an image.
 */
@Composable
fun GlanceText(modifier: GlanceModifier = GlanceModifier, text: String, color: ColorProvider, backgroundColor: ColorProvider? = null, fontSize: Int, typeface: Typeface? = null, fontWeight: Int? = null, maxLines: Int = Int.MAX_VALUE, softWrap: Boolean = false, width: Int = Int.MAX_VALUE) {
    val widgetUpdater = WidgetUpdater
    val textColor = color.getColor(LocalContext.current).toArgb()
    val backgroundColor = backgroundColor?.getColor(LocalContext.current)?.toArgb()
    // The typeface falls back from the argument to FontUtils' regular font, then to
    // Typeface.DEFAULT. The size is passed in pixels, so fontSize 14 at density 2.0 and font scale
    // 1.5 gives 42 px.
    val bitmap = widgetUpdater.textToBitmap(text, typeface ?: FontUtils.getRegularTypeface(LocalContext.current) ?: Typeface.DEFAULT, fontSize.scaledPx, textColor, backgroundColor, softWrap = softWrap, fontWeight = fontWeight, maxLines = maxLines, maxWidth = width)
    // The width matches the bitmap: 300 px at density 2.0 becomes 150 dp.
    Image(provider = ImageProvider(bitmap), contentDescription = null, modifier = modifier.width(bitmap.width.pxToDp))
}
fun GlanceModifier.applyWidgetCornerRadius(): GlanceModifier {
    // From Android 12 (API 31) this uses the system widget radius; before that, a fixed 16 dp.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        cornerRadius(android.R.dimen.system_app_widget_background_radius)
    } else {
        cornerRadius(16.dp)
    }
}

@Composable
fun appWidgetBackgroundModifier(horizontalPadding: Dp = 16.dp, verticalPadding: Dp = 12.dp): GlanceModifier {
    // Both branches fill and pad alike and differ only in the background: a theme color with a
    // corner radius from Android 12, otherwise a drawable.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        GlanceModifier.fillMaxSize().padding(horizontal = horizontalPadding, vertical = verticalPadding)
            .appWidgetBackground()
            .background(GlanceTheme.colors.background)
            .applyWidgetCornerRadius()
    } else {
        GlanceModifier.fillMaxSize().padding(horizontal = horizontalPadding, vertical = verticalPadding)
            .appWidgetBackground()
            .background(ImageProvider(R.drawable.bg_widget_background_rounded))
    }
}


private val Int.pxToDp: Dp
    @Composable
    get() = (this / LocalContext.current.resources.displayMetrics.density).dp

private val Int.scaledPx: Float
    @Composable
    get() {
        // Unlike pxToDp, this also applies the user's font scale, so sizes act like sp.
        val fontScale = LocalContext.current.resources.configuration.fontScale
        return this * LocalContext.current.resources.displayMetrics.density * fontScale
    }
@Composable
fun localLocale(): Locale {
    val config = LocalContext.current.resources.configuration
    // Configuration.locales exists from API 24; entry 0 is the primary locale.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        config.locales[0]
    else
        @Suppress("DEPRECATION") config.locale
}

@Composable
fun stringResource(@StringRes id: Int, vararg args: Any): String {
    return LocalContext.current.getString(id, *args)
}
