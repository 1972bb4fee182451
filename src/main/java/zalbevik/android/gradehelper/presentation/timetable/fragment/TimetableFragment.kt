/*
 * Shows one page of a multi-day timetable. It builds one column per visible date, fills the
 * columns from view model data and labels the fixed header row. Arguments written by newInstance
 * are read in onCreate, which sets the page's start date and day count. Each page keeps its
 * vertical scroll in step with the other pages through an activity-scoped view model. Taps on
 * empty slots and lessons, and requests to lock parent scrolling, are passed on as activity-level
 * fragment results or as a bottom sheet.
 */
package zalbevik.android.gradehelper.presentation.timetable.fragment

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.BaseFragment
import zalbevik.android.gradehelper.presentation.timetable.dialog.LessonBottomSheetDialogFragment
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.TimetableWeekPagerBinding
import drawables.HighlightDrawable
import app.holiday.Lesson2
import app.holiday.TimetableTimeFormat
import app.settings.callbacks.PreferencesHelper
import app.livedata.combine.ThemeAttributes
import app.ui.extensions.isDarkMode
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import zalbevik.android.gradehelper.realm.Holiday
import app.planner.PlannerViewModel
import app.planner.ScheduleViewModelFactory2
import app.planner.TimetableViewModel2
import app.planner.TimetableViewModel3
import app.planner.TimetableViewModelFactory4
import app.planner.ViewModelFactory2
import java.time.DayOfWeek
import java.time.LocalDate

class TimetableFragment : BaseFragment() {

    /**
     * Activity-scoped, so every page shares one instance. This page only reads the selected
     * timetable from it.
     */
    private val dayViewModel: PlannerViewModel by activityViewModels {
        val application = requireActivity().application
        // The application must be MyApplication, because the factory takes all of its repositories
        // from it.
        val dependencyProvider = activity?.application as MyApplication
        ViewModelFactory2(
            application,
            dependencyProvider.plannerRepository,
            dependencyProvider.eventRepository,
            dependencyProvider.timetableRepository,
            dependencyProvider.collaborativeTimetableRepository,
            dependencyProvider.lessonRepository,
            dependencyProvider.holidayRepository
        )
    }

    /**
     * Activity-scoped state shared by all pages: the scroll offset, the timetable lessons and the
     * planner holidays.
     */
    private val scrollViewModel: TimetableViewModel2 by activityViewModels {
        val application = requireActivity().application
        val dependencyProvider = activity?.application as MyApplication
        ScheduleViewModelFactory2(
            application,
            dependencyProvider.subjectRepository,
            dependencyProvider.timetableRepository,
            dependencyProvider.collaborativeTimetableRepository,
            dependencyProvider.lessonRepository,
            dependencyProvider.lessonOccurrenceRepository,
            dependencyProvider.holidayRepository
        )
    }

    /**
     * Fragment-scoped, so each page has its own start date, day count, timetable and combined
     * uiState.
     */
    private val timetableViewModel: TimetableViewModel3 by viewModels {
        val application = requireActivity().application
        TimetableViewModelFactory4(application)
    }

    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private var _binding: TimetableWeekPagerBinding? = null
    /**
     * Set on ACTION_DOWN and cleared in onResume. While it is true, this page publishes its own
     * scrollY and ignores the shared offset.
     */
    private var isTouching = false

    /**
     * Assigned only in onCreate, and only when the start_date argument parses.
     * setupTimetableLayout reads it, so it must be set before the view is created.
     */
    private lateinit var startDate: LocalDate

