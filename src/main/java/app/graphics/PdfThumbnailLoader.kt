/*
 * Renders page one of a PDF behind a content URI into a bitmap, on the IO dispatcher. It returns
 * null when the resolver gives no file descriptor. The descriptor, renderer and page are each
 * closed by use.
 */
package app.graphics

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun renderFirstPage(context: Context, uri: Uri): Bitmap? = withContext(Dispatchers.IO) {
    context.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
        PdfRenderer(pfd).use { renderer ->
            renderer.openPage(0).use { page ->
                // Render at twice the page size
                val bitmap = Bitmap.createBitmap(
                    page.width * 2,
                    page.height * 2,
                    Bitmap.Config.ARGB_8888
                )
                // With no clip or transform the page is scaled to fill the bitmap, so the doubled
                // dimensions yield a twice-resolution image.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                bitmap
            }
        }
    }
}
