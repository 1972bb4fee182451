/*
 * Shows the settings screen as a bottom sheet: a view-binding layout hosts a Compose column with
 * timetable, schedule, calendar and general sections. Two view models are scoped to the host
 * activity and shared with it. sheetViewModel feeds each of the four sections and the settings
 * refresh, and the other is handed out through getDialogState for DialogHost. Section callbacks
 * open dialogs, pickers or another activity, many of them only after a null check on activity. A
 * Remote Config update listener is registered in onCreate and removed in onDestroy, and it reloads
 * the settings when one specific key changes.
 */
package app.holiday

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.remoteConfig
import zalbevik.android.gradehelper.ActionHost
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.activity.HolidayManagerActivity
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import app.daytime.BottomDialogFragment
import com.google.android.material.elevation.SurfaceColors
import app.ui.binding.ComposeBottomSheetBinding
import app.dialog.TimetableSettingDialog
import app.settings.CalendarSection
import app.settings.GeneralSection
import app.settings.ScheduleSection
import settings.view.SectionHeader
import app.settings.TimetablesSection
import app.ui.theme.AppTheme
import app.ui.theme.titleFontFamily as appFontFamily
import app.ui.theme.textColorPrimary as primaryTextColor
import app.timetable.DialogHost
import app.timetable.confirmDeleteTimetable
import app.timetable.ensureTimetableThen
import app.timetable.ensureTimetableThenOpen
import app.timetable.showTimetableChooser
import app.timetable.showTimetableListDialog
import app.timetable.showTimetableOptions
import app.livedata.combine.ThemeAttributes
import app.planner.PlannerViewModelFactory4
import app.planner.ScheduleViewModelFactory2
import app.planner.SettingsViewModel
import app.planner.TimetableViewModel2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The base sheet is built with expanded and skipCollapsed both true, and getDialogState below
 * satisfies DialogHost.
 */
