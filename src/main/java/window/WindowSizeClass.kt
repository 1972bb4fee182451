package window

import android.app.Activity

/**
 * Material window size classes, in increasing order.
 */
enum class WindowSizeClass {
    COMPACT,
    MEDIUM,
    EXPANDED
}

/**
 * The width and height size classes of the activity's window (width: under 600dp compact, under
 * 840dp medium; height: under 480dp compact, under 900dp medium).
 */
fun Activity.windowSizeOf(): Pair<WindowSizeClass, WindowSizeClass> {
    val configuration = resources.configuration
    val width = when {
        configuration.screenWidthDp < 600 -> WindowSizeClass.COMPACT
        configuration.screenWidthDp < 840 -> WindowSizeClass.MEDIUM
        else -> WindowSizeClass.EXPANDED
    }
    val height = when {
        configuration.screenHeightDp < 480 -> WindowSizeClass.COMPACT
        configuration.screenHeightDp < 900 -> WindowSizeClass.MEDIUM
        else -> WindowSizeClass.EXPANDED
    }
    return Pair(width, height)
}
