/*
 * Defines a Material-style color theme for Glance widgets and passes it down the composition.
 * createColorScheme picks the colors: on Android 12 and later the standard roles come from the
 * system's dynamic colors, and earlier they come from app color resources. localGlanceTheme holds
 * the scheme, with createColorScheme as its default. GlanceTheme provides a scheme to its content,
 * and GlanceTheme.colors reads the nearest one. ColorScheme is a plain holder of thirty
 * ColorProvider roles that widget code such as appWidgetBackgroundModifier reads.
 */
package app.glance

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.glance.color.DynamicThemeColorProviders
import androidx.glance.unit.ColorProvider
import zalbevik.android.gradehelper.R

/**
 * CompositionLocal containing the current color scheme.
 */
val localGlanceTheme = staticCompositionLocalOf { createColorScheme() }

/**
 * Material3 theme for Glance Composables.
 *
 * @param colors the colors for the theme
 * @param content content to apply the theme to.
 */
@Composable
fun GlanceTheme(colors: ColorScheme = GlanceTheme.colors, content: @Composable () -> Unit) {
    // Every composable inside content that reads GlanceTheme.colors gets this scheme. The default
    // argument reads the enclosing scheme, so a bare GlanceTheme call keeps it. The local is
    // static, so providing a different scheme recomposes all of content rather than only its
    // readers.
    CompositionLocalProvider(localGlanceTheme provides colors) {
        content()
    }
}

/**
 * Builds a new ColorScheme on each call and chooses the branch by the running API level. Both
 * branches set all thirty roles. The seven text and inverse roles come from the same app resources
 * in both branches, so those never follow dynamic color.
 */
