/*
 * Builds the timetable settings screen as Compose content and routes each row's action to dialogs,
 * activities or setters on shared view models. Two activity-scoped view models are used: the
 * TimetableViewModel2 is exposed through DialogHost, while the SettingsViewModel feeds every
 * section and picker. A Remote Config listener is registered in onCreate and removed in onDestroy;
 * it reloads settings when the collaborative timetables key changes. The companion pickers take an
 * activity and model explicitly, and the private no-argument wrappers at the end supply them,
 * doing nothing while the fragment has no activity.
 */
package settings.view2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.remoteConfig
import components.CalendarSection
import app.settings.ScheduleSection as LayoutSection
import settings.view.SectionHeader
import app.settings.TimetablesSection as TimetableListSectionContent
import components.TimetableSectionContent
import zalbevik.android.gradehelper.ActionHost
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.activity.HolidayManagerActivity
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import app.timetable.DialogHost
import app.timetable.confirmDeleteTimetable
import app.timetable.ensureTimetableThen
import app.timetable.ensureTimetableThenOpen
import app.timetable.showTimetableChooser
import app.timetable.showTimetableListDialog
import app.timetable.showTimetableOptions
import java.time.LocalTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import schedule.RotationSchedule
import app.ui.theme.AppTheme as ThemeProvider
import time.getClockFormat
import app.planner.PlannerViewModelFactory4
import app.planner.ScheduleViewModelFactory2
import app.planner.SettingsViewModel
import app.planner.TimetableViewModel2

class TimetablePreferenceFragment : ComposableFragment(), DialogHost {
  /**
   * Reading settingsModel creates the view model on first access, which calls requireActivity in
   * its factory, so this is only valid while the fragment is attached.
   */
  override fun getDialogState(): TimetableViewModel2 = settingsModel

  /**
   * Scoped to the activity, so other fragments of the same activity using the same factory type
   * share this instance.
   */
  val settingsModel: TimetableViewModel2 by activityViewModels(
    factoryProducer = ::createTimetableFactory,
  )
  private val timetableModel: SettingsViewModel by activityViewModels(
    factoryProducer = ::createSettingsFactory,
  )

