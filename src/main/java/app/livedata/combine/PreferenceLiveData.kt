/*
 * Mirrors one string preference as LiveData. The value is read at construction and on each
 * activation, and the listener updates it for its key only while the LiveData is observed.
 */
package app.livedata.combine

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/**
 * The text value of one preference, kept current while observed; [defaultValue] when unset.
 */
class PreferenceLiveData(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: String
) : LiveData<String>(preferences.getString(key, defaultValue) ?: defaultValue) {

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, changedKey ->
        if (changedKey == key) value = prefs.getString(key, defaultValue) ?: defaultValue
    }

    override fun onActive() {
        super.onActive()
        // getString is typed nullable, so the elvis fallback keeps every emitted value non-null.
        // The value is re-read here because changes made while inactive were missed.
        value = preferences.getString(key, defaultValue) ?: defaultValue
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        super.onInactive()
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
