/*
 * Turns lessons, holidays, a timetable, a start date, a day count and the Saturday/Sunday
 * preferences into a per-date layout of lesson columns for a timetable view. The setters feed
 * MutableLiveData sources, and mergeSixLiveData combines them into uiState through
 * buildScheduleState. That function gives null until every input is non-null, and startDate,
 * holidays and the timetable have no initial value, so their setters must be called before any
 * layout appears. A coroutine ticks every second and publishes the current epoch minute in
 * lastMinute.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holiday.Lesson2
import app.holiday.TimetableTimeFormat
import app.livedata.combine.BooleanPreferenceLiveData
import app.livedata.combine.mergeSixLiveData
import zalbevik.android.gradehelper.realm.Holiday
import zalbevik.android.gradehelper.realm.Lesson
import app.livedata.combine.mergeTwoLiveData
import app.settings.callbacks.PreferencesHelper
import app.ui.extensions.launchRepeating
import zalbevik.android.gradehelper.realm.Timetable
import java.time.DayOfWeek
import java.time.LocalDate

class TimetableViewModel3(application: Application) : AndroidViewModel(application) {
    private val lessons = MutableLiveData<List<Lesson>>(emptyList())
    private val holidays = MutableLiveData<List<Holiday>>()
    private val _timetable = MutableLiveData<Timetable>()
    val timetable: LiveData<Timetable> get() = _timetable
    private val startDate = MutableLiveData<LocalDate>()
    /**
     * Starts at a seven-day range until setDaysCount changes it.
     */
    private val daysCount = MutableLiveData<Int?>(7)
    private val _lastMinute = MutableLiveData<Long>()
    val lastMinute: LiveData<Long> get() = _lastMinute
    private val weekendSettings = mergeTwoLiveData(
        BooleanPreferenceLiveData(
            PreferencesHelper.getPreferences(application),
            "saturdayEnabled",
            true
        ),
        BooleanPreferenceLiveData(
            PreferencesHelper.getPreferences(application),
            "sundayEnabled",
            true
        ),
        { saturday, sunday ->
            if (saturday != null && sunday != null) WeekendVisibility(saturday, sunday) else null
        }
    )

    init {
        // Epoch minute is milliseconds divided by 60000, so 125000 ms gives minute 2.
        _lastMinute.postValue(System.currentTimeMillis() / 60000)
        // The loop runs on viewModelScope, which is cancelled when the view model is cleared.
        viewModelScope.launchRepeating(1000L) { updateMinute() }
    }

    private fun updateMinute() {
        val now = System.currentTimeMillis() / 60000
        // Posting only when the minute changes gives observers one update per minute rather than
        // one per tick.
        if (_lastMinute.value != now) {
            _lastMinute.postValue(now)
        }
    }

    // ----- public setters -----
    fun setLessons(lessons: List<Lesson>) {
        this.lessons.value = lessons
    }

    fun setHolidays(holidays: List<Holiday>) {
        this.holidays.value = holidays
    }

    fun setDaysCount(days: Int) {
        this.daysCount.value = days
    }

    fun setStartDate(startDate: LocalDate) {
        this.startDate.value = startDate
    }

    fun setTimetable(timetable: Timetable) {
        this._timetable.value = timetable
    }

    // ----- main state -----
    private val initialStartDate = startDate.value
    /**
     * Read once at construction, when daysCount still holds 7. Later calls to setDaysCount do not
     * change this value.
     */
    val numberOfDays = daysCount.value ?: 7
    /**
     * Emits a pair of the weekend-filtered date-to-layout map and the holiday list, or null while
     * an input is missing.
     */
    val uiState = mergeSixLiveData(
        _timetable,
        lessons,
        holidays,
        startDate,
        daysCount,
        weekendSettings
    ) { tt, lessons, holidays, start, days, settings ->
        buildScheduleState(tt, lessons, holidays, start, days, settings)
    }
    val showLocation = BooleanPreferenceLiveData(
        PreferencesHelper.getPreferences(application),
        "timetable_show_location",
        true
    )

    // Lays out overlapping lessons side by side: each lesson gets a column, the number of
    // columns in its overlap group and how many free columns it may span to the right.
    private fun assignSlots(lessons: List<Lesson2>): List<LessonSpan> {
        // PERIOD lessons sort by period number and the rest by start time. Null keys sort first.
        val spans = lessons
            .sortedBy {
                when (it.timeFormat) {
                    Timetable.TimeFormat.PERIOD -> it.startPeriod?.toLong()
                    else -> it.startTime
                }
            }
            .map { LessonSpan(it, 0, 0, 0) }

        // In the first pass, each lesson takes the lowest column not held by an earlier
        // overlapping lesson. If A, B and C all overlap, they get columns 0, 1 and 2. Searching up
        // to maxColumn + 1 guarantees that a free column exists.
        spans.forEachIndexed { index, span ->
            val usedColumns = spans
                .filterIndexed { otherIndex, other ->
                    otherIndex < index && span.lesson.overlaps(other.lesson)
                }
                .map { it.column }
            val maxColumn = usedColumns.maxOrNull() ?: 0
            span.column = (0..maxColumn + 1).filter { it !in usedColumns }.minOrNull() ?: 0
        }

        // In the second pass, columnCount is one more than the highest column among the
        // overlapping lessons. columnSpan reaches to the next higher occupied column. For example,
        // with occupied columns {0, 2}, a lesson in column 0 spans 2, and a lesson at the top
        // column spans 1.
        spans.forEach { span ->
            val columns = spans
                .filter { span.lesson.overlaps(it.lesson) }
                .map { it.column }
            val maxColumn = columns.maxOrNull() ?: 0
            span.columnCount = maxColumn + 1
            val nextColumn = columns.filter { span.column < it }.minOrNull() ?: maxColumn
            span.columnSpan = if (span.column >= maxColumn) 1 else nextColumn - span.column
        }
        return spans
    }

    private fun buildEventsByDate(
        lessons: List<Lesson>,
        timetable: Timetable,
        holidays: List<Holiday>,
        startDay: LocalDate,
        endDay: LocalDate
    ): Map<LocalDate, List<LessonSpan>> {
        return buildMap {

            var date = startDay
            // The range is inclusive of both ends, and every date gets an entry, which is an empty
            // list when no lessons fall on it.
            while (date <= endDay) {
                val fw = TimetableTimeFormat.firstDayOfWeek(getApplication<Application>())
                val currentLessons = TimetableTimeFormat
                        .lessonsOn(
                            lessons = lessons,
                            date = date,
                            timetable = timetable,
                            holidays = holidays,
                            firstDayOfWeek = fw
                        )
                put(date, assignSlots(currentLessons))
                date = date.plusDays(1)
            }
        }
    }

    private fun buildScheduleState(
        timetable: Timetable?,
        lessons: List<Lesson>?,
        holidays: List<Holiday>?,
        startDate: LocalDate?,
        daysCount: Int?,
        weekendSettings: WeekendVisibility?
    ): Pair<Map<LocalDate, List<LessonSpan>>, List<Holiday>>? {
        if (
            timetable == null ||
            lessons == null ||
            holidays == null ||
            startDate == null ||
            daysCount == null ||
            weekendSettings == null
        ) return null

        // For a Monday start and daysCount 7, endDate is the following Sunday. A daysCount of 0
        // puts endDate before the start, so the map is empty.
        val endDate = startDate.plusDays(daysCount - 1L)

        val eventsByDate = buildEventsByDate(lessons, timetable, holidays, startDate, endDate)
        // Hidden weekend days are dropped, so a seven-day range with both days hidden leaves five
        // entries.
        val filteredMap = eventsByDate.filter { (date, _) ->
            when (date.dayOfWeek) {
                DayOfWeek.SATURDAY -> weekendSettings.saturdayVisible
                DayOfWeek.SUNDAY -> weekendSettings.sundayVisible
                else -> true
            }
        }

        return filteredMap to holidays
    }

    companion object
}
