/*
 * Tests RecordingsFragment against files placed in the directory from
 * RecordingsFragment.getRecordingsDir. The listing tests write files, add the fragment and read
 * the RecyclerView rows: a header row carries tvHeader, and a recording row carries tvTitle with
 * the file name minus its extension. Only the .mp3 file is expected under its day's header. The
 * recording test uses Robolectric's shadow MediaRecorder and MediaPlayer and reads the fragment's
 * static recorder and player fields by reflection. The last test renames and deletes a recording
 * through the row's dialogs and checks both the directory and the list.
 */
package zalbevik.android.gradehelper

import android.Manifest
import android.app.Application
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.util.DataSource
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.LocalDate
import java.time.ZoneId

/** RECORDINGS: the lesson recordings stored by the app, grouped by when they were made. */
@RunWith(RobolectricTestRunner::class)
class RecordingsScreenTest {

    /**
     * measure(0, 0) uses unspecified specs, and the layout at 1080 by 4000 binds every adapter
     * position; each row yields its tvHeader text, or tvTitle when it has no header, and !! fails
     * on an unbound position.
     */
    private fun texts(list: RecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map {
            val row = list.findViewHolderForAdapterPosition(it)!!.itemView
            (row.findViewById<TextView>(R.id.tvHeader) ?: row.findViewById(R.id.tvTitle)).text.toString()
        }
    }

    @Test
    fun storedRecordingsAreListedUnderTheirDayAndOtherFilesAreNot() {
        // !! because getRecordingsDir returns a nullable File.
        val dir = RecordingsFragment.getRecordingsDir(ApplicationProvider.getApplicationContext())!!
        File(dir, "Maths lesson.mp3").writeText("audio")
        // A non-audio file in the same directory, which the expected list below leaves out.
        File(dir, "notes.txt").writeText("text")

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, RecordingsFragment::class.java, null).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // The file was just written, so its header is "Today"; with only two rows, notes.txt is
        // absent.
        assertEquals(listOf("Today", "Maths lesson"), texts(activity.findViewById(R.id.recyclerView)))
        // The empty view is hidden as long as at least one recording is listed.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty).visibility)
    }

    @Test
    fun aRecordingFromYesterdayEveningIsListedUnderThisWeek() {
        val dir = RecordingsFragment.getRecordingsDir(ApplicationProvider.getApplicationContext())!!
        // Start of today in the default zone minus 4 hours, 20:00 yesterday, which is expected
        // under "This week" rather than "Today".
        val yesterdayEvening = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).minusHours(4)
        // setLastModified sets the file time that decides the grouping.
        File(dir, "Maths lesson.mp3").apply { writeText("audio") }.setLastModified(yesterdayEvening.toInstant().toEpochMilli())

        val activity = show()
        assertEquals(listOf("This week", "Maths lesson"), texts(activity.findViewById(R.id.recyclerView)))
    }

    /**
     * Adds RecordingsFragment synchronously with commitNow and idles, so the list is already
     * filled from the directory when this returns.
     */
    private fun show(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, RecordingsFragment::class.java, null).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Reads a declared field of RecordingsFragment's class, made accessible; get(null) works only
     * because the field is static.
     */
    private fun companionField(name: String): Any? =
        RecordingsFragment::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null)

    @Test
    fun recordAndPlayALessonRecording() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // RECORD_AUDIO is granted before the fab is tapped, so the fragment has the permission
        // when it starts recording.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = show()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)

        // The first fab tap starts a recording; the shadow of the static recorder then reports
        // STATE_RECORDING.
        activity.findViewById<View>(R.id.fab).performClick()
        val recorder = shadowOf(companionField("recorder") as MediaRecorder)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.state)
        // The output path the recorder received sits directly in the recordings directory.
        val file = File(recorder.outputPath)
        assertEquals(RecordingsFragment.getRecordingsDir(app), file.parentFile)
        file.writeText("audio") // what the device's recorder writes
        // The second tap stops and releases the recorder, and the list then shows the new file
        // under "Today".
        activity.findViewById<View>(R.id.fab).performClick()
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.state)
        assertEquals(listOf("Today", file.nameWithoutExtension), texts(list))

        // Tapping the recording plays it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file.path)), ShadowMediaPlayer.MediaInfo(1000, 0))
        // Position 0 is the "Today" header, so position 1 is the recording.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((companionField("player") as MediaPlayer).isPlaying)
    }

    @Test
    fun renameAndDeleteARecording() {
        val dir = RecordingsFragment.getRecordingsDir(ApplicationProvider.getApplicationContext())!!
        File(dir, "Maths lesson.mp3").writeText("audio")
        val activity = show()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)

        // Called for its layout, which binds the rows so the view holder at position 1 exists.
        texts(list)
        // The row's btDelete opens a dialog that offers both btEdit and btDelete.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btDelete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btEdit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val rename = ShadowDialog.getLatestDialog() as MaterialDialog
        // Typed into the rename dialog's et_input; the positive button renames the file and keeps
        // its .mp3 extension.
        rename.getCustomView().findViewById<EditText>(R.id.et_input).setText("History lesson")
        rename.getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the renamed file is left in the directory, and the list shows it without its
        // extension.
        assertEquals(listOf("History lesson.mp3"), dir.list()!!.toList())
        assertEquals(listOf("Today", "History lesson"), texts(list))

        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btDelete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog's btDelete removes the file; with no recordings left, the empty view becomes
        // visible.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btDelete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(File(dir, "History lesson.mp3").exists())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty).visibility)
    }
}
