/*
 * Shows the attendance list of the current planner, with an absence header card, an empty state
 * and a filter sheet. onCreate builds the list adapter and wires its click handlers. onCreateView
 * inflates the binding, sets colours, padding and listeners, and then starts observing the view
 * models. The activity-scoped attendance view model supplies the list, while the fragment-scoped
 * planner view model supplies the planner and absence limits, and each planner it emits is handed
 * to the attendance view model. Taps open an entity details screen, long presses ask before
 * deleting through the planner view model, and taps on the header card open the filter sheet.
 */
package zalbevik.android.gradehelper

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.elevation.SurfaceColors

import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.utilities.MyApplication

import adapters.AttendanceListAdapter

import databinding.FragmentAttendanceBinding

import dialogs.DialogFactory

import entities.Attendance

import app.ui.extensions.animateBackgroundColor
import app.ui.extensions.getDialogBehavior
import extensions.isNightMode
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.ui.extensions.setPaddingStart
import app.ui.extensions.setPaddingTop
import extensions.setSystemBarsColor

import navigation.showEntityDetails

import sheets.FilterDialog

import sizeclass.WindowSizeClass
import sizeclass.computeWindowSizeClasses

import viewmodels.AttendanceViewModel
import viewmodels.AttendanceViewModelFactory
import viewmodels.PlannerViewModel
import viewmodels.PlannerViewModelFactory

import kotlinx.coroutines.launch

class AttendanceFragment : NavigationFragment() {
    private var _binding: FragmentAttendanceBinding? = null

    /**
     * Throws a NullPointerException if read before onCreateView assigns _binding, so every view
     * access must come after inflation.
     */
    private val binding get() = _binding!!

    private fun getSurfaceColor(): Int {
        return if (context?.isNightMode() == true) {
            SurfaceColors.SURFACE_2.getColor(requireContext())
        } else {
            SurfaceColors.SURFACE_2.getColor(requireContext())
        }
    }

    /**
     * At night the page uses SURFACE_0 and by day SURFACE_1. getCardBackgroundColor picks the
     * opposite pair, so the header card always differs in tone from the page behind it.
     */
    private fun getLayoutBackgroundColor(): Int {
        return if (context?.isNightMode() == true) {
            SurfaceColors.SURFACE_0.getColor(requireContext())
        } else {
            SurfaceColors.SURFACE_1.getColor(requireContext())
        }
    }

    private fun getCardBackgroundColor(): Int {
        return if (context?.isNightMode() == true) {
            SurfaceColors.SURFACE_1.getColor(requireContext())
        } else {
            SurfaceColors.SURFACE_0.getColor(requireContext())
        }
    }

    /**
     * Scoped to the activity, so the attendance list is shared with other fragments of the same
     * activity. The factory is built lazily on first access, which needs the fragment attached
     * because it casts the application to MyApplication.
     */
    private val attendanceViewModel: AttendanceViewModel by activityViewModels(
        factoryProducer = { createAttendanceFactory() }
    )

    /**
     * Scoped to this fragment, so each new fragment instance gets its own planner view model.
     */
    private val plannerViewModel: PlannerViewModel by viewModels(
        factoryProducer = { createPlannerFactory() }
    )

    private lateinit var listAdapter: AttendanceListAdapter

    private val itemClickListener: (Attendance) -> Unit = { attendance -> openAttendanceEntity(attendance) }

    private val itemLongClickListener: (Attendance) -> Unit = { attendance -> buildDeleteAttendanceDialog(attendance) }

    private val cardClickListener = View.OnClickListener { view -> buildFilterDialog(view) }

    /**
     * Sends the attendance id with a fixed entity type of 1 to the details screen.
     */
    private fun openAttendanceEntity(attendance: Attendance) {
        showEntityDetails(
            bundleOf(
                "entity_type" to 1,
                "entity_id" to attendance.id,
            )
        )
    }

    private fun buildDeleteAttendanceDialog(attendance: Attendance) {
        DialogFactory.createDialog(
            requireContext(),
            dialogIcon = R.drawable.ic_delete_outline,
            title = R.string.subjects_fragment_dialog_delete_attendance,
            body = R.string.subjects_fragment_dialog_delete_attendance_content,
            positiveText = R.string.label_delete,
            onPositiveButtonPressed = { deleteAttendance(attendance, it) },
            negativeText = R.string.label_cancel,
            deleteHighlighted = true,
        ).show()
    }

