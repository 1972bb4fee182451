package ui

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Where a row stands in a group of rows drawn as one card: which of its corners are rounded. */
enum class GroupPosition { Single, Top, Middle, Bottom }

/**
 * Paints the row as its part of a card: large corners at the group's outer edges, small ones
 * between rows. Rows between the first and the last are Middle.
 */
fun Modifier.groupBackground(position: GroupPosition = GroupPosition.Middle, color: Int): Modifier {
    // 16 dp outer and 4 dp inner radii make stacked rows look like one card with thin seams.
    val outer = 16.dp
    val inner = 4.dp
    val shape = when (position) {
        GroupPosition.Single -> RoundedCornerShape(outer)
        // Corners run top-start, top-end, bottom-end, bottom-start, so Top rounds the upper pair
        // and Bottom the lower pair.
        GroupPosition.Top -> RoundedCornerShape(outer, outer, inner, inner)
        GroupPosition.Middle -> RoundedCornerShape(inner)
        GroupPosition.Bottom -> RoundedCornerShape(inner, inner, outer, outer)
    }
    // Clipping to the same shape keeps content drawn afterwards inside the rounded corners.
    return this.clip(shape).background(Color(color), shape)
}
