/*
 * Shows a month calendar above a list of the selected day's events and lessons. Planner and
 * timetable state comes from two activity-scoped view models, and calendar state from a
 * fragment-scoped one. Data moves one way: the planner, the selected timetable and the timetable
 * lessons observed from the shared models are pushed into the calendar view model. That model's
 * month events color the calendar, its day state fills the list, and its month sets the action bar
 * title. The calendar view reports date changes back through setMonth and setYear, and list taps
 * open detail screens, sheets or dialogs.
 */
package app.commit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.elevation.SurfaceColors

import zalbevik.android.gradehelper.MainActivity
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.presentation.timetable.dialog.LessonBottomSheetDialogFragment
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.realm.Lesson
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Timetable
import zalbevik.android.gradehelper.utilities.MyApplication

import app.planner.CalendarViewModel
import app.planner.PlannerViewModel
import app.planner.TimetableViewModel2
import app.planner.CalendarViewModelFactory
import app.planner.ScheduleViewModelFactory2
import app.planner.ViewModelFactory2
import app.planner.EventsAndLessons

import app.calendar.CalendarAdapter
import app.presentation.metadata.MetadataBottomSheetDialogFragment
import app.ui.binding.CalendarBinding
import clicks.DialogHelper
import app.ui.extensions.isDarkMode
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingStart
import app.ui.extensions.setPaddingTop
import app.data.term.ItemsMap
import app.holiday.Lesson2
import app.dates.MonthSetter
import app.dates.YearSetter
import app.ui.dialog.showFromFragment
import share.ShareHelper
import app.daytime.EventActionSheet
import app.daytime.EventActionSheet.EventAction
import windowsize.WindowSizeClass
import windowsize.getWindowSizeClasses

import kotlinx.coroutines.launch

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The fragment is passed to the calendar view as its date-changed and month-changed listener,
 * which is why it implements both setter interfaces.
 */
class CalendarFragment : Fragment(), MonthSetter, YearSetter {

    private var _binding: CalendarBinding? = null
    /**
     * Throws if read before onCreateView assigns the binding; code that may run later, such as
     * scrollToTop, reads _binding with a safe call instead.
     */
    private val binding get() = _binding!!