    /**
     * Runs in lifecycleScope, so the delete coroutine is cancelled if the fragment is destroyed
     * before it finishes.
     */
    private fun deleteAttendance(attendance: Attendance, dialog: Dialog) {
        lifecycleScope.launch {
            plannerViewModel.deleteAttendance(attendance)
        }
    }

    private fun createAttendanceFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        val settingsPrefManager = (activity?.application as MyApplication).settingsPrefManager
        val colorPrefManager = (activity?.application as MyApplication).colorPrefManager
        val layoutPrefManager = (activity?.application as MyApplication).layoutPrefManager
        val authRepository = (activity?.application as MyApplication).authRepository
        val gradesRepository = (activity?.application as MyApplication).gradesRepository
        val absencesRepository = (activity?.application as MyApplication).absencesRepository
        return AttendanceViewModelFactory(
            application,
            settingsPrefManager,
            colorPrefManager,
            layoutPrefManager,
            authRepository,
            gradesRepository,
            absencesRepository
        )
    }

    private fun createPlannerFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        val plannerRepository = (activity?.application as MyApplication).plannerRepository
        return PlannerViewModelFactory(application, plannerRepository)
    }

    /**
     * Called by the adapter with its item count. Any count above zero hides the empty state, and
     * zero or a negative count shows it.
     */
    private fun setEmptyStateVisibility(i: Int) {
        if (i > 0) {
            binding.emptyState.root.visibility = View.GONE
        } else {
            binding.emptyState.root.visibility = View.VISIBLE
        }
    }

    /**
     * Only scrollY is used. At the very top (scrollY 0) the layout takes the page background, and
     * any scrolled position switches it to the surface colour, animated on each scroll change.
     */
    private fun setLayoutBackground(
        view: ConstraintLayout,
        scrollView: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        if (scrollY == 0) {
            view.animateBackgroundColor(getLayoutBackgroundColor())
        } else {
            view.animateBackgroundColor(getSurfaceColor())
        }
    }

    /**
     * The padding arguments are the values the views had before any insets arrived, so each inset
     * pass adds to the same base instead of stacking on the previous result. For example, a base
     * top padding of 16 and a top inset of 24 always gives 40, however often insets are
     * dispatched.
     */
    private fun applyWindowInsets(
        paddingTop: Int,
        paddingLeft: Int,
        paddingRight: Int,
        paddingBottom: Int,
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Top and bottom come from one inset type and left and right from another. The top inset
        // pads the root view, while the side and bottom insets pad the content container.
        val top = insets.f(WindowInsetsCompat.Type.h()).top
        val bottom = insets.f(WindowInsetsCompat.Type.h()).bottom

        val left = insets.f(WindowInsetsCompat.Type.b()).left
        val right = insets.f(WindowInsetsCompat.Type.b()).right

        view.setPaddingTop(paddingTop + top)

        val container = binding.content

        container.setPaddingLeft(paddingLeft + left)

        container.setPaddingRight(paddingRight + right)

        container.setPaddingBottom(paddingBottom + bottom)

        // The insets are returned as received, not consumed, so child views still get them.
        return insets
    }

    /**
     * Uses the activity's dialog behaviour when the fragment is attached and falls back to a
     * wrap-content bottom sheet otherwise. The callback given to the sheet is noOp, so nothing
     * here reacts to it.
     */
    private fun buildFilterDialog(view: View) {
        val bottomSheetBehavior = (activity?.run {
            getDialogBehavior()
        } ?: BottomSheet(LayoutMode.WRAP_CONTENT))

        FilterDialog.create(requireContext(), bottomSheetBehavior, ::noOp).show()
    }

    private fun noOp() {}

    /**
     * All three observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
     * and are registered again on each onCreateView.
     */
    private fun observeViewModels() {
        attendanceViewModel.getAttendanceList().observe(viewLifecycleOwner, ::updateAttendanceList)
        plannerViewModel.getPlanner().observe(viewLifecycleOwner, ::setPlanner)
        plannerViewModel.getAbsenceLimits().observe(viewLifecycleOwner, ::updateAbsenceHeader)
    }

    /**
     * A null limit in either position falls back to 14, so the header always receives two
     * integers.
     */
    private fun updateAbsenceHeader(u: Pair<Int?, Int?>) {
        binding.absenceHeader.setAbsenceLimits(u.first ?: 14, u.second ?: 14)
    }

    private fun setPlanner(planner: Planner) {
        // The planner read from the planner view model is passed on to the attendance view model.
        attendanceViewModel.setPlanner(planner)
    }

    /**
     * Fills both the adapter and the header from the same list. The header is made visible only
     * when the width class is above MEDIUM and the height class is above COMPACT; otherwise its
     * visibility is left as it was.
     */
    private fun updateAttendanceList(list: List<Attendance>) {
        listAdapter.setItems(list)
        binding.absenceHeader.setAttendances(list)

        // With no attached activity both classes become null, and the visibility check below is
        // skipped.
        val windowData = activity?.run {
            computeWindowSizeClasses()
        } ?: (null to null)
        val (widthClass, heightClass) = windowData
        if (widthClass != null && heightClass != null) {
            if (widthClass > WindowSizeClass.MEDIUM && heightClass > WindowSizeClass.COMPACT)
                binding.absenceHeader.visibility = View.VISIBLE
        }
    }

    /**
     * The adapter is created here rather than in onCreateView, so it outlives view recreation for
     * as long as the fragment lives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        listAdapter = AttendanceListAdapter(requireContext())
        listAdapter.setOnItemClickListener(itemClickListener)
        listAdapter.setOnItemLongClickListener(itemLongClickListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentAttendanceBinding.inflate(inflater, container, false)
        val view = binding.root

        if (hasNavigationRail()) {
            view.setPaddingStart(resources.getDimensionPixelSize(R.dimen.navigation_rail_width))
        }

        // If a navigation rail is present and the drawer is also open, this call overwrites the
        // rail padding, so the drawer's expanded width wins.
        if (!isNavigationDrawerClosed()) {
            view.setPaddingStart(resources.getDimensionPixelSize(R.dimen.navigation_drawer_expanded_width))
        }

        // The empty state starts hidden and is shown only if the coroutine finds no current
        // planner. After that, the adapter's item count listener decides.
        binding.emptyState.root.visibility = View.GONE
        lifecycleScope.launch {
            if (attendanceViewModel.getCurrentPlanner() == null) {
                binding.emptyState.root.visibility = View.VISIBLE
            }
        }

        binding.emptyState.title.setText(R.string.subjects_fragment_no_attendance)
        binding.emptyState.subtitle.setText(R.string.attendance_empty_subtitle)
        Glide.with(binding.emptyState.image)
            .load(R.drawable.ic_set_error_state_13)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.emptyState.image)

        // The root and the scroll view get the same layout colour, so the unscrolled page looks
        // uniform.
        view.setBackgroundColor(getLayoutBackgroundColor())
        binding.scrollView.setBackgroundColor(getLayoutBackgroundColor())

        listAdapter.setOnItemCountChangedListener { count -> setEmptyStateVisibility(count) }

        binding.recyclerView.adapter = listAdapter
        binding.recyclerView.layoutManager = object : LinearLayoutManager(activity) {
            override fun q(): Boolean {
                return false
            }
        }

        binding.absenceHeader.setCardBackgroundColor(getCardBackgroundColor())
        binding.absenceHeader.setClickListener(cardClickListener)

        // When embedded, no scroll listener is set, so the background stays fixed at the layout
        // colour.
        if (!isEmbedded()) {
            binding.scrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                setLayoutBackground(view, v, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        }

        // Captured once, before any insets are applied, to serve as the base padding in
        // applyWindowInsets.
        val paddingTop = binding.root.paddingTop
        val paddingRight = binding.content.paddingRight
        val paddingLeft = binding.content.paddingLeft
        val paddingBottom = binding.content.paddingBottom

        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            applyWindowInsets(
                paddingTop,
                paddingLeft,
                paddingRight,
                paddingBottom,
                v,
                insets
            )
        }

        // Observation starts last, so every view the callbacks touch, including the adapter on the
        // recycler view, is already set up.
        observeViewModels()

        return view
    }

    /**
     * Reapplied on every resume, so the system bars take this page's background colour each time
     * it returns to the foreground.
     */
    override fun onResume() {
        super.onResume()

        activity?.let {
            it.setSystemBarsColor(true, getLayoutBackgroundColor())
        }
    }
}
