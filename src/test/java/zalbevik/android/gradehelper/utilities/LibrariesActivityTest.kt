/*
 * Builds LibrariesActivity and checks its list: the titles of the first and last rows, and that
 * only the last row hides its divider view.
 */
package zalbevik.android.gradehelper.utilities

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import zalbevik.android.gradehelper.R

@RunWith(RobolectricTestRunner::class)
class LibrariesActivityTest {
    @Test
    fun listsTheOpenSourceLibrariesWithoutADividerUnderTheLast() {
        val activity = Robolectric.buildActivity(LibrariesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Exact specs of 1080 by 20000 pixels give the list room enough that the last row is bound
        // along with the first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        val count = list.adapter!!.itemCount
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        // count - 1 is the last adapter position; an empty adapter would give -1 and a null
        // holder.
        val last = list.findViewHolderForAdapterPosition(count - 1)!!.itemView
        assertEquals("Material Dialogs", first.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("MPAndroidChart", last.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.vDivider).visibility)
        // The last row's divider is GONE while the first row's stays VISIBLE.
        assertEquals(View.GONE, last.findViewById<View>(R.id.vDivider).visibility)
    }
}
