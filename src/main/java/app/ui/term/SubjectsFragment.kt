/*
 * Shows the subjects of the selected term of the active planner in a list. It also shows an
 * overlay card that names the term, and an empty state. Three view models are scoped to the
 * activity and wired together: each planner emitted by subjectViewModel is passed to
 * selectionViewModel. selectionViewModel's errorState holds the term list and its loadingState
 * holds the selected term id, and its scheduleSnapshotLiveData feeds subjects, grades and lessons
 * to the adapter. Outside compact mode, termViewModel holds the opened subject id, which drives
 * both the highlighted row and a side pane. binding exists only between onCreateView and
 * onDestroyView, and every helper dereferences it with !!.
 */
package app.ui.term

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.grade.sort.PlannerFragment
import app.grades.overview.GradesAdapter
import app.holiday.Lesson2
import app.planner.data.Grade
import app.livedata.combine.mergeTwoLiveData
import app.livedata.combine.ThemeAttributes
import app.planner.GradesViewModelFactory
import app.planner.OverviewViewModelFactory
import app.planner.PlannerViewModel
import app.planner.ViewModelFactory2
import app.planner.PlannerViewModel3 as SubjectDetailViewModel
import app.planner.TimetableViewModel4 as SubjectsViewModel
import app.planner.SubjectsWithGradesAndLessons
import app.settings.callbacks.PreferencesHelper
import app.ui.binding.SubjectFragmentBinding
import app.ui.dialog.showFromFragment
import app.ui.extensions.animateBackgroundColor
import app.ui.extensions.isDarkMode
import app.ui.extensions.setPaddingStart
import clicks.DialogHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.BaseFragment
import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.SubjectActivity
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.MyApplication
import java.io.Serializable
import java.time.LocalDate
import kotlinx.coroutines.launch
import navigation.NavigationItem

/**
 * A fragment that displays a list of subjects.
 */
class SubjectsFragment : BaseFragment() {

    /**
     * Built in onCreate, before any view exists, because setUpAppearance and setUpRecyclerView
     * both configure this adapter in onViewCreated.
     */
    private lateinit var listAdapter: GradesAdapter
    /**
     * Non-null only from onCreateView until onDestroyView; it is cleared there so the fragment
     * holds no views while its view is gone.
     */
    private var binding: SubjectFragmentBinding? = null
    /**
     * When true, the navigation padding is skipped, subjects always open in SubjectActivity, and
     * the list is never merged with a selected subject id.
     */
    private var compactUi = false

    /**
     * Using the activity as owner gives every fragment of this activity the same instance. The
     * factory is only built when the delegate is first read.
     */
    private val subjectViewModel by viewModels<PlannerViewModel>(
        ownerProducer = { requireActivity() },
        factoryProducer = { createSubjectsFactory() }
    )
    private val termViewModel by viewModels<SubjectDetailViewModel>(
        ownerProducer = { requireActivity() },
        factoryProducer = { createPlanFactory() }
    )
    private val selectionViewModel by viewModels<SubjectsViewModel>(
        ownerProducer = { requireActivity() },
        factoryProducer = { createTermsFactory() }
    )

    /**
     * Lazy because resolving the colour needs requireContext(); the first read happens in
     * onViewCreated, when the fragment is attached.
     */
    private val backgroundColor by lazy {
        getSurfaceColorForTheme()
    }
    private val listItemColor by lazy {
        getSurfaceColorHigh()
    }
    private val cardBackgroundColor by lazy {
        getInverseSurfaceColor()
    }

