/*
 * Stores a planner, a timetable, a subject and a lesson with one occurrence, selects the planner
 * and timetable, then shows the lesson sheet in a bare activity. Each sheet is given a Lesson2
 * built from the lesson, its occurrence, the day and the times before it is shown. The texts are
 * polled until the location is filled, since they appear after the sheet is shown. Edit is checked
 * by the intent it records, and delete by the timetable having no lessons left.
 */
package zalbevik.android.gradehelper.presentation.timetable.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.holiday.Lesson2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.CommitActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/** A lesson's details: subject, room and time; edit opens the lesson form; delete removes it. */
@RunWith(RobolectricTestRunner::class)
class LessonBottomSheetTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    /**
     * A fixed day keeps the occurrence and the sheet's date the same on every run.
     */
    private val day = LocalDate.of(2025, 3, 3)

    private fun idle() = repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @Test
    fun detailsEditAndDelete() {
        val planner = Planner("p1", "School", null)
        val timetable = Timetable("tt1", planner, "Main", 0, Timetable.TimeFormat.HOUR, 6, null, Timetable.Scheduling.WEEKLY,
            null, null, 1, day, 0, mapOf(), 0, day, listOf())
        val maths = Subject("s1", planner, null, null, null, "Maths", 0xff0000ff.toInt(), null, null, null)
        // The occurrence names its lesson "l1" and runs from 480 to 525, the same times later
        // given to Lesson2.
        val occurrence = LessonOccurrence("o1", "l1", day, 0, -1, 480, 525, null, null, false, null)
        val lesson = Lesson("l1", timetable, maths, null, null, "B12", null, listOf(occurrence), null, null)
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.plannerRepository.setSelectedPlannerId(planner.id)
            app.timetableRepository.insertTimetable(timetable)
            app.timetableRepository.setSelectedTimetableId(timetable.id)
            app.subjectRepository.saveSubject(maths)
            app.lessonRepository.insertLesson(lesson)
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = LessonBottomSheetDialogFragment()
        // setLesson comes before show so the sheet has its lesson when its view is created.
        sheet.setLesson(Lesson2(lesson, occurrence, day, Timetable.TimeFormat.HOUR, 480, 525, null, null))
        sheet.show(activity.supportFragmentManager, "lesson")
        idle()
        val root = sheet.requireView()
        // Idles up to 100 more rounds, and only while the location is still empty.
        repeat(100) { if (root.findViewById<TextView>(R.id.txt_location).text.isEmpty()) idle() }
        assertEquals("Maths", root.findViewById<TextView>(R.id.txt_subject).text.toString())
        assertEquals("B12", root.findViewById<TextView>(R.id.txt_location).text.toString())

        // Edit: the lesson form opens on this lesson
        root.findViewById<View>(R.id.btn_edit).performClick()
        idle()
        val form = shadowOf(activity).nextStartedActivity
        assertEquals(CommitActivity::class.java.name, form.component?.className)
        // The form is asked for entity type 3 with the lesson's id as entity_id.
        assertEquals(3, form.getIntExtra("entity_type", 0))
        assertEquals("l1", form.getStringExtra("entity_id"))

        // Delete: a lesson on one date only goes without asking
        val again = LessonBottomSheetDialogFragment()
        again.setLesson(Lesson2(lesson, occurrence, day, Timetable.TimeFormat.HOUR, 480, 525, null, null))
        again.show(activity.supportFragmentManager, "lesson2")
        idle()
        again.requireView().findViewById<View>(R.id.btn_delete).performClick()
        // Polls while the timetable still has lessons, up to 100 rounds.
        repeat(100) { if (app.lessonRepository.getLessonsForTimetable("tt1").isNotEmpty()) idle() }
        assertTrue(app.lessonRepository.getLessonsForTimetable("tt1").isEmpty())
    }
}
