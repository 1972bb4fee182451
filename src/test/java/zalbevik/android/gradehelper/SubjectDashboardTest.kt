/*
 * Seeds one planner with a single term, one subject and two grades, opens MainActivity on the
 * subjects screen, taps the subject's row and builds SubjectActivity from the intent that tap
 * recorded. It checks the title and the shown average, then sets a target through the objective
 * dialog and reads it back from local storage. Expected texts are computed with the app's own
 * grade scale instead of being written out, so the assertions hold for whatever scale is
 * configured.
 */
package zalbevik.android.gradehelper

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.attendance.BaseRepository
import app.planner.data.Grade
import app.settings.callbacks.PreferencesHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import kotlinx.coroutines.runBlocking
import navigation.NavigationItem
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/** SUBJECTS: a tap on a subject opens its dashboard, which shows its average in the term, and a target can be set. */
@RunWith(RobolectricTestRunner::class)
class SubjectDashboardTest {
    /**
     * The repositories hang off the application object, so the fixture and the activities under
     * test share the same stores.
     */
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p-subjects", "School", null)
    private val term = Term(1L, planner, "Autumn", LocalDate.of(2024, 9, 1), LocalDate.of(2025, 1, 31))
    /**
     * The term id 1L is the key the saved target is later looked up under in the subject's
     * targets.
     */
    private val subject = Subject("s1", planner, listOf(term), null, emptyMap(), "Maths", 0xFF3366CC.toInt(), "B12", null, null)

    @Before
    fun storeSubject() = runBlocking {
        app.plannerRepository.createPlanner(planner)
        app.plannerRepository.setSelectedPlannerId(planner.id)
        app.termRepository.replaceTerms(planner.id, listOf(term))
        app.subjectRepository.saveSubject(subject)
        // Two grades of equal weight 1.0, at 60 and 80, give a mean of 70 percent, which is the
        // average the test expects on screen.
        app.gradeRepository.insertGrade(Grade("g1", planner, subject, term, 60.0, 1.0, Grade.GradeType.WRITTEN, null, LocalDate.of(2024, 10, 1), null))
        app.gradeRepository.insertGrade(Grade("g2", planner, subject, term, 80.0, 1.0, Grade.GradeType.ORAL, null, LocalDate.of(2024, 11, 1), null))
        Unit
    }

    /**
     * Idles the main looper forty times with a short pause between rounds, so that results posted
     * to the main thread from other threads are delivered before the assertions.
     */
    private fun idle() = repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun tappingASubjectOnAPhoneOpensItsDashboardThatShowsTheAverageAndSetsATarget() {
        // The flags MainActivity reads at start are set first: first setup counted as done and
        // SUBJECTS as the default screen; commit writes them synchronously before the activity is
        // built.
        PreferencesHelper.getPreferences(app).edit().putBoolean("completed_first_setup", true).putInt("UPDATE_LATEST_VERSION_CODE", 706)
            .putInt("pref_default_navigation_identifier", NavigationItem.SUBJECTS.id).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val list = main.findViewById<RecyclerView>(R.id.recycler)
        // Measuring and laying out by hand makes the RecyclerView bind its rows, since no frame is
        // drawn; a height of 4000 px leaves room for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvTitle)?.text?.toString() == "Maths" }.performClick()
        // The tap only records the started intent on the shadow, so the dashboard activity has to
        // be built from that intent explicitly.
        val activity = Robolectric.buildActivity(SubjectActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        val scale = MyApplication.getOrCreateGradeHelper(app)!!
        assertEquals("Maths", activity.title.toString())
        // 70 is the mean of the two grades, converted to grade text with the same scale the screen
        // uses.
        assertEquals(scale.getGradeFromPercentage(70f), activity.findViewById<TextView>(R.id.tvAverage).text.toString())

        // Set the target through the objective card's dialog
        activity.findViewById<View>(R.id.btSet).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The target is typed as grade text for 90 percent, and the stored value is compared with
        // the percentage that text maps back to, within 0.001, since the conversion may round.
        val target = scale.getGradeFromPercentage(90f)
        dialog.findViewById<EditText>(R.id.tvObjective).setText(target)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        // Reading from the LOCAL data source checks what the dialog saved on the device.
        val stored = app.subjectRepository.getSubjects(BaseRepository.DataSource.LOCAL).first { it.id == "s1" }
        assertEquals(scale.getPercentageFromGrade(target).toDouble(), stored.targets!![1L]!!.value!!, 0.001)
    }
}
