/*
 * Tests the delete confirmation built by DialogHelper.buildDialog on a fresh AppCompatActivity
 * using the app theme. The dialog is shown and its buttons are clicked by view id. One shared
 * counter records deletions across two dialogs: the first is cancelled and the second confirmed,
 * so the final count shows that only the delete button ran the callback.
 */
package clicks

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
 * The confirmation the agenda and calendar show before deleting an item: only the delete
 * button runs the deletion, and either button closes the dialog.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteConfirmationTest {

    /**
     * Each call builds a new activity and dialog, so the cancelled and confirmed cases do not
     * share a dialog.
     */
    private fun confirmation(onDelete: () -> Unit) =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().let { activity ->
            activity.setTheme(R.style.AppTheme)
            // Icon, title, message, the positive label with its callback, and the negative label;
            // no neutral button is given.
            DialogHelper.buildDialog(
                activity, R.drawable.ic_delete_outline,
                R.string.homework_delete_dialog_title, R.string.homework_delete_dialog_content,
                R.string.label_delete, { onDelete() },
                R.string.label_cancel,
            ).also { it.show() }
        }

    @Test
    fun deleteRunsOnlyFromTheDeleteButton() {
        // Shared by both dialogs, so a final count of 1 also shows the cancelled one added
        // nothing.
        var deleted = 0
        val cancelled = confirmation { deleted++ }
        assertEquals(
            "This homework will be deleted for good.",
            cancelled.findViewById<TextView>(R.id.message).text.toString()
        )
        // The neutral button is hidden because none was passed.
        assertEquals(View.GONE, cancelled.findViewById<View>(R.id.neutral).visibility)
        cancelled.findViewById<View>(R.id.negative).performClick()
        // Idling runs the dismissal before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(cancelled.isShowing)
        assertEquals(0, deleted)

        val confirmed = confirmation { deleted++ }
        // The positive button shows the label_delete text.
        assertEquals("Delete", confirmed.findViewById<TextView>(R.id.positiveText).text.toString())
        confirmed.findViewById<View>(R.id.positive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(confirmed.isShowing)
        assertEquals(1, deleted)
    }
}
