package settings.view2

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.google.android.material.elevation.SurfaceColors

/**
 * The base of the General, Timetable and Cloud sync settings pages: the status bar and action bar
 * heights they leave free at the top and their surface colours. Its source is not in the restored
 * tree; written from its compiled form (src/pending/java/settings/view2/ComposableFragment.java).
 */
open class ComposableFragment : Fragment() {
    /**
     * Fixed at 56 dp, not read from the theme.
     */
    val actionBarSize: Dp
        @Composable get() = 56.dp

    val statusBarSize: Dp
        /**
         * Follows the current status bar inset at every composition.
         */
        @Composable get() = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()

    /**
     * SURFACE_0 is for the page, SURFACE_1 for cards and SURFACE_2 for the action bar once the
     * page scrolls.
     */
    val colorBackground: Color
        @Composable get() = Color(SurfaceColors.SURFACE_0.getColor(LocalContext.current))

    val colorCard: Color
        @Composable get() = Color(SurfaceColors.SURFACE_1.getColor(LocalContext.current))

    val colorActionBar: Color
        @Composable get() = Color(SurfaceColors.SURFACE_2.getColor(LocalContext.current))
}
