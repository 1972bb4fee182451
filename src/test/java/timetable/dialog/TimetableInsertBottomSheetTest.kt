package timetable.dialog

import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.presentation.timetable.TimetableManagerActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication

/** Creating a timetable in the setup sheet (job 3): the commit result stores it in the selected planner (the formatting step answers the success result). */
@RunWith(RobolectricTestRunner::class)
class TimetableInsertBottomSheetTest {
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    @Test
    fun commitStoresANewWeeklyTimetable() {
        runBlocking { app.plannerRepository.createPlanner(Planner("p1", "School", null)) }
        app.plannerRepository.setSelectedPlannerId("p1")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        TimetableInsertBottomSheet().show(activity.supportFragmentManager, "setup")
        shadowOf(Looper.getMainLooper()).idle()

        activity.supportFragmentManager.setFragmentResult("TimetableSetupBottomSheetFragment_commit", bundleOf())

        val live = app.timetableRepository.getTimetablesFlowForPlanner("p1")
        var seen: List<Timetable>? = null
        live.observeForever { seen = it }
        repeat(200) { if (seen.isNullOrEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        val stored = seen!!.single()
        assertEquals("Timetable", stored.title)
        assertEquals(Timetable.Scheduling.WEEKLY, stored.scheduling)
        assertEquals(Timetable.TimeFormat.HOUR, stored.timeFormat)
    }

    /** The sheet's formatting step, opened by the manager's add button: periods instead of hours, 6 a day. */
    @Test
    fun formattingStepSetsPeriods() {
        runBlocking { app.plannerRepository.createPlanner(Planner("p1", "School", null)) }
        app.plannerRepository.setSelectedPlannerId("p1")
        val idle = { repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        val manager = Robolectric.buildActivity(TimetableManagerActivity::class.java).setup().get()
        idle()
        manager.findViewById<View>(R.id.button_add).performClick()
        idle()
        val sheet = manager.supportFragmentManager.findFragmentByTag(TimetableInsertBottomSheet::class.java.simpleName)!!.requireView()
        sheet.findViewById<View>(R.id.rb_period).performClick()
        sheet.findViewById<View>(R.id.btn_number_of_periods).performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog() as MaterialDialog
        (picker.getCustomView() as NumberPicker).value = 6
        picker.getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        assertEquals("6", sheet.findViewById<android.widget.TextView>(R.id.tv_number_of_periods).text.toString())

        sheet.findViewById<View>(R.id.fab).performClick()
        repeat(200) { if (app.timetableRepository.getTimetablesForPlanner("p1").isEmpty()) { idle() } }
        val stored = app.timetableRepository.getTimetablesForPlanner("p1").single()
        assertEquals(Timetable.TimeFormat.PERIOD, stored.timeFormat)
        assertEquals(6, stored.numberOfPeriods)
        idle()
        assertEquals(null, manager.supportFragmentManager.findFragmentByTag(TimetableInsertBottomSheet::class.java.simpleName))
    }
}
