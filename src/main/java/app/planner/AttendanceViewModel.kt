/*
 * Holds form state for adding or editing one attendance record, exposing each field as read-only
 * LiveData. loadAttendance fills the fields from the selected planner and remembers the record's
 * id, which updateAttendance needs. addAttendance stamps a fresh random id instead. Both writes
 * attach the selected planner and return false when none is selected.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.attendance.AttendanceRepository
import app.attendance.PlannerRepository
import app.planner.data.Attendance
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AttendanceViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val attendanceRepository: AttendanceRepository
) : AndroidViewModel(application) {
    private val categoryLiveData = MutableLiveData<Attendance.AttendanceStatus?>()
    private val dateLiveData = MutableLiveData<LocalDate>()
    private val timeLiveData = MutableLiveData<LocalTime>()
    /**
     * Written only by loadAttendance, from the record's excused value.
     */
    private val flagLiveData = MutableLiveData<Boolean>()
    private val remarksLiveData = MutableLiveData<String>()
    /**
     * Set only by a successful loadAttendance; until then updateAttendance returns false.
     */
    private var attendanceId: String? = null
    val categories = arrayOf(
        Attendance.AttendanceStatus.ABSENT,
        Attendance.AttendanceStatus.TARDY,
        Attendance.AttendanceStatus.LEFT_EARLY
    )

    fun setDate(date: LocalDate) {
        dateLiveData.value = date
    }

    fun setRemarks(remarks: String) {
        // Unlike the other setters this uses postValue, so the new remarks arrive later and a read
        // right after may still see the old text.
        remarksLiveData.postValue(remarks)
    }

    fun setTime(time: LocalTime) {
        timeLiveData.value = time
    }

    suspend fun updateAttendance(attendance: Attendance): Boolean {
        val planner = plannerRepository.getSelectedPlanner() ?: return false
        val id = this.attendanceId ?: return false
        attendance.id = id
        attendance.planner = planner
        return attendanceRepository.update(attendance)
    }

    fun getCategoryLiveData(): LiveData<Attendance.AttendanceStatus?> {
        return categoryLiveData
    }

    fun getDateLiveData(): LiveData<LocalDate> {
        return dateLiveData
    }

    fun getFlagLiveData(): LiveData<Boolean> {
        return flagLiveData
    }

    fun getRemarksLiveData(): LiveData<String> {
        return remarksLiveData
    }

    fun getTimeLiveData(): LiveData<LocalTime> {
        return timeLiveData
    }

    suspend fun addAttendance(attendance: Attendance): Boolean {
        val planner = plannerRepository.getSelectedPlanner() ?: return false
        // This local shadows the field, so adding leaves attendanceId unset.
        val attendanceId: String = UUID.randomUUID().toString()
        attendance.id = attendanceId
        attendance.planner = planner
        // Success means insert returned a non-null result.
        return attendanceRepository.insert(attendance) != null
    }

    fun loadAttendance(attendanceId: String): Job {
        // Returns the Job so callers can wait for it; with no selected planner or no matching
        // record nothing changes.
        return viewModelScope.launch {
            val planner = plannerRepository.getSelectedPlanner() ?: return@launch
            val attendance = attendanceRepository.findAttendance(planner.id, attendanceId) ?: return@launch
            this@AttendanceViewModel.attendanceId = attendance.id
            categoryLiveData.value = attendance.status

            val dateTime: LocalDateTime = attendance.dateTime
            // The stored date-time is split into the separate date and time fields.
            dateLiveData.value = dateTime.toLocalDate()
            timeLiveData.value = dateTime.toLocalTime()

            flagLiveData.value = attendance.excused
            // A null note becomes an empty string.
            remarksLiveData.value = attendance.note ?: ""
        }
    }

    fun setCategory(category: Attendance.AttendanceStatus) {
        categoryLiveData.value = category
    }
}
