/*
 * Relays each SharedPreferences change, with the preferences object and changed key, to
 * SharedPreferenceLiveData.notifyPreferenceChanged. It passes along the one owner it was
 * constructed with.
 */
package app.livedata.combine;

import android.content.SharedPreferences;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SharedPreferenceLiveData owner;

    public PreferenceChangeListener(final SharedPreferenceLiveData owner) {
        this.owner = owner;
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        SharedPreferenceLiveData.notifyPreferenceChanged(this.owner, sharedPreferences, key);
    }
}
