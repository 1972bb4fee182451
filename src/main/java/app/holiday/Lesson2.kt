package app.holiday

import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate
import kotlinx.serialization.Serializable
import app.serial.time.LocalDateSerializer

/**
 * A lesson on one date: the occurrence that puts it there and the times it has on that date
 * (minutes since midnight for hour timetables, 1-based periods for period timetables).
 */
@Serializable
data class Lesson2(
    val lesson: Lesson,
    val occurrence: LessonOccurrence,
    @Serializable(with = LocalDateSerializer::class)
    val date: LocalDate,
    val timeFormat: Timetable.TimeFormat,
    val startTime: Long?,
    val endTime: Long?,
    val startPeriod: Int?,
    val endPeriod: Int?
) {
    /**
     * Lessons of the same date overlap when their times share a minute or their periods share a
     * period; a lesson ending when the next starts doesn't overlap it.
     */
    fun overlaps(other: Lesson2): Boolean {
        // Lessons on different dates never overlap.
        if (date != other.date) return false
        // Only this lesson's format is used; the other's timeFormat is not checked.
        return when (timeFormat) {
            Timetable.TimeFormat.PERIOD -> {
                val start = startPeriod ?: return false
                val otherStart = other.startPeriod ?: return false
                // Periods are inclusive: 3-4 and 4-5 overlap. A missing end counts as a single
                // period.
                maxOf(start, otherStart) <= minOf(endPeriod ?: start, other.endPeriod ?: otherStart)
            }
            Timetable.TimeFormat.HOUR -> {
                val start = startTime ?: return false
                val otherStart = other.startTime ?: return false
                // Minutes are half-open: 480-540 and 540-600 don't overlap. A missing end gives a
                // zero-length lesson, which overlaps nothing.
                maxOf(start, otherStart) < minOf(endTime ?: start, other.endTime ?: otherStart)
            }
        }
    }
}