class SettingsBottomSheetFragment : BottomDialogFragment(
    expanded = true,
    skipCollapsed = true
),
    DialogHost {

    companion object

    /**
     * activityViewModels resolves this lazily on first access and scopes it to the host activity.
     * The factory runs only when that activity has no instance yet, and because it calls
     * requireActivity, the first access must happen while the fragment is attached.
     */
    val settingsViewModel: TimetableViewModel2 by activityViewModels {
        createTimetableFactory()
    }

    /**
     * This model is passed to every section and refreshed from Remote Config. It is only read
     * inside launched coroutines and composition, so it is never resolved before the fragment is
     * attached.
     */
    private val sheetViewModel: SettingsViewModel by activityViewModels {
        createSettingsFactory()
    }

    /**
     * Set in onCreateView and read through viewBinding's non-null assertion, so it must not be
     * touched before the view is created.
     */
    private var binding: ComposeBottomSheetBinding? = null

    /**
     * Kept so onDestroy can unregister the listener. Without that, the Remote Config instance
     * would keep calling back into a destroyed fragment.
     */
    private var configUpdateRegistration: ConfigUpdateListenerRegistration? = null

    private val viewBinding: ComposeBottomSheetBinding
        get() = binding!!

    /**
     * The getter is composable because it reads LocalContext. It resolves the elevation-1 surface
     * colour each time composition reads it and is passed to each section as the card colour.
     */
    private val colorCardCompose: Color
        @Composable get() = Color(SurfaceColors.SURFACE_1.getColor(LocalContext.current))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than in onCreateView means recreating the view does not add a
        // second listener.
        observeRemoteConfig()
    }

    override fun onDestroy() {
        // The listener is removed and its handle cleared before the base class finishes
        // destruction.
        configUpdateRegistration?.remove()
        configUpdateRegistration = null
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the dialog framework attaches the returned root view
        // itself.
        binding = ComposeBottomSheetBinding.inflate(inflater, container, false)

        viewBinding.background.setBackgroundColor(
            ThemeAttributes.resolveThemeAttribute(
                inflater.context,
                R.attr.colorSurface
            )
        )
        // The drag handle's fill and stroke share one colour, so no separate outline shows around
        // it.
        viewBinding.dragHandle.setCardBackgroundColor(getSheetBackground())
        viewBinding.dragHandle.setStrokeColor(getSheetBackground())

        viewBinding.composeView.setContent {
            // AppTheme wraps MainView so that theme-dependent values such as primaryTextColor
            // resolve inside it.
            AppTheme {
                MainView()
            }
        }

        return viewBinding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window can be null, and the fragment's context is checked as well. Only when both
        // exist does the navigation bar take the same colorSurface as the sheet background.
        dialog.window?.apply {
            this@SettingsBottomSheetFragment.context?.let {
                navigationBarColor =
                    ThemeAttributes.resolveThemeAttribute(it, R.attr.colorSurface)
            }
        }

        return dialog
    }

    override fun getDialogState(): TimetableViewModel2 = settingsViewModel

    @Composable
    fun MainView(modifier: Modifier = Modifier) {
        // The column runs title, then the Timetables header and section, then the schedule,
        // calendar and General sections. Each section is 24dp inset horizontally, with 40dp
        // spacers between sections.
        Column(modifier = modifier) {
            Text(
                text = stringResource(R.string.drawer_settings),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 40.dp, bottom = 16.dp),
                color = primaryTextColor(),
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = appFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(12.dp))
            SectionHeader(
                Modifier.padding(horizontal = 24.dp),
                stringResource(R.string.timetable_settings_header_timetables)
            )
            // The callbacks, in order, are: a timetable's options, a second per-timetable action
            // that first dismisses the sheet, opening the timetable list dialog, and opening the
            // chooser.
            TimetablesSection(
                Modifier.padding(horizontal = 24.dp),
                colorCardCompose,
                sheetViewModel,
                { timetable ->
                    activity?.let { hostActivity ->
                        showTimetableOptions(
                            hostActivity,
                            timetable,
                            { updateTimetable(timetable) },
                            {
                                // The delete confirmation runs in a coroutine on lifecycleScope,
                                // so it is cancelled if the fragment is destroyed.
                                lifecycleScope.launch {
                                    confirmDeleteTimetable(hostActivity, timetable)
                                }
                            }
                        )
                    }
                },
                { timetable ->
                    dismiss()
                    activity?.let { showTimetableMessage(it, timetable) }
                },
                { showTimetableListDialog(childFragmentManager) },
                {
                    // Launched in lifecycleScope, so the chooser work stops with the fragment's
                    // lifecycle.
                    lifecycleScope.launch {
                        (activity as? ActionHost)?.let {
                            // Sync status is queried only when the host is an ActionHost;
                            // otherwise the tap does nothing.
                            showTimetableChooser(it, childFragmentManager)
                        }
                    }
                }
            )
            Spacer(modifier = Modifier.height(40.dp))
            ScheduleSection(
                Modifier.padding(horizontal = 24.dp),
                colorCardCompose,
                sheetViewModel
            )
            Spacer(modifier = Modifier.height(40.dp))
            // Unlike ScheduleSection, this section takes the view model before the card colour,
            // and GeneralSection does the same.
            CalendarSection(
                Modifier.padding(horizontal = 24.dp),
                sheetViewModel,
                colorCardCompose,
                {
                    activity?.let {
                        // The input dialog receives sheetViewModel, so any value it writes back
                        // lands in the model shared with the sections.
                        TimetableSettingDialog.showInputDialog(it, sheetViewModel)
                    }
                },
                { startActivity(Intent(activity, HolidayManagerActivity::class.java)) }
            )
            Spacer(modifier = Modifier.height(40.dp))
            SectionHeader(
                Modifier.padding(horizontal = 24.dp),
                stringResource(R.string.settings_activity_label_general)
            )
            GeneralSection(
                Modifier.padding(horizontal = 24.dp),
                sheetViewModel,
                colorCardCompose,
                {
                    activity?.let {
                        // The picker sheet uses childFragmentManager, which ties it to this
                        // fragment rather than to the activity.
                        TimetableSettingDialog.showPickerSheet(
                            it,
                            childFragmentManager,
                            sheetViewModel
                        )
                    }
                },
                {
                    activity?.let {
                        TimetableSettingDialog.showOptionsDialog(it, sheetViewModel)
                    }
                },
                {
                    activity?.let {
                        TimetableSettingDialog.showConfirmDialog(it, sheetViewModel)
                    }
                }
            )
            Spacer(modifier = Modifier.height(40.dp))
        }
    }

    /**
     * Returns the launched Job. It exits early if the fragment is no longer attached.
     */
    private fun updateTimetable(timetable: Timetable): Job =
        lifecycleScope.launch {
            val hostActivity = activity ?: return@launch
            // The completion block starts a separate coroutine in the same scope for the open
            // step. That step is still cancelled with the fragment, but it is not a child of the
            // outer job.
            ensureTimetableThen(hostActivity, childFragmentManager, timetable) {
                lifecycleScope.launch {
                    ensureTimetableThenOpen(hostActivity, childFragmentManager, timetable)
                }
            }
        }

    /**
     * The suppression covers launchWhenStarted, which is deprecated in the lifecycle library.
     */
    @Suppress("DEPRECATION")
    private fun observeRemoteConfig() {
        val remoteConfig = Firebase.remoteConfig
        // The initial refresh waits until the fragment is at least STARTED and is suspended while
        // it is stopped.
        lifecycleScope.launchWhenStarted { sheetViewModel.refreshSettings(remoteConfig) }
        // Reload the settings once an update of the collaborative timetables flag is activated
        configUpdateRegistration = remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                // Updates touching only other keys are ignored and are not activated here.
                if (configUpdate.updatedKeys.contains("allowCollaborativeTimetables")) {
                    // addOnCompleteListener fires whether activation succeeds or fails, so the
                    // refresh runs in both cases and reads whatever values are active.
                    remoteConfig.activate().addOnCompleteListener {
                        lifecycleScope.launchWhenStarted {
                            sheetViewModel.refreshSettings(remoteConfig)
                        }
                    }
                }
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                // Errors are only logged, and the listener stays registered for later updates.
                Log.w("SettingsBottomSheetFrag", "Config update error with code: " + error.code, error)
            }
        })
    }

    /**
     * Each repository comes from the application object cast to MyApplication. The cast throws if
     * the application is another type, and requireActivity throws if the fragment is detached when
     * the model is first resolved.
     */
    private fun createSettingsFactory(): ViewModelProvider.Factory =
        PlannerViewModelFactory4(
            application = requireActivity().application,
            plannerRepository = (requireActivity().application as MyApplication).plannerRepository,
            timetableRepository = (requireActivity().application as MyApplication).timetableRepository,
            collaborativeTimetableRepository = (requireActivity().application as MyApplication).collaborativeTimetableRepository
        )

    private fun createTimetableFactory(): ViewModelProvider.Factory {
        // The cast is done once here and reused for all six repositories, though the plain
        // application is still read separately.
        val app = requireActivity().application as MyApplication
        return ScheduleViewModelFactory2(
            application = requireActivity().application,
            subjectRepository = app.subjectRepository,
            timetableRepository = app.timetableRepository,
            collaborativeTimetableRepository = app.collaborativeTimetableRepository,
            lessonRepository = app.lessonRepository,
            lessonOccurrenceRepository = app.lessonOccurrenceRepository,
            holidayRepository = app.holidayRepository
        )
    }
}
