package app.ui.extensions

import android.net.Uri

fun String.toUri(): Uri? {
    return if (!startsWith("http://") && !startsWith("https://")) {
        try {
            Uri.parse("https://$this")
        } catch (e: Exception) {
            null // Handle invalid links
        }
    } else {
        try {
            Uri.parse(this)
        } catch (e: Exception) {
            null
        }
    }
}
