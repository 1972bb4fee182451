/*
 * Builds two Compose settings sections for class alerts and task summaries, as extensions on
 * NotificationPreferenceFragment. Each section reads the fragment's state flows with
 * collectAsState, so the UI recomposes when those values change. Taps and switch changes go back
 * to fragment methods: setters, pickers and channel-settings openers. Rows are drawn as grouped
 * cards through groupBackground, and each row's GroupPosition depends on which rows sit next to
 * it. The sound and vibration row appears only on API 26 and later, and whether it is shown
 * changes the position of the row above it.
 */
package settings.view

import android.content.Context
import android.os.Build
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.utilities.MyApplication
import app.settings.NotificationTextFormatter
import settings.view2.NotificationPreferenceFragment
import theme.rippleColor
import ui.GroupPosition
import ui.groupBackground
import java.time.format.TextStyle as JavaTextStyle

/**
 * Thin wrapper so the composable can pass the collected time set together with
 * LocalContext.current to NotificationTextFormatter.
 */
private fun formatTimeOfDay(set: Set<java.time.LocalTime>, context: Context): String {
    return NotificationTextFormatter.formatTimesOfDay(context, set)
}

/**
 * Day names default to the SHORT text style and use the locale from
 * MyApplication.getLocale(context), not the context's own configuration object.
 */
private fun formatDaysOfWeek(
    set: Set<java.time.DayOfWeek>,
    context: Context,
    textStyle: JavaTextStyle = JavaTextStyle.SHORT
): String {
    return NotificationTextFormatter.formatDaysOfWeek(
        context,
        set,
        textStyle,
        MyApplication.getLocale(context)
    )
}

/**
 * Renders the class-alert section: a title, a master switch bound to timetableEnabledState, a
 * description, a row that shows maxMinutesState's text and opens the minutes picker, and on API 26
 * and later a row that opens the timetable channel settings.
 */
@Composable
fun NotificationPreferenceFragment.ClassAlertSection(modifier: Modifier) {
    // The by delegation unwraps the State, so reading isEnabled during composition subscribes this
    // composable, and each new value from the flow triggers recomposition.
    val isEnabled by timetableEnabledState.collectAsState()
    // The summary string is shown exactly as given under the upcoming-classes title, with no
    // formatting here.
    val timetableSummary by maxMinutesState.collectAsState()
    // Per-channel sound and vibration settings exist only on Android O and later
    val showSoundPreference = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    SettingsSectionTitle(modifier, stringResource(R.string.preference_notification_timetable_title))

    Row(
        modifier = modifier
            .groupBackground(GroupPosition.Single, cardColor().toArgb())
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = stringResource(R.string.preference_notification_timetable_title),
            modifier = Modifier.align(Alignment.CenterVertically),
            style = settingsTitleTextStyle()
        )
        Spacer(Modifier.weight(1f))
        // The switch keeps no state of its own. It reflects isEnabled and only asks the fragment
        // to change it, so the thumb moves once the flow emits the new value.
        Switch(
            checked = isEnabled,
            onCheckedChange = { setTimetableEnabled(it) },
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(vertical = 8.dp)
        )
    }

    SettingsSectionDescription(
        modifier,
        stringResource(R.string.preference_notification_timetable_description)
    )

    Spacer(Modifier.height(24.dp))

    // The position depends on whether a row follows. With the sound row (API 26 and later) this
    // row is Top and joins the Bottom row below it. Otherwise it is a standalone Single card.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .groupBackground(
                if (showSoundPreference) GroupPosition.Top else GroupPosition.Single,
                cardColor().toArgb()
            )
            .clickable(
                indication = ripple(color = rippleColor),
                interactionSource = remember { MutableInteractionSource() },
                onClick = { showMaxMinutesPicker() }
            )
            .padding(horizontal = 16.dp)
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(vertical = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.settings_notifications_notify_upcoming_classes),
                modifier = Modifier.align(Alignment.Start),
                style = settingsTitleTextStyle()
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = timetableSummary,
                modifier = Modifier.align(Alignment.Start),
                style = settingsSummaryTextStyle()
            )
        }
    }

    if (showSoundPreference) {
        // The 2dp gap separates the cards while they still read as one group, because their
        // positions are Top and Bottom.
        Spacer(Modifier.height(2.dp))

        Row(
            modifier = modifier
                .defaultMinSize(minHeight = 56.dp)
                .groupBackground(GroupPosition.Bottom, cardColor().toArgb())
                .clickable(
                    indication = ripple(color = rippleColor),
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = { openTimetableChannelSettings() }
                )
                .padding(horizontal = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.settings_notifications_sound_vibration),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(vertical = 16.dp),
                style = settingsTitleTextStyle()
            )
            Spacer(Modifier.weight(1f))
        }
    }
}

/**
 * Renders the task-summary section: a master switch bound to agendaEnabledState, then a group of
 * rows for days of week, time of day and the no-tasks notification switch, plus the
 * channel-settings row on API 26 and later.
 */
