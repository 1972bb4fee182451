/*
 * Gives Compose code the app font and the text colours of the current Android theme. Each colour
 * getter resolves its theme attribute from LocalContext during composition, so it follows the
 * theme of the context it is read in.
 */
package ii

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import app.livedata.combine.ThemeAttributes
import zalbevik.android.gradehelper.R

/** The app's text font. */
val KumbhSans: FontFamily = FontFamily(Font(R.font.product_sans_regular))

/** The current theme's primary, secondary and tertiary text colours. */
val textColorPrimary: Color
    @Composable get() = Color(ThemeAttributes.resolveThemeAttribute(LocalContext.current, android.R.attr.textColorPrimary))

val textColorSecondary: Color
    @Composable get() = Color(ThemeAttributes.resolveThemeAttribute(LocalContext.current, android.R.attr.textColorSecondary))

val textColorTertiary: Color
    @Composable get() = Color(ThemeAttributes.resolveThemeAttribute(LocalContext.current, android.R.attr.textColorTertiary))
