/*
 * Builds the timetable settings screen's sections in Compose. Each section reads SettingsViewModel
 * LiveData through observedState and lays out rows whose taps go either to the model's setters or
 * to callbacks from the caller. observedState subscribes with the composition's lifecycle owner
 * and unsubscribes when the section leaves, so a change in the model recomposes the section that
 * read it. SettingRow is the shared card row with a title, an optional summary, and trailing
 * controls; SwitchRow puts a Switch in that slot.
 */
package app.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.planner.SettingsViewModel
import cardstyle.RectangleCornerRadii
import cardstyle.cardCustomMaterialStyle
import settings.view.primaryTextStyle
import settings.view.secondaryTextStyle
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Timetable

/** The planner's timetables (the selected one marked), with rows to add or join one. */
@Composable
fun TimetablesSection(
    modifier: Modifier,
    color: Color,
    model: SettingsViewModel,
    onTimetableOptions: (Timetable) -> Unit,
    onTimetableSelected: (Timetable) -> Unit,
    onAddTimetable: () -> Unit,
    onJoinTimetable: () -> Unit
) {
    // With no timetables loaded yet, only the add and join rows appear.
    val timetables = model.timetables.observedState().value.orEmpty()
    val selectedId = model.selectedTimetableId.observedState().value
    Column(modifier) {
        timetables.forEach { timetable ->
            SettingRow(color, timetable.title, onClick = { onTimetableSelected(timetable) }) {
                RadioButton(selected = timetable.id == selectedId, onClick = { onTimetableSelected(timetable) })
                IconButton(onClick = { onTimetableOptions(timetable) }) {
                    Icon(Icons.Filled.MoreVert, contentDescription = null)
                }
            }
        }
        SettingRow(color, stringResource(R.string.timetable_create_timetable), onClick = onAddTimetable)
        // The join row appears only when the flag is exactly true, so a null value hides it.
        if (model.allowCollaborativeTimetables.observedState().value == true) {
            SettingRow(color, stringResource(R.string.settings_timetable_join), onClick = onJoinTimetable)
        }
    }
}

/** Day or week view, and which days and details the timetable shows. */
@Composable
fun ScheduleSection(modifier: Modifier, color: Color, model: SettingsViewModel) {
    // A null mode leaves both radio buttons unselected.
    val mode = model.mode.observedState().value
    Column(modifier) {
        SettingRow(color, stringResource(R.string.settings_timetable_view_day), onClick = { model.setMode(SettingsViewModel.ViewMode.DAY) }) {
            RadioButton(selected = mode == SettingsViewModel.ViewMode.DAY, onClick = { model.setMode(SettingsViewModel.ViewMode.DAY) })
        }
        SettingRow(color, stringResource(R.string.settings_timetable_view_week), onClick = { model.setMode(SettingsViewModel.ViewMode.WEEK) }) {
            RadioButton(selected = mode == SettingsViewModel.ViewMode.WEEK, onClick = { model.setMode(SettingsViewModel.ViewMode.WEEK) })
        }
        // A missing value shows the switch as on.
        SwitchRow(color, stringResource(R.string.saturday), model.saturdayEnabled.observedState().value ?: true, model::setSaturdayEnabled)
        SwitchRow(color, stringResource(R.string.sunday), model.sundayEnabled.observedState().value ?: true, model::setSundayEnabled)
        SwitchRow(color, stringResource(R.string.settings_timetable_show_location), model.showLocation.observedState().value ?: true, model::setShowLocation)
    }
}

/** Default lesson length, and the holidays. */
@Composable
fun CalendarSection(
    modifier: Modifier,
    model: SettingsViewModel,
    color: Color,
    onDefaultDuration: () -> Unit,
    onHolidays: () -> Unit
) {
    // Worked example: with no stored value, the summary formats 60 through format_minutes.
    val duration = model.defaultDuration.observedState().value ?: 60
    Column(modifier) {
        SettingRow(color, stringResource(R.string.settings_timetable_default_duration), stringResource(R.string.format_minutes, duration), onDefaultDuration)
        SettingRow(color, stringResource(R.string.label_holidays), onClick = onHolidays)
    }
}

/** Default start time, first day of the week, and putting the display settings back. */
@Composable
fun GeneralSection(
    modifier: Modifier,
    model: SettingsViewModel,
    color: Color,
    onStartTime: () -> Unit,
    onStartOfWeek: () -> Unit,
    onReset: () -> Unit
) {
    // The value is read only to subscribe this composable. The row text comes from
    // model.getStartTime(), which is read again on the recomposition that the change triggers.
    model.startTime.observedState().value
    Column(modifier) {
        SettingRow(color, stringResource(R.string.settings_timetable_default_start_time), model.getStartTime().toString(), onStartTime)
        SettingRow(color, stringResource(R.string.settings_timetable_start_of_week), onClick = onStartOfWeek)
        SettingRow(color, stringResource(R.string.settings_timetable_reset), onClick = onReset)
    }
}

@Composable
private fun SettingRow(
    color: Color,
    title: String,
    summary: String? = null,
    onClick: () -> Unit,
    trailing: @Composable () -> Unit = {}
) {
    // The outer vertical padding spaces the cards apart. The horizontal padding comes after
    // clickable, so the whole card, padding included, responds to taps.
    Row(
        modifier = Modifier
            .padding(vertical = 1.dp)
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .cardCustomMaterialStyle(cornerRadii = RectangleCornerRadii.small(), cardColors = color)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the text take the free width and pushes the trailing controls to the
        // end.
        Column(Modifier.weight(1f).padding(vertical = 12.dp)) {
            Text(title, style = primaryTextStyle())
            if (summary != null) Text(summary, style = secondaryTextStyle())
        }
        trailing()
    }
}

/**
 * A tap on the row sends !checked, and the Switch sends its new value, so both reach onChecked
 * with the same result.
 */
@Composable
private fun SwitchRow(color: Color, title: String, checked: Boolean, onChecked: (Boolean) -> Unit) =
    SettingRow(color, title, onClick = { onChecked(!checked) }) {
        Switch(checked = checked, onCheckedChange = onChecked)
    }

/** The value of this LiveData as Compose state, observed while in composition. */
@Composable
private fun <T> LiveData<T>.observedState(): State<T?> {
    val owner = LocalLifecycleOwner.current
    // remember(this) keeps one state per LiveData. Starting from its current value, which may be
    // null, avoids an empty first frame when a value is already set.
    val state = remember(this) { mutableStateOf(value) }
    // The observer is registered again when the LiveData or the lifecycle owner changes. It only
    // receives updates while the owner is at least STARTED.
    DisposableEffect(this, owner) {
        val observer = Observer<T> { state.value = it }
        observe(owner, observer)
        // No observer is left behind once the section leaves the composition.
        onDispose { removeObserver(observer) }
    }
    return state
}
