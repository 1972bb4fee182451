/*
 * Holds four inputs, set one at a time (a lesson list, a date, a timetable and a holiday list),
 * and merges them into one observable list of the lessons that fall on that date. Each setter
 * replaces one input. mergeFourLiveData passes the current, possibly null, values into
 * combineLessons. The result property exposes the outcome as read-only LiveData.
 */
package app.planner

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.livedata.combine.mergeFourLiveData
import app.holiday.TimetableTimeFormat
import zalbevik.android.gradehelper.realm.Holiday
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate

class DayScheduleViewModel(application: Application) :
    AndroidViewModel(application) {
    /**
     * Typed as List<Any>, and combineLessons keeps only the Lesson elements, so items of other
     * types are dropped silently rather than failing.
     */
    private val lessons = MutableLiveData<List<Any>>()
    private val date = MutableLiveData<LocalDate>()
    private val timetable = MutableLiveData<Timetable>()
    /**
     * Filtered down to Holiday elements in the same way before it reaches TimetableTimeFormat.
     */
    private val holidays = MutableLiveData<List<Any>>()

    private val combined = lessons.mergeFourLiveData(date, timetable, holidays) {
            lessons, date, timetable, holidays ->
        combineLessons(lessons, date, timetable, holidays)
    }
    val result: LiveData<List<Any>> get() = combined

    // Stays empty until timetable, date and holidays are all known
    private fun combineLessons(
        lessons: List<Any>?,
        date: LocalDate?,
        timetable: Timetable?,
        holidays: List<Any>?,
    ): List<Any> {
        return buildList {
            if (timetable != null && date != null && holidays != null) {
                // A missing lesson list is treated as empty, so a known date, timetable and
                // holiday set still produce a (possibly empty) list. The first day of the week is
                // read from the application on every recompute.
                addAll(
                    TimetableTimeFormat.lessonsOn(
                        (lessons ?: emptyList()).filterIsInstance<Lesson>(),
                        date,
                        timetable,
                        holidays.filterIsInstance<Holiday>(),
                        TimetableTimeFormat.firstDayOfWeek(getApplication())
                    )
                )
            }
        }
    }

    /**
     * Each setter assigns value directly on a MutableLiveData, so it has to be called on the main
     * thread.
     */
    fun setDate(date: LocalDate) {
        this.date.value = date
    }

    fun setHolidays(holidays: List<Any>) {
        this.holidays.value = holidays
    }

    fun setLessons(lessons: List<Any>) {
        this.lessons.value = lessons
    }

    fun setTimetable(timetable: Timetable) {
        this.timetable.value = timetable
    }
}
