/*
 * Edits or creates a holiday for the selected planner through form-like state. loadHoliday fills
 * the name, dates and push flag from the repository, the setters change them, and saveHoliday or
 * createHoliday writes them back. Dates and the flag live in StateFlows while the name is
 * LiveData, and both save paths take the name as an argument rather than reading holidayName.
 * saveHoliday needs loadHoliday to have found a holiday first.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.attendance.HolidayRepository
import app.attendance.PlannerRepository
import zalbevik.android.gradehelper.realm.Holiday
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HolidayViewModel2(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val holidayRepository: HolidayRepository,
) : AndroidViewModel(application) {

    private val holidayName = MutableLiveData<String>()
    /**
     * These defaults apply to a new holiday: it starts today and ends seven days later, so a
     * holiday begun on a Monday ends the next Monday.
     */
    private val startDate = MutableStateFlow(LocalDate.now())
    private val endDate = MutableStateFlow(LocalDate.now().plusDays(7))
    private val enabled = MutableStateFlow(true)

    private var holiday: Holiday? = null

    val getHolidayName: LiveData<String> get() = holidayName

    fun getStartDate(): StateFlow<LocalDate> = startDate

    fun getEndDate(): StateFlow<LocalDate> = endDate

    fun getEnabledState(): StateFlow<Boolean> = enabled

    /**
     * If no holiday matches, nothing is set and every field keeps its previous value.
     */
    fun loadHoliday(holidayId: String): Job = viewModelScope.launch {
        holidayRepository.findHoliday(plannerRepository.getSelectedPlannerId(), lessonId = holidayId)
            ?.also {
                holiday = it.copy()
                holidayName.value = it.name
                startDate.value = it.startDate
                endDate.value = it.endDate
                enabled.value = it.pushSchedule
            }
    }

    suspend fun saveHoliday(name: String): Boolean {
        // Returns false until loadHoliday has stored a holiday, and also for a blank name;
        // otherwise the stored object is changed in place before the update.
        val holiday = holiday ?: return false

        if (name.isBlank()) return false

        holiday.name = name
        holiday.startDate = startDate.value
        holiday.endDate = endDate.value
        holiday.pushSchedule = enabled.value

        return holidayRepository.updateHoliday(holiday)
    }

    suspend fun createHoliday(name: String): Boolean {
        val planner = plannerRepository.getSelectedPlanner() ?: return false

        val holiday = Holiday(
            id = UUID.randomUUID().toString(),
            planner = planner,
            name = name,
            startDate = startDate.value,
            endDate = endDate.value,
            pushSchedule = enabled.value
        )

        // Success means addHoliday returned a non-null value; a missing selected planner returns
        // false before any holiday is built.
        return holidayRepository.addHoliday(holiday) != null
    }

    fun setStartDate(startDate: LocalDate) {
        this.startDate.value = startDate
    }

    fun setEndDate(endDate: LocalDate) {
        this.endDate.value = endDate
    }

    fun setEnabled(value: Boolean) {
        enabled.value = value
    }
}
