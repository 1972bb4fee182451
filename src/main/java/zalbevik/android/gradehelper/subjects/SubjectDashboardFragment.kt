/*
 * Shows the dashboard for one subject, reading everything from a view model shared with the
 * activity: averages, objective, timetable days, teachers, grades, events and a term picker. The
 * flow is one-way: LiveData observers push each new value into the matching card view, and user
 * actions either call view model setters or open a dialog or sheet. Views are built in
 * onCreateView and released in onDestroyView. The adapters are made once in onCreate, so they
 * outlive any recreated view and must exist before onCreateView attaches them. Window insets are
 * added to paddings captured at inflation, so repeated inset passes do not stack.
 */
package zalbevik.android.gradehelper.subjects

import app.calendar.EventAdapter
import app.calendar.TermSpinnerAdapter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.list.customListAdapter
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Subject
import zalbevik.android.gradehelper.realm.SubjectTarget
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.realm.Term
import zalbevik.android.gradehelper.utilities.GradeCalculator
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.SubjectDashboardBinding
import app.ui.extensions.isDarkMode
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.grade.sort.GradeDetailFragment
import app.grade.sort.PlannerFragment
import app.grades.overview.GradeAdapter
import java.time.DayOfWeek
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.planner.data.Grade
import app.ui.dialog.showFromFragment
import app.settings.callbacks.PreferencesHelper
import app.planner.EventsWithSubject
import app.planner.OverviewViewModelFactory
import app.planner.PlannerViewModel3

/**
 * Fragment for a single subject; the subject, its term and its derived data are all chosen through
 * the activity-scoped view model.
 */
class SubjectDashboardFragment : Fragment() {
    // == Binding ======================================================================================================
    private var _binding: SubjectDashboardBinding? = null
    /**
     * Throws IllegalStateException outside the window from onCreateView to onDestroyView, so only
     * code running while the view exists may touch it.
     */
    private val binding: SubjectDashboardBinding get() = checkNotNull(_binding)

    // == ViewModel ====================================================================================================
    private val viewModel: PlannerViewModel3 by activityViewModels(
        factoryProducer = { createViewModelFactory() }
    )

    // == Adapters =====================================================================================================
    private lateinit var spinnerAdapter: TermSpinnerAdapter
    /**
     * Card list of grades; it is kept across view recreation because it is created in onCreate.
     */
    private lateinit var gradesListAdapter: GradeAdapter
    private lateinit var eventListAdapter: EventAdapter

    private var isLandscape: Boolean = false

    // == Value ========================================================================================================
    private val surface4Color
        get() = SurfaceColors.SURFACE_4.getColor(requireContext())

    /**
     * Dark mode swaps surfaces 0 and 1 between page background and cards, so cards always differ
     * from the page behind them.
     */
    private val backgroundColor
        get() = if (context?.isDarkMode() == true)
            SurfaceColors.SURFACE_0.getColor(requireContext())
        else
            SurfaceColors.SURFACE_1.getColor(requireContext())

    private val cardColor
        get() = if (context?.isDarkMode() == true)
            SurfaceColors.SURFACE_1.getColor(requireContext())
        else
            SurfaceColors.SURFACE_0.getColor(requireContext())

    // Set when the user touches the term spinner, so only selections made by the user change the term
    private var userTouched: Boolean = false

    // == Listeners ====================================================================================================
    private val onEditClickListener =
        View.OnClickListener { view -> onAddGradeClick(view) }

    private val onGradeButtonClickListener: (Grade) -> Unit =
        { grade -> onGradeOpened(grade) }

    /**
     * The view model value is read inside a coroutine because asFlow().first() suspends until the
     * LiveData delivers a value; a null value becomes an empty list, so the sheet then opens with
     * no rows.
     */
    private val onGradesButtonClickListener =
        View.OnClickListener { _ ->
            lifecycleScope.launch {
                val dialogHeaderAdapter = GradeAdapter(requireContext(), null, true)
                dialogHeaderAdapter.submitGrades(
                    viewModel.grades.asFlow().first() ?: ArrayList()
                )
                val dialogConfig = BottomSheet(LayoutMode.WRAP_CONTENT)
                val dialog = MaterialDialog(requireContext(), dialogConfig)

                dialog.customListAdapter(dialogHeaderAdapter, LinearLayoutManager(activity))
                dialog.title(R.string.drawer_grades)
                dialog.positiveButton(R.string.label_close)
                dialog.cornerRadius(res = R.dimen.bottom_sheet_corner_radius)
                dialog.show()
            }
        }

