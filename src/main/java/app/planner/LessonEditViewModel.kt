/*
 * Holds one lesson's editable state while its form pages are open: subject or title, room, note,
 * colour, teachers, and occurrences. The first occurrence is the one the pages edit, and the rest
 * are carried along. loadLesson or initNewLesson must run first; until then _selectedOccurrence is
 * null and every occurrence or pattern setter does nothing. Each change posts a new
 * LessonOccurrence built from the current one, so selectedOccurrence and every merged LiveData
 * built on it recompute. commit builds a Lesson from the current values and passes it to
 * updateLesson or insertLesson, which set the lesson id on each occurrence before saving through
 * LessonRepository.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import app.livedata.combine.mergeThreeLiveData
import app.livedata.combine.mergeTwoLiveData
import app.attendance.CollaborativeTimetableRepository
import app.attendance.HolidayRepository
import app.attendance.LessonOccurrenceRepository
import app.attendance.LessonRepository
import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.attendance.TeacherRepository
import app.attendance.TimetableRepository
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.RecurringPattern
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.R
import java.text.MessageFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.UUID

/**
 * State of the lesson form that the lesson screens share through the activity (missing; written
 * from app/commit/callbacks/LessonEditFragment.kt, which fills it from its arguments, and from
 * [ViewModelFactory], which builds it with these repositories under the name PlannerSetupViewModel;
 * the form's pages use it too: commit.LessonGeneralCommitFragment, whose LessonCommitViewModel it is,
 * and the repeat and custom repeat pages).
 * Times are minutes from midnight, or period numbers for timetables counted in periods.
 */
class LessonEditViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val timetableRepository: TimetableRepository,
    private val collaborativeTimetableRepository: CollaborativeTimetableRepository,
    private val lessonRepository: LessonRepository,
    private val lessonOccurrenceRepository: LessonOccurrenceRepository,
    private val subjectRepository: SubjectRepository,
    private val teacherRepository: TeacherRepository,
    private val holidayRepository: HolidayRepository,
) : AndroidViewModel(application) {

    /**
     * These seed values are read by initNewLesson. Changing them later does not touch an
     * occurrence already built, except through setDate, which also moves it.
     */
    var date: LocalDate? = null
        private set
    var startTimeMinutes: Long? = null
        private set
    var endTimeMinutes: Long? = null
        private set
    var startPeriod: Int? = null
        private set
    var endPeriod: Int? = null
        private set

    /** The stored lesson being edited; null while a new lesson is entered. */
    var lesson: Lesson? = null
        private set

    /** The selected timetable of the selected planner. */
    val timetable: LiveData<Timetable?> = liveData {
        // A planner must be selected: the !! throws inside this block when there is none.
        val planner = plannerRepository.getSelectedPlanner()
        // emitSource keeps following the repository's stream, so a change to the timetable reaches
        // every merged LiveData below.
        emitSource(timetableRepository.getTimetableFlow(planner!!.id, timetableRepository.getSelectedTimetableId()))
    }

    private val _selectedOccurrence = MutableLiveData<LessonOccurrence?>()

    /**
     * The occurrence the repeat pages edit: the stored lesson's first one, or a new one on the
     * date and times the form was opened with (week and day index unset, -1).
     */
    val selectedOccurrence: LiveData<LessonOccurrence?> = _selectedOccurrence

    fun setRecurring(recurring: Boolean) {
        // With no occurrence selected this does nothing.
        _selectedOccurrence.value = _selectedOccurrence.value?.let { LessonOccurrence(it).apply { isRecurring = recurring } }
    }

    fun setRecurringPattern(pattern: RecurringPattern?) {
        _selectedOccurrence.value = _selectedOccurrence.value?.let { LessonOccurrence(it).apply { recurringPattern = pattern } }
    }

    private val loading = MutableLiveData(false)

    /** Labels of the repeat units, singular while the interval is 0 (every one unit). */
    val patternLabels: LiveData<Map<RecurringPattern.RecurringType, String>> = selectedOccurrence.map { occurrence ->
        val n = if ((occurrence?.recurringPattern?.separationCount ?: 0) != 0) 0 else 1
        // A missing occurrence or pattern counts as interval 0, giving n = 1, while interval 3
        // gives n = 0. The map is rebuilt on every occurrence change.
        mapOf(
            RecurringPattern.RecurringType.DAILY to MessageFormat.format(application.getString(R.string.format_days), n),
            RecurringPattern.RecurringType.WEEKLY to MessageFormat.format(application.getString(R.string.format_weeks), n),
            RecurringPattern.RecurringType.MONTHLY to MessageFormat.format(application.getString(R.string.format_months), n),
            RecurringPattern.RecurringType.YEARLY to MessageFormat.format(application.getString(R.string.format_years), n),
        )
    }

    fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    /** The custom repeat page starts from [pattern]; the occurrence then repeats. */
    fun setPattern(pattern: RecurringPattern) {
        // Unlike setRecurringPattern, this also turns repeating on.
        _selectedOccurrence.value = _selectedOccurrence.value?.let { LessonOccurrence(it).apply { isRecurring = true; recurringPattern = pattern } }
    }

    private fun updatePattern(change: (RecurringPattern) -> Unit) {
        // This does nothing when there is no occurrence or it has no pattern, so setPattern or
        // setRepeatType must run before the custom-repeat setters have any effect.
        _selectedOccurrence.value = _selectedOccurrence.value?.let { LessonOccurrence(it).apply { recurringPattern?.let(change) } }
    }

    /** The repeat never ends. */
    fun setRepeatNone() = updatePattern { it.endDate = null }

    /** The repeat ends on [date]. */
    fun applyDate(date: LocalDate) = updatePattern { it.endDate = date }

    /**
     * The value is stored as separationCount, where 0 means every single unit.
     */
    fun setInterval(interval: Int) = updatePattern { it.separationCount = interval }

    /** Finds the unit by its label; a label that matches none leaves the pattern as it is. */
    fun setUnit(label: String) {
        // patternLabels.value is filled only while something observes it, and the label must match
        // the current singular or plural text. Otherwise the lookup finds no key and returns
        // early.
        val type = patternLabels.value?.filterValues { it == label }?.keys?.firstOrNull() ?: return
        updatePattern { it.recurringType = type }
    }

    /** Adds or removes [dayOfWeek] (stored as DayOfWeek.value) in a weekly pattern; an empty set is stored as null. */
    fun toggleWeekday(dayOfWeek: DayOfWeek) = updatePattern { pattern ->
        if (pattern.recurringType != RecurringPattern.RecurringType.WEEKLY) return@updatePattern
        // Worked example: days {1, 3} with Wednesday (3) toggled gives {1}. Toggling Monday (1)
        // then empties the set, which is stored as null. Patterns that are not weekly are left
        // unchanged.
        val days = pattern.daysOfWeek?.toMutableSet() ?: mutableSetOf()
        if (!days.remove(dayOfWeek.value)) days.add(dayOfWeek.value)
        pattern.daysOfWeek = days.ifEmpty { null }
    }

    /** The timetable with whether the edited occurrence repeats and its pattern (null: as the timetable repeats). */
    class RepeatState(val timetable: Timetable, val isRepeating: Boolean, val pattern: RecurringPattern?)

    /**
     * True names the lesson by a subject and false by the free title. commit keeps only one of the
     * two.
     */
    private val _subjectEnabled = MutableLiveData(true)
    private val _subject = MutableLiveData<Subject?>()
    private val _title = MutableLiveData<String?>()
    private val _room = MutableLiveData<String?>()
    private val _note = MutableLiveData<String?>()
    private val _color = MutableLiveData<Int?>()
    private val _selectedTeachers = MutableLiveData<List<Teacher>?>()

    /** The stored lesson's occurrences other than the edited first one; they are saved unchanged. */
    private var otherOccurrences: List<LessonOccurrence> = emptyList()

    val subjectEnabled: LiveData<Boolean> = _subjectEnabled
    val subject: LiveData<Subject?> = _subject
    val title: LiveData<String?> = _title
    val room: LiveData<String?> = _room
    val note: LiveData<String?> = _note
    val color: LiveData<Int?> = _color
    val selectedTeachers: LiveData<List<Teacher>?> = _selectedTeachers
    /**
     * This is selectedOccurrence itself, under a second name.
     */
    val occurrence: LiveData<LessonOccurrence?> = selectedOccurrence

    /**
     * Like timetable, both lists need a selected planner.
     */
    val allSubjects: LiveData<List<Subject>> = liveData {
        emitSource(subjectRepository.getSubjectsLiveData(plannerRepository.getSelectedPlanner()!!.id))
    }
    val allTeachers: LiveData<List<Teacher>> = liveData {
        emitSource(teacherRepository.observeTeachers(plannerRepository.getSelectedPlanner()!!.id))
    }

    /** Every occurrence the lesson is saved with: the edited one first. */
    val occurrences: LiveData<List<LessonOccurrence>?> = selectedOccurrence.map { listOfNotNull(it) + otherOccurrences }

    /**
     * The result is null while the timetable is null, and a missing occurrence counts as not
     * repeating.
     */
    val repeatState: LiveData<RepeatState?> = mergeTwoLiveData(timetable, selectedOccurrence) { timetable, occurrence ->
        timetable?.let { RepeatState(it, occurrence?.isRecurring == true, occurrence?.recurringPattern) }
    }
    val occurrenceState: LiveData<TimetableAndOccurrence?> = mergeTwoLiveData(timetable, selectedOccurrence) { timetable, occurrence ->
        TimetableAndOccurrence(timetable, occurrence)
    }
    val occurrencesState: LiveData<TimetableAndOccurrences> = mergeTwoLiveData(timetable, occurrences) { timetable, occurrences ->
        TimetableAndOccurrences(timetable, occurrences)
    }
    /** The occurrence list page's rows: the lesson's occurrences with the timetable and the planner's holidays. */
    val teacherUiTimetableHolidays: LiveData<LessonOccurrencesAndTimetableAndHolidays> = mergeThreeLiveData(occurrences, timetable,
        liveData { emitSource(holidayRepository.liveHolidaysForPlanner(plannerRepository.getSelectedPlanner()!!.id)) }
    ) { occurrences, timetable, holidays -> LessonOccurrencesAndTimetableAndHolidays(occurrences, timetable, holidays) }
    /**
     * The format falls back to HOUR while the timetable is unknown. LessonTime gets both the
     * minute and the period value.
     */
    val startTime: LiveData<LessonTime> = mergeTwoLiveData(timetable, selectedOccurrence) { timetable, occurrence ->
        LessonTime(timetable?.timeFormat ?: Timetable.TimeFormat.HOUR, occurrence?.timeStartInMinutes, occurrence?.timeStartInPeriods)
    }
    val endTime: LiveData<LessonTime> = mergeTwoLiveData(timetable, selectedOccurrence) { timetable, occurrence ->
        LessonTime(timetable?.timeFormat ?: Timetable.TimeFormat.HOUR, occurrence?.timeEndInMinutes, occurrence?.timeEndInPeriods)
    }
    val startMinutes: LiveData<Long?> = selectedOccurrence.map { it?.timeStartInMinutes }
    val endMinutes: LiveData<Long?> = selectedOccurrence.map { it?.timeEndInMinutes }

    private fun updateOccurrence(change: (LessonOccurrence) -> Unit) {
        // This does nothing while no occurrence is selected.
        _selectedOccurrence.value = _selectedOccurrence.value?.let { LessonOccurrence(it).apply(change) }
    }

    /** The occurrence list page's sheet saved [occurrence]: it replaces the lesson's occurrence with [id], or is added. */
    fun upsertOccurrence(id: String, occurrence: LessonOccurrence) {
        // The incoming occurrence replaces the edited one when the ids match, or becomes the
        // edited one when none is selected.
        if (_selectedOccurrence.value == null || _selectedOccurrence.value?.id == id) { _selectedOccurrence.value = occurrence; return }
        // Worked example: with others [A, B], an id matching B replaces B in place, and an unknown
        // id appends, giving [A, B, new].
        otherOccurrences = if (otherOccurrences.any { it.id == id }) otherOccurrences.map { if (it.id == id) occurrence else it } else otherOccurrences + occurrence
        // Posting the same value again makes occurrences re-run its map, since no LiveData follows
        // otherOccurrences.
        _selectedOccurrence.value = _selectedOccurrence.value
    }

    /** The list row's delete: [occurrence] leaves the lesson; when it was the edited first one, the next takes its place. */
    fun onOccurrenceLongClicked(occurrence: LessonOccurrence) {
        otherOccurrences = otherOccurrences.filter { it.id != occurrence.id }
        if (_selectedOccurrence.value?.id != occurrence.id) { _selectedOccurrence.value = _selectedOccurrence.value; return }
        // Worked example: with X edited and others [Y, Z], deleting X makes Y the edited one and
        // leaves [Z]. Deleting the only occurrence leaves null, after which occurrence setters do
        // nothing.
        val next = otherOccurrences.firstOrNull()
        otherOccurrences = otherOccurrences.drop(1)
        _selectedOccurrence.value = next
    }

    fun setSubjectEnabled(enabled: Boolean) {
        _subjectEnabled.value = enabled
    }

    /** Picks the planner's subject with [subjectId]; an unknown id clears it. */
    fun setSubject(subjectId: String) {
        // findSubject is used when allSubjects has no value or does not contain the id.
        _subject.value = allSubjects.value?.firstOrNull { it.id == subjectId } ?: subjectRepository.findSubject(subjectId)
    }

    fun setSubjectId(subjectId: String) = setSubject(subjectId)

    fun resetSubject() {
        _subject.value = null
    }

    fun setColor(color: Int) {
        _color.value = color
    }

    fun setSelectedTeachers(teachers: List<Teacher>) {
        _selectedTeachers.value = teachers
    }

    fun setStartTime(minutes: Long) = updateOccurrence { it.timeStartInMinutes = minutes }

    fun setEndTime(minutes: Long) = updateOccurrence { it.timeEndInMinutes = minutes }

    fun setStartPeriod(period: Int) = updateOccurrence { it.timeStartInPeriods = period }

    fun setEndPeriod(period: Int) = updateOccurrence { it.timeEndInPeriods = period }

    fun setWeekIndex(index: Int) = updateOccurrence { it.indexOfWeek = index }

    fun setShiftDay(index: Int) = updateOccurrence { it.indexOfDay = index }

    /** Moves the occurrence to [dayOfWeek] of its own week (weeks counted from Monday). */
    fun setDayOfWeek(dayOfWeek: DayOfWeek) = updateOccurrence {
        // Worked example: from a Wednesday (3), Monday (1) gives plusDays(-2), and Sunday (7)
        // gives plusDays(4), staying in the same Monday-to-Sunday week.
        it.date = it.date.plusDays((dayOfWeek.value - it.date.dayOfWeek.value).toLong())
    }

    fun setStartDate(date: LocalDate) = setDate(date)

    /** A repeat of the [index]th unit (day, week, month, year), every one unit. */
    fun setRepeatType(index: Int) {
        // The index follows RecurringType's declaration order. An index out of range does nothing,
        // and the interval starts at 0.
        RecurringPattern.RecurringType.entries.getOrNull(index)?.let { setPattern(RecurringPattern(it, 0)) }
    }

    /** Repeats every index + 1 units. */
    fun setRepeatWeeks(index: Int) = setInterval(index)

    /**
     * Saves what the view model holds: step 1 updates the stored lesson, any other step adds a new
     * one. Nothing is saved unless [save].
     */
    suspend fun commit(step: Int, save: Boolean): Boolean {
        // This returns false without touching the repository.
        if (!save) return false
        // With the subject enabled the title is dropped; otherwise the subject is dropped.
        val enabled = _subjectEnabled.value == true
        // The random id is kept only by insertLesson; updateLesson uses the stored id and
        // createdOn instead. The timetable and teachers are left null here and set by whichever
        // save runs.
        val lesson = Lesson(
            UUID.randomUUID().toString(), null,
            if (enabled) _subject.value else null, if (enabled) null else _title.value,
            _color.value, _room.value, _note.value, listOfNotNull(_selectedOccurrence.value) + otherOccurrences, null, LocalDateTime.now()
        )
        // Step 1 edits the loaded lesson, and any other step adds a new one.
        return if (step == 1) updateLesson(lesson) else insertLesson(lesson)
    }

    /** Stores [lesson] in the selected timetable with the chosen teachers; its occurrences point at it. */
    suspend fun insertLesson(lesson: Lesson): Boolean {
        // timetable.value stays null until something has observed it long enough for the planner
        // lookup to finish. Until then nothing is saved.
        lesson.timetable = timetable.value ?: return false
        lesson.teachers = _selectedTeachers.value
        lesson.occurrences = lesson.occurrences?.map { LessonOccurrence(it).apply { lessonId = lesson.id } }
        // Success means the repository returned a non-null result.
        return lessonRepository.insertLesson(lesson) != null
    }

    /** Stores [lesson]'s values under the id of the loaded lesson; false when none was loaded. */
    suspend fun updateLesson(lesson: Lesson): Boolean {
        val stored = this.lesson ?: return false
        // The timetable comes from the current value, falling back to the stored lesson's. The
        // teachers come from the current selection.
        val updated = Lesson(
            stored.id, timetable.value ?: stored.timetable, lesson.subject, lesson.title, lesson.color,
            lesson.room, lesson.note,
            lesson.occurrences?.map { LessonOccurrence(it).apply { lessonId = stored.id } },
            _selectedTeachers.value, stored.createdOn
        )
        return lessonRepository.updateLesson(updated)
    }

    /** The lesson's date; the edited occurrence moves to it. */
    fun setDate(date: LocalDate) {
        // Stored so that a later initNewLesson also starts on this date.
        this.date = date
        updateOccurrence { it.date = date }
    }

    /**
     * Only stored, for initNewLesson; an occurrence that already exists keeps its own time.
     */
    fun setStartTimeInMinutes(minutes: Long?) {
        startTimeMinutes = minutes
    }

    fun setEndTimeInMinutes(minutes: Long?) {
        endTimeMinutes = minutes
    }

    fun setStartTimeInPeriods(period: Int?) {
        startPeriod = period
    }

    fun setEndTimeInPeriods(period: Int?) {
        endPeriod = period
    }

    /** Finds the lesson with [lessonId] among the lessons of the planner; null when there is none. */
    fun loadLesson(lessonId: String): Lesson? {
        // Every lesson is searched in memory for a matching id.
        lesson = lessonRepository.getLessons().firstOrNull { it.id == lessonId }
        lesson?.let { stored ->
            _subjectEnabled.value = stored.subject != null
            _subject.value = stored.subject
            _title.value = stored.title
            _room.value = stored.room
            _note.value = stored.note
            _color.value = stored.color
            _selectedTeachers.value = stored.teachers
            // The first occurrence becomes the edited one and the rest are kept as they are.
            otherOccurrences = stored.occurrences.orEmpty().drop(1)
        }
        // With an unknown id this is null, while the fields above keep any earlier values.
        _selectedOccurrence.value = lesson?.occurrences?.firstOrNull()?.let { LessonOccurrence(it) }
        return lesson
    }

    fun initNewLesson() {
        lesson = null
        // The date comes from setDate or falls back to today. The times and periods come from the
        // set...InMinutes and set...InPeriods calls and may be null.
        _selectedOccurrence.value = LessonOccurrence(
            UUID.randomUUID().toString(), null, date ?: LocalDate.now(), -1, -1,
            startTimeMinutes, endTimeMinutes, startPeriod, endPeriod, true, null
        )
    }
}