    /**
     * Both colors start at 0 and get their real values in onCreateView, which runs before onResume
     * reads secondaryBackgroundColor.
     */
    private var primaryBackgroundColor = 0
    private var secondaryBackgroundColor = 0
    private lateinit var monthDateFormat: DateTimeFormatter
    private lateinit var locale: Locale

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance; the
     * factory casts the application to MyApplication to reach the repositories.
     */
    private val agendaViewModel by activityViewModels<PlannerViewModel> {
        ViewModelFactory2(
            requireActivity().application,
            (activity?.application as MyApplication).plannerRepository,
            (activity?.application as MyApplication).eventRepository,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).collaborativeTimetableRepository,
            (activity?.application as MyApplication).lessonRepository,
            (activity?.application as MyApplication).holidayRepository,
        )
    }
    private val timetableViewModel by activityViewModels<TimetableViewModel2> {
        ScheduleViewModelFactory2(
            requireActivity().application,
            (activity?.application as MyApplication).subjectRepository,
            (activity?.application as MyApplication).timetableRepository,
            (activity?.application as MyApplication).collaborativeTimetableRepository,
            (activity?.application as MyApplication).lessonRepository,
            (activity?.application as MyApplication).lessonOccurrenceRepository,
            (activity?.application as MyApplication).holidayRepository,
        )
    }
    /**
     * Scoped to this fragment alone, so its selected date and month state last only as long as the
     * fragment does.
     */
    private val calendarViewModel by viewModels<CalendarViewModel> {
        CalendarViewModelFactory(
            requireActivity().application,
            (activity?.application as MyApplication).eventRepository,
            (activity?.application as MyApplication).holidayRepository,
        )
    }

    private lateinit var listAdapter: CalendarAdapter
    /**
     * Kept as a field so each action sheet gets the same listener instance, which forwards the
     * chosen action to handleAction.
     */
    private val actionListener: (CalendarEvent, EventAction) -> Unit = { event, action ->
        handleAction(event, action)
    }

    @JvmName("agendaViewModelOf") private fun getAgendaViewModel(): PlannerViewModel = agendaViewModel
    @JvmName("timetableViewModelOf") private fun getTimetableViewModel(): TimetableViewModel2 = timetableViewModel
    @JvmName("calendarViewModelOf") private fun getCalendarViewModel(): CalendarViewModel = calendarViewModel
    /**
     * Null until a date has been selected; onCalendarUpdated falls back to today in that case.
     */
    val selectedDate: LocalDate?
        get() = calendarViewModel.selectedDate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // The month title format and its capitalization both use the app's locale rather than the
        // device default.
        locale = MyApplication.getLocale(requireContext())
        monthDateFormat = DateTimeFormatter.ofPattern("MMMM yyyy", locale)
        // The adapter is built once in onCreate, so it survives view recreation; onCreateView only
        // reattaches it to the new RecyclerView.
        listAdapter = CalendarAdapter(requireContext())
        // A check tap opens the action sheet, an event tap opens the detail screen directly, and a
        // lesson tap opens the lesson sheet.
        listAdapter.onCheckClick = { event -> this.showEventEditor(event) }
        listAdapter.onEventClick = { event -> this.onEventClicked(event) }
        listAdapter.onLessonClick = { lesson -> this.showLessonSheet(lesson) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.calendar_menu, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = CalendarBinding.inflate(inflater, container, false)
        val view = binding.root

        // With no activity, both size classes are null, and the check below falls through to
        // false.
        val (widthSizeClass, heightSizeClass) = activity?.getWindowSizeClasses() ?: (null to null)
        // True only when the width is at least EXPANDED and the height is at least MEDIUM; a null
        // size class yields null, which the elvis turns into false.
        val shouldExpandNavBar = (
            if (widthSizeClass != null && heightSizeClass != null) {
                widthSizeClass >= WindowSizeClass.EXPANDED && heightSizeClass >= WindowSizeClass.MEDIUM
            } else {
                null
            }
            ) ?: false

        // The second check can overwrite this padding: if the context isn't a MainActivity,
        // hasDrawerLayout() gives null, which is != true, so the drawer width is applied.
        if ((context as? MainActivity)?.hasNavigationBar() == true) {
            view.setPaddingStart(resources.getDimensionPixelSize(R.dimen.navigation_rail_width))
        }
        if ((context as? MainActivity)?.hasDrawerLayout() != true) {
            view.setPaddingStart(resources.getDimensionPixelSize(R.dimen.navigation_drawer_expanded_width))
        }

        // In the expanded layout, dark mode uses SURFACE_0 behind the calendar and SURFACE_1 on
        // the card, and light mode swaps them; any other layout always uses SURFACE_1 and
        // SURFACE_0.
        if (shouldExpandNavBar) {
            primaryBackgroundColor = if (view.context.isDarkMode()) {
                SurfaceColors.SURFACE_0.getColor(requireContext())
            } else {
                SurfaceColors.SURFACE_1.getColor(requireContext())
            }
            secondaryBackgroundColor = if (view.context.isDarkMode()) {
                SurfaceColors.SURFACE_1.getColor(requireContext())
            } else {
                SurfaceColors.SURFACE_0.getColor(requireContext())
            }
        } else {
            primaryBackgroundColor = SurfaceColors.SURFACE_1.getColor(requireContext())
            secondaryBackgroundColor = SurfaceColors.SURFACE_0.getColor(requireContext())
        }
        view.setBackgroundColor(primaryBackgroundColor)
        binding.calendarView.setBackgroundColor(primaryBackgroundColor)
        binding.cardView.setBackgroundColor(secondaryBackgroundColor)

        binding.calendarView.setOnDateChangedListener(this)
        binding.calendarView.setOnMonthChangedListener(this)
        // Seeds the view model with the calendar's current selection before the observers attach,
        // so the first title and day list match the view.
        setMonth(binding.calendarView.getDateSelected())
        setYear(binding.calendarView.getDateSelected())

        // Hidden until the active-planner check finishes; after that, the adapter's onListChanged
        // callback controls it through setEmptyViewVisibility.
        binding.empty.visibility = View.GONE
        // Show the empty view when no planner is selected
        lifecycleScope.launch {
            // The empty let block returns Unit, which is non-null, so run executes only when
            // fetchActivePlanner returns null.
            getAgendaViewModel().fetchActivePlanner()?.let { }
                ?: run {
                    binding.empty.visibility = View.VISIBLE
                }
        }

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = listAdapter
        // With no item animator, the whole day list is replaced without animation each time it is
        // resubmitted.
        binding.recyclerView.itemAnimator = null
        listAdapter.onListChanged = { setEmptyViewVisibility(it) }

        // Each base value is captured once, so every inset dispatch adds the insets to the
        // layout's own values instead of piling them on top of earlier results.
        val basePaddingRecyclerViewTop = binding.root.paddingTop
        val basePaddingRecyclerViewBottom = binding.recyclerView.paddingBottom
        val basePaddingCalendarViewStart = (binding.calendarView.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0
        val basePaddingCalendarViewEnd = (binding.calendarView.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
        val basePaddingCardViewBottom = (binding.cardView.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0

        // The top padding and bottom margins take system-bar insets, and the side margins take
        // display-cutout insets. Returning the insets unconsumed lets child views receive them as
        // well.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.setPaddingTop(basePaddingRecyclerViewTop + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            binding.recyclerView.setPaddingBottom(basePaddingRecyclerViewBottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            (binding.cardView.layoutParams as? MarginLayoutParams)?.rightMargin =
                basePaddingCardViewBottom + insets.getInsets(WindowInsetsCompat.Type.displayCutout()).right
            (binding.calendarView.layoutParams as? MarginLayoutParams)?.apply {
                leftMargin =
                    basePaddingCalendarViewStart + insets.getInsets(WindowInsetsCompat.Type.displayCutout()).left
                bottomMargin =
                    basePaddingCalendarViewEnd + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            }
            insets
        }

        // Called last so the listeners attach after the adapter and the initial date are set up,
        // bound to the view's lifecycle.
        observeViewModels()

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_today -> {
                binding.calendarView.goToToday()

                true
            }
            R.id.action_indicators -> {
                // The menu item's checked state is the only record of this toggle, and the
                // calendar view mirrors it.
                item.isChecked = !item.isChecked
                binding.calendarView.indicatorsEnabled = item.isChecked

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Gives the navigation bar the card color on each resume, since another screen may have
        // restyled it.
        activity?.setNavigationBarStyle(true, secondaryBackgroundColor)
    }

    override fun setMonth(date: LocalDate) {
        // Updates the month in the view model; its month LiveData then retitles the action bar
        // through updateMonthTitle.
        getCalendarViewModel().setMonth(date)
    }

    override fun setYear(time: LocalDate) {
        // Passes the date on as the selected date, which the view model turns into new day state
        // for the list.
        getCalendarViewModel().setSelectedDate(time)
    }

    private fun setEmptyViewVisibility(totalElements: Int) {
        // Any count above zero hides the empty view; zero or a negative count shows it.
        binding.empty.visibility = if (totalElements > 0) View.GONE else View.VISIBLE
    }

    private fun navigateToEventDetail(event: CalendarEvent) {
        // Each of the three event subtypes maps to its own entity_type integer, next to the event
        // id under entity_id.
        val detailBundle = Bundle().apply {
            putString(
                "entity_id",
                event.id,
            )
            when (event) {
                is ClassEvent -> putInt(
                    "entity_type",
                    4,
                )
                is Exam -> putInt(
                    "entity_type",
                    5,
                )
                is ExamEvent -> putInt(
                    "entity_type",
                    6,
                )
            }
        }
        showFromFragment(detailBundle)
    }

    private fun observeViewModels() {
        // The planner and the selected timetable from the shared model are relayed into this
        // fragment's calendar model.
        getAgendaViewModel().apply {
            getPlanners().observe(viewLifecycleOwner) { onPlannerUpdated(it) }
            getSelectedTimetable().observe(viewLifecycleOwner) { onTimetableChanged(it) }
        }
        getTimetableViewModel().apply {
            // Lessons of the selected timetable feed the calendar model as its lesson list.
            timetableSubjectsLive.observe(viewLifecycleOwner) { onEventsUpdated(it) }
        }
        getCalendarViewModel().apply {
            // Month events color the calendar, day state fills the list, and month changes set the
            // title.
            monthEvents.observe(viewLifecycleOwner) { onLessonsUpdated(it) }
            dayState.observe(viewLifecycleOwner) { onCalendarUpdated(it) }
            month.observe(viewLifecycleOwner) { updateMonthTitle(it) }
        }
    }

    private fun onPlannerUpdated(planner: Planner) {
        getCalendarViewModel().setPlanner(planner)
    }

    private fun onTimetableChanged(timetable: Timetable?) {
        // Both models get the same timetable, so the lesson list and the calendar stay aligned to
        // one timetable.
        getTimetableViewModel().setSelectedTimetable(timetable)
        getCalendarViewModel().setTimetable(timetable)
    }

    private fun onEventsUpdated(events: List<Lesson>?) {
        getCalendarViewModel().setLessons(events)
    }

    private fun onLessonsUpdated(events: List<CalendarEvent>?) {
        // A fresh map is built on each update, so a null or empty event list clears every color
        // indicator.
        val itemsMap = ItemsMap(Bundle())
        events?.forEach { event ->
            val color = when (event) {
                is ClassEvent -> event.subject?.color
                is Exam -> event.subject?.color
                is ExamEvent -> event.color
            }
            color?.let { itemsMap.put(event.date, it) }
        }
        binding.calendarView.itemsMap = itemsMap
    }

    private fun onCalendarUpdated(eventsAndLessons: EventsAndLessons) {
        // Nothing happens while the events are null; null lessons count as an empty list, so the
        // events still show.
        eventsAndLessons.events?.let { events ->
            val lessons = eventsAndLessons.lessons ?: emptyList()
            val date = getCalendarViewModel().selectedDate ?: LocalDate.now()
            listAdapter.submitItems(events, lessons, date)

            // Posting defers the scroll until after the list update already queued on the view, so
            // the list starts at the first item of the new day.
            binding.recyclerView.post { scrollToTop() }
        }
    }

    private fun scrollToTop() {
        _binding?.recyclerView?.scrollToPosition(0)
    }

    private fun updateMonthTitle(selectedDate: LocalDate) {
        // Only the first character is uppercased and the rest lowercased; for example, a month
        // label "mAY" followed by the year becomes "May", and the year's digits are unchanged.
        val monthYearLabel = monthDateFormat.format(selectedDate)
            .let { label ->
                label.substring(0, 1).uppercase(locale) + (
                    label
                        .substring(1)
                        .lowercase(locale)
                    )
            }
        (activity as? AppCompatActivity)?.supportActionBar?.title = monthYearLabel
    }

    private fun onEventClicked(event: CalendarEvent) {
        navigateToEventDetail(event)
    }

    private fun showEventEditor(event: CalendarEvent) {
        val eventActionSheet = EventActionSheet().apply {
            setEvent(event)
            setListener(actionListener)
        }
        // Shown on the activity's fragment manager, unlike the lesson and metadata sheets, which
        // use this fragment's child manager.
        eventActionSheet.show(requireActivity().supportFragmentManager, EventActionSheet::class.simpleName)
    }

    private fun showLessonSheet(lesson: Lesson2) {
        LessonBottomSheetDialogFragment().apply {
            setLesson(lesson)
        }.show(childFragmentManager, LessonBottomSheetDialogFragment::class.simpleName)
    }

    private fun handleAction(event: CalendarEvent, action: EventAction) {
        when (action) {
            // DONE calls markDone and ARCHIVE calls toggleDone; each shows an error toast only
            // when the view model reports false.
            EventAction.DONE -> {
                lifecycleScope.launch {
                    val ok = getCalendarViewModel().markDone(event)
                    if (!ok) {
                        Toast.makeText(activity, R.string.message_error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            EventAction.EDIT -> {
                navigateToEventDetail(event)
            }
            EventAction.ARCHIVE -> {
                lifecycleScope.launch {
                    val ok = getCalendarViewModel().toggleDone(event)
                    if (!ok) Toast.makeText(activity, R.string.message_error, Toast.LENGTH_SHORT).show()
                }
            }
            EventAction.DELETE -> {
                // The message text depends on the event subtype; the delete itself runs only from
                // the confirm button.
                DialogHelper.buildDialog(
                    requireContext(),
                    R.drawable.ic_delete_outline,
                    R.string.homework_delete_dialog_title,
                    when (event) {
                        is ClassEvent -> R.string.homework_delete_dialog_content
                        is Exam -> R.string.test_delete_dialog_content
                        is ExamEvent -> R.string.event_delete_dialog_content
                    },
                    R.string.label_delete,
                    {
                        deleteEventConfirmed(event)
                    },
                    R.string.label_cancel,
                    dismissOnClick = true,
                ).show()
            }
            EventAction.SHARE -> {
                // Shares a list holding just this one event.
                ShareHelper.share(listOf(event), requireContext())
            }
            EventAction.ATTACHMENTS -> {
                MetadataBottomSheetDialogFragment().apply {
                    // The sheet finds the event through its id, passed under the event_id
                    // argument.
                    arguments = bundleOf("event_id" to event.id)
                }.show(
                    childFragmentManager,
                    MetadataBottomSheetDialogFragment::class.simpleName,
                )
            }
        }
    }

    private fun deleteEventConfirmed(event: CalendarEvent) {
        // Runs in the fragment's lifecycle scope, so the delete stops if the fragment is destroyed
        // first; the new state reaches the list through the observed LiveData.
        lifecycleScope.launch {
            getCalendarViewModel().deleteEvent(event)
        }
    }
}
