/*
 * Holds the editable settings of one timetable as separate LiveData fields, and loads, saves,
 * deletes and leaves that timetable through local and collaborative repositories. loadTimetable
 * must run first: it stores the timetable in currentTimetable and copies its fields into the
 * LiveData, and most other methods stop or return an error code while currentTimetable is empty.
 * The setters then change single fields, and commit writes them back onto the same object before
 * saving it to the repository that matches its kind. The holiday list follows the selected planner
 * and is merged with the start date, week count and start week into weekInfo. For collaborative
 * timetables, missing members are copied into the user database, and flows expose the stored users
 * and the live roles map.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import errors.ErrorCode
import dao.UserDao
import zalbevik.android.gradehelper.data.disk.db.FirebaseUserDatabase
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import zalbevik.android.gradehelper.realm.Holiday
import zalbevik.android.gradehelper.realm.Timetable
import java.time.DateTimeException
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.LinkedHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.livedata.combine.mergeFourLiveData
import members.CollaborativeTimetableMember
import app.attendance.CollaborativeTimetableRepository
import app.attendance.HolidayRepository
import app.attendance.PlannerRepository
import app.attendance.TimetableRepository
import app.holiday.TimetableTimeFormat as WeekUtils

class TimetableViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeRepository: CollaborativeTimetableRepository,
    private val holidayRepository: HolidayRepository
) : AndroidViewModel(application) {
    
    /**
     * Shared by syncCollaborators and the users flow; both read and write the same user table.
     */
    private val userDatabase: UserDao =
        FirebaseUserDatabase.getInstance(application).userDao()
    
    private val plannerLiveData: LiveData<String> = plannerRepository.selectedPlannerIdPref
    /**
     * switchMap swaps to the holiday source of the newly selected planner each time the planner id
     * changes, so weekInfo always uses that planner's holidays.
     */
    private val plannerTimetableLiveData = plannerLiveData.switchMap { plannerId ->
        holidayRepository.liveHolidaysForPlanner(plannerId)
    }
    
    /**
     * The one timetable being edited; null until loadTimetable finds one. It is the object that
     * commit later changes in place.
     */
    private val currentTimetable = MutableLiveData<Timetable?>()
    private val timetableName = MutableLiveData<String>()
    /**
     * Holds the timetable color rather than a count: publishTimetable fills it from color,
     * setColor changes it, commit writes it back to color, and color exposes it.
     */
    private val periodCount = MutableLiveData<Int>()
    private val timetableType = MutableLiveData<Timetable.Scheduling>()
    private val unitType = MutableLiveData<Timetable.TimeFormat>()
    private val startDate = MutableLiveData<LocalDate?>()
    private val endDate = MutableLiveData<LocalDate?>()
    private val weekCount = MutableLiveData<Int>()
    private val currentDate = MutableLiveData<LocalDate>()
    private val selectedWeekIndex = MutableLiveData<Int>()
    private val weekNames = MutableLiveData<Map<Int, String>>()
    private val shiftCount = MutableLiveData<Int>()
    private val startDay = MutableLiveData<LocalDate>()
    private val daysOfWeek = MutableLiveData<List<DayOfWeek>>()
    /**
     * Mirrors timetable.numberOfPeriods and is exposed as numberOfPeriods.
     */
    private val periodLength = MutableLiveData<Int>()
    
    /**
     * newDayInfo takes nullable arguments, so the packed value can carry nulls for any of the four
     * sources.
     */
    private val combinedState: LiveData<StartWeekDateWithNumberOfWeeksAndStartWeek> =
        mergeFourLiveData(
            currentDate, weekCount, selectedWeekIndex, plannerTimetableLiveData
        ) { date, numberOfWeeks, startWeek, holidays ->
            newDayInfo(date, numberOfWeeks, startWeek, holidays)
        }
    
    val numberOfPeriods: LiveData<Int> get() = periodLength
    
    val numberOfWeeks: LiveData<Int> get() = weekCount
    
    fun getTimetableTypeLiveData(): LiveData<Timetable.Scheduling> = timetableType
    
    fun getDaysOfWeek(): LiveData<List<DayOfWeek>> = daysOfWeek
    
    fun getShiftCount(): LiveData<Int> = shiftCount
    
    fun getStartDay(): LiveData<LocalDate> = startDay
    
    fun getStartDate(): LiveData<LocalDate?> = startDate
    
    val weekInfo: LiveData<StartWeekDateWithNumberOfWeeksAndStartWeek> get() = combinedState
    
    fun getUnitType(): LiveData<Timetable.TimeFormat> = unitType
    
    val timetable: LiveData<Timetable?> get() = currentTimetable
    
    val name: LiveData<String> get() = timetableName
    
    fun getWeekNames(): LiveData<Map<Int, String>> = weekNames
    
    // Emits whether the current timetable is a collaborative one.
    val isCollaborative: LiveData<Boolean> =
        currentTimetable.map { isCollaborativeTimetable(it) }
    
    /**
     * Returns the launched Job. Nothing is published when no planner is selected or neither
     * repository has the id.
     */
    fun loadTimetable(timetableId: String) = viewModelScope.launch {
        val planner = plannerRepository.getSelectedPlanner() ?: return@launch
        // The collaborative copy is always fetched; the local timetable wins when present.
        val localTimetable = timetableRepository.getTimetable(planner.id, timetableId)
        val remoteTimetable = collaborativeRepository.getTimetable(timetableId)
        val timetable: Timetable? = localTimetable ?: remoteTimetable
        if (timetable == null) {
            return@launch
        }
        currentTimetable.value = timetable
        // Fills every edit field at once, so later setters only need to change the fields the user
        // touches.
        publishTimetable(timetable)
        
        if (isCollaborativeTimetable(timetable)) {
            // The explicit cast is needed because the type check sits in a separate function and
            // gives no smart cast.
            syncCollaborators(timetable as CollaborativeTimetable)
        }
    }
    
    /**
     * Returns ERROR_TIMETABLE_NOT_FOUND when nothing is loaded, the id is null or the
     * collaborative repository has no copy; otherwise returns whatever quitTimetable returns.
     */
    suspend fun quitTimetable(): Any? {
        val timetable = currentTimetable.value ?: return ErrorCode.ERROR_TIMETABLE_NOT_FOUND
        val timetableId = timetable.id ?: return ErrorCode.ERROR_TIMETABLE_NOT_FOUND
        collaborativeRepository.getTimetable(timetableId)
            ?: return ErrorCode.ERROR_TIMETABLE_NOT_FOUND
        return collaborativeRepository.quitTimetable(timetableId)
    }
    
    fun setColor(count: Int) {
        periodCount.value = count
    }
    
    /**
     * Needs the week count, start date, start week and planner id to be present; without any of
     * them it does nothing.
     */
    suspend fun setCurrentWeek(weekIndex: Int) {
        val weeks = weekCount.value ?: return
        val date = currentDate.value ?: return
        val week = selectedWeekIndex.value ?: return
        val plannerId = plannerLiveData.value ?: return
        
        // Rejects out-of-range targets: with weeks = 2, only 0 and 1 are accepted.
        if (weekIndex in 0 until weeks == false) {
            return
        }
        
        val holidays = holidayRepository.getHolidaysForPlanner(plannerId)
        val firstDayOfWeek = WeekUtils.firstDayOfWeek(getApplication<Application>())
        var offsetWeeks = 0
        // Scans the coming weeks until one falls on the requested week index.
        val iterations: Long = 520
        // This local value starts at today and shadows the currentDate field; the field only
        // supplies the stored start date.
        var currentDate = LocalDate.now()
        var idx = 0
        while (idx < iterations) {
            val nextWeekInfo = WeekUtils.getIndexOfWeek(
                currentDate, date, week, weeks, firstDayOfWeek, holidays
            )
            if (nextWeekInfo == weekIndex) {
                // Only weeks whose index lies in range are counted. For example, with weeks = 2,
                // week = 0 and target 1: today gives index 0, so offsetWeeks becomes 1; the next
                // week gives 1, so the start week becomes (0 + 1) % 2 = 1. If no match turns up
                // within 520 steps, nothing changes. setValue needs the main thread.
                selectedWeekIndex.value = (week + offsetWeeks) % weeks
                break
            }
            if (nextWeekInfo in 0 until weeks) {
                offsetWeeks++
            }
            currentDate = currentDate.plusWeeks(1)
            idx++
        }
    }
    
    fun setNumberOfPeriods(length: Int) {
        periodLength.value = length
    }
    
    fun setNumberOfWeeks(count: Int) {
        weekCount.value = count
    }
    
    fun setDaysOfWeek(days: List<DayOfWeek>) {
        daysOfWeek.value = days.toList()
    }
    
    /**
     * Stored as shiftNumberOfDays by commit for SHIFT timetables.
     */
    fun setNumberOfDays(count: Int) {
        shiftCount.value = count
    }
    
    fun setStartDay(day: LocalDate) {
        startDay.value = day
    }
    
    fun setStartDate(date: LocalDate?) {
        startDate.value = date
    }
    
    fun setEndDate(date: LocalDate?) {
        endDate.value = date
    }
    
    fun setWeekNames(map: Map<Int, String>) {
        weekNames.value = map.toMap()
    }
    
    /**
     * Returns false when nothing is loaded or the name is blank. Null fields keep the timetable's
     * old value, but the start and end dates are always written, so a null there clears them.
     */
    suspend fun commit(timetableName: String): Boolean {
        val timetable = currentTimetable.value ?: return false
        if (timetableName.isBlank()) {
            return false
        }
        
        // The edits land on the loaded object itself, so they stay in memory even if the save
        // below returns false.
        timetable.title = timetableName
        periodCount.value?.let {
            timetable.color = it
        }
        timetable.startDate = startDate.value
        timetable.endDate = endDate.value
        
        // Only the fields that belong to the timetable's own scheduling are written; the rest keep
        // their previous values.
        when (timetable.scheduling) {
            Timetable.Scheduling.WEEKLY -> {
                weekCount.value?.let {
                    timetable.numberOfWeeks = it
                }
                selectedWeekIndex.value?.let {
                    timetable.startWeek = it
                }
                
                weekNames.value?.let {
                    // This filter uses numberOfWeeks as just updated above, so that order matters.
                    // With 2 weeks, names at 0 and 1 are kept and a name at 2 is dropped. The
                    // LinkedHashMap keeps the source map's order.
                    timetable.weekNamesByIndexOfWeek = LinkedHashMap<Int, String>().apply {
                        it.forEach { (index, name) ->
                            if (index in 0 until timetable.numberOfWeeks) {
                                put(index, name)
                            }
                        }
                    }
                }
            }
            Timetable.Scheduling.SHIFT -> {
                shiftCount.value?.let {
                    timetable.shiftNumberOfDays = it
                }
                startDay.value?.let {
                    timetable.shiftStartDay = it
                }
                daysOfWeek.value?.let {
                    // Stored as ISO numbers (Monday = 1 to Sunday = 7); publishTimetable turns
                    // them back with DayOfWeek.of.
                    timetable.shiftDaysOfWeek = it.map { day -> day.value }
                }
            }
        }
        
        when (timetable.timeFormat) {
            // Hour-based timetables keep their stored numberOfPeriods unchanged.
            Timetable.TimeFormat.HOUR -> Unit
            Timetable.TimeFormat.PERIOD -> {
                periodLength.value?.let {
                    timetable.numberOfPeriods = it
                }
            }
        }
        
        return if (isCollaborativeTimetable(timetable)) {
            collaborativeRepository.updateTimetable(timetable as CollaborativeTimetable)
        } else {
            timetableRepository.updateTimetable(timetable)
        }
    }
    
    /**
     * Re-reads the same id, with the local copy winning. It only replaces currentTimetable and
     * does not republish the edit fields, so pending edits stay. A null lookup keeps the old
     * object.
     */
    suspend fun refreshTimetable() {
        val plannerId = plannerRepository.getSelectedPlanner()?.id ?: return
        val timetableId = currentTimetable.value?.id ?: return
        val localTimetable = timetableRepository.getTimetable(plannerId, timetableId)
        val remoteTimetable = collaborativeRepository.getTimetable(timetableId)
        val timetable: Timetable? = localTimetable ?: remoteTimetable
        if (timetable != null) {
            currentTimetable.value = timetable
        }
    }
    
    private fun publishTimetable(timetable: Timetable) {
        // setValue is used throughout, so this must run on the main thread, as it does from the
        // launched coroutine.
        timetableName.setValue(timetable.title)
        periodCount.setValue(timetable.color)
        timetableType.setValue(timetable.scheduling)
        unitType.setValue(timetable.timeFormat)
        startDate.setValue(timetable.startDate)
        endDate.setValue(timetable.endDate)
        weekCount.setValue(timetable.numberOfWeeks)
        currentDate.setValue(timetable.startWeekDate)
        selectedWeekIndex.setValue(timetable.startWeek)
        weekNames.setValue(timetable.weekNamesByIndexOfWeek)
        shiftCount.setValue(timetable.shiftNumberOfDays)
        startDay.setValue(timetable.shiftStartDay)
        daysOfWeek.setValue(timetable.shiftDaysOfWeek.mapNotNull { value ->
            try {
                // Values outside 1 to 7 throw, get logged and are dropped: [1, 8, 3] becomes
                // [MONDAY, WEDNESDAY].
                DayOfWeek.of(value.toInt())
            } catch (e: DateTimeException) {
                e.printStackTrace()
                null
            }
        })
        periodLength.setValue(timetable.numberOfPeriods)
    }
    
    // Fetches the members that are not yet stored locally and hands them to the user database.
    private suspend fun syncCollaborators(collaborativeTimetable: CollaborativeTimetable) {
        val uids = userDatabase.getAllUsers().map { it.uid }
        // The roles keys are compared with stored uids, so only members not yet in the table are
        // fetched.
        val unknown = collaborativeTimetable.roles.keys.filter { !uids.contains(it) }
        val users = collaborativeRepository.fetchMembers(collaborativeTimetable.id, unknown)
        userDatabase.insertUsers(users)
    }
    
    /**
     * Returns null on success. A local copy is tried first; the collaborative repository is used
     * only when no local copy exists.
     */
    suspend fun deleteTimetable(): Any? {
        val plannerId = plannerRepository.getSelectedPlanner()?.id ?: return ErrorCode.ERROR_UNKNOWN
        val timetableId = currentTimetable.value?.id ?: return ErrorCode.ERROR_TIMETABLE_NOT_FOUND
        val timetable = timetableRepository.getTimetable(plannerId, timetableId)
        if (timetable != null) {
            // Comparing with true maps a false or null result to ERROR_UNKNOWN.
            return if (timetableRepository.deleteTimetable(timetable) == true) {
                null
            } else {
                ErrorCode.ERROR_UNKNOWN
            }
        }
        val timetableRemote = collaborativeRepository.getTimetable(timetableId)
            ?: return ErrorCode.ERROR_TIMETABLE_NOT_FOUND
        // The collaborative repository's result is returned as it is.
        return collaborativeRepository.deleteTimetable(timetableRemote.id)
    }
    
    
    val color: LiveData<Int> get() {
        return periodCount
    }
    
    fun getEndDate(): LiveData<LocalDate?> {
        return endDate
    }

    /**
     * Indexes the stored users by uid; if uids repeat, associateBy keeps the last one.
     */
    private val timetableFlow: Flow<Map<String, CollaborativeTimetableMember>> =
        userDatabase.getUsersFlow().map { users ->
            users.associateBy { it.uid }
        }

    /**
     * flatMapLatest drops the previous observation each time a new timetable is set. Collect this
     * only after a timetable is loaded, because !! throws on null. A missing remote timetable
     * yields null roles.
     */
    private val timetableMapFlow: Flow<Map<String, String>?> =
        currentTimetable.asFlow().flatMapLatest { timetable ->
            collaborativeRepository.observeTimetable(timetable!!.id)
        }
            .map { timetable ->
                timetable?.roles
            }

    /**
     * timetableName is passed through unchanged as the member argument of deleteMember, together
     * with the loaded timetable's id.
     */
    suspend fun removeMember(timetableName: String): Any? {
        val timetable = currentTimetable.value
            ?: return ErrorCode.ERROR_TIMETABLE_NOT_FOUND
        val timetableId = timetable.id ?: return ErrorCode.ERROR_TIMETABLE_NOT_FOUND
        return collaborativeRepository.deleteMember(timetableId, timetableName)
    }

    val users: Flow<Map<String, CollaborativeTimetableMember>> get() = timetableFlow

    val members: Flow<Map<String, String>?> get() = timetableMapFlow

    companion object {
        /**
         * Returns false for null, so the isCollaborative flag reads false before anything is
         * loaded.
         */
        private fun isCollaborativeTimetable(timetable: Timetable?) = timetable is CollaborativeTimetable

        private fun newDayInfo(
            date: LocalDate?,
            numberOfWeeks: Int?,
            startWeek: Int?,
            holidays: List<Holiday>?
        ) = StartWeekDateWithNumberOfWeeksAndStartWeek(
            date,
            numberOfWeeks,
            startWeek,
            holidays
        )
    }
}
