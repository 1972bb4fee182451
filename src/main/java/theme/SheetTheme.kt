package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import app.livedata.combine.ThemeAttributes
import ii.textColorPrimary
import zalbevik.android.gradehelper.R

/** The font of the sheet titles. */
val Bodoni72: FontFamily = FontFamily(Font(R.font.product_sans_medium))

/** The theme's text colour. */
val textColor: Color
    /**
     * The same colour as textColorPrimary, re-read at every composition.
     */
    @Composable get() = textColorPrimary

/** The theme's ripple colour (colorControlHighlight). */
val rippleColor: Color
    /**
     * Resolved from the current theme, so it can only be read inside a composable.
     */
    @Composable get() = Color(ThemeAttributes.resolveThemeAttribute(LocalContext.current, android.R.attr.colorControlHighlight))
