/*
 * Shows the attendance records of the selected planner as a list, with a header card that
 * summarises the records and absence limits. The adapter and its click callbacks are built once in
 * onCreate. onCreateView inflates the binding, sets up the empty state, colours and window insets,
 * then starts three observers. Each planner emitted by attendanceViewModel is handed to
 * plannerViewModel.selectPlanner, whose attendances and absenceCounts LiveData then fill the
 * adapter and header. The binding may only be read between view creation and view destruction.
 */
package zalbevik.android.gradehelper.presentation.attendance

import app.calendar.AttendanceAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.BaseFragment
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.AttendanceBinding
import clicks.DialogHelper
import app.callbacks.CountListener
import app.ui.dialog.showFromFragment
import app.ui.extensions.animateBackgroundColor
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.isDarkMode as isDarkModeEnabled
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.ui.extensions.setPaddingStart
import app.ui.extensions.setPaddingTop
import zalbevik.android.gradehelper.dialogs.AttendanceLimitDialog
import kotlinx.coroutines.launch
import app.planner.data.Attendance
import app.planner.AttendanceViewModel2 as AttendanceViewModel
import app.planner.AttendanceViewModelFactory
import app.planner.PlannerViewModel
import app.planner.ViewModelFactory2
import windowsize.WindowSizeClass
import windowsize.getWindowSizeClasses as windowSizeOf

class AttendanceFragment : BaseFragment() {
    /**
     * Backing field for binding; it is null until onCreateView runs, so reading binding before
     * then throws.
     */
    private var _binding: AttendanceBinding? = null

    /**
     * Root background while the scroll view is away from the top.
     */
    @ColorInt
    private fun getAltBackgroundColor() = if (context?.isDarkModeEnabled() == true) {
        SurfaceColors.SURFACE_2.getColor(requireContext())
    } else {
        SurfaceColors.SURFACE_2.getColor(requireContext())
    }

    /**
     * Colour for the root, the scroll view and the navigation bar, and the root colour again when
     * scrolled back to the top: SURFACE_0 in dark mode, SURFACE_1 in light mode.
     */
    @ColorInt
    private fun getBackgroundColor() = if (context?.isDarkModeEnabled() == true) {
        SurfaceColors.SURFACE_0.getColor(requireContext())
    } else {
        SurfaceColors.SURFACE_1.getColor(requireContext())
    }

    /**
     * Takes the opposite surface pairing to getBackgroundColor, so the header card stands apart
     * from the page in both modes.
     */
    @ColorInt
    private fun getCardBackgroundColor() = if (context?.isDarkModeEnabled() == true) {
        SurfaceColors.SURFACE_1.getColor(requireContext())
    } else {
        SurfaceColors.SURFACE_0.getColor(requireContext())
    }

    private val binding get() = _binding!!

