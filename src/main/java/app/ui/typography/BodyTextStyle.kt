package app.ui.typography

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.theme.textColorPrimary

/** Body text of the Compose sheets: the theme's body style in the primary text colour. */
@Composable
fun bodyTextStyle(): TextStyle = MaterialTheme.typography.bodyMedium.copy(color = textColorPrimary())
