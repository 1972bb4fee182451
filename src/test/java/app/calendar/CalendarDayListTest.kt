package app.calendar

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.holiday.Lesson2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate

/**
 * The list under the month calendar (job 7): the tapped day's events, then its lessons, each group
 * under a header.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarDayListTest {

    @Test
    fun dayListsItsEventsThenItsLessonsUnderHeaders() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val day = LocalDate.of(2024, 9, 2)
        val lesson = Lesson("l1", null, null, "History", null, "B12", null, null, null, null)
        val occurrence = LessonOccurrence("o1", "l1", day, 0, 1, 480, 525, null, null, true, null)
        val adapter = CalendarAdapter(activity)
        val recycler = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(FrameLayout(activity).apply { addView(recycler) })

        adapter.submitItems(
            listOf(
                ClassEvent("h1", null, null, "Read chapter 3", day, null, false, null, null, null, null, null),
                Exam("e1", null, null, "Algebra test", day, null, 45, Exam.Category.WRITTEN, false, null, null, null, null, null)
            ),
            listOf(Lesson2(lesson, occurrence, day, Timetable.TimeFormat.HOUR, 480, 525, null, null)),
            day
        )
        repeat(3) {
            ShadowLooper.idleMainLooper()
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 1920)
        }

        val titles = (0 until recycler.childCount).map {
            recycler.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString()
        }
        assertEquals(listOf(activity.getString(R.string.calendar_header_events), "Read chapter 3", "Algebra test",
            activity.getString(R.string.calendar_header_classes), "History"), titles)
    }
}
