/*
 * True only when night mode is explicitly on; an undefined night mode counts as light.
 */
package app.ui.extensions

import android.content.Context
import android.content.res.Configuration

fun Context.isDarkMode(): Boolean =
    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
