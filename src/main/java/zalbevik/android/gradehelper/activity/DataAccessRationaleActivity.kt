/*
 * Launches a view intent for a fixed web address as soon as the activity is created and closes
 * again, whether or not any app could open it.
 */
package zalbevik.android.gradehelper.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity

/**
 * Opens the support page about data access permissions in a browser, then finishes.
 */
class DataAccessRationaleActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://studyapp.example/support/permissions")
        )

        try {
            startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            // A missing browser is only logged, so the user sees nothing and the activity still
            // closes.
            Log.e(TAG, "Could not launch a browser.", exception)
        }
        // This runs after both outcomes of the try, and no layout is ever set, so the activity
        // never stays on screen.
        finish()
    }

    companion object {
        private const val TAG = "DataAccessRationale"
    }
}
