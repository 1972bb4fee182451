/*
 * Runs InvitationViewModel against the Firebase auth and Firestore instances of the test process.
 * First the owner creates a timetable and an invitation token; then a guest loads the invitation,
 * declines it and tries to accept it. The view model comes from AuthViewModelFactory with a fresh
 * CollaborativeTimetableRepository, and Purchases is configured first. emptyServer runs before and
 * after each test, so neither stored data nor a signed-in user carries over.
 */
package timetable.dialog

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.attendance.AuthRepository
import app.attendance.CollaborativeTimetableRepository
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.firestore
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import errors.ErrorCode
import invitation.Invitation
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate

/** The invitation sheet's view model, built by its factory as HandleInvitationFragment builds it. */
@RunWith(RobolectricTestRunner::class)
class InvitationViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val auth = FirebaseAuth.getInstance()

    @Before
    @After
    fun emptyServer() {
        // Drops Firestore's local data; signOut then leaves no user signed in.
        Firebase.firestore.clearPersistence()
        auth.signOut()
    }

    /**
     * Polls up to 300 times, idling the main looper on each try and sleeping 10 ms after a null,
     * so about three seconds pass before it fails.
     */
    private fun <T : Any> await(read: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("value never arrived")
    }

    @Test
    fun guestSeesTheInvitationDeclinesItAndCanNoLongerAcceptIt() = runBlocking {
        Purchases.configure(PurchasesConfiguration.Builder(app, "key").build())
        val repository = CollaborativeTimetableRepository()
        val viewModel = ViewModelProvider(ViewModelStore(), AuthViewModelFactory(app, AuthRepository(app), repository))
            .get(InvitationViewModel::class.java)
        // Nothing loaded yet: no repository call, an unknown error.
        assertEquals(ErrorCode.ERROR_UNKNOWN, viewModel.acceptInvitation())

        val day = LocalDate.of(2024, 9, 2)
        auth.signInTestUser("owner", "Olivia", "olivia@example.com")
        // The !! makes a failed creation, which returns null, fail the test at once.
        val timetableId = repository.createTimetable(CollaborativeTimetable(Timetable(
            "local", null, "Class 9b", 0, Timetable.TimeFormat.PERIOD, 8, null,
            Timetable.Scheduling.WEEKLY, null, null, 1, day, 1, emptyMap(), 0, day, emptyList()
        )))!!
        // The invitation token that the guest loads below.
        val token = repository.createInvitation(timetableId)!!

        // Switching users makes the guest, not the owner, the one who loads and answers the
        // invitation.
        auth.signInTestUser("guest", "Gus", "gus@example.com")
        viewModel.loadInvitation(token)
        val invitation = await { viewModel.inviteTitle.value }
        assertEquals("Class 9b", invitation.title)
        assertEquals(Invitation.Status.PENDING, invitation.status)
        // A pending invitation carries no message.
        assertNull(viewModel.inviteMessage.value)

        // Declining returns null, meaning no error.
        assertNull(viewModel.declineInvitation())
        // Once the invitation is declined, accepting it reports it as expired.
        assertEquals(ErrorCode.ERROR_INVITE_EXPIRED, viewModel.acceptInvitation())
    }
}
