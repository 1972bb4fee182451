/*
 * Drives TimetableInsertBottomSheet three ways: by setting its commit fragment result directly, by
 * opening it from TimetableManagerActivity's add button through openFromManager, and by starting
 * the collaborative share flow. In the step tests, the fab moves from the scheduling step to the
 * formatting step, and a second press stores the timetable. The rotation and period choices go
 * through MaterialDialog pickers, which the tests reach with ShadowDialog.getLatestDialog. Each
 * test then polls the timetable repository for planner p1 until one timetable exists and checks
 * its scheduling, time format, number of weeks, start week or number of periods.
 */
package timetable.dialog

import android.os.Looper
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.firestore
import org.junit.After
import org.junit.Rule
import timetable.share.CollaborativeTimetableShare
import android.view.View
import android.widget.NumberPicker
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.list.getRecyclerView
import org.robolectric.shadows.ShadowDialog
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.presentation.timetable.TimetableManagerActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import app.holiday.TimetableTimeFormat
import java.time.LocalDate

/** Creating a timetable in the setup sheet: the commit result stores it in the selected planner (the formatting step answers the success result). */
@RunWith(RobolectricTestRunner::class)
class TimetableInsertBottomSheetTest {
    /**
     * Order 0 makes the reset rule wrap the compose rule at order 1.
     */
    @get:Rule(order = 0) val resetCompose = ResetComposeChoreographerRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    /**
     * Clears the cached Firestore data and the signed-in user after every test; the
     * shared-timetable test creates both.
     */
    @After
    fun signOut() {
        Firebase.firestore.clearPersistence()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun commitStoresANewWeeklyTimetable() {
        // Planner p1 must exist and be selected before the sheet commits, since the commit stores
        // the timetable in the selected planner.
        runBlocking { app.plannerRepository.createPlanner(Planner("p1", "School", null)) }
        app.plannerRepository.setSelectedPlannerId("p1")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        TimetableInsertBottomSheet().show(activity.supportFragmentManager, "setup")
        shadowOf(Looper.getMainLooper()).idle()

        // Sets a result under the commit key with an empty bundle before any step is touched, so
        // the stored timetable carries the sheet's defaults: title "Timetable", WEEKLY scheduling
        // and HOUR format.
        activity.supportFragmentManager.setFragmentResult("TimetableSetupBottomSheetFragment_commit", bundleOf())

        // The result is observed with observeForever, which needs no lifecycle owner and copies
        // each emitted list into seen.
        val live = app.timetableRepository.getTimetablesFlowForPlanner("p1")
        var seen: List<Timetable>? = null
        live.observeForever { seen = it }
        // Up to 200 passes of idling plus a 10 ms sleep, doing nothing once a non-empty list has
        // arrived; single() below then fails if zero or several timetables were stored.
        repeat(200) { if (seen.isNullOrEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        val stored = seen!!.single()
        assertEquals("Timetable", stored.title)
        assertEquals(Timetable.Scheduling.WEEKLY, stored.scheduling)
        assertEquals(Timetable.TimeFormat.HOUR, stored.timeFormat)
    }

    /** The sheet's formatting step, opened by the manager's add button: periods instead of hours, 6 a day. */
    @Test
    fun formattingStepSetsPeriods() {
        // Thirty looper passes with 10 ms real sleeps between them, about 0.3 s, long enough for
        // dialogs to open and background saves to post back.
        val idle = { repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        val (manager, sheet) = openFromManager(idle)
        sheet.findViewById<View>(R.id.fab).performClick() // scheduling step: one week
        idle()
        // Chooses periods over hours; btn_number_of_periods then opens a MaterialDialog whose
        // custom view is a NumberPicker.
        sheet.findViewById<View>(R.id.rb_period).performClick()
        sheet.findViewById<View>(R.id.btn_number_of_periods).performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog() as MaterialDialog
        (picker.getCustomView() as NumberPicker).value = 6
        picker.getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        assertEquals("6", sheet.findViewById<android.widget.TextView>(R.id.tv_number_of_periods).text.toString())

        // This second fab press, on the formatting step, stores the timetable.
        sheet.findViewById<View>(R.id.fab).performClick()
        // Polls the synchronous getTimetablesForPlanner up to 200 times, each poll running the
        // 30-pass idle, at most about 60 s of real sleep.
        repeat(200) { if (app.timetableRepository.getTimetablesForPlanner("p1").isEmpty()) { idle() } }
        val stored = app.timetableRepository.getTimetablesForPlanner("p1").single()
        assertEquals(Timetable.TimeFormat.PERIOD, stored.timeFormat)
        assertEquals(6, stored.numberOfPeriods)
        idle()
        // After storing, no fragment is found under the sheet's tag, so the sheet has dismissed
        // itself from the manager.
        assertEquals(null, manager.supportFragmentManager.findFragmentByTag(TimetableInsertBottomSheet::class.java.simpleName))
    }

    /** A shared timetable: after the formatting step it is stored and the invitation step sends its link. */
    @Test
    fun sharedTimetableGoesOnToTheInvitation() = runBlocking<Unit> {
        // The owner is signed in first, because the shared timetable is created in the
        // collaborative repository under the current user.
        FirebaseAuth.getInstance().signInTestUser("owner", "Olivia", "olivia@example.com")
        app.plannerRepository.createPlanner(Planner("p1", "School", null))
        app.plannerRepository.setSelectedPlannerId("p1")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Gives the plain AppCompatActivity the app's theme before any sheet or dialog is inflated
        // from it.
        activity.setTheme(R.style.AppTheme)
        // Opens the insert sheet on the given fragment manager; the trailing lambda passed here
        // does nothing.
        CollaborativeTimetableShare.startCollaborativeTimetable(activity, activity.supportFragmentManager) {}
        val idle = { repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        idle()
        // requireView gives the sheet's root view, and !! fails if no fragment was added under the
        // sheet's simple-name tag.
        val sheet = activity.supportFragmentManager.findFragmentByTag(TimetableInsertBottomSheet::class.simpleName)!!.requireView()
        sheet.findViewById<View>(R.id.fab).performClick() // scheduling step
        idle()
        sheet.findViewById<View>(R.id.fab).performClick()
        // Waits, with up to 100 idles, until the invitation step's compose_view is in the sheet.
        repeat(100) { if (sheet.findViewById<View>(R.id.compose_view) == null) idle() }
        // fetchTimetables returns a nullable list, and ?.size lets a null result fail the
        // comparison with 1 instead of throwing.
        assertEquals(1, app.collaborativeTimetableRepository.fetchTimetables()?.size)

        // The button is found by its string resource, so the text follows whatever locale the
        // resources resolve to.
        compose.onNodeWithText(activity.getString(R.string.collaborative_timetable_dialog_create_invitation_send_email)).performClick()
        // peekNextStartedActivity leaves the intent in the queue, so nextStartedActivity below
        // still receives it.
        repeat(100) { if (shadowOf(activity).peekNextStartedActivity() == null) idle() }
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        // substringAfter returns the whole text when "/invite/" is missing; the check rejects a
        // blank token and the literal "null" that a null value produces in a string template.
        val link = sent.getStringExtra(Intent.EXTRA_TEXT)!!.substringAfter("/invite/")
        assertEquals(true, link.isNotBlank() && link != "null")
    }

    /** The sheet's scheduling step: a rotation of 3 weeks where this week is week 2, stored with the timetable. */
    @Test
    fun schedulingStepSetsAWeekRotation() {
        // Same 30-pass idle as in the other step tests.
        val idle = { repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        val sheet = openFromManager(idle).second
        // Opens the picker behind the given button, lays out its list at 1000 by 1000 so the row
        // at index is bound, and clicks that row; !! fails if the row is not bound.
        val pick = { button: Int, index: Int ->
            sheet.findViewById<View>(button).performClick()
            idle()
            val list = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
            list.measure(0, 0); list.layout(0, 0, 1000, 1000)
            list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
            idle()
        }
        // Chooses a recurring schedule before the number of weeks and the start week are picked.
        sheet.findViewById<View>(R.id.rb_recurring).performClick()
        // Index 1 in that list is 3 weeks, as the tv_number_of_weeks check below confirms.
        pick(R.id.btn_number_of_weeks, 1) // 2, 3 or 4 weeks
        // Index 1 of the start-week list makes this week the second week of the rotation.
        pick(R.id.btn_start_week, 1)
        assertEquals("3", sheet.findViewById<android.widget.TextView>(R.id.tv_number_of_weeks).text.toString())
        val preview = sheet.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
        // The preview has one row per week of the rotation, so 3 rows.
        assertEquals(3, preview.adapter!!.itemCount)
        // measure(0, 0) uses unspecified specs, and the layout at 1000 by 1000 binds the row at
        // position 0.
        preview.measure(0, 0); preview.layout(0, 0, 1000, 1000) // rows by date: this week first
        assertEquals("Week 2", preview.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.TextView>(R.id.txt_title).text.toString())

        sheet.findViewById<View>(R.id.fab).performClick() // on to the formatting step
        idle()
        sheet.findViewById<View>(R.id.fab).performClick()
        repeat(200) { if (app.timetableRepository.getTimetablesForPlanner("p1").isEmpty()) { idle() } }
        val stored = app.timetableRepository.getTimetablesForPlanner("p1").single()
        // A rotation is still stored with WEEKLY scheduling; numberOfWeeks holds 3 and startWeek
        // holds the picked index 1.
        assertEquals(Timetable.Scheduling.WEEKLY, stored.scheduling)
        assertEquals(3, stored.numberOfWeeks)
        assertEquals(1, stored.startWeek)
        // the timetable, once shown, counts this week as week 2 of the rotation
        assertEquals(1, TimetableTimeFormat.getIndexOfWeek(LocalDate.now(), stored, TimetableTimeFormat.firstDayOfWeek(app), emptyList()))
    }

    /** Back from the formatting step to the scheduling step: the chosen rotation of 3 weeks stays and is stored. */
    @Test
    fun schedulingStepKeepsTheRotationWhenReturnedTo() {
        // Same 30-pass idle as in the other step tests.
        val idle = { repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        val (manager, sheet) = openFromManager(idle)
        sheet.findViewById<View>(R.id.rb_recurring).performClick()
        sheet.findViewById<View>(R.id.btn_number_of_weeks).performClick()
        idle()
        // The weeks picker is the latest dialog; its list is laid out so the row at index 1, 3
        // weeks, is bound before it is clicked.
        val list = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // 3 weeks
        idle()
        sheet.findViewById<View>(R.id.fab).performClick() // on to the formatting step
        idle()
        // Setting a result under this key on the manager returns the sheet from the formatting
        // step to the scheduling step, as the checks below show.
        manager.supportFragmentManager.setFragmentResult("CommitActivity:ACTION_BACK_BUTTON_PRESSED", bundleOf())
        idle()

        // Both the recurring radio choice and the "3" weeks survive the return to the scheduling
        // step.
        assertEquals(true, sheet.findViewById<android.widget.RadioButton>(R.id.rb_recurring).isChecked)
        assertEquals("3", sheet.findViewById<android.widget.TextView>(R.id.tv_number_of_weeks).text.toString())
        // Forward again twice: to the formatting step, then the press that stores the timetable.
        sheet.findViewById<View>(R.id.fab).performClick()
        idle()
        sheet.findViewById<View>(R.id.fab).performClick()
        repeat(200) { if (app.timetableRepository.getTimetablesForPlanner("p1").isEmpty()) { idle() } }
        // The stored timetable keeps the 3-week rotation picked before going back.
        assertEquals(3, app.timetableRepository.getTimetablesForPlanner("p1").single().numberOfWeeks)
    }

    /** Planner p1 selected, the timetable manager's add button tapped: the manager and the sheet's view. */
    private fun openFromManager(idle: () -> Unit): Pair<TimetableManagerActivity, View> {
        runBlocking { app.plannerRepository.createPlanner(Planner("p1", "School", null)) }
        app.plannerRepository.setSelectedPlannerId("p1")
        val manager = Robolectric.buildActivity(TimetableManagerActivity::class.java).setup().get()
        idle()
        manager.findViewById<View>(R.id.button_add).performClick()
        idle()
        return manager to manager.supportFragmentManager.findFragmentByTag(TimetableInsertBottomSheet::class.java.simpleName)!!.requireView()
    }
}
