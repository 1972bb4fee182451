/*
 * Opens BackupActivity while no account is signed in and checks that the sign-in layout is
 * visible. It then taps both the backup and the restore button and asserts that WorkManager holds
 * no work under the unique name of the Drive backup worker.
 */
package zalbevik.android.gradehelper.backup

import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication

/** The backup screen while no Google account is signed in: it asks to sign in and starts no backup. */
@RunWith(RobolectricTestRunner::class)
class BackupActivityTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun signedOutShowsSignInAndStartsNoBackup() {
        val activity = Robolectric.buildActivity(BackupActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Visibility is read after one idle, so anything the activity posted during setup has
        // already run.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_log_in).visibility)

        activity.findViewById<View>(R.id.btn_backup).performClick()
        activity.findViewById<View>(R.id.btn_restore).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // get() blocks on the returned future; an empty list means neither tap enqueued unique
        // work under that name.
        val backups = WorkManager.getInstance(app)
            .getWorkInfosForUniqueWork("zalbevik.android.gradehelper.backup.workers.DriveBackupWorker").get()
        assertTrue(backups.isEmpty())
    }
}
