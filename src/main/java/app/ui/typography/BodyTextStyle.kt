package app.ui.typography

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui.theme.textColorPrimary
import app.ui.theme.titleFontFamily

/** Body text of the Compose sheets: the theme's body style in the primary text colour. */
@Composable
fun bodyTextStyle(): TextStyle = MaterialTheme.typography.bodyMedium.copy(color = textColorPrimary())

/** Titles of cards and buttons: medium weight in the app font. */
@Composable
fun titleTextStyle(): TextStyle = TextStyle(
    fontFamily = titleFontFamily,
    fontSize = 16.sp,
    fontWeight = FontWeight.Medium,
    color = textColorPrimary()
)

/** Second line under a title. */
@Composable
fun subtitleTextStyle(): TextStyle = MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.onSurfaceVariant)

/** Small labels. */
@Composable
fun labelTextStyle(): TextStyle = MaterialTheme.typography.labelMedium.copy(color = MaterialTheme.colorScheme.onSurfaceVariant)
