/*
 * Shows each picker sheet in a bare AppCompatActivity, drives its controls and checks the Bundle
 * it hands back through the fragment result API. activity registers listeners for the four result
 * keys on the activity's supportFragmentManager and copies every delivered bundle into the shared
 * map. The sheets are shown on that same manager, so their results reach those listeners. Each
 * test idles the main looper after showing and after every action, since both showing and result
 * delivery are posted.
 */
package app.daytime

import android.os.Bundle
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.appcompat.app.AppCompatActivity
import app.categorypicker.AddSubtaskBottomSheetFragment
import app.categorypicker.NoteBottomSheetFragment
import app.categorypicker.TimeSlotBottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.R
import java.time.LocalDate
import java.time.LocalTime

/**
 * The pickers the add forms open: the due-date, time-slot, subtask and note sheets
 * send the chosen value back under the keys the forms listen to.
 */
@RunWith(RobolectricTestRunner::class)
class FormPickersTest {

    /**
     * A later result under the same key replaces the earlier one in the map. The listeners are
     * tied to the activity's lifecycle, which setup() leaves resumed, so results are delivered
     * during idle.
     */
    private fun activity(results: MutableMap<String, Bundle>): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        listOf("DatePickerBottomSheetDialog_result", "set_time_key", "AddSubtaskBottomSheetFragment_result", "NoteBottomSheetDialogFragment:ACTION_NOTE_SUBMITTED").forEach { key ->
            activity.supportFragmentManager.setFragmentResultListener(key, activity) { k, b -> results[k] = b }
        }
        return activity
    }

    @Test
    fun dueDateSheetShowsTheFormsTitleAndReturnsTomorrow() {
        val results = mutableMapOf<String, Bundle>()
        val activity = activity(results)
        val sheet = DatePickerBottomSheet()
        // The title is set before show, so the sheet's view is created with it.
        sheet.saveTitle("Due date")
        sheet.show(activity.supportFragmentManager, "date")
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = sheet.requireDialog()
        assertEquals("Due date", dialog.findViewById<TextView>(R.id.txt_title).text.toString())
        // The tomorrow button sends the date as LocalDate.toString text, which is compared with
        // today plus one day.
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
        // Called once the sheet has been shown and idled, so its view already exists when the
        // values arrive.
        sheet.setInitialValues(LocalTime.of(8, 30), 45)
        shadowOf(Looper.getMainLooper()).idle()

        // The FAB confirms the slot; "08:30" and 45 must come back unchanged as start_time text
        // and the duration int.
        sheet.requireView().findViewById<android.view.View>(R.id.fab).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val result = results["set_time_key"]!!
        assertEquals("08:30", result.getString("start_time"))
        assertEquals(45, result.getInt("duration"))
    }

    @Test
    fun subtaskSheetSendsTheEditedStepOnDoneAndNothingWhileBlank() {
        val results = mutableMapOf<String, Bundle>()
        val activity = activity(results)
        // As the form opens it for an existing step: its id, its title, not done.
        val sheet = AddSubtaskBottomSheetFragment().apply { updateState("step-1", "Read", false) }
        sheet.show(activity.supportFragmentManager, "step")
        shadowOf(Looper.getMainLooper()).idle()

        // The title field starts with the title given to updateState.
        val title = sheet.requireView().findViewById<EditText>(R.id.title_edit)
        assertEquals("Read", title.text.toString())
        // Whitespace-only text counts as blank, so Done sends nothing.
        title.setText(" ")
        // onEditorAction with IME_ACTION_DONE acts as the keyboard's Done key.
        title.onEditorAction(EditorInfo.IME_ACTION_DONE)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(results["AddSubtaskBottomSheetFragment_result"])

        title.setText("Read chapter 2")
        title.onEditorAction(EditorInfo.IME_ACTION_DONE)
        shadowOf(Looper.getMainLooper()).idle()
        // After a real title, Done sends the step's original id together with the new title.
        val result = results["AddSubtaskBottomSheetFragment_result"]!!
        assertEquals("step-1", result.getString("id"))
        assertEquals("Read chapter 2", result.getString("title"))
    }

    @Test
    fun noteSheetOpensWithTheFormsNoteAndSendsTheEditedText() {
        val results = mutableMapOf<String, Bundle>()
        val activity = activity(results)
        // The note to edit arrives as an argument under the sheet's argument key.
        val sheet = NoteBottomSheetFragment().apply { arguments = bundleOf("NoteBottomSheetDialogFragment:ARGUMENT_NOTE" to "Bring the book") }
        sheet.show(activity.supportFragmentManager, "note")
        shadowOf(Looper.getMainLooper()).idle()

        val note = sheet.requireView().findViewById<EditText>(R.id.noteEditText)
        assertEquals("Bring the book", note.text.toString())
        note.setText("Bring the atlas")
        // Save returns the edited text under the note result key.
        sheet.requireView().findViewById<android.view.View>(R.id.btn_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Bring the atlas", results["NoteBottomSheetDialogFragment:ACTION_NOTE_SUBMITTED"]!!.getString("NoteBottomSheetDialogFragment:RESULT_KEY_NOTE"))
    }
}
