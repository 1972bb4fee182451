/*
 * Shows an agenda list of events and lessons in a RecyclerView, sizing and coloring it for the
 * current navigation layout and window insets. Planner and timetable selections from the
 * activity-shared PlannerViewModel are forwarded into TimetableViewModel and the fragment-scoped
 * DashboardViewModel. Timetable events go on to the dashboard, whose agendaLiveData fills the
 * ListAdapter while the fragment is resumed. Adapter callbacks lead back out to dialogs,
 * navigation, fragment results and the dashboard. The view binding is valid only between
 * onCreateView and onDestroyView.
 */
package zalbevik.android.gradehelper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentHomeBinding
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.home.ListAdapter
import zalbevik.android.gradehelper.presentation.timetable.dialog.LessonBottomSheetDialogFragment
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.dialog.showFromFragment
import extensions.dpToPx
import app.ui.extensions.isDarkMode
import app.ui.extensions.setBackgroundTint
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.ui.extensions.setPaddingStart
import app.ui.extensions.setPaddingTop
import java.time.LocalTime
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import launcher.DialogLauncher
import planner.BillingViewModel
import app.planner.BillingViewModelFactory
import app.planner.DashboardViewModel
import planner.DashboardViewModelFactory
import app.planner.PlannerViewModel
import planner.PlannerViewModelFactory
import planner.TimetableViewModel
import planner.TimetableViewModelFactory
import timeutil.toTimeInMinutes

/**
 * plannerViewModel and billingViewModel override members declared by BaseFragment, and
 * launchDialog comes from DialogLauncher.
 */
class AgendaFragment : BaseFragment(), DialogLauncher {

    companion object

    // Views
    private var _binding: FragmentHomeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; the observers below are tied to
     * viewLifecycleOwner, so they only touch it while the view exists.
     */
    private val binding get() = _binding!!

    // Colors
    private var surfaceColor: Int = 0
    /**
     * Set once in onCreateView; cardColor is handed to the adapter, and surfaceColor is reused in
     * onResume for the navigation bar.
     */
    private var cardColor: Int = 0
    /**
     * Used only by the scroll listener as the tint once the list leaves its top position.
     */
    private var toolbarColor: Int = 0

    // Adapters
    private lateinit var listAdapter: ListAdapter

