/*
 * Shows the teachers of the active planner in a list and, on layouts with a detail container,
 * shows the selected teacher in a child fragment beside the list instead of opening a separate
 * screen. Data moves in a chain: the activity-scoped PlannerViewModel's planners feed the
 * fragment-scoped PlannerTeachersViewModel, whose teachers list fills the adapter. A tap either
 * records the selection in the activity-scoped TeacherPlannerViewModel, whose selectedTeacher then
 * adds or removes the detail fragment, or starts TeacherActivity. The view also pads itself for
 * the navigation rail or drawer and for window insets, and on phones tints its background while
 * the list is scrolled.
 */
package zalbevik.android.gradehelper

import app.calendar.TeacherAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.teachers.TeacherActivity
import zalbevik.android.gradehelper.teachers.TeacherFragment
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.TeachersBinding
import app.ui.extensions.animateBackgroundColor
import app.ui.extensions.isDarkMode
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.ui.extensions.setPaddingStart
import app.ui.extensions.setPaddingTop
import kotlinx.coroutines.launch
import app.callbacks.CountListener
import app.callbacks.NameClickListener
import app.planner.PlannerTeacherViewModelFactory
import app.planner.PlannerTeachersViewModel
import app.planner.PlannerViewModel
import app.planner.TeacherPlannerViewModel
import app.planner.TeacherViewModelFactory
import app.planner.ViewModelFactory2

class TeachersFragment : BaseFragment() {

    private var binding: TeachersBinding? = null
    /**
     * Valid only after onCreateView assigns binding; any call before that throws.
     */
    private val b get() = binding!!

    private lateinit var listAdapter: TeacherAdapter

    /**
     * Shared with other fragments of the same activity; the factory runs lazily on first access
     * and needs the fragment attached, because it calls requireActivity.
     */
    private val teacherViewModel: PlannerViewModel by activityViewModels { buildTeacherFactory() }

    private val planViewModel: TeacherPlannerViewModel by activityViewModels { buildPlannerFactory() }

    /**
     * Scoped to this fragment, so the teacher list state lives and dies with it.
     */
    private val plannerViewModel: PlannerTeachersViewModel by viewModels { buildPlanFactory() }

    private var scrolledColor: Int = 0
    private var baseColor: Int = 0

    /**
     * The cast assumes the adapter only ever reports Teacher objects.
     */
    private val teacherClickListener: NameClickListener = NameClickListener { teacher -> handleTeacherSelected(teacher as Teacher) }
    /**
     * Registered as the adapter's countListener in onCreate; the reported item count drives the
     * empty-state view.
     */
    private val itemLongClickListener: CountListener = CountListener { count -> updateEmptyView(count) }

    private fun submitTeachersList(teachers: List<Teacher>) {
        listAdapter.setTeachers(teachers)
    }

    private fun updateTeacherFragment(teacher: Teacher?) {
        // teacherFragment is null on single-pane layouts, so there a selection never touches child
        // fragments.
        if (binding?.teacherFragment != null) {
            val fragment = childFragmentManager.findFragmentById(R.id.teacher_fragment)

            // Only two cases act: no selection while a fragment is shown removes it, and a
            // selection with no fragment adds one. If a fragment is already shown and another
            // teacher is selected, nothing is committed here.
            if (teacher == null && fragment != null) {
                with(childFragmentManager) {
                    beginTransaction().apply {
                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        remove(fragment)
                        commit()
                    }
                }
            } else if (teacher != null && fragment == null) {
                with(childFragmentManager) {
                    beginTransaction().apply {
                        setReorderingAllowed(true)
                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        // The empty bundle passes no teacher id to the new fragment.
                        add(R.id.teacher_fragment, TeacherFragment::class.java, bundleOf(), null)
                        commit()
                    }
                }
            }
        }
    }

    private fun handleTeacherSelected(teacher: Teacher) {
        // Two-pane: the shared view model's selectedTeacher observer calls updateTeacherFragment.
        // Single-pane: the id travels to TeacherActivity under the "entity_id" extra.
        if (b.teacherFragment != null) {
            planViewModel.selectTeacher(teacher.id)
        } else {
            val intent = Intent(activity, TeacherActivity::class.java)
            intent.putExtra("entity_id", teacher.id)
            startActivity(intent)
        }
    }

    private fun updateEmptyView(count: Int) {
        // A count of 0 shows the empty state; for example, a count of 3 hides it.
        b.empty.root.visibility = if (count > 0)
            View.GONE
        else
            View.VISIBLE
    }

    private fun submitPlanner(planner: Planner) {
        plannerViewModel.setPlanner(planner)
    }

    /**
     * The three observers form the planner → teachers → adapter chain; binding them to
     * viewLifecycleOwner stops delivery once the view is destroyed.
     */
    private fun observeViewModels() {
        teacherViewModel.planners.observe(viewLifecycleOwner) { planner ->
            submitPlanner(planner)
        }
        planViewModel.selectedTeacher.observe(viewLifecycleOwner) { teacher ->
            updateTeacherFragment(teacher)
        }
        plannerViewModel.teachers.observe(viewLifecycleOwner) { teachers ->
            submitTeachersList(teachers)
        }
    }