fun createColorScheme(): ColorScheme {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // DynamicThemeColorProviders gives the system's Material 3 dynamic colors, which Android
        // 12 (API 31) derives from the wallpaper; its 23 standard roles are copied one for one.
        val colorScheme = DynamicThemeColorProviders
        // ColorScheme has no default values, so a role added to the class must be filled in here
        // and in the branch below.
        ColorScheme(
            primary = colorScheme.primary,
            onPrimary = colorScheme.onPrimary,
            primaryContainer = colorScheme.primaryContainer,
            onPrimaryContainer = colorScheme.onPrimaryContainer,
            secondary = colorScheme.secondary,
            onSecondary = colorScheme.onSecondary,
            secondaryContainer = colorScheme.secondaryContainer,
            onSecondaryContainer = colorScheme.onSecondaryContainer,
            tertiary = colorScheme.tertiary,
            onTertiary = colorScheme.onTertiary,
            tertiaryContainer = colorScheme.tertiaryContainer,
            onTertiaryContainer = colorScheme.onTertiaryContainer,
            error = colorScheme.error,
            errorContainer = colorScheme.errorContainer,
            onError = colorScheme.onError,
            onErrorContainer = colorScheme.onErrorContainer,
            background = colorScheme.background,
            onBackground = colorScheme.onBackground,
            surface = colorScheme.surface,
            onSurface = colorScheme.onSurface,
            surfaceVariant = colorScheme.surfaceVariant,
            onSurfaceVariant = colorScheme.onSurfaceVariant,
            outline = colorScheme.outline,
            textColorPrimary = ColorProvider(R.color.glanceTextColorPrimary),
            textColorSecondary = ColorProvider(R.color.glanceTextColorSecondary),
            onSurfaceInverse = ColorProvider(R.color.glanceColorOnSurfaceInverse),
            surfaceInverse = ColorProvider(R.color.glanceColorSurfaceInverse),
            primaryInverse = ColorProvider(R.color.glanceColorPrimaryInverse),
            textColorPrimaryInverse = ColorProvider(R.color.glanceTextColorPrimaryInverse),
            textColorSecondaryInverse = ColorProvider(R.color.glanceTextColorSecondaryInverse),
        )
    } else {
        // Before Android 12 there are no dynamic colors, so each role reads the app color resource
        // of the matching name, for example primary from R.color.glanceColorPrimary. These
        // resource colors are resolved through the widget's context when drawn.
        ColorScheme(
            primary = ColorProvider(R.color.glanceColorPrimary),
            onPrimary = ColorProvider(R.color.glanceColorOnPrimary),
            primaryContainer = ColorProvider(R.color.glanceColorPrimaryContainer),
            onPrimaryContainer = ColorProvider(R.color.glanceColorOnPrimaryContainer),
            secondary = ColorProvider(R.color.glanceColorSecondary),
            onSecondary = ColorProvider(R.color.glanceColorOnSecondary),
            secondaryContainer = ColorProvider(R.color.glanceColorSecondaryContainer),
            onSecondaryContainer = ColorProvider(R.color.glanceColorOnSecondaryContainer),
            tertiary = ColorProvider(R.color.glanceColorTertiary),
            onTertiary = ColorProvider(R.color.glanceColorOnTertiary),
            tertiaryContainer = ColorProvider(R.color.glanceColorTertiaryContainer),
            onTertiaryContainer = ColorProvider(R.color.glanceColorOnTertiaryContainer),
            error = ColorProvider(R.color.glanceColorError),
            errorContainer = ColorProvider(R.color.glanceColorErrorContainer),
            onError = ColorProvider(R.color.glanceColorOnError),
            onErrorContainer = ColorProvider(R.color.glanceColorOnErrorContainer),
            background = ColorProvider(R.color.glanceColorBackground),
            onBackground = ColorProvider(R.color.glanceColorOnBackground),
            surface = ColorProvider(R.color.glanceColorSurface),
            onSurface = ColorProvider(R.color.glanceColorOnSurface),
            surfaceVariant = ColorProvider(R.color.glanceColorSurfaceVariant),
            onSurfaceVariant = ColorProvider(R.color.glanceColorOnSurfaceVariant),
            outline = ColorProvider(R.color.glanceColorOutline),
            textColorPrimary = ColorProvider(R.color.glanceTextColorPrimary),
            textColorSecondary = ColorProvider(R.color.glanceTextColorSecondary),
            onSurfaceInverse = ColorProvider(R.color.glanceColorOnSurfaceInverse),
            surfaceInverse = ColorProvider(R.color.glanceColorSurfaceInverse),
            primaryInverse = ColorProvider(R.color.glanceColorPrimaryInverse),
            textColorPrimaryInverse = ColorProvider(R.color.glanceTextColorPrimaryInverse),
            textColorSecondaryInverse = ColorProvider(R.color.glanceTextColorSecondaryInverse),
        )
    }
}

/**
 * Gives the color scheme of the nearest GlanceTheme.
 */
object GlanceTheme {
    val colors: ColorScheme
        @Composable
        get() = localGlanceTheme.current
}

/**
 * The color roles the app's widgets read.
 */
class ColorScheme(
    val primary: ColorProvider,
    val onPrimary: ColorProvider,
    val primaryContainer: ColorProvider,
    val onPrimaryContainer: ColorProvider,
    val secondary: ColorProvider,
    val onSecondary: ColorProvider,
    val secondaryContainer: ColorProvider,
    val onSecondaryContainer: ColorProvider,
    val tertiary: ColorProvider,
    val onTertiary: ColorProvider,
    val tertiaryContainer: ColorProvider,
    val onTertiaryContainer: ColorProvider,
    val error: ColorProvider,
    val errorContainer: ColorProvider,
    val onError: ColorProvider,
    val onErrorContainer: ColorProvider,
    val background: ColorProvider,
    val onBackground: ColorProvider,
    val surface: ColorProvider,
    val onSurface: ColorProvider,
    val surfaceVariant: ColorProvider,
    val onSurfaceVariant: ColorProvider,
    val outline: ColorProvider,
    val textColorPrimary: ColorProvider,
    val textColorSecondary: ColorProvider,
    val onSurfaceInverse: ColorProvider,
    val surfaceInverse: ColorProvider,
    val primaryInverse: ColorProvider,
    val textColorPrimaryInverse: ColorProvider,
    val textColorSecondaryInverse: ColorProvider,
)