    private val onTermSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            adapterView: AdapterView<*>,
            view: View?,
            position: Int,
            id: Long,
        ) {
            // Selections with no preceding touch, such as the one fired when the adapter or terms
            // are set, are ignored, so only a real user pick changes the term. The flag is reset
            // right away so the next automatic selection is ignored again.
            if (userTouched) {
                userTouched = false
                val termId = spinnerAdapter.getTermId(position)
                // A null id is not pushed to the view model, so the current term stays unchanged.
                if (termId != null) viewModel.setTermId(termId)
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) = Unit
    }

    private val onObjectivePositiveListener: (MaterialDialog) -> Unit =
        { dialog -> onObjectiveConfirmed(dialog) }

    /**
     * Wired below as the adapter's check listener; it toggles completion rather than opening the
     * event.
     */
    private val onEventClickListener: (CalendarEvent) -> Unit =
        { event -> onEventDismissed(event) }

    /**
     * Wired below as the adapter's event click listener; it opens the event.
     */
    private val onEventsChangedListener: (CalendarEvent) -> Unit =
        { event -> onEventOpened(event) }

    /**
     * The when is an exhaustive expression over the three event kinds, so every CalendarEvent maps
     * to its own entity_type code, sent with its id to showFromFragment.
     */
    private fun onEventOpened(event: CalendarEvent) {
        val bundle = Bundle()
        bundle.putString("entity_id", event.id)
        bundle.putInt(
            "entity_type",
            when (event) {
                is ClassEvent -> 4
                is Exam -> 5
                is ExamEvent -> 6
            }
        )
        this.showFromFragment(bundle)
    }

    private fun onEventDismissed(event: CalendarEvent) {
        viewModel.toggleEventCompleted(event)
    }

    /**
     * The subject id is read from the view model at click time, not cached, so the dialog always
     * targets the subject shown now.
     */
    private fun onAddGradeClick(view: View) {
        lifecycleScope.launch {
            val subjectId = viewModel.subjectIdInput.asFlow().first()
            showFromFragment(
                bundleOf(
                    "entity_id" to subjectId,
                    "entity_type" to 2
                )
            )
        }
    }

    private fun onGradeOpened(grade: Grade) {
        val dialog = GradeDetailFragment()
        dialog.setGrade(grade)
        dialog.show(
            childFragmentManager,
            GradeDetailFragment::class.simpleName
        )
    }

    // == ViewModel events =============================================================================================
    private fun observeViewModel() {
        // Every observer uses viewLifecycleOwner, so updates stop at onDestroyView and never reach
        // a released binding.
        viewModel.subjectsOfTerm.observe(viewLifecycleOwner) { onSubjectChanged(it) }
        viewModel.targetsOfSubject.observe(viewLifecycleOwner) { onTargetChanged(it) }
        viewModel.subjectsWithTargets.observe(viewLifecycleOwner) { onTermsChanged(it) }
        viewModel.teachers.observe(viewLifecycleOwner) { onTeachersChanged(it) }
        viewModel.grades.observe(viewLifecycleOwner) { onGradesChanged(it!!) }
        viewModel.subjectEvents.observe(viewLifecycleOwner) { onEventsLoaded(it) }
        viewModel.weekdays.observe(viewLifecycleOwner) { onDaysChanged(it!!) }
    }

    /**
     * Joins teacher names with ", ", for example two teachers named "A" and "B" give "A, B". A
     * null or empty list yields an empty string, which clears the field.
     */
    private fun onTeachersChanged(teachers: List<Teacher>?) {
        val sb = StringBuilder()
        for (teacher in teachers ?: emptyList()) {
            if (sb.isNotEmpty()) sb.append(", ")
            sb.append(teacher.fullName)
        }
        binding.vSubjectInfo.setTeacher(sb.toString())
    }

    private fun onTermsChanged(terms: List<Term>?) {
        if (terms == null) return
        spinnerAdapter.setTerms(terms)
        // A term is picked automatically only while none is chosen and at least one exists, so
        // later list updates never override the user's choice.
        if (viewModel.termIdInputLiveData.value == null && terms.isNotEmpty()) {
            val context = requireContext()
            val autoselectTerm =
                PreferencesHelper.getPreferences(context).getBoolean("pref_auto_term", true)
            val activeTerm =
                if (autoselectTerm) Term.findActive(terms, LocalDate.now())
                else null
            // With the preference on (its default) the term covering today wins; if none covers
            // today, or the preference is off, the first term in the list is used.
            viewModel.setTermId(activeTerm?.id ?: terms.first().id)
        }
    }

    private fun onGradesChanged(grades: List<Grade>) {
        // The result of mode 2 feeds both the main average and the objective card; modes 0 and 1
        // go to the written and oral figures.
        val average = GradeCalculator.calculateAverage(2, grades)
        // Grades are sorted by date in descending order: g2 is compared to g1, so a grade from the
        // 10th comes before one from the 3rd.
        gradesListAdapter.submitGrades(grades.sortedWith { g1, g2 ->
            compareValues(g2.date, g1.date)
        })
        binding.vSubjectAverage.updateAverage(average, true)
        binding.vSubjectAverage.setWrittenAverage(
            GradeCalculator.calculateAverage(0, grades)
        )
        binding.vSubjectAverage.setOralAverage(
            GradeCalculator.calculateAverage(1, grades)
        )
        binding.vSubjectObjective.setAverage(average.toFloat(), true)
        binding.vSubjectObjective.setContents(grades)
    }

    private fun onDaysChanged(daysOfWeek: Set<DayOfWeek>) {
        binding.vSubjectTimetable.setDaysOfWeek(daysOfWeek)
    }

    /**
     * A null subject leaves every card as it was. A missing note or room is shown as an empty
     * string.
     */
    private fun onSubjectChanged(subject: Subject?) {
        subject?.let {
            binding.vSubjectAverage.setColor(subject.color)
            binding.vSubjectObjective.setColor(subject.color)
            binding.vSubjectTimetable.setColor(subject.color)
            binding.vSubjectEvent.setColor(subject.color)
            binding.vSubjectGrades.setColor(subject.color)

            binding.vSubjectInfo.setNote(subject.note ?: "")
            binding.vSubjectInfo.setRoom(subject.room ?: "")

            // The selection area, its card and the navigation bar all share surface 4 so the
            // bottom bar blends into the picker. The first two views are nullable, so layouts
            // without them are skipped.
            binding.vSelection?.setBackgroundColor(surface4Color)
            binding.selectionCard?.setCardBackgroundColor(surface4Color)
            activity?.apply {
                setNavigationBarStyle(true, surface4Color)
            }
        }
    }

    /**
     * A null target or value passes null, which lets the objective card show that no objective is
     * set.
     */
    private fun onTargetChanged(subjectTarget: SubjectTarget?) {
        binding.vSubjectObjective.setObjective(subjectTarget?.value?.toFloat(), true)
    }

    /**
     * Returning false leaves the touch unconsumed, so the spinner still opens normally.
     */
    private fun onSpinnerTouch(view: View, motionEvent: MotionEvent): Boolean {
        userTouched = true
        return false
    }

    /**
     * Despite its name, this only publishes the current vertical offset as a fragment result on
     * the activity's fragment manager under scroll_y_key, on every scroll change; the other
     * arguments are unused.
     */
    private fun restoreScrollPosition(
        view: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        val bundle = bundleOf("y" to scrollY)
        activity?.supportFragmentManager?.setFragmentResult("scroll_y_key", bundle)
    }

    /**
     * Items that are not CalendarEvent are dropped, and a null event list becomes empty.
     */
    private fun onEventsLoaded(eventWithSubject: EventsWithSubject) {
        eventListAdapter.setEvents(
            eventWithSubject.events?.filterIsInstance<CalendarEvent>() ?: ArrayList(),
            eventWithSubject.subject
        )
    }

    private fun applyWindowInsets(
        oldPaddingLeft: Int,
        oldPaddingRight: Int,
        oldPaddingBottom: Int,
        oldMarginBottom: Int,
        view: View,
        windowInsets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // Inside PlannerFragment nothing is adjusted, and the insets are returned unchanged.
        if (parentFragment !is PlannerFragment) {
            val insets =
                windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            val insetsLeft =
                windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).left
            val insetsRight =
                windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).right

            // Only the selection area gets raw inset padding, without the original padding added.
            binding.vSelection?.let { layout ->
                layout.setPaddingLeft(insetsLeft)
                layout.setPaddingRight(insetsRight)
                layout.setPaddingBottom(insets)
            }

            val paddingLeft = oldPaddingLeft
            val paddingRight = oldPaddingRight
            val paddingBottom = oldPaddingBottom

            // Each pass adds insets to the padding captured at inflation, not to the current
            // padding. For example, an original bottom of 16 with a 48 bar gives 64, and a second
            // pass still gives 64.
            binding.scrollView.setPaddingLeft(paddingLeft + insetsLeft)
            binding.scrollView.setPaddingRight(paddingRight + insetsRight)
            binding.scrollView.setPaddingBottom(paddingBottom + insets)

            (binding.selectionCard?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.bottomMargin = oldMarginBottom + insets
            }
        }

        // Returned without consuming them, so child views still receive the insets.
        return windowInsets
    }

    // == Fragment =====================================================================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        userTouched = false
        isLandscape =
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // Adapters and their listeners are set here, once per fragment instance, before
        // onCreateView attaches them to views.
        spinnerAdapter = TermSpinnerAdapter(requireContext())
        gradesListAdapter = GradeAdapter(requireContext(), 4, true)
        gradesListAdapter.onItemClick = onGradeButtonClickListener

        eventListAdapter = EventAdapter()
        eventListAdapter.checkClickListener = onEventClickListener
        eventListAdapter.eventClickListener = onEventsChangedListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = SubjectDashboardBinding.inflate(inflater, container, false)

        val view = binding.root

        // The lambda only forwards to restoreScrollPosition, which reports each new offset.
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                restoreScrollPosition(v, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        )

        // The fade runs from transparent to the page background, so content scrolling under it
        // fades into the page.
        binding.viewFadeOut?.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.TRANSPARENT, backgroundColor)
        )

        binding.vSubjectInfo.clipToOutline = true
        binding.vSubjectObjective.clipToOutline = true
        binding.vSubjectTimetable.clipToOutline = true
        binding.vSubjectGrades.clipToOutline = true
        binding.vSubjectEvent.clipToOutline = true

        binding.vSubjectInfo.setOnEditClickListener(onEditClickListener)
        binding.vSubjectObjective.setOnPositiveCallback(onObjectivePositiveListener)
        binding.vSubjectGrades.setAdapter(gradesListAdapter)
        binding.vSubjectGrades.setOnButtonClickListener(onGradesButtonClickListener)
        binding.vSubjectEvent.setAdapter(eventListAdapter)

        binding.spSelection.setAdapter(spinnerAdapter)
        binding.spSelection.setOnItemSelectedListener(onTermSelectedListener)
        // This touch hook sets userTouched, which gates onTermSelectedListener.
        binding.spSelection.setOnTouchListener { v, motionEvent -> onSpinnerTouch(v, motionEvent) }

        binding.root.setBackgroundColor(backgroundColor)
        binding.vSubjectInfo.setCardBackgroundColor(cardColor)
        binding.vSubjectAverage.setCardBackgroundColor(cardColor)
        binding.vSubjectObjective.setCardBackgroundColor(cardColor)
        binding.vSubjectTimetable.setCardBackgroundColor(cardColor)
        binding.vSubjectEvent.setCardBackgroundColor(cardColor)
        binding.vSubjectGrades.setCardBackgroundColor(cardColor)

        // Original paddings and margin are captured before any insets arrive; applyWindowInsets
        // adds insets to these fixed values.
        val paddingLeft = binding.scrollView.paddingLeft
        val paddingRight = binding.scrollView.paddingRight
        val paddingBottom = binding.scrollView.paddingBottom

        val cardMarginBottom =
            (binding.selectionCard?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            applyWindowInsets(
                paddingLeft,
                paddingRight,
                paddingBottom,
                cardMarginBottom,
                v,
                windowInsets
            )
        }

        // Observers must start after the binding and adapters are wired, because their callbacks
        // write to both right away.
        observeViewModel()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here makes late access fail through checkNotNull instead of holding
        // the old view tree.
        _binding = null
    }

    /**
     * Runs only when the activity has no PlannerViewModel3 yet. It needs the application to be
     * MyApplication, or the casts throw.
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        val plannerRepository = (activity?.application as MyApplication).plannerRepository
        val termRepository = (activity?.application as MyApplication).termRepository
        val subjectRepository = (activity?.application as MyApplication).subjectRepository
        val gradeRepository = (activity?.application as MyApplication).gradeRepository
        val eventRepository = (activity?.application as MyApplication).eventRepository
        val timetableRepository = (activity?.application as MyApplication).timetableRepository
        val lessonRepository = (activity?.application as MyApplication).lessonRepository
        val holidayRepository = (activity?.application as MyApplication).holidayRepository
        return OverviewViewModelFactory(
            application,
            plannerRepository,
            termRepository,
            subjectRepository,
            gradeRepository,
            eventRepository,
            timetableRepository,
            lessonRepository,
            holidayRepository
        )
    }

    private fun onObjectiveConfirmed(dialog: MaterialDialog) {
        // Any parse failure, or a null helper or result, gives null, which is handled as an
        // invalid entry below.
        val grade = try {
            MyApplication.getOrCreateGradeHelper(requireContext())
                ?.getPercentageFromGrade(dialog.findViewById<EditText>(R.id.tvObjective).text.toString())
                ?.toDouble()
        } catch (_: Exception) {
            null
        }

        // On a valid value the target is saved before the dialog closes; on an invalid value the
        // dialog stays open and a short toast explains why.
        if (grade != null) lifecycleScope.launch {
            viewModel.setSubjectTarget(grade)
            dialog.dismiss()
        }
        else
            Toast.makeText(requireContext(), R.string.message_grade_not_allowed, Toast.LENGTH_SHORT)
                .show()

    }

    companion object
}
