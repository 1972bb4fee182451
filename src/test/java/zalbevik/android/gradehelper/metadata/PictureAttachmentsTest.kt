/*
 * Puts two files into the attachments folder, one picture and one PDF, then opens the pictures
 * screen and checks that its list has a single row. Clicking that row records a view intent. The
 * row's options button leads to a confirmation dialog, and confirming must remove both the file
 * and the row.
 */
package zalbevik.android.gradehelper.metadata

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.R
import java.io.File

/**
 * The pictures screen: lists the picture attachments kept in the app's storage, opens one,
 * and deletes one after the confirmation.
 */
@RunWith(RobolectricTestRunner::class)
class PictureAttachmentsTest {

    @Test
    fun picturesAreListedOpenedAndDeletedAfterConfirmation() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The bytes are never read; the file only has to exist under that name and extension.
        val picture = File(MetadataFiles.getAttachmentsDir(context), "board.jpg").apply { writeBytes(ByteArray(16)) }
        File(MetadataFiles.getAttachmentsDir(context), "notes.pdf").writeBytes(ByteArray(16))

        val activity = Robolectric.buildActivity(ImageMetadataActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without this.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("board.jpg", row.findViewById<TextView>(R.id.tvTitle).text.toString())

        row.performClick()
        // nextStartedActivity is the intent Robolectric recorded from the click; no viewer
        // actually starts.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, opened.action)

        row.findViewById<View>(R.id.btOptions).performClick()
        // The options button opens a dialog, and the positive button of the latest dialog is the
        // confirmation.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(picture.exists())
        assertEquals(0, list.adapter!!.itemCount)
    }
}
