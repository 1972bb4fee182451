/*
 * Robolectric tests that drive the lesson form through its views. A plain host activity calls
 * showFromSupportActivity with a bundle, and the intent that call starts is used to build
 * CommitActivity. The @Before step seeds the application's repositories with a planner, a selected
 * timetable and one subject, so the form has something to pick. The helpers flush the main looper,
 * lay out a RecyclerView so that its rows can be tapped, and drive the occurrence sheet. The first
 * test reads the saved lesson back from lessonRepository. The second test reads only the label of
 * the sheet's start field.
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
import app.planner.LessonTime
import app.ui.dialog.showFromSupportActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.RecurringPattern
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.DayOfWeek
import java.time.LocalDate

/**
 * The lesson form's occurrence list (its "occurrences" row): the add row opens the
 * occurrence sheet, whose day picker, repeat and custom repeat pages and + button add a second
 * occurrence; a tap on the first one edits it in the same sheet. The saved lesson is read back from the lesson repository.
 */
@RunWith(RobolectricTestRunner::class)
class LessonOccurrenceListTest {
    /**
     * The application whose repositories the form reads and writes; assertions read results back
     * from these same repositories.
     */
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p-occurrences", "School", null)
    private val monday = LocalDate.of(2025, 3, 10)
    private val timetable = Timetable("tt-occ", planner, "Main", 0, Timetable.TimeFormat.HOUR, 6, null, Timetable.Scheduling.WEEKLY,
        null, null, 1, monday, 0, mapOf(), 0, monday, listOf())

    @Before
    fun selectedTimetableWithSubject() = runBlocking {
        // Each seeded entity is also marked as selected, since the form works on the selected
        // planner and timetable.
        app.plannerRepository.createPlanner(planner)
        app.plannerRepository.setSelectedPlannerId(planner.id)
        app.timetableRepository.insertTimetable(timetable)
        app.timetableRepository.setSelectedTimetableId(timetable.id)
        // This is the only subject, so it is row 0 of the form's subject picker.
        app.subjectRepository.saveSubject(Subject("s-occ", planner, null, null, null, "Maths", 0xFF0000, "A1", null, null))
        // runBlocking returns its block's last value; ending on Unit makes this method return
        // void, which JUnit 4 requires of a @Before method.
        Unit
    }

    /**
     * Each of the 30 rounds runs what is queued on the main looper, then sleeps 10 ms so work on
     * other threads can post results back, for roughly 300 ms in all.
     */
    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun RecyclerView.clickRow(position: Int) {
        // A spec of 0 is UNSPECIFIED. Laying the list out in 1080×2000 creates view holders for
        // the rows that fit; a row outside that area has no holder, and the !! below then throws.
        measure(0, 0); layout(0, 0, 1080, 2000)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** In the open occurrence sheet: the day row's weekday list, [repeat] on the sheet, then its + button. */
    private fun pickDayAndAdd(dayIndex: Int, repeat: (Dialog) -> Unit = {}) {
        // The sheet is captured before its day picker opens, because getLatestDialog returns the
        // picker after the next click.
        val sheet: Dialog = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.cv_day).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView().clickRow(dayIndex)
        // The repeat callback gets the sheet, not the day picker, so it can open the sheet's
        // repeat pages after the day is chosen.
        repeat(sheet)
        sheet.findViewById<View>(R.id.fab).performClick()
        idle()
    }

