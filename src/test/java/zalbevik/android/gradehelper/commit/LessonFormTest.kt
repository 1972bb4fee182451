/*
 * Drives the lesson form end to end. showFromSupportActivity on a plain host starts
 * CommitActivity, and the recorded intent is used to build the real activity, so the form gets
 * exactly the extras passed. Setup stores a planner, a selected timetable, one subject and one
 * teacher. addMathsOnMonday picks the subject, applies a repeat choice and commits; the tests then
 * read the single Lesson and its occurrence back from app.lessonRepository.
 */
package zalbevik.android.gradehelper.commit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import app.ui.dialog.showFromSupportActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.checkItem
import com.afollestad.materialdialogs.list.getRecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.CommitActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.LessonOccurrence
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.RecurringPattern
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/**
 * The lesson form in CommitActivity, opened with the extras of a tap on a free slot
 * of the week grid (type 3, the day and the slot's minutes) or of the lesson sheet's edit (type 3
 * with the lesson's id; room and teachers chosen in the teacher list); its repeat page sets weekly,
 * custom or no repeat. Read back from the lesson repository that MyApplication builds.
 */
@RunWith(RobolectricTestRunner::class)
class LessonFormTest {
    /**
     * The application whose lesson, timetable, subject and teacher repositories the form reads and
     * writes.
     */
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p-lessons", "School", null)
    /**
     * 2025-03-10 is a Monday, the date the tapped slot falls on.
     */
    private val monday = LocalDate.of(2025, 3, 10)
    /**
     * An HOUR timetable, so the slot extras below are given in minutes of the day.
     */
    private val timetable = Timetable("tt1", planner, "Main", 0, Timetable.TimeFormat.HOUR, 6, null, Timetable.Scheduling.WEEKLY,
        null, null, 1, monday, 0, mapOf(), 0, monday, listOf())
    private val maths = Subject("s1", planner, null, null, null, "Maths", 0xFF0000, "A1", null, null)

    @Before
    fun selectedTimetableWithSubject() = runBlocking {
        app.plannerRepository.createPlanner(planner)
        app.plannerRepository.setSelectedPlannerId(planner.id)
        app.timetableRepository.insertTimetable(timetable)
        app.timetableRepository.setSelectedTimetableId(timetable.id)
        app.subjectRepository.saveSubject(maths)
        // Teacher t1 is the only teacher, so row 0 of the teacher list in the edit test is t1.
        app.teacherRepository.addTeacher(Teacher("t1", planner, "Ada", "Lovelace", false, null, null, null))
        // Ends the runBlocking block with Unit so the @Before method returns Unit, as JUnit
        // requires.
        Unit
    }

    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun open(vararg extras: Pair<String, Any?>): CommitActivity {
        // A fresh host per call, so nextStartedActivity below returns the intent of this call's
        // start.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.showFromSupportActivity(bundleOf(*extras))
        // Robolectric records the started intent instead of launching it; the form is built from
        // it here, and setup() takes it through create, start and resume.
        val form = Robolectric.buildActivity(CommitActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        return form
    }

    /** A tap on Monday 8:00-9:00 of the week grid, Maths chosen, then [repeat] on the repeat page. */
    private fun addMathsOnMonday(repeat: (CommitActivity) -> Unit): Lesson {
        // 480 and 540 minutes are 8:00 and 9:00, the tapped slot; passed as Long like the keys'
        // values in the week grid extras.
        val activity = open("entity_type" to 3, "selected_date_id" to monday.toString(),
            "start_time_in_minutes" to 480L, "end_time_in_minutes" to 540L)
        activity.findViewById<View>(R.id.bt_subject).performClick()
        idle()
        val subjects = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        // Measured and laid out so the list binds rows; row 0 is Maths, the only subject.
        subjects.measure(0, 0); subjects.layout(0, 0, 1080, 2000)
        subjects.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // Opens the repeat page, on which [repeat] then acts before the commit.
        activity.findViewById<View>(R.id.btn_repeat).performClick()
        idle()
        repeat(activity)
        idle()
        activity.findViewById<View>(R.id.commit_button).performClick()
        idle()
        // A finishing activity shows the commit was accepted; single() then fails on zero or
        // duplicate lessons.
        assertTrue(activity.isFinishing)
        return app.lessonRepository.getLessons().single()
    }

    /**
     * single with a predicate throws if the lesson has no occurrence or more than one.
     */
    private fun occurrence(lesson: Lesson): LessonOccurrence = app.lessonRepository.getLessonOccurrences().single { it.lessonId == lesson.id }

    @Test
    fun weeklyLessonIsAddedOnTheTappedSlotAndEdited() {
        val lesson = addMathsOnMonday { it.findViewById<View>(R.id.btn_every_week).performClick() }
        assertEquals("s1", lesson.subject?.id)
        val weekly = occurrence(lesson)
        // The occurrence keeps the slot's minutes from the extras.
        assertEquals(480L, weekly.timeStartInMinutes)
        assertEquals(540L, weekly.timeEndInMinutes)
        assertTrue(weekly.isRecurring)
        assertEquals(RecurringPattern.RecurringType.WEEKLY, weekly.recurringPattern!!.recurringType)

        // Opened by id alone, the form loads the stored lesson for editing.
        val edit = open("entity_type" to 3, "entity_id" to lesson.id)
        edit.findViewById<EditText>(R.id.et_room).setText("B12")
        edit.findViewById<View>(R.id.btn_teachers).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).apply { checkItem(0); getActionButton(WhichButton.POSITIVE).performClick() }
        edit.findViewById<View>(R.id.commit_button).performClick()
        idle()
        val changed = app.lessonRepository.getLessons().single()
        // Editing keeps the lesson's id instead of creating a second lesson.
        assertEquals(lesson.id, changed.id)
        assertEquals("B12", changed.room)
        assertEquals(listOf("t1"), changed.teachers?.map { it.id })
        // The edit leaves the occurrence's time unchanged.
        assertEquals(480L, occurrence(changed).timeStartInMinutes)
    }

    @Test
    fun customRepeatEveryTwoWeeks() {
        val lesson = addMathsOnMonday {
            it.findViewById<View>(R.id.btn_custom).performClick()
            idle()
            it.findViewById<EditText>(R.id.et_repeats_every).setText("2")
            // Each back press leaves one page: first the custom page, then the repeat page.
            it.onBackPressedDispatcher.onBackPressed()
            idle()
            it.onBackPressedDispatcher.onBackPressed()
        }
        val pattern = occurrence(lesson).recurringPattern!!
        assertEquals(RecurringPattern.RecurringType.WEEKLY, pattern.recurringType)
        // The interval 2 that was typed is stored as separationCount 1, one less than the number
        // entered, with the type still WEEKLY.
        assertEquals(1, pattern.separationCount)
    }

    @Test
    fun singleOccurrenceDoesNotRepeat() {
        val lesson = addMathsOnMonday { it.findViewById<View>(R.id.btn_never).performClick() }
        val once = occurrence(lesson)
        // With no repeat the occurrence is not recurring, has no pattern and stays on the tapped
        // Monday.
        assertFalse(once.isRecurring)
        assertNull(once.recurringPattern)
        assertEquals(monday, once.date)
    }
}
