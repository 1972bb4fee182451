/*
 * Drives the attendance form end to end under Robolectric. A host activity shows the attendance
 * list fragment, and a dialog call or a row tap starts CommitActivity. The test takes that started
 * intent from the host's shadow and builds the form activity from it. Before each test a planner
 * is created and selected in the application's repositories. Entries are then read back from the
 * same attendance repository, filtered to that planner. The category dialog is reached through the
 * compose rule, and the note is given by setting the note sheet's fragment result directly.
 */
package app.attendance2

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import agenda.ResetComposeChoreographerRule
import app.planner.data.Attendance
import app.planner.data.Attendance.AttendanceStatus
import app.ui.dialog.showFromSupportActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.CommitActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.presentation.attendance.AttendanceFragment
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * The attendance form in CommitActivity, opened over the ATTENDANCE list with the
 * extras of the FAB (type 1) or by tapping the list's entry (type 1 with its id), stores into the
 * attendance repository that MyApplication builds. The list is shown first as in the app: its
 * view model starts the repository's planner-joined list that the form's lookups read.
 */
@RunWith(RobolectricTestRunner::class)
class AttendanceFormTest {
    /**
     * The lower order makes the choreographer reset the outer rule, so it wraps the compose rule
     * at order 1.
     */
    @get:Rule(order = 0) val resetCompose = ResetComposeChoreographerRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    /**
     * The application object holds the repositories that both the screens and the assertions use.
     */
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p-attendance", "School", null)

    @Before
    fun selectPlanner() = runBlocking {
        app.plannerRepository.createPlanner(planner)
        app.plannerRepository.setSelectedPlannerId(planner.id)
        Unit
    }

    /**
     * 30 rounds of idling the main looper with a 10 ms sleep, giving background writes and reads
     * time to post back.
     */
    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun attendanceScreen(): AppCompatActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, AttendanceFragment::class.java, null).commitNow()
        idle()
        return host
    }

    private fun openedForm(host: AppCompatActivity): CommitActivity {
        // Robolectric does not start the form by itself. The intent the host tried to start is
        // taken from its shadow and used to build CommitActivity, carrying its extras with it.
        val intent = shadowOf(host).nextStartedActivity
        val form = Robolectric.buildActivity(CommitActivity::class.java, intent).setup().get()
        idle()
        return form
    }

    private fun commit(activity: CommitActivity) {
        // Commits by pressing the form's commit button, then waits for the save and any errors to
        // show.
        activity.findViewById<View>(R.id.commit_button).performClick()
        idle()
    }

    /**
     * getAttendances(null) is filtered to this planner's id, so entries of other planners in the
     * shared application are not counted.
     */
    private fun stored() = app.attendanceRepository.getAttendances(null).filter { it.planner?.id == planner.id }

    private fun form(activity: CommitActivity): Fragment =
        activity.supportFragmentManager.fragments.single { it is AttendanceFormFragment }

    @Test
    fun absenceIsRefusedWithoutCategoryThenRecordedOnTheChosenDay() {
        val host = attendanceScreen()
        host.showFromSupportActivity(bundleOf("entity_type" to 1))
        val activity = openedForm(host)
        // Committing an empty form shows the category error icon and stores nothing.
        commit(activity)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_category_error).visibility)
        assertTrue(stored().isEmpty())

        activity.findViewById<View>(R.id.btn_category).performClick()
        idle()
        // The category choices are shown with Compose, so the absence label is found and clicked
        // through the compose rule.
        compose.onNodeWithText(app.getString(R.string.label_absence)).performClick()
        idle()
        // An absence has no time.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_time).visibility)
        activity.findViewById<View>(R.id.btn_date).performClick()
        idle()
        // The date picker is a child of the form fragment, so it is looked up in that fragment's
        // child manager by its tag.
        val picker = form(activity).childFragmentManager.findFragmentByTag("DatePickerFragment") as DialogFragment
        // Confirms the picker without changing its day.
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        idle()
        commit(activity)

        val absence = stored().single()
        assertEquals(AttendanceStatus.ABSENT, absence.status)
        // The picker was left on today and an absence has no time, so the entry is stored at the
        // start of today.
        assertEquals(LocalDate.now().atStartOfDay(), absence.dateTime)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun lateEntryOpenedFromTheListIsExcusedWithARemark() {
        val late = LocalDateTime.of(2025, 3, 10, 8, 15)
        // Stored before the list is shown, so the list's first load already holds the tardy entry.
        runBlocking { app.attendanceRepository.insert(Attendance("a1", planner, AttendanceStatus.TARDY, late, false, null)) }
        val host = attendanceScreen()
        val list = host.findViewById<RecyclerView>(R.id.recyclerView)
        // Nothing lays the list out in this test, so it is measured and laid out by hand at 1080
        // by 4000, enough for its first rows to be bound.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Row 0 is the month's header, row 1 the entry.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val activity = openedForm(host)
        // A tardy entry keeps the time button visible, unlike an absence.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_time).visibility)

        activity.findViewById<View>(R.id.sw_excuse).performClick()
        // Setting this result on the activity's fragment manager stands in for submitting the note
        // sheet, delivering the remark under the sheet's own keys.
        activity.supportFragmentManager.setFragmentResult("NoteBottomSheetDialogFragment:ACTION_NOTE_SUBMITTED",
            bundleOf("NoteBottomSheetDialogFragment:RESULT_KEY_NOTE" to "Bus was late"))
        idle()
        commit(activity)

        // Editing keeps the id a1, so the entry is found under it with its status and time
        // unchanged and only the excuse and note added.
        val entry = app.attendanceRepository.findAttendance(planner.id, "a1")!!
        assertEquals(AttendanceStatus.TARDY, entry.status)
        assertEquals(late, entry.dateTime)
        assertTrue(entry.excused)
        assertEquals("Bus was late", entry.note)
        // Still one entry: the edit changed the existing row rather than adding one.
        assertEquals(1, stored().size)
    }
}
