/*
 * Opens the billing sheet over a LibrariesActivity, with MyApplication as the application, and
 * checks the sheet's first state for a user who owns nothing. The plan choices are shown and the
 * purchased panel is hidden. The purchase button stays disabled until a plan is picked.
 */
package app.billing2

import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.LibrariesActivity
import zalbevik.android.gradehelper.utilities.MyApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PremiumSheetTest {
    @Test
    fun unpaidUserSeesThePlansAndCannotBuyBeforeChoosingOne() {
        // The activity only hosts the sheet and supplies its fragment manager.
        val activity = Robolectric.buildActivity(LibrariesActivity::class.java).setup().get()
        val sheet = BillingDialog()
        sheet.show(activity.supportFragmentManager, "billing")
        // Idling lets the dialog create its view and lets its billing state arrive before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle()

        val root = sheet.requireView()
        // The billing stand-in owns nothing, so the plans show instead of the purchased state.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.layout_payment).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.layout_purchased).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.btn_lifetime).visibility)
        assertFalse(root.findViewById<View>(R.id.btn_purchase).isEnabled)
    }
}
