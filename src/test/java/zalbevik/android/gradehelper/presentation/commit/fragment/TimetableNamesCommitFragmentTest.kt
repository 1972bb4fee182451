package zalbevik.android.gradehelper.presentation.commit.fragment

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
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

/** Job 3, week rotation: the timetable form's week-names row opens the names page; a renamed week is saved. */
@RunWith(RobolectricTestRunner::class)
class TimetableNamesCommitFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()
    private val day = LocalDate.of(2024, 9, 2)

    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @Test
    fun renamedWeekIsSaved() {
        val planner = Planner("p1", "School", null)
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.timetableRepository.insertTimetable(Timetable(
                "t1", planner, "Term 1", 0xFF3366CC.toInt(), Timetable.TimeFormat.PERIOD, 8, null,
                Timetable.Scheduling.WEEKLY, null, null, 2, day, 0, emptyMap(), 0, day, emptyList()
            ))
        }
        app.plannerRepository.setSelectedPlannerId("p1")
        idle()

        val manager = Robolectric.buildActivity(TimetableManagerActivity::class.java).setup().get()
        idle()
        manager.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_edit).performClick()
        val form = Robolectric.buildActivity(CommitActivity::class.java, shadowOf(manager).nextStartedActivity).setup().get()
        idle()

        form.findViewById<View>(R.id.btn_week_names).performClick()
        idle()
        val rows = form.findViewById<RecyclerView>(R.id.recycler)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 2000)
        assertEquals(2, rows.adapter!!.itemCount)
        val second = rows.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Week 2", second.findViewById<TextView>(R.id.txt_week).text.toString())
        second.findViewById<EditText>(R.id.et_week).setText("Week B")

        form.onBackPressedDispatcher.onBackPressed()
        idle()
        form.findViewById<View>(R.id.commit_button).performClick()
        idle()
        val saved = app.timetableRepository.getTimetable("p1", "t1")!!
        assertEquals(mapOf(1 to "Week B"), saved.weekNamesByIndexOfWeek)
        assertEquals(true, form.isFinishing)
    }
}
