/*
 * Stores a planner with two timetables, selects the first, and works the manager through its list.
 * A row's checkbox changes the selected timetable, the add button opens the insert bottom sheet,
 * and a row's options dialog deletes a timetable after a confirmation. Deleting the planner's last
 * timetable is refused with a message dialog instead. The asserts read the repository, so each
 * step first waits for the list or the stored selection to catch up.
 */
package zalbevik.android.gradehelper.presentation.timetable

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timetable.dialog.TimetableInsertBottomSheet
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/** The timetable manager lists, selects, creates and deletes timetables; the last one stays. */
@RunWith(RobolectricTestRunner::class)
class TimetableManagerActivityTest {
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()
    private val day = LocalDate.of(2024, 9, 2)

    /**
     * Builds weekly one-week timetables that differ only in id and title.
     */
    private fun timetable(id: String, title: String, planner: Planner) = Timetable(
        id, planner, title, 0xFF3366CC.toInt(), Timetable.TimeFormat.HOUR, 8, null,
        Timetable.Scheduling.WEEKLY, null, null, 1, day, 1, emptyMap(), 0, day, emptyList()
    )

    /**
     * Runs the looper up to 200 times, 10 ms apart, and returns as soon as until() holds; the
     * default holds after the first pass. It never fails on its own, so the following assert
     * reports a timeout.
     */
    private fun idle(until: () -> Boolean = { true }) {
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (until()) return; Thread.sleep(10) }
    }

    /**
     * Finds a row by its shown title rather than its position; only attached children are
     * searched, and first throws when no row has that title.
     */
    private fun RecyclerView.row(title: String): View = (0 until childCount).map { getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.text_name).text.toString() == title }

    @Test
    fun selectCreateAndDeleteTimetables() {
        val planner = Planner("p1", "School", null)
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.timetableRepository.insertTimetable(timetable("t1", "Term 1", planner))
            app.timetableRepository.insertTimetable(timetable("t2", "Term 2", planner))
        }
        app.plannerRepository.setSelectedPlannerId("p1")
        app.timetableRepository.setSelectedTimetableId("t1")

        val activity = Robolectric.buildActivity(TimetableManagerActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until both timetables have rows on screen.
        idle { list.childCount == 2 }
        assertEquals(true, list.row("Term 1").findViewById<CheckBox>(R.id.check_box).isChecked)

        list.row("Term 2").findViewById<CheckBox>(R.id.check_box).performClick()
        // The selection reaches the repository asynchronously, so the wait polls it.
        idle { app.timetableRepository.getSelectedTimetableId() == "t2" }
        assertEquals("t2", app.timetableRepository.getSelectedTimetableId())

        activity.findViewById<View>(R.id.button_add).performClick()
        idle()
        // The bottom sheet is looked up by its simple class name used as the fragment tag.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(TimetableInsertBottomSheet::class.java.simpleName))

        list.row("Term 1").performClick()
        idle()
        // Delete in the options dialog opens a confirmation, whose positive button does the
        // deletion.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_delete).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive).performClick()
        idle { list.childCount == 1 }
        assertEquals(listOf("t2"), app.timetableRepository.getTimetablesForPlanner("p1").map { it.id })

        // The planner's only timetable is kept and the user is told so.
        list.row("Term 2").performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_delete).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive).performClick()
        idle()
        // Here the latest dialog is the message about the last timetable rather than a deletion.
        assertEquals(activity.getString(R.string.alert_dialog_message_last_timetable),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.md_text_message).text.toString())
        assertEquals(1, app.timetableRepository.getTimetablesForPlanner("p1").size)
    }
}
