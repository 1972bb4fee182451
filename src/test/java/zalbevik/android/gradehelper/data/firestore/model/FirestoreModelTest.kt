/*
 * Writes app models through the Firestore client and reads them back to check their map
 * conversions: first a timetable, then a shared lesson occurrence with its recurring pattern and
 * its per-date exceptions. Further tests check that two schema supplier classes yield working JSON
 * serializers, and that generated ids are 20 characters long, distinct and write nothing to the
 * store. Each test starts from cleared local persistence, and each Task's result is read straight
 * after the call.
 */
package zalbevik.android.gradehelper.data.firestore.model

import app.firestore.IdGenerator
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import firestore.schema.providers.TimetableSupplierFour
import firestore.schema.providers.TimetableSupplierTwo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zalbevik.android.gradehelper.realm.LessonInstanceException
import zalbevik.android.gradehelper.realm.RecurringPattern
import zalbevik.android.gradehelper.realm.Timetable
import java.time.LocalDate
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class FirestoreModelTest {
    private val db = Firebase.firestore

    @Before
    fun emptyStore() {
        // Clearing before each test means a document written by an earlier test cannot be read
        // back.
        db.clearPersistence()
    }

    /**
     * Only the colour differs between callers; the shift scheduling, the days list, the creation
     * time and the null end date are what the round trip later asserts.
     */
    private fun timetable(color: Int) = Timetable(
        "t1", null, "Week A/B", color, Timetable.TimeFormat.PERIOD, 8, LocalDateTime.of(2024, 9, 1, 8, 0),
        Timetable.Scheduling.SHIFT, LocalDate.of(2024, 9, 2), null, 2, LocalDate.of(2024, 9, 2), 1,
        emptyMap(), 10, LocalDate.of(2024, 9, 2), listOf(1, 2, 3)
    )

    @Test
    fun timetableSurvivesAFirestoreRoundTripButLosesTheColourAlpha() {
        val doc = db.collection("syncedPlanners").document("p1").collection("timetables").document("t1")
        // The colour is written with alpha 0x80, and toMap gives the form stored in the document.
        doc.set(FirestoreTimetable(timetable(0x803366CC.toInt())).toMap()).result

        val read = FirestoreTimetable.fromDocument(doc.get().result)!!.toTimetable()
        // The RGB part survives but the alpha comes back as 0xFF, so the stored form does not keep
        // alpha.
        assertEquals(0xFF3366CC.toInt(), read.color)
        assertEquals(Timetable.Scheduling.SHIFT, read.scheduling)
        assertEquals(listOf(1, 2, 3), read.shiftDaysOfWeek)
        assertEquals(LocalDateTime.of(2024, 9, 1, 8, 0), read.createdOn)
        // A null end date stays null instead of gaining a default.
        assertNull(read.endDate)

        // A document without a title is rejected as a whole.
        doc.update(mapOf("title" to null)).result
        // Once the title is null, fromDocument returns null for the whole document instead of a
        // timetable without a title.
        assertNull(FirestoreTimetable.fromDocument(doc.get().result))
    }

    @Test
    fun sharedOccurrenceKeepsPatternAndExceptionsKeyedByDate() {
        val date = LocalDate.of(2024, 9, 9)
        val exception = LessonInstanceException(false, true, date, null, null, null, 3, 4)
        val occurrence = CollaborativeLessonOccurrence(
            "o1", "lesson1", LocalDate.of(2024, 9, 2), 0, 1, null, null, 3, 4, true,
            CollaborativeLessonRecurringPattern(RecurringPattern(RecurringPattern.RecurringType.WEEKLY, 1, null, setOf(1))),
            mapOf(date to exception)
        )
        val doc = db.collection("collaborativeTimetables").document("t1").collection("collaborativeLessons")
            .document("lesson1").collection("collaborativeLessonOccurrences").document("o1")
        doc.set(occurrence.toDocumentMap("t1")).result
        val snapshot = doc.get().result
        assertEquals("t1", snapshot.getString("timetableId"))

        // The lesson id given to fromMap is taken from the document path, two levels above the
        // occurrence, and not from a field.
        val read = CollaborativeLessonOccurrence.fromMap("o1", snapshot.reference.parent.parent!!.id, snapshot.data!!)
        assertEquals("lesson1", read.lessonId)
        assertEquals(3, read.timeStartInPeriods)
        assertEquals(setOf(1), read.recurringPattern!!.daysOfWeek)
        assertEquals(1, read.recurringPattern!!.separationCount)
        // The exceptions stay keyed by date and keep the cancelled flag.
        assertTrue(read.instanceExceptions!![date]!!.isCancelled)

        // Without a pattern an empty map is stored, which reads back as no pattern.
        val single = CollaborativeLessonOccurrence("o2", "lesson1", date, 0, 1, 60, 90, null, null, false, null, null)
        // Int values are widened to Long because Firestore returns whole numbers as Long, so the
        // map looks like a document that was read back; the empty map stored for the missing
        // pattern then reads back as null.
        assertNull(CollaborativeLessonOccurrence.fromMap("o2", "lesson1", single.toDocumentMap("t1")
            .mapValues { if (it.value is Int) (it.value as Int).toLong() else it.value }).recurringPattern)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun schemaSuppliersGiveTheSerializersOfTheTimetableFields() {
        // The supplier returns an untyped serializer, hence the unchecked cast; encoding the list
        // and decoding it again must return it unchanged.
        val intList = TimetableSupplierTwo().invoke() as KSerializer<List<Int>>
        val days = Json.decodeFromString(intList, Json.encodeToString(intList, listOf(1, 2, 3)))
        assertEquals(listOf(1, 2, 3), days)
        val scheduling = TimetableSupplierFour().invoke() as KSerializer<Timetable.Scheduling>
        // The enum is encoded as its name in quotes.
        assertEquals("\"SHIFT\"", Json.encodeToString(scheduling, Timetable.Scheduling.SHIFT))
    }

    @Test
    fun generatedIdsAreNewAndWriteNothing() {
        val first = IdGenerator.generateId()
        val second = IdGenerator.generateId()
        assertEquals(20, first.length)
        assertNotEquals(first, second)
        // A collection that nothing writes to must stay empty, showing that generating ids creates
        // no documents.
        assertTrue(db.collection("your_collection").get().result.isEmpty)
    }
}