  /**
   * Kept so onDestroy can unregister the listener; null before onCreate and after onDestroy.
   */
  private var configUpdateRegistration: ConfigUpdateListenerRegistration? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registered in onCreate rather than onCreateView so the listener spans the fragment's whole
    // lifetime, not each view recreation.
    observeRemoteConfig()
  }

  override fun onDestroy() {
    // Firebase keeps the listener, which captures this fragment, until the registration is
    // removed.
    configUpdateRegistration?.remove()
    configUpdateRegistration = null
    super.onDestroy()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View =
    ComposeView(requireContext()).apply {
      setContent {
        ThemeProvider {
          MainView()
        }
      }
    }

  @Composable
  fun MainView(modifier: Modifier = Modifier) {
    // Used as the last spacer instead of outer padding so the final section can scroll above the
    // navigation bar.
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    val scrollState = rememberScrollState()
    // maxValue is 0 when the content fits on screen, so the strip behind the top padding shows the
    // background colour; once the content is taller, it animates to the action bar colour.
    val surfaceColor by animateColorAsState(
      targetValue = if (scrollState.maxValue > 0) colorActionBar else colorBackground,
      label = "",
    )
    // Modifier order matters: the first background fills the whole column including the top
    // padding, the padding then pushes the content below status bar plus action bar plus 8dp, and
    // the second background covers only the inner area. Scrolling is applied after the padding, so
    // the coloured top strip stays fixed.
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
      modifier =
        modifier
          .background(surfaceColor)
          .padding(top = statusBarSize + actionBarSize + 8.dp)
          .background(colorBackground)
          .verticalScroll(scrollState)
          .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Horizontal))
          .padding(vertical = 16.dp),
    ) {
      SectionHeader(
        Modifier.padding(horizontal = 24.dp),
        stringResource(id = R.string.timetable_settings_header_timetables),
      )
      // Selecting shows a message, options opens the share or delete dialog, adding opens the list
      // dialog on the child fragment manager, and joining launches the chooser.
      TimetableListSectionContent(
        modifier = Modifier.padding(horizontal = 16.dp),
        color = colorCard,
        model = timetableModel,
        onTimetableSelected = ::showTimetableSelectionAction,
        onTimetableOptions = ::showTimetableDialogAction,
        onAddTimetable = ::setupChildFragmentManager,
        onJoinTimetable = ::launchActivityPickCoroutine,
      )
      Spacer(Modifier.height(40.dp))
      LayoutSection(
        modifier = Modifier.padding(horizontal = 16.dp),
        color = colorCard,
        model = timetableModel,
      )
      Spacer(Modifier.height(40.dp))
      SectionHeader(
        Modifier.padding(horizontal = 16.dp),
        stringResource(id = R.string.drawer_timetable),
      )
      // These references resolve to the private no-argument wrappers below, not the companion
      // functions that take parameters.
      TimetableSectionContent(
        modifier = Modifier.padding(horizontal = 16.dp),
        settingsModel = timetableModel,
        colors = colorCard,
        onSelectHolidays = ::openHolidayManagerScreen,
        onSelectStartOfWeek = ::showStartOfWeekPicker,
        onSelectRotation = ::showRotationPicker,
      )
      Spacer(Modifier.height(40.dp))
      CalendarSection(
        modifier = Modifier.padding(horizontal = 16.dp),
        timetableModel = timetableModel,
        colors = colorCard,
        onSelectDuration = ::showDurationPicker,
        onSelectStartTime = ::showTimePicker,
      )
      Spacer(Modifier.height(bottomPadding))
    }
  }

  private fun showTimetableDialogAction(timetable: Timetable) {
    // A detached fragment ignores the tap instead of throwing.
    val activity = activity ?: return
    // The options dialog shares the timetable (showTimetableDialogFlow) or deletes it
    // (launchAttachTimetable).
    showTimetableOptions(
      activity,
      timetable,
      { showTimetableDialogFlow(timetable) },
      { launchAttachTimetable(activity, timetable) },
    )
  }

  private fun showTimetableDialogFlow(timetable: Timetable): Job =
    lifecycleScope.launch {
      val activity = activity ?: return@launch
      // The sharing step is passed in as a callback and runs only if ensureTimetableThen invokes
      // it.
      ensureTimetableThen(activity, childFragmentManager, timetable) {
        // The sharing runs in its own coroutine on lifecycleScope, so it is cancelled with the
        // fragment's lifecycle.
        lifecycleScope.launch {
          ensureTimetableThenOpen(activity, childFragmentManager, timetable)
        }
      }
    }

  private fun setupChildFragmentManager() {
    val fragmentManager = childFragmentManager
    // Using childFragmentManager ties the dialog to this fragment's lifecycle.
    showTimetableListDialog(fragmentManager)
  }

  private fun launchActivityPickCoroutine() {
    lifecycleScope.launch {
      // The chooser needs an ActionHost; any other hosting activity ends the coroutine silently.
      val host = activity as? ActionHost ?: return@launch
      showTimetableChooser(host, childFragmentManager)
    }
  }

  private fun showTimetableSelectionAction(timetable: Timetable) {
    val activity = activity ?: return
    showTimetableMessage(activity, timetable)
  }

  /**
   * Despite its name, this runs the delete confirmation inside lifecycleScope.
   */
  private fun launchAttachTimetable(activity: Activity, timetable: Timetable) {
    lifecycleScope.launch {
      confirmDeleteTimetable(activity, timetable)
    }
  }

  private fun observeRemoteConfig() {
    val remoteConfig = Firebase.remoteConfig
    // launchWhenStarted suspends until the lifecycle reaches STARTED, so the first refresh waits
    // for the screen to start.
    lifecycleScope.launchWhenStarted {
      timetableModel.refreshSettings(remoteConfig)
    }
    // Reloads the settings once the collaborative timetables flag changes
    configUpdateRegistration = remoteConfig.addOnConfigUpdateListener(
      object : ConfigUpdateListener {
        override fun onUpdate(
          configUpdate: ConfigUpdate,
        ) {
          // Updates to other keys are ignored and are not activated here.
          if (configUpdate.updatedKeys.contains("allowCollaborativeTimetables")) {
            // activate makes the fetched values visible to getters; addOnCompleteListener also
            // fires when activation fails, so settings are refreshed either way.
            remoteConfig.activate()
              .addOnCompleteListener {
                lifecycleScope.launchWhenStarted {
                  timetableModel.refreshSettings(remoteConfig)
                }
              }
          }
        }

        override fun onError(
          error: FirebaseRemoteConfigException,
        ) {
          // Errors are only logged, with the Remote Config error code.
          Log.w("SettingsBottomSheetFrag", "Config update error with code: ${error.code}", error)
        }
      },
    )
  }

  /**
   * Both the repositories and the factory's application come from the activity's application,
   * which must be a MyApplication for the cast to succeed.
   */
  private fun createTimetableFactory(): ViewModelProvider.Factory {
    val fragmentActivity = requireActivity()
    val app = fragmentActivity.application
    val activity = activity
    val application = activity?.application as MyApplication
    return ScheduleViewModelFactory2(
      app,
      application.subjectRepository,
      application.timetableRepository,
      application.collaborativeTimetableRepository,
      application.lessonRepository,
      application.lessonOccurrenceRepository,
      application.holidayRepository,
    )
  }

  private fun createSettingsFactory(): ViewModelProvider.Factory {
    val fragmentActivity = requireActivity()
    val app = fragmentActivity.application
    val activity = activity
    val application = activity?.application as MyApplication
    return PlannerViewModelFactory4(
      app,
      application.plannerRepository,
      application.timetableRepository,
      application.collaborativeTimetableRepository,
    )
  }

  private fun openHolidayManagerScreen() {
    val intent = Intent(activity, HolidayManagerActivity::class.java)
    startActivity(intent)
  }

  companion object {
    fun showStartOfWeekPicker(
      activity: Activity,
      model: SettingsViewModel,
    ) {
      // With a positive button present, the library reports the chosen item when Select is
      // pressed. No item is preselected.
      MaterialDialog(activity).show {
        title(R.string.settings_timetable_start_of_week)
        negativeButton(R.string.label_cancel)
        positiveButton(R.string.label_select)
        cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
        // The list position is passed unchanged; how it maps to a weekday is left to
        // setFirstDayOfWeek.
        listItemsSingleChoice(R.array.pref_first_day) { _, index, _ ->
          model.setFirstDayOfWeek(index)
        }
      }
    }

    fun showRotationPicker(
      activity: Activity,
      model: SettingsViewModel,
    ) {
      // Items are listed in enum declaration order, so a list index maps straight back to the same
      // entry.
      val modes = RotationSchedule.Mode.entries.toTypedArray()
      MaterialDialog(activity).show {
        cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
        title(R.string.settings_timetable_rotation_schedule)
        negativeButton(R.string.label_cancel)
        positiveButton(R.string.label_select)
        // indexOf gives -1 when the stored mode is missing, which leaves no item preselected.
        listItemsSingleChoice(
          items = modes.map { activity.getString(it.titleRes) },
          initialSelection = modes.indexOf(model.getRotationSchedule()),
        ) { _, index, _ ->
          modes.getOrNull(index)?.let { model.setRotationSchedule(it) }
        }
      }
    }

    fun showDurationPicker(
      activity: Activity,
      model: SettingsViewModel,
    ) {
      // 30, 35, …, 150 gives 25 choices; index 6 is 60 minutes. A stored duration off this grid,
      // such as 42, gives indexOf -1 and no preselection.
      val values = (30..150 step 5).toList()
      MaterialDialog(activity).show {
        cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
        title(R.string.settings_timetable_default_duration)
        negativeButton(R.string.label_cancel)
        positiveButton(R.string.label_select)
        listItemsSingleChoice(
          items = values.map { activity.getString(R.string.format_minutes, it) },
          initialSelection = values.indexOf(model.getDefaultDuration()),
        ) { _, index, _ ->
          values.getOrNull(index)?.let { model.setDefaultDuration(it) }
        }
      }
    }

    fun showTimePicker(
      activity: Activity,
      fragmentManager: FragmentManager,
      model: SettingsViewModel,
    ) {
      val startTime = model.getStartTime()
      // The picker opens on the current start time, in the clock format from getClockFormat.
      val picker =
        MaterialTimePicker.Builder()
          .setTimeFormat(getClockFormat(activity))
          .setHour(startTime.hour)
          .setMinute(startTime.minute)
          .build()
      picker.addOnPositiveButtonClickListener {
        // The hour and minute are read when the positive button is clicked, so edits made in the
        // dialog are saved.
        model.setStartTime(LocalTime.of(picker.hour, picker.minute))
      }
      picker.show(fragmentManager, "TimePickerDialog")
    }
  }

  /**
   * Returns null without showing anything when the fragment has no activity.
   */
  private fun showStartOfWeekPicker() =
    activity?.let { Companion.showStartOfWeekPicker(it, timetableModel) }

  private fun showRotationPicker() =
    activity?.let { Companion.showRotationPicker(it, timetableModel) }

  private fun showDurationPicker() =
    activity?.let { Companion.showDurationPicker(it, timetableModel) }

  private fun showTimePicker() {
    val activity = activity ?: return
    // The picker is shown on the child fragment manager so it belongs to this fragment.
    Companion.showTimePicker(activity, childFragmentManager, timetableModel)
  }
}