    /**
     * The selected term id, or null when no term is selected and all terms are shown; it is passed
     * on to SubjectActivity.
     */
    val selectedTermId
        get() = selectionViewModel.loadingState.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Missing arguments or a missing key both mean the normal, non-compact layout.
        compactUi = arguments?.getBoolean("arg_force_compact_ui") ?: false
        setUpListAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SubjectFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered last, so emitted data reaches an adapter that already has its
        // colours and is attached to the list.
        setUpAppearance()
        setUpRecyclerView()
        applyInsetMargins()
        observeViewModels()
    }

    private fun applyInsetMargins() {
        // The base paddings and margins are read once, outside the listener, so each inset
        // dispatch adds to the same base. For example, a bottom padding of 16 with an inset of 48
        // gives 64 on every dispatch, not 112 after the second one.
        val initialTopPadding = binding!!.root.paddingTop
        val initialRecyclerBottomPadding = binding!!.recycler.paddingBottom
        val initialLeftCardMargin = (binding!!.selectionCard.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        val initialRightCardMargin = (binding!!.selectionCard.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        val initialBottomCardMargin = (binding!!.selectionCard.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root) { v, insets ->
            val insetTop = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            val insetBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            // Horizontal offsets use only the navigation bars, which sit at the sides for example
            // in landscape.
            val insetLeftHorizontal = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).left
            val insetRightHorizontal = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).right

            // When standalone, the fragment handles the top inset itself, and the list and card
            // clear the system bars on every side.
            if (parentFragment !is PlannerFragment) {
                v.updatePadding(top = initialTopPadding + insetTop)
                binding!!.recycler.updatePadding(left = insetLeftHorizontal, right = insetRightHorizontal, bottom = initialRecyclerBottomPadding + insetBottom)
                binding!!.selectionCard.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = initialBottomCardMargin + insetBottom
                    leftMargin = initialLeftCardMargin + insetLeftHorizontal
                    rightMargin = initialRightCardMargin + insetRightHorizontal
                }
            } else {
                // Inside PlannerFragment only the card's bottom margin follows the insets
                binding!!.selectionCard.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = initialBottomCardMargin + insetBottom
                }
            }
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    private fun setUpListAdapter() {
        // Row callbacks: tapping a subject opens it, and a section tap is forwarded as a
        // NavigationItem to MainActivity. Edit opens the entity details sheet, delete asks for
        // confirmation, and count changes toggle the empty state.
        listAdapter = GradesAdapter(requireContext()).apply {
            onItemClick = { onSubjectClicked(it) }
            onSectionClick = { onMainActionRequested(it) }
            onEditListener = {
                onEntityClicked(it)
            }
            onDeleteListener = {
                onSubjectDeleteRequested(it)
            }
            onCountChanged = {
                onSubjectCountChanged(it)
            }
        }
    }

    private fun setUpRecyclerView() {
        binding!!.recycler.apply {
            // Set color
            setBackgroundColor(backgroundColor)
            adapter = listAdapter
            layoutManager = LinearLayoutManager(requireContext())

            // Set scroll listener to change background color
            if (!isTablet)
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Skips callbacks with no vertical movement, such as those RecyclerView
                        // sends after a layout pass.
                        if (dy != 0) {
                            val offset = recyclerView.computeVerticalScrollOffset()
                            val color = if (offset == 0) backgroundColor else cardBackgroundColor
                            binding!!.root.animateBackgroundColor(color)
                        }
                    }
                })
        }
    }

    private fun setUpAppearance() {
        val v = binding!!.root
        // Leave room for the navigation rail or the expanded drawer
        if (isNavigationRailVisible() && !compactUi) {
            v.setPaddingStart(v.resources.getDimensionPixelSize(R.dimen.navigation_rail_width))
        }
        if (!isNavigationDrawerHidden() && !compactUi) {
            v.setPaddingStart(v.resources.getDimensionPixelSize(R.dimen.navigation_drawer_expanded_width))
        }

        // Set the background color for both the entire screen and for the list items
        binding!!.root.setBackgroundColor(backgroundColor)
        // Colours are set on the adapter here, before setUpRecyclerView attaches it to the list.
        listAdapter.cardColor = listItemColor
        listAdapter.highlightColor = ThemeAttributes.resolveThemeAttribute(requireContext(), R.attr.colorPrimaryContainer)

        // Set the background opacity gradient
        binding!!.selectionCardFadeOut.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.TRANSPARENT, backgroundColor)
        )

        // Set the background color for the overlay card
        binding!!.selectionCard.apply {
            setCardBackgroundColor(cardBackgroundColor)
            // Tapping the term card opens AppViewModelFragment as a dialog.
            setOnClickListener { showInfoDialog(it) }
        }

        val emptyStateBinding = binding!!.empty
        emptyStateBinding.emptyTitleText.setText(R.string.subjects_fragment_no_subjects)
        emptyStateBinding.emptySubtitleText.setText(R.string.subjects_empty_subtitle)
        Glide.with(requireContext())
            .load(R.drawable.ic_set_error_state_06)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(emptyStateBinding.emptyIcon)

        // The coroutine runs on the view's lifecycle scope and is cancelled when the view is
        // destroyed. It only ever shows the empty state. Hiding it is left to
        // onSubjectCountChanged.
        viewLifecycleOwner.lifecycleScope.launch {
            val activePlanner = subjectViewModel.fetchActivePlanner()
            if (activePlanner == null) {
                binding!!.empty.root.visibility = View.VISIBLE
            }
        }
    }

    private fun observeViewModels() {
        subjectViewModel.getPlanners().observe(viewLifecycleOwner) { onPlannerChanged(it) }
        termViewModel.subjectsOfTerm.observe(viewLifecycleOwner) { onSubjectChanged(it) }
        // errorState carries the list of terms, and loadingState carries the selected term id.
        selectionViewModel.errorState.observe(viewLifecycleOwner) { onTermsLoaded(it) }
        selectionViewModel.loadingState.observe(viewLifecycleOwner) { onTermIdListChanged(it) }
        // In compact mode the snapshot alone drives the list, so no row is highlighted.
        if (compactUi) {
            selectionViewModel.scheduleSnapshotLiveData.observe(viewLifecycleOwner) { onSubjectListChanged(it) }
        } else {
            // Any change to either source emits a new pair of snapshot and opened subject id, so
            // the highlight follows the side pane.
            mergeTwoLiveData(
                selectionViewModel.scheduleSnapshotLiveData,
                termViewModel.subjectIdInput
            ) { subjectsData, subjectId -> toPair(subjectsData, subjectId) }
                .observe(viewLifecycleOwner) { onSubjectPairChanged(it) }
        }
    }

    /**
     * Confirming runs onDeleteSubjectConfirmed; cancelling only closes the dialog.
     */
    private fun showDeleteSubjectDialog(subjectId: String) {
        DialogHelper.buildDialog(
            requireContext(),
            R.drawable.ic_delete_outline,
            R.string.subjects_dialog_delete_subject,
            R.string.subjects_dialog_delete_subject_details,
            R.string.label_delete,
            { dialog -> onDeleteSubjectConfirmed(subjectId, dialog) },
            R.string.label_cancel,
            isError = true).show()
    }

    private fun openSubject(subjectId: String) {
        // subjectFragment is null in layouts without the side pane. With the pane and outside
        // compact mode, the id goes to the shared termViewModel; otherwise SubjectActivity starts
        // with the subject and the current term.
        if (binding!!.subjectFragment != null && !compactUi) {
            termViewModel.setSubjectId(subjectId)
        } else {
            val intent = Intent(activity, SubjectActivity::class.java)
            intent.putExtra("key_subject", subjectId)
            // A null term id means all terms.
            intent.putExtra("key_term", selectedTermId as Serializable?)
            startActivity(intent)
        }
    }

    private fun openEntityDetails(entityId: String) {
        // The id and the type constant are bundled for the sheet that showFromFragment opens.
        val bundle = bundleOf(
            "entity_id" to entityId,
            "entity_type" to 2
        )
        showFromFragment(bundle)
    }

    /**
     * The helpers are private extension functions on the fragment. They are called like members
     * and, being inside the class, can still reach its private state.
     */
    companion object {

        private fun SubjectsFragment.getSurfaceColorHigh(): Int {
            return SurfaceColors.SURFACE_4.getColor(requireContext())
        }

        private fun SubjectsFragment.getSurfaceColorForTheme(): Int {
            // The background uses SURFACE_0 in dark mode and SURFACE_1 otherwise.
            // getInverseSurfaceColor swaps the two, so the card and the scrolled background
            // contrast with it.
            return if (requireContext().isDarkMode()) {
                SurfaceColors.SURFACE_0.getColor(requireContext())
            } else {
                SurfaceColors.SURFACE_1.getColor(requireContext())
            }
        }

        private fun SubjectsFragment.getInverseSurfaceColor(): Int {
            return if (requireContext().isDarkMode()) {
                SurfaceColors.SURFACE_1.getColor(requireContext())
            } else {
                SurfaceColors.SURFACE_0.getColor(requireContext())
            }
        }

        private fun SubjectsFragment.createSubjectsFactory(): ViewModelProvider.Factory {
            // application and application1 are the same object; the cast to MyApplication gives
            // access to the repositories.
            val application = requireActivity().application
            val application1 = (activity?.application as MyApplication)
            return ViewModelFactory2(
                application,
                application1.plannerRepository,
                application1.eventRepository,
                application1.timetableRepository,
                application1.collaborativeTimetableRepository,
                application1.lessonRepository,
                application1.holidayRepository
            )
        }

        private fun SubjectsFragment.createPlanFactory(): ViewModelProvider.Factory {
            val application = requireActivity().application
            val application1 = (activity?.application as MyApplication)
            return OverviewViewModelFactory(
                application,
                application1.plannerRepository,
                application1.termRepository,
                application1.subjectRepository,
                application1.gradeRepository,
                application1.eventRepository,
                application1.timetableRepository,
                application1.lessonRepository,
                application1.holidayRepository
            )
        }

        private fun SubjectsFragment.createTermsFactory(): ViewModelProvider.Factory {
            val application = requireActivity().application
            val application1 = (activity?.application as MyApplication)
            return GradesViewModelFactory(
                application,
                application1.subjectRepository,
                application1.gradeRepository,
                application1.termRepository,
                application1.timetableRepository,
                application1.lessonRepository,
                application1.holidayRepository
            )
        }

        private fun SubjectsFragment.onDeleteSubjectConfirmed(subjectId: String, dialog: Dialog) {
            // This coroutine runs on the fragment's own scope rather than the view's. A false
            // result from deleteSubject shows a generic error toast.
            lifecycleScope.launch {
                if (!selectionViewModel.deleteSubject(subjectId)) {
                    Toast.makeText(requireContext(), R.string.message_error, Toast.LENGTH_SHORT).show()
                }
            }
        }

        private fun SubjectsFragment.showInfoDialog(view: View) {
            AppViewModelFragment()
                .show(parentFragmentManager, AppViewModelFragment::class.simpleName)
        }

        private fun SubjectsFragment.onSubjectClicked(subjectId: String) {
            openSubject(subjectId)
        }

        private fun SubjectsFragment.onEntityClicked(entityId: String) {
            openEntityDetails(entityId)
        }

        private fun SubjectsFragment.onMainActionRequested(item: NavigationItem) {
            (activity as? MainActivity)?.selectNavigation(item)
        }

        private fun SubjectsFragment.onSubjectDeleteRequested(subjectId: String) {
            showDeleteSubjectDialog(subjectId)
        }

        private fun SubjectsFragment.onSubjectCountChanged(count: Int) {
            // A count of 0 shows the empty state, and any positive count hides it.
            binding!!.empty.root.visibility = if (count > 0) View.GONE else View.VISIBLE
        }

        private fun SubjectsFragment.onPlannerChanged(planner: Planner?) {
            // Every emission is forwarded, including null.
            selectionViewModel.selectPlanner(planner)
        }

        private fun SubjectsFragment.onSubjectListChanged(subjectsData: SubjectsWithGradesAndLessons?) {
            updateListAdapter(subjectsData, null)
        }

        private fun toPair(
            subjectsData: SubjectsWithGradesAndLessons?,
            subjectId: String?
        ): Pair<SubjectsWithGradesAndLessons?, String?> {
            return Pair(subjectsData, subjectId)
        }

        private fun SubjectsFragment.onSubjectPairChanged(
            pair: Pair<SubjectsWithGradesAndLessons?, String?>
        ) {
            updateListAdapter(pair.first, pair.second)
        }

        private fun SubjectsFragment.updateListAdapter(
            subjectsData: SubjectsWithGradesAndLessons?,
            selectedSubject: String?
        ) {
            // A null snapshot is ignored, so the list keeps its previous content.
            subjectsData?.run {
                // The snapshot's collections are cast to the types the adapter expects without
                // checks.
                @Suppress("UNCHECKED_CAST")
                listAdapter.updateData(subjects as List<Subject>, grades as List<Grade>, lessonsBySubjectId as Map<String?, Lesson2>, selectedSubject)
            }
        }

        private fun SubjectsFragment.onTermsLoaded(terms: List<Term>) {
            // A term is picked only when none is selected yet and terms exist, so later term-list
            // emissions never override a choice already made.
            if (selectionViewModel.loadingState.value == null && terms.isNotEmpty()) {
                // Select the currently active term when automatic selection is enabled
                val sp = PreferencesHelper.getPreferences(requireContext())
                val autoSelect = sp.getBoolean("pref_auto_term", true)
                val initialTerm = if (autoSelect) {
                    val today = LocalDate.now()
                    // Finds the term that is active today. If none is found, or auto selection is
                    // off, the selected id becomes null, meaning all terms.
                    Term.findActive(terms, today)
                } else null
                selectionViewModel.setSelectedTermId(
                    initialTerm?.id
                )
            }
        }

        private fun SubjectsFragment.onTermIdListChanged(termId: Long?) {
            updateTermLabel(termId)
        }

        private fun SubjectsFragment.updateTermLabel(selectedId: Long?) {
            // Example: with terms of ids 1 and 2 and selectedId 3 or null, nothing is found and
            // the label reads all terms.
            val terms = selectionViewModel.errorState.value as List<Term>?
            val selectedTerm = terms?.find { it.id == selectedId }
            binding!!.selectionText.text = if (selectedTerm != null) {
                // If the fragment has no context, the whole function returns without changing the
                // label.
                val context = context ?: return
                val tag = MyApplication.getLocale(context)
                // A term without a display name also falls back to the all-terms label.
                selectedTerm.getDisplayName(context, tag) ?: getString(R.string.label_all_terms)
            } else {
                getString(R.string.label_all_terms)
            }
        }

        private fun SubjectsFragment.onSubjectChanged(subject: Subject?) {
            // The side pane is visible only while termViewModel has a subject; in layouts without
            // the pane the safe call does nothing.
            binding!!.subjectFragment?.isVisible = subject != null
        }

    }

}
