/*
 * Before each test, opens the default Realm and hands it to the RealmManager singleton; after each
 * test, cancels the coroutine scope and closes that Realm. The test observes the planner list and
 * the terms of "p1" from the start. It then creates, bulk-saves, renames, gives terms to and
 * deletes planners, idling the main looper after each change. Planner names are read through
 * awaitNames, which waits on the repository's combined state and checks that the last LiveData
 * emission matches it.
 */
package app.attendance

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.planner.data.RealmConfigFactory
import app.planner.data.RealmManager
import dao.ObjectQuery
import dao.PlannerDao
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Term
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * The planner and term repositories over the in-memory Realm, built the way MyApplication builds
 * them.
 */
@RunWith(RobolectricTestRunner::class)
class PlannerRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Repository work runs on the Default dispatcher, off the test thread; SupervisorJob keeps one
     * failing child from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private lateinit var realm: Realm
    /**
     * This is a process-wide instance, and each test points it at the Realm opened in openRealm.
     */
    private val realmManager = RealmManager.getInstance()

    @Before
    fun openRealm() {
        Realm.init(context)
        Realm.setDefaultConfiguration(RealmConfigFactory.createRealm(context))
        realm = Realm.getDefaultInstance()
        realmManager.setRealm(realm)
    }

    @After
    fun closeRealm() {
        scope.cancel()
        realm.close()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun plannersAndTheirTermsAreStoredListedChangedAndDeletedWhileObserved() = runBlocking {
        val planners = PlannerRepository(context, PlannerDao(realmManager), scope)
        val terms = TermRepository(context, planners, ObjectQuery(realmManager), scope)
        val seen = mutableListOf<List<String>?>()
        planners.getPlannersLiveData().observeForever { list -> seen.add(list?.map { it.name }) }
        val seenTerms = mutableListOf<List<String?>>()
        terms.observeTermsForPlanner("p1").observeForever { list -> seenTerms.add(list.map { it.name }) }
        val school = Planner("p1", "School", LocalDateTime.of(2024, 9, 1, 8, 0))

        // The returned id here is the planner's own "p1".
        assertEquals("p1", planners.createPlanner(school))
        planners.savePlanners(listOf(Planner("p2", "Music", null)))
        idle()
        // The expected order puts the created planner before the one saved in bulk.
        assertEquals(listOf("School", "Music"), awaitNames(planners, seen))

        // Same id and creation time with a new name, so the list must still hold two planners,
        // with p1 renamed.
        assertTrue(planners.savePlanner(Planner("p1", "High school", school.createdOn)))
        idle()
        assertEquals(listOf("High school", "Music"), awaitNames(planners, seen))
        assertEquals("High school", planners.getPlannerById("p1", BaseRepository.DataSource.LOCAL)?.name)

        val renamed = planners.getPlannerById("p1", BaseRepository.DataSource.LOCAL)
        // The term is tied to the renamed p1 as read back from local storage, so it carries the
        // current name.
        terms.replaceTerms("p1", listOf(Term(1, renamed, "Autumn", LocalDate.of(2024, 9, 1), LocalDate.of(2025, 1, 31))))
        idle()
        // seenTerms keeps every emission, so only the last one shows the state after the
        // replacement.
        assertEquals(listOf("Autumn"), seenTerms.last())

        assertEquals(true, planners.deletePlanner(Planner("p2", "Music", null)))
        idle()
        assertEquals(listOf("High school"), awaitNames(planners, seen))
    }

    /** The repository combines its flows on another thread; waits for the list to settle there. */
    private fun awaitNames(planners: PlannerRepository, seen: List<List<String>?>): List<String>? {
        // 50 rounds of idling and 20 ms sleeps give the repository's other thread at least one
        // second; the loop always runs every round and does not stop early.
        repeat(50) {
            idle()
            Thread.sleep(20)
        }
        // The names come from the repository's combined state, and the latest observed LiveData
        // list must be the same.
        return planners.combinedPlanners.value.planners?.map { it.name }.also { assertEquals(it, seen.last()) }
    }
}
