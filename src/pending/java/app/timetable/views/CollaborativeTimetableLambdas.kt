/*
 * Supplies a composable block that shows a full-width shimmer text placeholder. It is typed to run
 * inside an AnimatedVisibility scope.
 */
package app.timetable.views

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.shimmer.ShimmerTextContent

internal object CollaborativeTimetableLambdas {
    val lambda: @Composable AnimatedVisibilityScope.() -> Unit =
        {
            ShimmerTextContent(
                modifier = Modifier.fillMaxWidth(),
            )
        }
}
