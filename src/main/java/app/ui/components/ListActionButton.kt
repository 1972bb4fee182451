/*
 * Draws one tappable row: an icon tinted with the content colour beside its text, on a filled
 * container whose four corners can each take their own radius.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import cardstyle.RectangleCornerRadii

/** A full-width button of a list of actions: icon and text on a rounded container. */
@Composable
fun ListActionButton(
    modifier: Modifier,
    text: String,
    iconRes: Int,
    containerColor: Color,
    contentColor: Color,
    corners: RectangleCornerRadii,
    onClick: () -> Unit
) {
    // Each corner value is read as a number of dp, so 16 on both top corners and 0 on both bottom
    // ones gives a shape rounded only at the top.
    val shape = RoundedCornerShape(
        topStart = corners.topStart.dp,
        topEnd = corners.topEnd.dp,
        bottomEnd = corners.bottomEnd.dp,
        bottomStart = corners.bottomStart.dp
    )
    // Modifier order matters: clip comes before background and clickable so the fill and the touch
    // ripple follow the shape, and padding comes last so the 16dp by 14dp inset lies inside the
    // clickable area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(containerColor)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            imageVector = ImageVector.vectorResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(contentColor)
        )
        Text(text = text, color = contentColor)
    }
}
