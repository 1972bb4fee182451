/*
 * Tests the Realm query classes in package dao over a Realm built by RealmConfigFactory and handed
 * to the RealmManager singleton before each test. Each test builds the query objects it needs on
 * that manager and writes plain model objects such as Grade, Attendance, ClassEvent and Term.
 * Results are read back through the same query object, or with direct Realm queries on the entity
 * classes. Covered cases are changes seen by a LiveData observer, linked objects stored once,
 * cascading delete, refusal of duplicate ids, term replacement and rollback of a failed
 * transaction.
 */
package dao

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.entity.GradeEntity
import app.entity.PlannerEntity
import app.entity.SubjectRealm
import app.planner.data.Attendance
import app.planner.data.Grade
import app.planner.data.RealmConfigFactory
import app.planner.data.RealmManager
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Term
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * The query classes over the in-memory Realm, opened the way MyApplication opens it.
 */
@RunWith(RobolectricTestRunner::class)
class RealmDaoTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var realm: Realm
    /**
     * The singleton is pointed at each test's Realm by openRealm.
     */
    private val manager = RealmManager.getInstance()
    private val planner = Planner("p1", "School", LocalDateTime.of(2024, 9, 1, 8, 0))
    /**
     * Subject s1 in planner p1; every grade built by grade() links to both.
     */
    private val subject = Subject("s1", planner, null, null, null, "Maths", 0xFF0000, "A1", null, null)

    @Before
    fun openRealm() {
        Realm.init(context)
        Realm.setDefaultConfiguration(RealmConfigFactory.createRealm(context))
        realm = Realm.getDefaultInstance()
        manager.setRealm(realm)
    }

    @After
    fun closeRealm() {
        realm.close()
    }

    /**
     * Grades differ only by id and score.
     */
    private fun grade(id: String, score: Double) =
        Grade(id, planner, subject, null, score, 10.0, Grade.GradeType.ORAL, null, LocalDate.of(2024, 10, 1), null)

    @Test
    fun gradesAreStoredListedChangedAndDeletedWhileObserversSeeEachChange() = runBlocking {
        val grades = FloatQuery(manager)
        val seen = mutableListOf<List<Double>>()
        // The observer records each emission as a list of scores; seen.last() is the newest state.
        grades.observeAll().observeForever { list -> seen.add(list.map { it.score }) }

        // Idling the main looper delivers the pending emissions, so after each idle the last entry
        // reflects every write made before it.
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        assertEquals("g1", grades.insertGrade(grade("g1", 7.0)))
        assertEquals(listOf("g2", "g3"), grades.insertGrades(listOf(grade("g2", 8.0), grade("g3", 9.0))))
        idle()
        assertEquals(listOf(7.0, 8.0, 9.0), seen.last())
        assertEquals(1, grades.updateGrade(grade("g1", 6.5)))
        // updateGrade returns the number of rows changed: 1 for g1, and 0 for an unknown id, which
        // is not inserted.
        assertEquals(0, grades.updateGrade(grade("unknown", 1.0)))
        idle()
        assertEquals(listOf(6.5, 8.0, 9.0), seen.last())
        assertTrue(grades.deleteGrade(grade("g2", 8.0)))
        // The second delete of g2 returns false because the row is already gone.
        assertFalse(grades.deleteGrade(grade("g2", 8.0)))
        idle()
        assertEquals(listOf(6.5, 9.0), seen.last())
        // The remaining grades come back in insertion order, with their subject, planner and grade
        // type restored from the links.
        assertEquals(listOf(6.5, 9.0), grades.listGradeIds().map { it.score })
        val stored = grades.listGradeIds().first()
        assertEquals("Maths", stored.subject?.name)
        assertEquals("School", stored.planner?.name)
        assertEquals(Grade.GradeType.ORAL, stored.gradeType)
    }

    @Test
    fun linkedPlannerIsStoredOnceAndMatchedThroughItsKeyPath() = runBlocking {
        val grades = FloatQuery(manager)
        grades.insertGrades(listOf(grade("g1", 7.0), grade("g2", 8.0)))

        // Two grades that share a planner and a subject leave one PlannerEntity row and one
        // SubjectRealm row. Links are matched through key paths such as planner._id.
        assertEquals(1L, realm.where(PlannerEntity::class.java).count())
        assertEquals(1L, realm.where(SubjectRealm::class.java).equalTo("_id", "s1").count())
        assertEquals(2L, realm.where(GradeEntity::class.java).equalTo("planner._id", "p1").count())
        assertEquals(0L, realm.where(GradeEntity::class.java).equalTo("subject._id", "other").count())
        // Of the ids g2 and g9 only g2 is stored, so the count is 1.
        assertEquals(1L, realm.where(GradeEntity::class.java).`in`("_id", arrayOf("g2", "g9")).count())
    }

    @Test
    fun deletingAPlannerDeletesItsChildrenToo() = runBlocking {
        FloatQuery(manager).insertGrade(grade("g1", 7.0))
        val attendances = BooleanQuery(manager)
        attendances.insert(Attendance("a1", planner, Attendance.AttendanceStatus.TARDY, LocalDateTime.of(2024, 10, 2, 9, 0), false, null))

        // deleteWithChildren runs inside a write transaction. Grades, subjects and attendances of
        // the planner must all be gone afterwards.
        realm.executeTransaction { it.where(PlannerEntity::class.java).equalTo("_id", "p1").findFirst()!!.deleteWithChildren() }

        assertEquals(0L, realm.where(GradeEntity::class.java).count())
        assertEquals(0L, realm.where(SubjectRealm::class.java).count())
        assertTrue(attendances.getAll().isEmpty())
    }

    @Test
    fun aSecondInsertOfTheSameIdIsRefusedAndTheFirstKept() = runBlocking {
        val homework = LongQuery(manager)
        val first = ClassEvent("h1", planner, subject, "Read", LocalDate.of(2024, 10, 3), null, false, null, null, null, null, null)

        assertEquals("h1", homework.insertHomework(first))
        // A second insert with id h1 but a new title returns null, and the stored title stays
        // "Read".
        assertNull(homework.insertHomework(first.copy(title = "Write")))
        assertEquals(listOf("Read"), homework.getAllHomework().map { it.title })
    }

    @Test
    fun aListWithAStoredIdIsRefusedWhole() = runBlocking {
        val homework = LongQuery(manager)
        val first = ClassEvent("h1", planner, subject, "Read", LocalDate.of(2024, 10, 3), null, false, null, null, null, null, null)
        homework.insertHomework(first)

        // h2 is new and h1 is already stored. The empty result, and the absence of the title
        // "Write", show that the whole list was refused.
        assertTrue(homework.insertHomeworks(listOf(first.copy(id = "h2", title = "Write"), first)).isEmpty())
        assertEquals(listOf("Read"), homework.getAllHomework().map { it.title })
    }

    @Test
    fun replacingAPlannersTermsKeepsOnlyTheNewOnesActive() = runBlocking {
        val terms = ObjectQuery(manager)
        PlannerDao(manager).insertPlanner(planner)
        val first = Term(1, planner, "Autumn", LocalDate.of(2024, 9, 1), LocalDate.of(2025, 1, 31))
        val second = Term(2, planner, "Spring", LocalDate.of(2025, 2, 1), LocalDate.of(2025, 6, 30))

        // upsertTerms returns the ids it stored. The second call, with term 2 alone, leaves only
        // that term: term 1 is dropped, and the rename keeps term 2's start date.
        assertEquals(listOf(1L, 2L), terms.upsertTerms("p1", listOf(first, second)))
        assertEquals(listOf(2L), terms.upsertTerms("p1", listOf(second.copy(name = "Summer"))))

        assertEquals(listOf("Summer"), terms.getAllTerms().map { it.name })
        assertEquals(LocalDate.of(2025, 2, 1), terms.getAllTerms().single().startOn)
        // An unknown planner id stores nothing and returns an empty list.
        assertTrue(terms.upsertTerms("unknown", listOf(first)).isEmpty())
        assertTrue(terms.deleteTerms("p1", listOf(2L)))
        assertTrue(terms.getAllTerms().isEmpty())
    }

    @Test
    fun aFailedTransactionLeavesNothingBehind() {
        try {
            // An exception thrown inside executeTransaction cancels the transaction, so the
            // inserted planner is rolled back. The exception is rethrown, and it is caught here so
            // that the count can be checked.
            realm.executeTransaction {
                it.insert(PlannerEntity(planner, null))
                throw IllegalStateException("stop")
            }
        } catch (expected: IllegalStateException) {
        }
        assertEquals(0L, realm.where(PlannerEntity::class.java).count())
    }
}
