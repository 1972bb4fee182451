package app.daytime

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.categorypicker.TimeSlotBottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.R
import java.time.LocalDate
import java.time.LocalTime

/**
 * The pickers the add forms open (issue 6, job 4): the due-date sheet and the time-slot sheet
 * send the chosen value back under the keys the forms listen to.
 */
@RunWith(RobolectricTestRunner::class)
class FormPickersTest {

    private fun activity(results: MutableMap<String, Bundle>): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        listOf("DatePickerBottomSheetDialog_result", "set_time_key").forEach { key ->
            activity.supportFragmentManager.setFragmentResultListener(key, activity) { k, b -> results[k] = b }
        }
        return activity
    }

    @Test
    fun dueDateSheetShowsTheFormsTitleAndReturnsTomorrow() {
        val results = mutableMapOf<String, Bundle>()
        val activity = activity(results)
        val sheet = DatePickerBottomSheet()
        sheet.saveTitle("Due date")
        sheet.show(activity.supportFragmentManager, "date")
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = sheet.requireDialog()
        assertEquals("Due date", dialog.findViewById<TextView>(R.id.txt_title).text.toString())
        dialog.findViewById<android.view.View>(R.id.btn_tomorrow).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(LocalDate.now().plusDays(1).toString(), results["DatePickerBottomSheetDialog_result"]!!.getString("date"))
    }

    @Test
    fun timeSlotSheetReturnsTheStartTimeAndDurationItWasOpenedWith() {
        val results = mutableMapOf<String, Bundle>()
        val activity = activity(results)
        val sheet = TimeSlotBottomSheetFragment()
        sheet.show(activity.supportFragmentManager, "time")
        shadowOf(Looper.getMainLooper()).idle()
        sheet.setInitialValues(LocalTime.of(8, 30), 45)
        shadowOf(Looper.getMainLooper()).idle()

        sheet.requireView().findViewById<android.view.View>(R.id.fab).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val result = results["set_time_key"]!!
        assertEquals("08:30", result.getString("start_time"))
        assertEquals(45, result.getInt("duration"))
    }
}
