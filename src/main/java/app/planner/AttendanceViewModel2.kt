/*
 * Keeps the attendance records of one selected planner, plus two limits read from int preferences.
 * A call to selectPlanner changes the planner, and switchMap then moves `attendances` onto that
 * planner's repository query. `absenceCounts` pairs the "maxAbs" and "maxDelays" values, and each
 * of these defaults to 14.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.attendance.AttendanceRepository
import app.livedata.combine.IntPreferenceLiveData
import app.livedata.combine.mergeTwoLiveData
import app.planner.data.Attendance
import app.settings.callbacks.PreferencesHelper
import zalbevik.android.gradehelper.realm.Planner

class AttendanceViewModel2(
    application: Application,
    private val attendanceRepository: AttendanceRepository
) : AndroidViewModel(application) {
    private val plannerLiveData = MutableLiveData<Planner?>()
    private val maxAbsences: IntPreferenceLiveData = IntPreferenceLiveData(
        PreferencesHelper.getPreferences(application),
        "maxAbs",
        14
    )
    private val maxDelays: IntPreferenceLiveData = IntPreferenceLiveData(
        PreferencesHelper.getPreferences(application),
        "maxDelays",
        14
    )
    /**
     * Each new planner drops the previous query. If loadAttendance returns null, no new source is
     * attached and `attendances` keeps its last value.
     */
    val attendances = plannerLiveData.switchMap { loadAttendance(it) }
    val absenceCounts =
        mergeTwoLiveData(maxAbsences, maxDelays) { abs, del -> Pair(abs, del) }

    fun selectPlanner(planner: Planner?) {
        // This uses setValue, so it must run on the main thread.
        plannerLiveData.value = planner
    }

    suspend fun deleteAttendance(attendance: Attendance) =
        attendanceRepository.delete(attendance)

    private fun loadAttendance(planner: Planner?): LiveData<List<Attendance>>? =
        if (planner != null) {
            attendanceRepository.observeAttendancesByPlanner(planner.id)
        } else {
            null
        }
}
