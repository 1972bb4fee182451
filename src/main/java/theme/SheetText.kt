package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import app.livedata.combine.ThemeAttributes
import zalbevik.android.gradehelper.R

/** The app font of the sheet texts. */
val appFontFamily: FontFamily = FontFamily(Font(R.font.product_sans_regular))

/** The theme's primary text colour. */
@Composable
fun primaryTextColor(): Color =
    Color(ThemeAttributes.resolveThemeAttribute(LocalContext.current, android.R.attr.textColorPrimary))

/** The theme's secondary text colour. */
@Composable
fun secondaryTextColor(): Color =
    Color(ThemeAttributes.resolveThemeAttribute(LocalContext.current, android.R.attr.textColorSecondary))