    // View models
    override val plannerViewModel: PlannerViewModel by activityViewModels { createPlannerFactory() }
    /**
     * The three factory methods call requireActivity, so they only work once the delegates are
     * first read, after the fragment is attached.
     */
    private val timetableViewModel: TimetableViewModel by activityViewModels { createTimetableFactory() }
    override val billingViewModel: BillingViewModel by activityViewModels { createBillingFactory() }
    /**
     * Scoped to this fragment rather than the activity, so each AgendaFragment gets its own
     * dashboard state.
     */
    private val dashboardViewModel: DashboardViewModel by viewModels { createDashboardFactory() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val rootView = binding.root

        if (isNavigationRail()) {
            rootView.setPaddingStart(resources.getDimensionPixelSize(R.dimen.navigation_rail_width))
        }
        // If both the rail and the expanded drawer report true, this second call wins and the
        // drawer width is used.
        if (isNavigationDrawerExpanded()) {
            rootView.setPaddingStart(resources.getDimensionPixelSize(R.dimen.navigation_drawer_expanded_width))
        }

        // Surface and card colors are the same in both branches; only toolbarColor differs, using
        // SURFACE_3 in dark or SURFACE_0 in light for two-pane, and always SURFACE_4 otherwise.
        if (isTwoPane()) {
            surfaceColor = if (rootView.context.isDarkMode()) {
                SurfaceColors.SURFACE_0.getColor(requireContext())
            } else {
                SurfaceColors.SURFACE_1.getColor(requireContext())
            }
            cardColor = if (rootView.context.isDarkMode()) {
                SurfaceColors.SURFACE_1.getColor(requireContext())
            } else {
                SurfaceColors.SURFACE_0.getColor(requireContext())
            }

            toolbarColor = if (rootView.context.isDarkMode()) {
                SurfaceColors.SURFACE_3.getColor(requireContext())
            } else {
                SurfaceColors.SURFACE_0.getColor(requireContext())
            }
        } else {
            surfaceColor = if (rootView.context.isDarkMode()) {
                SurfaceColors.SURFACE_0.getColor(requireContext())
            } else {
                SurfaceColors.SURFACE_1.getColor(requireContext())
            }
            cardColor = if (rootView.context.isDarkMode()) {
                SurfaceColors.SURFACE_1.getColor(requireContext())
            } else {
                SurfaceColors.SURFACE_0.getColor(requireContext())
            }
            toolbarColor = SurfaceColors.SURFACE_4.getColor(requireContext())
        }

        rootView.setBackgroundColor(surfaceColor)
        binding.recycler.setBackgroundColor(surfaceColor)

        listAdapter = ListAdapter(requireActivity(), viewLifecycleOwner).apply {
            setOnEventClickListener { event -> openEntity(event) }
            setOnEventCheckedListener { eventId -> dashboardViewModel.onEventChecked(eventId) }
            setOnLessonClickListener { lesson ->
                val fragment = LessonBottomSheetDialogFragment()
                fragment.setLesson(lesson)
                fragment.show(childFragmentManager, LessonBottomSheetDialogFragment::class.simpleName)
            }
            setOnNavigationClickListener { item ->
                (activity as? MainActivity)?.selectNavigation(item)
            }
            // Posts an empty bundle under "key_fab_toggle" on the activity's fragment manager, so
            // whichever listener is registered for that key reacts.
            setOnFabToggleListener {
                activity?.supportFragmentManager?.setFragmentResult(
                    "key_fab_toggle",
                    bundleOf()
                )
            }
            setOnDialogRequestListener {
                lifecycleScope.launch {
                    activity?.let { launchDialog(it, childFragmentManager, bundleOf()) }
                }
            }
            // first suspends until agendaLiveData emits a non-null value; returning true ends
            // collection, so each refresh fills the list exactly once. isPro is read at that
            // moment, not cached.
            setOnRefreshListener {
                lifecycleScope.launch {
                    // Fill the list with the first available agenda data
                    dashboardViewModel.agendaLiveData.asFlow().first { data ->
                        if (data == null) {
                            false
                        } else {
                            listAdapter.setItems(
                                data.events,
                                data.lessons ?: emptyList(),
                                data.timetable,
                                data.subjects,
                                billingViewModel.isPro(),
                                !isTwoPane()
                            )
                            true
                        }
                    }
                }
            }
            // Must come after the color block above, since cardColor is only computed there.
            setCardColor(cardColor)

        }
        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.recycler.adapter = listAdapter
        binding.recycler.setHasFixedSize(true)

        // The header tint effect is only wired when the drawer is expanded and no rail is shown.
        if (!isNavigationRail() && isNavigationDrawerExpanded()) {
            binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // RecyclerView can call onScrolled with a zero delta after a layout pass;
                    // those calls are ignored so the tint only changes on real scrolling.
                    if (dy == 0) {
                        return
                    }

                    val offset = recyclerView.computeVerticalScrollOffset()
                    // An offset of 0 means the list is at its very top and shows the plain
                    // surface; any other offset switches to the toolbar tint.
                    val newColor = when (offset) {
                        0 -> surfaceColor
                        else -> toolbarColor
                    }

                    rootView.setBackgroundTint(newColor)
                }
            })
        }

        // With no planner available, the list is cleared to empty data right away instead of
        // waiting for observers.
        lifecycleScope.launch {
            if (plannerViewModel.getPlanner() == null) {
                observeAdapterData()
            }
        }

        // Base paddings are captured once so each inset dispatch adds to the original values. For
        // example, a 16 px top with a 24 px status bar gives 40 px and stays 40 px on repeat
        // dispatches instead of growing.
        val initialPaddingTop = rootView.paddingTop
        val initialPaddingLeft = binding.recycler.paddingLeft
        val initialPaddingRight = binding.recycler.paddingRight
        val initialPaddingBottom = binding.recycler.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            val left = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).left
            val right = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).right
            v.setPaddingTop(initialPaddingTop + top)
            val recycler = binding.recycler
            recycler.setPaddingLeft(initialPaddingLeft + left)
            recycler.setPaddingRight(initialPaddingRight + right)
            recycler.setPaddingBottom(initialPaddingBottom + bottom)
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }

        if (isTimetableShown()) {
            lifecycleScope.launch {
                val timetable = plannerViewModel.timetableLiveData.asFlow().firstOrNull()
                // The initial scroll is only computed for hour-based timetables, or when no
                // timetable is available yet.
                if (timetable == null || timetable.entryMode == Timetable.EntryMode.HOUR) {
                    // An offset already stored in the shared view model is kept, so returning to
                    // this screen keeps the previous scroll position.
                    if (timetableViewModel.scrollOffset.value == null) {
                        // Start the timetable two hours before the current time
                        val localTime = LocalTime.now()
                        // Each hour maps to 80 dp. If toTimeInMinutes gives 870 at 14:30, this
                        // holds 14.5 and the offset is 12.5 × 80 dp in pixels; before 02:00 the
                        // result is negative and clamps to 0.
                        val minutes = localTime.toTimeInMinutes() / 60f
                        val scrollOffset =
                            ((minutes - 2f) * 80.dpToPx()).roundToInt().coerceAtLeast(0)
                        timetableViewModel.scrollOffset.value = scrollOffset
                    }
                }
            }
        }


        // Called after the adapter is created because the observers push data into listAdapter.
        observeViewModels()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the view hierarchy is not held after the view is destroyed.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the navigation bar matches this screen's surface after
        // other screens change it.
        activity?.setNavigationBarStyle(true, surfaceColor)
    }

    // Util Methods

    private fun openEntity(item: CalendarEvent) {
        // CalendarEvent types other than the three listed leave "entity_type" unset, and only the
        // id is passed on.
        val bundle = Bundle()
        bundle.putString("entity_id", item.getId())
        when (item) {
            is ClassEvent -> bundle.putInt("entity_type", 4)
            is Exam -> bundle.putInt("entity_type", 5)
            is ExamEvent -> bundle.putInt("entity_type", 6)
        }

        showFromFragment(bundle)
    }

    private fun createPlannerFactory(): PlannerViewModelFactory {
        val application = requireActivity().application
        // The cast requires an attached activity whose application is MyApplication; the
        // repositories it supplies are shared across all view models.
        val app = activity?.application as MyApplication
        return PlannerViewModelFactory(
            application,
            app.plannerRepository,
            app.eventRepository,
            app.subjectRepository,
            app.lessonRepository,
            app.teacherRepository,
            app.settingsRepository
        )
    }

    private fun createTimetableFactory(): TimetableViewModelFactory {
        val application = requireActivity().application
        val app = activity?.application as MyApplication
        return TimetableViewModelFactory(
            application,
            app.timetableRepository,
            app.subjectRepository,
            app.lessonRepository,
            app.teacherRepository,
            app.holidayRepository,
            app.settingsRepository
        )
    }

    private fun createDashboardFactory(): DashboardViewModelFactory {
        val application = requireActivity().application
        val app = activity?.application as MyApplication
        return DashboardViewModelFactory(
            application,
            app.eventRepository,
            app.settingsRepository
        )
    }

    private fun createBillingFactory(): BillingViewModelFactory {
        val application = requireActivity().application
        val app = activity?.application as MyApplication
        return BillingViewModelFactory(application, app.billingRepository)
    }

    // --- View Model Logic ---
    private fun observeAdapterData(): Job = lifecycleScope.launch {
        listAdapter.updateItems(
            emptyList(),
            emptyList(),
            null,
            emptyList(),
            billingViewModel.isPro()
        )
    }

    private fun observeViewModels() {
        // Forward planner and timetable selection into view models
        plannerViewModel.plannerLiveData.observe(viewLifecycleOwner) { planner ->
            if (planner != null) {
                dashboardViewModel.setPlanner(planner)
                timetableViewModel.setSelectedPlanner(planner)
            } else {
                observeAdapterData()
            }
        }

        // The timetable is forwarded as received to both view models, so a null selection reaches
        // them too.
        plannerViewModel.timetableLiveData.observe(viewLifecycleOwner) { timetable ->
            timetableViewModel.setSelectedTimetable(timetable)
            dashboardViewModel.setTimetable(timetable)
        }

        // The toolbar is nullable on the binding, so layouts without it simply skip the title.
        timetableViewModel.headerTitle.observe(viewLifecycleOwner) { title ->
            binding.toolbar?.title = title
        }

        // Forward events to the dashboard view model
        timetableViewModel.eventsLiveData.observe(viewLifecycleOwner) { events ->
            dashboardViewModel.setEvents(events)
        }

        // Scroll the list to the target item
        dashboardViewModel.combinedEvents.observe(viewLifecycleOwner) { id ->
            listAdapter.scrollToItem(id!!)
        }

        // Observe adapter data
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts on each resume and is cancelled on pause. asFlow re-delivers the
            // latest agenda on restart, so the list is refilled after every resume. isPro is read
            // once per resume rather than per emission.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                val isPro = billingViewModel.isPro()
                dashboardViewModel.agendaLiveData.asFlow().collect { data ->
                    if (data != null) {
                        listAdapter.setItems(
                            data.events,
                            data.lessons ?: emptyList(),
                            data.timetable,
                            data.subjects,
                            isPro,
                            !isTwoPane()
                        )
                    }
                }
            }
        }
    }
}
