/*
 * Runs the shared-timetable invitation flow for two signed-in users against Firestore. The first
 * user creates a shared timetable, adds a lesson and makes an invitation token. The second user
 * then reads and accepts the token and sees the timetable and its lesson. One
 * CollaborativeTimetableRepository serves both users, so the test waits for its flows to follow
 * each change of signed-in user.
 */
package app.attendance

import android.os.Looper
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.firestore
import errors.ErrorCode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeLesson
import zalbevik.android.gradehelper.data.firestore.model.CollaborativeTimetable
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class SharedTimetableInvitationTest {
    private val auth = FirebaseAuth.getInstance()

    @Before
    @After
    fun emptyServer() {
        // Runs both before and after each test, so local Firestore data and the signed-in user
        // never carry over from one test to the next.
        Firebase.firestore.clearPersistence()
        auth.signOut()
    }

    /** Lets the main looper deliver listener events until the repository shows what is awaited. */
    private fun <T : Any> awaitValue(read: () -> T?): T {
        // Up to 300 rounds of idling the main looper, where listener events are delivered, with 10
        // ms sleeps between them; the first non-null read ends the wait.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("value never arrived")
    }

    @Test
    fun secondUserJoinsThroughAnInvitationAndSeesTheLessons() = runBlocking {
        // Built as MyApplication builds it.
        val repository = CollaborativeTimetableRepository()
        val day = LocalDate.of(2024, 9, 2)
        val timetable = Timetable(
            "local", null, "Class 9b", 0xFF3366CC.toInt(), Timetable.TimeFormat.PERIOD, 8, null,
            Timetable.Scheduling.WEEKLY, null, null, 1, day, 1, emptyMap(), 0, day, emptyList()
        )

        auth.signInTestUser("owner", "Olivia", "olivia@example.com")
        val timetableId = repository.createTimetable(CollaborativeTimetable(timetable))!!
        val shared = awaitValue { repository.timetablesFlow.value?.singleOrNull() }
        // The lesson is written straight into the timetable's collaborativeLessons subcollection
        // under the key "maths", not through the repository.
        Firebase.firestore.collection("collaborativeTimetables").document(timetableId)
            .collection("collaborativeLessons").document("maths")
            .set(CollaborativeLesson("maths", shared, null, "Maths", null, "R12", null, createdOn = null).toMap())
        val token = repository.createInvitation(timetableId)!!

        auth.signInTestUser("guest", "Gus", "gus@example.com")
        // After the switch to the second user the flow must first drop the owner's timetable;
        // takeIf returns a value only once the list is empty.
        awaitValue { repository.timetablesFlow.value?.takeIf { it.isEmpty() } }
        val (invitation, error) = repository.fetchInvitation(token)
        assertNull(error)
        assertEquals("Class 9b", invitation!!.title)
        // acceptInvitation returns null on success and an ErrorCode otherwise, as the final
        // assertion shows.
        assertNull(repository.acceptInvitation(token))

        val lessons = repository.lessonsWithOccurrences
        val lesson = awaitValue { lessons.value.singleOrNull() }
        assertEquals("Maths", lesson.title)
        // The accepting user appears in the timetable's roles under the key "guest" that was given
        // to signInTestUser, with the role "writer".
        assertEquals("writer", awaitValue { repository.timetablesFlow.value?.singleOrNull() }.roles["guest"])
        // An invitation is used once.
        assertEquals(ErrorCode.ERROR_INVITE_EXPIRED, repository.acceptInvitation(token))
    }
}
