package app.settings.callbacks

import android.content.Context
import android.content.SharedPreferences

object PreferencesHelper {
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
}
