/*
 * Shows one page of the agenda: either the overdue list or the events and lessons of a single day,
 * chosen by the "position" argument that the pager sets. Six live sources from two activity-scoped
 * view models are merged through createState into one state, debounced by 50, and observed for the
 * view's lifetime. Each emission picks the page's date, sets the title and submits rows to the
 * list adapter. Row taps go back to the view models through the companion helpers.
 */
package agenda

import agenda.PagingUtils.Companion.sublist
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.datetime.format.LocalizedDateFormats
import app.livedata.combine.ThemeAttributes
import app.livedata.combine.debounce
import app.livedata.combine.mergeSixLiveData
import app.planner.AgendaViewModel
import app.planner.EventPlannerViewModel
import app.planner.EventViewModelFactory
import app.planner.PlannerEventViewModelFactory
import app.ui.binding.AgendaBoardBinding
import app.ui.extensions.isDarkMode
import app.ui.extensions.OneShot
import app.ui.extensions.capitalize
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.elevation.SurfaceColors
import zalbevik.android.gradehelper.R
import zalbevik.android.gradehelper.realm.CalendarEvent
import zalbevik.android.gradehelper.utilities.MyApplication
import kotlinx.coroutines.launch
import app.holiday.Lesson2
import java.time.LocalDate

class AgendaFragment2 : Fragment() {

