package timetable.dialog

import android.os.Looper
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

/** Creating a timetable in the setup sheet (job 3): the commit result stores it in the selected planner. */
@RunWith(RobolectricTestRunner::class)
class TimetableInsertBottomSheetTest {
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    @Test
    fun commitStoresANewWeeklyTimetable() {
        runBlocking { app.plannerRepository.createPlanner(Planner("p1", "School", null)) }
        app.plannerRepository.setSelectedPlannerId("p1")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var committed = false
        activity.supportFragmentManager.setFragmentResultListener(
            "TimetableSetupBottomSheetFragment_commit_success", activity
        ) { _, _ -> committed = true }
        TimetableInsertBottomSheet().show(activity.supportFragmentManager, "setup")
        shadowOf(Looper.getMainLooper()).idle()

        activity.supportFragmentManager.setFragmentResult("TimetableSetupBottomSheetFragment_commit", bundleOf())
        repeat(200) { if (!committed) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }

        assertEquals(true, committed)
        val live = app.timetableRepository.getTimetablesFlowForPlanner("p1")
        var seen: List<Timetable>? = null
        live.observeForever { seen = it }
        repeat(200) { if (seen.isNullOrEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        val stored = seen!!.single()
        assertEquals("Timetable", stored.title)
        assertEquals(Timetable.Scheduling.WEEKLY, stored.scheduling)
        assertEquals(Timetable.TimeFormat.HOUR, stored.timeFormat)
    }
}