@Composable
fun NotificationPreferenceFragment.TaskSummarySection(modifier: Modifier) {
    val isEnabled by agendaEnabledState.collectAsState()
    val isUpcoming by upcomingEnabledState.collectAsState()
    // timesOfDay and daysOfWeek are sets that are formatted again on every recomposition rather
    // than cached.
    val timesOfDay by timesOfDayState.collectAsState()
    val daysOfWeek by daysOfWeekState.collectAsState()
    // Per-channel sound and vibration settings exist only on Android O and later
    val showSoundPreference = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    SettingsSectionTitle(modifier, stringResource(R.string.preference_notification_task_summary_title))

    Row(
        modifier = modifier
            .groupBackground(GroupPosition.Single, cardColor().toArgb())
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = stringResource(R.string.preference_notification_task_summary_title),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(vertical = 16.dp),
            style = settingsTitleTextStyle()
        )
        Spacer(Modifier.weight(1f))
        Switch(
            checked = isEnabled,
            onCheckedChange = { setAgendaEnabled(it) },
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(vertical = 8.dp)
        )
    }

    SettingsSectionDescription(
        modifier,
        stringResource(R.string.preference_notification_task_summary_description)
    )

    Spacer(Modifier.height(24.dp))

    // This row is always Top because at least two more rows follow it in the group at every API
    // level.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .groupBackground(GroupPosition.Top, cardColor().toArgb())
            .clickable(
                indication = ripple(color = rippleColor),
                interactionSource = remember { MutableInteractionSource() },
                onClick = { showDaysOfWeekPicker() }
            )
            .padding(horizontal = 16.dp)
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(vertical = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.settings_notifications_days_of_week),
                modifier = Modifier.align(Alignment.Start),
                style = settingsTitleTextStyle()
            )
            Spacer(Modifier.height(4.dp))
            // An empty set still reaches the formatter, so the text for "no days selected" is
            // decided there.
            Text(
                text = formatDaysOfWeek(daysOfWeek, LocalContext.current),
                modifier = Modifier.align(Alignment.Start),
                style = settingsSummaryTextStyle()
            )
        }
    }

    Spacer(Modifier.height(2.dp))

    // Only the color is passed, so the position comes from groupBackground's default parameter.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .groupBackground(color = cardColor().toArgb())
            .clickable(
                indication = ripple(color = rippleColor),
                interactionSource = remember { MutableInteractionSource() },
                onClick = { showTimesOfDayPicker() }
            )
            .padding(horizontal = 16.dp)
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(vertical = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.settings_notifications_time_of_day),
                modifier = Modifier.align(Alignment.Start),
                style = settingsTitleTextStyle()
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = formatTimeOfDay(timesOfDay, LocalContext.current),
                modifier = Modifier.align(Alignment.Start),
                style = settingsSummaryTextStyle()
            )
        }
    }

    Spacer(Modifier.height(2.dp))

    // ConstraintLayout lets the two texts share the width to the left of a vertically centred
    // switch. The card is Middle when the sound row follows it, and otherwise Bottom, which closes
    // the group.
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .groupBackground(
                if (showSoundPreference) GroupPosition.Middle else GroupPosition.Bottom,
                cardColor().toArgb()
            )
            .padding(horizontal = 16.dp, vertical = 16.dp)
    ) {
        // createRefs returns three references, and each one is bound by exactly one constrainAs
        // below.
        val (title, description, switchRef) = createRefs()

        Text(
            text = stringResource(R.string.settings_notifications_agenda_empty_notification),
            modifier = Modifier.constrainAs(title) {
                top.linkTo(parent.top)
                // The 16dp margin to switchRef.start keeps wrapped text clear of the switch.
                // fillToConstraints sets the width to the span from parent start to that margin,
                // so long text wraps instead of overflowing.
                end.linkTo(switchRef.start, 16.dp)
                start.linkTo(parent.start)
                width = Dimension.fillToConstraints
            },
            style = settingsTitleTextStyle()
        )

        Text(
            text = stringResource(R.string.preference_notification_task_summary_notify_no_events_description),
            modifier = Modifier
                .constrainAs(description) {
                    // Linking to title.bottom and parent.bottom puts the description in the
                    // vertical chain created at the end of this layout.
                    top.linkTo(title.bottom)
                    end.linkTo(switchRef.start, 16.dp)
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }
                .padding(top = 4.dp),
            style = settingsDescriptionTextStyle()
        )

        // The switch shows isUpcoming and writes through setUpcomingEnabled, so both must refer to
        // the same preference.
        Switch(
            checked = isUpcoming,
            onCheckedChange = { setUpcomingEnabled(it) },
            modifier = Modifier.constrainAs(switchRef) {
                // Linking both top and bottom to the parent centres the switch vertically against
                // the two-line text block.
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
        )

        // The packed chain stacks title and description with no gap other than the description's
        // 4dp top padding, and centres the pair between the parent's top and bottom when the
        // switch is taller than the text.
        createVerticalChain(title, description, chainStyle = ChainStyle.Packed)
    }

    // Same layout as the class-alert section's sound row, but it opens the agenda channel's
    // settings instead of the timetable channel's.
    if (showSoundPreference) {
        Spacer(Modifier.height(2.dp))

        Row(
            modifier = modifier
                .defaultMinSize(minHeight = 56.dp)
                .groupBackground(GroupPosition.Bottom, cardColor().toArgb())
                .clickable(
                    indication = ripple(color = rippleColor),
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = { openAgendaChannelSettings() }
                )
                .padding(horizontal = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.settings_notifications_sound_vibration),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(vertical = 16.dp),
                style = settingsTitleTextStyle()
            )
            Spacer(Modifier.weight(1f))
        }
    }
}