    /**
     * Built in onCreate rather than per view, so the adapter and its click callbacks outlive view
     * recreation. Its view-bound parts are set again in onCreateView.
     */
    private lateinit var listAdapter: AgendaListAdapter
    /**
     * Scoped to the host activity, so every agenda page and any other fragment in that activity
     * share this instance and its data.
     */
    private val agendaViewModel: AgendaViewModel by activityViewModels {
        sharedSingleEventFactory(this)
    }
    private val listViewModel: EventPlannerViewModel by activityViewModels {
        sharedPlannerEventFactory(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = requireContext()

        // Each callback forwards the tapped event, together with this fragment, to a companion
        // helper.
        listAdapter = AgendaListAdapter(context).apply {
            onItemClick = {
                onItemChanged(this@AgendaFragment2, it)
            }

            onDetailClick = {
                onShowDetails(this@AgendaFragment2, it)
            }

            onCheckClick = {
                onSelectItem(this@AgendaFragment2, it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewBinding = AgendaBoardBinding.inflate(inflater, container, false)
        val context = viewBinding.root.context

        // AgendaPagerAdapter.createFragment writes this flag. If the argument is missing, the
        // phone layout is used.
        val isInTabletUi = arguments?.getBoolean("isInTabletUi") ?: false

        listAdapter.apply {
            highlightColor =
                ThemeAttributes.resolveThemeAttribute(context, R.attr.colorPrimaryContainer)

            // In tablet UI with dark mode the two surface tones swap, giving a SURFACE_1
            // background and a SURFACE_0 accent. In every other case the background is SURFACE_0
            // and the accent is SURFACE_1.
            backgroundColor = if (isInTabletUi) {
                if (context.isDarkMode())
                    SurfaceColors.SURFACE_1.getColor(context)
                else
                    SurfaceColors.SURFACE_0.getColor(context)
            } else {
                SurfaceColors.SURFACE_0.getColor(context)
            }

            accentColor = if (isInTabletUi) {
                if (context.isDarkMode())
                    SurfaceColors.SURFACE_0.getColor(context)
                else
                    SurfaceColors.SURFACE_1.getColor(context)
            } else {
                SurfaceColors.SURFACE_1.getColor(context)
            }

            // This is reassigned on each view creation because the lambda holds this view's
            // binding. The adapter reports an item count here, and a count of zero shows the empty
            // view.
            onListChanged = {
                setEmptyVisibility(viewBinding, it)
            }
        }

        viewBinding.apply {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = listAdapter
            // The divider is visible only while the list is scrolled away from the top, that is,
            // while the vertical offset is above zero.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val offset = recyclerView.computeVerticalScrollOffset()
                    if (offset > 0) {
                        dividerView.visibility = View.VISIBLE
                    } else {
                        dividerView.visibility = View.GONE
                    }
                }
            })

            // It starts hidden because a freshly bound list sits at offset zero.
            dividerView.visibility = View.GONE

            // The empty view stays hidden until the adapter reports its first count through
            // onListChanged.
            emptyView.root.visibility = View.GONE
            emptyView.emptyTitleText.setText(R.string.label_no_events)
            emptyView.emptySubtitleText.setText(R.string.agenda_empty_subtitle)
            Glide.with(emptyView.emptyIcon)
                .load(R.drawable.ic_set_error_state_03)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(emptyView.emptyIcon)
        }

        observeAgenda(viewBinding)

        return viewBinding.root
    }

    private fun observeAgenda(viewBinding: AgendaBoardBinding) {
        val context = viewBinding.root.context

        // This is the page index from the pager. When overdue events exist, page 0 is the overdue
        // list, so day pages start at 1.
        val position = arguments?.getInt("position") ?: 0
        val isInTabletUi = arguments?.getBoolean("isInTabletUi") ?: false

        val data = mergeSixLiveData(
            agendaViewModel.viewState,
            agendaViewModel.overdue,
            agendaViewModel.eventsByDate,
            agendaViewModel.lessonsByDate,
            agendaViewModel.today,
            listViewModel.selectedEvent
        ) { viewState, overdue, eventsByDate, lessonsByDate, today, selectedEvent ->
            createState(viewState, overdue, eventsByDate, lessonsByDate, today, selectedEvent)
        }.debounce(50L)

        // The observer is bound to the view lifecycle, so updates stop when the view is destroyed
        // even if the fragment lives on.
        data.observe(viewLifecycleOwner, Observer { state ->

            val isOverdueVisible = !state.overdue.isNullOrEmpty()
            val pageOffset = if (isOverdueVisible) 1 else 0
            // Example: with overdue events present, position 2 gives datePosition 1, the second
            // upcoming date.
            val datePosition = position - pageOffset

            // When there are overdue events the first page lists them, every other page shows one day
            if (!isOverdueVisible || position > 0) {
                // The candidate dates are the map's keys plus today and tomorrow, so those two
                // days always get a page even without events. Dates before state.today are dropped
                // and the rest are sorted and cut to at most 14. Example: keys {today+5} give
                // [today, today+1, today+5]; datePosition 2 picks today+5, and datePosition 3
                // gives null.
                val visibleDate = state.eventsByDate?.run {
                    val visibleDates = keys.toMutableSet()
                    for (i in 0L..1L) {
                        visibleDates.add(LocalDate.now().plusDays(i))
                    }

                    return@run visibleDates
                        .filter { it >= state.today }
                        .sorted()
                        .sublist(0, 14)
                        .getOrNull(datePosition)
                }

                val weekDayString = visibleDate?.run {
                    val day = LocalizedDateFormats.fullWeekday().format(visibleDate)
                    day.capitalize() ?: ""
                } ?: ""
                val dateString = visibleDate?.run {
                    // A date in the same year shows only month and day. A date in another year
                    // gets the full localized date.
                    val date = if (year == state.today.year)
                        LocalizedDateFormats.localizedMonthDay().format(visibleDate)
                    else
                        LocalizedDateFormats.localizedDate().format(visibleDate)
                    return@run date.capitalize()
                }

                // A null date leaves the title empty. Today's page adds the "today" label as a
                // third part after the date and weekday.
                viewBinding.titleText.setText(
                    if (visibleDate == null) "" else {
                        if (visibleDate == state.today)
                            "$dateString • $weekDayString • ${context.getString(R.string.label_today)}"
                        else
                            "$dateString • $weekDayString"
                    }
                )

                // A date with no map entry yields an empty event list but null lessons.
                val eventsToday = if (visibleDate == null) emptyList()
                else state.eventsByDate?.get(visibleDate) ?: emptyList()

                val lessons = if (visibleDate == null) null
                else state.lessonsByDate?.get(visibleDate)

                // Day pages pass false as the flag. The selected event's id is passed for
                // highlighting only in tablet UI; otherwise no id is passed.
                listAdapter.submitEvents(
                    state.viewOptions,
                    eventsToday,
                    false,
                    lessons,
                    if (isInTabletUi) state.selectedEvent?.id else null
                )
            } else {
                // On the overdue page the adapter gets the overdue list with the flag set to true
                // and no lessons.
                viewBinding.titleText.setText(R.string.task_overdue)

                listAdapter.submitEvents(
                    state.viewOptions,
                    state.overdue ?: emptyList(),
                    true,
                    highlightedId = if (isInTabletUi) state.selectedEvent?.id else null
                )
            }
        })
    }

    companion object {

        /**
         * Both factories read repositories from the application, which must be a MyApplication or
         * the cast throws.
         */
        private fun sharedPlannerEventFactory(fragment: AgendaFragment2): ViewModelProvider.Factory {
            val application = fragment.requireActivity().application
            val repoPlanner = (fragment.activity?.application as MyApplication).plannerRepository
            val repoEvent = (fragment.activity?.application as MyApplication).eventRepository
            return PlannerEventViewModelFactory(
                application,
                repoPlanner,
                repoEvent
            )
        }

        private fun sharedSingleEventFactory(fragment: AgendaFragment2): ViewModelProvider.Factory {
            val application = fragment.requireActivity().application
            val repoEvent = (fragment.activity?.application as MyApplication).eventRepository
            return EventViewModelFactory(
                application,
                repoEvent
            )
        }

        /**
         * Runs markDone in the fragment's lifecycleScope, so the coroutine is cancelled if the
         * fragment is destroyed before it finishes.
         */
        private fun onSelectItem(fragment: AgendaFragment2, item: CalendarEvent) {
            fragment.lifecycleScope.launch {
                fragment.agendaViewModel.markDone(item)
            }
        }

        /**
         * postValue hands the wrapped event to openEvent. Whatever observes it decides how the
         * event is opened.
         */
        private fun onItemChanged(fragment: AgendaFragment2, item: CalendarEvent) {
            fragment.agendaViewModel.openEvent.postValue(OneShot(item))
        }

        private fun onShowDetails(fragment: AgendaFragment2, item: CalendarEvent) {
            fragment.agendaViewModel.showEventActions.postValue(OneShot(item))
        }

        /**
         * A count of zero or below shows the empty state.
         */
        private fun setEmptyVisibility(viewBinding: AgendaBoardBinding, countValid: Int) {
            viewBinding.emptyView.root.visibility = if (countValid > 0) View.GONE else View.VISIBLE
        }

        /**
         * A null view state falls back to a default ViewState, and a null today falls back to the
         * current date. The other values stay nullable, and the observer treats null maps and
         * lists as empty. The constructor takes the maps before overdue, which is a different
         * order from these parameters.
         */
        private fun createState(
            viewState: AgendaViewModel.ViewState?,
            overdue: List<CalendarEvent>?,
            eventsByDate: Map<LocalDate, List<CalendarEvent>>?,
            lessonsByDate: Map<LocalDate, List<Lesson2>>?,
            today: LocalDate?,
            selectedEvent: CalendarEvent?
        ): CombinedBoardPagerData {
            return CombinedBoardPagerData(
                viewState ?: AgendaViewModel.ViewState(),
                eventsByDate,
                lessonsByDate,
                overdue,
                today ?: LocalDate.now(),
                selectedEvent
            )
        }
    }
}
