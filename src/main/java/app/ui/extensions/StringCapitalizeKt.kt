package app.ui.extensions

import java.util.Locale

/**
 * Capitalizes the first letter of the string.
 */
fun String.capitalize(): String {
    // Only a lowercase first character changes; an empty string comes back unchanged.
    return replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}
