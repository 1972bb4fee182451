/*
 * Keeps a fixed list of four selectable themes, each made of a style, a title and two colours
 * resolved when the list is built, and stores the chosen one by identifier under
 * pref_selected_theme. getSelectedTheme rebuilds the list on every call and matches the stored
 * identifier against it. applyTheme and its aliases only call setTheme, which affects views
 * inflated afterwards. Dark mode is a separate boolean preference that setDarkMode records and can
 * also push into AppCompat's app-wide night mode.
 */
package zalbevik.android.gradehelper.utilities

import android.app.Activity
import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import app.settings.callbacks.PreferencesHelper
import zalbevik.android.gradehelper.R

object ThemeUtils {
    /** A theme the user can choose; its identifier is what the settings store. */
    class Theme(
        val identifier: String,
        @StyleRes val themeId: Int,
        @StringRes private val titleRes: Int,
        @ColorInt val color: Int,
        @ColorInt val colorNight: Int
    ) {
        fun getTitle(context: Context): String = context.getString(titleRes)
    }

    /**
     * Both colour resources are resolved at once, so a Theme holds final colour ints; the title
     * stays a resource id and is looked up on each getTitle call.
     */
    private fun theme(context: Context, identifier: String, themeId: Int, titleRes: Int, colorRes: Int, nightRes: Int) =
        Theme(identifier, themeId, titleRes, ContextCompat.getColor(context, colorRes), ContextCompat.getColor(context, nightRes))

    /**
     * Returns a new list with freshly resolved colours on every call; its first entry is the
     * fallback used by getSelectedTheme.
     */
    @JvmStatic
    fun getAllThemes(context: Context): List<Theme> = listOf(
        theme(context, "default", R.style.AppTheme, R.string.theme_default, R.color.theme_default_color, R.color.theme_default_color_night),
        theme(context, "var1", R.style.AppTheme_Var1, R.string.theme_var1, R.color.theme_var1_color, R.color.theme_var1_color_night),
        theme(context, "var2", R.style.AppTheme_Var2, R.string.theme_var2, R.color.theme_var2_color, R.color.theme_var2_color_night),
        theme(context, "var3", R.style.AppTheme_Var3, R.string.theme_var3, R.color.theme_var3_color, R.color.theme_var3_color_night)
    )

    /** The saved theme; an unknown or missing identifier gives the default theme. */
    @JvmStatic
    fun getSelectedTheme(context: Context): Theme {
        val identifier = PreferencesHelper.getPreferences(context).getString("pref_selected_theme", "default")
        val themes = getAllThemes(context)
        // For example, a stored "var9" matches no entry, so the first theme, "default", is
        // returned.
        return themes.firstOrNull { it.identifier == identifier } ?: themes.first()
    }

    @JvmStatic
    fun getTheme(context: Context): Theme = getSelectedTheme(context)

    @JvmStatic
    fun saveSelectedTheme(context: Context, theme: Theme) {
        // None of the listed themes has an empty identifier, so a theme saved that way could only
        // ever read back as the default.
        if (theme.identifier.isEmpty()) throw IllegalArgumentException("Identifier is empty")
        // commit = true writes synchronously, so the choice is on disk before this method returns.
        PreferencesHelper.getPreferences(context).edit(commit = true) {
            putString("pref_selected_theme", theme.identifier)
        }
    }

    /**
     * Applies the app theme before the activity inflates its views.
     */
    @JvmStatic
    fun applyTheme(activity: Activity) {
        applyTheme(activity, getSelectedTheme(activity))
    }

    @JvmStatic
    fun applyTheme(activity: Activity, theme: Theme) {
        // Call this before setContentView, as the settings activities do; views that were already
        // inflated keep their old style.
        activity.setTheme(theme.themeId)
    }

    @JvmStatic
    fun applyThemeFromPrefs(activity: Activity) = applyTheme(activity)

    @JvmStatic
    fun applyDefaultTheme(activity: Activity) {
        // Ignores the saved choice and always uses the base AppTheme style.
        activity.setTheme(R.style.AppTheme)
    }

    @JvmStatic
    fun isDarkModeEnabled(context: Context): Boolean =
        PreferencesHelper.getPreferences(context).getBoolean("pref_dark_mode", false)

    /** Saves the dark-mode choice and, when apply is set, switches the app's night mode now. */
    @JvmStatic
    fun setDarkMode(context: Context, enabled: Boolean, apply: Boolean) {
        PreferencesHelper.getPreferences(context).edit { putBoolean("pref_dark_mode", enabled) }
        // Without apply only the preference changes; with it, AppCompat switches every activity to
        // forced night or forced day mode.
        if (apply) {
            AppCompatDelegate.setDefaultNightMode(
                if (enabled) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            )
        }
    }
}
