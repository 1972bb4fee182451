/*
 * Hosts the timetable screen. It builds activity-scoped view models from the application's
 * repositories, swaps a day or week child fragment into the container when the view mode changes,
 * and handles the toolbar actions for settings, sharing and jumping to today. onCreate seeds a
 * first scroll offset, while onCreateView sets colors, insets and the lesson-result listener and
 * then calls setupObservers, so those observers follow the view lifecycle. Sharing runs in
 * coroutines that need a selected timetable and a signed-in user before handing off to
 * CollaborativeTimetableShare.
 */
package app.holiday

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.ActionHost
import zalbevik.android.gradehelper.BaseFragment
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.presentation.timetable.fragment.TimetableWeeklyFragment
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.settings.AccountActivity
import zalbevik.android.gradehelper.utilities.MyApplication
import app.attendance.AuthRepository
import app.timetable.TimetableHost
import app.ui.binding.TimetableFragmentBinding
import app.ui.extensions.DimenUtils
import app.ui.extensions.isDarkMode
import app.timetable.insertTimetableSuspend
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.setPaddingStart
import app.ui.extensions.tintMenuIcon
import app.planner.ProductStatusViewModel
import app.planner.BillingViewModelFactory
import app.planner.PlannerViewModelFactory4
import app.planner.ScheduleViewModelFactory2
import app.planner.SettingsViewModel
import app.planner.PlannerViewModel
import app.planner.TimetableViewModel2
import app.planner.ViewModelFactory2
import timetable.WeekTimetableFragment
import timetable.share.CollaborativeTimetableShare
import java.time.LocalDate
import java.time.LocalTime
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Fragment that hosts the timetable in day or week view.
 */
class TimetableFragment : BaseFragment(), TimetableHost {

    /**
     * Assigned in onCreate from the application object, so reading it before onCreate throws
     * because it is uninitialized.
     */
    lateinit var authRepository: AuthRepository

    /**
     * Scoped to the activity through activityViewModels, so sibling fragments in the same activity
     * share this instance. The factory lambda runs only on first access and casts the application
     * to MyApplication.
     */
    private val plannerState: PlannerViewModel by activityViewModels {
        ViewModelFactory2(
            application = requireActivity().application,
            plannerRepository = (activity?.application as MyApplication).plannerRepository,
            eventRepository = (activity?.application as MyApplication).eventRepository,
            timetableRepository = (activity?.application as MyApplication).timetableRepository,
            collaborativeTimetableRepository = (activity?.application as MyApplication).collaborativeTimetableRepository,
            lessonRepository = (activity?.application as MyApplication).lessonRepository,
            holidayRepository = (activity?.application as MyApplication).holidayRepository
        )
    }
    /**
     * Holds the picked date, the scroll position and the header title. setupObservers feeds it the
     * planner and selected timetable.
     */
    private val dayViewModel: TimetableViewModel2 by activityViewModels {
        ScheduleViewModelFactory2(
            application = requireActivity().application,
            subjectRepository = (activity?.application as MyApplication).subjectRepository,
            timetableRepository = (activity?.application as MyApplication).timetableRepository,
            collaborativeTimetableRepository = (activity?.application as MyApplication).collaborativeTimetableRepository,
            lessonRepository = (activity?.application as MyApplication).lessonRepository,
            lessonOccurrenceRepository = (activity?.application as MyApplication).lessonOccurrenceRepository,
            holidayRepository = (activity?.application as MyApplication).holidayRepository
        )
    }
    /**
     * Supplies the view mode that decides which child fragment fills the container and what
     * selectedDate returns.
     */
    private val modeViewModel: SettingsViewModel by activityViewModels {
        PlannerViewModelFactory4(
            application = requireActivity().application,
            plannerRepository = (activity?.application as MyApplication).plannerRepository,
            timetableRepository = (activity?.application as MyApplication).timetableRepository,
            collaborativeTimetableRepository = (activity?.application as MyApplication).collaborativeTimetableRepository
        )
    }
    /**
     * Built with the sync manager as its billing repository and exposed to hosts through
     * getDialogState.
     */
    private val billingState: ProductStatusViewModel by activityViewModels {
        BillingViewModelFactory(
            application = requireActivity().application,
            billingRepository = (activity?.application as MyApplication).createSyncManager()
        )
    }

