/*
 * Seeds two planners with attendance entries, three of them in the selected planner, hosts
 * AttendanceFragment in a bare activity and checks the list and the summary header. The header
 * counts only the selected planner's absences and lates against limits that read 14 at first. The
 * test then sets new limits through the header's dialog and checks that the counts are shown
 * against them.
 */
package zalbevik.android.gradehelper.presentation.attendance

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.planner.data.Attendance
import app.planner.data.Attendance.AttendanceStatus
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDateTime

/** ATTENDANCE: the selected planner's absences and lates, counted against the limits in the header. */
@RunWith(RobolectricTestRunner::class)
class AttendanceScreenTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    /**
     * Sixty rounds of idling with a short pause let results posted from other threads reach the
     * list before the assertions.
     */
    private fun idle() = repeat(60) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @Test
    fun absencesAndLatesOfTheSelectedPlannerWithTheSummaryHeader() {
        val school = Planner("p-school", "School", null)
        val other = Planner("p-other", "Other", null)
        runBlocking {
            app.plannerRepository.createPlanner(school)
            app.plannerRepository.createPlanner(other)
            app.plannerRepository.setSelectedPlannerId(school.id)
            // Two absences and one late belong to the selected planner; the absence in the other
            // planner must be left out of every count.
            app.attendanceRepository.insert(Attendance("a1", school, AttendanceStatus.ABSENT, LocalDateTime.of(2025, 3, 10, 8, 0), false, null))
            app.attendanceRepository.insert(Attendance("a2", school, AttendanceStatus.ABSENT, LocalDateTime.of(2025, 2, 20, 8, 0), true, null))
            app.attendanceRepository.insert(Attendance("a3", school, AttendanceStatus.TARDY, LocalDateTime.of(2025, 3, 2, 8, 15), false, null))
            app.attendanceRepository.insert(Attendance("a4", other, AttendanceStatus.ABSENT, LocalDateTime.of(2025, 3, 3, 8, 0), false, null))
        }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, AttendanceFragment::class.java, null).commitNow()
        idle()

        // Two months, each under its header: March (10th, 2nd), February (20th)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Five items: two month headers plus three entries; the other planner's entry is not
        // listed.
        assertEquals(5, list.adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty).visibility)
        // Both absences count against the limit shown before any limit is set.
        assertEquals("2 of 14", activity.findViewById<TextView>(R.id.tvYourAbsences).text.toString())
        assertEquals("1 of 14", activity.findViewById<TextView>(R.id.tvYourDelays).text.toString())

        // The header's button sets the limits
        activity.findViewById<View>(R.id.btSet).performClick()
        // The dialog is taken right after the click as the latest dialog shown, before idling.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        idle()
        // The limits are entered as text; the header must then show the same counts against 10 and
        // 3.
        dialog.findViewById<TextView>(R.id.etAbsences).text = "10"
        dialog.findViewById<TextView>(R.id.etDelays).text = "3"
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        assertEquals("2 of 10", activity.findViewById<TextView>(R.id.tvYourAbsences).text.toString())
        assertEquals("1 of 3", activity.findViewById<TextView>(R.id.tvYourDelays).text.toString())
    }
}
