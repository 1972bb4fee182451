/*
 * Builds the rows of two timetable settings sections from SettingsViewModel's LiveData, each row a
 * card that calls back to the host when tapped. Both sections share the private SettingsRow, which
 * shows a title and, when given, a summary of the current value. Observing the LiveData through
 * observeAsState redraws the summaries whenever the stored settings change.
 */
package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.planner.SettingsViewModel
import cardstyle.RectangleCornerRadii
import cardstyle.cardCustomMaterialStyle
import schedule.RotationSchedule
import settings.view.primaryTextStyle
import settings.view.secondaryTextStyle
import zalbevik.android.gradehelper.R

/**
 * The timetable settings page's "Timetable" and calendar sections. Not in the restored sources;
 * written from TimetablePreferenceFragment's calls.
 */
@Composable
fun TimetableSectionContent(
    modifier: Modifier,
    settingsModel: SettingsViewModel,
    colors: Color,
    onSelectHolidays: () -> Unit,
    onSelectStartOfWeek: () -> Unit,
    onSelectRotation: () -> Unit,
) {
    val rotation = RotationSchedule.Mode.fromValue(settingsModel.rotationSchedule.observeAsState().value)
    Column(modifier) {
        // The holidays and start-of-week rows pass a null summary, so only their titles show.
        SettingsRow(colors, stringResource(R.string.label_holidays), null, onSelectHolidays)
        SettingsRow(colors, stringResource(R.string.settings_timetable_start_of_week), null, onSelectStartOfWeek)
        SettingsRow(
            colors, stringResource(R.string.settings_timetable_rotation_schedule),
            stringResource(rotation.titleRes), onSelectRotation
        )
    }
}

@Composable
fun CalendarSection(
    modifier: Modifier,
    timetableModel: SettingsViewModel,
    colors: Color,
    onSelectDuration: () -> Unit,
    onSelectStartTime: () -> Unit,
) {
    // Until the LiveData has a value, the row shows 60 minutes.
    val duration = timetableModel.defaultDuration.observeAsState().value ?: 60
    val startTime = timetableModel.startTime.observeAsState().value
    Column(modifier) {
        SettingsRow(
            colors, stringResource(R.string.settings_timetable_default_duration),
            stringResource(R.string.format_minutes, duration), onSelectDuration
        )
        // The observed startTime only ties this row to recomposition; the summary text itself
        // comes from getStartTime().
        SettingsRow(
            colors, stringResource(R.string.settings_timetable_default_start_time),
            startTime.let { timetableModel.getStartTime().toString() }, onSelectStartTime
        )
    }
}

@Composable
private fun SettingsRow(color: Color, title: String, summary: String?, onClick: () -> Unit) {
    // The 1 dp vertical padding sits outside the card and separates stacked rows, and rows are at
    // least 56 dp high. The inner 16 by 12 dp padding comes after clickable, so taps on it still
    // count.
    Column(
        Modifier
            .padding(vertical = 1.dp)
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .cardCustomMaterialStyle(RectangleCornerRadii.small(), color)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text(title, style = primaryTextStyle())
        if (summary != null) Text(summary, style = secondaryTextStyle())
    }
}
