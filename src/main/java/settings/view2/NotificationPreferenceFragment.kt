/*
 * Backs a settings screen for reminder notifications, built in Compose inside a fragment. In
 * onCreate it reads the stored values from a ReminderSettings instance into public
 * MutableStateFlow fields. The screen's handlers write changes back to that store and then call
 * NotificationOneTimeSchedulerWorker.enqueueSchedule so the new settings are rescheduled. The
 * toggle setters then read each value back from the store into its flow. The store must be created
 * in onCreate before any handler or picker callback runs.
 */
package settings.view2

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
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
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.settings.DaysOfWeekDialogs
import app.settings.MaxMinutesDialogs
import app.settings.NotificationCategory
import app.settings.ReminderSettings
import app.settings.TimesOfDayDialogs
import zalbevik.android.gradehelper.notifications.NotificationOneTimeSchedulerWorker
import kotlinx.coroutines.flow.MutableStateFlow
import settings.view.TaskSummarySection as AgendaSection
import settings.view.ClassAlertSection as TimetableSection
import app.ui.theme.AppTheme
import java.time.DayOfWeek
import java.time.LocalTime

class NotificationPreferenceFragment : BaseSettingsFragment() {
    /**
     * Assigned only in onCreate; any setter, picker callback or label refresh called before that
     * throws because the lateinit property is uninitialized.
     */
    lateinit var notificationPrefs: ReminderSettings

    /**
     * These flows start at empty or false defaults and hold the stored values once onCreate has
     * run.
     */
    val agendaEnabledState = MutableStateFlow(false)
    val timesOfDayState = MutableStateFlow<Set<LocalTime>>(emptySet())
    val daysOfWeekState = MutableStateFlow<Set<DayOfWeek>>(emptySet())
    val upcomingEnabledState = MutableStateFlow(false)
    val timetableEnabledState = MutableStateFlow(false)
    /**
     * Holds the text label from getMaxMinutesLabel, not a number, so it is only ever replaced by a
     * freshly read label.
     */
    val maxMinutesState = MutableStateFlow("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs a Context, so it is built here rather than at field initialization, where
        // requireContext would throw before the fragment is attached.
        notificationPrefs = ReminderSettings(requireContext())
        agendaEnabledState.value = notificationPrefs.isCategoryEnabled(NotificationCategory.AGENDA)
        upcomingEnabledState.value = notificationPrefs.isAgendaEmptyNotificationEnabled()
        timesOfDayState.value = notificationPrefs.getTimesOfDay()
        daysOfWeekState.value = notificationPrefs.getDaysOfWeek()
        timetableEnabledState.value = notificationPrefs.isCategoryEnabled(NotificationCategory.TIMETABLE)
        maxMinutesState.value = notificationPrefs.getMaxMinutesLabel()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Renders MainView inside AppTheme instead of inflating a layout, so inflater and
        // container go unused.
        return ComposeView(requireContext()).apply {
            setContent { AppTheme { MainView() } }
        }
    }

    /**
     * Unlike the toggle setters, the state takes the passed set directly rather than a value read
     * back from the store.
     */
    private fun onDaysOfWeekChanged(days: Set<DayOfWeek>) {
        daysOfWeekState.value = days
        notificationPrefs.setDaysOfWeek(days)
        NotificationOneTimeSchedulerWorker.enqueueSchedule(requireContext())
    }

    private fun onTimesOfDayChanged(times: Set<LocalTime>) {
        timesOfDayState.value = times
        notificationPrefs.setTimesOfDay(times)
        NotificationOneTimeSchedulerWorker.enqueueSchedule(requireContext())
    }

    /**
     * The sheet's callback carries no value, so the label is read again from notificationPrefs to
     * reflect whatever the sheet changed.
     */
    private fun onMaxMinutesChanged() {
        maxMinutesState.value = notificationPrefs.getMaxMinutesLabel()
        NotificationOneTimeSchedulerWorker.enqueueSchedule(requireContext())
    }


