/*
 * Gives the Compose settings pages that extend this fragment shared helpers they call while
 * composing: surface colours taken from the Material elevation palette of the current context,
 * typography copies tinted with the theme's surface text colours, and section title and
 * description texts. The status bar inset plus the fixed toolbar height tells a page how far down
 * to start its content. Every helper is @Composable, so it can only be called from inside a
 * composition.
 */
package settings.view2

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.google.android.material.elevation.SurfaceColors

/**
 * The base of the Compose settings pages PreferenceActivity shows: their colours, text styles,
 * section titles and the room the status bar and toolbar take above them.
 */
abstract class BaseSettingsFragment : Fragment() {

    /**
     * Elevation level 0; cards use level 1 and the scrolled toolbar level 2, so the three tones
     * stay apart.
     */
    @Composable
    fun backgroundColor(): Color = Color(SurfaceColors.SURFACE_0.getColor(LocalContext.current))

    /** The colour behind the toolbar once the page is scrolled. */
    @Composable
    fun scrolledBackgroundColor(): Color = Color(SurfaceColors.SURFACE_2.getColor(LocalContext.current))

    @Composable
    fun cardColor(): Color = Color(SurfaceColors.SURFACE_1.getColor(LocalContext.current))

    /**
     * Read from the status bar insets during composition, so it follows the current window rather
     * than a fixed value.
     */
    @Composable
    fun statusBarHeight(): Dp = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()

    /**
     * A fixed value, not measured from a toolbar view; pages that pad by it must change together
     * with the toolbar's height.
     */
    @Composable
    fun toolbarHeight(): Dp = 56.dp

    @Composable
    fun settingsTitleTextStyle(): TextStyle =
        MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface)

    @Composable
    fun settingsSummaryTextStyle(): TextStyle =
        MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurfaceVariant)

    @Composable
    fun settingsDescriptionTextStyle(): TextStyle =
        MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.onSurfaceVariant)

    /**
     * The caller's modifier comes first and the start and bottom padding is added after it, so a
     * caller's own padding sits outside this one.
     */
    @Composable
    fun SettingsSectionTitle(modifier: Modifier, text: String) {
        Text(
            text = text,
            modifier = modifier.padding(start = 16.dp, bottom = 8.dp),
            style = MaterialTheme.typography.titleSmall.copy(color = MaterialTheme.colorScheme.primary)
        )
    }

    /**
     * Both sides are padded so that long text wraps inside the page margins, and the top padding
     * spaces it from the rows above.
     */
    @Composable
    fun SettingsSectionDescription(modifier: Modifier, text: String) {
        Text(
            text = text,
            modifier = modifier.padding(start = 16.dp, end = 16.dp, top = 8.dp),
            style = settingsDescriptionTextStyle()
        )
    }
}