    private val isDarkTheme: Boolean
        get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /**
     * Wires the layout's callbacks and shows empty columns for the visible dates, so the grid and
     * headers appear before uiState delivers lessons.
     */
    private fun setupTimetableLayout() {
        // Setup the timetable layout
        binding.timetableLayout.apply {
            // Defaults to true when the argument is missing or arguments is null.
            setAllowInsertOfLessons(arguments?.getBoolean("allow_insert_of_lessons", true) ?: true)
            setLessonClickListener { lesson ->
                val fragment = LessonBottomSheetDialogFragment()
                fragment.setLesson(lesson)
                fragment.show(childFragmentManager, LessonBottomSheetDialogFragment::class.simpleName)
            }
            // While the layout holds a gesture, the scroll view stops intercepting touches.
            // Listeners for view_pager_scroll_enabled get is_enabled set to the inverse of
            // shouldStop.
            setParentShouldStopScrollingListener { shouldStop ->
                binding.scrollView.shouldStopInterceptingTouchEvent = shouldStop
                activity?.supportFragmentManager?.setFragmentResult(
                    "view_pager_scroll_enabled",
                    bundleOf("is_enabled" to !shouldStop)
                )
            }
            // Each optional value is put only when non-null, so the receiver of create_lesson can
            // tell an absent key from a zero.
            setAddClickListener { date, startTimeInMinutes, endTimeInMinutes, startTimeInPeriods, endTimeInPeriods ->
                val bundle = Bundle()
                bundle.putInt("entity_type", 3)
                if (date != null) {
                    // LocalDate.toString gives ISO-8601 yyyy-MM-dd text, which LocalDate.parse can
                    // read back.
                    bundle.putString("selected_date_id", date.toString())
                }
                if (startTimeInMinutes != null) {
                    bundle.putLong("start_time_in_minutes", startTimeInMinutes)
                }
                if (endTimeInMinutes != null) {
                    bundle.putLong("end_time_in_minutes", endTimeInMinutes)
                }
                if (startTimeInPeriods != null) {
                    bundle.putInt("start_time_in_periods", startTimeInPeriods)
                }
                if (endTimeInPeriods != null) {
                    bundle.putInt("end_time_in_periods", endTimeInPeriods)
                }
                // Sent through the activity's fragment manager rather than childFragmentManager,
                // so listeners registered at activity level receive it.
                activity?.supportFragmentManager?.setFragmentResult("create_lesson", bundle)
            }
        }

        // The page the user scrolls writes its offset to the activity-scoped model. Pages the user
        // has not touched scroll to match it (and don't write back, or pages of different heights
        // would keep moving each other).
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (isTouching) scrollViewModel.scrollPosition.value = scrollY
            }
        )

        // Check if Saturday and Sunday are enabled
        val sharedPrefs = PreferencesHelper.getPreferences(requireContext())
        // Both weekend days count as enabled when the preference has never been written.
        val saturdayEnabled = sharedPrefs.getBoolean("saturdayEnabled", true)
        val sundayEnabled = sharedPrefs.getBoolean("sundayEnabled", true)

        // Calculate visible dates based on weekend settings
        val numDays = timetableViewModel.numberOfDays
        // Consecutive dates from startDate. For example, numDays 7 from a Monday gives Monday
        // through Sunday, and numDays 0 gives an empty list.
        val allDates: MutableList<LocalDate> = (0 until numDays).map { startDate.plusDays(it.toLong()) }.toMutableList()

        // Disabled weekend days are removed rather than hidden, so later columns shift left. With
        // Saturday off, Monday through Sunday gives 6 dates and Sunday lands at index 5.
        val visibleDates: List<LocalDate> = allDates.filter { day ->
            when {
                day.dayOfWeek == DayOfWeek.SATURDAY && !saturdayEnabled -> false
                day.dayOfWeek == DayOfWeek.SUNDAY && !sundayEnabled -> false
                else -> true
            }
        }

        // Initialize the timetable layout with empty columns
        binding.timetableLayout.setData(visibleDates.associateWith { emptyList<Lesson2>() }, emptyList<Any>())

        // Set header labels only for visible dates
        updateHeaders(visibleDates, emptyList())
    }

    /**
     * Fills header column i from dates[i]. Columns past the end of dates are hidden, and dates
     * beyond the seventh get no header. Only the Holiday entries in lessons are used, for the
     * shift calculation.
     */
    private fun updateHeaders(dates: List<LocalDate>, lessons: List<Any>) {
        forEachColumn { index, dayOfWeek, dayOfMonth ->
            if (index >= dates.size) {
                dayOfWeek.visibility = View.GONE
                dayOfMonth.visibility = View.GONE
                return@forEachColumn
            }
            val date = dates[index]
            // Read at call time, so the shift suffix appears only once the timetable LiveData
            // already holds a value.
            val timetable = timetableViewModel.timetable.value
            // Timetables organized in shifts show the shift next to the weekday
            val shiftIndex = if (timetable != null && timetable.scheduling == Timetable.Scheduling.SHIFT) {
                // A negative index is treated like non-shift scheduling and gives the plain
                // weekday label.
                TimetableTimeFormat.getShiftIndex(date, timetable, lessons.filterIsInstance<Holiday>())
            } else {
                -1
            }
            dayOfWeek.visibility = View.VISIBLE
            val dayLabel = if (shiftIndex >= 0) {
                // DayOfWeek.value runs from 1 for Monday to 7 for Sunday, so value - 1 indexes
                // DAY_LABEL_IDS. For example, Wednesday (3) maps to index 2, label_wed_short.
                val weekdayLabel = getString(DAY_LABEL_IDS[date.dayOfWeek.value - 1])
                String.format("%s - %s", weekdayLabel, TimetableTimeFormat.getShiftName(shiftIndex, requireContext()))
            } else {
                getString(DAY_LABEL_IDS[date.dayOfWeek.value - 1])
            }
            dayOfWeek.text = dayLabel
            // Monday to Friday use the primary text colour, and Saturday and Sunday use the
            // secondary one.
            dayOfWeek.setTextColor(
                ThemeAttributes.resolveColor(
                    requireContext(),
                    if (WEEKDAYS.contains(date.dayOfWeek)) zalbevik.android.gradehelper.R.attr.colorTextPrimary
                    else zalbevik.android.gradehelper.R.attr.colorTextSecondary
                )
            )
            dayOfMonth.visibility = View.VISIBLE
            dayOfMonth.text = date.dayOfMonth.toString()
            // Compared against the system clock in the default zone each time the headers are
            // refreshed.
            val isToday = date.isEqual(LocalDate.now())
            if (isToday) {
                val highlightColor = ThemeAttributes.resolveColor(
                    dayOfMonth.context,
                    zalbevik.android.gradehelper.R.attr.colorPrimary
                )
                // The same header views are reused on every refresh, so the else branch must clear
                // the background, or a highlight would stay on a date that is no longer today.
                dayOfMonth.background = HighlightDrawable(highlightColor)
            } else {
                dayOfMonth.setBackgroundColor(Color.TRANSPARENT)
            }
            // For today the colour resource is picked inversely to the theme: textPrimary in dark
            // mode and textPrimaryNight in light mode. Other days follow the weekday/weekend split
            // used for the weekday label.
            val textColor = if (isToday) {
                ContextCompat.getColor(
                    dayOfMonth.context,
                    if (isDarkTheme) zalbevik.android.gradehelper.R.color.textPrimary
                    else zalbevik.android.gradehelper.R.color.textPrimaryNight
                )
            } else if (WEEKDAYS.contains(date.dayOfWeek)) {
                ThemeAttributes.resolveColor(dayOfMonth.context, zalbevik.android.gradehelper.R.attr.colorTextPrimary)
            } else {
                ThemeAttributes.resolveColor(requireContext(), zalbevik.android.gradehelper.R.attr.colorTextSecondary)
            }
            dayOfMonth.setTextColor(textColor)
        }
    }

    /**
     * Passes the seven fixed header pairs to block in layout order, with index 0 to 6. The column
     * count therefore caps what updateHeaders can label.
     */
    private fun forEachColumn(block: (Int, TextView, TextView) -> Unit) {
        val columns = listOf(
            Pair(binding.dayOfWeek1, binding.dayOfMonth1),
            Pair(binding.dayOfWeek2, binding.dayOfMonth2),
            Pair(binding.dayOfWeek3, binding.dayOfMonth3),
            Pair(binding.dayOfWeek4, binding.dayOfMonth4),
            Pair(binding.dayOfWeek5, binding.dayOfMonth5),
            Pair(binding.dayOfWeek6, binding.dayOfMonth6),
            Pair(binding.dayOfWeek7, binding.dayOfMonth7)
        )

        columns.forEachIndexed { index, (dayLabel, dateLabel) ->
            block(index, dayLabel, dateLabel)
        }
    }

    /**
     * getInt yields 0 for a missing num_days key, so setDaysCount runs whenever arguments exist,
     * even without that key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get the start date from arguments
        arguments?.getString("start_date")?.let { dateString ->
            try {
                // A parse failure is swallowed and leaves startDate uninitialised, so the later
                // read in setupTimetableLayout would throw.
                startDate = LocalDate.parse(dateString)
                timetableViewModel.setStartDate(startDate)
            } catch (e: Exception) {
                // An invalid start date is ignored
            }
        }

        // Get the number of days from arguments and set it in the ViewModel
        arguments?.getInt("num_days")?.let { numDays ->
            timetableViewModel.setDaysCount(numDays)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view.
        _binding = TimetableWeekPagerBinding.inflate(inflater, container, false)
        val view = binding.root

        // When useSurfaceBackground is true, the scroll view gets an elevation surface colour:
        // SURFACE_1 in dark mode, SURFACE_0 otherwise.
        if (useSurfaceBackground()) {
            binding.scrollView.setBackgroundColor(
                if (view.context.isDarkMode())
                    SurfaceColors.SURFACE_1.getColor(view.context)
                else
                    SurfaceColors.SURFACE_0.getColor(view.context)
            )
        }

        // Restore the shared scroll position
        val weekIndex = scrollViewModel.scrollPosition.value ?: 0
        // The stored value is the scrollY last published by a touched page, so a new page opens at
        // the same vertical offset as the others.
        binding.scrollView.startPosition = weekIndex

        // Remember when the user touches the scroll view
        binding.scrollView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Returning false lets the scroll view still handle the event itself. This only
                // records that the user interacted with this page.
                isTouching = true
            }
            false
        }

        // Add the system insets to the scroll view padding
        val bottom = binding.scrollView.paddingBottom
        // Captured once, so each inset dispatch adds to the layout's own padding instead of
        // stacking on padding from earlier dispatches.
        val start = binding.scrollView.paddingLeft
        val end = binding.scrollView.paddingRight

        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView) { scrollView, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            // The bottom uses the system bars, while the sides use only the display cutout.
            val leftInset = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).left
            val rightInset = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).right
            scrollView.setPaddingBottom(bottom + bottomInset)
            scrollView.setPaddingLeft(start + leftInset)
            scrollView.setPaddingRight(end + rightInset)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        // Setup the timetable layout
        setupTimetableLayout()

        // Observe LiveData from ViewModels
        observeViewModels()

        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references. Observers use viewLifecycleOwner, so they stop with the view.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // A page coming back to the foreground follows the shared scroll offset again until it is
        // touched.
        isTouching = false
        binding.timetableLayout.refresh()
    }

    /**
     * Data flows from the shared models into timetableViewModel, and its outputs drive the layout
     * and headers. This must run after _binding is set.
     */
    private fun observeViewModels() {
        // Pass the selected timetable on to this page
        dayViewModel.getSelectedTimetable().observe(viewLifecycleOwner) { timetable ->
            if (timetable != null) {
                // A null selection is ignored, so the page keeps its previous timetable.
                timetableViewModel.setTimetable(timetable)
            }
        }

        // Pass the shared lists on to this page
        scrollViewModel.timetableSubjectsLive.observe(viewLifecycleOwner) { lessons ->
            timetableViewModel.setLessons(lessons ?: emptyList())
        }
        // Holidays are passed on as received, including null.
        scrollViewModel.plannerHolidaysLive.observe(viewLifecycleOwner) { holidays ->
            timetableViewModel.setHolidays(holidays)
        }

        // Follow the shared scroll position unless the user is scrolling this page
        scrollViewModel.scrollPosition.observe(viewLifecycleOwner) { position ->
            if (!isTouching && position != null) {
                // post defers the scroll until pending layout has run, so the offset applies to
                // measured content. _binding is rechecked because the view may be destroyed before
                // the runnable runs.
                _binding?.scrollView?.post {
                    _binding?.scrollView?.scrollTo(0, position)
                }
            }
        }

        // Observe the timetable state
        timetableViewModel.timetable.observe(viewLifecycleOwner) { timetable ->
            binding.timetableLayout.setTimetable(timetable)
        }
        timetableViewModel.showLocation.observe(viewLifecycleOwner) { drawLocation ->
            binding.timetableLayout.setDrawLocation(drawLocation)
        }
        timetableViewModel.uiState.observe(viewLifecycleOwner) { data ->
            val lessonsByDate = data?.first
            val lessons = data?.second
            // Both halves of the pair are required. A null or partial state leaves the current
            // grid unchanged.
            if (lessonsByDate != null && lessons != null) {
                // Spans are reduced to their lessons for the layout. The map keys become the
                // header dates, and the second list supplies the Holiday entries used for shift
                // labels.
                binding.timetableLayout.setData(lessonsByDate.mapValues { (_, spans) -> spans.map { it.lesson } }, lessons)
                updateHeaders(lessonsByDate.keys.toList(), lessons)
            }
        }
        timetableViewModel.lastMinute.observe(viewLifecycleOwner) {
            // Only a redraw is needed when lastMinute changes. No data is reloaded.
            binding.timetableLayout.invalidate()
        }
    }

    companion object Factory {
        private val WEEKDAYS = arrayOf(
            DayOfWeek.MONDAY,
            DayOfWeek.TUESDAY,
            DayOfWeek.WEDNESDAY,
            DayOfWeek.THURSDAY,
            DayOfWeek.FRIDAY
        )
        private val DAY_LABEL_IDS = listOf(
            zalbevik.android.gradehelper.R.string.label_mon_short,
            zalbevik.android.gradehelper.R.string.label_tue_short,
            zalbevik.android.gradehelper.R.string.label_wed_short,
            zalbevik.android.gradehelper.R.string.label_thu_short,
            zalbevik.android.gradehelper.R.string.label_fri_short,
            zalbevik.android.gradehelper.R.string.label_sat_short,
            zalbevik.android.gradehelper.R.string.label_sun_short
        )

        /**
         * Stores the three arguments under the keys that onCreate and setupTimetableLayout read
         * back.
         */
        fun newInstance(startDate: LocalDate, numDays: Int, allowInsertOfLessons: Boolean): TimetableFragment {
            return TimetableFragment().apply {
                arguments = Bundle().apply {
                    putString("start_date", startDate.toString())
                    putInt("num_days", numDays)
                    putBoolean("allow_insert_of_lessons", allowInsertOfLessons)
                }
            }
        }
    }
}
