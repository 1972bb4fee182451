/*
 * Runs the agenda screen, which shows calendar events in one of three modes: a scrolling list
 * under a week pager, a filtered list under a selection card, or a horizontal board pager. Four
 * view models are created lazily in the activity's store from factories fed by repositories on the
 * application object. observeViewModels passes planner and timetable choices from the calendar
 * model into the agenda and schedule models, then pushes the combined, debounced agenda state into
 * the list and board adapters. Adapter clicks become OneShot values on the agenda model, and their
 * observers open details, the action sheet or a scroll target.
 */
package agenda

import app.daytime.EventActionSheet
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.marginBottom
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.presentation.metadata.MetadataBottomSheetDialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.elevation.SurfaceColors
import app.livedata.combine.ThemeAttributes
import app.livedata.combine.combineLatest
import app.livedata.combine.debounce
import zalbevik.android.gradehelper.BaseFragment
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.metadata.ImageMetadataActivity
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.realm.ClassEvent
import zalbevik.android.gradehelper.realm.Exam
import zalbevik.android.gradehelper.realm.ExamEvent
import zalbevik.android.gradehelper.utilities.MyApplication
import app.ui.binding.HomeworkBinding
import decoration.AgendaItemDecoration
import app.ui.dialog.showFromFragment
import clicks.DialogHelper
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjuster
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.launch
import navigation.NavigationItem
import pager.disableOverScroll
import pager.setupPager
import app.holiday.TimetableTimeFormat
import share.ShareHelper
import app.ui.extensions.isDarkMode
import app.ui.extensions.OneShot
import app.ui.extensions.capitalize
import app.ui.extensions.setNavigationBarStyle
import app.ui.extensions.setPaddingBottom
import app.ui.extensions.setPaddingLeft
import app.ui.extensions.setPaddingRight
import app.ui.extensions.setPaddingStart
import app.ui.extensions.setPaddingTop
import app.planner.AgendaViewModel
import app.planner.EventPlannerViewModel
import app.planner.EventViewModelFactory
import app.planner.PlannerEventViewModelFactory
import app.planner.PlannerViewModel
import app.planner.ScheduleViewModelFactory2
import app.planner.TimetableViewModel2
import app.planner.ViewModelFactory2

/**
 * Agenda screen: shows events as an upcoming list, a filtered list or a board.
 */
class AgendaFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. getBinding() and every binding!! throw
     * when it is null, so they may only run while the view exists; posted work and the page
     * collector use binding?. instead.
     */
    private var binding: HomeworkBinding? = null

    /**
     * Stored in the activity's ViewModelStore rather than the fragment's, so it outlives view
     * recreation, and any other caller asking that store for this class gets the same instance.
     * The factory lambda runs only on first access.
     */
    private val calendarViewModel: PlannerViewModel by createViewModelLazy(
        PlannerViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras }
    ) { createCalendarViewModelFactory() }

    /**
     * Its selectedEvent drives the detail pane in wide layouts, and setEventId in openSelectedItem
     * changes it.
     */
    private val eventViewModel: EventPlannerViewModel by createViewModelLazy(
        EventPlannerViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras }
    ) { createEventViewModelFactory() }

    /**
     * Holds timetable subjects and holidays, which observeViewModels copies into the agenda view
     * model.
     */
    private val scheduleViewModel: TimetableViewModel2 by createViewModelLazy(
        TimetableViewModel2::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras }
    ) { createScheduleViewModelFactory() }

    /**
     * Central state for this screen: view mode, filter, selected date, events and the OneShot
     * streams that this fragment both writes and observes.
     */
    private val agendaViewModel: AgendaViewModel by createViewModelLazy(
        AgendaViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras }
    ) { createViewModelFactory() }

    /**
     * Shared by the recycler, the scroll listener and the scroll helpers. It is created once in
     * onCreate and attached again to each new recycler in onCreateView.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var listAdapter: AgendaListAdapter
    private lateinit var weeksPagerAdapter: PlannerPagerAdapter
    private lateinit var boardPagerAdapter: AgendaPagerAdapter

    /**
     * Moves a date back to the first day of its week as given by TimetableTimeFormat; a date
     * already on that day stays put. The scroll listener uses it to count whole weeks between two
     * dates.
     */
    private lateinit var startOfWeekAdjuster: TemporalAdjuster
    /**
     * updateToolbarTitle picks this for dates in the current year and monthAndYearDateFormat for
     * any other year.
     */
    private lateinit var monthDateFormat: DateTimeFormatter
    private lateinit var monthAndYearDateFormat: DateTimeFormatter

    /**
     * Kept as one property so every EventActionSheet gets the same listener, which routes the
     * chosen action to handleItemAction.
     */
    private val onEventAction: (CalendarEvent, EventActionSheet.EventAction) -> Unit = { event, action ->
        handleItemAction(event, action)
    }

    // Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Needs a context, so it is built here rather than in the property initialiser.
        startOfWeekAdjuster = TemporalAdjusters.previousOrSame(TimetableTimeFormat.firstDayOfWeek(requireContext()))
        monthDateFormat = DateTimeFormatter.ofPattern("MMMM")
        monthAndYearDateFormat = DateTimeFormatter.ofPattern("MMMM yyyy")

        layoutManager = LinearLayoutManager(requireContext())

        // Item taps and detail taps only post OneShot values; the observers in observeViewModels
        // then open or edit the item. onListChanged reports the item count, which toggles the
        // empty state.
        listAdapter = AgendaListAdapter(requireContext()).apply {
            onItemClick = ::onItemSelected
            onDetailClick = ::onEditRequested
            onCheckClick = ::markItemDone
            onOverdueClick = ::toggleOverdueExpanded
            onListChanged = ::updateHeaderVisibility
        }

        weeksPagerAdapter = PlannerPagerAdapter(requireActivity())
        // Uses the fragment's lifecycle and childFragmentManager, so its page fragments belong to
        // this fragment, not to the view.
        boardPagerAdapter = AgendaPagerAdapter(childFragmentManager, lifecycle)
    }

    // Keeps the selected date and the week offset in sync with the first visible list item
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The date comes from the nearest header at or above the first visible row; if the
            // adapter gives no date, today is used, which yields a week offset of 0.
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val headerPosition = listAdapter.findHeaderAtOrBefore(firstVisible)
            val date = listAdapter.getHeaderDate(headerPosition) ?: LocalDate.now()
            agendaViewModel.selectedDate.value = date
            // Counts whole weeks between the start of this week and the start of the header's
            // week. With weeks starting Monday, a header on next week's Tuesday gives 1, whatever
            // weekday today is; past weeks give negative values.
            val weeks = ChronoUnit.WEEKS.between(
                LocalDate.now().with(startOfWeekAdjuster),
                date.with(startOfWeekAdjuster)
            ).toInt()
            agendaViewModel.setSelectedDateOffset(weeks)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_agenda, menu)
        menu.findItem(R.id.action_filter).icon?.let {
            val color = ThemeAttributes.resolveThemeAttribute(requireContext(), R.attr.colorToolbarTint)
            // The multiply colour has zero RGB channels, so the filter drops the icon's own colour
            // and adds the toolbar tint in its place, while the icon's alpha, and so its shape, is
            // kept.
            it.colorFilter = LightingColorFilter(0xFF000000.toInt(), color)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Not attached to the parent; the fragment manager adds the returned root.
        binding = HomeworkBinding.inflate(inflater, parent, false)
        val context = binding!!.root.context

        // Apply padding based on layout type
        if (isRailVisible) {
            binding!!.root.setPaddingStart(
                resources.getDimensionPixelSize(R.dimen.navigation_rail_width)
            )
        }
        // Applied after the rail padding, so when both flags are set the expanded drawer width
        // wins.
        if (isDrawerExpanded) {
            binding!!.root.setPaddingStart(
                resources.getDimensionPixelSize(R.dimen.navigation_drawer_expanded_width)
            )
        }

        // Set background colors based on layout style
        if (useWideLayout()) {
            // In wide layouts the three surface shades depend on dark mode. The narrow branch
            // below assigns only mid and low, so surfaceHighColor keeps whatever value it already
            // has.
            surfaceLowColor = if (context.isDarkMode()) {
                SurfaceColors.SURFACE_1.getColor(context)
            } else {
                SurfaceColors.SURFACE_0.getColor(context)
            }
            surfaceHighColor = if (context.isDarkMode()) {
                SurfaceColors.SURFACE_1.getColor(context)
            } else {
                SurfaceColors.SURFACE_2.getColor(context)
            }
            surfaceMidColor = if (context.isDarkMode()) {
                SurfaceColors.SURFACE_0.getColor(context)
            } else {
                SurfaceColors.SURFACE_1.getColor(context)
            }
        } else {
            surfaceMidColor = SurfaceColors.SURFACE_1.getColor(context)
            surfaceLowColor = SurfaceColors.SURFACE_0.getColor(context)
        }

        binding!!.root.setBackgroundColor(surfaceMidColor)
        binding!!.selectionCard.apply {
            setCardBackgroundColor(surfaceMidColor)
            setOnClickListener(this@AgendaFragment::openAddDialog)
        }
        binding!!.recyclerContainer.setBackgroundColor(surfaceLowColor)
        binding!!.detailCard?.setBackgroundColor(surfaceLowColor)
        // Fades from transparent to the list background, so rows scroll out of sight under the
        // selection card instead of being cut off.
        binding!!.selectionCardFadeOut.background =
            GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(Color.TRANSPARENT, surfaceLowColor)
            )
        binding!!.boardViewFadeOut.background =
            GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(Color.TRANSPARENT, surfaceLowColor)
            )

        // Empty state
        binding!!.empty.root.visibility = View.GONE
        // Launched in the view's lifecycle scope, so it is cancelled with the view. The empty view
        // starts hidden and is shown only if no planner is active; updateHeaderVisibility later
        // sets it again from the list's item count.
        viewLifecycleOwner.lifecycleScope.launch {
            if (calendarViewModel.fetchActivePlanner() == null) {
                binding!!.empty.root.visibility = View.VISIBLE
            }
        }
        binding!!.empty.emptyTitleText.setText(R.string.label_no_events)
        binding!!.empty.emptySubtitleText.setText(R.string.agenda_empty_subtitle)
        Glide.with(binding!!.empty.emptyIcon)
            .load(R.drawable.ic_set_error_state_03)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding!!.empty.emptyIcon)

        // Setup recycler view
        binding!!.recycler.apply {
            adapter = listAdapter
            // Lets the recycler skip a relayout of itself when the adapter's contents change.
            setHasFixedSize(true)
            // Qualified because inside apply the bare name means the RecyclerView's own
            // layoutManager property.
            layoutManager = this@AgendaFragment.layoutManager
            addOnScrollListener(scrollListener)
            // The decoration gets the adapter so it can inspect item positions while drawing.
            addItemDecoration(AgendaItemDecoration(this, listAdapter))
        }
        listAdapter.backgroundColor = surfaceLowColor
        listAdapter.accentColor = surfaceHighColor
        listAdapter.secondaryColor = surfaceMidColor
        val accentColor = ThemeAttributes.resolveThemeAttribute(context, R.attr.colorPrimaryContainer)
        listAdapter.highlightColor = accentColor

        // Setup pagers
        binding!!.weeksPager.adapter = weeksPagerAdapter
        // Starts on the first week page without animation; setCurrentPage later moves it with
        // animation.
        binding!!.weeksPager.setCurrentItem(0, false)
        binding!!.boardPager.apply {
            adapter = boardPagerAdapter
            // Keeps up to three board pages built on each side of the current one.
            offscreenPageLimit = 3
            setupPager(20, 20, 0)
            disableOverScroll()
        }
        // The dots indicator tracks the board pager's current page.
        binding!!.boardPagerDots.setViewPager2(binding!!.boardPager)

        // Initial paddings and margins, extended by the window insets
        val rootPaddingTop = binding!!.root.paddingTop
        val recyclerPaddingBottom = binding!!.recycler.paddingBottom
        val selectionCardMarginLeft = binding!!.selectionCard.marginLeft
        val selectionCardMarginRight = binding!!.selectionCard.marginRight
        val selectionCardMarginBottom = binding!!.selectionCard.marginBottom
        val dotsMarginBottom = binding!!.boardPagerDots.marginBottom
        val boardPaddingLeft = binding!!.boardPager.paddingLeft
        val boardPaddingRight = binding!!.boardPager.paddingRight
        val boardPaddingBottom = binding!!.boardPager.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root) { view, insets ->
            applyInsetsPadding(
                view, insets, rootPaddingTop, recyclerPaddingBottom,
                boardPaddingLeft, boardPaddingRight, boardPaddingBottom,
                selectionCardMarginBottom, selectionCardMarginLeft, selectionCardMarginRight,
                dotsMarginBottom
            )
        }

        // Called from onCreateView so every LiveData observer is tied to the current
        // viewLifecycleOwner and is removed with the view.
        observeViewModels()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held by the fragment.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_filter -> {
                SettingsBottomSheetFragment()
                    .show(childFragmentManager, SettingsBottomSheetFragment::class.simpleName)
                true
            }

            R.id.action_picture_attachments -> {
                startActivity(Intent(activity, ImageMetadataActivity::class.java))
                true
            }

            R.id.action_today -> {
                // The board has no list to scroll, so it jumps to its first page instead. The list
                // scroll is posted so it runs after any layout already pending.
                if (currentViewMode == AgendaViewModel.ViewMode.BOARD) {
                    getBinding().boardPager.setCurrentItem(0, false)
                } else {
                    getBinding().recycler.post {
                        scrollToTopNow()
                    }
                }
                true
            }

            else -> false
        }
    }

    override fun onResume() {
        super.onResume()
        // Uses surfaceLowColor, which onCreateView has already set by the time onResume runs.
        activity?.let {
            it.setNavigationBarStyle(true, surfaceLowColor)
        }
    }

    /**
     * Null until the scroll listener or a date-selection event has set a date.
     */
    fun getDisplayedDate(): LocalDate? {
        return agendaViewModel.selectedDate.value
    }

    fun useWideLayout(): Boolean {
        // Wide when the inflated layout has a detail container or the navigation rail is visible.
        // With no binding, only the rail flag counts.
        return binding?.detailContainer != null || isRailVisible
    }

    private fun getBinding(): HomeworkBinding {
        return binding!!
    }

    private fun hasDetailContainer(): Boolean {
        return binding?.detailContainer != null
    }

    private fun getActionBarActivity(): ActionBar? {
        return (activity as? AppCompatActivity)?.supportActionBar
    }

    private fun observeViewModels() {
        // The planner and timetable picked in the calendar view model are copied to both the
        // agenda and the schedule models. The schedule model's occurrences and holidays then feed
        // the agenda model below.
        calendarViewModel.getPlanners().observe(viewLifecycleOwner) { planner ->
            agendaViewModel.setSelectedPlanner(planner)
            scheduleViewModel.setSelectedPlanner(planner)
        }
        calendarViewModel.getSelectedTimetable().observe(viewLifecycleOwner) { timetable ->
            agendaViewModel.setSelectedTimetable(timetable)
            scheduleViewModel.setSelectedTimetable(timetable)
        }
        scheduleViewModel.timetableSubjectsLive.observe(viewLifecycleOwner) { occurrences ->
            agendaViewModel.setOccurrences(occurrences)
        }
        scheduleViewModel.plannerHolidaysLive.observe(viewLifecycleOwner) { holidays ->
            agendaViewModel.setHolidays(holidays)
        }
        // Values that are not CalendarEvent are ignored; onItemSelected and onEditRequested
        // produce these values.
        agendaViewModel.openEvent.observe(viewLifecycleOwner) { event ->
            (event.consume() as? CalendarEvent)?.let(::openSelectedItem)
        }
        agendaViewModel.showEventActions.observe(viewLifecycleOwner) { event ->
            (event.consume() as? CalendarEvent)?.let(::editSelectedItem)
        }
        // The lambda's parameter names do not match their sources. By position they are viewState,
        // overdue, eventsByDate, lessonsByDate and selectedEvent, and the constructor call passes
        // them on as view state, events by date, lessons by date, overdue and selected event.
        // Missing values become an empty state, map or list, and the 50 ms debounce holds back
        // updates that arrive close together.
        combineLatest(
            agendaViewModel.viewState,
            agendaViewModel.overdue,
            agendaViewModel.eventsByDate,
            agendaViewModel.lessonsByDate,
            eventViewModel.selectedEvent
        ) { viewState, allEvents, allLessons, overdueLessons, selectedEvent ->
            CombinedAgendaListData(
                viewState ?: AgendaViewModel.ViewState(),
                allLessons ?: emptyMap(),
                overdueLessons ?: emptyMap(),
                allEvents ?: emptyList(),
                selectedEvent
            )
        }.debounce(50L).observe(viewLifecycleOwner) { uiState ->
            applyUiState(uiState)
        }
        agendaViewModel.dateSelectionEvent.observe(viewLifecycleOwner) { event ->
            onScrollToDateEvent(event)
        }
        // Observed on its own, without debounce, so visibility switches without the combined
        // data's delay.
        agendaViewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            onViewStateChanged(viewState)
        }
        // Only drives the toolbar title; debounced by 100 ms so fast scrolling does not retitle on
        // every frame.
        combineLatest(agendaViewModel.viewState, agendaViewModel.selectedDate) { viewState, date ->
            CombinedViewOptionsAndSelectedDate(viewState, date)
        }.debounce(100L).observe(viewLifecycleOwner) { dateState ->
            onDateStateChanged(dateState)
        }
        // Collected in the fragment's lifecycleScope, restarted each time the fragment reaches
        // STARTED and stopped below it. setCurrentPage uses binding?. because this scope can
        // outlive the view.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                agendaViewModel.pageSelection.collect { setCurrentPage(it) }
            }
        }
    }

    private fun setCurrentPage(index: Int) {
        binding?.weeksPager?.setCurrentItem(index, true)
    }

    /**
     * The View parameter only matches the click listener signature. It opens the filtering sheet,
     * not an add dialog.
     */
    private fun openAddDialog(view: View) {
        FilteringBottomSheetFragment()
            .show(childFragmentManager, FilteringBottomSheetFragment::class.simpleName)
    }

    private fun openSelectedItem(item: CalendarEvent) {
        // Narrow layouts open the event through showFromFragment with its id and a type code. Wide
        // layouts instead set the id on eventViewModel, whose selectedEvent reaches applyUiState
        // and reveals the detail container.
        if (getBinding().detailContainer == null) {
            val args = Bundle()
            args.putString("entity_id", item.id)
            // The DELETE branch of handleItemAction uses a when expression with no else, so these
            // three classes cover every CalendarEvent. A new subtype needs a branch both here and
            // in EDIT.
            when (item) {
                is ClassEvent -> args.putInt("entity_type", 4)
                is Exam -> args.putInt("entity_type", 5)
                is ExamEvent -> args.putInt("entity_type", 6)
            }
            showFromFragment(args)
        } else {
            eventViewModel.setEventId(item.id)
        }
    }

    private fun editSelectedItem(item: CalendarEvent) {
        EventActionSheet().apply {
            setEvent(item)
            // The sheet goes on the activity's fragment manager, so it is not a child of this
            // fragment.
            setListener(onEventAction)
        }.show(requireActivity().supportFragmentManager, EventActionSheet::class.simpleName)
    }

    private fun markItemDone(item: CalendarEvent) {
        lifecycleScope.launch {
            // The result of markDone is ignored here, unlike the DONE action in handleItemAction,
            // which shows an error toast on false.
            agendaViewModel.markDone(item)
        }
    }

    private fun toggleOverdueExpanded() {
        // Falls back to a default ViewState when none has been emitted yet, then flips only the
        // overdue flag.
        val state = agendaViewModel.viewState.value ?: AgendaViewModel.ViewState()
        agendaViewModel.setViewOptions(state.copy(isOverdueExpanded = !state.isOverdueExpanded))
    }

    private fun scrollToTopNow() {
        // Offset 0 aligns the item with the recycler's top edge, inside its padding.
        layoutManager.scrollToPositionWithOffset(0, 0)
    }

    private fun scrollToPositionNow(position: Int) {
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    private fun postToolbarTitle(date: LocalDate) {
        // Posted so the title change runs after the current frame's work; skipped if the view is
        // already gone.
        binding?.root?.post {
            updateToolbarTitle(date)
        }
    }

    private fun postActionBarTitle(titleRes: Int) {
        binding?.root?.post {
            setActionBarTitle(titleRes)
        }
    }

    /**
     * Only LocalDate values count. The matching header is found by a linear scan over all items;
     * if no header carries that date, only selectedDate changes and the list does not move.
     */
    private fun onScrollToDateEvent(event: OneShot) {
        (event.consume() as? LocalDate)?.let { date ->
            agendaViewModel.selectedDate.value = date
            val index = (0 until listAdapter.itemCount)
                .firstOrNull { listAdapter.getHeaderDate(it) == date }

            index?.let {
                getBinding().recycler.post {
                    scrollToPositionNow(it)
                }
            }
        }
    }

    /**
     * A date in the current year shows only the month name; any other year adds the year. The
     * first letter is then capitalised.
     */
    private fun updateToolbarTitle(date: LocalDate) {
        getActionBarActivity()?.apply {
            val format: DateTimeFormatter = if (date.year == LocalDate.now().year) {
                monthDateFormat
            } else {
                monthAndYearDateFormat
            }
            title = format.format(date).capitalize()
        }
    }

    private fun setActionBarTitle(title: Int) {
        getActionBarActivity()?.setTitle(title)
    }

    private fun updateHeaderVisibility(itemCount: Int) {
        // Runs on every list change, so it can override the planner check made in onCreateView.
        binding?.empty?.root?.visibility = if (itemCount > 0) View.GONE else View.VISIBLE
    }

    /**
     * Null until the first ViewState arrives, so that first state always counts as a mode change.
     * action_today reads it to choose between board and list.
     */
    private var currentViewMode: AgendaViewModel.ViewMode? = null
    /**
     * Zero until onCreateView assigns them, and read again in onResume and applyInsetsPadding
     * paths.
     */
    private var surfaceLowColor = 0
    private var surfaceHighColor = 0
    private var surfaceMidColor = 0

    private fun onViewStateChanged(viewState: AgendaViewModel.ViewState) {
        // On entering UPCOMING the list scrolls to the top after 300 ms. This happens only on a
        // change of mode, so filter or overdue changes in the same mode keep the scroll position.
        if (currentViewMode != viewState.viewMode) {
            currentViewMode = viewState.viewMode
            if (viewState.viewMode == AgendaViewModel.ViewMode.UPCOMING) {
                getBinding().recycler.postDelayed({ scrollToTopNow() }, 300L)
            }
        }
        // Each mode sets all seven views, so the result does not depend on the previous mode. Only
        // UPCOMING takes its title from the date; the other two use the fixed agenda title.
        when (viewState.viewMode) {
            AgendaViewModel.ViewMode.UPCOMING -> {
                getBinding().recycler.visibility = View.VISIBLE
                getBinding().weeksPager.visibility = View.VISIBLE
                getBinding().selectionCard.visibility = View.GONE
                getBinding().selectionCardFadeOut.visibility = View.GONE
                getBinding().boardPager.visibility = View.GONE
                getBinding().boardPagerDots.visibility = View.GONE
                getBinding().boardViewFadeOut.visibility = View.GONE
                getDisplayedDate()?.let { date ->
                    postToolbarTitle(date)
                }
            }

            AgendaViewModel.ViewMode.LIST -> {
                getBinding().recycler.visibility = View.VISIBLE
                getBinding().weeksPager.visibility = View.GONE
                getBinding().selectionCard.visibility = View.VISIBLE
                getBinding().selectionCardFadeOut.visibility = View.VISIBLE
                getBinding().boardPager.visibility = View.GONE
                getBinding().boardPagerDots.visibility = View.GONE
                getBinding().boardViewFadeOut.visibility = View.GONE
                getBinding().filtering.setText(viewState.selectedFilter.stringResource)
                postActionBarTitle(NavigationItem.AGENDA.titleRes)
            }

            AgendaViewModel.ViewMode.BOARD -> {
                getBinding().recycler.visibility = View.GONE
                getBinding().weeksPager.visibility = View.GONE
                getBinding().selectionCard.visibility = View.GONE
                getBinding().selectionCardFadeOut.visibility = View.GONE
                getBinding().boardPager.visibility = View.VISIBLE
                getBinding().boardPagerDots.visibility = View.VISIBLE
                getBinding().boardViewFadeOut.visibility = View.VISIBLE
                postActionBarTitle(NavigationItem.AGENDA.titleRes)
            }
        }
    }

    private fun applyUiState(uiState: CombinedAgendaListData) {
        // The selected event's id goes to the adapter only when a detail container exists; in
        // narrow layouts it gets null.
        listAdapter.submitAgenda(
            uiState.viewOptions,
            uiState.eventsByDate,
            uiState.lessonsByDate,
            uiState.overdue,
            if (hasDetailContainer()) uiState.selectedEvent?.id else null
        )
        boardPagerAdapter.setEvents(uiState.eventsByDate, uiState.overdue, hasDetailContainer())
        // The detail pane is visible exactly when an event is selected, and it stays hidden in
        // layouts without the container.
        getBinding().detailContainer?.visibility =
            if (uiState.selectedEvent == null) View.GONE else View.VISIBLE
    }

    private fun onDateStateChanged(dateState: CombinedViewOptionsAndSelectedDate) {
        // Other modes set a fixed title in onViewStateChanged, so a date change there leaves the
        // title alone.
        if (dateState.viewOptions?.viewMode == AgendaViewModel.ViewMode.UPCOMING) {
            dateState.selectedDate?.let { date ->
                postToolbarTitle(date)
            }
        }
    }

    private fun handleItemAction(event: CalendarEvent, type: EventActionSheet.EventAction) {
        when (type) {
            // DONE and ARCHIVE show an error toast when the view model returns false.
            EventActionSheet.EventAction.DONE -> {
                lifecycleScope.launch {
                    if (!agendaViewModel.markDone(event)) {
                        Toast.makeText(activity, R.string.message_error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            EventActionSheet.EventAction.EDIT -> {
                // Builds the same id and type-code bundle as the narrow branch of
                // openSelectedItem.
                val args = Bundle()
                args.putString("entity_id", event.id)
                when (event) {
                    is ClassEvent -> args.putInt("entity_type", 4)
                    is Exam -> args.putInt("entity_type", 5)
                    is ExamEvent -> args.putInt("entity_type", 6)
                }
                showFromFragment(args)
            }
            EventActionSheet.EventAction.DELETE -> {
                // Picks the message body by event type; the title is shared by all three.
                val bodyId: Int = when (event) {
                    is ClassEvent -> R.string.homework_delete_dialog_content
                    is Exam -> R.string.test_delete_dialog_content
                    is ExamEvent -> R.string.event_delete_dialog_content
                }
                // The dialog closes on any button; only the delete button calls onDeleteConfirmed.
                DialogHelper.buildDialog(
                    requireContext(), R.drawable.ic_delete_outline,
                    R.string.homework_delete_dialog_title, bodyId,
                    R.string.label_delete, { dialog -> onDeleteConfirmed(event, dialog) },
                    R.string.label_cancel,
                    dismissOnClick = true
                ).show()
            }
            EventActionSheet.EventAction.SHARE -> {
                ShareHelper.share(listOf(event), requireContext())
            }
            EventActionSheet.EventAction.ARCHIVE -> {
                lifecycleScope.launch {
                    if (!agendaViewModel.archive(event)) {
                        Toast.makeText(activity, R.string.message_error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            EventActionSheet.EventAction.ATTACHMENTS -> {
                MetadataBottomSheetDialogFragment().apply {
                    // The sheet reads the event id from the "event_id" argument.
                    arguments = bundleOf("event_id" to event.id)
                }.show(childFragmentManager, MetadataBottomSheetDialogFragment::class.simpleName)
            }
        }
    }

    /**
     * The dialog argument is not used, and the result of delete is not checked.
     */
    private fun onDeleteConfirmed(ev: CalendarEvent, dialog: Dialog) {
        lifecycleScope.launch {
            agendaViewModel.delete(ev)
        }
    }

    private fun onItemSelected(item: CalendarEvent) {
        // Wrapped in OneShot; the observer in observeViewModels calls consume() before acting on
        // it.
        agendaViewModel.openEvent.value = OneShot(item)
    }

    private fun onEditRequested(item: CalendarEvent) {
        agendaViewModel.showEventActions.value = OneShot(item)
    }

    /**
     * Top padding comes from the system bars, bottom padding and margins from the system bars, and
     * left and right from the display cutout only. For example, a base recycler bottom padding of
     * 16 px with a 48 px navigation bar gives 64 px. The insets are returned unchanged.
     */
    private fun applyInsetsPadding(
        view: View,
        insets: WindowInsetsCompat,
        rootPaddingTop: Int,
        recyclerPaddingBottom: Int,
        boardPaddingLeft: Int,
        boardPaddingRight: Int,
        boardPaddingBottom: Int,
        selectionCardMarginBottom: Int,
        selectionCardMarginLeft: Int,
        selectionCardMarginRight: Int,
        dotsMarginBottom: Int
    ): WindowInsetsCompat {
        val topInset =
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        val systemInsetsBottom =
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        val systemInsetsStart =
            insets.getInsets(WindowInsetsCompat.Type.displayCutout()).left
        val systemInsetsEnd =
            insets.getInsets(WindowInsetsCompat.Type.displayCutout()).right
        // header spacing
        view.setPaddingTop(rootPaddingTop + topInset)

        binding!!.recycler.setPaddingBottom(recyclerPaddingBottom + systemInsetsBottom)

        (binding!!.recycler.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // The recycler's side margins are set to the cutout insets alone, with no base margin
            // added.
            it.leftMargin = systemInsetsStart
            it.rightMargin = systemInsetsEnd
        }
        binding!!.boardPager.apply {
            setPaddingLeft(boardPaddingLeft + systemInsetsStart)
            setPaddingRight(boardPaddingRight + systemInsetsEnd)
            setPaddingBottom(boardPaddingBottom + systemInsetsBottom)
        }

        (binding!!.selectionCard.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.bottomMargin = selectionCardMarginBottom + systemInsetsBottom
            it.leftMargin = selectionCardMarginLeft + systemInsetsStart
            it.rightMargin = selectionCardMarginRight + systemInsetsEnd
        }

        (binding!!.boardPagerDots.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.bottomMargin = dotsMarginBottom + systemInsetsBottom
        }
        return insets
    }

    /**
     * The agenda view model is built with EventViewModelFactory and the event repository. The cast
     * throws if the activity is gone or its application is not MyApplication; application and app
     * are the same object.
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        val app = activity?.application as MyApplication
        return EventViewModelFactory(
            application,
            app.eventRepository
        )
    }

    /**
     * Gives the event planner view model both the planner and the event repositories.
     */
    private fun createEventViewModelFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        val app = activity?.application as MyApplication
        return PlannerEventViewModelFactory(
            application,
            app.plannerRepository,
            app.eventRepository
        )
    }

    /**
     * Supplies the six repositories the timetable view model reads subjects, lessons, occurrences
     * and holidays from.
     */
    private fun createScheduleViewModelFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        val app = activity?.application as MyApplication
        return ScheduleViewModelFactory2(
            application,
            app.subjectRepository,
            app.timetableRepository,
            app.collaborativeTimetableRepository,
            app.lessonRepository,
            app.lessonOccurrenceRepository,
            app.holidayRepository
        )
    }

    /**
     * Shares several repositories with the schedule factory but adds the planner and event
     * repositories.
     */
    private fun createCalendarViewModelFactory(): ViewModelProvider.Factory {
        val application = requireActivity().application
        val app = activity?.application as MyApplication
        return ViewModelFactory2(
            application,
            app.plannerRepository,
            app.eventRepository,
            app.timetableRepository,
            app.collaborativeTimetableRepository,
            app.lessonRepository,
            app.holidayRepository
        )
    }
}
