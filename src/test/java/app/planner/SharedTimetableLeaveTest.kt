/*
 * Exercises TimetableViewModel2.checkTimetableRole on a collaborative timetable stored through the
 * application's repository and Firebase. The owner creates the timetable and an invitation; the
 * guest then signs in, accepts and runs the check, and the timetable drops out of the guest's
 * timetablesFlow. Signing back in as the owner shows the guest removed from roles, and the owner's
 * check deletes the Firestore document. Which user is signed in decides whose timetables the flow
 * holds, so the sign-in order is part of the test.
 */
package app.planner

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.firestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/**
 * The timetable settings' delete action on a shared timetable (TimetableViewModel2, built as
 * the TIMETABLE screen builds it): a member quits it, the owner deletes it for everyone.
 */
@RunWith(RobolectricTestRunner::class)
class SharedTimetableLeaveTest {
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()
    private val auth = FirebaseAuth.getInstance()

    /**
     * Runs after each test and clears Firestore's local persistence and signs out, so the next
     * test starts with no user and no cached documents.
     */
    @After
    fun emptyServer() {
        Firebase.firestore.clearPersistence()
        auth.signOut()
    }

    /**
     * Polls up to 300 rounds of idle plus 10 ms sleep, about three seconds; the longer limit
     * allows for the slower Firebase round trips.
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
    fun aMemberQuitsAndTheOwnerDeletes() = runBlocking {
        val repository = app.collaborativeTimetableRepository
        val viewModel = ScheduleViewModelFactory2(
            app, app.subjectRepository, app.timetableRepository, repository,
            app.lessonRepository, app.lessonOccurrenceRepository, app.holidayRepository
        ).create(TimetableViewModel2::class.java)
        val day = LocalDate.of(2024, 9, 2)
        auth.signInTestUser("owner", "Olivia", "olivia@example.com")
        // Created while the owner is signed in; the returned document id is needed for the
        // invitation and the final existence check, and !! fails the test if it is null.
        val id = repository.createTimetable(CollaborativeTimetable(Timetable(
            "local", null, "Class 9b", 0, Timetable.TimeFormat.PERIOD, 8, null,
            Timetable.Scheduling.WEEKLY, null, null, 1, day, 1, emptyMap(), 0, day, emptyList()
        )))!!
        val token = repository.createInvitation(id)!!
        auth.signInTestUser("guest", "Gus", "gus@example.com")
        // The test expects null from the guest's acceptance.
        assertNull(repository.acceptInvitation(token))

        // For the guest, the check on the one shared timetable returns null; the next line waits
        // until the guest's list is empty, showing that the guest left.
        assertNull(viewModel.checkTimetableRole(await { repository.timetablesFlow.value?.singleOrNull() }))
        await { repository.timetablesFlow.value?.takeIf { it.isEmpty() } }

        auth.signInTestUser("owner", "Olivia", "olivia@example.com")
        val shared = await { repository.timetablesFlow.value?.singleOrNull() }
        // After the guest left, only the owner's entry remains in roles.
        assertEquals(listOf("owner"), shared.roles.keys.toList())
        assertNull(viewModel.checkTimetableRole(shared))
        // The shared document is gone from Firestore: the owner's check deleted it for every
        // member, not only for the owner.
        assertFalse(Firebase.firestore.collection("collaborativeTimetables").document(id).get().await().exists())
    }
}
