/*
 * Holds the agenda screen's state. Selecting a planner switches allEvents to that planner's
 * repository LiveData. The private combine helper then joins those events with the view state and
 * today to derive eventsByDate and overdue. Lessons by day are derived separately, from the
 * timetable, lessons and holidays the caller pushes in through setters. View options are loaded
 * from the "agenda" preferences at construction and written back on each setViewOptions call. The
 * item actions suspend and return the repository's Boolean result.
 */
package app.planner

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.attendance.ExamRepository
import app.holiday.Lesson2
import app.holiday.TimetableTimeFormat
import app.ui.extensions.OneShot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Holiday
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth

/**
 * State of the agenda: the events of the selected planner, how they are laid out and filtered,
 * and the item actions (done, archive, delete). The display options are kept in the preferences.
 */
class AgendaViewModel(
    application: Application,
    private val eventRepository: ExamRepository
) : AndroidViewModel(application) {

    /**
     * Modes are stored by name, so renaming a constant makes valueOf in readViewState throw for
     * names saved earlier.
     */
    enum class ViewMode(@StringRes val stringResource: Int) {
        UPCOMING(R.string.agenda_layout_upcoming),
        LIST(R.string.agenda_layout_list),
        BOARD(R.string.agenda_layout_board)
    }

    /**
     * Date ranges of the list layout, relative to today.
     */
    enum class AgendaFilter(@StringRes val stringResource: Int) {
        YESTERDAY(R.string.agenda_filter_yesterday),
        TODAY(R.string.label_today),
        TOMORROW(R.string.label_tomorrow),
        NEXT_7_DAYS(R.string.agenda_filter_next_7_days),
        THIS_MONTH(R.string.agenda_filter_this_month),
        NEXT_MONTH(R.string.agenda_filter_next_month),
        ALL(R.string.agenda_filter_all);

        /**
         * With today as day 0, NEXT_7_DAYS accepts days 0 through 6. YESTERDAY, TODAY and TOMORROW
         * each match exactly one day.
         */
        fun includes(date: LocalDate, today: LocalDate): Boolean = when (this) {
            YESTERDAY -> date == today.minusDays(1)
            TODAY -> date == today
            TOMORROW -> date == today.plusDays(1)
            // Today and the six days after it.
            NEXT_7_DAYS -> !date.isBefore(today) && date.isBefore(today.plusDays(7))
            // Only the year and month are compared, so earlier days of the current month also
            // match. For NEXT_MONTH, plusMonths rolls over into the next year after December.
            THIS_MONTH -> YearMonth.from(date) == YearMonth.from(today)
            NEXT_MONTH -> YearMonth.from(date) == YearMonth.from(today).plusMonths(1)
            ALL -> true
        }
    }

    data class ViewState(
        val viewMode: ViewMode = ViewMode.UPCOMING,
        val selectedFilter: AgendaFilter = AgendaFilter.ALL,
        val completedVisible: Boolean = false,
        val archivedVisible: Boolean = false,
        val showLessons: Boolean = true,
        val isOverdueExpanded: Boolean = false
    )

    /**
     * Mode 0 is MODE_PRIVATE. This must be declared before viewStateData, because properties are
     * initialized in order and readViewState reads prefs.
     */
    private val prefs = application.getSharedPreferences("agenda", 0)

    private val viewStateData = MutableLiveData(readViewState())
    val viewState: LiveData<ViewState> get() = viewStateData

    /**
     * Set once at creation and never advanced here. The three derived day views recompute only
     * when a new value is posted.
     */
    val today = MutableLiveData(LocalDate.now())
    val selectedDate = MutableLiveData(LocalDate.now())
    val dateSelectionEvent = MutableLiveData<OneShot>()
    val openEvent = MutableLiveData<OneShot>()
    val showEventActions = MutableLiveData<OneShot>()

    /**
     * The one buffered slot lets tryEmit succeed while a collector is still handling the previous
     * value. A further emission before it catches up is dropped, and so is any value emitted with
     * no collector.
     */
    private val pageSelectionFlow = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val pageSelection: Flow<Int> get() = pageSelectionFlow

    private val planner = MutableLiveData<Planner?>()

    /**
     * A null planner gives an empty list. Any other planner replaces the repository source with
     * one for that planner's id.
     */
    val allEvents: LiveData<List<CalendarEvent>> = planner.switchMap { planner ->
        if (planner == null) MutableLiveData(emptyList()) else eventRepository.getEventsForPlanner(planner.id)
    }

    /**
     * Visible events from today on by day; in the list layout only the days of the chosen filter.
     */
    val eventsByDate: LiveData<Map<LocalDate, List<CalendarEvent>>> = combine { events, state, today ->
        filterEvents(events, state)
            .filter {
                // In the list layout, the filter alone picks the days, which can include
                // yesterday. Every other layout drops days before today, which overdue covers
                // instead.
                if (state.viewMode == ViewMode.LIST) state.selectedFilter.includes(it.date, today)
                else !it.date.isBefore(today)
            }
            .groupBy { it.date }
    }

    /**
     * Open items dated before today; completed and archived ones are never overdue.
     */
    val overdue: LiveData<List<CalendarEvent>> = combine { events, _, today ->
        events.filter { it.date.isBefore(today) && !isCompleted(it) && !it.isArchived }
            .sortedBy { it.date }
    }

    private val timetable = MutableLiveData<Timetable?>()
    private val lessons = MutableLiveData<List<Lesson>?>()
    private val holidays = MutableLiveData<List<Holiday>?>()

    /**
     * The lessons of the selected timetable by day, from yesterday through the coming year; days
     * without lessons are left out.
     */
    val lessonsByDate: LiveData<Map<LocalDate, List<Lesson2>>> = MediatorLiveData<Map<LocalDate, List<Lesson2>>>().apply {
        // Reads all four sources at call time. Until a timetable is selected, the result is an
        // empty map.
        val update = {
            val selected = timetable.value
            val day = today.value ?: LocalDate.now()
            value = if (selected == null) emptyMap() else {
                // This is read on every recompute, so a changed week start is picked up at the
                // next update.
                val firstDayOfWeek = TimetableTimeFormat.firstDayOfWeek(application)
                (-1L..365L).map { day.plusDays(it) }.associateWith {
                    TimetableTimeFormat.lessonsOn(lessons.value.orEmpty(), it, selected, holidays.value.orEmpty(), firstDayOfWeek)
                }.filterValues { it.isNotEmpty() }
            }
        }
        addSource(timetable) { update() }
        addSource(lessons) { update() }
        addSource(holidays) { update() }
        addSource(today) { update() }
    }

    fun setSelectedTimetable(timetable: Timetable?) {
        this.timetable.value = timetable
    }

    fun setOccurrences(lessons: List<Lesson>?) {
        this.lessons.value = lessons
    }

    fun setHolidays(holidays: List<Holiday>?) {
        this.holidays.value = holidays
    }

    fun setSelectedPlanner(planner: Planner?) {
        // Comparing ids keeps the same planner from restarting the switchMap. A new object that
        // has the same id is not stored.
        if (this.planner.value?.id != planner?.id) this.planner.value = planner
    }

    fun setSelectedDateOffset(weeks: Int) {
        // The value is a week offset, delivered to collectors of pageSelection.
        pageSelectionFlow.tryEmit(weeks)
    }

    fun setViewOptions(state: ViewState) {
        // The keys must match readViewState. apply writes in the background, so the LiveData is
        // set directly instead of waiting for a re-read.
        prefs.edit()
            .putString("view_mode", state.viewMode.name)
            .putString("filter", state.selectedFilter.name)
            .putBoolean("completed_visible", state.completedVisible)
            .putBoolean("archived_visible", state.archivedVisible)
            .putBoolean("show_lessons", state.showLessons)
            .putBoolean("overdue_expanded", state.isOverdueExpanded)
            .apply()
        viewStateData.value = state
    }

    /**
     * Toggles a homework or event between done and open. Exams have no done state.
     */
    suspend fun markDone(event: CalendarEvent): Boolean = when (event) {
        is ClassEvent -> eventRepository.updateEvent(
            event.copy(completedOn = if (event.completedOn == null) LocalDateTime.now() else null)
        )
        is ExamEvent -> eventRepository.updateEvent(
            event.copy(completedOn = if (event.completedOn == null) LocalDateTime.now() else null)
        )
        is Exam -> false
    }

    /**
     * Archives an item, or brings an archived one back.
     */
    suspend fun archive(event: CalendarEvent): Boolean = eventRepository.updateEvent(
        when (event) {
            is ClassEvent -> event.copy(isArchived = !event.isArchived)
            is Exam -> event.copy(isArchived = !event.isArchived)
            is ExamEvent -> event.copy(isArchived = !event.isArchived)
        }
    )

    /**
     * Returns whatever the repository reports for the deletion.
     */
    suspend fun delete(event: CalendarEvent): Boolean = eventRepository.deleteEvent(event)

    /**
     * Missing keys fall back to the same defaults as ViewState. A stored name that no longer
     * matches a constant makes valueOf throw.
     */
    private fun readViewState() = ViewState(
        ViewMode.valueOf(prefs.getString("view_mode", null) ?: ViewMode.UPCOMING.name),
        AgendaFilter.valueOf(prefs.getString("filter", null) ?: AgendaFilter.ALL.name),
        prefs.getBoolean("completed_visible", false),
        prefs.getBoolean("archived_visible", false),
        prefs.getBoolean("show_lessons", true),
        prefs.getBoolean("overdue_expanded", false)
    )

    /**
     * Nothing is emitted until events, view state and today all have values. Before that point,
     * eventsByDate and overdue hold no value at all.
     */
    private fun <T> combine(block: (List<CalendarEvent>, ViewState, LocalDate) -> T): LiveData<T> =
        MediatorLiveData<T>().apply {
            val update = {
                val events = allEvents.value
                val state = viewState.value
                val day = today.value
                if (events != null && state != null && day != null) value = block(events, state, day)
            }
            addSource(allEvents) { update() }
            addSource(viewState) { update() }
            addSource(today) { update() }
        }

    companion object {
        /**
         * Exams are never completed, so they always count as open in filterEvents and overdue.
         */
        fun isCompleted(event: CalendarEvent): Boolean = when (event) {
            is ClassEvent -> event.completedOn != null
            is ExamEvent -> event.completedOn != null
            is Exam -> false
        }

        /**
         * The events the display options let through: completed and archived ones only when they
         * are set to show.
         */
        fun filterEvents(events: List<CalendarEvent>, state: ViewState): List<CalendarEvent> =
            events.filter {
                (state.completedVisible || !isCompleted(it)) && (state.archivedVisible || !it.isArchived)
            }

        /**
         * Applies only the completed and archived visibility options. The view mode and date
         * filter play no part here.
         */
        fun eventsOfDay(events: List<CalendarEvent>, date: LocalDate, state: ViewState): List<CalendarEvent> =
            filterEvents(events, state).filter { it.date == date }
    }
}
