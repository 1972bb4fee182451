/*
 * Infers the theme from the primary text color, where light text means a dark theme. The negated
 * result is what selects the dialog's button index.
 */
package app.dialog

import android.content.Context
import app.util.ThemeAttributes

fun isLightTheme(context: Context): Boolean {
    val color = ThemeAttributes.resolveColor(context, null, android.R.attr.textColorPrimary)
    return !ThemeAttributes.isLight(color)
}

fun actionButtonIndex(context: Context, dialogBehavior: DialogBehavior): Int {
    return dialogBehavior.buttonIndex(!isLightTheme(context))
}
