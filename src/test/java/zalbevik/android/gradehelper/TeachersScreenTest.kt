/*
 * Seeds two planners with three teachers, two of them in the selected planner, hosts
 * TeachersFragment in a bare AppCompatActivity and checks that only the selected planner's
 * teachers are listed. A tap on a row must start TeacherActivity with the teacher's id in the
 * entity_id extra. That activity is then built from the intent and must show the name in its
 * collapsing toolbar and the teacher's single contact field in its list.
 */
package zalbevik.android.gradehelper

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.realm.TeacherField
import zalbevik.android.gradehelper.teachers.TeacherActivity
import zalbevik.android.gradehelper.utilities.MyApplication

/** TEACHERS: the teachers of the selected planner; a teacher opens with the contact fields. */
@RunWith(RobolectricTestRunner::class)
class TeachersScreenTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()
    private val planner = Planner("p-teachers", "School", null)
    /**
     * A second planner whose teacher must not appear, showing that the list is filtered by the
     * selected planner.
     */
    private val other = Planner("p-other", "Music", null)

    @Before
    fun storeTeachers() = runBlocking {
        app.plannerRepository.createPlanner(planner)
        app.plannerRepository.createPlanner(other)
        app.plannerRepository.setSelectedPlannerId(planner.id)
        // Only this teacher carries a contact field and the other two carry none, which is why the
        // detail list later holds exactly one entry.
        app.teacherRepository.addTeacher(Teacher("t1", planner, "Ada", "Lovelace", false, null, null,
            listOf(TeacherField(TeacherField.Type.MAIL, "ada@school.org"))))
        app.teacherRepository.addTeacher(Teacher("t2", planner, "Alan", "Turing", false, null, null, null))
        app.teacherRepository.addTeacher(Teacher("t3", other, "Clara", "Schumann", false, null, null, null))
        Unit
    }

    /**
     * Thirty rounds of idling with a short pause let results posted from other threads reach the
     * views before the assertions.
     */
    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /**
     * Lays the list out, then returns the text of the view with the given id in each bound row;
     * positions without a view holder or without that view are skipped, so only rows actually laid
     * out within 4000 px are counted.
     */
    private fun shownTexts(list: RecyclerView, id: Int): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).mapNotNull {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(id)?.text?.toString()
        }
    }

    @Test
    fun listsThePlannersTeachersAndOpensOne() {
        // A plain AppCompatActivity is enough to host the fragment; commitNow attaches it
        // synchronously, so its views exist before idling.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, TeachersFragment::class.java, null).commitNow()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val names = shownTexts(list, R.id.txt_title)
        // Two rather than three: the teacher of the other planner is left out.
        assertEquals(2, names.size)
        assertEquals(true, names.any { it.contains("Lovelace") } && names.any { it.contains("Turing") })

        // A tap on Ada opens her in TeacherActivity
        val row = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.txt_title).text.contains("Lovelace") }
        // performClick only records the started intent on the shadow activity, and nothing is
        // launched.
        row.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TeacherActivity::class.java.name, intent.component?.className)
        assertEquals("t1", intent.getStringExtra("entity_id"))

        val teacherActivity = Robolectric.buildActivity(TeacherActivity::class.java, intent).setup().get()
        idle()
        val title = teacherActivity.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title.toString()
        assertEquals(true, title.contains("Lovelace"))
        val fields = teacherActivity.findViewById<RecyclerView>(R.id.recycler)
        // The detail list shows the stored contact field's value as the title of its only row.
        assertEquals(listOf("ada@school.org"), shownTexts(fields, R.id.tvTitle))
    }
}