    /**
     * In DAY mode this is the date picked in dayViewModel, which can be null. In any other mode,
     * including a null mode, it is today's date.
     */
    val selectedDate: LocalDate?
        get() = when (modeViewModel.mode.value) {
            SettingsViewModel.ViewMode.DAY -> dayViewModel.pickedDate.value
            else -> LocalDate.now()
        }
    /**
     * Chosen in onCreateView and applied to the system bars in onStart. It stays 0 until the view
     * has been created.
     */
    private var statusBarColor: Int = 0
    /**
     * Set in onCreateView but only used as the root background in the single-pane branch.
     */
    private var backgroundColor: Int = 0
    private var _binding: TimetableFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu and onOptionsItemSelected receive the toolbar menu
        // callbacks.
        setHasOptionsMenu(true)

        // Throws a ClassCastException if the application context is not a MyApplication.
        authRepository = (context?.applicationContext as MyApplication).authRepository

        lifecycleScope.launch {
            // Waits for the first emitted value of the selected timetable only, then stops
            // collecting.
            val timetable = timetableState.getSelectedTimetable().asFlow().first()
            // A missing timetable is treated like the HOUR time format, so both cases get the
            // default scroll.
            if (
                timetable == null ||
                timetable.timeFormat == Timetable.TimeFormat.HOUR
            ) {
                // Scroll to two hours before the current time
                if (dayViewModel.scrollPosition.value == null) {
                    val time = LocalTime.now()
                    // Each hour of the day is 80dp tall, shifted back two hours. At 14:30 that is
                    // 52200 s / 3600 = 14.5, minus 2 gives 12.5 rows of 80dp. Before 02:00 the
                    // result is negative and is clamped to 0.
                    val progress =
                        (((time.toSecondOfDay() / 3600f) - 2f) * DimenUtils.dpToPx(80)).roundToInt().coerceAtLeast(0)
                    // Only set when no position exists yet, so a position restored in the shared
                    // view model is not overwritten.
                    dayViewModel.scrollPosition.value = progress
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_timetable, menu)
        tintMenuIcon(
            menu.findItem(R.id.action_settings),
            R.attr.colorToolbarTint
        )
        tintMenuIcon(menu.findItem(R.id.action_share), R.attr.colorToolbarTint)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TimetableFragmentBinding.inflate(inflater, container, false)

        val rootView = binding.root
        // If both the rail and the expanded drawer apply, the drawer width wins because it is set
        // second.
        if (isNavigationRailVisible()) {
            rootView.setPaddingStart(resources.getDimensionPixelSize(R.dimen.navigation_rail_width))
        }
        if (!isNavigationDrawerHidden()) {
            rootView.setPaddingStart(resources.getDimensionPixelSize(R.dimen.navigation_drawer_expanded_width))
        }
        // In two-pane layouts the root shows the status bar color: SURFACE_0 in dark mode and
        // SURFACE_1 otherwise.
        if (isTwoPane()) {
            backgroundColor = SurfaceColors.SURFACE_1.getColor(rootView.context)
            statusBarColor = if (rootView.context.isDarkMode()) SurfaceColors.SURFACE_0.getColor(rootView.context)
            else SurfaceColors.SURFACE_1.getColor(rootView.context)

            rootView.setBackgroundColor(statusBarColor)
        } else {
            // Set the background color of the root view to surface 2
            backgroundColor = SurfaceColors.SURFACE_2.getColor(rootView.context)
            statusBarColor = SurfaceColors.SURFACE_0.getColor(rootView.context)

            rootView.setBackgroundColor(backgroundColor)
        }

        // Add a listener to the result of the creation sheet bottom fragment
        activity?.supportFragmentManager?.setFragmentResultListener(
            "create_lesson",
            viewLifecycleOwner
        ) { _, result ->
            lifecycleScope.launch {
                activity?.let {
                    // The result bundle is copied before it is handed on, and the call needs an
                    // activity still attached when the coroutine runs.
                    insertTimetableSuspend(it, childFragmentManager, Bundle(result))
                }
            }
        }

        // Apply padding to the initial view
        val initialPadding = rootView.paddingTop
        // The top padding is recomputed from the padding captured before the listener existed.
        // Adding to the current padding instead would grow it each time insets are dispatched
        // again.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            v.setPadding(
                v.paddingLeft,
                initialPadding + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                v.paddingRight,
                v.paddingBottom
            )
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }

