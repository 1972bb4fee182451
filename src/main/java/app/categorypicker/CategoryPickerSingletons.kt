/*
 * Holds one shared composable lambda with an AnimatedVisibilityScope receiver. It draws the
 * ic_circle_check_fill vector with 24 dp padding, tinted with the theme's primary color, and gives
 * it no content description.
 */
package app.categorypicker

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import zalbevik.android.gradehelper.R

object CategoryPickerSingletons {
    /**
     * The object creates this property once, so every caller gets the same lambda. Its receiver
     * type means it can only run inside AnimatedVisibility content.
     */
    val lambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_circle_check_fill),
            contentDescription = null,
            modifier = Modifier.padding(24.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )
    }
}
