/*
 * Shows SyncSection in a scrolling Compose column and gives that section the view models and
 * callbacks it calls. The product status view model is shared at activity scope and built with a
 * sync manager; the cloud sync and account view models belong to this fragment. setSyncEnabled
 * forwards to the cloud sync view model, and openAccountSettings starts AccountActivity.
 * startCloudUpload reads each kind of planner data from the local source and passes it to the
 * repositories' ordinary save calls, which decide where it is written.
 */
package settings.view2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.attendance.BaseRepository
import app.attendance.LessonOccurrenceRepository
import app.planner.AccountViewModel
import app.planner.BillingViewModelFactory
import app.planner.CloudSyncViewModel
import app.planner.ProductStatusViewModel
import app.ui.theme.AppTheme
import kotlinx.coroutines.launch
import settings.view.SyncSection
import settings.view.primaryTextStyle
import settings.view.secondaryTextStyle
import zalbevik.android.gradehelper.settings.AccountActivity
import zalbevik.android.gradehelper.utilities.MyApplication

/**
 * The cloud sync page of PreferenceActivity (Type 4): the sync switch, open to signed-in users with
 * premium, and the upload of the selected local planner. Not in the restored sources; written from
 * the calls of settings/view/CloudSyncViews.kt.
 */
class CloudSyncPreferenceFragment : ComposableFragment() {
    /**
     * requireActivity throws while the fragment is detached; the view model delegates below are
     * lazy, so their factories only reach this once the fragment is in use.
     */
    private val application get() = requireActivity().application as MyApplication

    /**
     * Activity-scoped: the factory runs only when the activity holds no instance yet, and the
     * instance is shared with the activity's other fragments.
     */
    val settingsViewModel: ProductStatusViewModel by activityViewModels {
        BillingViewModelFactory(application, application.createSyncManager())
    }
    /**
     * Fragment-scoped, unlike the product status view model, so a new instance is made for each
     * fragment.
     */
    val cloudSyncViewModel: CloudSyncViewModel by viewModels {
        viewModelFactory { initializer { CloudSyncViewModel(application, application.plannerRepository) } }
    }
    val accountViewModel: AccountViewModel by viewModels {
        viewModelFactory { initializer { AccountViewModel(application.authRepository) } }
    }

    /**
     * Composable getters, so the style is read from the current theme on each call.
     */
    val titleStyle: TextStyle
        @Composable get() = primaryTextStyle()

    val summaryStyle: TextStyle
        @Composable get() = secondaryTextStyle()

    @Composable
    fun cardBackgroundColor(): Color = colorCard

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { AppTheme { MainView() } }
        }

    @Composable
    fun MainView(modifier: Modifier = Modifier) {
        val state = rememberScrollState()
        // When the content can scroll (maxValue above 0), the strip above it takes the action bar
        // colour; otherwise it stays the page background. The first background is set before the
        // top padding, so it fills the status bar and toolbar area, and the second covers only the
        // scrolling content.
        val backgroundColor by animateColorAsState(
            targetValue = if (state.maxValue > 0) colorActionBar else colorBackground,
            label = ""
        )
        Column(
            modifier = modifier
                .background(color = backgroundColor)
                .padding(top = statusBarSize + actionBarSize + 8.dp)
                .background(color = colorBackground)
                .verticalScroll(state)
                .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Horizontal))
                .padding(vertical = 16.dp)
        ) {
            SyncSection(Modifier.padding(horizontal = 16.dp))
            // Trailing space inside the scroll so the last row can move above the navigation bar;
            // the insets padding above covers only the sides.
            Spacer(Modifier.height(WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()))
        }
    }

    fun openAccountSettings() {
        startActivity(Intent(activity, AccountActivity::class.java))
    }

    fun setSyncEnabled(enabled: Boolean) {
        cloudSyncViewModel.setSyncEnabled(enabled)
    }

    /**
     * Copies the selected local planner and what it holds to Firestore (sync is on, so the
     * repositories write there). Its terms stay in Realm under the same planner id.
     */
    fun startCloudUpload() {
        // Captured before launching, so the coroutine does not call requireActivity after the
        // fragment may have been detached.
        val app = application
        val repository = app.plannerRepository
        val local = BaseRepository.DataSource.LOCAL
        lifecycleScope.launch {
            // If the selected planner is not found in the local source, nothing at all is
            // uploaded.
            val planner = repository.getPlannerById(repository.getSelectedPlannerId(), local)
                ?: return@launch
            // The planner is written first, before the items that point to it.
            repository.savePlanners(listOf(planner))
            // Subjects, grades, teachers and attendance are read for every planner and filtered in
            // memory; items without a planner are left out.
            app.subjectRepository.saveSubjects(app.subjectRepository.getSubjects(local).filter { it.planner?.id == planner.id })
            app.eventRepository.insertEvents(app.eventRepository.listEventsForPlanner(planner.id, local))
            app.gradeRepository.insertGrades(app.gradeRepository.getGradesBySource(local).filter { it.planner?.id == planner.id })
            app.teacherRepository.pushTeachers(app.teacherRepository.teachersFrom(local).filter { it.planner?.id == planner.id })
            app.attendanceRepository.insertAll(app.attendanceRepository.getAttendances(local).filter { it.planner?.id == planner.id })
            app.timetableRepository.insertTimetables(app.timetableRepository.getTimetablesForPlanner(planner.id, local))
            // Lessons carry no planner of their own, so they are matched through their timetable's
            // planner.
            val lessons = app.lessonRepository.getLessons(local).filter { it.timetable?.planner?.id == planner.id }
            app.lessonRepository.syncLessons(lessons)
            // Only occurrences whose lesson was uploaded are kept, each paired with that lesson;
            // an occurrence whose lessonId is missing from this map becomes null and is dropped by
            // mapNotNull.
            val lessonsById = lessons.associateBy { it.id }
            app.lessonOccurrenceRepository.saveOccurrences(app.lessonRepository.getLessonOccurrences(local).mapNotNull { occurrence ->
                lessonsById[occurrence.lessonId]?.let { LessonOccurrenceRepository.LessonOccurrenceWithLesson(occurrence, it) }
            })
            app.holidayRepository.saveHolidays(app.holidayRepository.getHolidaysForPlanner(planner.id, local))
        }
    }
}
