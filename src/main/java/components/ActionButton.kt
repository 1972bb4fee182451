/*
 * Draws a full-width rounded button with one line of centred text that calls onClick when tapped,
 * coloured by the container and content colours of ActionButtonColors.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import buttons.ActionButtonColors

/** A full-width text button at the end of a form, in the given colours. */
@Composable
fun ActionButton(modifier: Modifier, text: String, onClick: () -> Unit, colors: ActionButtonColors) {
    // Clip comes before background so the fill takes the 16 dp rounded corners, and clickable
    // comes before padding so the whole padded area takes taps.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(colors.containerColor)
            .clickable(onClick = onClick)
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = colors.contentColor)
    }
}
