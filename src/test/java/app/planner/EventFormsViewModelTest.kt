package app.planner

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import app.settings.NotificationCategory
import app.settings.ReminderSettings
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.realm.EventRemindAt
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import java.time.LocalDate
import java.time.LocalTime

/** The exam and event forms' view models on the repositories MyApplication builds. */
@RunWith(RobolectricTestRunner::class)
class EventFormsViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun selectPlanner() = runBlocking {
        app.plannerRepository.createPlanner(Planner("p1", "School", null))
        app.plannerRepository.setSelectedPlannerId("p1")
        await { app.plannerRepository.getPlannerById("p1") }
        Unit
    }

    @After
    fun tearDown() = BillingClient.clearForTest()

    private suspend fun <T> await(read: suspend () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            delay(10)
        }
        throw AssertionError("no value")
    }

    private fun <T> LiveData<T>.now(): T? {
        observeForever {}
        shadowOf(Looper.getMainLooper()).idle()
        return value
    }

    @Test
    fun examNeedsADateAndIsSavedAndChanged() = runBlocking<Unit> {
        val form = PlannerViewModelFactory3(app, app.plannerRepository, app.eventRepository, app.subjectRepository)
            .create(ExamViewModel::class.java)
        assertFalse(form.saveNewExam("Algebra test", null))
        form.setDate(LocalDate.of(2024, 10, 9))
        form.setType(Exam.Category.ORAL)
        form.setTime(LocalTime.of(10, 0))
        form.setScore(45)
        assertTrue(form.saveNewExam("Algebra test", null))
        val stored = await { app.eventRepository.listEventsForPlanner("p1").filterIsInstance<Exam>().singleOrNull() }
        assertEquals(Exam.Category.ORAL, stored.category)
        assertEquals(45, stored.duration)

        val edit = PlannerViewModelFactory3(app, app.plannerRepository, app.eventRepository, app.subjectRepository)
            .create(ExamViewModel::class.java)
        edit.loadExam(stored.id)
        await { edit.getEvent() }
        edit.setScore(90)
        assertTrue(edit.updateExam("Geometry test", null))
        val changed = await { (app.eventRepository.findEvent("p1", stored.id) as Exam).takeIf { it.title == "Geometry test" } }
        assertEquals(90, changed.duration)
        assertEquals(LocalTime.of(10, 0), changed.startTime)
    }

    @Test
    fun eventRemindersArePresetForUnpaidUsersAndOwnTimesForPaidOnes() = runBlocking<Unit> {
        val form = SubjectEventViewModelFactory(app, app.plannerRepository, app.subjectRepository, app.eventRepository)
            .create(ReminderViewModel::class.java)
        val billing = BillingViewModelFactory(app, app.createSyncManager()).create(ProductStatusViewModel::class.java)

        form.setPremium(billing.fetchCustomerInfo())
        assertEquals(BaseViewModel.ReminderState.DISABLED, form.reminderState.now())
        ReminderSettings(app).setCategoryEnabled(NotificationCategory.AGENDA, true)
        form.refresh()
        assertEquals(BaseViewModel.ReminderState.DEFAULT, form.reminderState.now())
        assertEquals(ReminderSettings(app).timesLabel, form.getDefaultReminderTime())

        BillingClient.grantForTest("premium_lifetime", BillingClient.ProductType.INAPP)
        form.setPremium(billing.fetchCustomerInfo())
        assertEquals(BaseViewModel.ReminderState.PREMIUM, form.reminderState.now())

        form.setDate(LocalDate.of(2024, 10, 8))
        form.setReminders(listOf(EventRemindAt(LocalDate.of(2024, 10, 7), LocalTime.of(19, 30))))
        assertFalse(form.saveNewReminder(" ", emptyList()))
        assertTrue(form.saveNewReminder("Bring calculator", emptyList()))
        val stored = await { app.eventRepository.listEventsForPlanner("p1").filterIsInstance<ExamEvent>().singleOrNull() }
        assertEquals(LocalTime.of(19, 30), stored.remindAt!!.single().time)
    }
}
