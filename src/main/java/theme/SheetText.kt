package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import ii.KumbhSans
import ii.textColorPrimary
import ii.textColorSecondary

/** The app font of the sheet texts. */
val appFontFamily: FontFamily = KumbhSans

/** The theme's primary text colour. */
@Composable
fun primaryTextColor(): Color = textColorPrimary

/** The theme's secondary text colour. */
@Composable
fun secondaryTextColor(): Color = textColorSecondary