    @Test
    fun occurrenceIsAddedAndEditedThroughTheListPage() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // 480 and 540 minutes are 08:00 and 09:00, which the form's first occurrence on Monday
        // takes as its times.
        host.showFromSupportActivity(bundleOf("entity_type" to 3, "selected_date_id" to monday.toString(),
            "start_time_in_minutes" to 480L, "end_time_in_minutes" to 540L))
        // The intent started by showFromSupportActivity carries the bundle into the form.
        val form = Robolectric.buildActivity(CommitActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        form.findViewById<View>(R.id.bt_subject).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView().clickRow(0)

        form.findViewById<View>(R.id.bt_occurrences).performClick()
        idle()
        val list = form.findViewById<RecyclerView>(R.id.recycler)
        list.clickRow(1) // the add row after the form's Monday occurrence
        // Picker rows follow DayOfWeek order from Monday, so WEDNESDAY.ordinal is row 2.
        pickDayAndAdd(DayOfWeek.WEDNESDAY.ordinal) { sheet ->
            // repeat row, then custom: every 2 weeks; back to the sheet's first page
            for (id in listOf(R.id.btn_repeat, R.id.btn_custom)) { sheet.findViewById<View>(id).performClick(); idle() }
            sheet.findViewById<EditText>(R.id.et_repeats_every).setText("2")
            idle()
            assertEquals("weeks", sheet.findViewById<TextView>(R.id.tv_repeats_every_units).text.toString())
            repeat(2) { sheet.findViewById<View>(R.id.btn_back).performClick(); idle() }
        }
        list.clickRow(0) // the Monday occurrence
        // TUESDAY.ordinal is 1, so the Monday occurrence is moved one day later; the check for
        // monday.plusDays(1) below relies on this.
        pickDayAndAdd(DayOfWeek.TUESDAY.ordinal)
        // Back closes the occurrence list and returns to the form page that holds the commit
        // button.
        form.onBackPressedDispatcher.onBackPressed()
        idle()
        form.findViewById<View>(R.id.commit_button).performClick()
        idle()

        // A finishing form shows that the commit went through.
        assertTrue(form.isFinishing)
        // single() throws unless exactly one lesson was saved.
        val lesson = app.lessonRepository.getLessons().single()
        val occurrences = app.lessonRepository.getLessonOccurrences().filter { it.lessonId == lesson.id }
        assertEquals(2, occurrences.size)
        val edited = occurrences.single { it.date == monday.plusDays(1) }
        // Only the day was edited, so the start time from the bundle stays.
        assertEquals(480L, edited.timeStartInMinutes)
        val added = occurrences.single { it.id != edited.id }
        assertEquals(DayOfWeek.WEDNESDAY, added.date.dayOfWeek)
        assertEquals(480L, added.timeStartInMinutes)
        assertEquals(540L, added.timeEndInMinutes)
        assertEquals(RecurringPattern.RecurringType.WEEKLY, added.recurringPattern!!.recurringType)
        // The test expects the "2" typed into the repeats-every field to be stored as a separation
        // count of 1.
        assertEquals(1, added.recurringPattern!!.separationCount)
        // No repeat was chosen for the edited occurrence.
        assertNull(edited.recurringPattern)
    }

    /** A period timetable: the start picker's last row (period 6 of 6) is taken, not ignored. */
    @Test
    fun lastPeriodCanBeTheStart() {
        // Same as the class timetable, except with the PERIOD time format.
        val periods = Timetable("tt-periods", planner, "Periods", 0, Timetable.TimeFormat.PERIOD, 6, null, Timetable.Scheduling.WEEKLY,
            null, null, 1, monday, 0, mapOf(), 0, monday, listOf())
        // Selecting this timetable replaces the selection made in @Before.
        runBlocking { app.timetableRepository.insertTimetable(periods); app.timetableRepository.setSelectedTimetableId(periods.id) }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.showFromSupportActivity(bundleOf("entity_type" to 3, "selected_date_id" to monday.toString()))
        val form = Robolectric.buildActivity(CommitActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        form.findViewById<View>(R.id.bt_occurrences).performClick()
        idle()
        val list = form.findViewById<RecyclerView>(R.id.recycler)
        // The add row is the last row, whatever number of occurrences comes before it.
        list.clickRow(list.adapter!!.itemCount - 1) // the add row
        // The sheet is captured before the start picker opens over it.
        val sheet: Dialog = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.cv_time_start).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView().clickRow(5)
        // Row 5, counted from 0, is period 6, the last of the 6 rows. The expected text is
        // LessonTime's own formatting in the app's locale.
        assertEquals(LessonTime(Timetable.TimeFormat.PERIOD, null, 6).format(app, MyApplication.getLocale(app)),
            sheet.findViewById<TextView>(R.id.tv_time_start).text.toString())
    }
}
