/*
 * Renders a fixed string as composable content for a RowScope slot: each invoke draws a single
 * Text padded 4 dp on both sides, with letter spacing forced to 0 sp on top of the theme's
 * bodyLarge style.
 */
package settings.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class AlertButtonContent(
    private val text: String
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            modifier = Modifier.padding(horizontal = 4.dp),
            text = text,
            letterSpacing = 0.sp,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
