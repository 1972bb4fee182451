/*
 * Writes a subject, and a homework and a test both due tomorrow, into the SQLite helper from
 * DatabaseManager, then adds HomeFragment to an activity with the app theme and checks its items.
 * The texts helper walks the view tree and collects every TextView's text, so the assertions don't
 * depend on how the rows are built. Pressing btMore opens the report dialog, whose homework and
 * test counts are then read.
 */
package zalbevik.android.gradehelper

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.database.DatabaseManager
import java.util.Date

/**
 * HOME: the older HomeFragment lists what the older SQLite store holds for the
 * coming days, and the report card opens from the week's chart.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * Depth-first in child order: a TextView adds its text, a ViewGroup adds its children's texts,
     * and any other view adds nothing; Button and EditText are TextViews and count too.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun homeShowsStoredItemsAndOpensTheReportCard() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val helper = DatabaseManager.getDefaultHelper(activity)
        // The current time plus 24 * 3600 * 1000 = 86,400,000 ms, which falls on tomorrow's date.
        val tomorrow = Date(System.currentTimeMillis() + 24 * 3600 * 1000L)
        helper.insertSubject("Maths", "", "", "", 0xFF1E88E5.toInt())
        // The Boolean results of the inserts are asserted, so a failed write stops the test here
        // rather than at the list checks.
        assertTrue(helper.insertHomework("Exercises page 12", "Maths", "", tomorrow, null))
        assertTrue(helper.insertTest("Algebra test", "Maths", 0, "", tomorrow))

        val home = HomeFragment()
        // commitNow adds the fragment synchronously, so its view exists before the looper is
        // idled.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The homework and the test make two items.
        assertEquals(2, home.items.size)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Laid out twice at a height of 20000 px so every row fits, with idling between passes so
        // work posted by the first layout is done before the second.
        repeat(2) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // The assertions print the collected texts as their message, which shows what was on
        // screen when they fail.
        val shown = texts(list)
        assertTrue(shown.toString(), "Exercises page 12" in shown)
        assertTrue(shown.toString(), "Algebra test" in shown)

        // findViewById on the list returns the first btMore in its subtree.
        list.findViewById<View>(R.id.btMore).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val report = ShadowDialog.getLatestDialog()
        assertTrue(report.isShowing)
        // Tomorrow holds one homework and one test, and no event.
        assertEquals("1 scheduled", report.findViewById<TextView>(R.id.tvHomework).text.toString())
        assertEquals("1 scheduled", report.findViewById<TextView>(R.id.tvTests).text.toString())
    }
}
