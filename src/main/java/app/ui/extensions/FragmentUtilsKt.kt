/*
 * Extension helpers for fragments and view groups: tinting a menu icon from a theme attribute,
 * showing a toast, and an 80 ms one-shot vibration. The fragment helpers do nothing when the
 * fragment has no context.
 */
package app.ui.extensions

import android.content.Context
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.livedata.combine.ThemeAttributes

/**
 * Extension function to set an icon tint using Theme Attribute.
 */
fun Fragment.tintMenuIcon(menuItem: MenuItem, colorAttr: Int) {
    val context = this.context ?: return
    // Multiplying by black clears each pixel's RGB and adding the resolved color sets it, so the
    // icon takes the theme color and keeps its alpha.
    menuItem.icon?.colorFilter = LightingColorFilter(Color.BLACK, ThemeAttributes.resolveThemeColor(context, colorAttr))
}

/**
 * Displays a short Toast with a message.
 */
fun Fragment.showToast(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    context?.let { Toast.makeText(it, resId, duration).show() }
}

/**
 * Provides vibration feedback.
 */
fun ViewGroup.vibrateShort() {
    // API 31+ uses VibratorManager; older levels use the Vibrator service, with VibrationEffect
    // only from API 26.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val vibratorManager = context?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
        vibratorManager?.defaultVibrator?.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator?.vibrate(80)
        }
    }
}
