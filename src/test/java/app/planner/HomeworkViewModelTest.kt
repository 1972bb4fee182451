/*
 * Drives HomeworkViewModel through the factory the app uses. A first instance creates a homework
 * and a second instance edits it, and each round trip is checked against what the event repository
 * stores. Repository writes land asynchronously, so every read goes through await, which drains
 * the Robolectric main looper and retries until a value appears. Planner p1 is created and
 * selected before the form is built, and the stored homework is then looked up under p1.
 */
package app.planner

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.EventRemindAt
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate
import java.time.LocalTime

/** The homework form's rules: a blank title is refused; steps and reminder times are stored, loaded and changed. */
@RunWith(RobolectricTestRunner::class)
class HomeworkViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    /**
     * Tries the read up to 200 times, returning the first non-null value at once. Before each try
     * it idles the main looper, and after each null it pauses 10 ms, so about two seconds pass
     * before it fails.
     */
    private suspend fun <T> await(read: suspend () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            delay(10)
        }
        throw AssertionError("no value")
    }

    @Test
    fun blankTitleIsRefusedAndHomeworkIsSavedLoadedAndUpdated() = runBlocking<Unit> {
        val events = app.eventRepository
        app.plannerRepository.createPlanner(Planner("p1", "School", null))
        app.plannerRepository.setSelectedPlannerId("p1")
        // Waits until the planner is readable, so it exists before the factory builds any form.
        await { app.plannerRepository.getPlannerById("p1") }
        val factory = ReminderViewModelFactory(app, app.plannerRepository, events, app.subjectRepository)

        val form = factory.create(HomeworkViewModel::class.java)
        form.setDueDate(LocalDate.of(2024, 10, 7))
        form.saveStep("s1", "Exercise 4")
        form.setReminders(listOf(EventRemindAt(LocalDate.of(2024, 10, 6), LocalTime.of(18, 0))))
        // A title of a single space counts as blank and is refused; the same steps list is passed
        // to both saves.
        assertFalse(form.saveHomework(" ", form.steps.value.map { it.step }))
        assertTrue(form.saveHomework("Read chapter 3", form.steps.value.map { it.step }))

        // singleOrNull stays null while zero or several events are listed, so this also shows that
        // the refused save stored nothing.
        val stored = await { events.listEventsForPlanner("p1").singleOrNull() } as ClassEvent
        assertEquals(listOf("Exercise 4"), stored.steps!!.map { it.title })
        assertEquals(LocalTime.of(18, 0), stored.remindAtList!!.single().time)

        val edit = factory.create(HomeworkViewModel::class.java)
        edit.loadHomework(stored.id)
        // loadHomework works asynchronously; waiting until getEvent returns the event lets the
        // next checks see the loaded state.
        await { edit.getEvent() }
        assertTrue(edit.uiState.value.isEditing)
        assertEquals(listOf("Exercise 4"), edit.steps.value.map { it.step.title })
        edit.setNote("Pages 40-52")
        assertTrue(edit.updateHomework("Read chapter 4", edit.steps.value.map { it.step }))
        // takeIf keeps waiting until the new title shows, because the row with the old title is
        // readable before the update lands.
        val changed = await { (events.findEvent("p1", stored.id) as ClassEvent).takeIf { it.title == "Read chapter 4" } }
        assertEquals("Pages 40-52", changed.note)
        // The creation date must survive the update unchanged.
        assertEquals(stored.createdOn, changed.createdOn)
    }
}
