package zalbevik.android.gradehelper

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** RECORDINGS: the lesson recordings stored by the app, grouped by when they were made. */
@RunWith(RobolectricTestRunner::class)
class RecordingsScreenTest {

    private fun texts(list: RecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map {
            val row = list.findViewHolderForAdapterPosition(it)!!.itemView
            (row.findViewById<TextView>(R.id.tvHeader) ?: row.findViewById(R.id.tvTitle)).text.toString()
        }
    }

    @Test
    fun storedRecordingsAreListedUnderTheirDayAndOtherFilesAreNot() {
        val dir = RecordingsFragment.getRecordingsDir(ApplicationProvider.getApplicationContext())!!
        File(dir, "Maths lesson.mp3").writeText("audio")
        File(dir, "notes.txt").writeText("text")

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, RecordingsFragment::class.java, null).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Today", "Maths lesson"), texts(activity.findViewById(R.id.recyclerView)))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty).visibility)
    }
}
