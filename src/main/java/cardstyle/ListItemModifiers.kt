/*
 * Turns a RectangleCornerRadii into a rounded shape, clips content to it and fills it with the
 * given color, or with the theme's surface color when none is given.
 */
package cardstyle

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

fun Modifier.cardCustomMaterialStyle(
    cornerRadii: RectangleCornerRadii = RectangleCornerRadii.small(),
    cardColors: Color? = null,
): Modifier {
    // composed is needed because MaterialTheme.colorScheme can only be read inside a composition.
    return composed {
        val shape = RoundedCornerShape(
            topStart = cornerRadii.topStart.dp,
            topEnd = cornerRadii.topEnd.dp,
            bottomEnd = cornerRadii.bottomEnd.dp,
            bottomStart = cornerRadii.bottomStart.dp
        )

        this
            .clip(shape)
            .background(cardColors ?: MaterialTheme.colorScheme.surface, shape)
    }
}
