/*
 * Tests the add and edit forms for homework, exams and events, shown in a PhoneDialogFragment
 * sheet over a bare AppCompatActivity and saving through the application's repositories. Before
 * each test a planner with one subject is created and selected, so the forms offer that subject
 * and save into that planner. Tests type into the fields, answer the form's sub-pickers by setting
 * fragment results under their keys on the host's fragment manager, press commit and read back
 * through eventRepository. Each step idles the main looper with short sleeps so that posted work
 * and the background save can finish.
 */
package zalbevik.android.gradehelper.commit

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.categorypicker.PhoneDialogFragment
import app.ui.dialog.showFromSupportActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.EventStep
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * The homework, exam and event forms open on a phone in the sheet the FAB (types
 * 4, 5, 6 with the agenda's date) or the agenda's edit action (with the event's id) asks for; the
 * sheet's commit button saves into the event repository that MyApplication builds.
 */
@RunWith(RobolectricTestRunner::class)
class AgendaFormsTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    /**
     * Selected in the setup, so every form in these tests saves into this planner, and events()
     * lists what it holds.
     */
    private val planner = Planner("p-agenda", "School", null)
    private val maths = Subject("s1", planner, null, null, null, "Maths", 0xFF0000, "A1", null, null)
    private lateinit var host: AppCompatActivity

    @Before
    fun plannerWithSubject() = runBlocking {
        app.plannerRepository.createPlanner(planner)
        app.plannerRepository.setSelectedPlannerId(planner.id)
        app.subjectRepository.saveSubject(maths)
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        idle()
    }

    /**
     * 30 rounds of idling the main looper and sleeping 10 ms, about 300 ms of sleep.
     */
    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /** Opens the form as AdaptiveDialog does for these extras and returns the sheet's dialog. */
    private fun open(vararg extras: Pair<String, Any?>): Pair<PhoneDialogFragment, Dialog> {
        // The sheet is looked up by its class's simple name, and requireDialog throws if it has no
        // dialog yet.
        host.showFromSupportActivity(bundleOf(*extras))
        idle()
        val sheet = host.supportFragmentManager.findFragmentByTag(PhoneDialogFragment::class.java.simpleName) as PhoneDialogFragment
        return sheet to sheet.requireDialog()
    }

    private fun commit(dialog: Dialog) {
        dialog.findViewById<View>(R.id.btn_commit).performClick()
        // The save runs off the main thread: give it time under a loaded machine.
        repeat(5) { idle() }
    }

    private fun result(key: String, vararg values: Pair<String, Any?>) {
        // The result is set on the host's fragment manager, where the form listens for that key;
        // idling then delivers it.
        host.supportFragmentManager.setFragmentResult(key, bundleOf(*values))
        idle()
    }

    /** Taps the row [index] of the single-choice dialog shown last (subject, category). */
    private fun pick(index: Int) {
        val list = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        // measure(0, 0) passes unspecified specs, and layout then creates rows. Without rows, the
        // !! on the view holder fails the test.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        idle()
    }

    private fun events() = app.eventRepository.listEventsForPlanner(planner.id)

    @Test
    fun homeworkFromTheFabIsRefusedWithoutTitleAndStoredWithItsFields() {
        val (sheet, dialog) = open("entity_type" to 4, "datetime" to "2025-03-10")
        // A commit without a title shows the title error and stores nothing.
        commit(dialog)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.iv_title_error).visibility)
        assertTrue(events().isEmpty())

        dialog.findViewById<EditText>(R.id.et_title).setText("Exercises p. 12")
        dialog.findViewById<View>(R.id.btn_subject).performClick()
        idle()
        // Row 0 is the only subject in the planner, Maths.
        pick(0)
        // The subtask and note sheets answer under these keys (their own test: FormPickersTest).
        result("AddSubtaskBottomSheetFragment_result", "title" to "Read chapter 2")
        result("NoteBottomSheetDialogFragment:ACTION_NOTE_SUBMITTED", "NoteBottomSheetDialogFragment:RESULT_KEY_NOTE" to "Bring the book")
        assertEquals("Maths", dialog.findViewById<TextView>(R.id.txt_subject).text.toString())
        commit(dialog)

        // single() also proves that the first, refused commit stored nothing.
        val stored = events().single() as ClassEvent
        assertEquals("Exercises p. 12", stored.title)
        assertEquals(LocalDate.of(2025, 3, 10), stored.date)
        assertEquals("s1", stored.subject?.id)
        assertEquals(listOf("Read chapter 2"), stored.steps!!.map { it.title })
        assertEquals("Bring the book", stored.note)
        // After a successful save the sheet is dismissed and no longer added.
        assertFalse(sheet.isAdded)
    }

    @Test
    fun homeworkWithATitleButNoDueDateIsRefusedForItsDate() {
        // Without a datetime extra the homework has no due date, so a title alone is refused, with
        // the date error and a toast.
        val (_, dialog) = open("entity_type" to 4)
        dialog.findViewById<EditText>(R.id.et_title).setText("Exercises p. 12")
        commit(dialog)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.iv_due_date_error).visibility)
        assertEquals("Select a date", ShadowToast.getTextOfLatestToast())
        assertTrue(events().isEmpty())
    }

    @Test
    fun homeworkOpenedFromTheAgendaIsEdited() {
        runBlocking {
            // The stored homework already has a subject, a note and a step. The edit below changes
            // title, date and note, and the subject and step must stay.
            app.eventRepository.insertEvent(ClassEvent("h1", planner, maths, "Exercises", LocalDate.of(2025, 3, 10), null, false,
                "Bring the book", LocalDateTime.of(2025, 3, 1, 8, 0), null, null, listOf(EventStep("Read", null))))
        }
        val (_, dialog) = open("entity_type" to 4, "entity_id" to "h1")
        val title = dialog.findViewById<EditText>(R.id.et_title)
        assertEquals("Exercises", title.text.toString())

        title.setText("Exercises p. 14")
        result("DatePickerBottomSheetDialog_result", "date" to "2025-03-12")
        result("NoteBottomSheetDialogFragment:ACTION_NOTE_SUBMITTED", "NoteBottomSheetDialogFragment:RESULT_KEY_NOTE" to "Bring the atlas")
        commit(dialog)

        val stored = app.eventRepository.findEvent(planner.id, "h1") as ClassEvent
        assertEquals("Exercises p. 14", stored.title)
        assertEquals(LocalDate.of(2025, 3, 12), stored.date)
        assertEquals("s1", stored.subject?.id)
        assertEquals("Bring the atlas", stored.note)
        assertEquals(listOf("Read"), stored.steps!!.map { it.title })
        // Editing keeps the planner at one event rather than adding a second.
        assertEquals(1, events().size)
    }

    @Test
    fun examIsAddedWithCategoryAndTimeThenEdited() {
        val (_, dialog) = open("entity_type" to 5, "datetime" to "2025-03-11")
        dialog.findViewById<EditText>(R.id.et_title).setText("Algebra test")
        dialog.findViewById<View>(R.id.btType).performClick()
        idle()
        // The category rows are taken to follow Exam.Category order, so ORAL's ordinal taps the
        // ORAL row, as the category check below confirms.
        pick(Exam.Category.ORAL.ordinal)
        // The time-slot sheet answers under this key (FormPickersTest).
        result("set_time_key", "start_time" to "10:00", "duration" to 45)
        commit(dialog)

        // The start time "10:00" from the time-slot result is stored as a LocalTime, and the
        // duration as 45.
        val exam = events().single() as Exam
        assertEquals("Algebra test", exam.title)
        assertEquals(LocalDate.of(2025, 3, 11), exam.date)
        assertEquals(Exam.Category.ORAL, exam.category)
        assertEquals(LocalTime.of(10, 0), exam.startTime)
        assertEquals(45, exam.duration)

        // Reopening by id fills the form from the stored exam. Only the title is changed, and
        // category and start time must be kept.
        val (_, edit) = open("entity_type" to 5, "entity_id" to exam.id)
        assertEquals("Algebra test", edit.findViewById<EditText>(R.id.et_title).text.toString())
        edit.findViewById<EditText>(R.id.et_title).setText("Geometry test")
        commit(edit)

        val changed = app.eventRepository.findEvent(planner.id, exam.id) as Exam
        assertEquals("Geometry test", changed.title)
        assertEquals(Exam.Category.ORAL, changed.category)
        assertEquals(LocalTime.of(10, 0), changed.startTime)
        assertEquals(1, events().size)
    }

    @Test
    fun eventIsRefusedWithoutDateThenAddedAndEdited() {
        // No datetime extra, so the event has no date and the first commit is refused.
        val (_, dialog) = open("entity_type" to 6)
        dialog.findViewById<EditText>(R.id.et_title).setText("School trip")
        commit(dialog)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.iv_date_error).visibility)
        assertTrue(events().isEmpty())

        result("DatePickerBottomSheetDialog_result", "date" to "2025-04-02")
        // 0xFF00FF00 is a Long literal because it exceeds Int.MAX_VALUE, and toInt() gives the
        // matching negative Int that the stored color is compared with.
        result("color_key", "color" to 0xFF00FF00.toInt())
        // The same sheet is still open after the refusal, so it can be committed again once the
        // date is set.
        commit(dialog)

        val event = events().single() as ExamEvent
        assertEquals("School trip", event.title)
        assertEquals(LocalDate.of(2025, 4, 2), event.date)
        assertEquals(0xFF00FF00.toInt(), event.color)

        // Only the title is edited, and the date and color set when adding must be kept.
        val (_, edit) = open("entity_type" to 6, "entity_id" to event.id)
        edit.findViewById<EditText>(R.id.et_title).setText("Museum trip")
        commit(edit)

        val changed = app.eventRepository.findEvent(planner.id, event.id) as ExamEvent
        assertEquals("Museum trip", changed.title)
        assertEquals(LocalDate.of(2025, 4, 2), changed.date)
        assertEquals(0xFF00FF00.toInt(), changed.color)
    }
}
