/*
 * Has an owner create a shared timetable and an invitation token through the collaborative
 * repository, then signs in as a guest and shows HandleInvitationFragment for that token. Through
 * the Compose rule the test finds the invitation text and presses Accept. It then polls the
 * repository's timetablesFlow until the guest sees one timetable with the role writer, and then
 * until the sheet has removed itself. Firestore persistence and the signed-in user are cleared
 * before and after every test, so runs don't see each other's data.
 */
package timetable.dialog

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/** A second user answers an invitation to a shared timetable in the invitation sheet. */
@RunWith(RobolectricTestRunner::class)
class HandleInvitationFragmentTest {
    /**
     * Order 0 makes this the outer rule, so it wraps the compose rule at order 1 on both setup and
     * teardown.
     */
    @get:Rule(order = 0)
    val reset = ResetComposeChoreographerRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MyApplication>()
    private val auth = FirebaseAuth.getInstance()

    @Before
    @After
    fun emptyServer() {
        Firebase.firestore.clearPersistence()
        auth.signOut()
    }

    /**
     * Idles the main looper and calls read up to 300 times with 10 ms sleeps (about 3 s of real
     * time) and returns the first non-null result, or throws AssertionError otherwise; callers
     * express "not yet" as null.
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
    fun guestAcceptsTheInvitationAndBecomesAMember() {
        val repository = app.collaborativeTimetableRepository
        val day = LocalDate.of(2024, 9, 2)
        auth.signInTestUser("owner", "Olivia", "olivia@example.com")
        // Runs while the owner is signed in, so Olivia owns the timetable; the !! on
        // createTimetable's id and on createInvitation's token fails the test if either comes back
        // null.
        val token = runBlocking {
            val id = repository.createTimetable(CollaborativeTimetable(Timetable(
                "local", null, "Class 9b", 0, Timetable.TimeFormat.PERIOD, 8, null,
                Timetable.Scheduling.WEEKLY, null, null, 1, day, 1, emptyMap(), 0, day, emptyList()
            )))!!
            repository.createInvitation(id)!!
        }

        auth.signInTestUser("guest", "Gus", "gus@example.com")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = HandleInvitationFragment()
        sheet.show(activity.supportFragmentManager, "invitation")
        // The token is handed over with removeInvitation after show, and idling then runs the
        // pending show transaction so the sheet's content is drawn.
        sheet.removeInvitation(token)
        shadowOf(Looper.getMainLooper()).idle()

        compose.onNodeWithText("You're invited to the timetable Class 9b by Olivia.").assertExists()
        compose.onNodeWithText("Accept").performClick()
        // singleOrNull stays null while the list is null, empty or holds more than one timetable,
        // so the wait ends only on exactly one.
        await { repository.timetablesFlow.value?.singleOrNull() }
        // The roles map is keyed by user id; "guest" is the id given to signInTestUser for Gus.
        assertEquals("writer", repository.timetablesFlow.value!!.single().roles["guest"])
        // takeIf { !it } yields false, which is non-null, once isAdded turns false, and null while
        // the sheet is still added, so await returns only after the sheet has dismissed itself.
        await { sheet.isAdded.takeIf { !it } }
    }
}
