package app.ui.extensions

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

/**
 * Extension function to set image tint color.
 */
fun ImageView.setImageTint(color: Int) {
    // The tint goes through ImageViewCompat so it also applies on versions without a native image
    // tint.
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}
