/*
 * Tints the navigation bar and sets its icon contrast to match night mode, on API 26 and up and
 * only when system UI is not disabled.
 */
package app.ui.extensions

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.view.View

fun Activity.setNavigationBarStyle(systemUIDisabled: Boolean, color: Int?) {
    if (!systemUIDisabled && Build.VERSION.SDK_INT >= 26) {
        color?.let {
            window.navigationBarColor = it
        }

        // An undefined night mode matches neither branch, so the light-bar flag is left as it was.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO ->
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            Configuration.UI_MODE_NIGHT_YES ->
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }
}
