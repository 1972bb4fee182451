package agenda

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import zalbevik.android.gradehelper.R

/**
 * Composable lambdas for agenda filtering bottom sheet UI elements.
 */

internal object FilteringBottomSheetComposables {

    /**
     * Check icon shown inside an animated visibility block
     */
    val checkIconLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.ic_circle_check_fill),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )
    }
}