    /**
     * Activity-scoped, so every fragment of the same activity shares this instance; the factory
     * takes its repositories from MyApplication.
     */
    private val attendanceViewModel: PlannerViewModel by activityViewModels {
        val application = requireActivity().application
        ViewModelFactory2(
            application,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).eventRepository,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).collaborativeTimetableRepository,
            (activity?.application as MyApplication).lessonRepository,
            (activity?.application as MyApplication).holidayRepository
        )
    }
    /**
     * Fragment-scoped, so it outlives view recreation but not the fragment; it holds the selected
     * planner's attendances and absence counts.
     */
    private val plannerViewModel: AttendanceViewModel by viewModels {
        val application = requireActivity().application
        AttendanceViewModelFactory(
            application,
            (activity?.application as MyApplication).attendanceRepository
        )
    }

    /**
     * Created in onCreate rather than onCreateView, so one adapter and its listeners are reused
     * each time the view is rebuilt.
     */
    private lateinit var listAdapter: AttendanceAdapter

    // Callbacks

    private val itemClickListener: (Attendance) -> Unit = { attendance ->
        openAttendanceDetails(attendance)
    }

    /**
     * A long press asks before deleting, rather than deleting straight away.
     */
    private val itemLongClickListener: (Attendance) -> Unit = { attendance ->
        showDeleteAttendanceDialog(attendance)
    }

    private val headerClickListener = View.OnClickListener {
        showInfoDialog(it)
    }

    // Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        listAdapter = AttendanceAdapter(requireContext())
        listAdapter.onItemClickListener = itemClickListener
        listAdapter.onItemLongClickListener = itemLongClickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = AttendanceBinding.inflate(inflater, container, false)
        val root = binding.root

        // Side margins
        if (isRailVisible) root.setPaddingStart(resources.getDimensionPixelSize(R.dimen.navigation_rail_width))
        // When both flags are true, this second call runs last, so the drawer width wins over the
        // rail width.
        if (isDrawerExpanded) root.setPaddingStart(resources.getDimensionPixelSize(R.dimen.navigation_drawer_expanded_width))

        // Empty state
        binding.emptyState.root.visibility = View.GONE

        // Runs asynchronously, so the empty state stays hidden until the lookup finishes;
        // updateEmptyState may later override it from the adapter count.
        lifecycleScope.launch {
            // Without an active planner the empty state is shown
            if (attendanceViewModel.fetchActivePlanner() == null) {
                binding.emptyState.root.visibility = View.VISIBLE
            }
        }
        binding.emptyState.emptyTitleText.setText(R.string.subjects_fragment_no_attendance)
        binding.emptyState.emptySubtitleText.setText(R.string.attendance_empty_subtitle)
        // Glide ties the request to the image view, which stops the load if the view goes away;
        // the icon fades in with a crossfade.
        Glide.with(binding.emptyState.emptyIcon)
            .load(R.drawable.ic_set_error_state_13)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.emptyState.emptyIcon)

        // Background color
        root.setBackgroundColor(getBackgroundColor())
        binding.scrollView.setBackgroundColor(getBackgroundColor())

        // Attendance list
        listAdapter.countListener = CountListener { count -> updateEmptyState(count) }
        // The count listener is assigned first, so the first submitted list already updates the
        // empty state.
        binding.recyclerView.adapter = listAdapter
        // Vertical scrolling is turned off here, so the outer NestedScrollView scrolls the list
        // and the header together.
        binding.recyclerView.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // Header card
        binding.header.setCardBackgroundColor(getCardBackgroundColor())
        // Clicking the header opens the attendance limit dialog.
        binding.header.clickListener = headerClickListener

        // Scrolling
        if (!isTablet) binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                root.animateBackgroundColor(
                    if (scrollY == 0) getBackgroundColor() else getAltBackgroundColor()
                )
            })

        // Original paddings plus the window insets
        val paddingTop = binding.root.paddingTop
        // The base paddings are read once, outside the listener, so each inset dispatch adds to
        // the original values instead of piling up: a base of 16 plus a 24 status bar gives 40
        // every time, never 64 on the second pass.
        val paddingBottom = binding.container.paddingBottom
        val paddingLeft = binding.container.paddingLeft
        val paddingRight = binding.container.paddingRight
        ViewCompat.setOnApplyWindowInsetsListener(root) { v: View, insets: WindowInsetsCompat ->
            val sysTop = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            val sysBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            // Left and right come only from the display cutout, while top and bottom come from the
            // system bars.
            val sysLeft = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).left
            val sysRight = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).right
            v.setPaddingTop(paddingTop + sysTop)
            binding.container.setPaddingLeft(paddingLeft + sysLeft)
            binding.container.setPaddingRight(paddingRight + sysRight)
            binding.container.setPaddingBottom(paddingBottom + sysBottom)

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        // All observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again with the next view.
        observeSelectedPlanner()
        observeAttendancesList()
        observeAbsenceCounts()

        return root
    }

    override fun onResume() {
        super.onResume()
        // This is reapplied on every resume, so the navigation bar colour comes back when the user
        // returns from another screen.
        activity?.setNavigationBarStyle(true, getBackgroundColor())
    }

    // Data

    private fun onAttendanceListChanged(attendances: List<Attendance>) {
        // The adapter and the header receive the same list.
        listAdapter.submitItems(attendances)
        binding.header.setRecords(attendances)
        // If the activity is null, both values are null and the header is left as it is.
        val (width, height) = activity?.windowSizeOf() ?: Pair(null, null)
        if ((width != null) && (height != null)) {
            // The header is only ever made visible here, never hidden. It needs a width class
            // above MEDIUM and a height class above COMPACT, so a width of exactly MEDIUM does not
            // show it.
            if ((width > WindowSizeClass.MEDIUM) && (height > WindowSizeClass.COMPACT)) {
                binding.header.visibility = View.VISIBLE
            }
        }
    }

    private fun onPlannerChanged(planner: Planner?) {
        // A null planner is passed on unchanged.
        plannerViewModel.selectPlanner(planner)
    }

    private fun updateEmptyState(attendanceCount: Int) {
        // A count of 0 shows the empty state and a count of 3 hides it.
        binding.emptyState.root.visibility =
            if (attendanceCount > 0) View.GONE else View.VISIBLE
    }

    private fun updateAbsenceHeader(absenceCounts: Pair<Int?, Int?>) {
        // Each missing count falls back to 14 on its own: Pair(5, null) becomes setLimits(5, 14).
        binding.header.setLimits(
            absenceCounts.first ?: 14,
            absenceCounts.second ?: 14
        )
    }

    // Events

    private fun openAttendanceDetails(attendance: Attendance) {
        // The bundle names the entity by the type key 1 and the attendance's id.
        showFromFragment(
            bundleOf(
                "entity_type" to 1,
                "entity_id" to attendance.id
            )
        )
    }

    private fun showDeleteAttendanceDialog(attendance: Attendance) {
        DialogHelper.buildDialog(
            requireContext(),
            R.drawable.ic_delete_outline,
            R.string.subjects_fragment_dialog_delete_attendance,
            R.string.subjects_fragment_dialog_delete_attendance_content,
            R.string.label_delete,
            {
                // Runs only when the user confirms. lifecycleScope belongs to the fragment, so the
                // deletion is cancelled if the fragment is destroyed first.
                lifecycleScope.launch {
                    plannerViewModel.deleteAttendance(attendance)
                }
            },
            R.string.label_cancel,
            isError = true
        ).show()
    }

    private fun showInfoDialog(v: View?) {
        // The dialog is given an empty callback, so closing it triggers nothing here.
        AttendanceLimitDialog.createInstance(requireContext()) {}.show()
    }

    // Observers

    private fun observeAttendancesList() {
        plannerViewModel.attendances.observe(viewLifecycleOwner) { attendances ->
            onAttendanceListChanged(attendances)
        }
    }

    private fun observeSelectedPlanner() {
        // Every emitted planner is forwarded, so changing the planner elsewhere in the activity
        // reloads this list.
        attendanceViewModel.getPlanners().observe(viewLifecycleOwner) { planner ->
            onPlannerChanged(planner)
        }
    }

    private fun observeAbsenceCounts() {
        // The new counts replace the header limits on every emission.
        plannerViewModel.absenceCounts.observe(viewLifecycleOwner) { counts ->
            updateAbsenceHeader(counts)
        }
    }
}