    /**
     * Each factory casts the application to MyApplication, which throws ClassCastException if the
     * app runs under another Application class.
     */
    private fun buildPlannerFactory(): ViewModelProvider.Factory {
        val app = (requireActivity().application)
        return PlannerTeacherViewModelFactory(app, (activity?.application as MyApplication).plannerRepository, (activity?.application as MyApplication).teacherRepository)
    }

    private fun buildTeacherFactory(): ViewModelProvider.Factory {
        val app = (requireActivity().application)
        return ViewModelFactory2(app, (activity?.application as MyApplication).plannerRepository, (activity?.application as MyApplication).eventRepository, (activity?.application as MyApplication).timetableRepository, (activity?.application as MyApplication).collaborativeTimetableRepository, (activity?.application as MyApplication).lessonRepository, (activity?.application as MyApplication).holidayRepository)
    }

    private fun buildPlanFactory(): ViewModelProvider.Factory {
        val app = (requireActivity().application)
        return TeacherViewModelFactory(app, (activity?.application as MyApplication).teacherRepository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built in onCreate rather than with the view, so the same adapter is reattached whenever
        // the view is recreated.
        listAdapter = TeacherAdapter(requireContext())
        listAdapter.teacherClickListener = teacherClickListener
        listAdapter.countListener = itemLongClickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = TeachersBinding.inflate(inflater, container, false)
        val root = b.root

        // If the rail is visible and the drawer is not hidden, the second call overwrites the
        // first, so the drawer width wins.
        if (isNavigationRailVisible())
            root.setPaddingStart(resources.getDimensionPixelSize(R.dimen.navigation_rail_width))
        if (!isNavigationDrawerHidden())
            root.setPaddingStart(resources.getDimensionPixelSize(R.dimen.navigation_drawer_expanded_width))

        scrolledColor = SurfaceColors.SURFACE_2.getColor(root.context)
        // Two-pane uses SURFACE_0 in dark mode and SURFACE_1 in light mode; single-pane always
        // uses SURFACE_0. The detail card gets the opposite pairing, so it contrasts with the
        // background.
        baseColor = if (b.teacherFragment != null)
            if (root.context.isDarkMode()) SurfaceColors.SURFACE_0.getColor(requireContext()) else SurfaceColors.SURFACE_1.getColor(requireContext())
        else
            SurfaceColors.SURFACE_0.getColor(root.context)
        root.setBackgroundColor(baseColor)
        val detailCard = b.detailCard
        detailCard?.setBackgroundColor(if (root.context.isDarkMode()) SurfaceColors.SURFACE_1.getColor(requireContext()) else SurfaceColors.SURFACE_0.getColor(requireContext()))

        // Hidden until known; the coroutine below shows it when no planner is active, and the
        // adapter's count callback can toggle it later.
        b.empty.root.visibility = View.GONE
        // Show the empty state when there is no active planner
        lifecycleScope.launch {
            if (teacherViewModel.fetchActivePlanner() == null) {
                b.empty.root.visibility = View.VISIBLE
            }
        }
        b.empty.emptyTitleText.setText(R.string.teachers_fragment_no_teachers)
        b.empty.emptySubtitleText.setText(R.string.teachers_empty_subtitle)
        Glide.with(b.empty.emptyIcon)
            .load(R.drawable.ic_set_error_state_22)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(b.empty.emptyIcon)

        b.recyclerView.layoutManager = LinearLayoutManager(activity)
        b.recyclerView.setHasFixedSize(true)
        b.recyclerView.adapter = listAdapter

        // Tinting runs only on non-tablets. Callbacks with dy of 0 are skipped, because a layout
        // change can report a scroll without any movement. An offset of 0 means the list is at the
        // top, so the background returns to baseColor.
        if (!isTablet) {
            b.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy != 0) {
                        val offset = recyclerView.computeVerticalScrollOffset()
                        root.animateBackgroundColor((if (offset == 0) baseColor else scrolledColor))
                    }
                }
            })
        }

        // Captured once so each insets pass adds to the original padding instead of stacking on
        // padding from an earlier pass.
        val paddingTop = b.root.paddingTop
        val paddingBottom = b.recyclerView.paddingBottom
        val paddingLeft = b.recyclerView.paddingLeft
        val paddingRight = b.recyclerView.paddingRight
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            applyWindowInsets(paddingTop, paddingLeft, paddingRight, paddingBottom, v, insets)
        }

        observeViewModels()
        return root
    }

    private fun applyWindowInsets(
        topBase: Int,
        startBase: Int,
        endBase: Int,
        bottomBase: Int,
        root: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // The status bar adds to the root's top padding. For example, a base of 16 plus a 24-pixel
        // bar gives 40. Cutout and navigation-bar insets pad the list instead.
        val statusY = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        val navBottomY = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        val spaceLeft = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).left
        val spaceRight = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).right

        root.setPaddingTop(topBase + statusY)
        b.recyclerView.apply {
            setPaddingLeft(startBase + spaceLeft)
            setPaddingRight(endBase + spaceRight)
            setPaddingBottom(bottomBase + navBottomY)
        }

        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, using the baseColor chosen in onCreateView, so the navigation
        // bar matches the background.
        activity?.setNavigationBarStyle(true, baseColor)
    }

}
