/*
 * Builds a TimetableLayout for a five-day week of a period-based timetable, fills it with two
 * lessons turned into per-date lists by TimetableTimeFormat.lessonsOn, and lays it out at a fixed
 * width. It checks each lesson tile's top and height against the row height and that a tile click
 * reports its lesson. It also checks that a tap on an empty cell shows the AddView, whose click
 * reports that date and period.
 */
package zalbevik.android.gradehelper.presentation.timetable.layout

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.holiday.Lesson2
import app.holiday.TimetableTimeFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Timetable
import java.time.DayOfWeek
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class TimetableLayoutTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val monday = LocalDate.of(2024, 9, 2)

    /**
     * The name doubles as the subject id, and the remaining fields are left null.
     */
    private fun subject(name: String, color: Int) = Subject(name, null, null, null, null, name, color, null, null, null)

    @Test
    fun weekGridShowsTheLessonsOfEachDateAndOffersFreePeriods() {
        // The 6 is taken as the number of period rows, which the row height below divides by.
        val timetable = Timetable("t", null, "Main", 0, Timetable.TimeFormat.PERIOD, 6, null, Timetable.Scheduling.WEEKLY,
            null, null, 1, monday, 0, mapOf(), 0, monday, listOf())
        // Maths occupies periods 1 to 2 on Monday and History period 3 on Tuesday, each with a
        // single occurrence.
        val lessons = listOf(
            Lesson("l1", timetable, subject("Maths", 0xff0000ff.toInt()), null, null, "B12", null,
                listOf(LessonOccurrence("o1", "l1", monday, 0, -1, null, null, 1, 2, true, null)), null, null),
            Lesson("l2", timetable, subject("History", 0xff00ff00.toInt()), null, null, null, null,
                listOf(LessonOccurrence("o2", "l2", monday.plusDays(1), 0, -1, null, null, 3, 3, true, null)), null, null)
        )
        val dates = (0L..4L).map { monday.plusDays(it) }
        val layout = TimetableLayout(context)
        var clicked: Lesson2? = null
        var added: List<Any?>? = null
        // Both listeners store what they receive, so the test can compare it after the clicks.
        layout.setLessonClickListener { clicked = it }
        layout.setAddClickListener { date, startMinutes, endMinutes, startPeriod, endPeriod ->
            added = listOf(date, startMinutes, endMinutes, startPeriod, endPeriod)
        }
        layout.setTimetable(timetable)
        // Each of the five dates maps to the lessons falling on it.
        layout.setData(dates.associateWith { TimetableTimeFormat.lessonsOn(lessons, it, timetable, listOf(), DayOfWeek.MONDAY) }, listOf<Any>())
        // The height is UNSPECIFIED, so the layout picks its own height, and the row height is
        // derived from it.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1032, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout.layout(0, 0, layout.measuredWidth, layout.measuredHeight)

        val tiles = (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<TimetableView>()
        assertEquals(listOf("Maths", "History"), tiles.map { it.item.subject })
        // Maths takes periods 1 and 2 of Monday, History period 3 of Tuesday
        val row = layout.measuredHeight / 6
        assertEquals(listOf(0, row * 2), tiles.map { it.top })
        assertEquals(listOf(row * 2, row), tiles.map { it.height })
        tiles[1].performClick()
        assertEquals("History", clicked?.lesson?.subject?.name)

        // A tap on Wednesday's 4th period offers that free period
        val column = (layout.measuredWidth - context.resources.getDimensionPixelSize(zalbevik.android.gradehelper.R.dimen.ttl_marginLeft)) / 5
        // 2.5 columns in is the middle of the third column, Wednesday, and 3.5 rows down is the
        // middle of the fourth period.
        val x = context.resources.getDimensionPixelSize(zalbevik.android.gradehelper.R.dimen.ttl_marginLeft) + column * 2.5f
        val y = row * 3.5f
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same point make a tap on the empty cell.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0))
        val addView = (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<AddView>().single()
        assertEquals(View.VISIBLE, addView.visibility)
        addView.performClick()
        // For a period-based timetable the minute values are null, and the start and end period
        // are both 4.
        assertEquals(listOf(monday.plusDays(2), null, null, 4, 4), added)
    }
}
