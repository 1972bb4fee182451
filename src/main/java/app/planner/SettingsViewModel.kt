/*
 * Holds the timetable screen's settings as LiveData read from the PreferencesHelper preferences,
 * with setters that write the same keys back. Where a key has both a LiveData and a getter, both
 * use the same default, so an unset value reads the same way in both. The timetable list follows
 * the selected planner through switchMap and appends the collaborative timetables. The
 * collaborative switch is set only by refreshSettings from remote config.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.attendance.CollaborativeTimetableRepository
import app.attendance.PlannerRepository
import app.attendance.TimetableRepository
import app.livedata.combine.BooleanPreferenceLiveData
import app.livedata.combine.IntPreferenceLiveData
import app.livedata.combine.PreferenceLiveData
import app.livedata.combine.mergeTwoLiveData
import app.settings.callbacks.PreferencesHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalTime
import schedule.RotationSchedule

/**
 * The timetable screen's settings: day or week view, the planner's timetables and the display
 * options kept in the preferences.
 */
class SettingsViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository
) : AndroidViewModel(application) {

    enum class ViewMode { DAY, WEEK }

    private val prefs = PreferencesHelper.getPreferences(application)

    /**
     * ViewMode.valueOf needs the stored string to be exactly an enum name. setMode writes
     * mode.name, so values written here read back, and an unset key gives WEEK.
     */
    val mode: LiveData<ViewMode> = PreferenceLiveData(prefs, "timetable_view_mode", ViewMode.WEEK.name)
        .map { ViewMode.valueOf(it) }

    /**
     * Each time the selected planner id changes, switchMap drops the old planner's timetable
     * source and follows the new one. The result is that planner's timetables followed by the
     * collaborative ones, with a null side counted as empty.
     */
    val timetables: LiveData<List<Timetable>> = mergeTwoLiveData(
        plannerRepository.selectedPlannerIdPref.switchMap { timetableRepository.getTimetablesFlowForPlanner(it) },
        collaborativeTimetableRepository.timetablesFlow.asLiveData()
    ) { timetables, collaborative -> timetables.orEmpty() + collaborative.orEmpty() }
    val selectedTimetableId: LiveData<String> = timetableRepository.getSelectedIdPreference()

    val saturdayEnabled = BooleanPreferenceLiveData(prefs, "saturdayEnabled", true)
    val sundayEnabled = BooleanPreferenceLiveData(prefs, "sundayEnabled", true)
    val showLocation = BooleanPreferenceLiveData(prefs, "timetable_show_location", true)
    /**
     * Minutes. It has the same default of 60 as getDefaultDuration, so both read alike before
     * anything is saved.
     */
    val defaultDuration = IntPreferenceLiveData(prefs, "timetable_default_duration", 60)
    /**
     * Holds LocalTime text such as "09:15", as written by setStartTime. The empty default means
     * unset, which getStartTime turns into 08:00.
     */
    val startTime = PreferenceLiveData(prefs, "timetable_default_start_time", "")
    /**
     * Stays 0 until setFirstDayOfWeek writes another index.
     */
    val firstDayOfWeek = IntPreferenceLiveData(prefs, "calendar_start_of_week", 0)
    /**
     * Holds the stored text of a RotationSchedule.Mode value. getRotationSchedule reads the same
     * key through Mode.fromValue.
     */
    val rotationSchedule = PreferenceLiveData(prefs, "timetable_rotation_schedule", "numbered")

    /**
     * Starts false and changes only through refreshSettings, so collaborative timetables stay off
     * until remote config has been read.
     */
    private val _allowCollaborativeTimetables = MutableLiveData(false)
    val allowCollaborativeTimetables: LiveData<Boolean> get() = _allowCollaborativeTimetables

    fun setMode(mode: ViewMode) = prefs.edit().putString("timetable_view_mode", mode.name).apply()

    fun setSaturdayEnabled(enabled: Boolean) = prefs.edit().putBoolean("saturdayEnabled", enabled).apply()

    fun setSundayEnabled(enabled: Boolean) = prefs.edit().putBoolean("sundayEnabled", enabled).apply()

    fun setShowLocation(show: Boolean) = prefs.edit().putBoolean("timetable_show_location", show).apply()

    fun getDefaultDuration(): Int = prefs.getInt("timetable_default_duration", 60)

    fun setDefaultDuration(minutes: Int) = prefs.edit().putInt("timetable_default_duration", minutes).apply()

    /**
     * An unset or empty value falls back to 08:00. Otherwise the text is parsed as ISO local time,
     * the form LocalTime.toString produces in setStartTime; for example "09:15" gives 09:15.
     */
    fun getStartTime(): LocalTime =
        prefs.getString("timetable_default_start_time", "").takeUnless { it.isNullOrEmpty() }
            ?.let { LocalTime.parse(it) } ?: LocalTime.of(8, 0)

    fun setStartTime(time: LocalTime) = prefs.edit().putString("timetable_default_start_time", time.toString()).apply()

    /**
     * Passes the stored text, or "numbered" when unset, to Mode.fromValue, the reverse of the
     * mode.value that setRotationSchedule writes.
     */
    fun getRotationSchedule(): RotationSchedule.Mode =
        RotationSchedule.Mode.fromValue(prefs.getString("timetable_rotation_schedule", "numbered"))

    fun setRotationSchedule(mode: RotationSchedule.Mode) = prefs.edit().putString("timetable_rotation_schedule", mode.value).apply()

    fun setFirstDayOfWeek(index: Int) = prefs.edit().putInt("calendar_start_of_week", index).apply()

    /**
     * Puts the display options back to their defaults.
     */
    fun resetDisplaySettings() = prefs.edit()
        .remove("saturdayEnabled").remove("sundayEnabled").remove("timetable_show_location")
        .remove("timetable_default_duration").remove("timetable_default_start_time")
        .remove("calendar_start_of_week").apply()

    /**
     * Uses the LiveData value setter, so it must run on the main thread. The flag takes whatever
     * remote config returns for the key at the time of the call.
     */
    fun refreshSettings(remoteConfig: FirebaseRemoteConfig) {
        _allowCollaborativeTimetables.value = remoteConfig.getBoolean("allowCollaborativeTimetables")
    }
}
