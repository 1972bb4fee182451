/*
 * Wraps a lesson entry together with span values that callers set and read back. It derives a
 * duration and an offset, in periods or in hours, from the entry's times.
 */
package app.planner

import app.holiday.Lesson2
import zalbevik.android.gradehelper.realm.Timetable

data class LessonWithSpanAndLength(
    private val lessonWithOccurrenceIdAndDate: Lesson2,
    private var startSpan: Int,
    private var lengthInSpans: Int,
    private var numberOfSpans: Int,
) {

    /**
     * In PERIOD format the periods count inclusively, so periods 2 to 3 give 2. Otherwise minutes
     * become hours, so 480 to 570 gives 1.5. Missing values count as 0.
     */
    fun getDuration(): Float = when (lessonWithOccurrenceIdAndDate.timeFormat) {
        Timetable.TimeFormat.PERIOD -> {
            (lessonWithOccurrenceIdAndDate.endPeriod ?: 0) - (lessonWithOccurrenceIdAndDate.startPeriod ?: 0) + 1
        }
        else -> {
            ((lessonWithOccurrenceIdAndDate.endTime ?: 0L) - (lessonWithOccurrenceIdAndDate.startTime ?: 0L)) / 60f
        }
    }.toFloat()

    fun getStartSpan(): Int = startSpan

    fun setLengthInSpans(value: Int) {
        lengthInSpans = value
    }

    fun setNumberOfSpans(value: Int) {
        numberOfSpans = value
    }

    fun setStartSpan(value: Int) {
        startSpan = value
    }
    fun getLengthInSpans(): Int = lengthInSpans

    fun getLessonWithOccurrenceIdAndDate(): Lesson2 = lessonWithOccurrenceIdAndDate

    fun getNumberOfSpans(): Int = numberOfSpans

    /**
     * In PERIOD format this gives the end period minus one, so period 3 gives 2 and a missing end
     * gives 0. Otherwise the end minutes become hours, so 570 gives 9.5.
     */
    fun getOffset(): Float = when (lessonWithOccurrenceIdAndDate.timeFormat) {
        Timetable.TimeFormat.PERIOD -> (lessonWithOccurrenceIdAndDate.endPeriod?.toFloat() ?: 1f) - 1f
        else -> (lessonWithOccurrenceIdAndDate.endTime ?: 0L) / 60f
    }
}
