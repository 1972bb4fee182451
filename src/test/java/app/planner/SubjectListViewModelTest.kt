/*
 * Sets up one planner with two terms, one subject and one grade per term. It then reads
 * TimetableViewModel4's scheduleSnapshotLiveData as the selected term id changes. The view model
 * comes from GradesViewModelFactory, and both selectPlanner and setSelectedTermId are called
 * before idling. Term id 1 narrows the snapshot to Maths and g1, while -1 widens it to both
 * subjects and both grades.
 */
package app.planner

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import app.planner.data.Grade
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate

/** SUBJECTS: the list holds the chosen term's subjects and grades, or all of them for all terms. */
@RunWith(RobolectricTestRunner::class)
class SubjectListViewModelTest {
    private val app: MyApplication = ApplicationProvider.getApplicationContext()

    /**
     * Thirty rounds of looper idling with 10 ms sleeps, about 300 ms for the snapshot to be
     * rebuilt.
     */
    private fun idle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    @Test
    fun subjectsAndGradesFollowTheSelectedTerm() {
        val planner = Planner("p-list", "School", null)
        // Ids 1 and 2 are the values passed to setSelectedTermId below.
        val autumn = Term(1L, planner, "Autumn", LocalDate.of(2024, 9, 1), LocalDate.of(2025, 1, 31))
        val spring = Term(2L, planner, "Spring", LocalDate.of(2025, 2, 1), LocalDate.of(2025, 6, 30))
        // Each subject is linked to one term only, so filtering by term separates Maths from Art.
        val maths = Subject("s1", planner, listOf(autumn), null, emptyMap(), "Maths", 0, null, null, null)
        val art = Subject("s2", planner, listOf(spring), null, emptyMap(), "Art", 0, null, null, null)
        runBlocking {
            app.plannerRepository.createPlanner(planner)
            app.termRepository.replaceTerms(planner.id, listOf(autumn, spring))
            app.subjectRepository.saveSubjects(listOf(maths, art), false)
            // Each grade ties a subject to that subject's own term; the mark, weight and type play
            // no part in the checks.
            app.gradeRepository.insertGrade(Grade("g1", planner, maths, autumn, 70.0, 1.0, Grade.GradeType.WRITTEN, null, LocalDate.of(2024, 10, 1), null))
            app.gradeRepository.insertGrade(Grade("g2", planner, art, spring, 90.0, 1.0, Grade.GradeType.ORAL, null, LocalDate.of(2025, 3, 1), null))
        }
        val viewModel = ViewModelProvider(ViewModelStore(), GradesViewModelFactory(app, app.subjectRepository, app.gradeRepository,
            app.termRepository, app.timetableRepository, app.lessonRepository, app.holidayRepository))[TimetableViewModel4::class.java]
        var shown: SubjectsWithGradesAndLessons? = null
        // shown is overwritten on each emission, so the assertions read the most recent snapshot.
        viewModel.scheduleSnapshotLiveData.observeForever { shown = it }
        viewModel.selectPlanner(planner)
        viewModel.setSelectedTermId(1L)
        idle()
        assertEquals(listOf("Maths"), shown!!.subjects.map { (it as Subject).name })
        assertEquals(listOf("g1"), shown!!.grades.map { (it as Grade).id })

        // With -1 no single term is chosen: both subjects and both grades come back.
        viewModel.setSelectedTermId(-1L)
        idle()
        // Compared as a set, because the order of the two subjects is not checked.
        assertEquals(setOf("Maths", "Art"), shown!!.subjects.map { (it as Subject).name }.toSet())
        assertEquals(2, shown!!.grades.size)
    }
}
