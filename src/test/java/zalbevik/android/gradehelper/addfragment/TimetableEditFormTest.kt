/*
 * Three tests of EditActivity and AddActivity over the DatabaseManager helper. Each test seeds the
 * helper directly and starts the form from a real or hand-built intent. It drives the form through
 * its views and list dialogs, then reads the result back from the helper. The commit assertions
 * follow the click with no idling, which relies on the write and the finish happening inside the
 * click. clickRow() always works on whichever MaterialDialog was shown last.
 */
package zalbevik.android.gradehelper.addfragment

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.AddActivity
import zalbevik.android.gradehelper.EditActivity
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.database.DatabaseManager
import zalbevik.android.gradehelper.dialogs.TimetableDialog
import zalbevik.android.gradehelper.utilities.DateUtils

/**
 * The older timetable form: HOME's lesson dialog opens EditActivity on the lesson, and
 * saving there writes the edit into the older SQLite store.
 */
@RunWith(RobolectricTestRunner::class)
class TimetableEditFormTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lays out the list of the latest dialog and clicks the view [id] of row [position]. */
    private fun clickRow(position: Int, id: Int? = null) {
        val list: RecyclerView = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        // EXACTLY specs of 1080 by 4000 px give the dialog's list room to bind its rows before one
        // is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // With no id the whole row is clicked; otherwise only the row's child with that id is
        // clicked.
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (id != null) row.findViewById(id) else row).performClick()
        idle()
    }

    @Test
    fun editingALessonFromItsDialogStoresTheChange() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Set so that dialogs built on this activity resolve their attributes from the app theme.
        activity.setTheme(R.style.AppTheme)
        val helper = DatabaseManager.getDefaultHelper(activity)
        assertTrue(helper.createTimetable("Week"))
        // The selected timetable is kept in the preferences file named after MainActivity's simple
        // name, and is set to the timetable just created.
        activity.getSharedPreferences(MainActivity::class.java.simpleName, Context.MODE_PRIVATE).edit()
            .putString("pref_timetable_selected", "Week").commit()
        // The subject and location given here are read back after the edit.
        assertTrue(helper.insertTimetableRegister("Week", false, DateUtils.Day(1), 0, 60, "Maths", "A1", "Rossi", "", "1E88E5"))
        // The first register's id is how the stored row is found again after the commit.
        val entry = helper.getTimetableRegisters("Week")[0]

        TimetableDialog.createInstance(activity, entry, helper, null).show()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btEdit).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(EditActivity::class.java.name, intent.component!!.className)

        val edit = Robolectric.buildActivity(EditActivity::class.java, intent).setup().get()
        val room = edit.findViewById<EditText>(R.id.etRoom)
        assertEquals("A1", room.text.toString())
        room.setText("B2")
        // Asserted right after the click with no idling, so the write and finish happen inside the
        // click.
        edit.findViewById<View>(R.id.bt_commit).performClick()

        // Read back by timetable name and id: the location has changed and the subject is
        // untouched.
        val stored = helper.getTimetableRegister("Week", entry.id)
        assertEquals("B2", stored.location)
        assertEquals("Maths", stored.subject)
        assertTrue(edit.isFinishing)
    }

    @Test
    fun aSubjectAddedFromTheLessonsSubjectChooserIsStoredWithItsColor() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val helper = DatabaseManager.getDefaultHelper(activity)
        assertTrue(helper.createTimetable("Week"))
        assertTrue(helper.insertTimetableRegister("Week", true, DateUtils.Day(2), 60, 120, "Maths", "A1", "", "", "1E88E5"))
        // The intent is built by hand from the register's bundle plus a T1 extra, instead of
        // coming from the lesson dialog.
        val intent = android.content.Intent(activity, EditActivity::class.java)
            .putExtras(helper.getTimetableRegisters("Week")[0].toBundle().apply { putString("T1", "Timetable") })
        val edit = Robolectric.buildActivity(EditActivity::class.java, intent).setup().get()

        edit.findViewById<View>(R.id.btSubject).performClick()
        idle()
        // Row 0's vClickable in the subject chooser starts AddActivity with its Type extra set to
        // Subject.
        clickRow(0, R.id.vClickable)
        val add = shadowOf(edit).nextStartedActivity
        assertEquals("Subject", add.getStringExtra("Type"))

        val form = Robolectric.buildActivity(AddActivity::class.java, add).setup().get()
        form.findViewById<EditText>(R.id.etName).setText("Physics")
        form.findViewById<View>(R.id.btColor).performClick()
        idle()
        // Picks the fifth row of the colour dialog, whose colour is checked after the commit.
        clickRow(4)
        form.findViewById<View>(R.id.bt_commit).performClick()

        // 0xFF3F51B5 is above Int.MAX_VALUE, so Kotlin types it as a Long. toInt() keeps the low
        // 32 bits, giving the negative Int that getColor(0) is compared with.
        assertEquals(0xFF3F51B5.toInt(), helper.getSubject("Physics").getColor(0))
        assertTrue(form.isFinishing)
    }

    @Test
    fun aNameTypedIntoTheAddFormIsKeptWhenTheScreenRotates() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val add = android.content.Intent(activity, AddActivity::class.java).putExtra("Type", "Subject")
        val form = Robolectric.buildActivity(AddActivity::class.java, add).setup()
        form.get().findViewById<EditText>(R.id.etName).setText("Physics")

        // recreate() destroys the activity and builds a new one from its saved state, so get()
        // then returns the new instance.
        form.recreate()
        idle()
        assertEquals("Physics", form.get().findViewById<EditText>(R.id.etName).text.toString())
    }
}