    /**
     * Writing first and then reading back makes the flow show what the store actually holds, not
     * just the requested value.
     */
    fun setTimetableEnabled(enabled: Boolean) {
        notificationPrefs.setCategoryEnabled(NotificationCategory.TIMETABLE, enabled)
        NotificationOneTimeSchedulerWorker.enqueueSchedule(requireContext())
        timetableEnabledState.value = notificationPrefs.isCategoryEnabled(NotificationCategory.TIMETABLE)
    }

    fun setAgendaEnabled(enabled: Boolean) {
        notificationPrefs.setCategoryEnabled(NotificationCategory.AGENDA, enabled)
        NotificationOneTimeSchedulerWorker.enqueueSchedule(requireContext())
        agendaEnabledState.value = notificationPrefs.isCategoryEnabled(NotificationCategory.AGENDA)
    }

    fun setUpcomingEnabled(enabled: Boolean) {
        notificationPrefs.setAgendaEmptyNotificationEnabled(enabled)
        NotificationOneTimeSchedulerWorker.enqueueSchedule(requireContext())
        upcomingEnabledState.value = notificationPrefs.isAgendaEmptyNotificationEnabled()
    }

    fun showTimesOfDayPicker() {
        // Without an attached activity there is no fragment manager, so the picker is silently not
        // shown.
        val fm = activity?.supportFragmentManager ?: return
        DaysOfWeekDialogs
            .createSavedPickerSheet(requireContext(), fm) { selected ->
                onTimesOfDayChanged(selected)
            }.show()
    }

    fun showDaysOfWeekPicker() {
        TimesOfDayDialogs.createDaysOfWeekSheet(requireContext()) { selected ->
            onDaysOfWeekChanged(selected)
        }.show()
    }

    fun showMaxMinutesPicker() {
        MaxMinutesDialogs
            .createReminderSheet(requireContext()) {
                onMaxMinutesChanged()
            }.show()
    }


    /**
     * Opens the system settings page for the notification channel with id ch_agenda in this app's
     * package.
     */
    fun openAgendaChannelSettings() {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
            putExtra(Settings.EXTRA_CHANNEL_ID, "ch_agenda")
        }
        startActivity(intent)
    }

    /**
     * Same as the agenda variant but targets the ch_timetable channel.
     */
    fun openTimetableChannelSettings() {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
            putExtra(Settings.EXTRA_CHANNEL_ID, "ch_timetable")
        }
        startActivity(intent)
    }

    @Composable
    fun MainView(
        modifier: Modifier = Modifier,
    ) {
        // Used for the last spacer so the final section can scroll clear of the navigation bar,
        // for example a 48dp bar adds a 48dp spacer after the 16dp vertical padding.
        val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
        val scrollState = rememberScrollState()

        // The area above the content switches color once the content has been scrolled
        val topColor by animateColorAsState(
            targetValue = if (scrollState.value > 0) scrolledBackgroundColor() else backgroundColor(),
            label = ""
        )

        // Modifier order matters here: topColor fills the whole column, the top padding (status
        // bar plus toolbar plus 8dp) leaves that strip showing it, and only the area below gets
        // the normal background. Because verticalScroll comes after that padding, the strip stays
        // fixed while content scrolls beneath it. Its color switches once scrollState.value rises
        // from 0 to any positive value.
        Column(
            modifier = modifier
                .background(topColor)
                .padding(top = statusBarHeight() + toolbarHeight() + 8.dp)
                .background(backgroundColor())
                .verticalScroll(scrollState)
                .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Horizontal))
                .padding(vertical = 16.dp)
        ) {
            // Both sections get their own 16dp horizontal padding, on top of the horizontal system
            // bar insets applied to the column.
            AgendaSection(Modifier.padding(horizontal = 16.dp))
            Spacer(modifier = Modifier.height(40.dp))
            TimetableSection(Modifier.padding(horizontal = 16.dp))
            Spacer(modifier = Modifier.height(bottomPadding))
        }
    }
}
