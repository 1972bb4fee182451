package colorpicker

import android.graphics.Color
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.R

/**
 * The colour picker sheet (job 8): the colour packs, premium ones locked for an unpaid user, then
 * a custom colour that goes back to the caller.
 */
@RunWith(RobolectricTestRunner::class)
class ColorPickerSheetTest {

    @Test
    fun premiumPacksAreLockedAndAPickedColourReachesTheCaller() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val picked = mutableListOf<Int>()
        activity.supportFragmentManager.setFragmentResultListener("color_key", activity) { _, bundle ->
            picked += bundle.getInt("color")
        }
        val sheet = ColorPickerBottomSheetFragment.newInstance(Color.RED)
        sheet.show(activity.supportFragmentManager, "color")
        shadowOf(Looper.getMainLooper()).idle()

        val packs = sheet.requireView().findViewById<RecyclerView>(R.id.recycler)
        packs.measure(0, 0); packs.layout(0, 0, 1080, 4000)
        val titles = (0 until packs.adapter!!.itemCount).map {
            packs.findViewHolderForAdapterPosition(it)!!.itemView
        }
        // Free packs first as plain rows; the four premium packs locked below them.
        assertEquals(listOf("Classic", "Greyscale", "Pro", "Sunset", "Ocean", "Pastel"),
            titles.map { it.findViewById<TextView>(R.id.txt_title).text.toString() })
        titles.take(2).forEach { assertNull(it.findViewById(R.id.iv_lock)) }
        titles.drop(2).forEach { assertNotNull(it.findViewById(R.id.iv_lock)) }

        titles[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        sheet.requireView().findViewById<EditText>(R.id.md_hexInput).setText("3F51B5")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Color.rgb(0x3F, 0x51, 0xB5), picked.last())
    }
}