        setupObservers()

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the view hierarchy, since the fragment can outlive
        // its view.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_settings -> {
                // Shown on the child fragment manager and tagged with its class simple name.
                SettingsBottomSheetFragment()
                    .show(childFragmentManager, SettingsBottomSheetFragment::class.simpleName)
                true
            }
            R.id.action_share -> {
                // Returns true at once. The checks and the share flow continue later in a
                // coroutine.
                launchShareCoroutine()
                true
            }
            R.id.action_today -> {
                dayViewModel.setSelectedDate(LocalDate.now())
                // After resetting the date to today, an empty result under the key "home" is
                // posted on the activity's fragment manager.
                activity?.supportFragmentManager?.setFragmentResult(
                    "home",
                    bundleOf()
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // Uses the color chosen in onCreateView, which runs before onStart, so the bars match the
        // root background.
        activity?.setNavigationBarStyle(
            systemUIDisabled = false,
            color = statusBarColor
        )
    }

    /**
     * Sets up the observers for the view model and view mode.
     */
    private fun setupObservers() {
        // Forwards each planner emission into dayViewModel while the view lifecycle is active.
        timetableState.getPlanners().observe(viewLifecycleOwner) { planner ->
            dayViewModel.setSelectedPlanner(planner)
        }
        timetableState.getSelectedTimetable().observe(viewLifecycleOwner) { timetable ->
            dayViewModel.setSelectedTimetable(timetable)
        }
        // Keeps the action bar title in sync with the header title. Nothing happens if the
        // activity is not an AppCompatActivity or has no action bar.
        dayViewModel.headerTitleLive.observe(viewLifecycleOwner) { title ->
            (activity as? AppCompatActivity)?.supportActionBar?.title = title
        }
        modeViewModel.mode.observe(viewLifecycleOwner) { mode ->
            // Show the daily or weekly timetable depending on the view mode
            val fragmentManager =
                childFragmentManager
            // Uses the child fragment manager rather than the activity's manager. Each fragment
            // class gets its simple name as its tag.
            fragmentManager.beginTransaction().setReorderingAllowed(true).apply {
                // DAY mode places WeekTimetableFragment in the container. Every other value,
                // including null, places TimetableWeeklyFragment. Each replace discards whatever
                // the container held.
                when (mode) {
                    SettingsViewModel.ViewMode.DAY -> replace(
                        R.id.timetableContainer,
                        WeekTimetableFragment::class.java,
                        null,
                        WeekTimetableFragment::class.simpleName
                    )
                    else -> {
                        replace(
                            R.id.timetableContainer,
                            TimetableWeeklyFragment::class.java,
                            null,
                            TimetableWeeklyFragment::class.simpleName
                        )
                    }
                }
            }.commit()
        }
    }

    /**
     * Checks the selected timetable and the sign-in state, then starts sharing it.
     */
    private fun launchShareCoroutine() = lifecycleScope.launch {
        // Read timetable and show no timetables dialog if none
        val timetable = timetableState.fetchSelectedTimetable()

        // With no selected timetable, a dialog is shown and neither the sign-in check nor the
        // share runs.
        if (timetable == null) {
            showDialog(requireContext(), childFragmentManager)
            return@launch
        }

        // Check if signed in
        if (!authRepository.isSignedIn) {
            // Signed-out users are sent to AccountActivity and the share is abandoned. After
            // signing in, the user has to tap share again.
            val intent = Intent(requireContext(), AccountActivity::class.java)
            startActivity(intent)

            return@launch
        }

        // The callbacks decide the next step: a local share calls shareTimetable, and hitting the
        // premium cap shows the host's info sheet if the activity is an ActionHost.
        CollaborativeTimetableShare.confirmShareTimetable(
            context = requireContext(),
            manager = childFragmentManager,
            timetable = timetable,
            onShareLocal = { shareTimetable() },
            onPremiumCap = { (activity as? ActionHost)?.showInfoSheet() }
        )
    }

    /**
     * Creates a shareable timetable and shares it.
     */
    private fun shareTimetable() = lifecycleScope.launch {
        // Read timetable and show no timetables dialog if none
        val timetable = timetableState.fetchSelectedTimetable()

        // The timetable and sign-in state are checked again because this coroutine runs later and
        // can see a different selection or session.
        if (timetable == null) {
            showDialog(requireContext(), childFragmentManager)
            return@launch
        }

        // Check if signed in
        if (!authRepository.isSignedIn) {
            val intent = Intent(requireContext(), AccountActivity::class.java)
            startActivity(intent)

            return@launch
        }

        // Turns the local timetable into a shared one using the child fragment manager for any
        // dialogs.
        CollaborativeTimetableShare.shareLocalToShared(
            context = requireContext(), manager = childFragmentManager, timetable = timetable
        )
    }

    /**
     * Hands hosted fragments the same activity-scoped PlannerViewModel this fragment uses.
     */
    override fun getTimetableState(): PlannerViewModel = plannerState

    /**
     * Hands out the billing view model built from the sync manager.
     */
    override fun getDialogState(): ProductStatusViewModel = billingState

    companion object
}
