/*
 * Drives a real AuthRepository under Robolectric, with a RevenueCat Purchases instance configured
 * before the repository is built. The main looper is idled after each auth change, so the
 * repository's callbacks run before the assertions. Signing in through signInTestUser must make
 * the repository signed in, emit "u1" once through userLiveData and set RevenueCat's app user to
 * "u1". Signing out must clear that state and return the app user to "$RCAnonymousID".
 */
package app.attendance

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ui.extensions.OneShot
import com.google.firebase.auth.FirebaseAuth
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sign-in state through AuthRepository: the Firebase user is followed and RevenueCat's app user kept in step. */
@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    @Test
    fun signInAndOutReachTheUserStateAndRevenueCat() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val purchases = Purchases.configure(PurchasesConfiguration.Builder(context, "key").build())
        val auth = AuthRepository(context)
        // Lets any work the constructor posted to the main thread finish before the signed-out
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(auth.isSignedIn)

        FirebaseAuth.getInstance().signInTestUser("u1", "Ada", "ada@school.test")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(auth.isSignedIn)
        assertEquals("u1", (auth.userLiveData.value as OneShot).consume())
        assertEquals("u1", purchases.appUserID)

        FirebaseAuth.getInstance().signOut()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(auth.isSignedIn)
        assertEquals("\$RCAnonymousID", purchases.appUserID)
    }
}
