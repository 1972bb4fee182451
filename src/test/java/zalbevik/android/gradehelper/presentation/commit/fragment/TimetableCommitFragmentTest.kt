/*
 * Reaches the timetable form the way a user does: the manager's list, the timetable's options
 * dialog, then CommitActivity built from the intent the edit button recorded. openForm stores one
 * planner and one weekly timetable with the given number of weeks and selects the planner before
 * the manager starts. Each test changes fields through the form's own dialogs or pages, presses
 * commit and reads the timetable back from the repository; isFinishing shows the form closed after
 * saving.
 */
package zalbevik.android.gradehelper.presentation.commit.fragment

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.CommitActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.presentation.timetable.TimetableManagerActivity
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/** The manager's edit action opens the timetable form; rename, week rotation, week names and periods are saved. */
@RunWith(RobolectricTestRunner::class)
class TimetableCommitFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()
    /**
     * A fixed day keeps the stored timetable the same whatever the current date.
     */
    private val day = LocalDate.of(2024, 9, 2)

    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /** Manager: tap the timetable, then Edit in its options; the form opens in CommitActivity. */
    private fun openForm(numberOfWeeks: Int): CommitActivity {
        val planner = Planner("p1", "School", null)
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            // Of these positional values the tests read back the title "Term 1", the 8 periods and
            // the number of weeks.
            app.timetableRepository.insertTimetable(Timetable(
                "t1", planner, "Term 1", 0xFF3366CC.toInt(), Timetable.TimeFormat.PERIOD, 8, null,
                Timetable.Scheduling.WEEKLY, null, null, numberOfWeeks, day, 0, emptyMap(), 0, day, emptyList()
            ))
        }
        app.plannerRepository.setSelectedPlannerId("p1")
        idle()

        val manager = Robolectric.buildActivity(TimetableManagerActivity::class.java).setup().get()
        idle()
        val list = manager.findViewById<RecyclerView>(R.id.recycler_view)
        // Child 0 is the only timetable's row; clicking it opens its options dialog.
        list.getChildAt(0).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_edit).performClick()
        val intent = shadowOf(manager).nextStartedActivity
        // Building CommitActivity from the recorded intent gives the form the extras the manager
        // put in it.
        val form = Robolectric.buildActivity(CommitActivity::class.java, intent).setup().get()
        idle()
        return form
    }

    @Test
    fun renameRotationAndPeriodsAreSaved() {
        val form = openForm(1)
        val name = form.findViewById<EditText>(R.id.et_name)
        assertEquals("Term 1", name.text.toString())
        assertEquals("8", form.findViewById<TextView>(R.id.tv_number_of_periods).text.toString())

        name.setText("Autumn")
        // Week rotation: 2 weeks
        form.findViewById<View>(R.id.btn_number_of_weeks).performClick()
        idle()
        val weeks = ShadowDialog.getLatestDialog() as MaterialDialog
        val items = weeks.findViewById<RecyclerView>(R.id.md_recyclerview_content)
        // The dialog's list must be measured and laid out before it has view holders to click.
        items.measure(0, 0); items.layout(0, 0, 1080, 2000)
        // Position 1 is the second choice, which the next assert shows sets two weeks.
        items.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("2", form.findViewById<TextView>(R.id.tv_number_of_weeks).text.toString())
        // Periods: 6 a day
        form.findViewById<View>(R.id.btn_number_of_periods).performClick()
        idle()
        val periods = ShadowDialog.getLatestDialog() as MaterialDialog
        (periods.getCustomView() as NumberPicker).value = 6
        periods.getActionButton(WhichButton.POSITIVE).performClick()
        idle()

        form.findViewById<View>(R.id.commit_button).performClick()
        idle()
        // The !! fails the test if the timetable is no longer stored under "p1" and "t1".
        val saved = app.timetableRepository.getTimetable("p1", "t1")!!
        assertEquals("Autumn", saved.title)
        assertEquals(2, saved.numberOfWeeks)
        assertEquals(6, saved.numberOfPeriods)
        assertEquals(true, form.isFinishing)
    }

    /** Week rotation: the form's week-names row opens the names page; a renamed week is saved. */
    @Test
    fun renamedWeekIsSaved() {
        // Two weeks, so the week-names page has two rows.
        val form = openForm(2)
        form.findViewById<View>(R.id.btn_week_names).performClick()
        idle()
        val rows = form.findViewById<RecyclerView>(R.id.recycler)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 2000)
        assertEquals(2, rows.adapter!!.itemCount)
        val second = rows.findViewHolderForAdapterPosition(1)!!.itemView
        // An unnamed week shows "Week N", counted from 1, so position 1 reads "Week 2".
        assertEquals("Week 2", second.findViewById<TextView>(R.id.txt_week).text.toString())
        second.findViewById<EditText>(R.id.et_week).setText("Week B")

        // Back closes the names page and returns to the form, which keeps the new name until
        // commit.
        form.onBackPressedDispatcher.onBackPressed()
        idle()
        form.findViewById<View>(R.id.commit_button).performClick()
        idle()
        val saved = app.timetableRepository.getTimetable("p1", "t1")!!
        // Keys are week indexes from 0: the renamed second week is key 1, and the unnamed first
        // week is not stored, so the map holds one entry.
        assertEquals(mapOf(1 to "Week B"), saved.weekNamesByIndexOfWeek)
        assertEquals(true, form.isFinishing)
    }
}
