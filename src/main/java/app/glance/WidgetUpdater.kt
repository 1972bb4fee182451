package app.glance

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import kotlin.math.ceil

/**
 * Refreshes the app's home-screen widgets and draws widget text into bitmaps.
 */
object WidgetUpdater {

    /**
     * Sends APPWIDGET_UPDATE to each widget provider of the app that has widgets placed.
     */
    fun update(context: Context) {
        val manager = AppWidgetManager.getInstance(context) ?: return
        for (info in manager.installedProviders) {
            val provider = info.provider
            // installedProviders lists every app's providers; only this app's are updated.
            if (provider.packageName != context.packageName) continue
            val ids = manager.getAppWidgetIds(ComponentName(context, provider.className))
            // Providers with no placed widget get no broadcast.
            if (ids.isEmpty()) continue
            // The explicit component sends the update to this provider only.
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }
    }

    fun updateAll(context: Context) = update(context)

    fun updateAllWidgets(context: Context) = update(context)

    /**
     * Draws [text] with the given typeface, size in pixels and colours. Without [softWrap] the text
     * stays on one line and is cut with an ellipsis at [maxLines].
     */
    fun textToBitmap(text: String, typeface: Typeface, textSize: Float, textColor: Int, backgroundColor: Int?, softWrap: Boolean = false, fontWeight: Int? = null, maxLines: Int = Int.MAX_VALUE, maxWidth: Int = Int.MAX_VALUE): Bitmap {
        val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
        // Typeface.create with a weight exists from API 28; before that the typeface is used
        // unchanged.
        paint.typeface = if (fontWeight != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Typeface.create(typeface, fontWeight, false) else typeface
        paint.textSize = textSize
        paint.color = textColor
        // The one-line text width, capped at maxWidth and at least 1; a measured 120.3 pixels
        // gives 121, and empty text gives 1.
        val width = ceil(paint.measureText(text)).toInt().coerceAtMost(maxWidth).coerceAtLeast(1)
        // Without softWrap the layout holds one line, ending in an ellipsis if it does not fit.
        val lines = if (softWrap) maxLines else 1
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setMaxLines(lines)
            .setEllipsize(TextUtils.TruncateAt.END)
            .build()
        // createBitmap rejects a zero height, so the height is at least 1.
        val bitmap = Bitmap.createBitmap(width, layout.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (backgroundColor != null) canvas.drawColor(backgroundColor)
        layout.draw(canvas)
        return bitmap
    }
}
