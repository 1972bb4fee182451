package buttons

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Container and content colours of an action button of a form. */
class ActionButtonColors(val containerColor: Color, val contentColor: Color) {
    /**
     * Composable because it reads MaterialTheme, so error() follows the current theme and must be
     * called from composition.
     */
    companion object {
        /** The colours of a destructive action (delete, leave). */
        @Composable
        fun error() = ActionButtonColors(MaterialTheme.colorScheme.errorContainer, MaterialTheme.colorScheme.onErrorContainer)
    }
}
