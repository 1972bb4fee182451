package windowsize

import android.app.Activity

/**
 * Material window size classes, in increasing order so they compare by size.
 */
enum class WindowSizeClass {
    /**
     * Declaration order sets the ordinal and compareTo, so reordering these changes every size
     * comparison.
     */
    COMPACT,
    MEDIUM,
    EXPANDED;
}

/**
 * The width class (breakpoints 600 and 840 dp) and the height class (480 and 900 dp) of the
 * activity's current window.
 */
fun Activity.getWindowSizeClasses(): Pair<WindowSizeClass, WindowSizeClass> {
    val configuration = resources.configuration
    val width = when {
        // Each bound is exclusive: 600 dp wide is MEDIUM and 840 dp is EXPANDED.
        configuration.screenWidthDp < 600 -> WindowSizeClass.COMPACT
        configuration.screenWidthDp < 840 -> WindowSizeClass.MEDIUM
        else -> WindowSizeClass.EXPANDED
    }
    val height = when {
        // A window 480 dp tall is MEDIUM; from 900 dp up it is EXPANDED.
        configuration.screenHeightDp < 480 -> WindowSizeClass.COMPACT
        configuration.screenHeightDp < 900 -> WindowSizeClass.MEDIUM
        else -> WindowSizeClass.EXPANDED
    }
    return width to height
}
