/*
 * Drives the custom page of the colour picker inside a bare themed activity and watches what it
 * reports through ColorPackViewModel. The view model comes from the activity's ViewModelProvider
 * before the fragment is added, so the fragment, scoped to the same activity, reports to the same
 * instance and its listener. Each typed code is followed by idling the main looper so posted work
 * runs before the asserts read the selection, the sliders and the labels.
 */
package zalbevik.android.gradehelper.dialogs.color

import android.graphics.Color
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.slider.Slider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.presentation.dialog.color.ColorPackViewModel

/**
 * Custom colour page of the colour picker: a typed hex code becomes the selected colour,
 * the sliders follow it, and a code that is no colour falls back to dark grey.
 */
@RunWith(RobolectricTestRunner::class)
class CustomColourTest {

    @Test
    fun typedHexCodeSelectsTheColourAndMovesTheSliders() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The theme is applied before the fragment inflates its views, which take their styling
        // from it.
        activity.setTheme(R.style.AppTheme)
        val previews = mutableListOf<Pair<Int, Boolean>>()
        val viewModel = ViewModelProvider(activity)[ColorPackViewModel::class.java]
        // Records every (colour, close) pair the page reports; the last pair shows the typed
        // colour is only previewed and the page does not ask to close.
        viewModel.setSelectionListener { color, close -> previews += color to close }
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ColorPickerCustomFragment()).commitNow()
        // Lookups start from the root view so the hex field, sliders and labels are found wherever
        // the page places them.
        val root = activity.findViewById<android.view.View>(R.id.md_colorChooserCustomFrame).rootView

        root.findViewById<EditText>(R.id.md_hexInput).setText("3F51B5")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Color.rgb(0x3F, 0x51, 0xB5), viewModel.selectedColor.value)
        assertEquals(Color.rgb(0x3F, 0x51, 0xB5) to false, previews.last())
        // 0x51 is 81 and 0xB5 is 181, so the green slider and the blue label carry the decimal
        // channels of the typed code.
        assertEquals(81f, root.findViewById<Slider>(R.id.md_colorG).value)
        assertEquals("181", root.findViewById<TextView>(R.id.md_colorBValue).text.toString())

        // Text that is no hex colour moves the selection to Color.DKGRAY rather than keeping the
        // previous colour.
        root.findViewById<EditText>(R.id.md_hexInput).setText("nocolour")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Color.DKGRAY, viewModel.selectedColor.value)
    }
}
