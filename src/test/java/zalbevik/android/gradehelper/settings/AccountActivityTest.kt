/*
 * Starts the account screen under Compose rules and checks that the Google sign-in button only
 * starts an activity for a result without signing anyone in. A user signed in directly through
 * auth then appears on the page, and Sign out returns it to the sign-in button. The @After signs
 * out so no user carries into the next test.
 */
package zalbevik.android.gradehelper.settings

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import timetable.dialog.ResetComposeChoreographerRule

/** Sign in and out: the account page shows the signed-in user. */
@RunWith(RobolectricTestRunner::class)
class AccountActivityTest {
    /**
     * Order 0 makes this rule run first and wrap the Compose rule.
     */
    @get:Rule(order = 0)
    val reset = ResetComposeChoreographerRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @After
    fun signOut() = Firebase.auth.signOut()

    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @Test
    fun signInStaysOutUntilATestSignsInAndSignOutReturnsToSignIn() {
        val activity = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        idle()

        // Google sign-in starts its flow; the stand-in answers no account, so nobody is signed in
        compose.onNodeWithText("Sign in with Google").performClick()
        assertNotNull(shadowOf(activity).nextStartedActivityForResult)
        idle()
        assertNull(Firebase.auth.currentUser)

        Firebase.auth.signInTestUser("u1", "Ada Lovelace", "ada@school.test")
        // Idles so the page recomposes with the signed-in user before its texts are checked.
        idle()
        compose.onNodeWithText("Ada Lovelace").assertExists()
        compose.onNodeWithText("ada@school.test").assertExists()

        compose.onNodeWithText("Sign out").performClick()
        // Polls up to 100 rounds while a user is still signed in.
        repeat(100) { if (Firebase.auth.currentUser != null) idle() }
        idle()
        assertNull(Firebase.auth.currentUser)
        compose.onNodeWithText("Sign in with Google").assertExists()
    }
}
