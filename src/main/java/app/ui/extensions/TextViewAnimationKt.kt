package app.ui.extensions

import android.widget.TextView

/**
 * Fade out, change text, and fade in.
 */
fun TextView.animateTextChange(text: String, duration: Long = 300L, callback: (() -> Unit)? = null) {
    // The text is swapped only after the fade-out ends, so the change stays hidden, and the
    // callback runs after the fade-in.
    fadeOut(duration) {
        this.text = text
        fadeIn(duration) { callback?.invoke() }
    }
}
