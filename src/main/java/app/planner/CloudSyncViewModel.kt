package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asFlow
import androidx.preference.PreferenceManager
import app.attendance.BaseRepository
import app.attendance.PlannerRepository
import app.livedata.combine.BooleanPreferenceLiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The cloud sync page's state: the sync setting (read by the repositories from the default
 * preferences) and whether sync runs, which also needs a signed-in user. Not in the restored
 * sources; written from the calls of CloudSyncPreferenceFragment and its views.
 */
class CloudSyncViewModel(application: Application, plannerRepository: PlannerRepository) :
    AndroidViewModel(application) {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(application)

    /**
     * Reads the same key in the same default preferences that setSyncEnabled writes, so the flow
     * follows the switch.
     */
    val isSyncEnabled: Flow<Boolean> = BooleanPreferenceLiveData(prefs, BaseRepository.PREF_SYNC, false).asFlow()

    val isSyncActive: StateFlow<Boolean> = plannerRepository.getSyncEnabledState()

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    fun setSyncEnabled(enabled: Boolean) = prefs.edit().putBoolean(BaseRepository.PREF_SYNC, enabled).apply()
}
