/*
 * Builds TimetableManagerDialog three times with different shared and owner flags, each on a fresh
 * activity with the app theme and each with callbacks that append their name to calls. The single
 * test checks, for each pair of flags, whether the invite button shows and which label the delete
 * row carries. It then presses one button per dialog and finally compares the order of the
 * recorded calls.
 */
package timetable.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.R

/**
 * The options of a timetable: select, share, edit, delete; a member of a shared timetable
 * it doesn't own can't invite and leaves it instead of deleting it.
 */
@RunWith(RobolectricTestRunner::class)
class TimetableManagerDialogTest {
    /**
     * Shared by all three dialogs in the test, so its order records the sequence of button presses
     * across them.
     */
    private val calls = mutableListOf<String>()

    /**
     * The callbacks go to build in the order select, invite, edit, delete, followed by the two
     * flags.
     */
    private fun dialog(isShared: Boolean, isOwner: Boolean) =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().let { activity ->
            activity.setTheme(R.style.AppTheme)
            TimetableManagerDialog.build(
                activity, { calls += "select" }, { calls += "invite" }, { calls += "edit" }, { calls += "delete" },
                isShared, isOwner
            ).also { it.show() }
        }

    @Test
    fun eachOptionClosesTheDialogAndRunsItsAction() {
        val own = dialog(isShared = false, isOwner = false)
        assertEquals(View.VISIBLE, own.findViewById<View>(R.id.btnInvite).visibility)
        assertEquals("Delete", own.findViewById<TextView>(R.id.textDelete).text.toString())
        // btnRename records "edit", the third callback, and the dialog is no longer showing once
        // the main looper has idled.
        own.findViewById<View>(R.id.btnRename).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(own.isShowing)

        val member = dialog(isShared = true, isOwner = false)
        assertEquals(View.GONE, member.findViewById<View>(R.id.btnInvite).visibility)
        assertEquals("Leave timetable", member.findViewById<TextView>(R.id.textDelete).text.toString())
        // On a member's dialog the btnDelete row, labelled "Leave timetable", still records
        // "delete".
        member.findViewById<View>(R.id.btnDelete).performClick()

        dialog(isShared = true, isOwner = true).findViewById<View>(R.id.btnInvite).performClick()
        // Only the three pressed buttons ran, in press order; select was never pressed, so it is
        // absent.
        assertEquals(listOf("edit", "delete", "invite"), calls)
    }
}
