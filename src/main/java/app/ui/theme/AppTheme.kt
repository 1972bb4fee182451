package app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import app.livedata.combine.ThemeAttributes
import zalbevik.android.gradehelper.R

/**
 * The app's Compose theme: Material 3 colours taken from the current view theme's attributes, so
 * Compose sheets match the views around them.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Attributes resolve against this composition's context and its theme, so a themed context
    // wrapper changes the colours.
    val context = LocalContext.current
    fun attr(id: Int) = Color(ThemeAttributes.resolveThemeAttribute(context, id))
    // Roles not overridden below, such as error and background, keep the stock Material 3 values,
    // picked by the system dark setting rather than the view theme.
    val base = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme()
    // Only these six roles follow the view theme.
    val colors = base.copy(
        primary = attr(R.attr.colorPrimary),
        onPrimary = attr(R.attr.colorOnPrimary),
        secondaryContainer = attr(R.attr.colorSecondaryContainer),
        onSecondaryContainer = attr(R.attr.colorOnSecondaryContainer),
        surface = attr(R.attr.colorSurface),
        onSurfaceVariant = attr(R.attr.colorOnSurfaceVariant)
    )
    MaterialTheme(colorScheme = colors, content = content)
}

/** The theme's primary text colour (android:textColorPrimary). */
@Composable
fun textColorPrimary(): Color =
    Color(ThemeAttributes.resolveThemeAttribute(LocalContext.current, android.R.attr.textColorPrimary))

/** The app font used for titles. */
val titleFontFamily: FontFamily = FontFamily(Font(R.font.product_sans_medium))

/** Tint of the list icons: the theme's onSurfaceVariant. */
@Composable
fun iconTintColor(): Color = MaterialTheme.colorScheme.onSurfaceVariant
